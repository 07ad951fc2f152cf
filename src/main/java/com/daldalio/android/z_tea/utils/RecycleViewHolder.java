/*
 * Caches child views per holder, keyed by id, so each id's findViewById runs once per item view. A
 * lookup that finds nothing stores null, and that id is searched again on the next call.
 */
package com.daldalio.android.z_tea.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView 通用 ViewHolder: 按 id 查找并缓存条目中的控件
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
