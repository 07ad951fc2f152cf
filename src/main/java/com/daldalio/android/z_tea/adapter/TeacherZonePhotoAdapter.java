/*
 * Binds a list of class-space timeline posts to list rows, with a blank header row inserted at
 * position 0 so adapter positions match list indexes directly. getView fills each row from its
 * PhotoInfo with the author, time, text, like and comment counts, and either one media item or a
 * grid of up to nine thumbnails, then attaches a fresh MyOnClick to each clickable view. Clicks
 * dispatch on the view id to liking, sharing, deleting, the big-photo viewer, detail screens or
 * inline video playback. The fields indexPostion and isPlaying track the single inline video and
 * are reset by the paths that stop it. pingLunIndex remembers which row opened a detail screen, so
 * updateCommentSize and updateFavor can patch that row afterwards.
 */
package com.daldalio.android.z_tea.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FavourResultInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.BigphotoActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.PingLunDynamicActivity;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.utils.VideoUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.daldalio.android.z_tea.view.video.VideoSuperplayer;

import java.util.ArrayList;
import java.util.List;

public class TeacherZonePhotoAdapter extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private FamilyTypeHolder holder; // 班级空间条目管理器
	private Drawable unFavourDrawable, favourDrawable,respondDrawable;// 图标控件
	private List<PhotoInfo> timelineLists = new ArrayList<>();// 班级空间列表中的每个条目
	private String token;
	private int horSpaces = 8; // 每张图片之间的间隔
	/**
	 * Adapter position of the row whose video is playing inline, or -1 when none; it is passed
	 * into ViewUtils.delVideo on every bind and posted to mHandler by sendMsg.
	 */
	private int indexPostion = -1;
	/**
	 * Set only by the comment and detail clicks in MyOnClick; it stays -1 until one of those
	 * clicks, so the update methods do nothing before then.
	 */
	private int pingLunIndex = -1; // 评论条目的位置
	private int maxLines = 5; // 长文本被限制的最大行数


	/**
	 * 创建班级空间动态列表适配器，列表首位插入一个空条目作为分隔标题
	 * 
	 */
	public TeacherZonePhotoAdapter(Context mContext,
			List<PhotoInfo> beans,Handler mHandler) {
		this.mContext = mContext;
		this.mHandler=mHandler;
		// The caller's list is kept by reference, not copied, so inserting the blank PhotoInfo at
		// 0 also shifts the caller's own list by one, and later removals in removeTimeline show up
		// there too.
		this.timelineLists = beans;
		timelineLists.add(0,new PhotoInfo());
		
		// The token is read only here, so a login that happens after construction is not seen by
		// the click handlers until a new adapter is built.
		token = PreferenceUtils.getPrefString(mContext, "token", "");
		// Each drawable gets bounds from its minimum size because setCompoundDrawables, used in
		// Favor, draws nothing for a drawable that has no bounds.
		unFavourDrawable = mContext.getResources().getDrawable(
				R.drawable.unfavour_icon);
		unFavourDrawable.setBounds(0, 0,
				unFavourDrawable.getMinimumWidth(),
				unFavourDrawable.getMinimumHeight());
		favourDrawable = mContext.getResources().getDrawable(
				R.drawable.favour_icon);
		favourDrawable.setBounds(0, 0,
				favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());
		respondDrawable=mContext.getResources().getDrawable(
				R.drawable.respond_icon);
		respondDrawable.setBounds(0, 0,
				respondDrawable.getMinimumWidth(), respondDrawable.getMinimumHeight());
	}
	/**
	 * 刷新视频信息
	 */
	public void refreshVideo(){
		// Only the playback bookkeeping is reset; MediaHelp is not released and
		// notifyDataSetChanged is not called, so any running player and the visible rows are left
		// as they are.
		indexPostion=-1;
		isPlaying=false;
	}

	/**
	 * 更新被评论条目的评论数
	 * 
	 */
	public void updateCommentSize(int commentSize) {
		// Writes the new count into the row recorded when a comment or detail screen was opened;
		// with no such row (-1) nothing changes and no refresh happens.
		if (pingLunIndex != -1) {
			this.timelineLists.get(pingLunIndex).setCommentCount(
					commentSize);
			notifyDataSetChanged();
		}
	}

	/**
	 * 点赞或取消点赞后更新条目的点赞状态和点赞数
	 * 
	 */
	public void updateFavor(boolean isFavor) {
		// Applies to the same recorded row as updateCommentSize; -1 means no detail screen was
		// opened from this adapter, so the call is ignored.
		if (pingLunIndex != -1) {
			this.timelineLists.get(pingLunIndex).setFavour(isFavor);
			if (isFavor) {
				// The decrement below only happens when the like count is positive.
				timelineLists.get(pingLunIndex).setLikeCount(
						timelineLists.get(pingLunIndex).getLikeCount() + 1);
			} else {
				if (timelineLists.get(pingLunIndex).getLikeCount() > 0) {
					timelineLists.get(pingLunIndex).setLikeCount(
							timelineLists.get(pingLunIndex).getLikeCount() - 1);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据条目的数目布局进行动态的排版
	 */
	private void setLayoutParams(ImageView iamgeView, int index) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iamgeView
				.getLayoutParams();
		// Each cell is one third of the window width left after 18dp of padding and two gaps of
		// horSpaces; e.g. with 1080 px from MyApp and 54 px for the padding, (1080 - 54 - 16) / 3
		// = 336 px, used for both width and height.
		int padding_Wid = GennerUtils.dip2px(mContext, 18);
		lp.width = (MyApp.getInstance().getWindowWid() - padding_Wid
				- horSpaces * 2)/3;
		lp.height = (MyApp.getInstance().getWindowWid() - padding_Wid
				- horSpaces * 2)/3;
		// Indexes 1, 2, 4, 5, 7 and 8 are the second and third cells of each three-cell row, so
		// only they take a left gap of horSpaces, while cells 0, 3 and 6 start flush.
		if (index == 1 || index == 2 || index == 4 || index == 5
				|| index == 7 || index == 8) {
			lp.setMargins(horSpaces, 0, 0, 0);
		} else {
			lp.setMargins(0, 0, 0, 0);
		}
		iamgeView.setLayoutParams(lp);
	}

	@Override
	public int getCount() {
		return timelineLists.size();
	}

	@Override
	public Object getItem(int position) {
		return timelineLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// holder is an adapter field overwritten on every call, so its value only describes the
		// row currently being bound.
		holder = null;
		// New rows inflate the layout, cache their views in a FamilyTypeHolder stored as the tag,
		// and size the nine grid cells once; recycled rows reuse that tag, so cell sizes are not
		// recomputed.
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teacherzonetimeline_item, null);
			holder.ima_photo = (SimpleDraweeView) convertView
					.findViewById(R.id.ima_photo);
			holder.txt_fgx = (TextView) convertView.findViewById(R.id.txt_fgx);
			holder.txt_item_fgx = (TextView) convertView
					.findViewById(R.id.txt_item_fgx);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_show_all = (TextView) convertView
					.findViewById(R.id.txt_show_all);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.txt_delete = (TextView) convertView
					.findViewById(R.id.txt_delete);
			holder.txt_zan = (TextView) convertView.findViewById(R.id.txt_zan);
			holder.txt_share = (TextView) convertView.findViewById(R.id.txt_share);
			holder.txt_pinglun = (TextView) convertView
					.findViewById(R.id.txt_pinglun);
			holder.ima_big = (ImageView) convertView.findViewById(R.id.ima_zero);
			holder.ima_one = (ImageView) convertView.findViewById(R.id.ima_one);
			holder.ima_two = (ImageView) convertView.findViewById(R.id.ima_two);
			holder.ima_three = (ImageView) convertView
					.findViewById(R.id.ima_three);
			holder.ima_four = (ImageView) convertView
					.findViewById(R.id.ima_four);
			holder.ima_five = (ImageView) convertView
					.findViewById(R.id.ima_five);
			holder.ima_six = (ImageView) convertView.findViewById(R.id.ima_six);
			holder.ima_seven = (ImageView) convertView
					.findViewById(R.id.ima_seven);
			holder.ima_eight = (ImageView) convertView
					.findViewById(R.id.ima_eight);
			holder.ima_nine = (ImageView) convertView
					.findViewById(R.id.ima_nine);
			holder.rela_pic = (RelativeLayout) convertView
					.findViewById(R.id.rela_pic);
			holder.rela_all=(RelativeLayout) convertView.findViewById(R.id.rela_all);
			holder.linar_one = (LinearLayout) convertView
					.findViewById(R.id.linear_one);
			holder.linar_two = (LinearLayout) convertView
					.findViewById(R.id.linear_two);
			holder.linar_three = (LinearLayout) convertView
					.findViewById(R.id.linear_three);
			holder.rela_video = (RelativeLayout) convertView
					.findViewById(R.id.rela_video);
			holder.rela_parent = (RelativeLayout) convertView
					.findViewById(R.id.rela_parent);
			holder.ima_video_bg = (ImageView) convertView
					.findViewById(R.id.ima_video_bg); 
			holder.mPlayBtnView = (ImageView) convertView
					.findViewById(R.id.ima_play_video);
			holder.mVideoViewLayout = (VideoSuperplayer) convertView
					.findViewById(R.id.video);
			// addView must run after the nine image fields are looked up, because it copies their
			// current references into mViews in grid order.
			holder.addView();
			if (holder.mViews != null && holder.mViews.size() >= 1) {
				for (int i = 0; i < holder.mViews.size(); i++) {
					setLayoutParams(holder.mViews.get(i), i);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// 首个条目只显示分隔标题，其余条目显示动态内容
		if (position == 0) {
			holder.txt_item_fgx.setVisibility(View.GONE);
			holder.txt_fgx.setVisibility(View.VISIBLE);
			holder.rela_all.setVisibility(View.GONE);
		} else {
			holder.txt_item_fgx.setVisibility(View.VISIBLE);
			holder.txt_fgx.setVisibility(View.GONE);
			holder.rela_all.setVisibility(View.VISIBLE);
		}
		// 位置0为分隔标题，之后的条目都为数据
		if (position > 0) {

			UserInfo userInfo = timelineLists.get(position).getUser();
			holder.txt_delete.setVisibility(View.GONE);
			// created is parsed as a long and passed with System.currentTimeMillis to TimeUtils; a
			// null or empty value skips setting txt_time.
			if (timelineLists.get(position).getCreated() == null
					|| timelineLists.get(position).getCreated().equals("")) {

			} else {
				holder.txt_time.setText(TimeUtils.getMinutesOrDays(
						System.currentTimeMillis(),
						Long.parseLong(timelineLists.get(position).getCreated())));
			}
			ViewUtils.setUserAvatar(userInfo, holder.ima_photo);
			ViewUtils.setUserName(userInfo, holder.txt_name);

			ViewUtils.delFavorAndComment(mContext, timelineLists.get(position),
					holder.txt_zan, holder.txt_pinglun);
			ViewUtils.delContent(timelineLists.get(position), holder.txt_content,
					holder.txt_show_all);
			List<MediaInfo> medias = timelineLists.get(position).getMedias();
			// All grid rows and the video area are hidden first, so a recycled view shows only the
			// parts this post turns on again below.
			holder.linar_one.setVisibility(View.GONE);
			holder.linar_two.setVisibility(View.GONE);
			holder.rela_video.setVisibility(View.GONE);
			holder.linar_three.setVisibility(View.GONE);

			if (medias != null && medias.size() >= 1) {
				holder.ima_big.setVisibility(View.GONE);
				for (int i = 0; i < holder.mViews.size(); i++) {
					holder.mViews.get(i).setVisibility(View.GONE);
				}
					// A single media item is handed to ViewUtils.delVideo along with indexPostion,
					// the row position and the views it may show; more than one item fills the
					// thumbnail grid instead.
					if (medias.size() == 1) {
                ViewUtils.delVideo(indexPostion,mContext,medias.get(0),holder.mVideoViewLayout,position,
                        holder.ima_video_bg,holder.ima_big,holder.linar_one,holder.rela_video);

					} else if (holder.mViews != null && holder.mViews.size() > 1) {
					// Rows shown follow the item count: 1 to 3 items show linar_one, 4 to 6 add
					// linar_two, 7 or more add linar_three; e.g. 5 items show two rows and make
					// cells 0 to 4 visible.
					if (medias.size() <= 3) {
						holder.linar_one.setVisibility(View.VISIBLE);
					} else if (medias.size() <= 6) {
						holder.linar_one.setVisibility(View.VISIBLE);
						holder.linar_two.setVisibility(View.VISIBLE);
					} else {
						holder.linar_one.setVisibility(View.VISIBLE);
						holder.linar_two.setVisibility(View.VISIBLE);
						holder.linar_three.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < medias.size(); i++) {
						ImageView iamgeView = holder.mViews.get(i);
						iamgeView.setVisibility(View.VISIBLE);
						// Thumbnails load with a fixed 150 by 150 override and a 0.3 thumbnail
						// pass, showing photolistdefault until the image arrives.
						Glide.with(mContext).load(medias.get(i).getMediaUrl())
								.placeholder(R.drawable.photolistdefault)
								   .thumbnail(0.3f)
							       .override(150, 150)
								.into(iamgeView);
					}
				}
				// The second argument is the index in the post's media list that openBigPhotos
				// opens at; ima_big and ima_one both open at 0.
				holder.ima_big.setOnClickListener(new MyOnClick(position, 0));
				holder.ima_one.setOnClickListener(new MyOnClick(position, 0));
				holder.ima_two.setOnClickListener(new MyOnClick(position, 1));
				holder.ima_three.setOnClickListener(new MyOnClick(position, 2));
				holder.ima_four.setOnClickListener(new MyOnClick(position, 3));
				holder.ima_five.setOnClickListener(new MyOnClick(position, 4));
				holder.ima_six.setOnClickListener(new MyOnClick(position, 5));
				holder.ima_seven.setOnClickListener(new MyOnClick(position, 6));
				holder.ima_eight.setOnClickListener(new MyOnClick(position, 7));
				holder.ima_nine.setOnClickListener(new MyOnClick(position, 8));
			
				// The play button uses the video constructor so onClick has the player view to
				// load into and the button to hand to the callback.
				holder.mPlayBtnView.setOnClickListener(new MyOnClick(position,holder.mPlayBtnView,holder.mVideoViewLayout));

			}
		}
	

		// These listeners are attached for every position, including the header row whose rela_all
		// is hidden.
		holder.txt_pinglun.setOnClickListener(new MyOnClick(position, 0));
		holder.txt_zan.setOnClickListener(new MyOnClick(position,
				holder.txt_zan));
		holder.txt_share.setOnClickListener(new MyOnClick(position, 0));
		holder.txt_delete.setOnClickListener(new MyOnClick(position, 0));
		holder.rela_parent.setOnClickListener(new MyOnClick(position, 0));
		holder.rela_all.setOnClickListener(new MyOnClick(position, 0));

		return convertView;
	}

	/**
	 * Caches one row's views; mViews lists the nine grid cells in display order, so cell i shows
	 * media i and opens the viewer at i.
	 */
	private class FamilyTypeHolder {
		public SimpleDraweeView ima_photo;
		public TextView txt_fgx, txt_item_fgx, txt_time, txt_name,
				txt_show_all, txt_delete, txt_content, txt_zan, txt_share,txt_pinglun;
		public ImageView ima_big, ima_one, ima_two, ima_three, ima_four,
				ima_five, ima_six, ima_seven, ima_eight, ima_nine,ima_video_bg;
		public RelativeLayout rela_pic, rela_parent,rela_video,rela_all;
		public LinearLayout linar_one, linar_two, linar_three;
		private List<ImageView> mViews;
		public  ImageView mPlayBtnView;
		private VideoSuperplayer mVideoViewLayout;
		public void addView() {
			mViews = new ArrayList<ImageView>();
			mViews.add(ima_one);
			mViews.add(ima_two);
			mViews.add(ima_three);
			mViews.add(ima_four);
			mViews.add(ima_five);
			mViews.add(ima_six);
			mViews.add(ima_seven);
			mViews.add(ima_eight);
			mViews.add(ima_nine);

		}
	}
	/**
	 * 判断是否正在播放视频
	 */
	private boolean isPlaying;

	/**
	 * Each constructor fills a different subset of fields, and onClick picks its branch from the
	 * clicked view's id, so the constructor must match the view: the TextView one for txt_zan, the
	 * video one for ima_play_video, the int one elsewhere.
	 */
	public class MyOnClick implements View.OnClickListener {
		int pos;// 调用该接口的MyAdapter条目的position
		TextView textView;// 所调用该接口的控件
		ImageView  mPlayBtnView;// 播放视频按钮
		VideoSuperplayer mSuperVideoPlayer;
		int childPositon; // 被点击图片在条目中的序号
		/**
		 * 播放视频调用
		 * @param pos
		 * @param mPlayBtnView
		 * @param mSuperVideoPlayer
		 */
		public MyOnClick(int pos, ImageView  mPlayBtnView,VideoSuperplayer mSuperVideoPlayer) {
			this.mSuperVideoPlayer=mSuperVideoPlayer;
			this.mPlayBtnView = mPlayBtnView;
			this.pos = pos;

		}
		public MyOnClick(int pos, TextView textView) {

			this.pos = pos;
			this.textView = textView;

		}

		public MyOnClick(int pos, int childPositon) {
			this.pos = pos;
			this.childPositon = childPositon;

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_delete:
				deleteTimeline(pos);
				break;
			case R.id.txt_pinglun:
				// 点击评论列表，MediaPlayer停止播放和释放资源
				if(isPlaying){
					MediaHelp.release();
					TeacherZonePhotoAdapter.this.indexPostion=-1;
					TeacherZonePhotoAdapter.this.isPlaying=false;
					notifyDataSetChanged();
				}
				// mContext must be an Activity here, or this cast throws ClassCastException.
				Activity activity=(Activity) mContext;
				// With no comments yet, a user with a token goes straight to
				// PingLunDynamicActivity and an empty token shows LoginWindow; with comments,
				// DynamicDetailActivity opens with isClickPingLun set and no token check. Both
				// record pingLunIndex so the result can be written back to this row.
				if (timelineLists.get(pos).getCommentCount() == 0) {
					if (token == null || token.equals("")) {
						new LoginWindow(mContext);
					} else {
						pingLunIndex = pos;
						Intent intentPingLun = new Intent(mContext,
								PingLunDynamicActivity.class);
						intentPingLun.putExtra("timelineId",
								timelineLists.get(pos).getId());
						intentPingLun.putExtra("from", "zoneAdapter");
						activity.startActivity(intentPingLun);
					}
				} else {
					Intent intent = new Intent(
							mContext,
							DynamicDetailActivity.class);
					intent.putExtra("timelineId",
							timelineLists.get(pos).getId());
					intent.putExtra("isClickPingLun", true);
					intent.putExtra("from", "zoneAdapter");
					pingLunIndex = pos;
					mContext.startActivity(intent);
				}
				break;
			case R.id.txt_zan:
				if (token == null || token.equals("")) {
					new LoginWindow(mContext);
				} else {
					// Favor receives the row's current favour state so it can choose between the
					// add and delete requests.
					Favor(pos, timelineLists.get(pos).isFavour(),
							timelineLists.get(pos).getId(), textView);
				}
				break;
			case R.id.txt_share:
				share(pos);
				break;
			case R.id.ima_one:
			case R.id.ima_zero:
			case R.id.ima_two:
			case R.id.ima_three:
			case R.id.ima_four:
			case R.id.ima_five:
			case R.id.ima_six:
			case R.id.ima_seven:
			case R.id.ima_eight:
			case R.id.ima_nine:
				if(isPlaying){
					MediaHelp.release();
					TeacherZonePhotoAdapter.this.indexPostion=-1;
					TeacherZonePhotoAdapter.this.isPlaying=false;
					notifyDataSetChanged();
				}
				// pos is the tapped row and childPositon the tapped cell's index within that
				// post's media.
				openBigPhotos(pos, childPositon);// 查看大图
				break;
			case R.id.rela_parent://进入详情~评论
			case R.id.rela_all:
				//点击跳转详情，MediaPlayer停止播放和释放资源
				if(isPlaying){
					MediaHelp.release();
					TeacherZonePhotoAdapter.this.indexPostion=-1;
					TeacherZonePhotoAdapter.this.isPlaying=false;
					notifyDataSetChanged();
				}
				Intent inten = new Intent(mContext,
						DynamicDetailActivity.class);
				inten.putExtra("timelineId", timelineLists.get(pos).getId());
				inten.putExtra("from", "zoneAdapter");
				pingLunIndex = pos;
				mContext.startActivity(inten);
				break;
			case R.id.ima_play_video:
				// Any previous player is released first, then this row becomes indexPostion and
				// the host is told through sendMsg before the first media URL starts loading from
				// position 0.
				MediaHelp.release();
			
				indexPostion=pos;
				isPlaying=true;
				    sendMsg();
					mSuperVideoPlayer.setVisibility(View.VISIBLE);
					mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(),timelineLists.get(pos).getMedias().get(0).getMediaUrl(), 0, false);
					mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(
							mPlayBtnView,mSuperVideoPlayer,timelineLists.get(pos).getMedias().get(0).getMediaUrl()));
					// Refreshing lets every visible row rebind against the new indexPostion.
					notifyDataSetChanged();
				break;
			
			default:
				break;
			}
		}

	}
	
	
	/**
	 * Receives events from one VideoSuperplayer and keeps the adapter's playback fields in step
	 * with it; it keeps the URL so playback can be handed to VideoUtils.
	 */
	class MyVideoPlayCallback implements VideoSuperplayer.VideoPlayCallbackImpl {
		ImageView mPlayBtnView;
		VideoSuperplayer mSuperVideoPlayer;
		String  videoUrl;

		public MyVideoPlayCallback(ImageView mPlayBtnView,VideoSuperplayer mSuperVideoPlayer,String   videoUrl) {
			this.mPlayBtnView = mPlayBtnView;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			this.videoUrl=videoUrl;
		}

		@Override
		public void onCloseVideo() {
			closeVideo();
		}

		@Override
		public void onSwitchPageType() {
			// Acts only when the activity is in portrait: it reads the current playback position,
			// hands the URL and that position to VideoUtils.playVideo, closes the inline player
			// and clears the playback fields; unlike closeVideo it does not release MediaHelp or
			// show the play button.
			if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				int postion=mSuperVideoPlayer.getCurrentPosition();
				VideoUtils.playVideo(videoUrl, mContext,postion);
				mSuperVideoPlayer.close();
				TeacherZonePhotoAdapter.this.isPlaying=false;
				TeacherZonePhotoAdapter.this.indexPostion=-1;
				
			}
		}

		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		/**
		 * Shared by close and finish: it clears the playback fields, closes and releases the
		 * player, shows the play button again and hides the player view.
		 */
		private void closeVideo() {
			Log.e("zoneLog","close");
			TeacherZonePhotoAdapter.this.isPlaying=false;
			TeacherZonePhotoAdapter.this.indexPostion=-1;
			mSuperVideoPlayer.close();
			MediaHelp.release();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
		}

	}
	/**
	 * 向界面发送当前播放视频的条目位置
	 */
	private void sendMsg(){
		// The message carries what 0 and the playing position boxed as an Integer, sent to the
		// handler passed to the constructor.
		Message msg=new Message();
		msg.what=0;
		msg.obj=indexPostion;
		mHandler.sendMessage(msg);
	}

	private void deleteTimeline(final int pos) {
		// Nothing is sent unless the user confirms in the dialog; the position captured now is
		// used when the server reply arrives.
		Dialog_Comment.showDialog(mContext, "提示", "确认删除这条动态吗",
				new Dialog_Comment.Click() {

					@Override
					public void getIsConfirm(boolean isConfirm) {
						if (isConfirm) {
							// 请求删除动态
							removeTimeline(token, timelineLists.get(pos)
									.getId(), pos);
						}
					}
				});
	}

	/**
	 * 点赞或取消点赞
	 * 
	 * @param isFavor
	 *            当前是否已点赞
	 * @param timelineId
	 *            班级空间动态ID
	 */
	private void Favor(final int pos, final boolean isFavor,
			String timelineId, final TextView textview) {
		// The request follows the state before the click: a row not yet favoured posts
		// timelineAddFavor, a favoured row posts timelineDelFavor.
		if (!isFavor) {
			XHttpsClient
					.getInstance(mContext)
					.doPost(
							HttpAction.timelineAddFavor(token, timelineId),
							new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
								@Override
								public void OnDataSuccess(Object result) {
									super.OnDataSuccess(result);
									FavourResultInfo favourResultInfo = (FavourResultInfo) result;
									// 根据点赞前的状态切换点赞图标
									if (isFavor) {
										timelineLists.get(pos).setFavour(false);
										textview.setCompoundDrawablePadding(20);
										textview.setCompoundDrawables(
												unFavourDrawable, null, null,
												null);
									} else {
										timelineLists.get(pos).setFavour(true);
										textview.setCompoundDrawablePadding(20);
										textview.setCompoundDrawables(
												favourDrawable, null, null, null);
									}
									// 设置赞总数
									if (favourResultInfo.getData() == null
											|| favourResultInfo.getData().size() == 0) {
										timelineLists.get(pos).setLikeCount(0);
										textview.setText("0");
									} else {
										timelineLists
												.get(pos)
												.setLikeCount(
														favourResultInfo
																.getData()
																.size());
										textview.setText(""
												+ favourResultInfo.getData()
														.size());
									}
								}

								@Override
								public void OnDataFail(String message) {
									// On failure the row's flag, icon and count stay as they were.
									super.OnDataFail(message);
								}
							});
		} else {
			XHttpsClient
					.getInstance(mContext)
					.doPost(
							HttpAction.timelineDelFavor(token, timelineId),
							new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
								@Override
								public void OnDataSuccess(Object result) {
									super.OnDataSuccess(result);
									FavourResultInfo favourResultInfo = (FavourResultInfo) result;
									// 根据点赞前的状态切换点赞图标
									if (isFavor) {
										timelineLists.get(pos).setFavour(false);
										textview.setCompoundDrawablePadding(20);
										textview.setCompoundDrawables(
												unFavourDrawable, null, null,
												null);
									} else {
										timelineLists.get(pos).setFavour(true);
										textview.setCompoundDrawablePadding(20);
										textview.setCompoundDrawables(
												favourDrawable, null, null, null);
									}

									if (favourResultInfo.getData() == null
											|| favourResultInfo.getData().size() == 0) {
										// 设置赞总数
										timelineLists.get(pos).setLikeCount(0);
										textview.setText("0");
									} else {
										timelineLists
												.get(pos)
												.setLikeCount(
														favourResultInfo
																.getData()
																.size());
										textview.setText(""
												+ favourResultInfo.getData()
														.size());
									}
								}

								@Override
								public void OnDataFail(String message) {
									super.OnDataFail(message);
								}
							});
		}
	}

	/**
	 * 分享
	 * 
	 * @param pos
	 */
	private void share(int pos){
		List<MediaInfo> medias = timelineLists.get(pos).getMedias();
		UserInfo userInfo = timelineLists.get(pos).getUser();
		String title = "", content = "";
		String shareUrl = null;
		shareUrl=timelineLists.get(pos).getShareUrl();
		if (timelineLists.get(pos).getTxt() == null
				|| timelineLists.get(pos).getTxt().equals("")) {
		} else {
			content = timelineLists.get(pos).getTxt();
		}
		// The title prefers name, then nick, then a masked mobile built from its first three
		// characters, "***" and characters 7 to 10; e.g. 13812345678 gives 138***5678. With none
		// of them set, the title stays empty.
		if (userInfo == null || userInfo.getName() == null
				|| userInfo.getName().equals("")) {
			if (userInfo == null || userInfo.getNick() == null
					|| userInfo.getNick().equals("")) {
				if(userInfo == null || userInfo.getMobile()== null){
				}else{
					title="分享"+userInfo.getMobile().substring(0, 3)+"***"+userInfo.getMobile().substring(7, 11)+"的动态";
				}
			}else{
				title="分享"+userInfo.getNick()+"的动态";
			 }
			
		} else {
			title = "分享" + userInfo.getName() + "的动态";
		}
		String firstPicUrl=null;
		// The first media item sets the preview picture: type "1" uses its media URL and type "2"
		// uses getPicUrl, and an empty text is replaced by a fixed line for each type; an empty
		// media URL leaves no picture.
		if (medias != null && medias.size() >= 1) {
			if(medias.get(0).getMediaUrl()== null || medias.get(0).getMediaUrl().equals("")){
			}else if(medias.get(0).getMediaType().equals("1")){	
				
				firstPicUrl=medias.get(0).getMediaUrl();
				
				if (content == null || content.equals("")) {
					content = "分享图片动态";
				}
				
			}else if(medias.get(0).getMediaType().equals("2")){
				firstPicUrl=medias.get(0).getPicUrl();
				if (content == null || content.equals("")) {
					content = "分享视频动态";
				}
			}
		} 
		Log.e("zoneLog",timelineLists.get(pos).getShareUrl());
		Log.e("zoneLog","firstPicUrl:"+firstPicUrl);
		Log.e("zoneLog","title:"+title);
		Log.e("zoneLog","content:"+content);
		// Opens the share dialog tagged "dynamic" and records a "shared" event with MobclickAgent.
		new UmengShareDialog(mContext, title, content, shareUrl,firstPicUrl,"dynamic");
		MobclickAgent.onEvent(mContext, "shared");

	}

	/**
	 * 进入原图局展示放大图片
	 */
	private void openBigPhotos(int position, int childposition) {
		Log.e("picLog", "position:" + position + "childposition:" + childposition);
		timelineLists.get(position).getMedias()
				.get(childposition).getMediaUrl();
		List<String> listpic = new ArrayList<String>();
		PhotoInfo photoInfo = timelineLists.get(position);
		// The viewer gets every media URL of the post in order, opens at childposition, and also
		// receives the post's created value.
		for (int i = 0; i < photoInfo.getMedias().size(); i++) {
			listpic.add(photoInfo.getMedias().get(i).getMediaUrl());
		}
		Intent intent = new Intent(mContext, BigphotoActivity.class);
		intent.putStringArrayListExtra("listpic", (ArrayList<String>) listpic);
		intent.putExtra("creattime", timelineLists.get(position).getCreated());
		intent.putExtra("position", childposition);
		mContext.startActivity(intent);
	}

	/**
	 * 删除班级空间动态
	 * 
	 * @param token
	 * @param id 班级空间动态ID
	 * @param pos 删除条目所在的位置
	 */

	private void removeTimeline(String token, String id, final int pos) {
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.timelineremove(token, id),
				new MyRequestCallBack(mContext, RequestType.REMOVEMEDIA, false) {

					@Override
					public void OnDataSuccess(Object result) {
						super.OnDataSuccess(result);
						// pos was captured when the delete dialog opened, and the row is removed
						// only after the server reports success.
						timelineLists.remove(pos);
						// An empty list is reported to mHandler with what 1 instead of refreshing;
						// otherwise the list view is refreshed.
						if(timelineLists.size()==0){
							Message msg=Message.obtain();
							msg.what=1;
							mHandler.sendMessage(msg);
						}else{
						notifyDataSetChanged();
						}
					}

					@Override
					public void OnDataFail(String message) {
						// On failure the list keeps the row and nothing is refreshed.
						super.OnDataFail(message);
					}
				});
	}
}
