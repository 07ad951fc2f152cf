/*
 * Binds a list of PhotoInfo timeline entries to feed rows and handles the taps inside each row.
 * getView inflates or reuses a row, fills in author, time, likes and comments, then shows either a
 * course title (type 2) or text plus a three-by-three image grid or a single inline video, and
 * attaches a MyOnClick listener to each tappable view. MyOnClick routes by view id to the detail,
 * comment, profile, photo and course screens, or to the like and follow network calls, which
 * update the shared list when they succeed. The fields indexPostion and isPlaying track the one
 * row whose video plays inline; they are cleared before leaving for another screen and by
 * MyVideoPlayCallback when playback ends.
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
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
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
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.BigphotoActivity;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.PingLunDynamicActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateAttentionComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateItem;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.utils.VideoUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.daldalio.android.z_tea.view.video.VideoSuperplayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionAdapter extends BaseAdapter {
    /**
     * Shared with the caller: the adapter reads and mutates these PhotoInfo objects in place (like
     * state, like count, comment count, author follow flag), so the caller's list reflects those
     * changes.
     */
    private List<PhotoInfo> timelineLists;// 数据源
    Context mContext;
    /**
     * Receives a message with what = 0 and the playing row index whenever inline playback starts;
     * see sendMsg.
     */
    private Handler mHandler;
    /**
     * Row position whose video is playing inline, or -1 when none; getView passes it to
     * ViewUtils.delVideo so each single-media row can be drawn for the playing or the idle state.
     */
    private int indexPostion=-1;
    /**
     * Screen tag passed in by the caller; "discover" turns on the top separator for the first row,
     * and the value is forwarded to ViewUtils.setAttention and to the comment and detail screens.
     */
    private String from;
    /**
     * Pixel gap between grid images; it is both the left margin of the second and third column and
     * part of the cell width calculation.
     */
    private int horSpaces=8;//图片之间的间隔
    private boolean isPlaying;// 是否正在播放
    /**
     * Read once at construction, so a login or logout after the adapter is created is not seen
     * until a new adapter is built; an empty string counts as logged out in the click handlers.
     */
    private final String token;
    private Drawable unFavourDrawable,favourDrawable,respondDrawable;
    /**
     * Holder of the row most recently bound by getView; it is overwritten on every getView call.
     */
    private FamilyTypeHolder holder;

    public AttentionAdapter(Context mContext, List<PhotoInfo> timelineLists, Handler mHandler, String from) {
        this.mContext = mContext;
        this.timelineLists = timelineLists;
        this.mHandler = mHandler;
        this.from = from;
        this.token = PreferenceUtils.getPrefString(mContext, "token", "");

        // Bounds are set here because TextView.setCompoundDrawables draws with the drawable's
        // existing bounds, unlike the WithIntrinsicBounds variant; Favor later swaps these icons
        // onto the like button.
        unFavourDrawable = mContext.getResources().getDrawable(R.drawable.unfavour_icon);
        unFavourDrawable.setBounds(0, 0, unFavourDrawable.getMinimumWidth(), unFavourDrawable.getMinimumHeight());
        favourDrawable =  mContext.getResources().getDrawable(R.drawable.favour_icon);
        favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());
        respondDrawable =  mContext.getResources().getDrawable(R.drawable.respond_icon);
        respondDrawable.setBounds(0, 0, respondDrawable.getMinimumWidth(), respondDrawable.getMinimumHeight());
    }


    /**
     * Stops any inline video and clears the playing index, so the next bind draws every video row
     * in its idle state.
     */
    public void refreshVideo() {
        indexPostion = -1;
        isPlaying = false;
        MediaHelp.release();
    }

    /**
     * Position of the row whose comment or detail screen was opened last (set in MyOnClick), so
     * results coming back from that screen can be written to the right entry; -1 means no such row
     * yet.
     */
    public int pingLunIndex = -1;

    //关闭评论更新
    public void updateCommentSize(int commentSize) {
        if (pingLunIndex != -1) {
            timelineLists.get(pingLunIndex).setCommentCount(commentSize);
            notifyDataSetChanged();
        }
    }

    //点赞更新
    public void updateFavour(boolean isFovr) {
        if (pingLunIndex != -1) {
            timelineLists.get(pingLunIndex).setFavour(isFovr);
            if (isFovr) {
                timelineLists.get(pingLunIndex).setLikeCount(timelineLists.get(pingLunIndex).getLikeCount() + 1);
            } else {
                if (timelineLists.get(pingLunIndex).getLikeCount() > 0) {
                    timelineLists.get(pingLunIndex).setLikeCount(timelineLists.get(pingLunIndex).getLikeCount() - 1);
                }
            }
            notifyDataSetChanged();
        }
    }

    private int maxLines = 5;

    /**
     * Sizes one of the nine grid cells as a square of a third of the usable width. Example: window
     * width 1080 px, 18 dp at density 3 gives 54 px padding, so (1080 - 54 - 2 * 8) / 3 = 336 px
     * per side. Indices 1, 2, 4, 5, 7 and 8 are the second and third column of each row of three
     * and get the 8 px left margin; 0, 3 and 6 start a row with none.
     */
    private void setLayoutParams(ImageView iamgeView, int index) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iamgeView.getLayoutParams();
        int padding_Wid = GennerUtils.dip2px(mContext, 18.0F);
        lp.width = (MyApp.getInstance().getWindowWid() - padding_Wid - horSpaces * 2) / 3;
        lp.height = (MyApp.getInstance().getWindowWid() - padding_Wid - horSpaces * 2) / 3;
        if (index == 1 || index == 2 || index == 4 || index == 5 || index == 7 || index == 8) {
            lp.setMargins(horSpaces, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        iamgeView.setLayoutParams(lp);
    }

    @Override
    public int getCount() {
        // One row per timeline entry, including null entries in the list.
        return timelineLists.size();
    }

    @Override
    public Object getItem(int position) {
        return timelineLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // Layout lookups and grid sizing run only for a newly inflated row; reused rows take their
        // holder from the view tag set below.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attention_item, null);
            holder.text_fgx = (TextView) convertView.findViewById(R.id.text_fgx);
            holder.ima_photo = (SimpleDraweeView) convertView.findViewById(R.id.ima_photo);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
            holder.txt_show_all = (TextView) convertView.findViewById(R.id.txt_show_all);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_courseName = (TextView) convertView.findViewById(R.id.txt_coursename);
            holder.txt_zan = (TextView) convertView.findViewById(R.id.txt_zan);
            holder.txt_share = (TextView) convertView.findViewById(R.id.txt_share);
            holder.txt_pinglun = (TextView) convertView.findViewById(R.id.txt_pinglun);
            holder.txt_identity = (TextView) convertView.findViewById(R.id.txt_identity);
            holder.ima_big = (ImageView) convertView.findViewById(R.id.ima_zero);
            holder.ima_one = (ImageView) convertView.findViewById(R.id.ima_one);
            holder.ima_two = (ImageView) convertView.findViewById(R.id.ima_two);
            holder.ima_three = (ImageView) convertView.findViewById(R.id.ima_three);
            holder.ima_four = (ImageView) convertView.findViewById(R.id.ima_four);
            holder.ima_five = (ImageView) convertView.findViewById(R.id.ima_five);
            holder.ima_six = (ImageView) convertView.findViewById(R.id.ima_six);
            holder.ima_seven = (ImageView) convertView.findViewById(R.id.ima_seven);
            holder.ima_eight = (ImageView) convertView.findViewById(R.id.ima_eight);
            holder.ima_nine = (ImageView) convertView.findViewById(R.id.ima_nine);

            holder.ima_video_bg = (ImageView) convertView.findViewById(R.id.ima_video_bg);
            holder.mPlayBtnView = (ImageView) convertView.findViewById(R.id.ima_play_video);
            holder.rela_pic = (RelativeLayout) convertView.findViewById(R.id.rela_pic);
            holder.rela_parent = (RelativeLayout) convertView.findViewById(R.id.rela_parent);
            holder.rela_video = (RelativeLayout) convertView.findViewById(R.id.rela_video);
            holder.linar_one = (LinearLayout) convertView.findViewById(R.id.linear_one);
            holder.linar_two = (LinearLayout) convertView.findViewById(R.id.linear_two);
            holder.linar_three = (LinearLayout) convertView.findViewById(R.id.linear_three);
            holder.mVideoViewLayout = (VideoSuperplayer) convertView.findViewById(R.id.video);
            // Must run after the nine ImageViews are found, because it copies those references
            // into mViews in grid order.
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
        // Avatar, name, follow button and identity are set only when an author exists; a recycled
        // row with no author keeps the previous row's values.
        if (timelineLists.get(position)!=null&&timelineLists.get(position).getUser() != null) {
            UserInfo userInfo = timelineLists.get(position).getUser();
            ViewUtils.setUserAvatar(userInfo, holder.ima_photo);
            ViewUtils.setUserName(userInfo, holder.txt_name);
            //判断是否关注
            ViewUtils.setAttention(from, userInfo, holder.txt_attention);
            ViewUtils.setIdentity(userInfo, holder.txt_identity);
        }
        // The created value must be a decimal long string, since Long.parseLong throws otherwise;
        // it is compared with the current time in milliseconds to produce the relative time text.
        if (timelineLists.get(position).getCreated() != null&& !timelineLists.get(position).getCreated().equals("")) {
            holder.txt_time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(timelineLists.get(position).getCreated())));
        }
        // 发现页第一条显示分隔线
        if (position == 0 && from != null && from.equals("discover")) {
            holder.text_fgx.setVisibility(View.VISIBLE);
        } else {
            holder.text_fgx.setVisibility(View.GONE);

        }
        // ViewUtils fills the like and comment views from this entry before the type-specific
        // content is chosen.
        ViewUtils.delFavorAndComment(mContext,timelineLists.get(position),holder.txt_zan,holder.txt_pinglun);
        // Course entries hide the media area and show the course title with fixed text; any other
        // type is drawn as a post with text and media.
        if (timelineLists.get(position).getType() == 2) {//2课程
            holder.rela_pic.setVisibility(View.GONE);
            holder.txt_courseName.setVisibility(View.VISIBLE);
            if (timelineLists.get(position).getCourse() != null && timelineLists.get(position).getCourse().getTitle() != null && !timelineLists.get(position).getCourse().getTitle().equals("")) {
                holder.txt_courseName.setText(timelineLists.get(position).getCourse().getTitle());
            }
            holder.txt_content.setVisibility(View.VISIBLE);
            ViewUtils.setContent("发布了新课程", holder.txt_show_all, holder.txt_content);
        } else {//1动态
            holder.rela_pic.setVisibility(View.VISIBLE);
            holder.txt_courseName.setVisibility(View.GONE);
            ViewUtils.delContent(timelineLists.get(position), holder.txt_content, holder.txt_show_all);// 这里控制文字内容
            List<MediaInfo> medias = timelineLists.get(position).getMedias();
            // All grid rows and the video area start hidden so a recycled row does not keep the
            // layout of the entry it showed before.
            holder.linar_one.setVisibility(View.GONE);
            holder.linar_two.setVisibility(View.GONE);
            holder.linar_three.setVisibility(View.GONE);
            holder.rela_video.setVisibility(View.GONE);
            if (medias != null && medias.size() >= 1) {
                holder.ima_big.setVisibility(View.GONE);
                for (int i = 0; i < holder.mViews.size(); i++) {
                    holder.mViews.get(i).setVisibility(View.GONE);
                }
                // Exactly one media item is drawn through ViewUtils.delVideo, which receives the
                // playing index and this row's position; two or more go into the image grid.
                if (medias.size() == 1) {//视频播放
                    ViewUtils.delVideo(indexPostion,mContext,medias.get(0),holder.mVideoViewLayout,position,holder.ima_video_bg,holder.ima_big,holder.linar_one,holder.rela_video);
                } else {
                    if (holder.mViews != null && holder.mViews.size() > 1) {
                        // Rows of three are shown as needed: 2 or 3 images show one row, 4 to 6
                        // show two, 7 and more show all three.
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
                        // mViews holds nine views, so this loop needs at most nine media items;
                        // each visible cell loads its URL through Glide at 150 by 150 with a
                        // placeholder and a 0.3 thumbnail.
                        for (int i = 0; i < medias.size(); i++) {
                            ImageView iamgeView = holder.mViews.get(i);
                            iamgeView.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(medias.get(i).getMediaUrl()).placeholder(R.drawable.photolistdefault).thumbnail(0.3f).override(150, 150).into(iamgeView);
                        }
                    }
                }
                // The second argument is the image index passed on to the photo viewer; ima_big
                // and ima_one both open image 0.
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
                // The play button listener carries the button and player of this row so playback
                // and its callback act on this row's views.
                holder.mPlayBtnView.setOnClickListener(new MyOnClick(position, holder.mPlayBtnView, holder.mVideoViewLayout));
            }
        }
        if (timelineLists.get(position).getUser() != null) {//关注
            // Carries the author id so the follow request targets this row's author.
            holder.txt_attention.setOnClickListener(new MyOnClick(position, timelineLists.get(position).getUser().getId(), holder.txt_attention));
        }
        // These listeners use the index form only to carry the position; onClick tells them apart
        // by view id.
        holder.ima_photo.setOnClickListener(new MyOnClick(position, 0));
        holder.txt_pinglun.setOnClickListener(new MyOnClick(position, 0));
        // The like listener keeps the TextView so Favor can change its icon and count after the
        // server replies.
        holder.txt_zan.setOnClickListener(new MyOnClick(position, holder.txt_zan));
        holder.txt_share.setOnClickListener(new MyOnClick(position, 0));
        holder.rela_parent.setOnClickListener(new MyOnClick(position, 0));
        holder.txt_courseName.setOnClickListener(new MyOnClick(position, 0));

        return convertView;
    }

    /**
     * Caches one row's child views so a reused row skips the findViewById lookups.
     */
    private class FamilyTypeHolder {
        public TextView txt_name, txt_content, txt_share, txt_pinglun, txt_show_all, txt_attention, txt_identity;
        public TextView txt_courseName, txt_time, txt_zan;
        public RelativeLayout rela_parent, rela_pic, rela_video;
        public LinearLayout linar_one, linar_two, linar_three;
        public ImageView ima_one, ima_two, ima_three, ima_four, ima_five, ima_six, ima_seven, ima_eight, ima_nine, ima_video_bg, mPlayBtnView, ima_big;// 九张图片

        public SimpleDraweeView ima_photo;
        public TextView text_fgx;
        /**
         * The nine grid ImageViews in row-major order, built by addView; index i here matches
         * media index i and the margin rule in setLayoutParams.
         */
        private List<ImageView> mViews;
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
     * One listener type for the views of a row; each constructor fills only the fields its view
     * needs, and onClick picks the action from the id of the clicked view.
     */
    public class MyOnClick implements View.OnClickListener {
        int pos, userId, childPositon;
        TextView textView;
        VideoSuperplayer mSuperVideoPlayer;
        ImageView mPlayBtnView;

        /**
         * Used for the play button: the player and button are needed to start playback and later
         * restore the button.
         */
        public MyOnClick(int position, ImageView mPlayBtnView, VideoSuperplayer mSuperVideoPlayer) {
            super();
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.mPlayBtnView = mPlayBtnView;
            this.pos = position;
        }

        /**
         * Used for the like button, whose TextView is updated after the request.
         */
        public MyOnClick(int position, TextView textView) {
            this.pos = position;
            this.textView = textView;
        }

        /**
         * Used for the follow button: userId is the author to follow and textView is hidden on
         * success.
         */
        public MyOnClick(int position, int userId, TextView textView) {
            super();
            this.pos = position;
            this.userId = userId;
            this.textView = textView;
        }

        /**
         * Used for views that only need the row position, plus an image index for the grid cells.
         */
        public MyOnClick(int position, int index) {
            super();
            this.pos = position;
            this.childPositon = index;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_pinglun:// 评论
                    //关闭播放视频
                    if (isPlaying) {
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    // With no comments yet the comment composer opens and requires a login;
                    // otherwise the detail screen opens with isClickPingLun set, with no login
                    // check. Both record pingLunIndex so updateCommentSize can target this row.
                    if (timelineLists.get(pos).getCommentCount() == 0) {
                        if (token == null || token.equals("")) {
                            new LoginWindow(mContext);
                        } else {
                            Intent intentPingLun = new Intent(mContext, PingLunDynamicActivity.class);
                            intentPingLun.putExtra("timelineId", timelineLists.get(pos).getId());
                            pingLunIndex = pos;
                            intentPingLun.putExtra("from", from);
                            mContext.startActivity(intentPingLun);
                        }
                    } else {
                        Intent intent = new Intent(mContext, DynamicDetailActivity.class);// 评论页面
                        intent.putExtra("timelineId", timelineLists.get(pos).getId());
                        pingLunIndex = pos;
                        intent.putExtra("from", from);
                        intent.putExtra("isClickPingLun", true);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.txt_zan:
                    if (token == null || token.equals("")) {
                        new LoginWindow(mContext);
                    } else {
                        // The current like state decides whether Favor sends an add or a remove
                        // request.
                        Favor(pos, timelineLists.get(pos).isFavour(), timelineLists.get(pos).getId(), textView);//点赞
                    }
                    break;
                case R.id.txt_share:
                    share(pos);
                    break;
                case R.id.ima_photo:
                    //关闭播放视频
                    if (isPlaying) {
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    // The author object, possibly null, is handed to DynamaicActivity as an extra.
                    UserInfo userInfo = timelineLists.get(pos).getUser();
                    Intent it=new Intent(mContext, DynamaicActivity.class);
                    it.putExtra("userInfo",userInfo);
                    mContext.startActivity(it);
                    break;
                case R.id.txt_attention://关注
                    if (token == null || token.equals("")) {
                        new LoginWindow(mContext);
                    } else {
                        attention(token, pos, String.valueOf(userId), textView);
                    }
                    break;
                // All ten image views share one path; childPositon tells the viewer which image to
                // show first.
                case R.id.ima_zero://图片点击   ,跳入图片查看页面
                case R.id.ima_one:
                case R.id.ima_two:
                case R.id.ima_three:
                case R.id.ima_four:
                case R.id.ima_five:
                case R.id.ima_six:
                case R.id.ima_seven:
                case R.id.ima_eight:
                case R.id.ima_nine:
                    if (isPlaying) {
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    openBigPhotos(pos, childPositon);// 跳入图片查看页面
                    break;
                case R.id.rela_parent://点击整个条目
                    //关闭播放视频
                    if (isPlaying) {
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    Intent intent = new Intent(mContext, DynamicDetailActivity.class);// 跳入动态细节页面
                    // Remembered so updates coming back from the detail screen reach this row.
                    pingLunIndex = pos;
                    intent.putExtra("from", from);
                    intent.putExtra("timelineId", timelineLists.get(pos).getId());
                    mContext.startActivity(intent);
                    break;
                case R.id.ima_play_video://点击开始播放视频
                    // Any earlier video is released first, so only one row plays at a time; the
                    // new position is recorded and reported to mHandler before loading.
                    MediaHelp.release();
                    indexPostion = pos;
                    isPlaying = true;
                    sendMsg();
                    mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    // Plays the first media URL of this row from position 0; notifyDataSetChanged
                    // then redraws other rows with the new playing index.
                    mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), timelineLists.get(pos).getMedias().get(0).getMediaUrl(), 0, false);
                    mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, timelineLists.get(pos).getMedias().get(0).getMediaUrl()));
                    notifyDataSetChanged();
                    break;
                case R.id.txt_coursename://点击课程名（查看课程详情）
                    // Only course entries open course details; for other types this tap does
                    // nothing.
                    if (timelineLists.get(pos).getType() == 2) {//课程有效
                        moveCourseDetail(pos);
                    }
                    break;
            }

        }
    }

    /**
     * Reacts to the inline player's close, full-screen and finish events for one row, resetting
     * the adapter's play state.
     */
    class MyVideoPlayCallback implements VideoSuperplayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperplayer mSuperVideoPlayer;
        String videoUrl;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperplayer mSuperVideoPlayer, String videoUrl) {
            this.mPlayBtnView = mPlayBtnView;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            this.videoUrl = videoUrl;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // mContext must be an Activity for this cast. Only in portrait, the current playback
            // position is handed to VideoUtils.playVideo with the same URL, and the inline player
            // is closed and the play state cleared.
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                int postion = mSuperVideoPlayer.getCurrentPosition();
                VideoUtils.playVideo(videoUrl, mContext, postion);
                isPlaying = false;
                indexPostion = -1;
                mSuperVideoPlayer.close();
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /***
         * 关闭视频的显示，显示为封面
         */
        private void closeVideo() {
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    //关注
    private void attention(final String token, final int postion, final String userId, final TextView txt_attention) {
        // On success the row's author is marked as followed and the follow button hidden; two
        // events are posted, one with the user id and row position, one tagged updateAttention.
        // Failure only runs the base callback, so nothing in the row changes.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.favourite(userId, token), new MyRequestCallBack(mContext, RequestType.UNFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                EventBus.getDefault().post(new MyEventBusForUpdateItem("update", userId, postion));
                ToastUtil.showToast(mContext, "已关注");
                if (timelineLists.get(postion).getUser() != null) {
                    timelineLists.get(postion).getUser().setFavourite(true);
                }
                Log.e("dev_a", "postion:" + postion);
                txt_attention.setVisibility(View.GONE);
                // 通知消息页面更新数据
                EventBus.getDefault().post(new MyEventBusForUpdateAttentionComment("updateAttention", 0));
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    /**
     * Course types "2" and "3" open the live course screen. Otherwise the author opens the teacher
     * screen when logged in and their id matches the current user, and any other viewer opens the
     * student screen with the teacher id; with no author nothing opens.
     */
    private void moveCourseDetail(int pos) {
        CourseInfo courseInfo = timelineLists.get(pos).getCourse();
        if (courseInfo != null) {
            UserInfo userInfo = timelineLists.get(pos).getUser();
            if ((courseInfo.getCourseType() != null) && ((courseInfo.getCourseType().equals("2") || courseInfo.getCourseType().equals("3")))) {//直播课程
                Intent in = new Intent(mContext, LiveCourseDetailActivity.class);
                in.putExtra("courseid", "" + courseInfo.getId());
                mContext.startActivity(in);
            } else {
                Intent intent = null;
                if (token != null && !token.equals("") && userInfo != null && MyApp.getInstance().getUserInfo() != null && (userInfo.getId() == MyApp.getInstance().getUserInfo().getId())) {//老师点击
                    intent = new Intent(mContext, CourseDetailActivity.class);
                    intent.putExtra("courseid", "" + courseInfo.getId());
                } else if (userInfo != null) {
                    intent = new Intent(mContext, CourseDetailStudentActivity.class);
                    intent.putExtra("tid", "" + userInfo.getId());
                    intent.putExtra("courseid", "" + courseInfo.getId());
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * what = 0 marks playback start and obj carries the playing row position as an Integer.
     */
    private void sendMsg() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = indexPostion;
        mHandler.sendMessage(msg);
    }

    /**
     * Collects every media URL of the entry, in order, and opens the viewer at childposition along
     * with the created value.
     */
    private void openBigPhotos(int position, int childposition) {
        Log.e("dev_b", "position:" + position + "childposition:" + childposition);
        timelineLists.get(position).getMedias().get(childposition).getMediaUrl();
        List<String> listpic = new ArrayList<String>();
        PhotoInfo photoInfo = timelineLists.get(position);
        for (int i = 0; i < photoInfo.getMedias().size(); i++) {
            listpic.add(photoInfo.getMedias().get(i).getMediaUrl());
        }
        Intent intent = new Intent(mContext, BigphotoActivity.class);
        intent.putStringArrayListExtra("listpic", (ArrayList<String>) listpic);
        intent.putExtra("creattime", timelineLists.get(position).getCreated());// 图片创建时间
        intent.putExtra("position", childposition);// 图片数组标记
        mContext.startActivity(intent);
    }

// 点赞
    private void Favor(final int pos, final boolean bl, String timelineId, final TextView textview) {
        if (!bl) {// 添加点赞
            XHttpsClient.getInstance(mContext).doPost(HttpAction.timelineAddFavor(token, timelineId), new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
                @Override
                    public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) obj;
                    // On this add path bl is false, so the entry is marked liked and shows the
                    // filled icon.
                    if (bl) {
                        timelineLists.get(pos).setFavour(false);
                        textview.setCompoundDrawablePadding(20);
                        textview.setCompoundDrawables(unFavourDrawable, null, null, null);
                    } else {
                        timelineLists.get(pos).setFavour(true);
                        textview.setCompoundDrawablePadding(20);
                        textview.setCompoundDrawables(favourDrawable, null, null, null);
                    }
                    // The server's list length replaces the local count, e.g. three entries
                    // returned set the text to "3".
                    if ((favourResultInfo.getData() != null) && (favourResultInfo.getData().size() != 0)) {
                        textview.setText("" + favourResultInfo.getData().size());
                        timelineLists.get(pos).setLikeCount(favourResultInfo.getData().size());
                    } else {
                        textview.setText("0");
                        timelineLists.get(pos).setLikeCount(0);
                    }
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        } else {
            XHttpsClient.getInstance(mContext).doPost(HttpAction.timelineDelFavor(token, timelineId), new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) obj;
                    // On this remove path bl is true, so the entry is marked not liked and shows
                    // the empty icon.
                    if (bl) {
                        timelineLists.get(pos).setFavour(false);
                        textview.setCompoundDrawablePadding(20);
                        textview.setCompoundDrawables(unFavourDrawable, null, null, null);
                    } else {
                        timelineLists.get(pos).setFavour(true);
                        textview.setCompoundDrawablePadding(20);
                        textview.setCompoundDrawables(favourDrawable, null, null, null);
                    }
                    if ((favourResultInfo.getData() != null) && (favourResultInfo.getData().size() != 0)) {
                        textview.setText("" + favourResultInfo.getData().size());
                        timelineLists.get(pos).setLikeCount(favourResultInfo.getData().size());
                    } else {
                        textview.setText("0");
                        timelineLists.get(pos).setLikeCount(0);
                    }
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        }
    }

    //分享
    private void share(int pos) {
        // The share title uses the first non-empty of name, nick or a masked mobile number; the
        // mobile must have at least 11 characters, keeping characters 0 to 2 and 7 to 10 around
        // "***".
        UserInfo userInfo = timelineLists.get(pos).getUser();
        String name = "";
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
            name = userInfo.getName();
        } else if (userInfo != null && userInfo.getNick() != null && !userInfo.getNick().equals("")) {
            name = userInfo.getNick();
        } else if (userInfo != null && userInfo.getMobile() != null && !userInfo.getMobile().equals("")) {
            name = userInfo.getMobile().substring(0, 3) + "***" + userInfo.getMobile().substring(7, 11);
        }
        String content = "";
        String flag = "";
        // Type 2 shares as a course with its title as content; other types share as a post with
        // its text.
        if (timelineLists.get(pos).getType() == 2) {
            flag = "course";
            name = "分享" + name + "的课程";
            if (timelineLists.get(pos).getCourse() != null && timelineLists.get(pos).getCourse().getTitle() != null) {
                content = "给你推荐一节课：" + timelineLists.get(pos).getCourse().getTitle();
            }
        } else {
            flag = "dynamic";
            if (timelineLists.get(pos).getTxt() != null && !timelineLists.get(pos).getTxt().equals("")) {
                content = timelineLists.get(pos).getTxt();
            }
            name = "分享" + name + "的动态";
        }
        List<MediaInfo> medias = timelineLists.get(pos).getMedias();
        String firstPicUrl = null;
        // The first media supplies the thumbnail: type "1" uses its URL, type "2" uses its picture
        // URL, and either fills in default content when the text is empty.
        if (medias != null && medias.size() >= 1 && medias.get(0).getMediaUrl() != null && !medias.get(0).getMediaUrl().equals("")) {//第一个缩略图
            if (medias.get(0).getMediaType().equals("1")) {
                firstPicUrl = medias.get(0).getMediaUrl();
                if (content == null || content.equals("")) {
                    content = "分享图片动态";
                }
            } else if (medias.get(0).getMediaType().equals("2")) {
                firstPicUrl = medias.get(0).getPicUrl();
                if (content == null || content.equals("")) {
                    content = "分享视频动态";
                }
            }
        }
        // Passes title, content, share URL, thumbnail and kind to the share dialog, then reports a
        // "shared" event to the Umeng analytics SDK.
        UmengShareDialog umengShareDialog = new UmengShareDialog(mContext, name, content, timelineLists.get(pos).getShareUrl(), firstPicUrl, flag);
        MobclickAgent.onEvent(mContext, "shared");
    }

}
