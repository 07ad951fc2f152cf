/*
 * Shows one user's profile page: a header with avatar, name, counters and follow, chat and
 * class-zone entries, followed by a paged list of that user's posts handed to DynamicAdapter. The
 * user id comes from the launching intent. A profile request fills the header through
 * setDataProfile, and a post-list request feeds getphotolist, which either builds the adapter for
 * page one or appends a later page. Paging state (typeStr, current, isHaveTimeline, isLoadFinish,
 * watiing, firstTimelineCount) is shared by the scroll listener, pull-to-refresh, handler
 * messages, event-bus handlers and activity results, and each reset path calls setDefaultValues
 * before asking for page one again. Separately, the avatar is decoded on a worker thread, scaled,
 * cropped and blurred into the header background, and the title bar's colour fades in as the list
 * scrolls.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.PhotoInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.UserInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.Urls;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.FastBlur;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.DynamicAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCloseVideo;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamicCommentSizes;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.utils.UmengShareUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as a pre-draw listener on the header image area only after the avatar bitmap is
 * decoded, so onPreDraw can crop to that area's laid-out size; it also routes clicks for back,
 * add-post, follow, chat and the class-zone entry.
 */
public class DynamaicActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener {
    // 头部
    private RelativeLayout header;
    /**
     * 返回
     */
    private ImageView ima_back;
    /**
     * 标题
     */
    private TextView txt_title;
    /**
     * 添加动态
     */
    private TextView txt_add_dynamic;
    // 列表
    private ListView listView;
    // 底部尾部
    private View footView;
    // 底部头部
    private View headView;
    private ImageView header_ima_sex;
    // 头像
    SimpleDraweeView header_ima_tea_photo;
    // 认证
    private TextView header_txt_identity;
    // 老师名字
    private TextView header_txt_name;
    // 班级名称
    private TextView txt_classname;

    /**
     * 显示时间轴
     */
    private TextView txt_no_photo;
    /**
     * 动态 数量
     */
    private TextView txt_dynamic_num;
    /**
     * 粉丝数量
     */
    private TextView txt_favours_num;
    /**
     * 关注数量
     */
    private TextView txt_attention_num;

    /**
     * Student count label, filled from the profile's student count.
     */
    private TextView txt_stu_num;
    /**
     * 联系教师
     */
    private TextView txt_chat;
    /**
     * 关注教师
     */

    private TextView txt_attetion;
    /**
     * 未关注图标
     */
    private Drawable unFavourDrawable;
    /**
     * 关注图标
     */
    private Drawable favourDrawable;
    /**
     * 聊天图标
     */
    private Drawable respondDrawble;

    /**
     * 关注
     */
    private LinearLayout linear_attention;
    /**
     * 聊天
     */
    private LinearLayout linear_chat;
    /**
     * 头部背景
     */
    private LinearLayout linear;
    /**
     * 动态数量
     */
    private LinearLayout linear_dynamic_num;
    /**
     * 粉丝数量
     */
    private LinearLayout linear_facours_num;
    /**
     * 关注数量
     */
    private LinearLayout linear_attention_num;
    /**
     * Container of the student count; visible only when userType is "1".
     */
    private LinearLayout linear_stu_num;

    /**
     * 头部图片
     */
    RelativeLayout header_head_message;

    /**
     * Its background alpha follows the title bar's in setHeaderViewBack, so both fade together.
     */
    private TextView line;
    /**
     * 填充进教师区
     */
    RelativeLayout rela_into_zone,rela_no_timeline;

    /**
     * 异步刷新
     */
    private SwipeRefreshLayout mRefreshableView;


    // 适配器
    private DynamicAdapter mAdapter;
    /**
     * Main-thread handler passed to DynamicAdapter: what -1 lowers the shown post count, 1 resets
     * paging and reloads page one with a loading indicator, 0 records the position of a playing
     * video.
     */
    private Handler mHandler;
    /**
     * Backing list shared with the adapter: replaced on a first-page load, appended to on later
     * pages before notifyDataSetChanged.
     */
    private List<PhotoInfo> photoinfos;
    // token
    private String token;
    // 用户id
    private String userId;
    /**
     * Display name for the header, chat title and class-zone fallback; filled from name, then
     * nick, then a masked mobile.
     */
    private String userName = "";
    // 用户类型
    private String userType;
    // 头像
    private String aVatar = "";
    // 获取全部或者取更多
    private String typeStr = "1";
    // 当前页数
    private int current = 1;

    // 首次启动Acitivity
    private boolean flag = true;

