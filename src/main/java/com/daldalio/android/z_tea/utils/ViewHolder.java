/*
 * Caches child view lookups for one list row. The constructor attaches the holder as the row's tag
 * so it can be read back from a recycled convertView. getItemView casts to whatever type the
 * caller assigns, so a wrong type fails with ClassCastException at the caller.
 */
package com.daldalio.android.z_tea.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 通用 ViewHolder: 以 tag 挂在条目布局上, 按 id 查找并缓存控件
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getItemView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
