/*
 * Shows one timeline post in detail: a list header with the author, text, media (one image, one
 * video or an image grid) or a linked course, and a strip of likers, followed by paged comments.
 * Loading runs loadData, then getLoad(current), then the network callback. Page one goes through
 * setData, which fills the header and calls setListview; later pages go straight to setListview to
 * be appended. Paging state is shared by current, typeStr, isHaveTimeline and firstTimelineCount,
 * and setDefaultValues must reset it before any reload from page one. Like, delete and report
 * actions post to the server. Like and delete broadcast EventBus events on success, picked by the
 * "from" extra for like, so other screens can refresh.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.FavourInfo;
import com.daldalio.android.bean.FavourResultInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.TimeLineDetalResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.eventbus.MyEventBusForTeacherZoneTimeline;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.DynamicDetailAdapter;
import com.daldalio.android.z_tea.adapter.DynamicDetailRecyclerAdapter;
import com.daldalio.android.z_tea.adapter.PhotoListGridAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCloseVideo;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamicCommentSizes;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRemindDeleteComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherZoneCommentSizes;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActive;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateAttentionComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateDiscoverComment;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.utils.VideoUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.MyGridView;
import com.daldalio.android.z_tea.view.snapscrollview.SpaceItemDecoration;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.daldalio.android.z_tea.view.video.VideoSuperplayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every clickable view registered in initListener goes through the single onClick below, which
 * switches on the view id.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout mRefreshableView;
    /**
     * Like and not-liked icons for txt_zan. Their bounds are set once in initVariable because
     * setCompoundDrawables draws a drawable at its existing bounds, and without them the icon
     * would have no size.
     */
    private Drawable favourDrawable, unFavourDrawable;
    private TextView txt_zan, txt_attention, txt_report, txt_pinglun, txt_share,
            txt_name, txt_time, txt_content, txt_zan_num, txt_coursename, txt_check_zan_person, txt_identity;
    private DynamicDetailAdapter adapter;
    private ImageView ima_big, back;
    private ListView listview;
    private MyGridView gridview;
    private RecyclerView recycler;
    private DynamicDetailRecyclerAdapter adapter_recycler;
    private SimpleDraweeView ima_photo;
    private View headView;
    /**
     * Users who liked the post. It is cleared and refilled in place rather than reassigned, and
     * Favor notifies adapter_recycler, which was built with this same list object.
     */
    private List<FavourInfo> listFavours = new ArrayList<FavourInfo>();
    private boolean isFavor = false;
    /**
     * timelineId and from come from the launching Intent and token from preferences. userId is the
     * author's id as a string, and videoUrl is the single video media URL kept for playback.
     */
    private String timelineId, token, from,  userId, videoUrl;

    /**
     * current is the 1-based comment page to request. typeStr "1" means the next page-one result
     * replaces the adapter, and "2" means the next result is appended to it.
     */
    private int current = 1;
    private String typeStr = "1";
    private List<CommentInfo> commentInfos = new ArrayList<>();
    private AlertDialog reportDialog, startReportDialog;
    /**
     * Raw counts from onScroll: photoTotalCount is the total row count including header and
     * footer, and photoLastCount is the index just past the last visible row. The two are equal
     * exactly when the bottom row is on screen.
     */
    private int photoTotalCount, photoLastCount;
    private View loadingView;
    /**
     * Size of the first non-empty comment page, or -1 until one arrives. A later page shorter than
     * this is taken as the last one, so with 10 comments on page one, a page of 4 stops further
     * loads.
     */
    private int firstTimelineCount = -1;
    /**
     * isPlaying tracks the inline header video. watiing is true during the one-second delay of a
     * pull-to-refresh, so load-more does not start in between.
     */
    private boolean isPlaying, watiing;
    /**
     * Whether more comment pages may exist. Once false, scrolling to the bottom only removes the
     * footer and, once per refresh, shows a toast.
     */
    private boolean isHaveTimeline = true;
    /**
     * isNeed is true until the first setData call, so the recycler's item decoration is added only
     * once; it is also passed to MyRequestCallBack in getLoad. isNeedTS lets the no-more-comments
     * toast appear only once until the next pull-to-refresh.
     */
    private boolean isNeed = true, isNeedTS = true;
    /**
     * Share dialog inputs, all filled by setData from the post type and media. They remain null if
     * the user shares before the first load finishes.
     */
    private String shareContent, shareTitle, firstPicUrl, shareUrl, flag;
    private RelativeLayout rela_video;
    private ImageView ima_video_bg;
    private ImageView ima_play_video;
    private CourseInfo course;
    private Handler mHandler;
    /**
     * Total comment count reported by the server, passed to DynamicDetailAdapter when page one has
     * comments.
     */
    private int commentCount;
    private VideoSuperplayer mSuperVideoPlayer;
    /**
     * When true, a fresh load scrolls the list to position 1, the first row after the header, so
     * the user lands on the comments.
     */
    private boolean isClickPingLun;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initVariable() {
        // Each icon is sized to its minimum width and height before use.
        unFavourDrawable = getResources().getDrawable(R.drawable.unfavour_icon1);
        unFavourDrawable.setBounds(0, 0, unFavourDrawable.getMinimumWidth(), unFavourDrawable.getMinimumHeight());
        favourDrawable = getResources().getDrawable(R.drawable.favour_icon1);
        favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());

        // Message what == 1 reloads everything from page one. The handler is handed to each
        // DynamicDetailAdapter in setListview, which is the only place it leaves this class.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // 重新加载数据
                    setDefaultValues();
                    loadData();
                }
            }
        };
        // Launch extras: isClickPingLun jumps to the comments after loading, timelineId picks the
        // post, and from names the opening screen for updateOutList and other branches.
        isClickPingLun = getIntent().getBooleanExtra("isClickPingLun", false);
        // An empty token means logged out; each protected action checks for null or empty and
        // opens LoginWindow instead.
        token = PreferenceUtils.getPrefString(this, "token", "");
        timelineId = getIntent().getStringExtra("timelineId");
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        txt_report = (TextView) findViewById(R.id.txt_report);
        back = (ImageView) findViewById(R.id.back);
        listview = ((ListView) findViewById(R.id.listview));
        txt_pinglun = (TextView) findViewById(R.id.txt_pinglun);
        txt_share = (TextView) findViewById(R.id.txt_share);
        txt_zan = (TextView) findViewById(R.id.txt_zan);
        // The header is inflated with no parent and added to the list as a header view, so it is
        // list position 0 and comments start at position 1.
        headView = LayoutInflater.from(this).inflate(R.layout.dynamic_detail_head, null);
        rela_video = (RelativeLayout) headView.findViewById(R.id.rela_video);
        ima_play_video = (ImageView) headView.findViewById(R.id.ima_play_video);
        ima_video_bg = (ImageView) headView.findViewById(R.id.ima_video_bg);
        txt_coursename = (TextView) headView.findViewById(R.id.txt_coursename);
        txt_identity = (TextView) headView.findViewById(R.id.txt_identity);

        mSuperVideoPlayer = (VideoSuperplayer) headView.findViewById(R.id.video);
        txt_attention = (TextView) headView.findViewById(R.id.txt_attention);
        ima_photo = (SimpleDraweeView) headView.findViewById(R.id.ima_photo);
        recycler = (RecyclerView) headView.findViewById(R.id.recycler);
        txt_name = (TextView) headView.findViewById(R.id.txt_name);
        txt_time = (TextView) headView.findViewById(R.id.txt_time);
        txt_content = (TextView) headView.findViewById(R.id.txt_content);
        txt_zan_num = (TextView) headView.findViewById(R.id.txt_zan_num);
        ima_big = (ImageView) headView.findViewById(R.id.ima_big);
        gridview = (MyGridView) headView.findViewById(R.id.gridview);
        txt_check_zan_person = (TextView) headView.findViewById(R.id.txt_check_zan_person);
        // Footer row shown while further comment pages are appended; setListview adds it and the
        // scroll listener and getLoad remove it once paging ends.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        // The header is added here, before setListview first calls setAdapter.
        listview.addHeaderView(headView);

    }

    /**
     * 设置默认属性值
     */
    private void setDefaultValues() {
        // Resets only paging state. firstTimelineCount, isNeedTS and isClickPingLun are left for
        // the caller to adjust.
        typeStr =  "1";
        isHaveTimeline = true;
        current = 1;
    }

    @Override
    protected void initListener() {
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the pull. watiing is set right after posting
                // and cleared inside the runnable. setRefreshing(false) runs as soon as loadData
                // returns, before the response arrives, because the request is asynchronous.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDefaultValues();
                        isClickPingLun = false;
                        watiing = false;
                        isNeedTS = true;
                        loadData();
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000L);
                watiing = true;
            }
        });
        back.setOnClickListener(this);
        txt_pinglun.setOnClickListener(this);
        txt_share.setOnClickListener(this);
        txt_zan.setOnClickListener(this);
        ima_play_video.setOnClickListener(this);
        txt_check_zan_person.setOnClickListener(this);
        txt_attention.setOnClickListener(this);
        txt_report.setOnClickListener(this);
        ima_photo.setOnClickListener(this);
        txt_coursename.setOnClickListener(this);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when the list goes idle with its last row
                // visible, counting the header row. It is held off while a pull-to-refresh is
                // pending (watiing).
                if (photoTotalCount == photoLastCount && scrollState == SCROLL_STATE_IDLE && !watiing) {
                    // More pages are possible, so the next page is requested in append mode. For
                    // example, after page 1 current becomes 2 and typeStr "2".
                    if (isHaveTimeline) {
                        typeStr = "2";
                        current++;
                        loadData();
                    } else {
                        // firstTimelineCount > 0 means at least one comment page was seen, so a
                        // post with no comments gets neither the toast nor footer removal.
                        if (firstTimelineCount > 0) {
                            if (isNeedTS) {
                                ToastUtil.showToast(DynamicDetailActivity.this, "没有相关的评论了");
                                isNeedTS = false;
                            }
                            if (listview.getFooterViewsCount() >= 1)
                                listview.removeFooterView(loadingView);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saved only for the idle check in onScrollStateChanged. For example, with 12 rows
                // total, first visible 5 and 7 visible, 5 + 7 = 12 and the bottom counts as
                // reached.
                photoTotalCount = totalItemCount;
                photoLastCount = firstVisibleItem + visibleItemCount;
                Log.e("devlog", "" + headView.isShown());
                // When the header has scrolled off screen, any inline playback in it is stopped
                // and the play button comes back.
                if (!headView.isShown()) {
                    // 关闭播放
                    if (isPlaying) {
                        isPlaying = false;
                        mSuperVideoPlayer.close();
                        ima_play_video.setVisibility(View.VISIBLE);
                        mSuperVideoPlayer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {
        // The page goes out as a string. getLoad's failure handler compares it with current to
        // tell whether current still refers to the page that failed.
        getLoad(current + "");
    }

    /**
     * 设置数据
     *
     * @param info
     */
    private void setData(final PhotoInfo info) {
        // Returning true consumes every touch on the content text before the view's own handling,
        // so nothing in it reacts when the post was opened from the "activeDetail" screen. The
        // listener stays for the activity's lifetime.
        if (from != null && from.equals("activeDetail")) {
            // 拦截内容区域的触摸事件
            txt_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Runs on each page-one load, so every header field is recomputed from the latest server
        // copy.
        isFavor = info.isFavour();
        listFavours.clear();
        listFavours.addAll(info.getFavours());
        commentCount = info.getCommentCount();
        // The link to the full liker list is shown only when at least one like exists.
        if (listFavours == null || listFavours.size() < 1)
            txt_check_zan_person.setVisibility(View.GONE);
        else
            txt_check_zan_person.setVisibility(View.VISIBLE);

        // A new horizontal layout manager and adapter are built on each page-one load, bound to
        // the same listFavours instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置为水平布局，

        recycler.setLayoutManager(layoutManager);// 设置布局管理器
        adapter_recycler = new DynamicDetailRecyclerAdapter(this, listFavours);
        recycler.setAdapter(adapter_recycler);
        // RecyclerView keeps every decoration added, so adding one on each reload would widen the
        // gaps each time. isNeed limits it to the first load.
        if (isNeed) {
            recycler.addItemDecoration(new SpaceItemDecoration(20));
        }
        isNeed = false;
        shareUrl = info.getShareUrl();
        userInfo = info.getUser();
        // userId is compared as a string with the logged-in user's id in onClick to choose between
        // deleting and reporting.
        if (userInfo != null)
            userId = userInfo.getId() + "";

        // The identity label is shown only when the author's type is "1".
        if (userInfo != null && "1".equals(userInfo.getType()))
            txt_identity.setVisibility(View.VISIBLE);
        else
            txt_identity.setVisibility(View.GONE);

        // 如果是自己，取消关注不显示
        if (MyApp.getInstance().getUserInfo() != null && userInfo != null && userInfo.getId() == MyApp.getInstance().getUserInfo().getId()) {
            txt_attention.setVisibility(View.GONE);
        } else {
            // 如果已经关注
            if (userInfo != null && userInfo.isFavourite()) {
                txt_attention.setVisibility(View.GONE);
            } else
                txt_attention.setVisibility(View.VISIBLE);
        }
        // Display name falls back from name to nick to a masked mobile number. If all are empty,
        // txt_name keeps its previous text and the share title uses an empty name.
        String name = "";
        if (info.getUser() != null && info.getUser().getName() != null && !info.getUser().getName().equals("")) {
            txt_name.setText(info.getUser().getName());
            name = info.getUser().getName();

        } else if (info.getUser() != null && info.getUser().getNick() != null && !info.getUser().getNick().equals("")) {
            txt_name.setText(info.getUser().getNick());
            name = info.getUser().getNick();

        } else if (info.getUser() != null && info.getUser().getMobile() != null && !info.getUser().getMobile().equals("")) {
            // Masking keeps characters 0–2 and 7–10, so "13812345678" shows as "138***5678". The
            // mobile string must be at least 11 characters long.
            txt_name.setText(info.getUser().getMobile().substring(0, 3) + "***" + info.getUser().getMobile().substring(7, 11));
            name = info.getUser().getMobile().substring(0, 3) + "***" + info.getUser().getMobile().substring(7, 11);
        }

        if (info.getUser() != null && info.getUser().getAvatar() != null && !info.getUser().getAvatar().equals("")) {
            Uri uri = Uri.parse(info.getUser().getAvatar());
            ima_photo.setImageURI(uri);
        } else {
            ima_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
        }

        if (info.getCreated() != null && !info.getCreated().equals("")) {
            // created is parsed as epoch milliseconds and passed with the current time to
            // TimeUtils.getMinutesOrDays for a relative label. Non-numeric text would make
            // parseLong throw.
            String time = TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(info.getCreated()));
            txt_time.setText(time);
        }
        // Type 1 is an ordinary post with text and media; type 2 announces a course. For any other
        // type the content, media and share fields are left as they were.
        if (info != null && info.getType() == 1) {
            shareTitle = "分享" + name + "的动态";
            flag = "dynamic";
            // shareContent takes the text even when only a tag is present, in which case it may be
            // null and the media branches below supply a default.
            if ((info.getTxt() != null && !info.getTxt().equals("")) || (info.getTag() != null && !info.getTag().equals(""))) {
                shareContent = info.getTxt();
                ViewUtils.setContent(info, txt_content);
            } else {
                txt_content.setVisibility(View.GONE);
            }
            txt_coursename.setVisibility(View.GONE);

            // Layout is chosen by media count: none hides all media views, one with a URL shows
            // either the video (type "2") or one big image (type "1"), and two or more show the
            // grid. A single media with a null URL leaves the three views unchanged.
            if (info.getMedias() == null || info.getMedias().size() == 0) {
                ima_big.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);
                rela_video.setVisibility(View.GONE);
            } else if (info.getMedias() != null && info.getMedias().size() == 1 && info.getMedias().get(0).getMediaUrl() != null) {
                if (info.getMedias().get(0).getMediaType().equals("2")) {
                    rela_video.setVisibility(View.VISIBLE);
                    ima_big.setVisibility(View.GONE);
                    // Kept for the play button and for switching to full-screen playback in
                    // MyVideoPlayCallback.
                    videoUrl = info.getMedias().get(0).getMediaUrl();

                    gridview.setVisibility(View.GONE);
                    // For a video, the shared picture is its cover picUrl rather than the video
                    // URL.
                    firstPicUrl = info.getMedias().get(0).getPicUrl();
                    if (shareContent == null || shareContent.equals("")) {
                        shareContent = "分享视频动态";
                    }
                    // Glide loads here and below run only on the main thread and are bound to the
                    // application context.
                    if (Util.isOnMainThread()) {
                        Glide.with(getApplicationContext())
                                .load(info.getMedias().get(0).getPicUrl())
                                .placeholder(R.drawable.coursedetail_default)
                                .thumbnail(0.5f)
                                .into(ima_video_bg);
                    }
                } else if (info.getMedias().get(0).getMediaType().equals("1")) {
                    rela_video.setVisibility(View.GONE);

                    ima_big.setVisibility(View.VISIBLE);
                    firstPicUrl = info.getMedias().get(0).getMediaUrl();
                    gridview.setVisibility(View.GONE);
                    // Tapping the single image opens the gallery at index 0.
                    ima_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moveBigPhoto(info.getMedias(), 0);
                        }
                    });
                    if (shareContent == null || shareContent.equals(""))
                        shareContent = "分享图片动态";
                    if (Util.isOnMainThread()) {
                        Glide.with(getApplicationContext())
                                .load(info.getMedias().get(0).getMediaUrl())
                                .fitCenter()
                                .thumbnail(0.3f)
                                .override(500, 500)
                                .into(ima_big);
                    }
                }

            } else if (info.getMedias() != null && info.getMedias().size() > 1) {
                ima_big.setVisibility(View.GONE);
                rela_video.setVisibility(View.GONE);

                gridview.setVisibility(View.VISIBLE);
                // The first media URL becomes the share picture. Tapping a grid cell reports its
                // index through MediaClick, and the gallery opens there.
                firstPicUrl = info.getMedias().get(0).getMediaUrl();
                if (shareContent == null || shareContent.equals(""))
                    shareContent = "分享图片动态";
                PhotoListGridAdapter adapter = new PhotoListGridAdapter(info.getMedias(), this);
                gridview.setAdapter(adapter);
                adapter.setMediaClick(new PhotoListGridAdapter.MediaClick() {
                    @Override
                    public void getMediaNum(int num) {
                        moveBigPhoto(info.getMedias(), num);
                    }
                });
            }

        } else if (info.getType() == 2) {
            // Course posts show fixed text instead of the post body. The share content names the
            // course only when it has a title.
            ViewUtils.setContent("我发布了新的课程", null, txt_content);
            flag = "course";
            shareTitle = "分享" + name + "的课程";

            course = info.getCourse();
            if (course != null && course.getTitle() != null)
                shareContent = "给你推荐一节课：" + course.getTitle();
            if (course != null && course.getTitle() != null && !course.getTitle().equals("")) {
                txt_coursename.setText(course.getTitle());
            }
            txt_coursename.setVisibility(View.VISIBLE);
            ima_big.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            rela_video.setVisibility(View.GONE);

        }

        // On a page-one load typeStr is "1", so setListview rebuilds the comment adapter.
        setListview(info);

        // Here the like count comes from the server's likeCount. After a like toggle, Favor sets
        // it from the returned liker list's size instead.
        txt_zan_num.setText(info.getLikeCount() + "人赞过");
        txt_zan.setCompoundDrawablePadding(20);
        if (isFavor) {
            txt_zan.setCompoundDrawables(favourDrawable, null, null, null);
        } else {
            txt_zan.setCompoundDrawables(unFavourDrawable, null, null, null);
        }
    }

    /**
     * 设置listview
     *
     * @param info
     */
    private void setListview(final PhotoInfo info) {
        // Page-one mode always builds a new adapter. With no comments, paging is switched off and
        // the adapter gets a count of 0.
        if (typeStr.equals("1")) {// 第一次加载（初始化）或者下拉刷新，设置adapter
            if (info.getComments() == null || info.getComments().size() == 0) {
                isHaveTimeline = false;
                adapter = new DynamicDetailAdapter(DynamicDetailActivity.this, info.getComments(), timelineId, 0, mHandler, from);
                listview.setAdapter(adapter);
                if (isClickPingLun) {
                    listview.setSelection(1);
                }
            } else {
                // Later pages are appended to this same list object, which the adapter was given,
                // so notifyDataSetChanged shows them.
                firstTimelineCount = info.getComments().size();
                commentInfos = info.getComments();
                adapter = new DynamicDetailAdapter(DynamicDetailActivity.this, commentInfos, timelineId, commentCount, mHandler, from);
                listview.setAdapter(adapter);
            }
            if (isClickPingLun) {
                listview.setSelection(1);
            }
        } else {// 是typeStr=2 上拉刷新，添加
            // Append mode accepts only a non-empty page on an existing adapter; otherwise paging
            // stops. The footer is added once, before the first appended page.
            if (adapter != null && info.getComments() != null && info.getComments().size() >= 1) {
                //上拉加载更多时二次验证数据有效性
                if (listview.getFooterViewsCount() < 1) {
                    listview.addFooterView(loadingView);
                }
                commentInfos.addAll(info.getComments());
                adapter.notifyDataSetChanged();
                // A page shorter than the first one marks the end: with firstTimelineCount 10, a
                // page of 3 sets isHaveTimeline false.
                if (info.getComments().size() < firstTimelineCount) {
                    isHaveTimeline = false;
                }
            } else {
                isHaveTimeline = false;
            }
        }
    }

    /**
     * Stops inline playback, then passes every media URL in order, the tapped index and that
     * media's created time to BigphotoActivity. medias must be non-empty and position within its
     * range.
     */
    private void moveBigPhoto(List<MediaInfo> medias, int position) {
        closeVideo();
        List<String> listpic = new ArrayList<String>();
        for (int i = 0; i < medias.size(); i++) {
            listpic.add(medias.get(i).getMediaUrl());
        }
        Intent intent = new Intent(DynamicDetailActivity.this, BigphotoActivity.class);
        intent.putStringArrayListExtra("listpic", (ArrayList<String>) listpic);
        intent.putExtra("creattime", medias.get(position).getCreated());
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Does nothing unless a video is playing. MyVideoPlayCallback has its own closeVideo, which
     * always closes the player and also releases MediaHelp.
     */
    public void closeVideo() {
        if (isPlaying) {
            isPlaying = false;
            mSuperVideoPlayer.close();
            ima_play_video.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the inline video when another screen posts a close event. Any exception from the
     * event or the player is caught and dropped.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForCloseVideo event) {
        try {
            if (event.isClose()) {
                closeVideo();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 请求网络请求数据
     */
    private void getLoad(String current) {

        // OnDataSuccess casts the result to TimeLineDetalResult for RequestType.TIMELINEDETAIL. It
        // reads the activity's current page at response time, not the page that was requested.
        XHttpsClient.getInstance(this).doPost(HttpAction.timelineDetail(token, timelineId, current), new MyRequestCallBack(this, RequestType.TIMELINEDETAIL, isNeed) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TimeLineDetalResult timeLineDetalResult = (TimeLineDetalResult) obj;
                if (timeLineDetalResult.getData() != null) {
                    // Page one fills the whole screen. A later page with comments is appended. A
                    // later page with no comments ends paging and removes the footer. A null data
                    // object changes nothing.
                    if (DynamicDetailActivity.this.current == 1) {
                        setData(timeLineDetalResult.getData());
                    } else if (timeLineDetalResult.getData().getComments() != null && timeLineDetalResult.getData().getComments().size() >= 1) {
                        setListview(timeLineDetalResult.getData());
                    } else {
                        isHaveTimeline = false;
                        if (listview != null && listview.getFooterViewsCount() >= 1) {
                            listview.removeFooterView(loadingView);
                        }
                    }
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // A failed later page is requested again on the next scroll to the bottom.
                if (current.equals(DynamicDetailActivity.this.current + "") && DynamicDetailActivity.this.current > 1) {
                    // Example: a request for "3" fails while current is still 3, so current drops
                    // to 2 and the next scroll to the bottom asks for 3 again. A failed page one
                    // is never decremented.
                    DynamicDetailActivity.this.current--;
                }
            }
        });
    }

    /**
     * isFavor picks the request: add a like when not liked, remove it when liked. On success the
     * likers are replaced by the server's list, the count is its size, isFavor is flipped, the
     * icon swapped, and other screens notified. On failure the error is only logged and the state
     * stays unchanged.
     */
    private void Favor() {
        if (!isFavor) {
            XHttpsClient.getInstance(this).doPost(HttpAction.timelineAddFavor(token, timelineId), new MyRequestCallBack(this, RequestType.FAVOR, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) obj;
                    listFavours.clear();
                    listFavours.addAll(favourResultInfo.getData());
                    adapter_recycler.notifyDataSetChanged();
                    Log.e("favlog_addfavor", listFavours.toString());
                    if (listFavours == null || listFavours.size() == 0)
                        txt_zan_num.setText("0人赞过");
                    else
                        txt_zan_num.setText(listFavours.size() + "人赞过");

                    if (isFavor) {
                        isFavor = false;
                        txt_zan.setCompoundDrawablePadding(20);
                        txt_zan.setCompoundDrawables(unFavourDrawable, null, null, null);
                    } else {
                        isFavor = true;
                        txt_zan.setCompoundDrawablePadding(20);
                        txt_zan.setCompoundDrawables(favourDrawable, null, null, null);
                    }
                    // true tells listeners the post is now liked.
                    updateOutList(true);
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                    Log.e("favlog_addfavor_fail", string);
                }
            });
        } else {
            XHttpsClient.getInstance(DynamicDetailActivity.this).doPost(HttpAction.timelineDelFavor(token, timelineId), new MyRequestCallBack(this, RequestType.FAVOR, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    FavourResultInfo favourResultInfo = (FavourResultInfo) obj;
                    listFavours.clear();
                    listFavours.addAll(favourResultInfo.getData());
                    Log.e("favlog_delfavor", listFavours.toString());
                    adapter_recycler.notifyDataSetChanged();

                    if (listFavours == null || listFavours.size() == 0)
                        txt_zan_num.setText("0人赞过");
                    else
                        txt_zan_num.setText(listFavours.size() + "人赞过");

                    if (isFavor) {
                        isFavor = false;
                        txt_zan.setCompoundDrawablePadding(20);
                        txt_zan.setCompoundDrawables(unFavourDrawable, null, null, null);
                    } else {
                        isFavor = true;
                        txt_zan.setCompoundDrawablePadding(20);
                        txt_zan.setCompoundDrawables(favourDrawable, null, null, null);
                    }
                    // false tells listeners the like was removed.
                    updateOutList(false);

                }

                @Override
                public void OnDataFail(String string) {
                    Log.e("favlog_delfavor_fail", string);
                    super.OnDataFail(string);
                }
            });
        }
    }

    /**
     * The opener named by "from" decides which events go out. The attention and discover lists
     * each get their own like event, and the other list gets a general update. Any other or null
     * from sends nothing. The parameter hides the field of the same name.
     */
    private void updateOutList(boolean isFavor) {
        if (from != null && from.equals("attention")) {
            EventBus.getDefault().post(new MyEventBusForUpdateAttentionComment("isFavor", isFavor));
            EventBus.getDefault().post(new MyEventBusForUpdateDiscoverComment("updateDiscover", 0));
        } else if (from != null && from.equals("discover")) {
            EventBus.getDefault().post(new MyEventBusForUpdateDiscoverComment("isFavor", isFavor));
            EventBus.getDefault().post(new MyEventBusForUpdateAttentionComment("updateAttention", 0));
        } else if (from != null && from.equals("zoneAdapter")) {
            EventBus.getDefault().post(new MyEventBusForTeacherZoneCommentSizes("isFavor", isFavor));
        } else if (from != null && from.equals("dynamicAdapter")) {
            EventBus.getDefault().post(new MyEventBusForDynamicCommentSizes("isFavor", isFavor));
        } else if (from != null && from.equals("activeDetail")) {
            EventBus.getDefault().post(new MyEventBusForUpdateActive("update"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                comeBack(this);
                break;
            case R.id.txt_report:

                // Logged-in users get the delete dialog on their own post and the report dialog
                // otherwise. Before the first load userId is null, so the report dialog opens.
                if (token == null || token.equals("")) {// 去登录
                    new LoginWindow(this);
                } else {
                    if (userId != null && MyApp.getInstance().getUserInfo() != null && (MyApp.getInstance().getUserInfo().getId() + "").equals(userId)) {
                        openDialogDeletTimeline();
                    } else {
                        openReportWindow();
                    }
                }
                break;
            case R.id.txt_pinglun:

                closeVideo();
                if (token == null || token.equals("")) {// 去登录
                    new LoginWindow(this);
                } else {
                    // Opens the comment screen with request code 1. RESULT_OK there reloads from
                    // page one and scrolls to the comments. from is passed on, or "dynamicDetail"
                    // when empty.
                    Intent intentPingLun = new Intent(this, PingLunDynamicActivity.class);
                    intentPingLun.putExtra("timelineId", timelineId);
                    intentPingLun.putExtra("isFromDetail", true);
                    if (from != null && !from.equals(""))
                        intentPingLun.putExtra("from", from);
                    else
                        intentPingLun.putExtra("from", "dynamicDetail");
                    startActivityForResult(intentPingLun, 1);
                }

                break;
            case R.id.txt_zan:
                if (token == null || token.equals("")) {// 去登录
                    new LoginWindow(this);
                } else {
                    Favor();
                }
                break;

            case R.id.txt_share:
                share();
                break;
            case R.id.ima_photo:
                // The author's page opens only once userInfo has loaded; the intent built earlier
                // is otherwise dropped.
                intent = new Intent(this, DynamaicActivity.class);
                if (userInfo != null) {
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                }
                break;
            case R.id.txt_attention:
                if (token == null || token.equals("")) {// 去登录
                    new LoginWindow(this);
                } else {
                    // Sends the request for the author's id; on success the follow button is
                    // hidden.
                    delFavourite(userId, token);
                }
                break;

            case R.id.ima_play_video:
                // Releases whatever MediaHelp holds, then plays videoUrl from position 0. The
                // callback puts the play button back when playback closes or finishes.
                MediaHelp.release();
                isPlaying = true;
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), videoUrl, 0, false);
                mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(ima_play_video, mSuperVideoPlayer));
                break;

            case R.id.txt_coursename:
                if (course != null) {
                    intent = null;
                    // Course types "2" and "3" open the live course page. Otherwise the viewer's
                    // own course opens the teacher page, and anyone else's opens the student page
                    // with the author id. With no author info and another type, nothing opens.
                    if (course.getCourseType() != null && (course.getCourseType().equals("2") || course.getCourseType().equals("3"))) {
                        intent = new Intent(this, LiveCourseDetailActivity.class);
                        intent.putExtra("courseid", "" + course.getId());
                    } else if (userInfo != null && MyApp.getInstance().getUserInfo() != null && userInfo.getId() == MyApp.getInstance().getUserInfo().getId()) {
                        intent = new Intent(this, CourseDetailActivity.class);
                        intent.putExtra("courseid", "" + course.getId());
                    } else if (userInfo != null) {
                        intent = new Intent(this, CourseDetailStudentActivity.class);
                        intent.putExtra("tid", "" + userInfo.getId());
                        intent.putExtra("courseid", "" + course.getId());
                    }
                    if (intent != null)
                        startActivity(intent);
                }
                break;

            case R.id.txt_check_zan_person:
                closeVideo();
                // The liker list reaches FavoursActivity through the application object, not
                // through Intent extras.
                MyApp.getInstance().setListFavours(listFavours);
                Intent intentFavours = new Intent(this, FavoursActivity.class);
                startActivity(intentFavours);
                break;
        }

    }

    private void delFavourite(String targetId, String token) {
        // The request is built by HttpAction.favourite for the given target id with type
        // UNFAVOURITE. Success hides the follow button and shows a toast; failure changes nothing
        // on screen.
        XHttpsClient.getInstance(this).doPost(HttpAction.favourite(targetId, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                txt_attention.setVisibility(View.GONE);
                ToastUtil.showToast(DynamicDetailActivity.this, "已关注");

            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);

            }
        });

    }

    /**
     * 分享
     */
    private void share() {
        // Uses the share fields from setData, which are still null before the first load. Each tap
        // also logs a "shared" analytics event.
        new UmengShareDialog(DynamicDetailActivity.this, shareTitle, shareContent, shareUrl, firstPicUrl, flag);
        MobclickAgent.onEvent(this, "shared");
    }


    /**
     * 打开删除动态的窗口
     */
    private void openDialogDeletTimeline() {
        // Deletion runs only when the user confirms.
        Dialog_Comment.showDialog(DynamicDetailActivity.this, "提示", "确认删除这条动态吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    deleteTimeline(token, timelineId);
                }
            }
        });
    }

    /**
     * 举报
     */
    private void openReportWindow() {

        // Reporting takes two dialogs: this one offers a single report option, and tapping it
        // dismisses this dialog and opens the category dialog.
        View mview = LayoutInflater.from(this).inflate(R.layout.report_dialog, null);
        TextView txt_report = (TextView) mview.findViewById(R.id.txt_report);
        reportDialog = new AlertDialog.Builder(this).create();
        reportDialog.setView(mview);
        reportDialog.show();

        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking isShowing makes a second tap after dismissal do nothing.
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                    startReportWindow();
                }
            }
        });
    }

    private void startReportWindow() {
        View mview = LayoutInflater.from(this).inflate(R.layout.report_content_dialog, null);
        startReportDialog = new AlertDialog.Builder(this).create();
        TextView txt_rail = (TextView) mview.findViewById(R.id.txt_rail);
        TextView txt_ad = (TextView) mview.findViewById(R.id.txt_ad);
        TextView txt_other = (TextView) mview.findViewById(R.id.txt_other);

        startReportDialog.setView(mview);
        startReportDialog.show();
        // Category codes sent: txt_rail "1", txt_ad "2", txt_other "2".
        txt_rail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upReport("1");
            }
        });
        txt_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upReport("2");
            }
        });
        txt_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upReport("2");
            }
        });

    }

    private void upReport(String type) {
        // Sends only while the category dialog is still showing and dismisses it first, so rapid
        // repeat taps send one report.
        if (startReportDialog != null && startReportDialog.isShowing()) {
            startReportDialog.dismiss();
            reportTimeline(token, timelineId, type);
        }
    }

    /**
     * 删除自己的动态
     */
    private void deleteTimeline(String token, String timelineId) {
        // On success, three update events let other lists drop the post, then this screen closes.
        // On failure the screen stays open.
        XHttpsClient.getInstance(this).doPost(HttpAction.timelineremove(token, timelineId), new MyRequestCallBack(this, RequestType.REMOVEMEDIA, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                EventBus.getDefault().post(new MyEventBusForRemindDeleteComment("update"));
                EventBus.getDefault().post(new MyEventBusForDynamic("update"));
                EventBus.getDefault().post(new MyEventBusForTeacherZoneTimeline("update"));
                finish();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);

            }
        });

    }

    /**
     * 举报动态
     *
     * @param token
     * @param timelineId
     * @param type
     */
    private void reportTimeline(String token, String timelineId, String type) {
        XHttpsClient.getInstance(this).doPost(HttpAction.reportTimeline(token, timelineId, type), new MyRequestCallBack(DynamicDetailActivity.this, RequestType.REPORTTIMELINE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // A long toast confirms the report; failure is left to MyRequestCallBack.
                Toast.makeText(DynamicDetailActivity.this, "举报成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before this screen's own handling, whatever the
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the comment screen: reload from page one and jump to the comments.
                case 1:
                    setDefaultValues();
                    isClickPingLun = true;
                    loadData();
                    break;
                case 2:
                    // Code 2 resets the inline player to idle: play button shown, player hidden.
                    isPlaying = false;
                    ima_play_video.setVisibility(View.VISIBLE);
                    mSuperVideoPlayer.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pauses Glide requests tied to this activity, only on the main thread; any exception
            // is logged.
            if (Util.isOnMainThread()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            Log.e("devlog", e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops inline playback by releasing MediaHelp and restoring the play
        // button.
        if (isPlaying) {
            isPlaying = false;
            ima_play_video.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            MediaHelp.release();
        }
    }


    /**
     * Playback callbacks for the header player. It keeps its own references to the play button and
     * player, which are the same objects as the activity's fields.
     */
    class MyVideoPlayCallback implements VideoSuperplayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperplayer mSuperVideoPlayer;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperplayer mSuperVideoPlayer) {
            this.mPlayBtnView = mPlayBtnView;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Only from portrait: the current position and videoUrl go to VideoUtils.playVideo for
            // full-screen playback, and the inline player is closed.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                int postion = mSuperVideoPlayer.getCurrentPosition();
                VideoUtils.playVideo(videoUrl, DynamicDetailActivity.this, postion);
                mSuperVideoPlayer.close();
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Always stops and releases, unlike the activity's closeVideo, which returns early when
         * isPlaying is false.
         */
        private void closeVideo() {
            isPlaying = false;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }

    }
}
