/*
 * Fills ListView rows from a list of TypeInfo items, showing each item's name and an icon that
 * Glide loads from getIcon(). getView reuses a recycled row when one is offered and keeps the two
 * views in a holder stored in the tag.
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

public class SubAdapter extends BaseAdapter {
	private Context mContext;
	private List<TypeInfo> infos;
	/**
	 * Takes a raw List and stores it as List<TypeInfo> without any check. Every element must be a
	 * non-null TypeInfo, or getView fails when it reads the element.
	 */
	public SubAdapter(Context mContext, List infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return infos.get(arg0);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);

			holder.myimg = (ImageView) convertView.findViewById(R.id.myimg);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();		
		}	
		// There is no null check here. The name and icon are read directly for every position.
		holder.title.setText(infos.get(position).getName());

		// The load targets the recycled ImageView, so Glide replaces any earlier request that was
		// still pending for that view.
		Glide.with(mContext).load(infos.get(position).getIcon())
				   .into(holder.myimg);
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView title;
		ImageView myimg;
	}
}
