/*
 * Base for the first-page list holders. It keeps the row's root view and caches child lookups by
 * id, and each subclass fills the row from one data item in setViewsData.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;

/**
 * Common view holder
 */

public abstract class FirstPagerBaseViewHolder<T> extends RecyclerView.ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    public FirstPagerBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Looks a child up once with findViewById and answers later calls for the same id from the
     * SparseArray. The cast to V is unchecked, so a wrong type only fails where the caller uses
     * the result.
     */
    public <V extends View> V getViewById(@IdRes int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (V) view;
    }

    public abstract void setViewsData(T data, int position, FirstPagerMultiTypeAdapter adapter, Context context);
}
