/*
 * Lists the days of a week to choose from, each row showing the day text and a mark when that
 * entry is selected.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.NearByWeekBean;

import java.util.ArrayList;
import java.util.List;

public class NearBy_WeekAdapter extends BaseAdapter {
	private Context mcontext;
	private List<NearByWeekBean> listweek = new ArrayList<NearByWeekBean>();

	LayoutInflater falter;

	public NearBy_WeekAdapter(List<NearByWeekBean> listweek, Context mcontext) {
		super();
		this.listweek = listweek;
		this.mcontext = mcontext;
		falter = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return listweek.size();
	}

	@Override
	public Object getItem(int position) {
		return listweek.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over between rows and the mark needs no reset.
		View view = falter.inflate(R.layout.nearby_chooseweek_item, null);
		TextView txt_week = (TextView) view.findViewById(R.id.txt_week);
		ImageView ima = (ImageView) view.findViewById(R.id.ima);

		txt_week.setText(listweek.get(position).getWeek());
		
		// Any sel value other than exactly "unselect" counts as selected and gets the select_week
		// background.
		if (!listweek.get(position).getSel().equals("unselect")) {
			ima.setBackgroundResource(R.drawable.select_week);
		}
		return view;
	}

}
