/*
 * Lists ticket price options. Each row shows the price in yuan and the remaining count, and its
 * background and clickability depend on whether any tickets remain. Rows are recycled through
 * FamilyTypeHolder, which is stored as the view tag.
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
import com.daldalio.android.bean.TicketPriceInfo;

import java.util.List;

public class ActiveEnrollPriceAdapter extends BaseAdapter {
	Context mContext;
	List<TicketPriceInfo> infos;

	public ActiveEnrollPriceAdapter(Context mContext,
			List<TicketPriceInfo> infos) {
		this.mContext = mContext;
		this.infos = infos;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activeenroll_price_item, null);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_remain = (TextView) convertView
					.findViewById(R.id.txt_remain);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// For example, price 30 with remainNum 5 shows "30元" and "剩余：5张" (remaining: 5 tickets).
		holder.txt_price.setText(infos.get(position).getActivityPrice() + "元");
		holder.txt_remain.setText("剩余：" + infos.get(position).getRemainNum()
				+ "张");
		// When tickets remain, the layout is not clickable, so taps reach the list's item
		// handling. At zero or below it is clickable and takes the tap itself.
		if(infos.get(position).getRemainNum()>0){
			holder.linear.setBackgroundResource(R.drawable.yuan_no_solid);
			holder.linear.setClickable(false);
		}else{
			holder.linear.setBackgroundResource(R.drawable.shape_gray_price);
			holder.linear.setClickable(true);
		}
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView txt_price, txt_remain;
		LinearLayout linear;
	}
}
