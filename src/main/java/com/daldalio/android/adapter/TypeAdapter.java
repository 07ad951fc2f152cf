/*
 * Supplies the cells of a grid of sub-categories. Each TypeInfo gives the name shown as text and
 * an icon that Glide loads into the cell's image. Cell views are recycled through a holder kept in
 * the view tag.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.bean.TypeInfo;

import java.util.List;

/**
 * Grid of the sub-categories of one category: icon and name of each TypeInfo.
 */
public class TypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TypeInfo> infos;

	public TypeAdapter(Context mContext, List<TypeInfo> infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null; a null list throws here.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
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
			// Passing parent with false takes the cell's layout params from the grid without
			// adding the cell to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.type_grid_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.type_name);
			holder.myimg = (ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// The position indexes the same list that getCount measures, so it stays within 0..size-1.
		holder.title.setText(infos.get(position).getName());
		// Loaded on every call, so a recycled cell never keeps the previous icon.
		Glide.with(mContext).load(infos.get(position).getIcon())
				.into(holder.myimg);
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView title;
		ImageView myimg;
	}
}
