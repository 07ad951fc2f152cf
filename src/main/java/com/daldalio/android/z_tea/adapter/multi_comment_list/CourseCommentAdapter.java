/*
 * RecyclerView adapter for course comment rows of several kinds: each model picks its layout
 * through a CourseCommentsTypeFactoryList, that layout id doubles as the view type, and the
 * factory builds the holder that fills the row.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalio.android.z_tea.adapter.multi_comment_list.holder.CourseCommentsBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsLayoutIdInterface;
import com.daldalio.android.z_tea.adapter.multi_comment_list.type.CourseCommentsTypeFactory;
import com.daldalio.android.z_tea.adapter.multi_comment_list.type.CourseCommentsTypeFactoryList;

import java.util.List;

public class CourseCommentAdapter extends RecyclerView.Adapter<CourseCommentsBaseViewHolder> {

    private List<CourseCommentsLayoutIdInterface> models;
    private CourseCommentsTypeFactory typeFactory;
    private Context context;


    public CourseCommentAdapter(List<CourseCommentsLayoutIdInterface> models) {
        this.models = models;
        this.typeFactory = new CourseCommentsTypeFactoryList();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return models != null && models.size() != 0 ? models.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getLayoutId(typeFactory);
    }

    @Override
    public CourseCommentsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's Context is kept for onBindViewHolder; RecyclerView creates a holder before
        // binding it, so context is set by the time bind uses it.
        context = parent.getContext();
        // viewType is a layout resource id; attachToRoot is false because RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, itemView);
    }

    @Override
    public void onBindViewHolder(CourseCommentsBaseViewHolder holder, int position) {
        holder.setViewsData(models.get(position), position, this, context);
    }
}
