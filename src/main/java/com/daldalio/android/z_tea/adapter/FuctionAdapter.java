/*
 * Shows the teacher home function grid with the icon and name from each FuctionInfo. Each row view
 * and its holder are built once and then reused through the view tag.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.beans.FuctionInfo;

import java.util.List;

/**
 * Function grid of the teacher home page (授课时间, 开设课程, ...): icon above label. The cell at
 * position i is the entry i the click handler acts on.
 */
public class FuctionAdapter extends BaseAdapter {

    private List<FuctionInfo> beans;
    private Context mContext;

    public FuctionAdapter(List<FuctionInfo> beans, Context mContext) {
        this.beans = beans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list must not be null, because there is no null check here.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder;
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            // The row is inflated with the constructor's context rather than parent.getContext(),
            // so it uses that context's theme.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tea_fuction_grid_item, parent, false);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.fuction_icon);
            holder.txt_name = (TextView) convertView.findViewById(R.id.fuction_name);
            // Reused views skip the findViewById calls by reading this holder back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        // getResId must be a drawable resource id, since setImageResource loads it directly.
        holder.img_icon.setImageResource(beans.get(position).getResId());
        holder.txt_name.setText(beans.get(position).getName());
        return convertView;
    }

    private class FamilyTypeHolder {
        ImageView img_icon;
        TextView txt_name;
    }
}
