/*
 * Shows free-time entries as selectable rows, each with its start and end time on two lines and a
 * check image when chosen. Selection is held twice, as a boolean array by position and a list of
 * chosen entries. chiceState and cleanData change both, then redraw and post the list to the
 * handler. Any number of rows may be chosen at once.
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
import com.daldalio.android.bean.FreeTimeInfo;

import java.util.ArrayList;
import java.util.List;

public class Time2Adapter extends BaseAdapter {
private Context mContext;
private List<FreeTimeInfo> infos=new ArrayList<FreeTimeInfo>();
private boolean[] isChice;
private Handler handler;
private ArrayList<FreeTimeInfo> selectorPos=new ArrayList<FreeTimeInfo>();
/**
 * isChice is sized from the list at this point, so only positions below that original size can be
 * bound or toggled.
 */
public Time2Adapter(Context mContext,Handler mhandler,List<FreeTimeInfo> infos){
	this.mContext=mContext;
	isChice=new boolean[infos.size()];
	for(int i=0;i<infos.size();i++){
		isChice[i]=false;
	}
	this.infos=infos;
	this.handler=mhandler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and the row is returned as it stands, which is
		// null if inflation itself failed.
		try {
			FamilyTypeHolder holder;
			if (convertView == null) {
				holder = new FamilyTypeHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.menu_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (FamilyTypeHolder) convertView.getTag();
			}
			holder.name.setText(infos.get(position).getStartTime()+"\n"+infos.get(position).getEndTime());
			// selectorPos is updated on toggle and kept in step here when a row is bound.
			// The handler receives this same list object.
			if (isChice[position]) {
				holder.imageView.setVisibility(View.VISIBLE);
				if (!selectorPos.contains(infos.get(position))) {
					selectorPos.add(infos.get(position));
				}
			} else {
				holder.imageView.setVisibility(View.GONE);
				if (selectorPos != null
						&& selectorPos.contains(infos.get(position))) {
					selectorPos.remove(infos.get(position));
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
	 * Clears every selection, redraws, and posts the now-empty list.
	 */
	public void cleanData() {
		selectorPos.clear();
		for (int i = 0; i < infos.size(); i++) {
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
	/**
	 * Flips one row's flag and adds or removes its entry; e.g. tapping row 3 twice selects it and
	 * then drops it, posting the list after each tap.
	 */
	public void chiceState(int post) {
		isChice[post] = isChice[post] ? false : true;
		FreeTimeInfo info = infos.get(post);
		if (isChice[post]) {
			if (!selectorPos.contains(info)) {
				selectorPos.add(info);
			}
		} else {
			selectorPos.remove(info);
		}
		notifyDataSetChanged();
		sendMsg();
	}

}
