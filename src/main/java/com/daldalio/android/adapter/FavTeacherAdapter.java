/*
 * Shows the teachers the user follows, each row with a title, an avatar and an unfollow button,
 * and drops a teacher once the server confirms the unfollow. getView binds a row and attaches a
 * MyOnclickListener holding its position. A click calls cancle, which posts the unfavourite
 * request with the teacher's id and the token read from preferences at construction. On success
 * the list shrinks and the view refreshes, or, when the teacher was the last one, the hosting
 * activity is closed.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.MyFavourActivity;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class FavTeacherAdapter extends BaseAdapter {
	private Context mContext;
	private List<TeacherInfo> beans = new ArrayList<TeacherInfo>();
	private final String token ;
	public FavTeacherAdapter(Context c, List<TeacherInfo> b) {
		super();
		this.mContext = c;
		this.beans = b;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fav_teacher_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
			holder.cancle = (TextView) convertView.findViewById(R.id.txt_chat);
			holder.ima_fgx = (TextView) convertView.findViewById(R.id.ima_fgx);
			convertView.setTag(holder);

		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}

		try {
			// The shared row layout's txt_chat view is relabelled as the unfollow button on every
			// bind.
			holder.cancle.setText("取消关注");
			if (beans.get(position).getName() != null
					&& !beans.get(position).getName().equals("")) {
				holder.title.setText(beans.get(position).getName());
			} else if (beans.get(position).getNick() != null
					&& !beans.get(position).getNick().equals("")) {
				holder.title.setText(beans.get(position).getNick());
			} else if (beans.get(position).getMobile() != null
					&& !beans.get(position).getMobile().equals("")) {
				holder.title.setText(beans.get(position).getMobile());
			}

			if (beans.get(position).getAvatar() != null
					&& !beans.get(position).getAvatar().equals("")) {
				Uri uri =Uri.parse (beans.get(position).getAvatar());
				holder.img.setImageURI(uri);
			} else {
				holder.img.setImageURI((Uri) null);
				holder.img.setBackgroundResource(R.drawable.morenpic);
			}

		} catch (Exception e) {
		}
		holder.cancle.setOnClickListener(new MyOnclickListener(position));
		return convertView;
	}
	
	public class MyOnclickListener implements View.OnClickListener {
		int pos;
		public MyOnclickListener(int pos) {
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_chat://取消关注
				cancle(pos);
				break;
		
				default:
					break;
			}
		}
	}

	private void cancle(final int pos) {
		// The teacher is fetched before the request, so the success callback can find it by
		// reference even if positions shift while the request is pending.
		final TeacherInfo info = beans.get(pos);
		XHttpsClient.getInstance(mContext).doPost(HttpAction.unfavourite(info.getId(), token), new MyRequestCallBack(mContext, RequestType.UNFAVOURITE,false) {
			
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				// The teacher may already be gone, for example after two clicks on the same row
				// when the first request also succeeded; then nothing more happens.
				if (!beans.contains(info)) {
					return;
				}
				if(beans.size()>1){
					// The teacher is removed by reference, as pos may be stale. notifyDataSetChanged
					// rebinds all rows, so the later rows get listeners with their shifted positions.
					beans.remove(info);
					notifyDataSetChanged();
				}else{
					MyFavourActivity  myFavourActivity=(MyFavourActivity)mContext;
					myFavourActivity.finish();
				}
			}

			@Override
			public void OnDataFail(String message) {
				// On failure the list is left unchanged.
				super.OnDataFail(message);
			}
		});
	}
	private class FamilyTypeHolder {
		TextView title;
		ImageView ima_icon;
		TextView cancle;
		TextView ima_fgx;
		SimpleDraweeView img;
	}
	
}
