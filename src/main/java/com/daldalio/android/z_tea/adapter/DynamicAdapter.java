/*
 * Binds a list of timeline posts to rows, one row per PhotoInfo, and routes every tap back into
 * the adapter. getView fills the holder's text and avatar views, shows either a single media item
 * through ViewUtils.delVideo or a grid of up to nine thumbnails, and gives each clickable view a
 * MyOnClick that carries the row position. The fields indexPostion, isPlaying and pingLunIndex are
 * shared by rendering, click handling and the video callback: indexPostion marks the row whose
 * inline video is playing, and pingLunIndex marks the row whose detail or comment screen was
 * opened last. Likes, deletes and shares go through XHttpsClient and then update the list, the
 * tapped view, an EventBus event or the host Handler.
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
import com.daldalio.android.eventbus.MyEventBusForTeacherZoneTimeline;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 动态列表适配器
 */


public class DynamicAdapter extends BaseAdapter {
    private Context mContext;
    private Handler mHandler;
    /**
     * The constructor replaces this list with the caller's own list, so both share it, and a
     * removal in removeTimeline also changes the caller's list.
     */
    private List<PhotoInfo> timelineLists = new ArrayList<PhotoInfo>();
    /**
     * Read once in the constructor. Every like, unlike and delete request uses it, and an empty
     * value makes the comment and like taps open LoginWindow instead.
     */
    private String token;
    private String fromWhere;
    /**
     * Gap in pixels that setLayoutParams puts between grid cells in the same row, also subtracted
     * twice when it works out the cell width.
     */
    private int horSpaces = 8;
    private Drawable unFavourDrawable;
    private Drawable favourDrawable;
    private Drawable respondDrawable;
    /**
     * True while an inline video is playing. The comment, photo and row taps check it so that they
     * stop playback before they leave the list.
     */
    private boolean isPlaying;
    /**
     * Position of the row whose video is playing, or -1 for none. getView passes it to
     * ViewUtils.delVideo, and sendMsg sends it to the host Handler.
     */
    private int indexPostion = -1;
    /**
     * Row position recorded when a comment or detail screen is opened, so that updateCommentSize
     * and updateFavor know which post to change when that screen reports back. While it is still
     * -1, both methods do nothing.
     */
    private int pingLunIndex = -1;
    private int maxLines = 5;

