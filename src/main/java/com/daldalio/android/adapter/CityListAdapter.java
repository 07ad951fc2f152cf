package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.CityInfo;

import java.util.List;

/**
 * City names of the city picker, in the order the server lists them.
 */
public class CityListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityInfo> infos;

	public CityListAdapter(Context mContext, List<CityInfo> infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// The server may send no list at all; that shows as an empty picker.
		return infos == null ? 0 : infos.size();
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
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, parent, false);
		}
		name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(infos.get(position).getName());
		return convertView;
	}
}
