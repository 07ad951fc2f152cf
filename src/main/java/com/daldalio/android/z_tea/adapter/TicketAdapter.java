/*
 * Adapts ticket rows for a ListView. getCount reports 0 and getItem returns null, so the list asks
 * for no rows. getView inflates tiket_list_item and keeps its seven text views in a MyHolder set
 * as the view's tag for reuse.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;

public class TicketAdapter extends BaseAdapter{
	Context mContext;
	/**
	 * The holder is a field, not a local, so every getView call overwrites it with the holder of
	 * the row being bound.
	 */
	private MyHolder holder=null;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row gives back its holder from the tag.
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tiket_list_item, null);
			holder.txt_tradio_number=(TextView) convertView.findViewById(R.id.txt_tradio_number);
			holder.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_total=(TextView) convertView.findViewById(R.id.txt_total);
			holder.txt_number=(TextView) convertView.findViewById(R.id.txt_number);
			holder.txt_statu=(TextView) convertView.findViewById(R.id.txt_statu);
			holder.txt_go_pay=(TextView) convertView.findViewById(R.id.txt_go_pay);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		return convertView;
	}
	
	public class MyHolder{
		TextView txt_tradio_number,txt_title,txt_time,txt_total,txt_number,txt_statu,txt_go_pay;
	}

}
