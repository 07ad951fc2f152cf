/*
 * Base ListView adapter. Each row view is inflated once and then reused with its ViewHolder taken
 * from the view's tag, and subclasses bind data in setUI.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalio.android.z_tea.utils.ViewHolder;

import java.util.List;

/**
 * ListView 通用适配器: 条目布局由 getLayoutId 给出, 控件经 ViewHolder 缓存, 子类只在 setUI 里绑定数据。
 * setUI 收到的 context 是列表所在的页面 (parent.getContext())。
 */
public abstract class BaseCommAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private final List<?> datas;

    public BaseCommAdapter(List<?> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so it relies on only being asked for positions
        // below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // The reuse branch reads the holder from the tag, so the ViewHolder constructor must
            // have stored itself there.
            holder = (ViewHolder) convertView.getTag();
        }
        setUI(holder, position, parent.getContext());
        return holder.getConvertView();
    }

    /** 给第 position 条绑定数据 */
    protected abstract void setUI(ViewHolder holder, int position, Context context);

    /** 条目布局id */
    protected abstract int getLayoutId();
}