    /**
     * Worker that decodes the avatar for the blurred header; only a run that starts while flag is
     * true decodes anything.
     */
    private Thread thread;
    /**
     * 老师班级的名称
     */
    private String className;
    /**
     * 性别
     */
    private int sexFlag;
    /**
     * Avatar decoded by the worker thread and read in onPreDraw; recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * number counts how many of the two header-height listeners have reported and heiNumber sums
     * their heights; neither is ever reset.
     */
    private int number = 0, heiNumber = 0;
    /**
     * Follow state from the profile, flipped by each successful follow or unfollow request and
     * used to choose the next request.
     */
    private boolean isFavorite = false;
    private int oldY = 0;
    /**
     * Set by handler message 0; cleared on pause, on a close-video event and on result code 2.
     */
    private boolean isPlaying;
    /**
     * ListView position of the playing video, -1 when none.
     */
    private int indexPostion = -1;
    /**
     * Size of the first page; -1 until a non-empty first page arrives. A later page shorter than
     * this marks the end of the timeline.
     */
    private int firstTimelineCount = -1;
    /**
     * Written in onScroll as the item total and the index just past the last visible item; they
     * are equal when the list is scrolled to its end, footer included.
     */
    private int photoLastCount, photoTotalCount;
    /**
     * Footer shown under later pages; separate from footView, which holds the empty-timeline area.
     */
    private View loadingView;

    // 是否有timeline
    private boolean isHaveTimeline = true;
    /**
     * False while a post-list request is in flight, so the scroll listener does not start a second
     * page load.
     */
    private boolean isLoadFinish = true;
    /**
     * True during the one-second delay after a pull-to-refresh, blocking load-more until the
     * refresh request has been sent.
     */
    private boolean watiing = false;
    /**
     * Lets the end-of-timeline toast show once per reset; setDefaultValues turns it back on.
     */
    private boolean isNeedprompt = true;
    /**
     * Blur task for the header background, kept so onDestroy can cancel it while it runs.
     */
    private MyAsk myAsk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initVariable() {
        // Bounds must be set here because setCompoundDrawables, used for these icons, draws each
        // drawable at its own bounds rather than its intrinsic size.
        unFavourDrawable = getResources().getDrawable(R.drawable.attention_no_icon);
        unFavourDrawable.setBounds(0, 0, unFavourDrawable.getMinimumWidth(), unFavourDrawable.getMinimumHeight());

        favourDrawable = getResources().getDrawable(R.drawable.attention_yes_icon);
        favourDrawable.setBounds(0, 0, favourDrawable.getMinimumWidth(), favourDrawable.getMinimumHeight());

        respondDrawble = getResources().getDrawable(R.drawable.chat_person_icon);
        respondDrawble.setBounds(0, 0, respondDrawble.getMinimumWidth(), respondDrawble.getMinimumHeight());
        // Empty when not logged in; click handlers and visibility rules treat an empty token as
        // logged out.
        token = PreferenceUtils.getPrefString(this, "token", "");
        // 用户id传递过来的数据
        if (getIntent().getParcelableExtra("userInfo") != null) {
            UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
            userId = userInfo.getId() + "";
            userType = userInfo.getType();
            aVatar = userInfo.getAvatar();

        } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("param") != null && !getIntent().getData().getQueryParameter("param").equals("")) {
            // Left null here and filled by setDataProfile once the profile loads.
            userName = null;
            userId = getIntent().getData().getQueryParameter("param");
        } else if (getIntent().getStringExtra("userId") != null && !getIntent().getStringExtra("userId").equals("")) {
            userName = null;
            userId = getIntent().getStringExtra("userId");
        }
        // Translucent status bar on API 19 and up. This flag is added to the existing window
        // flags. The line view is given the status bar height so content sits below it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        ima_back = (ImageView) findViewById(R.id.back);
        line = (TextView) findViewById(R.id.line);
        txt_title = (TextView) findViewById(R.id.header_tv);
        txt_add_dynamic = (TextView) findViewById(R.id.txt_add_dynamic);
        listView = (ListView) findViewById(R.id.listview);
        header = (RelativeLayout) findViewById(R.id.header);

        // footView holds the empty-timeline area; it stays attached until a non-empty first page
        // removes it.
        footView = LayoutInflater.from(this).inflate(R.layout.tea_activefoot, null);

        rela_no_timeline = (RelativeLayout) footView.findViewById(R.id.rela_no_timeline);
        txt_no_photo = (TextView) footView.findViewById(R.id.txt_no_photo);

