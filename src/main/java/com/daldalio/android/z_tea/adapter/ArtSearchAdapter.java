/*
 * Feeds a list with search results made of activities followed by users, both read from one shared
 * ActiveSearchInfo model and shown as section headers, activity cards and user rows. getType maps
 * each position to a row kind. getView then reuses or inflates a layout whose tagged holder fits
 * that kind and binds it from the model. Per-row click listeners open detail screens, share, or
 * toggle favourite and follow state through XHttpsClient POSTs. Their success callbacks write the
 * new flag and like count back into the same model objects and repaint the captured holder, so
 * later binds read the updated values. A token read from preferences gates the favourite and
 * follow actions; with no token a LoginWindow is created instead.
 */
package com.daldalio.android.z_tea.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveSearchInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.DynamaicActivity;

/**
 * Row kind is tracked by the holder class stored in each row's tag, not by getViewTypeCount, so
 * getView checks that tag before reusing a recycled row.
 */
public class ArtSearchAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Shared search model; its activity and user lists are read on every call and changed in place
	 * by the favourite and follow callbacks.
	 */
	private ActiveSearchInfo info;
	/**
	 * Created on the first activity row that has a picture and then set on every such image view,
	 * so all cards share one size derived from the window width.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Row kinds returned by getType and switched on in getView; the values only need to differ.
	 */
	private final static int GROUP = 0x01;
	private final static int ACTIVE = 0x02;
	private final static int USER = 0x03;

	/**
	 * Snapshot taken when the adapter is built; the user row's follow button checks this snapshot
	 * to choose between a request and a LoginWindow, so a login after construction is not seen
	 * there.
	 */
	private final String token;
	private boolean hasEmpty = false;

	public ArtSearchAdapter(Activity context, ActiveSearchInfo info) {
		this.context = context;
		this.info = info;
		token = PreferenceUtils.getPrefString(context, "token", "");

	}

	@Override
	public int getCount() {
		// Headers take no extra slot, so the count is just the sum; e.g. 3 activities and 2 users
		// give positions 0 to 4, with 0 and 3 as headers.
		return info.getActivitys().size() + info.getUsers().size();
	}

	@Override
	public Object getItem(int position) {
		// Positions below the activity count index the activity list; later ones are shifted down
		// by that count, so with 3 activities position 4 returns users[1].
		return position < info.getActivitys().size() ? info.getActivitys()
				.get(position) : info.getUsers().get(
				position - info.getActivitys().size());
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchActiveViewHolder holder_active = null;
		SearchUserViewHolder holder_user = null;
		SearchGroupViewHolder holder_group = null;

		// The row kind decides both which layout is needed and which binding branch runs below.
		int type = getType(position);
		// With no recycled view, the layout for the kind is inflated and its holder filled and
		// stored in the tag.
		if (convertView == null) {
			switch (type) {
			case USER:
				holder_user = new SearchUserViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fans_list_item, null);
				getUserView(holder_user, convertView);
				break;
			case ACTIVE:
				holder_active = new SearchActiveViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tea_art_active_list_child_item, null);
				getActiveView(holder_active, convertView);
				break;
			case GROUP:
				holder_group = new SearchGroupViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tea_art_active_list_group_item, null);
				getGroupView(holder_group, convertView);
				break;
			default:
				break;
			}
		} else {
			// A recycled row is reused only when the holder class in its tag matches the needed
			// kind; otherwise a new layout is inflated and the recycled one is dropped, e.g. a
			// header row handed back for a user position becomes a fresh fans_list_item.
			if (convertView.getTag() instanceof SearchActiveViewHolder) {
				switch (type) {
				case USER:
					holder_user = new SearchUserViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.fans_list_item, null);
					getUserView(holder_user, convertView);
					break;
				case ACTIVE:
					holder_active = (SearchActiveViewHolder) convertView
							.getTag();
					break;
				case GROUP:
					holder_group = new SearchGroupViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.tea_art_active_list_group_item, null);
					getGroupView(holder_group, convertView);
					break;
				default:
					break;
				}
			} else if (convertView.getTag() instanceof SearchUserViewHolder) {
				switch (type) {
				case USER:
					holder_user = (SearchUserViewHolder) convertView.getTag();
					break;
				case ACTIVE:
					holder_active = new SearchActiveViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.tea_art_active_list_child_item, null);
					getActiveView(holder_active, convertView);
					break;
				case GROUP:
					holder_group = new SearchGroupViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.tea_art_active_list_group_item, null);
					getGroupView(holder_group, convertView);
					break;
				default:
					break;
				}

			} else if (convertView.getTag() instanceof SearchGroupViewHolder) {
				switch (type) {
				case USER:
					holder_user = new SearchUserViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.fans_list_item, null);
					getUserView(holder_user, convertView);
					break;
				case ACTIVE:
					holder_active = new SearchActiveViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.tea_art_active_list_child_item, null);
					getActiveView(holder_active, convertView);
					break;
				case GROUP:
					holder_group = (SearchGroupViewHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}
		}

		// Only the holder matching type can be non-null here, so at most one branch binds
		// anything.
		switch (type) {
		case USER:
			if (holder_user != null
					&& info.getUsers()
							.get(position - info.getActivitys().size()) != null) {
				// Users share the fans list layout, whose top element is hidden in these results.
				holder_user.top.setVisibility(View.GONE);
				UserInfo userInfo = info.getUsers().get(
						position - info.getActivitys().size());
				if (userInfo.getAvatar() != null
						&& !userInfo.getAvatar().equals("")) {
					holder_user.photo.setImageURI(Uri.parse(userInfo
							.getAvatar()));
				} else {
					holder_user.photo.setImageURI(Uri
							.parse("res://com.daldalio.android/" + R.drawable.morenpic));
				}
				// The name falls back to the nick, then to an empty string, so a recycled row
				// never keeps the previous user's name.
				if (userInfo.getName() != null
						&& !userInfo.getName().equals("")) {
					holder_user.name.setText(userInfo.getName());
				} else if (userInfo.getNick() != null
						&& !userInfo.getNick().equals("")) {
					holder_user.name.setText(userInfo.getNick());
				} else {
					holder_user.name.setText("");
				}
				// Only type "1" shows the identity badge; null or any other value hides it.
				if(userInfo.getType() != null && userInfo.getType().equals("1")){
					holder_user.txt_identity.setVisibility(View.VISIBLE);
				}else{
					holder_user.txt_identity.setVisibility(View.GONE);
				}
				// The follow button is hidden on the logged-in user's own row, comparing ids with
				// ==; with nobody logged in, every row shows it.
				if (MyApp.getInstance().getUserInfo() != null&&MyApp.getInstance().getUserInfo().getId() == userInfo.getId()) {
					holder_user.state.setVisibility(View.GONE);
				} else {
					holder_user.state.setVisibility(View.VISIBLE);
					// Followed users get the grey 已关注 label on shape_course_type, others the white
					// 关注 label on onetoone; the follow callbacks repaint with the same pairs.
					if (userInfo.isFavourite()) {
						holder_user.state.setText("已关注");
						holder_user.state.setTextColor(Color.rgb(153, 153, 153));
						holder_user.state
								.setBackgroundResource(R.drawable.shape_course_type);
					} else {
						holder_user.state.setText("关注");
						holder_user.state.setTextColor(Color
								.rgb(255, 255, 255));
						holder_user.state
								.setBackgroundResource(R.drawable.onetoone);
					}
				}

				// A new listener is made on every bind so it carries the current position and
				// holder.
				MyUserOnClickListener onClickListener = new MyUserOnClickListener(
						position, holder_user);
				holder_user.state.setOnClickListener(onClickListener);
				// The tag records the position this button is bound to, so follow callbacks that
				// finish after the row is recycled can tell whether to repaint.
				holder_user.state.setTag(position);
				holder_user.parent.setOnClickListener(onClickListener);
			}
			break;
		case ACTIVE:
			if (holder_active != null
					&& info.getActivitys().get(position) != null) {
				ActiveBean activeBean = info.getActivitys().get(
						position);
				if (activeBean.getPicUrl() != null
						&& !activeBean.getPicUrl().equals("")) {
					// E.g. a window width of 1080 gives 1062 wide by 1080*540/1024 = 569 high with
					// integer division; the height uses the full width, not the reduced one.
					if (layoutParams == null) {

						layoutParams = new RelativeLayout.LayoutParams(
								MyApp.getInstance().getWindowWid() - 18,
								MyApp.getInstance().getWindowWid() * 540 / 1024);

					}
					holder_active.image.setLayoutParams(layoutParams);
					Glide.with(context).load(activeBean.getPicUrl())
							.centerCrop().into(holder_active.image);
				} else {
					// Without a picture the launcher icon is shown, and the image keeps whatever
					// layout params it already had.
					holder_active.image.setImageResource(R.drawable.ic_launcher);
				}
				if (activeBean.getName() != null
						&& !activeBean.getName().equals("")) {
					holder_active.active_title.setText(activeBean.getName());
				} else {
					holder_active.active_title.setText("");
				}
				// Counts from 1000 up are shown in thousands with integer division, so 2500 reads
				// 浏览数2千次; a value that fails to parse falls back to 浏览数0次.
				if (activeBean.getBrowseCount() != null
						&& !activeBean.getBrowseCount().equals("")) {
					try {
						if (Integer.parseInt(activeBean.getBrowseCount()) < 1000) {
							holder_active.read_number.setText("浏览数"
									+ activeBean.getBrowseCount() + "次");
						} else {
							holder_active.read_number.setText("浏览数"
									+ Integer.parseInt(activeBean
											.getBrowseCount()) / 1000 + "千次");
						}
					} catch (Exception e) {
						holder_active.read_number.setText("浏览数0次");

					}

				} else {
					holder_active.read_number.setText("浏览数0次");
				}
				if (activeBean.isFavourite()) {
					holder_active.shoucang.setImageResource(R.drawable.attention_active);
				} else {
					holder_active.shoucang
							.setImageResource(R.drawable.unattention_active);
				}
				// The like count uses the same thousands rule without the 次 suffix, e.g. 1500
				// shows 1千 and 999 shows 999; the toggle callbacks rewrite this text with matching
				// rules.
				if (activeBean.getLikeCount() != null
						&& !activeBean.getLikeCount().equals("")) {
					if (Integer.parseInt(activeBean.getLikeCount()) < 1000) {
						holder_active.care_number.setText(activeBean
								.getLikeCount());
					} else {
						holder_active.care_number.setText(Integer
								.parseInt(activeBean.getLikeCount()) / 1000
								+ "千");
					}
				} else {
					holder_active.care_number.setText("0");
				}

				// Image, share and favourite clicks share one listener, which tells them apart by
				// view id.
				MyActiveOnClickListener onClickListener = new MyActiveOnClickListener(
						position, holder_active);
				holder_active.image.setOnClickListener(onClickListener);
				holder_active.share.setOnClickListener(onClickListener);
				holder_active.shoucang.setOnClickListener(onClickListener);
			}
			break;
		case GROUP:
			if (holder_group != null) {
				{
					// With no activities, the only header is at position 0 and labels the users;
					// otherwise position 0 labels activities and the position equal to the
					// activity count labels users with its divider hidden.
					if (info.getActivitys().size() <= 0) {
						holder_group.group_name.setText("用户");
					} else {
						if (position == 0) {
							holder_group.group_name.setText("活动");
						} else if (position == info.getActivitys().size()) {
							holder_group.top.setVisibility(View.GONE);
							holder_group.group_name.setText("用户");
						}
					}
				}

			}

			break;
		}

		return convertView;
	}

	/**
	 * Handles the three clicks on an activity card; position indexes the activity list directly,
	 * since activity rows come first.
	 */
	class MyActiveOnClickListener implements View.OnClickListener {
		private int position;
		private SearchActiveViewHolder holder;
		private String token;

		public MyActiveOnClickListener(int position,
				SearchActiveViewHolder holder) {
			// Read on each bind, separate from the adapter's snapshot.
			token = PreferenceUtils.getPrefString(context, "token", "");
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the detail screen only when the activity has a detail URL, passing its fields
			// as extras; optional text extras are left out when null or empty.
			case R.id.image:
				if (info.getActivitys().get(position) != null) {
					ActiveBean activeBean = info.getActivitys()
							.get(position);
					if (activeBean.getDetailUrl() != null
							&& !activeBean.getDetailUrl().equals("")) {
						Intent intent = new Intent(context,
								ActiveDetailActivity.class);
						if (activeBean.getType() != null) {
							intent.putExtra("type", activeBean.getType());
						}
						if (activeBean.getIsExistTime() != null) {
							intent.putExtra("isExistTime",
									activeBean.getIsExistTime());
						}
						intent.putExtra("totalApply",
								activeBean.getTotalApply());
						intent.putExtra("applyCount",
								activeBean.getApplyCount());
						intent.putExtra("url", activeBean.getDetailUrl());
						intent.putExtra("addr", activeBean.getActivityAddr());
						intent.putExtra("date", activeBean.getActivityDate());
						if (activeBean.getName() != null)
							intent.putExtra("title", activeBean.getName());
						if (activeBean.getPicUrl() != null
								&& !activeBean.getPicUrl().equals(""))
							intent.putExtra("pic_url", activeBean.getPicUrl());
						if (activeBean.getShareUrl() != null
								&& !activeBean.getShareUrl().equals(""))
							intent.putExtra("share_url",
									activeBean.getShareUrl());
						intent.putExtra("isFavor", activeBean.isFavourite());
						if (activeBean.getId() != null
								&& !activeBean.getId().equals(""))
							intent.putExtra("activityId", activeBean.getId());
						context.startActivity(intent);
					} else {

						// The toast appends the row position to the message.
						Toast.makeText(context, "获取链接失败" + position,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "获取链接失败" + position,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.share:
				// A missing or empty name, share URL or picture is passed as an empty string; the
				// dialog gets the learn_art_find title and the kind "active".
				String content = "", shareUrl = "", picUrl = "";
				if (info.getActivitys().get(position).getName() != null
						&& !info.getActivitys().get(position).getName()
								.equals("")) {
					content = info.getActivitys().get(position).getName();
				}
				if (info.getActivitys().get(position).getShareUrl() != null
						&& !info.getActivitys().get(position).getShareUrl()
								.equals("")) {
					shareUrl = info.getActivitys().get(position).getShareUrl();
				}
				if (info.getActivitys().get(position).getPicUrl() != null
						&& !info.getActivitys().get(position).getPicUrl()
								.equals("")) {
					picUrl = info.getActivitys().get(position).getPicUrl();
				}
				new UmengShareDialog(context, context
						.getString(R.string.learn_art_find), content, shareUrl,
						picUrl, "active");
				break;
			case R.id.shoucang:
				// The bind-time token decides between toggling and the login prompt; it is then
				// read again so the request carries the current stored value, and nothing happens
				// when the activity has no id.
				if (token != null && !token.equals("")) {
					token = PreferenceUtils.getPrefString(context, "token", "");
					if (token != null && !token.equals("")
							&& info.getActivitys().get(position).getId() != null
							&& !info.getActivitys().get(position).getId().equals("")) {

						// The model's favourite flag, not the icon, chooses add or cancel; it
						// flips only in the success callback, so a second tap before the reply
						// sends the same request again.
						if (!info.getActivitys().get(position).isFavourite()) {
							updateCare();

						} else {
							cancelUpdateCare();
						}
					}
				} else {

					new LoginWindow(context);
				}
				break;
			}

		}

		/**
		 * POSTs the cancel request; on failure only the base callback runs, so icon, count and
		 * flag stay as they were.
		 */
		private void cancelUpdateCare() {
			XHttpsClient.getInstance(context).doPost(
					HttpAction.cancelActiveFavourite(token, info
							.getActivitys().get(position).getId()),
					new MyRequestCallBack(context, RequestType.CANCLE_ACTIVE_FA,
							false) {
						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							// the shown text may be abbreviated, so the raw count is kept separately
							String newLikeCount = holder.care_number.getText().toString();
							// The text is rebuilt from the stored count L as L-1: exactly 1000
							// drops out of the thousands form to 999, above that (L-1)/1000 is
							// shown, e.g. 2000 gives 1千, and below 1000 the plain number.
							if (info.getActivitys().get(position)
									.getLikeCount() != null
									&& !info.getActivitys().get(position)
											.getLikeCount().equals("")) {
								newLikeCount = String.valueOf(Integer.parseInt(info
										.getActivitys().get(position).getLikeCount()) - 1);
								if (Integer.parseInt(info.getActivitys()
										.get(position).getLikeCount()) >= 1000) {
									if (Integer.parseInt(info.getActivitys()
											.get(position).getLikeCount()) == 1000) {

										holder.care_number.setText("999");
									} else {
										holder.care_number
												.setText((Integer
														.parseInt(info
																.getActivitys()
																.get(position)
																.getLikeCount()) - 1)
														/ 1000 + "千");
									}
								} else {
									holder.care_number
											.setText((Integer
													.parseInt(info
															.getActivitys()
															.get(position)
															.getLikeCount()) - 1)
													+ "");
								}

							}
							holder.shoucang
									.setImageResource(R.drawable.unattention_active);
							info.getActivitys().get(position)
									.setFavourite(false);
							// The model keeps the plain number, so the next bind or toggle can
							// parse it.
							info.getActivitys()
									.get(position)
									.setLikeCount(newLikeCount);
							
						}

						@Override
						public void OnDataFail(String string) {
							super.OnDataFail(string);

						}

					});
		}

		/**
		 * POSTs the add request and, on success, mirrors cancelUpdateCare with the count going up.
		 */
		private void updateCare() {
			XHttpsClient.getInstance(context).doPost(
					HttpAction.addActiveFavourite(token, info.getActivitys()
							.get(position).getId()),
					new MyRequestCallBack(context,
							RequestType.ADD_ACTIVE_FA, false) {
						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);

							// the shown text may be abbreviated, so the raw count is kept separately
							String newLikeCount = holder.care_number.getText().toString();
							// For a stored count L below 1000 the text becomes L+1, except that
							// 999 jumps to 1千; from 1000 up (L+1)/1000 is shown, e.g. 1999 gives
							// 2千, while the stored count becomes the plain L+1.
							if (info.getActivitys().get(position)
									.getLikeCount() != null
									&& !info.getActivitys().get(position)
											.getLikeCount().equals("")) {
								newLikeCount = String.valueOf(Integer.parseInt(info
										.getActivitys().get(position).getLikeCount()) + 1);
								if (Integer.parseInt(info.getActivitys()
										.get(position).getLikeCount()) < 1000) {
									if (Integer.parseInt(info.getActivitys()
											.get(position).getLikeCount()) == 999) {
										holder.care_number.setText("1千");
									} else {
										holder.care_number
												.setText((Integer
														.parseInt(info
																.getActivitys()
																.get(position)
																.getLikeCount()) + 1)
														+ "");
									}
								} else {
									holder.care_number
											.setText((Integer
													.parseInt(info
															.getActivitys()
															.get(position)
															.getLikeCount()) + 1)
													/ 1000 + "千");
								}
							}
							holder.shoucang
									.setImageResource(R.drawable.attention_active);
							info.getActivitys().get(position).setFavourite(true);
							info.getActivitys()
									.get(position)
									.setLikeCount(newLikeCount);
						}

						@Override
						public void OnDataFail(String string) {
							super.OnDataFail(string);

						}

					});
		}

	}

	/**
	 * Handles taps on a user row and its follow button; position counts from the start of the
	 * adapter, so the activity count is subtracted to reach the user.
	 */
	class MyUserOnClickListener implements View.OnClickListener {
		private int position;
		private SearchUserViewHolder holder;

		public MyUserOnClickListener(int position, SearchUserViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.parent:
				moveOtherActive(position);
				break;
			case R.id.state:

				// The adapter's construction-time token gates the action; the local token read
				// here shadows that field and is the one sent with the request.
				if (token != null && !token.equals("")) {
					String token = PreferenceUtils.getPrefString(context,
							"token", "");
					// The model's follow flag chooses unfollow or follow; it changes only when the
					// server reply succeeds.
					if (info
							.getUsers()
							.get(position - info.getActivitys().size())
							.isFavourite()) {
						cancelFavor(
								info.getUsers()
										.get(position
												- info.getActivitys().size())
										.getId(), token);
					} else {
						updateFavor(
								info.getUsers()
										.get(position
												- info.getActivitys().size())
										.getId(), token);
					}
				} else {

					new LoginWindow(context);
				}
				break;
			}

		}

		/**
		 * The numeric id is sent as a string.
		 */
		private void updateFavor(int id, String token) {
			XHttpsClient.getInstance(context).doPost(
					HttpAction.favourite("" + id, token),
					new MyRequestCallBack(context,
							RequestType.UNFAVOURITE, false) {
						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							// The model is updated even if the row was recycled; the tag check
							// compares with this listener's position, so a holder now showing
							// another user is left alone and picks up the flag on its next bind.
							info.getUsers().get(position - info.getActivitys().size()).setFavourite(true);
							if (Integer.valueOf(position).equals(holder.state.getTag())) {
								holder.state.setText("已关注");
								holder.state
										.setTextColor(Color.rgb(153, 153, 153));
								holder.state
										.setBackgroundResource(R.drawable.shape_course_type);
							}
						}

						@Override
						public void OnDataFail(String string) {
							super.OnDataFail(string);
						}

					});

		}

		private void cancelFavor(int id, String token) {
			XHttpsClient.getInstance(context).doPost(
					HttpAction.unfavourite("" + id, token),
					new MyRequestCallBack(context,
							RequestType.UNFAVOURITE, false) {
						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							// Same recycling check as updateFavor, repainting the unfollowed look.
							info.getUsers().get(position - info.getActivitys().size()).setFavourite(false);
							if (Integer.valueOf(position).equals(holder.state.getTag())) {
								holder.state.setText("关注");
								holder.state.setTextColor(Color.rgb(255, 255, 255));
								holder.state.setBackgroundResource(R.drawable.onetoone);
							}
						}

						@Override
						public void OnDataFail(String string) {
							super.OnDataFail(string);
						}

					});
		}

		/**
		 * Opens the user's page with the whole UserInfo as an extra; the parameter shadows the
		 * field but holds the same adapter position.
		 */
		private void moveOtherActive(int position) {

			UserInfo userInfo = info.getUsers().get(
					position - info.getActivitys().size());
			Intent intent = new Intent(context, DynamaicActivity.class);
			intent.putExtra("userInfo", userInfo);
			context.startActivity(intent);
		}

	}

	/**
	 * Views of one user row, filled by getUserView and kept in the row's tag.
	 */
	class SearchUserViewHolder {
		SimpleDraweeView photo;
		TextView name;
		TextView txt_identity;
		TextView top;
		TextView state;
		RelativeLayout parent;
	}

	/**
	 * Views of one activity card, filled by getActiveView.
	 */
	class SearchActiveViewHolder {
		TextView active_title, read_number, care_number;
		ImageView shoucang, share, image;
	}

	/**
	 * Header views; top is the view with id line, hidden on the users header when activities
	 * exist.
	 */
	class SearchGroupViewHolder {
		TextView group_name;
		TextView top;
	}

	// Position 0 and the first user position are group headers.
	private int getType(int position) {
		int type;
		// Because a header takes index 0 of each list, that element is never bound as
		// an item. With no activities, position 0 is the only header.
		if (position == 0 || position == info.getActivitys().size()) {
			type = GROUP;
		} else {
			if (position < info.getActivitys().size()) {
				type = ACTIVE;
			} else {
				type = USER;
			}
		}
		return type;
	}

	/**
	 * Looks up the card's views once and stores the holder in the tag; getView's instanceof checks
	 * on that tag decide whether the row can be reused as an activity card.
	 */
	private void getActiveView(SearchActiveViewHolder holder_active, View view) {
		holder_active.active_title = (TextView) view
				.findViewById(R.id.active_title);
		holder_active.read_number = (TextView) view
				.findViewById(R.id.read_number);
		holder_active.shoucang = (ImageView) view.findViewById(R.id.shoucang);
		holder_active.care_number = (TextView) view
				.findViewById(R.id.care_number);
		holder_active.share = (ImageView) view.findViewById(R.id.share);
		holder_active.image = (ImageView) view.findViewById(R.id.image);
		view.setTag(holder_active);
	}

	/**
	 * The avatar has id img and the row root id parent, the id MyUserOnClickListener matches to
	 * open the user's page.
	 */
	private void getUserView(SearchUserViewHolder holder_user, View view) {
		holder_user.photo = (SimpleDraweeView) view.findViewById(R.id.img);
		holder_user.name = (TextView) view.findViewById(R.id.name);
		holder_user.txt_identity = (TextView) view
				.findViewById(R.id.txt_identity);
		holder_user.state = (TextView) view.findViewById(R.id.state);
		holder_user.parent = (RelativeLayout) view.findViewById(R.id.parent);
		holder_user.top = (TextView) view.findViewById(R.id.top);
		view.setTag(holder_user);
	}

	/**
	 * The label is the top_text view and the divider the line view.
	 */
	private void getGroupView(SearchGroupViewHolder holder_group, View view) {
		holder_group.group_name = (TextView) view.findViewById(R.id.top_text);
		holder_group.top = (TextView) view.findViewById(R.id.line);
		view.setTag(holder_group);
	}
}
