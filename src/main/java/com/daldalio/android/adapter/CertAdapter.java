/*
 * Fills the certificate list. Each FragmentInfo gives one row with a title, an optional note and a
 * review state, shown in a recycled row whose three TextViews are cached in a holder kept in the
 * view tag. A null note or state is shown as blank text. The state colour depends only on whether
 * the state text is exactly 已认证.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.FragmentInfo;

import java.util.List;

/**
 * 资质认证 rows: the certificate name, its note (e.g. "(必填)") and its review state.
 */
public class CertAdapter extends BaseAdapter {
	private Context mContext;
	private List<FragmentInfo> infos;

	public CertAdapter(Context mContext, List<FragmentInfo> infos) {
		super();
		this.mContext = mContext;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are then never asked for a row.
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
		// Only a new row is inflated and looked up; a recycled row gets its holder back from the
		// tag.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cert_list_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.cert_title);
			holder.content = (TextView) convertView.findViewById(R.id.cert_content);
			holder.state = (TextView) convertView.findViewById(R.id.cert_state);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		FragmentInfo info = infos.get(position);
		holder.title.setText(info.getTitle());
		// Every field is written on every call, so a recycled row never shows text from the row it
		// last held.
		holder.content.setText(info.getContent() == null ? "" : info.getContent());
		holder.state.setText(info.getState() == null ? "" : info.getState());
		// A passed review shows green, every other state grey.
		if ("已认证".equals(info.getState())) {
			holder.state.setTextColor(Color.rgb(0x3C, 0xB3, 0x71));
		} else {
			// A null state also lands here, because equals called on the literal returns false for
			// null instead of throwing.
			holder.state.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView title;
		TextView content;
		TextView state;
	}
}
