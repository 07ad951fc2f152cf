package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.AttendeeInfo;

import java.util.List;

/**
 * 上课人 list: name and mobile of each attendee; the one whose name is the attendee already chosen
 * on the buy screen (studentname, may be null) carries a check mark.
 */
public class AttendeeAdapter extends BaseAdapter {
	private Context mContext;
	private List<AttendeeInfo> infos;
	private String studentname;

	public AttendeeAdapter(Context mContext, List<AttendeeInfo> infos, String studentname) {
		super();
		this.mContext = mContext;
		this.infos = infos;
		this.studentname = studentname;
	}

	/**
	 * Drops the row at pos after the server removed that attendee, and redraws the list.
	 */
	public void removePos(int pos) {
		if (pos >= 0 && pos < infos.size()) {
			infos.remove(pos);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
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
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.attendee_list_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.attendee_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.attendee_mobile);
			holder.check = (ImageView) convertView.findViewById(R.id.attendee_check);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		AttendeeInfo info = infos.get(position);
		holder.name.setText(info.getAttendee() == null ? "" : info.getAttendee());
		holder.mobile.setText(info.getMobile() == null ? "" : info.getMobile());
		if (studentname != null && studentname.equals(info.getAttendee())) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView name;
		TextView mobile;
		ImageView check;
	}
}
