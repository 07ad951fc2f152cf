/*
 * Shows category icons and names in a RecyclerView, loading each icon from its URI into a Fresco
 * SimpleDraweeView. The constructor drops the last entry when its name contains "全部" (all), so
 * that entry never appears in the grid.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.TypeInfo;

import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryRecyclerHolder> {

    private Context mcontext;
    private List<TypeInfo> list;

    public CategoryRecyclerAdapter(Context context, @Nullable List<TypeInfo> list) {
        mcontext = context;
        // A null or empty list leaves list null, which getItemCount reports as zero items. For
        // example, five entries whose fifth name contains "全部" show as four. subList is a view
        // backed by the caller's list, so later changes to that list show here.
        if (list != null && list.size() >= 1) {
            if (list.get(list.size() - 1).getName().contains("全部")) {
                this.list = list.subList(0, list.size() - 1);
            } else {
                this.list = list;
            }

        }
    }

    @Override
    public CategoryRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryRecyclerHolder holder = new CategoryRecyclerHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_category_recycler, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryRecyclerHolder holder, int position) {
        // The drawee loads the image from the parsed URI on its own; the bind only hands over the
        // address.
        holder.imageView.setImageURI(Uri.parse(list.get(position).getIcon()));
        holder.name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the name and image views once, when the holder is created.
     */
    class CategoryRecyclerHolder extends RecyclerView.ViewHolder {

        TextView name;
        SimpleDraweeView imageView;

        public CategoryRecyclerHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}