        headView = LayoutInflater.from(this).inflate(R.layout.tea_activehead, null);
        txt_classname = (TextView) headView.findViewById(R.id.txt_classname);
        header_head_message = (RelativeLayout) headView.findViewById(R.id.head_message);
        rela_into_zone = (RelativeLayout) headView.findViewById(R.id.rela_into_zone);
        header_txt_name = (TextView) headView.findViewById(R.id.txt_name);
        linear_attention = (LinearLayout) headView.findViewById(R.id.linear_attention);
        linear_chat = (LinearLayout) headView.findViewById(R.id.linear_chat);
        linear = (LinearLayout) headView.findViewById(R.id.linear);
        linear_dynamic_num = (LinearLayout) headView.findViewById(R.id.linear_dynamic_num);
        linear_facours_num = (LinearLayout) headView.findViewById(R.id.linear_facours_num);
        linear_attention_num = (LinearLayout) headView.findViewById(R.id.linear_attention_num);
        linear_stu_num = (LinearLayout) headView.findViewById(R.id.linear_stu_num);
        header_ima_sex = (ImageView) headView.findViewById(R.id.ima_sex);
        header_txt_identity = (TextView) headView.findViewById(R.id.txt_identity);
        header_ima_tea_photo = (SimpleDraweeView) headView.findViewById(R.id.ima_tea_photo);
        txt_dynamic_num = (TextView) headView.findViewById(R.id.txt_dynamic_num);
        txt_favours_num = (TextView) headView.findViewById(R.id.txt_favours_num);
        txt_attention_num = (TextView) headView.findViewById(R.id.txt_attention_num);
        txt_attetion = (TextView) headView.findViewById(R.id.txt_gz);
        txt_chat = (TextView) headView.findViewById(R.id.txt_chat);
        txt_stu_num = (TextView) headView.findViewById(R.id.txt_stu_num);
        // 获取头部高度
        getTabsHeight();
        // Header and footer are added before any adapter is set, which ListView requires on older
        // platform versions.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);

        // Inflated once and reused as the load-more footer in getphotolist.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);

        // 先显示空白
        listView.setAdapter(null);

