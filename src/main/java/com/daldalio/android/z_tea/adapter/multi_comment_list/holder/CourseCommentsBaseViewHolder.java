/*
 * Base holder for one list row. It caches child views by id the first time each is looked up, so
 * later binds skip searching the view tree. Filling the row from a model of type T, its position,
 * the adapter and a context is left to each subclass.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_comment_list.CourseCommentAdapter;

public abstract class CourseCommentsBaseViewHolder<T> extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    public CourseCommentsBaseViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.views = new SparseArray<>();
    }

    /**
     * Looks in the cache first. On a miss it searches the row once and stores the result. A null
     * result is searched again on the next call, because a stored null reads as no entry.
     */
    public View getViewById(@IdRes int id) {
        View childView = views.get(id);
        if (childView == null) {
            childView = itemView.findViewById(id);
            views.put(id, childView);
        }
        return childView;
    }

    public abstract void setViewsData(T module, int position, CourseCommentAdapter adapter, Context context);

}
