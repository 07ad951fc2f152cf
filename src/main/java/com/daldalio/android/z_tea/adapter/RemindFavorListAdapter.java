/*
 * Binds a list of favor reminders to list rows, each showing the sender's avatar and name, a
 * relative time, and a preview of the referenced timeline entry or a removed marker. getView
 * inflates a row only when no recycled view is passed in, caches its child views in a
 * RemindFavorViewHolder kept as the view's tag, and rebinds every field from the list entry at
 * that position. Taps on the avatar and on the preview block both go to MyRemindClickListener,
 * which keeps the row position and reads the list again at click time to start DynamaicActivity or
 * DynamicDetailActivity. The adapter keeps the caller's list reference, so getCount and the
 * listeners see whatever that list holds at the moment they run.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.RemindFavorInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.List;

public class RemindFavorListAdapter extends BaseAdapter {

	private List<RemindFavorInfo> list;
	private Context context;

	public RemindFavorListAdapter(Context context, List<RemindFavorInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable once entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemindFavorViewHolder holder;
		if (convertView == null) {
			holder = new RemindFavorViewHolder();
			// Inflating with a null parent means the layout's root layout params are not applied
			// against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.remind_favor_list_item, null);
			holder.user_photo = (SimpleDraweeView) convertView.findViewById(R.id.user_photo);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.photo);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.active = (RelativeLayout) convertView.findViewById(R.id.active);
			holder.topLine = (TextView) convertView.findViewById(R.id.topLine);
			holder.hasRemove = (TextView) convertView.findViewById(R.id.hasRemove);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (RemindFavorViewHolder) convertView.getTag();
		}
		if (list.get(position) != null) {
			//第一条数据设置topLine显示，其他都不显示
			if (position == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
			} else {
				holder.topLine.setVisibility(View.GONE);
			}
			RemindFavorInfo info = list.get(position);
			//日志TimeLine不为空
			if (info.getTimeLine() != null) {
				// A removed entry hides the clickable preview block and shows only the removed
				// label; otherwise the reverse, so both states must be set because rows are
				// recycled.
				if (info.getTimeLine().isRemoved()) {
					//日志已删除
					holder.hasRemove.setVisibility(View.VISIBLE);
					holder.active.setVisibility(View.GONE);
				} else {
					//日志未删除
					holder.hasRemove.setVisibility(View.GONE);
					holder.active.setVisibility(View.VISIBLE);
					//图片不为空
					if (info.getTimeLine().getMedias() != null && info.getTimeLine().getMedias().size() > 0) {
						//第一个不为空时区分视频或图片
						if (info.getTimeLine().getMedias().get(0) != null) {
							// 第一个为视频
							if (info.getTimeLine().getMedias().get(0).getMediaType().equals("2")) {
								if (info.getTimeLine().getMedias().get(0).getPicUrl() != null && !info.getTimeLine().getMedias().get(0).getPicUrl().equals("")) {
									holder.photo.setImageURI(Uri.parse(info.getTimeLine().getMedias().get(0).getPicUrl()));
								} else {
									holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837764"));
								}
							} else {
								// 第一个为图片
								if (info.getTimeLine().getMedias().get(0).getMediaUrl() != null && !info.getTimeLine().getMedias().get(0).getMediaUrl().equals("")) {
									holder.photo.setImageURI(Uri.parse(info.getTimeLine().getMedias().get(0).getMediaUrl()));
								} else {
									holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837764"));
								}
							}
						} else {
							holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837764"));
						}
					} else {
						holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837764"));
					}
					if (info.getTimeLine().getTxt() != null && !info.getTimeLine().getTxt().equals("")) {
						holder.text.setText(info.getTimeLine().getTxt());
					} else {
						// Setting an empty string clears text left over from whichever row this
						// recycled view showed before.
						holder.text.setText("");
					}

				}
			} else {
				//日志为空
				holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837764"));
				// Without a timeline entry the row gets the placeholder image and empty text.
				holder.text.setText("");
			}

			if (info.getUser() != null) {
				if (info.getUser().getAvatar() != null && !info.getUser().getAvatar().equals("")) {
					holder.user_photo.setImageURI(Uri.parse(info.getUser().getAvatar()));
				} else {
					holder.user_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
				}
				// The name is preferred; the nick is used only when the name is null or empty.
				if (info.getUser().getName() != null && !info.getUser().getName().equals("")) {
					holder.user_name.setText(info.getUser().getName());
				} else if (info.getUser().getNick() != null && !info.getUser().getNick().equals("")) {
					holder.user_name.setText(info.getUser().getNick());
				}

			}
			// updated is read as epoch milliseconds and measured against the current time. A value
			// Long.parseLong rejects leaves the time text empty.
			holder.time.setText("");
			if (info.getUpdated() != null && !info.getUpdated().equals("")) {
				try {
					holder.time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(info.getUpdated())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// New listeners are attached on every bind so a recycled view reports the position it
			// was last bound to, not the one it was created for.
			holder.active.setOnClickListener(new MyRemindClickListener(position));
			holder.user_photo.setOnClickListener(new MyRemindClickListener(position));
		}
		return convertView;
	}

	class RemindFavorViewHolder {
		SimpleDraweeView user_photo;
		TextView user_name;
		TextView time;
		SimpleDraweeView photo;
		TextView text;
		RelativeLayout active;
		TextView topLine;
		TextView hasRemove;
	}

	class MyRemindClickListener implements View.OnClickListener {

		private int position;

		public MyRemindClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both views, so the tapped view's id decides which screen
			// opens.
			switch (v.getId()) {
				case R.id.user_photo:
					// The entry is looked up again here, so it must still sit at the captured
					// position when the tap happens.
					if (list.get(position) != null && list.get(position).getUser() != null) {
						UserInfo userInfo = list.get(position).getUser();
						Intent intent_dyna = null;
						if (userInfo != null) {
							intent_dyna = new Intent(context, DynamaicActivity.class);
							intent_dyna.putExtra("userInfo", userInfo);
						}
						context.startActivity(intent_dyna);
					}
					break;
				case R.id.active:
					// The detail screen is opened only for a non-empty timelineId, which is passed
					// under the "timelineId" key.
					if (list.get(position) != null && list.get(position).getTimelineId() != null && !list.get(position).getTimelineId().equals("")) {
						Intent intent_dynamic = new Intent(context, DynamicDetailActivity.class);
						intent_dynamic.putExtra("timelineId", list.get(position).getTimelineId());
						context.startActivity(intent_dynamic);
					}
					break;
				default:
					break;

			}
		}
	}
}
