/*
 * Backs a list of event sessions, showing each session's start time and the weekday computed from
 * it by TimeUtils.getWeekByData. The row whose index was passed to the constructor gets the filled
 * background and white text, and every other row gets the outlined background and gray text. The
 * selected index is fixed at construction, and no method here changes it.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.TicketTimeInfo;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.List;

/**
 * 活动报名场次选择
 */
public class ActiveEnrollTimeAdapter extends BaseAdapter {
	/**
	 * The index of the highlighted row. It is set only in the constructor.
	 */
	private int itemPositon = 0;
	Context mContext;
	List<TicketTimeInfo> infos;

	public ActiveEnrollTimeAdapter(Context context,List<TicketTimeInfo> timeInfos,int positon) {
		this.mContext = context;
		this.infos = timeInfos;
		itemPositon = positon;
	}

	@Override
	public int getCount() {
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.activeenroll_time_item, null);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// This background is always overwritten by the next if/else, so the final background
		// depends only on itemPositon.
		if (position == 0) {
			holder.linear.setBackgroundResource(R.drawable.onetoone);
		} else {
			holder.linear.setBackgroundResource(R.drawable.yuan_no_solid);
		}
		if (position == itemPositon) {
			holder.linear.setBackgroundResource(R.drawable.onetoone);
			holder.text1.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			holder.text2.setTextColor(mContext.getResources()
					.getColor(R.color.white));
		} else {
			holder.linear.setBackgroundResource(R.drawable.yuan_no_solid);
			holder.text1.setTextColor(mContext.getResources().getColor(
					R.color.gray7));
			holder.text2.setTextColor(mContext.getResources().getColor(
					R.color.gray7));
		}
		// A null start time clears the text, so a recycled row does not keep the previous
		// session's time.
		if(infos.get(position).getActivityStarttime()!=null){
			holder.text1.setText(infos.get(position).getActivityStarttime());
		}else{
			holder.text1.setText("");
		}
		// The weekday is computed only for a non-empty start time; null or empty leaves the field
		// blank.
		if(infos.get(position).getActivityStarttime()!=null&&!infos.get(position).getActivityStarttime().equals("")){
			String week = TimeUtils.getWeekByData(infos.get(position).getActivityStarttime());
			holder.text2.setText(week);
		}else{
			holder.text2.setText("");
		}
		
		return convertView;
	}

	private class FamilyTypeHolder {
		LinearLayout linear;
		TextView text1;
		TextView text2;
	}

}