    public DynamicAdapter(Context mContext, List<PhotoInfo> beans, Handler mHandler, String type) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.timelineLists = beans;
        this.fromWhere = type;
        this.token = PreferenceUtils.getPrefString(mContext, "token", "");
        // The three icons get explicit bounds here because TextView.setCompoundDrawables draws
        // only within a drawable's bounds, and Favor later uses that call to swap the like icon.
        unFavourDrawable = mContext.getResources().getDrawable(R.drawable.unfavour_icon);
        unFavourDrawable.setBounds(0, 0, unFavourDrawable.getMinimumWidth(), unFavourDrawable.getMinimumHeight()); //设置边界
        favourDrawable = mContext.getResources().getDrawable(R.drawable.favour_icon);
        favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight()); //设置边界
        respondDrawable = mContext.getResources().getDrawable(R.drawable.respond_icon);
        respondDrawable.setBounds(0, 0, respondDrawable.getMinimumWidth(), respondDrawable.getMinimumHeight()); //设置边界
    }

    /**
     * Clears the playing row and releases the shared MediaHelp player. The next bind then shows no
     * row as playing.
     */
    public void refreshVideo() {
        indexPostion = -1;
        isPlaying = false;
        MediaHelp.release();
    }

    /**
     * 更新评论数
     *
     * @param commentSize
     */
    public void updateCommentSize(int commentSize) {
        // Uses the position stored when the comment or detail screen was opened, not a position
        // passed in, so it must follow a tap that set pingLunIndex.
        if (pingLunIndex != -1) {
            timelineLists.get(pingLunIndex).setCommentCount(commentSize);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新赞
     *
     * @param isFavor
     */
    public void updateFavor(boolean isFavor) {
        // Changes the stored row's like flag and count together. When a like is removed, the count
        // is lowered only if it is above zero, so it stays at zero or above, for example 0 stays 0
        // and 4 becomes 3.
        if (pingLunIndex != -1) {
            timelineLists.get(pingLunIndex).setFavour(isFavor);
            if (isFavor) {
                timelineLists.get(pingLunIndex).setLikeCount(timelineLists.get(pingLunIndex).getLikeCount() + 1);
            } else {
                if (timelineLists.get(pingLunIndex).getLikeCount() > 0) {
                    timelineLists.get(pingLunIndex).setLikeCount(timelineLists.get(pingLunIndex).getLikeCount() - 1);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * View holder kept in each row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class FamilyTypeHolder {
        public SimpleDraweeView ima_photo; //用户头像
        public TextView txt_time; //时间
        public TextView txt_name; //名字
        public TextView txt_content; //内容
        public TextView txt_show_all; //显示全部
        public TextView txt_delete; //是否可删除
        public ImageView ima_big; //大图
        public ImageView ima_video_bg;
        public ImageView mPlayBtnView;
        public ImageView ima_one;
        public ImageView ima_two;
        public ImageView ima_three;
        public ImageView ima_four;
        public ImageView ima_five;
        public ImageView ima_six;
        public ImageView ima_seven;
        public ImageView ima_eight;
        public ImageView ima_nine;
        public TextView txt_zan;
        public TextView txt_share;
        public TextView txt_pinglun;
        public RelativeLayout rela_pic; //图片布局
        public LinearLayout linar_one;
        public LinearLayout linar_two;
        public LinearLayout linar_three;
        public RelativeLayout rela_video;
        public RelativeLayout rela_parent;
        private VideoSuperplayer mVideoViewLayout;
        private List<ImageView> mViews;

        /**
         * Puts the nine grid images into mViews in reading order, so index i is cell i of a
         * three-by-three grid. setLayoutParams uses this order to pick margins, and getView uses
         * it to fill cells from the media list.
         */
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
     * Sizes one grid cell as a square a third of the window width, after removing 18dp of padding
     * and two gaps. For example, on a 1080px window where 18dp is 54px, each side is (1080 - 54 -
     * 16) / 3 = 336px. Indexes 1, 2, 4, 5, 7 and 8 are the second and third cells of each row and
     * get a left margin of horSpaces, while the first cell of each row gets none.
     */
    private void setLayoutParams(ImageView imageView, int index) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int padding_Wid = GennerUtils.dip2px(mContext, 18.0F);
        // Integer division drops the remainder, so three cells plus two gaps can fall up to 2px
        // short of the available width.
        lp.width = ((MyApp.getInstance().getWindowWid() - padding_Wid - horSpaces * 2) / 3);
        lp.height = ((MyApp.getInstance().getWindowWid() - padding_Wid - horSpaces * 2) / 3);
        if (index == 1 || index == 2 || index == 4 || index == 5 || index == 7 || index == 8) {
            lp.setMargins(horSpaces, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        imageView.setLayoutParams(lp);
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
        final FamilyTypeHolder holder;
        // Inflates and sizes the cells only for a new row view. Reused views keep the layout
        // params set here, so the sizing runs once per view, not once per bind.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_list_item, null);
            holder.ima_photo = (SimpleDraweeView) convertView.findViewById(R.id.ima_photo);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_show_all = (TextView) convertView.findViewById(R.id.txt_show_all);
            holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
            holder.txt_zan = (TextView) convertView.findViewById(R.id.txt_zan);
            holder.txt_share = (TextView) convertView.findViewById(R.id.txt_share);
            holder.txt_pinglun = (TextView) convertView.findViewById(R.id.txt_pinglun);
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
            holder.rela_pic = (RelativeLayout) convertView.findViewById(R.id.rela_pic);
            holder.linar_one = (LinearLayout) convertView.findViewById(R.id.linear_one);
            holder.linar_two = (LinearLayout) convertView.findViewById(R.id.linear_two);
            holder.linar_three = (LinearLayout) convertView.findViewById(R.id.linear_three);
            holder.rela_video = (RelativeLayout) convertView.findViewById(R.id.rela_video);
            holder.rela_parent = (RelativeLayout) convertView.findViewById(R.id.rela_parent);
            holder.ima_video_bg = (ImageView) convertView.findViewById(R.id.ima_video_bg);
            holder.mPlayBtnView = (ImageView) convertView.findViewById(R.id.ima_play_video);
            holder.mVideoViewLayout = (VideoSuperplayer) convertView.findViewById(R.id.video);

            holder.addView();
            if ((holder.mViews != null) && (holder.mViews.size() >= 1)) {
                for (int i = 0; i < holder.mViews.size(); i++) {
                    setLayoutParams(holder.mViews.get(i), i);   //设置LayouParams
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        final UserInfo userInfo = timelineLists.get(position).getUser();
        // The creation time is parsed as epoch milliseconds and shown relative to the current
        // time. A null or empty value clears the text so that a reused row does not keep the
        // previous post's time.
        if (timelineLists.get(position).getCreated() != null && !timelineLists.get(position).getCreated().equals("")) {
            holder.txt_time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(timelineLists.get(position).getCreated())));
        } else {
            holder.txt_time.setText("");
        }
        ViewUtils.setUserAvatar(userInfo, holder.ima_photo);
        delTextDelete(userInfo, holder.txt_delete);
        ViewUtils.setUserName(userInfo, holder.txt_name);

        ViewUtils.delFavorAndComment(mContext, timelineLists.get(position), holder.txt_zan, holder.txt_pinglun);
        ViewUtils.delContent(timelineLists.get(position), holder.txt_content, holder.txt_show_all);
        List<MediaInfo> medias = timelineLists.get(position).getMedias();
        // Every media container is hidden first because row views are reused. Each branch below
        // then shows only what this post needs.
        holder.rela_video.setVisibility(View.GONE);
        holder.linar_one.setVisibility(View.GONE);
        holder.linar_two.setVisibility(View.GONE);
        holder.linar_three.setVisibility(View.GONE);
        holder.ima_big.setVisibility(View.GONE);

        if ((medias != null) && (medias.size() >= 1)) {
            holder.ima_big.setVisibility(View.GONE);
            for (int i = 0; i < holder.mViews.size(); i++) {
                holder.mViews.get(i).setVisibility(View.GONE);
            }
            // A single media item is handed to ViewUtils.delVideo together with indexPostion and
            // the position, so that helper decides whether the row shows the inline player, a
            // video cover or one large image.
            if (medias.size() == 1) {
                ViewUtils.delVideo(indexPostion,
                        mContext,
                        medias.get(0),
                        holder.mVideoViewLayout,
                        position,
                        holder.ima_video_bg,
                        holder.ima_big,
                        holder.linar_one,
                        holder.rela_video);
            } else {
                if ((holder.mViews != null) && (holder.mViews.size() > 1)) {
                    // Chooses how many grid rows to show from the media count. Up to 3 items show
                    // one row, 4 to 6 show two rows, and 7 or more show all three. Only the first
                    // medias.size() cells are then made visible.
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
                        final ImageView imageView = holder.mViews.get(i);
                        imageView.setVisibility(View.VISIBLE);
                        // Shows a placeholder until the image loads, fetches a 30%-size thumbnail
                        // first, and decodes the image at 150x150 to keep grid memory low.
                        Glide.with(mContext)
                                .load(medias.get(i).getMediaUrl())
                                .placeholder(R.drawable.photolistdefault)
                                .thumbnail(0.3f)
                                .override(150, 150)
                                .into(imageView);
                    }
                }
            }
            // Each image gets a listener that carries its grid index, so openBigPhotos opens on
            // the tapped picture. The large image and the first cell both map to index 0.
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
            // Only the play button uses the constructor that takes the player views, because only
            // the ima_play_video case in onClick needs them.
            holder.mPlayBtnView.setOnClickListener(new MyOnClick(position, holder.mPlayBtnView, holder.mVideoViewLayout));

        }
        // These listeners are replaced on every bind so that they always carry the current
        // position of the reused row view. Only the like view uses the constructor that keeps a
        // TextView, because Favor updates that view directly.
        holder.txt_pinglun.setOnClickListener(new MyOnClick(position, 0));
        holder.txt_zan.setOnClickListener(new MyOnClick(position, holder.txt_zan));
        holder.txt_share.setOnClickListener(new MyOnClick(position, 0));
        holder.txt_delete.setOnClickListener(new MyOnClick(position, 0));
        holder.rela_parent.setOnClickListener(new MyOnClick(position, 0));
        return convertView;
    }

    /**
     * 显示发布者是时 显示删除按钮 可进行删除动态操作
     *
     * @param userInfo
     * @param txt_delete
     */
    private void delTextDelete(UserInfo userInfo, TextView txt_delete) {
        // User ids are compared as strings, so numeric and string ids with the same digits count
        // as equal. The delete button shows only when the viewer wrote the post, a Handler exists
        // to receive the removal result, and the adapter was not built with the type "zone".
        if ((userInfo != null) && (MyApp.getInstance().getUserInfo() != null)
                && ("" + MyApp.getInstance().getUserInfo().getId()).equals("" + userInfo.getId())) {
            if (mHandler != null) {
                if ((fromWhere != null) && (fromWhere.equals("zone"))) {
                    txt_delete.setVisibility(View.GONE);
                } else {
                    txt_delete.setVisibility(View.VISIBLE);
                }
            } else {
                txt_delete.setVisibility(View.GONE);
            }
        } else {
            txt_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Sends message 0 with the playing row's position to the host, if a Handler was given. The
     * play-button case calls it right after it sets indexPostion.
     */
    private void sendMsg() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = indexPostion;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 删除动态
     *
     * @param pos
     */
    private void deleteTimeline(final int pos) {
        // The request is sent only when the confirm dialog reports true. pos is the position
        // captured when the row was bound.
        Dialog_Comment.showDialog(mContext, "提示", "确认删除这条动态吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean argBoolean) {
                if (argBoolean) {
                    removeTimeline(token, timelineLists.get(pos).getId(), pos);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param pos
     */
    private void Favor(final int pos, final boolean isFavour, String timelineId, final TextView textView) {
        // isFavour is the post's current state, so false sends the like request and true sends the
        // unlike request. In each callback the isFavour check therefore always takes one branch:
        // adding a like always marks the post as liked, and removing one always marks it as not
        // liked.
        if (!isFavour) {
            XHttpsClient.getInstance(mContext).doPost(HttpAction.timelineAddFavor(token, timelineId), new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
                @Override
                public void OnDataSuccess(Object data) {
                    super.OnDataSuccess(data);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) data;
                    if (isFavour) {
                        timelineLists.get(pos).setFavour(false);
                        textView.setCompoundDrawablePadding(20);
                        textView.setCompoundDrawables(unFavourDrawable, null, null, null);//设置左图标
                    } else {
                        timelineLists.get(pos).setFavour(true);
                        textView.setCompoundDrawablePadding(20);
                        textView.setCompoundDrawables(favourDrawable, null, null, null);//设置左图标
                    }
                    // The like count is taken from the size of the server's returned list, not
                    // adjusted locally. For example, three entries set both the model and the text
                    // to 3, and a null or empty list sets both to 0.
                    if (favourResultInfo.getData() == null) {
                        timelineLists.get(pos).setLikeCount(0);
                        textView.setText("0");
                    } else {
                        if (favourResultInfo.getData().size() != 0) {
                            timelineLists.get(pos).setLikeCount(favourResultInfo.getData().size());
                            textView.setText("" + favourResultInfo.getData().size());
                        } else {
                            timelineLists.get(pos).setLikeCount(0);
                            textView.setText("0");
                        }
                    }
                    // Posts "update" on the default EventBus so that other screens showing the
                    // timeline can refresh after a like changes.
                    EventBus.getDefault().post(new MyEventBusForTeacherZoneTimeline("update"));
                }

                @Override
                public void OnDataFail(String message) {
                    super.OnDataFail(message);
                }
            });
        } else { //取消赞
            // Unlike branch. It sets the icon and count the same way as the like branch, but the
            // post is set to not liked.
            XHttpsClient.getInstance(mContext).doPost(HttpAction.timelineDelFavor(token, timelineId), new MyRequestCallBack(mContext, RequestType.FAVOR, false) {
                @Override
                public void OnDataSuccess(Object data) {
                    super.OnDataSuccess(data);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) data;
                    if (isFavour) {
                        timelineLists.get(pos).setFavour(false);
                        textView.setCompoundDrawablePadding(20);
                        textView.setCompoundDrawables(unFavourDrawable, null, null, null);//设置左图标
                    } else {
                        timelineLists.get(pos).setFavour(true);
                        textView.setCompoundDrawablePadding(20);
                        textView.setCompoundDrawables(favourDrawable, null, null, null);//设置左图标
                    }
                    if (favourResultInfo.getData() == null) {
                        timelineLists.get(pos).setLikeCount(0);
                        textView.setText("0");
                    } else {
                        if (favourResultInfo.getData().size() != 0) {
                            timelineLists.get(pos).setLikeCount(favourResultInfo.getData().size());
                            textView.setText("" + favourResultInfo.getData().size());
                        } else {
                            timelineLists.get(pos).setLikeCount(0);
                            textView.setText("0");
                        }
                    }
                    EventBus.getDefault().post(new MyEventBusForTeacherZoneTimeline("update"));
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
     */
    private void share(int pos) {
        // Builds the share title from the author's name, then the nickname, then the masked mobile
        // number, using the first of these that is present. With no user or none of these values,
        // the title stays empty.
        List<MediaInfo> medias = timelineLists.get(pos).getMedias();
        UserInfo userInfo = timelineLists.get(pos).getUser();
        String title = "";// 分享标题
        String content = "";// 内容
        String shareUrl = timelineLists.get(pos).getShareUrl();//分享地址
        if ((timelineLists.get(pos).getTxt() != null) && !(timelineLists.get(pos).getTxt().equals(""))) {
            content = timelineLists.get(pos).getTxt();
        }
        if ((userInfo != null) && (userInfo.getName() != null) && !userInfo.getName().equals("")) {
            title = "分享" + userInfo.getName() + "的动态";
        } else if ((userInfo != null) && (userInfo.getNick() != null) && !userInfo.getNick().equals("")) {
            title = "分享" + userInfo.getNick() + "的动态";
        } else if ((userInfo != null) && (userInfo.getMobile() != null)) {//隐藏手机号码中间四位
            title = "分享" + userInfo.getMobile().substring(0, 3) + "***" + userInfo.getMobile().substring(7, 11) + "的动态";
        }
        String firstPicUrl = null;
        // The first media item sets the share picture. Type "1" uses its media URL and type "2"
        // uses its separate picture URL. When the post has no text, a fixed content string for
        // that type is used.
        if ((medias != null) && (medias.size() >= 1) && (medias.get(0).getMediaUrl() != null) && !medias.get(0).getMediaUrl().equals("")) {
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
        Log.e("zjun", "shareUrl:" + shareUrl);
        Log.e("zjun", "firstPicUrl:" + firstPicUrl);
        Log.e("zjun", "title:" + title);
        Log.e("zjun", "content:" + content);
        // The share UI is built inside the UmengShareDialog constructor, so the new instance is
        // not kept. The "shared" analytics event is then logged through MobclickAgent.
        new UmengShareDialog(mContext, title, content, shareUrl, firstPicUrl, "dynamic");
        MobclickAgent.onEvent(mContext, "shared");
    }

    /**
     * 查看大图 并展示多图
     */
    private void openBigPhotos(int position, int childposition) {
        Log.e("zjc", "position:" + position + "childposition:" + childposition);
        timelineLists.get(position).getMedias().get(childposition).getMediaUrl();
        // Every media URL of the post is passed along, with the tapped index as "position", so
        // BigphotoActivity gets the whole set and opens on the picture that was tapped.
        List<String> listpic = new ArrayList<String>();
        PhotoInfo photoInfo = timelineLists.get(position);
        for (int i = 0; i < photoInfo.getMedias().size(); i++) { //添加所有图片
            listpic.add(photoInfo.getMedias().get(i).getMediaUrl());
        }
        Intent intent = new Intent(mContext, BigphotoActivity.class);
        intent.putStringArrayListExtra("listpic", (ArrayList<String>) listpic);
        intent.putExtra("creattime", timelineLists.get(position).getCreated());
        intent.putExtra("position", childposition);
        mContext.startActivity(intent);
    }

    /**
     * 删除课程动态
     */
    private void removeTimeline(String token, String id, final int pos) {
        // On success the row is removed from the shared list. If the list is then empty, the host
        // gets message 1. Otherwise it gets message -1 and the list is redrawn.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.timelineremove(token, id), new MyRequestCallBack(mContext, RequestType.REMOVEMEDIA, false) {
            @Override
            public void OnDataSuccess(Object data) {
                super.OnDataSuccess(data);
                timelineLists.remove(pos);
                if (timelineLists.size() == 0) { //列表删除为0
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    /**
     * Receives events from one inline player and keeps the play button, the player and the URL of
     * the row that started playback.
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

        /**
         * Acts only while the Activity is in portrait. It passes the current playback position to
         * VideoUtils.playVideo so playback goes on from the same point, then closes the inline
         * player and clears the playing state. mContext must be an Activity for the cast to work.
         */
        @Override
        public void onSwitchPageType() {
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                int position = mSuperVideoPlayer.getCurrentPosition();
                VideoUtils.playVideo(videoUrl, mContext, position);
                mSuperVideoPlayer.close();
                isPlaying = false;
                indexPostion = -1;
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Closing by user action and finishing playback both end here. Clearing isPlaying and
         * indexPostion stops later binds from treating the row as playing, and showing the play
         * button with the player hidden puts the row back to its idle look.
         */
        private void closeVideo() {
            Log.e("zjun", "close");
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps for every clickable view in a row and picks the action by view id, so one class
     * serves all of them. Each constructor fills only the fields its view's case reads.
     */
    public class MyOnClick implements View.OnClickListener {
        int pos;
        VideoSuperplayer mSuperVideoPlayer;
        ImageView mPlayBtnView;
        int childPositon;
        TextView textView;

        public MyOnClick(int pos, ImageView mPlayBtnView, VideoSuperplayer mSuperVideoPlayer) {
            this.mSuperVideoPlayer = mSuperVideoPlayer;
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
                    // A playing video is stopped and the list redrawn before leaving. A post with
                    // comments opens the detail screen with isClickPingLun set to true. A post
                    // with no comments opens the comment screen directly, but only when logged in.
                    // Both paths record pingLunIndex so the count can be updated later.
                    if (isPlaying) { //播放视频暂停操作
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    if (timelineLists.get(pos).getCommentCount() != 0) {
                        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
                        intent.putExtra("timelineId", timelineLists.get(pos).getId());
                        intent.putExtra("from", "dynamicAdapter");
                        pingLunIndex = pos;
                        intent.putExtra("isClickPingLun", true);
                        mContext.startActivity(intent);
                    } else {
                        if ((token != null) && !token.equals("")) {
                            Intent intentPingLun = new Intent(mContext, PingLunDynamicActivity.class);
                            intentPingLun.putExtra("from", "dynamicAdapter");
                            intentPingLun.putExtra("timelineId", timelineLists.get(pos).getId());
                            pingLunIndex = pos;
                            mContext.startActivity(intentPingLun);
                        } else {
                            new LoginWindow(mContext);
                        }
                    }
                    break;
                case R.id.txt_zan:
                    // Sends the post's current like state, so Favor picks like or unlike, and the
                    // TextView given to the constructor, which the callback updates.
                    if ((token != null) && !token.equals("")) {
                        Favor(pos, timelineLists.get(pos).isFavour(), timelineLists.get(pos).getId(), textView);
                    } else {
                        new LoginWindow(mContext);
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
                    if (isPlaying) { //播放视频暂停操作
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    openBigPhotos(pos, childPositon);
                    break;
                // Opens the detail screen for the whole row, after stopping any playing video, and
                // records pingLunIndex so updateFavor and updateCommentSize can change this post
                // when that screen reports back.
                case R.id.rela_parent:
                    if (isPlaying) { //播放视频暂停操作
                        MediaHelp.release();
                        indexPostion = -1;
                        isPlaying = false;
                        notifyDataSetChanged();
                    }
                    Intent inten = new Intent(mContext, DynamicDetailActivity.class);
                    inten.putExtra("from", "dynamicAdapter");
                    pingLunIndex = pos;
                    inten.putExtra("timelineId", timelineLists.get(pos).getId());
                    mContext.startActivity(inten);
                    break;
                case R.id.ima_play_video:
                    // Releases any video already playing before this row becomes the playing row.
                    // The final notifyDataSetChanged redraws every row, so each row passes the new
                    // indexPostion to ViewUtils.delVideo again.
                    MediaHelp.release();
                    indexPostion = pos;
                    isPlaying = true;
                    sendMsg();
                    mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), timelineLists.get(pos).getMedias().get(0).getMediaUrl(), 0, false);
                    mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, timelineLists.get(pos).getMedias().get(0).getMediaUrl()));
                    notifyDataSetChanged();
                    break;
            }
        }
    }

}
