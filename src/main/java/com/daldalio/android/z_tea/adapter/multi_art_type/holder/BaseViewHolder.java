package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;

/**
 * Common view holder of the art / search rows. T is the row model this holder binds.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Each id is looked up once and then served from the cache. The result is cast to the type
     * the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    /**
     * Called on every bind of a recycled holder with the row model at that position.
     */
    public abstract void setViewsData(T data, int position, MultiTypeArtSearchAdapter multiTypeAdapter, Context context);
}
