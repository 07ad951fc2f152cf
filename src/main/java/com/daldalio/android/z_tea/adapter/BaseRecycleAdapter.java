/*
 * Generic RecyclerView adapter that inflates the layout a subclass picks for each view type. On
 * every bind it has the subclass first look up its views and then fill them for the position.
 */
package com.daldalio.android.z_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldalio.android.z_tea.utils.RecycleViewHolder;

import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    private List<T> datas;

    protected abstract void initViews(RecycleViewHolder holder);

    protected abstract int getLayoutId(int type);

    public BaseRecycleAdapter(List<T> datas) {
        this.datas= datas;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType),parent,false));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // initViews must run before setUI, because subclasses may keep the found views in fields
        // that setUI then writes to.
        initViews(holder);
        setUI(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas==null?0:datas.size();
    }

    protected abstract void setUI(int position);

}