        // 状态栏高度适配
        int statusHeight = ViewUtils.getStatusHeight(this);
        line.setHeight(statusHeight);
    }

    @Override
    protected void initListener() {

        // 进行刷新
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_green_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is delayed by one second; watiing, set right after posting, keeps the
                // scroll listener from starting a load-more in that gap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After this reset current is 1 and typeStr is "1", so the request below
                        // is a first-page load that rebuilds the adapter.
                        setDefaultValues();
                        // 重新获取用户里面的动态
                        getphotoList(DynamaicActivity.this.userId, token, current + "", false);
                        // 重新获取用户头像
                        getUserInfoFromNetById(token, userId);
                        //重置
                        watiing = false;
                        // 停止刷新
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
                watiing = true;
            }
        });

        // 进入教师空间监听器
        rela_into_zone.setOnClickListener(this);
        // 对listview的滚动状态中滚动状态的监听， 当划到最底部的时候， 获取数据
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Acts only when scrolling stops with the last row visible; with one header, ten
                // posts and one footer, totalItemCount is 12 and the end is reached when
                // firstVisibleItem + visibleItemCount is 12.
                if (photoTotalCount == photoLastCount && (scrollState == SCROLL_STATE_IDLE)) {
                    if (isHaveTimeline) {
                        // Skipped while a request is in flight or a refresh is pending; the page
                        // counter advances before the request so OnDataFail can roll it back.
                        if (isLoadFinish && !watiing) {
                            typeStr = "2";
                            current++;
                            getphotoList(DynamaicActivity.this.userId, token, current + "", false);
                        }
                    } else {
                        // Only when the first page had posts; an empty timeline already shows
                        // footView and gets no toast.
                        if (firstTimelineCount > 0) {
                            // 如果有开始的数据，并且时间轴没有了
                            if (isNeedprompt) {

                                Toast.makeText(DynamaicActivity.this, "没有相关的动态了", Toast.LENGTH_SHORT).show();
                                isNeedprompt = false;
                            }
                            // 移除底部尾布局
                            if (listView != null && listView.getFooterViewsCount() >= 1) {
                                listView.removeFooterView(loadingView);
                            }
                        }
                    }


                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //下一页是否有数据

                photoTotalCount = totalItemCount;
                photoLastCount = firstVisibleItem + visibleItemCount;


                // 设置头部背景
                setHeaderViewBack();
                // 避免开始加载视频的时候 ,滑动视频看不见
                if ((indexPostion < listView.getFirstVisiblePosition() || indexPostion > listView.getLastVisiblePosition()) && (isPlaying)) {
                    if (mAdapter != null) {
                        mAdapter.refreshVideo();

                    }

                }
            }
        });
        mHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    // 减少动态数量
                    String strNumber = txt_dynamic_num.getText().toString();
                    // Skips an empty label, which is what shows before the profile arrives;
                    // otherwise the count is parsed and lowered by one, so "12" becomes "11".
                    if (strNumber!=null&&!strNumber.equals("")){
                        txt_dynamic_num.setText(String.valueOf(Long.parseLong(strNumber) - 1));
                    }
                } else if (msg.what == 1) {
                    // 设置默认值
                    setDefaultValues();
                    // 重新获取内容
                    getphotoList(DynamaicActivity.this.userId, token, current + "",true);
                } else if (msg.what == 0) {
                    isPlaying = true;
                    // Adding one shifts past the single list header so the value matches the
                    // ListView positions checked in onScroll.
                    indexPostion = (int) msg.obj + 1;
                }

            }
        };
        /**
         * 添加动态
         */
        txt_add_dynamic.setOnClickListener(this);
        /**
         * 聊天事件监听器
         */
        linear_chat.setOnClickListener(this);
        /**
         * 关注监听事件
         */
        linear_attention.setOnClickListener(this);
        ima_back.setOnClickListener(this);
    }

    /**
     * 设置默认数据
     */
    private void setDefaultValues() {
        //  设置默认的获取数据
        typeStr = "1";
        // Together these restore a first-page load: typeStr "1" makes getphotolist rebuild the
        // adapter, current 1 picks page one, and the -1 count keeps the end toast and the
        // short-page check off until a new first page arrives.
        isHaveTimeline = true;
        current = 1;
        isNeedprompt = true;
        firstTimelineCount = -1;


    }

    /**
     * Fades the title bar and status-bar spacer in as the list header scrolls up. Alpha is
     * y*2*255/height, so it is full after scrolling half the header image area: with a 400-pixel
     * area, y 100 gives 127 and y 200 gives 255.
     */
    private void setHeaderViewBack() {
        int scroY = headView.getTop();
        int y = Math.abs(scroY);
        int headViewHeight = header_head_message.getHeight();
        Log.e("dyn", "y:" + y);
        // Height is zero before layout; skipping then avoids dividing by zero.
        if (headViewHeight > 0) {
            // 透明度的计算公式
            int aphla = y * 2 * 255 / headViewHeight;
            Log.e("dyn", "aphla:" + aphla);
            // Values above 254 become 255, because the formula keeps growing past the halfway
            // point while Color.argb takes alpha 0 to 255.
            if (aphla > 254) {
                header.setBackgroundColor(Color.argb(255, 255, 171, 64));
                line.setBackgroundColor(Color.argb(255, 255, 171, 64));

            } else {
                header.setBackgroundColor(Color.argb(aphla, 255, 171, 64));
                line.setBackgroundColor(Color.argb(aphla, 255,171,64));

            }
        }
    }

    @Override
    protected void setViewData() {
        // 用户类型已知
        if (userType != null) {
            // 自己的个人主页不显示关注和聊天
            if (userId != null && MyApp.getInstance().getUserInfo() != null && userId.equals(MyApp.getInstance().getUserInfo().getId() + "")) {
                linear_attention.setVisibility(View.GONE);
                linear_chat.setVisibility(View.GONE);
                txt_add_dynamic.setVisibility(View.VISIBLE);
            }
            // 设置关注和聊天
            txt_chat.setCompoundDrawablePadding(20);
            txt_attetion.setCompoundDrawablePadding(20);
            txt_chat.setCompoundDrawables(respondDrawble, null, null, null);
            txt_attetion.setCompoundDrawables(unFavourDrawable, null, null, null);
            //如果是老师，显示学生数量
            if (userType != null && userType.equals("1")) {
                linear_stu_num.setVisibility(View.VISIBLE);
            } else {
                // 如果不是老师，不显示学生数量
                linear_stu_num.setVisibility(View.GONE);
            }
            // 判断用户是不是登陆
            UserInfo user = MyApp.getInstance().getUserInfo();
            // Logged in: the class-zone entry shows only for a type "1" user who is not the
            // viewer. Logged out: it shows for any type "1" user.
            if (token != null && !token.equals("")) {

                //如果是老师并且登录之后不是自己，显示班级圈子
                if ((userId != null) && userType.equals("1") && (user != null) && !userId.equals(user.getId() + "")) {
                    rela_into_zone.setVisibility(View.VISIBLE);
                } else {
                    rela_into_zone.setVisibility(View.GONE);
                }
            } else {
                if (userId != null && userType.equals("1")) {
                    //如果没有登录，是老师显示班级圈子
                    rela_into_zone.setVisibility(View.VISIBLE);
                } else {
                    //如果没有登录，不是老师不显示班级圈子
                    rela_into_zone.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void loadData() {
        getUserInfoFromNetById(token, userId);
        // Profile and first page are requested together; only the post-list request shows the
        // loading indicator.
        getphotoList(userId, token, current + "", true);
    }

    /**
     * Applies one post-list response according to typeStr. "1" replaces the list and adapter, or
     * shows the empty-timeline footer when nothing came back; "2" appends a later page, and a null
     * or empty page ends paging.
     */
    private void getphotolist(List<PhotoInfo> infos) {

        if (typeStr.equals("1")) {
            if (infos != null && infos.size() > 0) {
                // Stored as the page size that later pages are compared against.
                firstTimelineCount = infos.size();

                photoinfos = new ArrayList<>();
                photoinfos.addAll(infos);
                // Removes the empty-timeline footer attached in initViews or after an earlier
                // empty result.
                if (listView.getFooterViewsCount() >= 1) {
                    listView.removeFooterView(footView);
                }


                mAdapter = new DynamicAdapter(this, photoinfos, mHandler, "dynamic");
                listView.setAdapter(mAdapter);
            } else {

                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
                // The header and empty-timeline footer still show, since ListView wraps them
                // around a null adapter.
                listView.setAdapter(null);
                isHaveTimeline = false;


            }
        } else {
            // 下面更多
            if (infos != null && infos.size() >= 1) {
                // A page shorter than the first marks the end: with a first page of 10 and a page
                // of 4, the 4 are still appended but no further page is requested.
                if (infos.size() < firstTimelineCount) {

                    isHaveTimeline = false;

                }

                // The footer count is zero once the first page removed footView, so the loading
                // footer is added only once.
                if (listView.getFooterViewsCount() < 1) {

                    listView.addFooterView(loadingView);
                }
                // Appended only when an adapter exists, that is after a non-empty first page.
                if (mAdapter != null) {
                    photoinfos.addAll(infos);
                    mAdapter.notifyDataSetChanged();
                }
            } else {

                isHaveTimeline = false;
            }

        }


    }


    /**
     * Fills the header from a profile and overwrites the name, avatar and userType fields, so
     * later checks use the server's values over the intent's.
     */
    private void setDataProfile(UserInfo info) {
        if (info != null) {
            if (userId != null && MyApp.getInstance().getUserInfo() != null && userId.equals(MyApp.getInstance().getUserInfo().getId() + "")) {
                linear_attention.setVisibility(View.GONE);
                linear_chat.setVisibility(View.GONE);
                txt_add_dynamic.setVisibility(View.VISIBLE);
            }
            className = info.getClassName();
            // Name falls back to nick, then to a masked mobile that keeps characters 0–2 and 7–10
            // with three asterisks between, which expects at least 11 characters.
            if (info.getName() != null && !info.getName().equals("")) {
                userName = info.getName();
            } else if (info.getNick() != null && !info.getNick().equals("")) {
                userName = info.getNick();
            } else if (info.getMobile() != null && !info.getMobile().equals("")) {
                userName = info.getMobile().substring(0, 3) + "***" + info.getMobile().substring(7, 11);
            }
            aVatar = info.getAvatar();
            userType = info.getType();
            sexFlag = info.getSex();

            txt_dynamic_num.setText(info.getTimelineCount() + "");
            txt_favours_num.setText(info.getFansCount() + "");
            txt_attention_num.setText(info.getFavouriteCount() + "");
            txt_stu_num.setText(info.getStudentCount() + "");
            txt_attetion.setCompoundDrawablePadding(20);
            // Decides whether the next follow click sends follow or unfollow.
            isFavorite = info.isFavourite();
            // 如果登陆了
            if (token != null && !token.equals("")) {
                // 用户id不为空，并且用户是老师类型，并且不是登录用户自己
                // 显示班级圈子入口
                if ((userId != null) && userType.equals("1") && (MyApp.getInstance().getUserInfo() != null) && !userId.equals(MyApp.getInstance().getUserInfo().getId() + "")) {
                    rela_into_zone.setVisibility(View.VISIBLE);
                    // 设置班级名字
                    if (className != null && !className.equals("")) {
                        txt_classname.setText(className);
                    } else {
                        // Without a class name the entry reads the display name followed by a
                        // studio suffix.
                        txt_classname.setText(userName + "的工作室");
                    }
                } else {
                    rela_into_zone.setVisibility(View.GONE);
                }
            } else {
                // 没有登陆的情况下

                if (userId != null && userType.equals("1")) {
                    if (className != null && !className.equals("")) {
                        txt_classname.setText(className);
                    } else {
                        txt_classname.setText(userName + "的工作室");
                    }
                    rela_into_zone.setVisibility(View.VISIBLE);
                } else {
                    rela_into_zone.setVisibility(View.GONE);
                }

            }
            // 如果用户已经被关注
            if (info.isFavourite()) {
                txt_attetion.setCompoundDrawables(favourDrawable, null, null, null);
                txt_attetion.setText("已关注");
            }
            // 头部认证
            if (userType != null && userType.equals("1")) {
                header_txt_identity.setVisibility(View.VISIBLE);
            } else {
                header_txt_identity.setVisibility(View.GONE);
            }
            txt_title.setVisibility(View.VISIBLE);
            // 头像
            if (aVatar != null && !aVatar.equals("")) {
                Uri uri = Uri.parse(aVatar);
                header_ima_tea_photo.setImageURI(uri);
                loadHeaderBitmap(aVatar);
            } else {
                String str = "http://cdn.example/drive/avatar/dft_teacher.png";
                header_ima_tea_photo.setImageURI(Uri.parse(str));
                loadHeaderBitmap(str);
            }
            header_txt_name.setText(userName);
        }
    }

    /**
     * The success callback casts the result to UserInfoResult and passes its data to
     * setDataProfile; on failure the header is left as it was.
     */
    private void getUserInfoFromNetById(String token, String userid) {

        org.xutils.http.RequestParams url = HttpAction.getProfileByUser(token, userid);
        XHttpsClient.getInstance(this).doPost(url, new MyRequestCallBack(this, RequestType.PROFILEBYUSER, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                UserInfoResult info = (UserInfoResult) obj;
                setDataProfile(info.getData());
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    /**
     * Toggles following: an existing follow sends unfollow, otherwise follow. Each success handler
     * flips isFavorite and swaps icon, label and toast to match the new value; a failure changes
     * nothing here.
     */
    private void delFavourite(String userId, String token) {
        if (isFavorite) {
            Urls.unfavourite();
            XHttpsClient.getInstance(this).doPost(HttpAction.unfavourite(userId, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {

                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    txt_attetion.setCompoundDrawablePadding(20);
                    if (isFavorite) {
                        isFavorite = false;
                        Toast.makeText(DynamaicActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
                        txt_attetion.setCompoundDrawables(unFavourDrawable, null, null, null);
                        txt_attetion.setText("未关注");

                    } else {
                        isFavorite = true;
                        Toast.makeText(DynamaicActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                        txt_attetion.setCompoundDrawables(favourDrawable, null, null, null);
                        txt_attetion.setText("已关注");
                    }

                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);

                }
            });

        } else {
            Urls.favourite();
            XHttpsClient.getInstance(this).doPost(HttpAction.favourite(userId, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {

                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    // 取消
                    txt_attetion.setCompoundDrawablePadding(20);
                    if (isFavorite) {
                        isFavorite = false;
                        Toast.makeText(DynamaicActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
                        txt_attetion.setCompoundDrawables(unFavourDrawable, null, null, null);
                        txt_attetion.setText("未关注");

                    } else {
                        isFavorite = true;
                        Toast.makeText(DynamaicActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                        txt_attetion.setCompoundDrawables(favourDrawable, null, null, null);
                        txt_attetion.setText("已关注");
                    }

                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);

                }
            });

        }

    }

    /**
     * Sends one post-list request for page and marks a load in flight. requestType captures
     * typeStr at send time so the response can be matched to the paging mode that asked for it.
     */
    private void getphotoList(String userId, String token, final String page, boolean showLoading) {
        isLoadFinish = false;
        final String requestType = typeStr;
        XHttpsClient.getInstance(this).doPost(HttpAction.photolist(userId, token, page, "1"), new MyRequestCallBack(this, RequestType.PHOTO_LIST, showLoading) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Log.e("dyn", "page:" + page);
                PhotoInfoResult mResult = (PhotoInfoResult) obj;
                // A load-more overtaken by a refresh is dropped, so it cannot replace the list.
                if (!requestType.equals(typeStr)) {
                    return;
                }
                // Set only for a matching response; a dropped stale response leaves the flag to
                // the newer request.
                isLoadFinish = true;
                // 第一次刷新
                if (typeStr.equals("1")) {
                    // First-page results go through even when null or empty, so getphotolist can
                    // show the empty-timeline footer.
                    getphotolist(mResult.getData());
                } else {

                    // An empty later page removes the loading footer and stops paging; a non-empty
                    // one is appended through getphotolist.
                    if (mResult.getData() != null && mResult.getData().size() != 0) {
                        getphotolist(mResult.getData());
                    } else {
                        if (listView != null && listView.getFooterViewsCount() >= 1) {
                            listView.removeFooterView(loadingView);
                        }
                        isHaveTimeline = false;
                    }
                }

            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                isLoadFinish = true;
                // A failed later page is requested again on the next scroll to the bottom.
                if (typeStr.equals("2") && page.equals(current + "") && current > 1) {
                    // With current 3 and page "3" failing, current drops to 2 and the next bottom
                    // scroll asks for 3 again; the page check ignores failures of pages sent
                    // before a reset.
                    current--;
                }

            }

        });
    }


    /**
     * Decodes the avatar off the main thread: URLs starting with http through GetLocalOrNetBitmap,
     * other strings as a local file path, null as a bundled default. It then posts message 0 to
     * mHandler1 and clears flag, so later calls, for example after a refresh, start a thread that
     * does nothing.
     */
    private void loadHeaderBitmap(final String url) {
        thread = new Thread() {
            @Override
            public void run() {
                if (flag) {
                    if (url != null) {
                        if (url.startsWith("http")) {

                            bitmap = UmengShareUtils.GetLocalOrNetBitmap(url);
                        } else {
                            bitmap = BitmapFactory.decodeFile(url);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.morenpic);
                    }
                    mHandler1.sendEmptyMessage(0);
                }
                flag = false;
            }
        };
        thread.start();
    }

    /**
     * @param sourceImg 原图
     * @param number    透明度
     * @return
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    /**
     * Built as a field initializer, so it is bound to the thread that constructs the activity.
     * Message 0 from the decode thread registers the activity's onPreDraw on the header area, so
     * cropping waits for a draw pass when its size is known.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mHandler1.removeCallbacks(thread);

                    header_head_message.getViewTreeObserver().addOnPreDrawListener(DynamaicActivity.this);
                    break;
            }
        }
    };

    /**
     * Runs once: it removes itself, scales the avatar to cover the header area, crops from a
     * quarter of the scaled height down, makes it 80 percent opaque and hands the crop to MyAsk.
     * Any exception, such as a null bitmap after a failed decode, is swallowed and the header
     * keeps its background. Returns true so the frame still draws.
     */
    @Override
    public boolean onPreDraw() {
        Log.e("dyn_time", "time:" + System.currentTimeMillis());
        header_head_message.getViewTreeObserver().removeOnPreDrawListener(
                this);
        try {
            // Clearing flag here also stops later loadHeaderBitmap threads from decoding again.
            flag = false;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float header_width = header_head_message.getWidth();
            float header_height = header_head_message.getHeight();
            Matrix matrix = new Matrix();
            // Uses the larger ratio so the scaled image covers both dimensions: a 200x200 avatar
            // on a 1080x600 area gives ratios 5.4 and 3, so it is scaled by 5.4 to 1080x1080.
            if (header_width / width > header_height / height) {
                matrix.postScale(header_width / width, header_width / width);
            } else {
                matrix.postScale(header_height / height, header_height / height);
            }
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // 从缩放后图片高度的四分之一处开始截取
            int bitmapHeight = resizeBmp.getHeight() / 4;

            int x = 0;
            int y = bitmapHeight;
            // This local bitmap shadows the field; the width and height above were read from the
            // field decoded by loadHeaderBitmap.
            Bitmap bitmap = getTransparentBitmap(resizeBmp, 80);
            Bitmap bit;
            Log.e("dyn", "time:" + System.currentTimeMillis());
            // Keeps the crop inside the image: in the 1080x1080 case y is 270 and 270+600 fits, so
            // 600 rows are taken; a 400x200 avatar scaled by 3 to 1200x600 has y 150, 150+600
            // overflows, so 600-150 = 450 rows are taken.
            if ((header_head_message.getHeight() + y) > bitmap.getHeight()) {
                bit = Bitmap.createBitmap(bitmap, x, y, resizeBmp.getWidth(), bitmap.getHeight() - bitmapHeight);
            } else {
                bit = Bitmap.createBitmap(bitmap, x, y, resizeBmp.getWidth(), header_head_message.getHeight());
            }
            // resizeBmp can be recycled because the transparent copy and the crop taken from it
            // hold their own pixels.
            if (resizeBmp != null && !resizeBmp.isRecycled()) {
                resizeBmp.recycle();

            }


            Log.e("dyn", "time:" + System.currentTimeMillis());
            myAsk = new MyAsk();
            myAsk.execute(bit);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 功能:获得头部的高度，设置空白区域高度
     */
    private void getTabsHeight() {
        // 获得ViewTreeObserver
        ViewTreeObserver vto = header_head_message.getViewTreeObserver();
        // 注册了一个回调函数
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            // 回调函数在ViewTree的draw方法调用之前就会被调用
            public boolean onPreDraw() {
                //在这个可以它的长宽等属性
                int height = header_head_message.getMeasuredHeight();

                int width = header_head_message.getMeasuredWidth();

                // Keeps listening until a non-zero height is measured, so each of the two
                // listeners reports exactly once to setNoPhotoTextHeight.
                if (height != 0) {
                    Log.e("dyn_radio", width + "   " + height);
                    setNoPhotoTextHeight(1, height);
                    header_head_message.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // 一定要返回true，不然获取不到高度
                return true;
            }
        });

        // 获得ViewTreeObserver
        ViewTreeObserver vto1 = header.getViewTreeObserver();
        // 注册了一个回调函数
        vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            // 回调函数在ViewTree的draw方法调用之前就会被调用
            public boolean onPreDraw() {
                //在这个可以它的长宽等属性
                int height = header.getMeasuredHeight();
                if (height != 0) {
                    setNoPhotoTextHeight(1, height);
                    header.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // 一定要返回true，不然获取不到高度
                return true;
            }
        });
    }

    /**
     * Sizes the empty-timeline area once both header heights are in: window height minus the two
     * heights, the status bar and 30 pixels. With window 1920, image area 600, title bar 150 and
     * status bar 60 this gives 1920-750-60-30 = 1080. The == 2 check makes it run only on the
     * second call.
     */
    private void setNoPhotoTextHeight(int number, int height) {
        this.number += number;
        heiNumber += height;

        if (this.number == 2) {
            ViewGroup.LayoutParams lp;
            lp = rela_no_timeline.getLayoutParams();
            lp.height = MyApp.getInstance().getWindowHei() - heiNumber - MyApp.getInstance().getStatusBarHeight() - 30;
            rela_no_timeline.setLayoutParams(lp);

        }
    }

    /**
     * Releases the media player only if a video was marked playing, cancels a running blur task,
     * and recycles the decoded avatar with any exception from that ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlaying) {
            MediaHelp.release();
        }
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no background is set
        // after this point.
        if (myAsk != null && myAsk.getStatus() == AsyncTask.Status.RUNNING) {
            myAsk.cancel(true);
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();

            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Umeng share SDK before this screen handles its own request
        // codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the add-post screen started from onClick; a successful post
                // resets paging and reloads page one and the profile, so the post count updates
                // too.
                case 1:
                    // 重新加载
                    setDefaultValues();
                    listView.removeFooterView(footView);

                    getUserInfoFromNetById(token, userId);
                    getphotoList(userId, token, 1 + "", true);
                    break;
                // Clears the playing-video state in the same way as onPause and the close-video
                // event.
                case 2:

                    isPlaying = false;
                    indexPostion = -1;
                    if (mAdapter != null) {
                        mAdapter.refreshVideo();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForDynamic event) {
        // An "update" event resets paging and reloads page one and the profile without a loading
        // indicator; footView is removed first and re-added by getphotolist if the page comes back
        // empty.
        if (event.getUpdate() != null && event.getUpdate().equals("update")) {
            try {

                setDefaultValues();
                if (listView.getFooterViewsCount() >= 1) {
                    listView.removeFooterView(footView);
                }
                getphotoList(userId, token, 1 + "", false);
                getUserInfoFromNetById(token, userId);
            } catch (Exception e) {

            }

        }

    }

    @Subscribe
    public void onEventMainThread(MyEventBusForDynamicCommentSizes event) {
        // Passes comment-count or favour changes to the adapter; before a first page builds the
        // adapter mAdapter is null, the resulting exception is swallowed and the event is dropped.
        try {

            if (event.getFlag() != null && event.getFlag().equals("updateComments")) {

                mAdapter.updateCommentSize(event.getCommnetsizes());
            } else if (event.getFlag() != null && event.getFlag().equals("isFavor")) {
                mAdapter.updateFavor(event.isFavor());
            }


        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForCloseVideo event) {

        try {
            // A close event clears the playing index so onScroll stops checking it, then asks the
            // adapter to refresh its video rows.
            if (event.isClose()) {
                isPlaying = false;
                indexPostion = -1;
                if (mAdapter != null) {
                    mAdapter.refreshVideo();
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                comeBack(this);
                break;
            //添加动态
            case R.id.txt_add_dynamic:
                // Does nothing until userType is known. Type "1" users need the teacher_isCert
                // preference to be true to post and otherwise go to CertActivity; other types post
                // directly. Request code 1 leads to the reload in onActivityResult.
                if (userType != null) {
                    boolean isCert = PreferenceUtils.getPrefBoolean(this, "teacher_isCert", false);
                    if (userType.equals("1")) {
                        if (isCert) {
                            Intent intent = new Intent(this, UpLoadActiveActivtity.class);
                            intent.putExtra("fromWhere", "myActive");
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(this, "请先认证您的身份信息", Toast.LENGTH_SHORT).show();
                            ToActivityUtil.toNextActivity(this, CertActivity.class);
                        }
                    } else {
                        Intent intent = new Intent(this, UpLoadActiveActivtity.class);
                        intent.putExtra("fromWhere", "myActive");
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.linear_attention:
                // 关注
                if (token != null && !token.equals("")) {
                    delFavourite(userId, token);
                } else {
                    // 提示登陆
                    new LoginWindow(this);
                }
                break;
            case R.id.linear_chat:
                if (token != null && !token.equals("")) {
                    if (userType != null) {
                        if (userType.equals("1")) {
                            // Type "1" users are named in the chat with a teacher title appended.
                            RongChatUtil.chat(this, userId, userName + "老师", token);
                        } else {
                            RongChatUtil.chat(this, userId, userName, token);
                        }
                    }
                } else {
                    // 提示登陆
                    new LoginWindow(this);
                }
                break;
            //点击进入教师区，直接跳转
            case R.id.rela_into_zone:
                // Opens the zone with this profile's id as the "teacherid" extra.
                ToActivityUtil.toNextActivity(this, TeacherZoneActivity.class, "teacherid", userId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears the playing state, lets the adapter refresh its rows and
        // releases the media player.
        if (isPlaying) {
            isPlaying = false;
            indexPostion = -1;
            if (mAdapter != null) {
                mAdapter.refreshVideo();
                mAdapter.notifyDataSetChanged();
            }

            MediaHelp.release();
        }

    }

    /**
     * Blurs the cropped header bitmap off the main thread with FastBlur.doBlur and a value of 60,
     * then sets the result as the header area's background on the main thread.
     */
    public class MyAsk extends AsyncTask<Bitmap, Void, BitmapDrawable> {
        // 此方法在主线程执行，任务执行的结果作为此方法的参数返回
        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            header_head_message.setBackground(bitmapDrawable);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.e("dyn", "cancle");
        }

        // 此方法在后台线程执行，对图片进行模糊处理
        @Override
        protected BitmapDrawable doInBackground(Bitmap... params) {
            BitmapDrawable drawable;
            // Returns null when already cancelled; a cancelled task gets onCancelled rather than
            // onPostExecute, so the null never reaches setBackground.
            if (isCancelled()) {
                drawable = null;
            } else {
                Bitmap bit = params[0];
                drawable = new BitmapDrawable(getResources(), FastBlur.doBlur(bit, 60, true));
            }

            return drawable;
        }
    }
}
