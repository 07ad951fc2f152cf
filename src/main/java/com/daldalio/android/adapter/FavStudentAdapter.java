/*
 * Shows a list of students, each row with a title, an avatar, a chat button and a divider, and
 * lets the user open a chat with a row's student. getView binds a new or recycled row from the
 * list entry at its position, and attaches a fresh MyOnclickListener holding that position to the
 * chat button on every bind. The login token is read from preferences once, at construction, and
 * reused for every chat. The type string also fixed at construction decides for all rows whether
 * the chat button shows.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.utils.RongChatUtil;

import java.util.ArrayList;
import java.util.List;

public class FavStudentAdapter extends BaseAdapter {
	private Context mContext;
	private List<StudentInfo> beans = new ArrayList<StudentInfo>();
	private String type;
	private final String token ;

	public FavStudentAdapter(Context c, List<StudentInfo> b,String types) {
		super();
		this.mContext = c;
		this.beans = b;
		this.type=types;
		// Falls back to an empty string when no token is stored, and is never reread, so a token
		// saved after construction is not used by this adapter.
		token=PreferenceUtils.getPrefString(mContext, "token", "");
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		// A row is inflated only when the list offers no view to reuse; the looked-up views are
		// kept in a FamilyTypeHolder tag, so reused rows skip the findViewById calls.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fav_teacher_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
			holder.rela_chat = (TextView) convertView.findViewById(R.id.txt_chat);
			holder.ima_fgx = (TextView) convertView.findViewById(R.id.ima_fgx);
			convertView.setTag(holder);

		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		
		// Only the exact type "1" shows the chat button; null or any other value hides it.
		// Visibility is set on every bind because a reused row may carry the other state.
		if(type!=null&&type.equals("1")){
			holder.rela_chat.setVisibility(View.VISIBLE);
		}else{
			holder.rela_chat.setVisibility(View.GONE);
		}

		try {
			// The divider shows only on the first row, e.g. visible at position 0 and gone at
			// positions 1 and 2.
			if (position == 0) {
				holder.ima_fgx.setVisibility(View.VISIBLE);
			} else {
				holder.ima_fgx.setVisibility(View.GONE);
			}

			// Title falls back from name to nick to masked mobile. If none of these can be used,
			// the title is cleared.
			if (beans.get(position).getName() != null
					&& !beans.get(position).getName().equals("")) {
				holder.title.setText(beans.get(position).getName());
			} else if (beans.get(position).getNick() != null
					&& !beans.get(position).getNick().equals("")) {
				holder.title.setText(beans.get(position).getNick());
			} else if (beans.get(position).getMobile() != null
					&& beans.get(position).getMobile().length() >= 11) {
				// Mask keeps chars 0-2 and 7-10, e.g. 13812345678 becomes 138****5678. A mobile
				// under 11 chars is not used for the title.
				holder.title.setText(beans.get(position).getMobile()
						.substring(0, 3)
						+ "****"
						+ beans.get(position).getMobile()
								.substring(7, 11));
			} else {
				holder.title.setText("");
			}

			if (beans.get(position).getAvatar() != null
					&& !beans.get(position).getAvatar().equals("")) {
				Uri uri =Uri.parse (beans.get(position).getAvatar());
				holder.img.setImageURI(uri);
			} else {
				// Clearing the URI keeps a reused row from showing the previous student's avatar;
				// the default picture is then set as the background.
				holder.img.setImageURI((Uri) null);
				holder.img.setBackgroundResource(R.drawable.morenpic);
			}

		} catch (Exception e) {
		}
		// Because a reused row gets a new listener on each bind, a click always uses the position
		// last bound to that row.
		holder.rela_chat.setOnClickListener(new MyOnclickListener(position));
		

		return convertView;
	}
	public class MyOnclickListener implements View.OnClickListener {
		int pos;
		public MyOnclickListener(int pos) {
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			// Builds the chat name with the same fallback and mask as the title. A short mobile
			// leaves the name empty. The chat opens only when the student id is non-empty.
			switch (v.getId()) {
			case R.id.txt_chat://聊天
				String name = "";
				if (beans.get(pos).getName() != null
						&& !beans.get(pos).getName().equals("")) {
					name = beans.get(pos).getName();
				} else if (beans.get(pos).getNick() != null
						&& !beans.get(pos).getNick().equals("")) {
					name = beans.get(pos).getNick();
				} else if (beans.get(pos).getMobile() != null
						&& beans.get(pos).getMobile().length() >= 11) {
					name = beans.get(pos).getMobile()
							.substring(0, 3)
							+ "****"
							+ beans.get(pos).getMobile()
									.substring(7, 11);
				}
				if(beans.get(pos).getId()!=null&&!beans.get(pos).getId().equals("")){
					RongChatUtil.chat(mContext, beans.get(pos).getId(),name,token);
				}
				break;
		
				default:
					break;
			}
		}
	}

	private class FamilyTypeHolder {
		TextView title;
		TextView rela_chat;
		TextView ima_fgx;
		SimpleDraweeView img;
	}
	
}
