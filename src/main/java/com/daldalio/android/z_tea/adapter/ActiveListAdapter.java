/*
 * Adapts a list of ActiveBean items for an Android ListView, drawing each item either as a section
 * header (when its group name is set) or as an activity card with a picture, title, counters and
 * action icons. getView asks getType which layout to use, reuses or inflates a holder for that
 * layout, and fills it from the bean. Each card gets a fresh MyOnClickListener that can open the
 * detail screen, build a share dialog, or post a favourite change and then update both the bean
 * and the row. The list, the hasNewActive flag and the cached image layout params are shared
 * across all rows. The holder's position field is how late network replies tell whether their row
 * still shows the same item.
 */
package com.daldalio.android.z_tea.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActiveListAdapter extends BaseAdapter {
	/**
	 * Type codes returned by getType and switched on in getView; they are internal values and are
	 * not reported to the ListView as view types.
	 */
	private static final int NORMAL = 1;
	private static final int GROUP = 2;

	private List<ActiveBean> list;
	private Activity context;
	/**
	 * Built once, the first time a card with a picture is drawn, and then shared by every card
	 * image.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Set when the header with the fixed name is drawn and never cleared here; later headers of
	 * other names then hide their divider line.
	 */
	private boolean hasNewActive = false;

	public ActiveListAdapter(List<ActiveBean> list, Activity context) {
		super();
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NormalViewHolder holder_normal = null;
		GroupViewHolder holder_group = null;
		// The type is decided from the bean before any view work, so a recycled view can be
		// checked against it below.
		int type = getType(position);

		// A recycled convertView may come from either layout, so its tag type decides whether it
		// is reused or replaced by a freshly inflated view of the needed kind.
		if (convertView == null) {
			switch (type) {
			case NORMAL:
				holder_normal = new NormalViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tea_art_active_list_child_item, null);
				holder_normal.active_title = (TextView) convertView
						.findViewById(R.id.active_title);
				holder_normal.join_number = (TextView) convertView
						.findViewById(R.id.hasNumber);
				holder_normal.read_number = (TextView) convertView
						.findViewById(R.id.read_number);
				holder_normal.shoucang = (ImageView) convertView
						.findViewById(R.id.shoucang);
				holder_normal.care_number = (TextView) convertView
						.findViewById(R.id.care_number);
				holder_normal.share = (ImageView) convertView
						.findViewById(R.id.share);
				holder_normal.image = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder_normal);
				break;
			case GROUP:
				holder_group = new GroupViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tea_art_active_list_group_item, null);
				holder_group.imageView = (ImageView) convertView
						.findViewById(R.id.top_image);
				holder_group.textView = (TextView) convertView
						.findViewById(R.id.top_text);
				holder_group.line = (TextView) convertView
						.findViewById(R.id.line);
				convertView.setTag(holder_group);
				break;

			default:
				break;
			}
		} else {
			// Four cases: a header holder reused for a header, a header view replaced for a card,
			// a card view replaced for a header, or a card holder reused for a card.
			if (convertView.getTag() instanceof GroupViewHolder) {
				if (type == GROUP) {
					holder_group = (GroupViewHolder) convertView.getTag();
				} else {
					holder_normal = new NormalViewHolder();
					convertView = LayoutInflater
							.from(context)
							.inflate(R.layout.tea_art_active_list_child_item,
									null);
					holder_normal.active_title = (TextView) convertView
							.findViewById(R.id.active_title);
					holder_normal.join_number = (TextView) convertView
							.findViewById(R.id.hasNumber);
					holder_normal.read_number = (TextView) convertView
							.findViewById(R.id.read_number);
					holder_normal.shoucang = (ImageView) convertView
							.findViewById(R.id.shoucang);
					holder_normal.care_number = (TextView) convertView
							.findViewById(R.id.care_number);
					holder_normal.share = (ImageView) convertView
							.findViewById(R.id.share);
					holder_normal.image = (ImageView) convertView
							.findViewById(R.id.image);
					convertView.setTag(holder_normal);
				}
			} else {
				if (type == GROUP) {
					holder_group = new GroupViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.tea_art_active_list_group_item, null);
					holder_group.imageView = (ImageView) convertView
							.findViewById(R.id.top_image);
					holder_group.textView = (TextView) convertView
							.findViewById(R.id.top_text);
					holder_group.line = (TextView) convertView
							.findViewById(R.id.line);
					convertView.setTag(holder_group);
				} else {
					holder_normal = (NormalViewHolder) convertView.getTag();
				}
			}
		}
		if (type == GROUP) {
			// Header rows with a null group name are left as recycled, but getType never reports
			// such an item as GROUP, so this check does not fail in practice.
			if (list.get(position).getGroupName() != null) {
				// Only the header with this exact name gets the first icon, always shows its line,
				// and raises hasNewActive for later headers.
				if (list.get(position).getGroupName().equals("最新活动")) {
					holder_group.textView.setText(list.get(position)
							.getGroupName());
					holder_group.imageView
							.setImageResource(R.drawable.nearly_active);
					holder_group.line.setVisibility(View.VISIBLE);
					hasNewActive = true;
				} else {
					holder_group.textView.setText(list.get(position)
							.getGroupName());
					holder_group.imageView
							.setImageResource(R.drawable.old_active);
					if (hasNewActive) {
						holder_group.line.setVisibility(View.GONE);
					} else {
						holder_group.line.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// holder_normal is set on every NORMAL path above; the null check simply skips binding
			// if it is not.
			if (list.get(position) != null && holder_normal != null) {
				if (list.get(position).getPicUrl() != null
						&& !list.get(position).getPicUrl().equals("")) {
					// The image box spans the window width at a 1024:540 ratio with integer
					// division; for example a width of 1080 gives a height of 1080*540/1024 = 569.
					if (layoutParams == null) {
						layoutParams = new RelativeLayout.LayoutParams(MyApp
								.getInstance().getWindowWid(), MyApp
								.getInstance().getWindowWid() * 540 / 1024);
					}
					holder_normal.image.setLayoutParams(layoutParams);
					Glide.with(context).load(list.get(position).getPicUrl())
							.centerCrop().into(holder_normal.image);
				} else {
					holder_normal.image.setImageResource(R.drawable.ic_launcher);
				}

				// An empty count or "0" hides the join line, so the text only appears for a real
				// count.
				if (list.get(position).getApplyCount() != null
						&& !list.get(position).getApplyCount().equals("")
						&& !list.get(position).getApplyCount().equals("0")) {
					holder_normal.join_number.setVisibility(View.VISIBLE);
					// The count is passed as the pattern, so each place it occurs in the sentence
					// is coloured orange.
					holder_normal.join_number
							.setText(getColorfulString(
									"已有"
											+ list.get(position)
													.getApplyCount() + "人参加",
									list.get(position).getApplyCount(), Color
											.rgb(255, 143, 23)));
				} else {
					holder_normal.join_number.setVisibility(View.GONE);
				}
				if (list.get(position).getName() != null
						&& !list.get(position).getName().equals("")) {
					holder_normal.active_title.setText(list.get(position)
							.getName());
				} else {
					holder_normal.active_title.setText("");
				}
				if (list.get(position).getBrowseCount() != null
						&& !list.get(position).getBrowseCount().equals("")) {
					try {
						holder_normal.read_number.setText(list.get(position)
								.getBrowseCount() + " 阅读");
					} catch (Exception e) {
						holder_normal.read_number.setText("0 阅读");
					}
				} else {
					holder_normal.read_number.setText("0 阅读");
				}
				if (list.get(position).isFavourite()) {
					holder_normal.shoucang
							.setImageResource(R.drawable.attention_active);
				} else {
					holder_normal.shoucang
							.setImageResource(R.drawable.unattention_active);
				}
				// Counts below 1000 are shown as they are; larger ones are divided by 1000 and get
				// the 千 suffix, so 2345 is shown as "2千".
				if (list.get(position).getLikeCount() != null
						&& !list.get(position).getLikeCount().equals("")) {
					if (Integer.parseInt(list.get(position).getLikeCount()) < 1000) {
						holder_normal.care_number.setText(list.get(position)
								.getLikeCount());
					} else {
						holder_normal.care_number.setText((Integer
								.parseInt(list.get(position).getLikeCount()) / 1000)
								+ "千");
					}
				} else {
					holder_normal.care_number.setText("0");
				}
				// A new listener is created on every bind, so it always holds the position and
				// holder from the latest bind of this row.
				MyOnClickListener onClickListener = new MyOnClickListener(
						position, holder_normal);
				holder_normal.image.setOnClickListener(onClickListener);
				holder_normal.share.setOnClickListener(onClickListener);
				holder_normal.shoucang.setOnClickListener(onClickListener);
				// This records which item the row now shows, so favourite replies that arrive
				// later can detect that the row was recycled.
				holder_normal.position = position;
			}
		}
		return convertView;
	}

	/**
	 * Handles taps on a card's image, share icon and favourite icon, telling them apart by view
	 * id; all three share one instance per bind.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private NormalViewHolder holder;
		/**
		 * Filled from preferences on a favourite tap, before updateCare or cancelUpdateCare runs,
		 * because both send it in their requests.
		 */
		private String token;

		public MyOnClickListener(int position, NormalViewHolder holder) {
			super();
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image: // 点击查看详情
				// A detail URL must be present to open the screen, but only the id is passed; when
				// the id is empty the screen starts with no extra.
				if (list.get(position) != null) {
					if (list.get(position).getDetailUrl() != null
							&& !list.get(position).getDetailUrl().equals("")) {
						Intent intent = new Intent(context,
								ActiveDetailActivity.class);
						if (list.get(position).getId() != null
								&& !list.get(position).getId().equals("")) {
							intent.putExtra("activityId", list.get(position)
									.getId());
						}
						context.startActivity(intent);
					} else {
						// The toast text includes the list position of the tapped item.
						Toast.makeText(context, "获取链接失败" + position,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "获取链接失败" + position,
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.share: // 分享
				if (list.get(position) != null) {
					String sharetitle_content_str = "";
					String share_action = "";
					String shareimage_url = "";
					// The share text always includes the activity date, and adds the address only
					// when it is not null.
					if (list.get(position).getActivityAddr() != null) {
						sharetitle_content_str = "活动时间："
								+ list.get(position).getActivityDate()
								+ "&活动地址："
								+ list.get(position).getActivityAddr()
								+ "，一起来参加吧～";
					} else {
						sharetitle_content_str = "活动时间："
								+ list.get(position).getActivityDate()
								+ "，一起来参加吧～";
					}

					if (list.get(position).getName() != null
							&& !list.get(position).getName().equals("")) {
						share_action = "给你推荐一个超赞的活动！"
								+ list.get(position).getName();
					} else {
						share_action = "给你推荐一个超赞的活动！";
					}
					String targetUrl = "";
					if (list.get(position).getShareUrl() != null
							&& !list.get(position).getShareUrl()
									.equals("")) {
						targetUrl = list.get(position).getShareUrl();
					}
					if (list.get(position).getPicUrl() != null
							&& !list.get(position).getPicUrl()
									.equals("")) {
						shareimage_url = list.get(position)
								.getPicUrl();
					}
					// Only the construction of the dialog is done here; the reference is not kept.
					@SuppressWarnings("unused")
					UmengShareDialog shareDialog = new UmengShareDialog(
							context, share_action, sharetitle_content_str,
							targetUrl, shareimage_url,"active");
				}
				break;
			case R.id.shoucang: // 点击关注
				token = PreferenceUtils.getPrefString(context, "token", "");
				if (token == null || token.equals("")) {
					// 弹出登录窗口
					@SuppressWarnings("unused")
					LoginWindow loginWindow = new LoginWindow(context);
				} else {
					if (list.get(position).getId() != null
							&& !list.get(position).getId().equals("")) {
						// The bean's favourite flag picks the request, so a second tap before a
						// reply comes back sends the same request again.
						if (!list.get(position).isFavourite()) { // 还未关注
							updateCare();
						} else {
							cancelUpdateCare();
						}
					}
				}
				break;
			}
		}

		/**
		 * Posts the cancel request and, on success, lowers the like count by one in the bean and,
		 * if the row still shows this item, in the row too.
		 */
		private void cancelUpdateCare() {
			// 取消关注
			XHttpsClient.getInstance(context).doPost(
					HttpAction.cancelActiveFavourite(token, (list.get(
							position)).getId()),
					new MyRequestCallBack(context, RequestType.CANCLE_ACTIVE_FA, false) {

						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							if (holder.position != position) {
								// the row now shows another item, so only the item is updated
								String likeCount = list.get(position).getLikeCount();
								if (likeCount != null && !likeCount.equals("")) {
									list.get(position).setLikeCount(String.valueOf(Integer.parseInt(likeCount) - 1));
								}
								list.get(position).setFavourite(false);
								return;
							}
							// the shown text may be abbreviated, so the raw count is kept separately
							String newLikeCount = holder.care_number.getText().toString();
							if (list.get(position).getLikeCount() != null
									&& !list.get(position).getLikeCount()
											.equals("")) {
								newLikeCount = String.valueOf(Integer.parseInt(list
										.get(position).getLikeCount()) - 1);
								// The text follows the same rule as getView, applied to the count
								// minus one: 1000 becomes "999" and 2000 becomes 1999/1000 = "1千".
								if (Integer.parseInt(list.get(position)
										.getLikeCount()) < 1000) {
									holder.care_number.setText(""
											+ (Integer.parseInt(list
													.get(position)
													.getLikeCount()) - 1));
								} else if (Integer.parseInt(list.get(position)
										.getLikeCount()) == 1000) {
									holder.care_number.setText("999");
								} else {
									holder.care_number
											.setText(((Integer
													.parseInt(list
															.get(position)
															.getLikeCount()) - 1) / 1000)
													+ "千");
								}
							}
							// The icon and flag change only after the server accepts, never on the
							// tap itself.
							holder.shoucang
									.setImageResource(R.drawable.unattention_active);
							list.get(position).setFavourite(false);
							list.get(position).setLikeCount(newLikeCount);
						}

						// On failure only the base callback runs; the bean and row keep their
						// favourite state.
						@Override
						public void OnDataFail(String response) {
							// 取消关注失败
							super.OnDataFail(response);
						}
					});
		}

		/**
		 * Mirror of cancelUpdateCare: posts the add request and on success raises the count by
		 * one, with the same check for a recycled row.
		 */
		private void updateCare() {
			XHttpsClient.getInstance(context).doPost(
					HttpAction.addActiveFavourite(token, (list.get(position))
							.getId()),
					new MyRequestCallBack(context, RequestType.ADD_ACTIVE_FA, false) {

						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							if (holder.position != position) {
								// the row now shows another item, so only the item is updated
								String likeCount = list.get(position).getLikeCount();
								if (likeCount != null && !likeCount.equals("")) {
									list.get(position).setLikeCount(String.valueOf(Integer.parseInt(likeCount) + 1));
								}
								list.get(position).setFavourite(true);
								return;
							}
							// the shown text may be abbreviated, so the raw count is kept separately
							String newLikeCount = holder.care_number.getText().toString();
							if (list.get(position).getLikeCount() != null
									&& !list.get(position).getLikeCount()
											.equals("")) {
								newLikeCount = String.valueOf(Integer.parseInt(list
										.get(position).getLikeCount()) + 1);
								if (Integer.parseInt(list.get(position)
										.getLikeCount()) < 1000) {
									// 999 plus one reaches the 千 range, so it is shown directly as
									// "1千"; smaller counts show the raw value plus one.
									if (Integer.parseInt(list.get(position)
											.getLikeCount()) == 999) { // 999
										holder.care_number.setText("1千");
									} else {
										holder.care_number.setText(""
												+ (Integer.parseInt(list
														.get(position)
														.getLikeCount()) + 1));
									}

								} else {
									// For counts of 1000 or more the value plus one is divided by
									// 1000, so 1999 becomes 2000/1000 = "2千".
									holder.care_number
											.setText((Integer
													.parseInt(list
															.get(position)
															.getLikeCount()) + 1)
													/ 1000 + "千");
								}
							}
							holder.shoucang
									.setImageResource(R.drawable.attention_active);
							list.get(position).setFavourite(true);
							list.get(position).setLikeCount(newLikeCount);
						}

						@Override
						public void OnDataFail(String response) {
							super.OnDataFail(response);
						}
					});
		}
	}

	/**
	 * An item is a header exactly when its group name is non-null; an empty name still counts as a
	 * header.
	 */
	private int getType(int position) {
		return list.get(position).getGroupName() == null ? NORMAL : GROUP;
	}

	/**
	 * Caches the views of a card row; position is the list index the row was last bound to.
	 */
	class NormalViewHolder {
		TextView join_number;
		ImageView image;
		TextView active_title, read_number, care_number;
		ImageView shoucang, share;
		int position;
	}

	/**
	 * Caches the views of a header row: its title, icon and divider line.
	 */
	class GroupViewHolder {
		TextView textView, line;
		ImageView imageView;
	}

	/**
	 * Colours every match of target inside all; target is compiled as a regular expression, so
	 * characters with special regex meaning in target change what matches.
	 */
	public SpannableString getColorfulString(String all, String target,
			int color) {
		SpannableString spannableString = new SpannableString(all);
		Pattern p = Pattern.compile(target); // 正则表达式
		Matcher m = p.matcher(spannableString);
		// find() walks the matches left to right, adding a separate span for each one; a target
		// that matches nothing leaves the text uncoloured.
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			spannableString.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
