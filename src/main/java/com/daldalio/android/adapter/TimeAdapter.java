/*
 * Shows a fixed set of thirteen hourly class slots, from 8:00 to 20:00, as rows with a check image
 * on the chosen one. The selection is held as a boolean array by position and as a list of chosen
 * slot strings. chiceState toggles a slot and cleanData resets all. Both then redraw and post the
 * chosen list to the handler.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Row order follows this array, and a position indexes both datas and isChice.
	 */
	private String[] datas={"8:00","9:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00",
			"17:00","18:00","19:00","20:00"};
	private Handler handler;
	private boolean[] isChice;
	private int [] states=null;
	private ArrayList<String> selectorPos=new ArrayList<String>();
	/**
	 * isChice has one flag per slot, all starting false.
	 */
	public TimeAdapter(Context mContext,Handler mhandler){
		this.mContext=mContext;
		isChice=new boolean[datas.length];
		for(int i=0;i<datas.length;i++){
			isChice[i]=false;
		}
		this.handler=mhandler;
	}
	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and the row is returned as it stands, which is
		// null if inflation itself failed.
		try {
			FamilyTypeHolder holder;
			if (convertView == null) {
				holder = new FamilyTypeHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.time_class_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (FamilyTypeHolder) convertView.getTag();
			}
			holder.name.setText(datas[position]);
			// Slot strings are distinct, so contains and remove by value affect exactly one slot.
			// selectorPos changes here, when rows are bound, and in chiceState.
			if (isChice[position]) {
				holder.imageView.setVisibility(View.VISIBLE);
				if (!selectorPos.contains(datas[position])) {
					selectorPos.add(datas[position]);
				}
			} else {
				holder.imageView.setVisibility(View.GONE);
				if (selectorPos != null
						&& selectorPos.contains(datas[position])) {
					selectorPos.remove(datas[position]);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView name;
		ImageView imageView;
	}

	/**
	 * Clears every flag and the list, redraws, and posts the now-empty list.
	 */
	public void cleanData() {
		selectorPos.clear();
		for (int i = 0; i < datas.length; i++) {
			isChice[i] = false;
		}
		notifyDataSetChanged();
		sendMsg();
	}
	/**
	 * A new message with code 100 carries the selection list each time.
	 */
	private void sendMsg(){
		Message msg=new Message();
		msg.what=100;
		msg.obj=selectorPos;
		handler.sendMessage(msg);
	}
	// Only one slot may be selected; another can be toggled only after it is cleared.
	public void chiceState(int post) {
		// The check reads isChice, so it reflects every earlier tap even before a redraw.
		boolean otherChosen = false;
		for (int i = 0; i < datas.length; i++) {
			if (i != post && isChice[i]) {
				otherChosen = true;
			}
		}
		// E.g. with 9:00 chosen, tapping 15:00 changes nothing and posts no message, while tapping
		// 9:00 clears it.
		if (!otherChosen) {
			isChice[post] = isChice[post] ? false : true;
			// Removing first and then adding only when selected keeps the slot in the list at most
			// once.
			selectorPos.remove(datas[post]);
			if (isChice[post]) {
				selectorPos.add(datas[post]);
			}
			notifyDataSetChanged();
			sendMsg();
		}
	}
}
