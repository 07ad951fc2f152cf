/*
 * Plays a course room's video: a live stream in the Vitamio TextureViewVideoView when status is 1,
 * a not-started placeholder for 2 or 3, and a recording in MyLiveTextureView for any other status,
 * which the code treats as 4. The fields status, liveUrl, roomId and startRoomId are shared state.
 * setViewByStatus reads them to choose the visible player and overlays, and currentVideo and
 * currentUrl replace them when another room is picked. Several main-thread Handlers run the timed
 * work: retrying a finished live stream, refreshing the seek bar each second, reconnecting after
 * errors, auto-hiding the progress bar and timing out a mic-link request. EventBus events carry
 * chat text that reports the teacher entering or leaving and answering a link request; an accepted
 * request opens StuInteractBaseActivity with the room token from that message.
 */
package com.ixderel.live_one;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.widget.MyLiveTextureView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.eventbus.MyEventBusForBackConnect;
import com.daldalio.android.eventbus.MyEventBusForLiveStatus;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.LivingPagerAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.fragment.live.CourseFragment;
import com.daldalio.android.z_tea.fragment.live.InteractFragment;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import io.rong.message.TextMessage;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.ScreenResolution;
import io.vov.vitamio.widget.TextureViewVideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 观看直播
 */
public class LookLiveOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for UIhadlder. Each such message copies myTextureView's position into the seek
     * bar and elapsed-time text, then posts itself again one second later.
     */
    public static final int UIUPFATE = 1;
    SimpleDraweeView ima_teaAavar;//教师头像
    ImageView imag_expander; //视屏全屏的按钮
    private RelativeLayout rela_expander; //视屏全屏的按钮所独居的父布局
    private RelativeLayout rela_expander_no_start;
    private TextView txt_back, txt_interact, txt_interact_fgx, txt_course_fgx, txt_course;
    private String userId, token;
    private TextView txt_title, txt_startTime, txt_name, txt_attention; //视屏标题  直播开始或结束时间
    private SimpleDraweeView iamge_video_back;
    private ViewPager viewpager;
    private LinearLayout linear_loading;
    /**
     * Starts true, so info callbacks, toasts and the restart and reconnect handlers do nothing
     * until onResume clears it; onPause sets it again.
     */
    private boolean mIsActivityPaused = true;
    private TextureViewVideoView videoView;
    private MyLiveTextureView myTextureView;
    private Toast mToast = null; //提示框
    /**
     * True while the live player has no prepared stream. setViewByStatus and onCompletion set it
     * and onPrepared clears it. It gates the buffering percentage text and mLiveStartHandler's
     * retry loop, and decides whether the cover stays visible when the size changes.
     */
    private boolean isWait = true;
    private ArrayList<Fragment> list_fragment;
    private InteractFragment interactFragment;
    private RelativeLayout rela_video, rela_progress, rela_no_start;
    private TextView txt_now_time, txt_total_time;
    private SeekBar seekbar;
    ImageView imag_expander_no_start;
    private ImageView play_video;
    ImageButton image_puse;
    /**
     * mVideoHeight and rela_progressHeight stay 0 until the runnables posted in initViews measure
     * them after the first layout. mLayout is the mode last given to the video layout: 0 for
     * small, 2 for full screen.
     */
    private int mVideoHeight, rela_progressHeight, mLayout = 0;
    /**
     * isAnimating stops a second show or hide of the progress bar from starting while one is still
     * running; isFullScreeen records which size smallSize or fullSize applied last.
     */
    private boolean isAnimating = false, isFullScreeen;
    /**
     * Whether the progress bar was last animated open; showProgrss flips it each time it runs.
     */
    private boolean isShowProgress;
    private CheckBox connect;
    /**
     * startRoomId begins as the intent's room and is later replaced by the id after '*' in a
     * teacher-entered message. Teacher events only change the screen while roomId still equals it.
     */
    private String roomId, startRoomId;
    /**
     * Values used by this class: 1 for live, 2 or 3 for not started, and 4 for recorded playback,
     * which also takes the last branch of setViewByStatus.
     */
    private int status;//课程状态
    private boolean isBuffering;
    private TextView txt_no_start, txt_progress;//没有开始，显示没有开始文字
    private String liveUrl, courseid, title;
    /**
     * All values except UPDATE_TIME are milliseconds; UPDATE_TIME is a message code. downTime and
     * TimeSconds are countdowns that drop by 1000 per tick and stop only on exactly 0. Starting
     * values such as 3000 and 30000 are multiples of 1000 so that they reach it.
     */
    private int UPDATE_TIME = 1001, connectWaitTime = 30 * 1000, downTime = 3 * 1000, progressTime = 3 * 1000,
            TimeSconds = 30 * 1000;
    private static final int REQUEST_CAMERA_CODE_TEACHER = 8101;
    /**
     * True while a link request is waiting for the teacher. The agree and occupied messages in
     * onEventMainThread are handled only while it is set.
     */
    private boolean isAskConnect;
    /**
     * The BUFFERING_END handler of the playback view restarts playback only when this is 0, so a
     * pause made by the user holds through buffering.
     */
    private int videoStatus = 0;//0：播放 1：暂停
    /**
     * teaIsHaveLive is set by the first teacher-entered message and never cleared here. teaIsLeave
     * is set by the quit message and cleared by an entered message that contains '*'.
     */
    private boolean teaIsHaveLive, teaIsLeave;//老师不再直播间


    @Override
    protected int getLayoutId() {
        // Swipe-to-go-back is turned off for this screen, so the only ways out are the back key
        // and txt_back, both of which go through the confirm dialog.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        Vitamio.isInitialized(getApplicationContext());
        return R.layout.activity_live_one;
    }

    @Override
    protected void initVariable() {
        // May be null when no token is stored; the follow button then does nothing.
        token = PreferenceUtils.getPrefString(this, "token", null);
        liveUrl = getIntent().getStringExtra("live_url");
        if (liveUrl != null)
            Log.e("LiveDebug", "live_url:" + liveUrl);
        connect = (CheckBox) findViewById(R.id.connect);
        roomId = getIntent().getStringExtra("roomId");
        startRoomId = roomId;
        courseid = getIntent().getStringExtra("courseid");
        title = getIntent().getStringExtra("title");
        // Falls back to 1 (live) when the intent carries no status.
        status = getIntent().getIntExtra("status", 1);

        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The translucent-status flag is added to the window flags already set.
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        //视屏播放图片
        play_video = (ImageView) findViewById(R.id.play_video);
        //视屏进度百分比
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        //视图全屏图片
        imag_expander = (ImageView) findViewById(R.id.imag_expander);
        //视图全屏图片所在布局
        rela_expander = (RelativeLayout) findViewById(R.id.rela_expander);
        //视屏封面
        iamge_video_back = (SimpleDraweeView) findViewById(R.id.iamge_video_back);
        //视屏标题
        txt_title = (TextView) findViewById(R.id.txt_title);
        //直播开始或结束时间
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        //返回
        txt_back = (TextView) findViewById(R.id.txt_back);
        //分页
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        //互动
        txt_interact = (TextView) findViewById(R.id.txt_interact);
        txt_interact_fgx = (TextView) findViewById(R.id.txt_interact_fgx);
        //课程
        txt_course = (TextView) findViewById(R.id.txt_course);
        //老师名字
        txt_name = (TextView) findViewById(R.id.txt_name);
        //关注
        txt_attention = (TextView) findViewById(R.id.txt_attention);
        //头像
        ima_teaAavar = (SimpleDraweeView) findViewById(R.id.ima_photo);
        //横线
        txt_course_fgx = (TextView) findViewById(R.id.txt_course_fgx);

        initPldVideoView();
        // The height is read in a posted runnable because a view has no size before its first
        // layout pass. Until the runnable runs, mVideoHeight is 0 and the expander click refuses
        // to enter full screen.
        rela_video.post(new Runnable() {
            @Override
            public void run() {
                mVideoHeight = rela_video.getHeight();
            }
        });
        // This measured height is the open height that showProgrss animates to. It is read after
        // layout for the same reason as the video height.
        rela_progress.post(new Runnable() {
            @Override
            public void run() {
                rela_progressHeight = rela_progress.getHeight();
            }
        });
        // The link checkbox is hidden here for users of type "1"; setViewByStatus and smallSize
        // later set its visibility again from status.
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null
                && MyApp.getInstance().getUserInfo().getType().equals("1")) {
            connect.setVisibility(View.GONE);
        }
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the box starts a request. The first-time flag is stored as false before
                // the dialog opens, so the explanation dialog shows once per install even if the
                // user declines it.
                if (connect.isChecked()) {
                    boolean isFirstConnect = PreferenceUtils.getPrefBoolean(LookLiveOneActivity.this, "isFirstConnect", true);
                    PreferenceUtils.setPrefBoolean(LookLiveOneActivity.this, "isFirstConnect", false);
                    if (isFirstConnect) {
                        showFirstConnectDialog();
                    } else {
                        isPermissionOK();
                    }
                } else {
                    // Unchecking by hand withdraws the request: a cancel message is sent and the
                    // 30-second countdown stops.
                    isAskConnect = false;
                    cancleAskConnect();
                    timeHandler.removeMessages(UPDATE_TIME);
                }
            }
        });
        initFragment();
        viewpager.setAdapter(new LivingPagerAdapter(getSupportFragmentManager(), list_fragment));
    }

    /**
     * If any of the three permissions is missing, all three are requested together. askConnect
     * runs at once when all are granted, or from onRequestPermissionsResult once the user grants
     * them.
     */
    private void isPermissionOK() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CAMERA_CODE_TEACHER);
        } else {
            askConnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE_TEACHER: {
                // Every one of the three results must be granted. The indices follow the requested
                // order of storage, camera and audio. A short or empty array, as from a cancelled
                // request, ends in the failure toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults.length > 2
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    askConnect();
                } else {
                    ToastUtil.showToast(this,"获取权限失败");
                }
                return;
            }
        }
    }

    private void cancleAskConnect() {
        // The text is the LiveKit cancel prefix followed by the current user's id, the same shape
        // askConnect uses with its own prefix.
        String askContext = LiveKit.dissConnect + MyApp.getInstance().getUserInfo().getId();
        TextMessage content = TextMessage.obtain(askContext);
        LiveKit.sendMessage(content);
    }

    private void askConnect() {
        // The pending flag is set even when no user info exists, but a request is only sent when
        // it does.
        isAskConnect = true;
        if (MyApp.getInstance().getUserInfo() != null) {
            ToastUtil.showToast(this, "申请连麦，等待老师同意");
            String askContext = LiveKit.askConnect + MyApp.getInstance().getUserInfo().getId();
            TextMessage content = TextMessage.obtain(askContext);
            LiveKit.sendMessage(content);
            // Resets the wait to 30000 ms and restarts the one-second ticks in timeHandler.
            // Removing first keeps only one countdown chain running, so after about 30 ticks the
            // request lapses.
            TimeSconds = connectWaitTime;
            timeHandler.removeMessages(UPDATE_TIME);
            timeHandler.sendEmptyMessage(UPDATE_TIME);
        }
    }

    /**
     * Called with role 2 and the token from the teacher's agree message. The pending flag and
     * checkbox are cleared before leaving. The live player is paused rather than stopped, and
     * onResume starts it again when status is still 1.
     */
    private void jumpToStreamingActivity(int role, Class<?> cls, String roomToken) {
        isAskConnect = false;
        connect.setChecked(false);
        Intent intent = new Intent(this, cls);
        intent.putExtra("role", role);
        intent.putExtra("roomName", roomId);
        intent.putExtra("swcodec", true);
        intent.putExtra("orientation", false);//是否横屏
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomToken", roomToken);
        intent.putExtra("pub_url", "URL:" + liveUrl);
        videoView.pause();
        startActivity(intent);
    }

    /**
     * 初始化
     */
    private void initPldVideoView() {
        //初始化没有开始  rela_no_start
        rela_no_start = (RelativeLayout) findViewById(R.id.rela_no_start);
        //没有开始，显示没有开始文字
        txt_no_start = (TextView) findViewById(R.id.txt_no_start);
        //没有开始时，全屏按钮所在布局 imag_expander_no_start
        imag_expander_no_start = (ImageView) findViewById(R.id.imag_expander_no_start);
        rela_expander_no_start = (RelativeLayout) findViewById(R.id.rela_expander_no_start);
        //直播开始视屏流所要显示的布局
        rela_video = (RelativeLayout) findViewById(R.id.rela_video);
        txt_now_time = (TextView) findViewById(R.id.txt_now_time);
        txt_total_time = (TextView) findViewById(R.id.txt_total_time);
        image_puse = (ImageButton) findViewById(R.id.image_puse);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
        //直播地址
        videoView = (TextureViewVideoView) findViewById(R.id.videoview);
        // Quality 0 is passed unchanged to the Vitamio view.
        videoView.setVideoQuality(0);//设置播放质量
        // 512 << 10 = 524288, a 512 KiB buffer.
        videoView.setBufferSize(512 << 10);//缓冲大小
        myTextureView = (MyLiveTextureView) findViewById(R.id.myTextureView);
    }

    private void initFragment() {
        // Page order matters: index 0 is the interaction page and index 1 the course page,
        // matching the tab clicks and onPageSelected.
        list_fragment = new ArrayList<>();
        interactFragment = InteractFragment.newInstance(roomId, status);
        list_fragment.add(interactFragment);
        list_fragment.add(CourseFragment.newInstance(courseid, roomId));
    }

    //根据课程状态设置界面
    private void setViewByStatus() {
        // Both players are hidden first and the branch below shows only the one the status needs.
        // isWait is reset because any stream opened here must prepare again.
        myTextureView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        isWait = true;
        // Live: liveUrl is opened and started at once, and the loading view stays until onPrepared
        // hides it. In full screen the link checkbox stays hidden.
        if (status == 1) {//正在直播
            videoView.setVisibility(View.VISIBLE);
            if (isFullScreeen) {
                connect.setVisibility(View.GONE);
            } else {
                connect.setVisibility(View.VISIBLE);
            }
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.GONE);
            rela_expander.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.GONE);
            linear_loading.setVisibility(View.VISIBLE);
            rela_video.setVisibility(View.VISIBLE);
            videoView.setVideoPath(liveUrl);
            Log.e("LiveDebug", "liveUrl :" + liveUrl);
            Log.e("LiveDebug", "videoView.start()  status==1");
            videoView.start();
        } else if (status == 2 || status == 3) {
            videoView.setVisibility(View.VISIBLE);
            txt_no_start.setText("直播还没开始，去看看别的课程吧~");
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.VISIBLE);
            rela_expander.setVisibility(View.GONE);
            play_video.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            rela_video.setVisibility(View.INVISIBLE);
            connect.setVisibility(View.GONE);
        } else {
            myTextureView.setVisibility(View.VISIBLE);
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.GONE);
            rela_expander.setVisibility(View.VISIBLE);
            rela_video.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.VISIBLE);
            linear_loading.setVisibility(View.GONE);
            connect.setVisibility(View.GONE);
        }
    }

    /*
         当前直播地址
    */
    private void currentUrl(String roomNumber, int newStatus) {
        Log.e("LiveDebug", "liveUrl:" + liveUrl);
        // A null roomNumber or roomId counts as a different room, but currentVideo already turns
        // away null or empty numbers.
        if (!(roomNumber != null && roomId != null && roomNumber.equals(roomId))) {
            roomId = roomNumber;
            if (status == 1 && startRoomId != null && roomId != null && startRoomId.equals(roomId) && teaIsLeave) {
                // Message 2 on handler shows the "teacher left" overlay without reloading the
                // stream.
                handler.sendEmptyMessage(2);
            } else {
                //断开以前连接
                if (status == 4) {
                    // A recording is only paused and its refresh loop stopped; a live stream has
                    // its URI cleared and playback stopped.
                    UIhadlder.removeMessages(UIUPFATE);
                    myTextureView.pause();
                } else {
                    videoView.setVideoURI(null);
                    videoView.stopPlayback();
                }
                status = newStatus;
                //之前直播进入直播间，刷新时状态可能是其他，但其实有直播
                if (status != 1 && startRoomId != null && roomId != null && startRoomId.equals(roomId) && teaIsHaveLive) {
                    status = 1;
                }
                setViewByStatus();
                // The progress bar is hidden and its text reset, because setViewByStatus does not
                // touch them and the new stream shows its own progress.
                rela_progress.setVisibility(View.GONE);
                txt_progress.setText("连接中...");
                // The interaction page is told the new room id after the player has been switched.
                interactFragment.currentRoom(roomId);
            }
        }
    }

    /**
     * Entry point for switching rooms from outside this class. An empty URL shows a toast and an
     * empty room number returns silently. Title and start time are only overwritten when given.
     * liveUrl is replaced before currentUrl, so setViewByStatus opens the new address.
     */
    public void currentVideo(final String newLiveUrl, int statu, String roomNumber, String title, String startTime) {
        if (newLiveUrl == null || newLiveUrl.equals("")) {
            ToastUtil.showToast(this, "空的链接地址");
            return;
        }
        if (newLiveUrl == null || newLiveUrl.equals("") || roomNumber == null || roomNumber.equals("")) {
            return;
        }
        if (title != null) {
            txt_title.setText(title);
        }
        if (startTime != null && !(startTime.equals(""))) {
            txt_startTime.setText("直播开始时间：" + startTime);
        }
        liveUrl = newLiveUrl;
        currentUrl(roomNumber, statu);
    }

    /**
     * Stops the live player. When the not-started overlay is hidden, it shows the play button so
     * that play_video can reopen the stream.
     */
    public void closeVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
        if (rela_no_start.getVisibility() == View.GONE) {
            //显示播放按钮
            rela_video.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.VISIBLE);
            linear_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the follow button when the teacher is the current user or is already followed, and
     * keeps the teacher id for attention(). The cover image comes from the first media URL, with a
     * default drawable when that URL is empty. Name and avatar are handed to ViewUtils even when
     * teaInfo is null.
     */
    public void setTeaMsg(TeacherInfo teaInfo, TimeLineInfo timeLineInfo) {
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (teaInfo != null) {
            // The user id is turned into a string with "" + so that it can be compared with the
            // teacher's string id.
            if (userInfo != null && teaInfo.getId() != null && teaInfo.getId().equals("" + userInfo.getId())) {
                txt_attention.setVisibility(View.GONE);
            } else if (teaInfo.isFavourite()) {
                txt_attention.setVisibility(View.GONE);
            } else {
                txt_attention.setVisibility(View.VISIBLE);
            }
            userId = teaInfo.getId();
        }
        if (timeLineInfo != null && timeLineInfo.getMedias() != null && timeLineInfo.getMedias().size() > 0) {
            if (timeLineInfo.getMedias().get(0).getMediaUrl() != null && !(timeLineInfo.getMedias().get(0).getMediaUrl().equals(""))) {
                Uri uri1 = Uri.parse(timeLineInfo.getMedias().get(0).getMediaUrl());
                iamge_video_back.setImageURI(uri1);
            } else {
                iamge_video_back.setBackgroundResource(R.drawable.photolistdefault);
            }
        }
        ViewUtils.setTeacherName(teaInfo, txt_name);
        ViewUtils.setTeacherAvatar(teaInfo, ima_teaAavar);
    }

    //注册监听
    @Override
    protected void initListener() {
        //播放按钮监听
        play_video.setOnClickListener(this);
        //返回
        txt_back.setOnClickListener(this);
        //互动
        txt_interact.setOnClickListener(this);
        //课程
        txt_course.setOnClickListener(this);
        //全屏
        rela_expander.setOnClickListener(this);
        rela_expander_no_start.setOnClickListener(this);
        image_puse.setOnClickListener(this);
        txt_attention.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the interaction tab and its underline; any other page
                // highlights the course tab.
                if (position == 0) {
                    txt_interact.setTextColor(getResources().getColor(R.color.gray2));
                    txt_interact_fgx.setVisibility(View.VISIBLE);
                    txt_course.setTextColor(getResources().getColor(R.color.gray8));
                    txt_course_fgx.setVisibility(View.GONE);
                } else {
                    txt_interact.setTextColor(getResources().getColor(R.color.gray8));
                    txt_interact_fgx.setVisibility(View.GONE);
                    txt_course.setTextColor(getResources().getColor(R.color.gray2));
                    txt_course_fgx.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        videoviewLisenter();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for UIhadlder's setProgress, so the elapsed text
                // follows either one.
                updateTextView(txt_now_time, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, the refresh loop stops and playback pauses so the thumb is
                // not moved under the finger. The auto-hide countdown is reset and held.
                if (status == 4 && play_video.getVisibility() == View.VISIBLE) {
                    play_video.setVisibility(View.GONE);
                }
                UIhadlder.removeMessages(UIUPFATE);
                myTextureView.pause();
                downTime = progressTime;
                progressHandler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the pause button is enabled again and shows pause. Playback seeks to
                // the thumb position in ms (max was set to the duration in onPrepared), and
                // refresh resumes. The auto-hide countdown restarts one second later.
                image_puse.setClickable(true);
                image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                UIhadlder.sendEmptyMessage(UIUPFATE);
                int progress = seekBar.getProgress();
                myTextureView.seekTo(progress);
                myTextureView.start();
                videoStatus = 0;
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        // Any touch on the video area toggles the progress bar unless an animation is running.
        // Returning false lets the touch continue to other listeners.
        rela_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isAnimating) {
                    progressHandler.removeMessages(1);
                    showProgrss();
                }
                return false;
            }
        });
    }

    //视屏开启网络做监听
    private void videoviewLisenter() {
        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffering percentage is shown only while a stream is active, that is, after
                // onPrepared cleared isWait.
                if (!isWait) {
                    txt_progress.setText(percent + "%");
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // While the activity is paused, every info event is ignored and reported as
                // unhandled.
                if (!mIsActivityPaused) {
                    switch (what) {
                        // At buffering start the loading view is shown once, and a playing player
                        // is paused with an early return. If the player was not playing, the break
                        // falls through to the restart block below.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (!isBuffering) {
                                linear_loading.setVisibility(View.VISIBLE);
                                isBuffering = true;
                            }
                            if (mp.isPlaying()) {
                                mp.pause();
                                return true;
                            }
                            break;
                        // At buffering end the break falls through to restart the player and hide
                        // the loading view. Any other info code returns false, unhandled.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            break;
                        default:
                            return false;
                    }
                    // Reached at buffering end, or at buffering start when the player was not
                    // playing.
                    if (mp != null) {
                        mp.start();
                    }
                    if (isBuffering == true) {
                        isBuffering = false;
                        linear_loading.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback speed is fixed at normal. Marking the stream ready hides the cover and
                // loading view and cancels any pending restart in mLiveStartHandler.
                mediaPlayer.setPlaybackSpeed(1.0f);
                Log.e("LiveDebug", "videoViewOnPreparedListener");
                isWait = false;
                iamge_video_back.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
                mLiveStartHandler.removeMessages(1);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("LiveDebug", "onCompletion");
                // When a live stream ends, isWait is set true again. mLiveStartHandler then
                // reopens liveUrl after 5 s and every 15 s after that, until a new onPrepared
                // clears isWait.
                isWait = true;
                linear_loading.setVisibility(View.GONE);
                mLiveStartHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("LiveDebug", "Error happened, errorCode = " + extra);
                // Only a live stream is reconnected after an error. Returning true marks the error
                // as handled.
                if (status == 1) {
                    sendReconnectMessage();
                }
                return true;
            }
        });

        /*
        回放
         */
        myTextureView.setBufferingUpdateListener(new MyLiveTextureView.BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (!isWait) {
                    txt_progress.setText(percent + "%");
                }
            }
        });
        myTextureView.setOnInfoListener(new MyLiveTextureView.InfoListener() {
            @Override
            public void onInfo(android.media.MediaPlayer mp, int what, int extra) {
                // For the recording, playback pauses while buffering. At buffering end it resumes
                // only if the user had not paused it (videoStatus 0).
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (!isBuffering) {
                        linear_loading.setVisibility(View.VISIBLE);
                        isBuffering = true;
                    }
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                    }
                    Log.e("LiveDebug", "开始缓冲");
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mp != null && videoStatus == 0) {
                        mp.start();
                    }
                    if (isBuffering == true) {
                        isBuffering = false;
                        linear_loading.setVisibility(View.GONE);
                    }
                    Log.e("LiveDebug", "缓冲结束");
                }
            }
        });

        myTextureView.setOnPreparedListener(new MyLiveTextureView.PreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mediaPlayer) {
                Log.e("LiveDebug", "OnPreparedListener");
                // Once the recording is ready, the seek bar refresh starts and the progress bar is
                // shown and animated open unless an animation is already running.
                isWait = false;
                iamge_video_back.setVisibility(View.GONE);
                // 隐藏加载框
                linear_loading.setVisibility(View.GONE);
                UIhadlder.sendEmptyMessage(UIUPFATE);
                rela_progress.setVisibility(View.VISIBLE);
                if (!isAnimating) {
                    showProgrss();
                }

                // The duration in ms becomes the seek bar maximum, so a progress value is a
                // position that seekTo can take directly. For example, 125000 shows "00:02:05" as
                // the total.
                int total = mediaPlayer.getDuration();
                updateTextView(txt_total_time, total);
                seekbar.setMax(total);
                myTextureView.start();//视频准备完成后，开始播放
            }
        });

        myTextureView.setOnCompletionListener(new MyLiveTextureView.CompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mediaPlayer) {
                // At the end the refresh stops, the pause button is disabled with the play icon,
                // and the large play button returns. Tapping it reloads the recording from the
                // start.
                UIhadlder.removeMessages(UIUPFATE);
                image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_play);
                image_puse.setClickable(false);
                play_video.setVisibility(View.VISIBLE);
                linear_loading.setVisibility(View.GONE);
            }
        });

        myTextureView.setOnErrorListener(new MyLiveTextureView.ErrorListener() {
            @Override
            public void onError(android.media.MediaPlayer mp, int what, int extra) {
                Log.e("LiveDebug", "Error happened, errorCode = " + extra);
                // Unlike the live listener, a playback error reconnects in every status.
                sendReconnectMessage();
            }
        });
    }

    /**
     * Turns milliseconds into zero-padded "HH:MM:SS", with "00" for the hours under one hour.
     * Example: 3725000 ms is 3725 s, so hh 1, mm (3725 % 3600) / 60 = 2 and ss 5, giving
     * "01:02:05". 125000 gives "00:02:05".
     */
    private void updateTextView(TextView textViewTime, int currentPosition) {
        String str;
        int d = 1000;
        int s = 60;
        int seconds = currentPosition / d;
        int hh = seconds / (60 * s);
        int mm = (seconds % (60 * s)) / 60;
        int ss = seconds % 60;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = String.format("00:" + "%02d:%02d", mm, ss);
        }
        textViewTime.setText(str);
    }

    @Override
    protected void setViewData() {
        // Sets the title from the intent, then builds the screen from status. For a live status
        // this is where the stream first starts.
        if (title != null)
            txt_title.setText(title);
        setViewByStatus();
    }

    @Override
    protected void loadData() {
    }

    // 展示Toast
    private void showToastTips(final String tips) {
        // Toasts are dropped while the activity is paused. The previous toast is cancelled so that
        // repeated reconnect notices do not queue up.
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(LookLiveOneActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    private void sendReconnectMessage() {
        // No reconnect notice is shown after the teacher has left the room.
        if (!teaIsLeave) {
            showToastTips("正在重连...");
        }
        txt_progress.setText("连接中...");
        // Clearing every pending mHandler message collapses a burst of errors into a single
        // reconnect attempt 500 ms later.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    //回到前台继续播放视屏流
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("LiveDebug", "onResume");
        // The recording resumes only if the user had not paused it; a live stream is always
        // restarted. The pause flag is cleared after these starts.
        if (status == 4 && videoStatus == 0) {
            myTextureView.start();
        }
        if (status == 1) {
            videoView.start();
        }
        mIsActivityPaused = false;
    }

    //切后台不播放视屏流
    @Override
    protected void onPause() {
        super.onPause();
        // Both players are stopped from playing, and the flag then makes the handlers and info
        // callbacks ignore their messages.
        myTextureView.pause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        mIsActivityPaused = true;
    }

    /*
    关闭
    */
    @Override
    protected void onDestroy() {
        // The playback view is stopped, the shared MediaHelp player released and the live player
        // stopped. Pending restart and refresh messages are removed before the base class is
        // destroyed.
        myTextureView.stopPlay();
        MediaHelp.release();
        videoView.stopPlayback();
        mLiveStartHandler.removeMessages(1);
        UIhadlder.removeMessages(UIUPFATE);
        super.onDestroy();
    }

    /**
     * Gap between live restart attempts in mLiveStartHandler: 15000 ms.
     */
    private int zhibotime = 15 * 1000;
    /**
     * Message code used only by mHandler for a reconnect attempt.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;

    /**
     * Retry loop while waiting for a live stream. Message 1 reopens liveUrl when it is set. Any
     * message that gets past the guard posts message 1 again 15 s later. The loop ends once the
     * activity is paused or the stream is prepared (isWait false).
     */
    Handler mLiveStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIsActivityPaused || (!isWait)) {
                return;
            }
            if (msg.what == 1) {
                if (!(liveUrl == null || liveUrl.equals(""))) {
                    videoView.setVideoPath(liveUrl);
                    videoView.start();
                    Log.e("LiveDebug", "videoView.start");
                }
            }
            mLiveStartHandler.sendEmptyMessageDelayed(1, zhibotime);
        }
    };

    /**
     * Once-a-second refresh of the recording's position. It keeps running until its messages are
     * removed on drag, pause, completion, room switch or destroy.
     */
    Handler UIhadlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UIUPFATE) {
                int positon = myTextureView.getCurrentPosition();
                updateTextView(txt_now_time, positon);
                seekbar.setProgress(positon);
                UIhadlder.sendEmptyMessageDelayed(UIUPFATE, 1000);
            }
        }
    };


    /**
     * Bound to the main looper so views can be touched. The loading view is shown for every
     * message before the checks. Without a network it calls sendReconnectMessage again, retrying
     * every 500 ms until one is available. After that the live stream is reopened or the recording
     * resumed, depending on status.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            linear_loading.setVisibility(View.VISIBLE);
            if (msg.what != MESSAGE_ID_RECONNECTING || mIsActivityPaused) {
                return;
            }
            if (!StreamUtils.isNetworkAvailable(LookLiveOneActivity.this)) {
                sendReconnectMessage();
                return;
            }
            if (liveUrl == null || liveUrl.equals("")) {
                return;
            }
            if (status == 1) {
                videoView.setVideoPath(liveUrl);
                videoView.start();
                Log.e("LiveDebug", "videoView.start()  mHandler =1");
            }
            if (status == 4) {
                myTextureView.start();
            }
        }
    };

    /**
     * Message 1 means the teacher entered. The teacher is marked as live, and if the starting room
     * is the one on screen, the live screen is built and its stream started. Message 2 shows the
     * "teacher left" overlay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("LiveDebug", "handler =");
            if (msg.what == 1) {
                teaIsHaveLive = true;
                if (startRoomId != null && roomId != null && startRoomId.equals(roomId)) {
                    status = 1;
                    setViewByStatus();
                }
            } else if (msg.what == 2) {
                videoView.pause();
                iamge_video_back.setVisibility(View.VISIBLE);
                rela_no_start.setVisibility(View.VISIBLE);
                play_video.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
                rela_video.setVisibility(View.INVISIBLE);
                connect.setVisibility(View.GONE);
                // In full screen the no-start expander is shown, so the user can still shrink the
                // view from the overlay.
                if (isFullScreeen) {
                    rela_expander_no_start.setVisibility(View.VISIBLE);
                } else {
                    rela_expander_no_start.setVisibility(View.GONE);
                }
                txt_no_start.setText("老师离开了直播间");
                // The start-time line is cleared for the left-room state.
                txt_startTime.setText("");
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_attention://关注
                // Following needs both the teacher id from setTeaMsg and a stored login token;
                // without either the tap is ignored.
                if (userId != null && token != null) {
                    attention(userId, token);
                }
                break;
            case R.id.play_video://播放视屏
                // Play resets the pause button, shows the loading view, hides the progress bar and
                // releases the shared MediaHelp player. For status 4 the URL is handed to the
                // playback view, whose onPrepared starts it; otherwise the live player reopens
                // liveUrl.
                if (!(liveUrl == null || liveUrl.equals(""))) {
                    image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                    image_puse.setClickable(true);
                    videoStatus = 0;
                    play_video.setVisibility(View.GONE);
                    txt_progress.setText("连接中...");
                    linear_loading.setVisibility(View.VISIBLE);
                    rela_progress.setVisibility(View.GONE);
                    MediaHelp.release();
                    if (status == 4) {
                        myTextureView.setVideourl(MediaHelp.getInstance(), liveUrl);
                    } else {
                        videoStatus = 0;
                        videoView.setVideoPath(liveUrl);
                        videoView.start();
                        Log.e("LiveDebug", "videoView.start()  play_video");
                    }
                }
                break;
            case R.id.image_puse://暂停或继续播放
                // Each tap restarts the 3-second auto-hide countdown, which resumes one second
                // later. Pause and resume only take effect for a recording: pausing stops the
                // refresh loop and resuming restarts it.
                downTime = progressTime;
                progressHandler.removeMessages(1);
                if (status == 4) {
                    if (videoStatus == 0) {
                        image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_play);
                        myTextureView.pause();
                        videoStatus = 1;
                        UIhadlder.removeMessages(UIUPFATE);
                    } else {
                        image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                        myTextureView.start();
                        videoStatus = 0;
                        UIhadlder.sendEmptyMessage(UIUPFATE);
                    }
                }
                progressHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.rela_expander://视屏全屏变大变小的按钮  直播正在开始
                // Leaving full screen is always allowed; entering needs the measured height so
                // that smallSize can restore it later.
                if (isFullScreeen) {
                    setVideoViewSize();
                } else {
                    //视屏区域高度已测量后才允许全屏
                    if (mVideoHeight != 0)
                        setVideoViewSize();
                }
                break;
            case R.id.rela_expander_no_start://视屏全屏变大变小的按钮  直播还未开始  不允许全屏
                // The no-start expander can only shrink the view; it also hides itself and the
                // link checkbox.
                if (isFullScreeen) {
                    smallSize();
                    rela_expander_no_start.setVisibility(View.GONE);
                    connect.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_back:
                openDialog();
                break;
            case R.id.txt_interact://跳转到分页  互动
                // Switching the page fires onPageSelected, which updates the tab colours.
                viewpager.setCurrentItem(0);
                break;
            case R.id.txt_course://跳转到分页  课程
                viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the no-start and video areas, and both players, the measured height at full width
     * again. The link checkbox returns only for a live status, and the system bars are shown
     * again. The cover comes back only while no stream is prepared.
     */
    private void smallSize() {
        if (isWait) {
            iamge_video_back.setVisibility(View.VISIBLE);
        } else {
            iamge_video_back.setVisibility(View.GONE);
        }
        if (status == 1) {
            connect.setVisibility(View.VISIBLE);
        }
        imag_expander.setImageResource(R.drawable.biz_video_expand);
        txt_title.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mVideoHeight);
        rela_no_start.setLayoutParams(layoutParams);
        rela_no_start.requestLayout();
        rela_video.setLayoutParams(layoutParams);
        rela_video.requestLayout();
        myTextureView.setWidthAndHeight(layoutParams.width, mVideoHeight);
        mLayout = 0;
        videoView.changeWidthAndHeight(layoutParams.width, mVideoHeight);
        isFullScreeen = false;
        isShowNavigation(true);
    }

    /**
     * Fills the parent with the video area, cover and no-start overlay, and sizes the playback
     * view to the screen resolution from Vitamio's ScreenResolution. The live view gets layout
     * mode 2. No screen orientation is requested here.
     */
    private void fullSize() {
        isShowNavigation(false);
        txt_title.setVisibility(View.GONE);
        imag_expander.setImageResource(R.drawable.biz_video_shrink);
        if (isWait) {
            iamge_video_back.setVisibility(View.VISIBLE);
        } else {
            iamge_video_back.setVisibility(View.GONE);
        }
        connect.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rela_video.setLayoutParams(layoutParams);
        iamge_video_back.setLayoutParams(layoutParams);
        rela_no_start.setLayoutParams(layoutParams);
        Pair<Integer, Integer> res = ScreenResolution.getResolution(this);
        int windowWidth = res.first, windowHeight = res.second;
        myTextureView.setWidthAndHeight(windowWidth, windowHeight);
        mLayout = 2;
        videoView.setVideoLayout(mLayout, 0);
        isFullScreeen = true;
    }

    /**
     * 横竖屏切换
     */
    private void setVideoViewSize() {
        if (isFullScreeen) {//退出全屏
            smallSize();
        } else {//进入全屏
            fullSize();
        }
    }

    /**
     * Both branches include IMMERSIVE_STICKY. The show branch adds no hide flags, so the bars come
     * back. The hide branch hides the status and navigation bars and lays content out beneath
     * them; with the sticky flag an edge swipe shows them only for a moment.
     */
    private void isShowNavigation(boolean isShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiFlags;
            if (isShow) {
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            } else {
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        }
    }

    /*
        显示或隐藏进度条
     */
    private void showProgrss() {
        // Runs only when the progress bar is visible. It animates the bar's height between 0 and
        // the measured height over 300 ms, and flips isShowProgress at the start so the next call
        // reverses the motion.
        if (rela_progress.getVisibility() == View.VISIBLE) {
            isAnimating = true;
            ValueAnimator anitor;
            if (!isShowProgress) {
                anitor = ValueAnimator.ofInt(0, rela_progressHeight).setDuration(300);
                isShowProgress = true;
            } else {
                anitor = ValueAnimator.ofInt(rela_progressHeight, 0).setDuration(300);
                isShowProgress = false;
            }
            anitor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int hei = (int) valueAnimator.getAnimatedValue();
                    rela_progress.getLayoutParams().height = hei;
                    rela_progress.requestLayout();
                }
            });
            anitor.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isAnimating = false;
                    // Once an opening finishes, the 3000 ms countdown in progressHandler starts:
                    // 3000, 2000, 1000, then 0, and at 0 showProgrss closes the bar again.
                    if (isShowProgress) {
                        downTime = progressTime;
                        progressHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anitor.setRepeatCount(0);
            anitor.start();
        }
    }

    /**
     * 横竖屏  旋转相关
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("LiveDebug", "onConfigurationChanged");
        // On any configuration change the live view is given layout mode 1 before the base class
        // handles the change.
        if (videoView != null)
            videoView.setVideoLayout(1, 0);
        super.onConfigurationChanged(newConfig);
    }

    //关注
    private void attention(String userId, String token) {
        // On success the button is hidden and a live-detail event carrying true is posted. A
        // failure is passed on to the base callback only.
        XHttpsClient.getInstance(this).doPost(HttpAction.favourite(userId, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ToastUtil.showToast(LookLiveOneActivity.this, "已关注");
                txt_attention.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyEventBusForLiveDetail(true));
            }

            @Override
            public void OnDataFail(String failMsg) {
                super.OnDataFail(failMsg);
            }
        });
    }

    //获取返回按键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirm dialog as txt_back. The activity is finished only
        // when the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDialog();
        }
        return false;
    }

    public void openDialog() {
        String str = "返回将退出此次直播，确定要退出吗?";
        // For a recording the prompt speaks of leaving the viewing rather than the live session.
        if (status == 4) {
            str = "返回将退出观看，确定要退出吗?";
        }
        Dialog_Comment.showDialog(this, "友情提示", str, new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    MyActivityManager.getAppManager().finishActivity(LookLiveOneActivity.this);
                    EventBus.getDefault().post(new MyEventBusForLiveDetail(true));
                }
                // After any answer, the hidden-bar flags are applied again if the view is still
                // full screen.
                if (isFullScreeen) {
                    isShowNavigation(false);
                }
            }
        });
        // The dialog's own window gets the same full-screen flags, so opening it in full screen
        // does not bring back the bars.
        AlertDialog alertDialog = Dialog_Comment.getMyDialog();
        if (alertDialog != null && isFullScreeen) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Message UPDATE_TIME counts the link-request wait down by 1000 each second. Starting from
     * 30000, the 30th tick reaches 0, which drops the request and unchecks the box. Message 1
     * toggles the progress bar.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showProgrss();
            } else if (msg.what == UPDATE_TIME) {
                TimeSconds = TimeSconds - 1000;
                if (TimeSconds == 0) {
                    timeHandler.removeMessages(UPDATE_TIME);
                    isAskConnect = false;
                    // setChecked does not fire the checkbox's OnClickListener, so no cancel
                    // message is sent when the wait runs out.
                    connect.setChecked(false);
                } else {
                    timeHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                }
            }
        }
    };

    /**
     * Message 1 counts downTime down by 1000 each second and hides the progress bar when it
     * reaches 0. Message 2 only resets the countdown to progressTime without scheduling a tick.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                downTime = downTime - 1000;
                if (downTime == 0) {
                    showProgrss();
                    progressHandler.removeMessages(1);
                } else {
                    progressHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                downTime = progressTime;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(MyEventBusForLiveStatus event) {
        // A teacher-entered message is only acted on in statuses 1 to 3. If it contains '*', the
        // text after the first '*' becomes startRoomId and the teacher no longer counts as having
        // left. Either way handler message 1 then applies it.
        if (event.getMsg() != null && event.getMsg().contains(LiveKit.teaIntoStr)) {
            if (status == 2 || status == 3 || status == 1) {
                if (event.getMsg().contains("*")) {
                    teaIsLeave = false;
                    String mes = event.getMsg();
                    int dex = mes.indexOf("*");
                    startRoomId = mes.substring(dex + 1, mes.length());
                }
                handler.sendEmptyMessage(1);
            }
        } else if (event.getMsg() != null && event.getMsg().equals(LiveKit.QiutTea)) {
            if (status == 1 && videoView != null) {
                teaIsLeave = true;
                handler.sendEmptyMessage(2);
                mLiveStartHandler.removeMessages(1);
            }
        } else if (event.getMsg() != null && event.getMsg().contains(LiveKit.agreenConnect) && isAskConnect &&
                event.getMsg().length() > LiveKit.agreenConnect.length()) {
            //收到连麦信息
            int index = event.getMsg().indexOf(LiveKit.agreenConnect.substring(0, 1));
            // Parses the agree message. The user id is the text before the first occurrence of the
            // marker's first character, and the room token is the text after the first occurrence
            // of the marker's last character. This works only while neither character appears
            // inside the id.
            int indexx = event.getMsg().indexOf(LiveKit.agreenConnect.substring(LiveKit.agreenConnect.length() - 1, LiveKit.agreenConnect.length()));
            String connectUserId = event.getMsg().substring(0, index);
            String roomToken = event.getMsg().substring(indexx + 1, event.getMsg().length());
            // The agreement is acted on only when the parsed id is the current user's; the token
            // then travels to askHandler in msg.obj.
            if (MyApp.getInstance().getUserInfo() != null && connectUserId.equals("" + MyApp.getInstance().getUserInfo().getId())) {
                Message msg = askHandler.obtainMessage();
                msg.what = 1;
                msg.obj = roomToken;
                askHandler.sendMessage(msg);
            }
        } else if (event.getMsg() != null && event.getMsg().contains(LiveKit.hanveConnect) && isAskConnect &&
                event.getMsg().length() > LiveKit.hanveConnect.length()) {
            // Busy message: the user id is everything after the marker, which is matched as a
            // leading prefix.
            String connectUserId = event.getMsg().substring(LiveKit.hanveConnect.length(), event.getMsg().length());
            if (MyApp.getInstance().getUserInfo() != null && connectUserId.equals("" + MyApp.getInstance().getUserInfo().getId())) {
                askHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Message 1 carries the room token and opens the interactive screen as role 2. Message 2
     * reports that the link is busy and unchecks the box.
     */
    Handler askHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String roomToken = (String) msg.obj;
                ToastUtil.showToast(LookLiveOneActivity.this, "老师同意了您的连麦申请...");
                jumpToStreamingActivity(2, StuInteractBaseActivity.class, roomToken);
            } else if (msg.what == 2) {
                ToastUtil.showToast(LookLiveOneActivity.this, "连麦被占用,请稍后再试...");
                connect.setChecked(false);
            }
        }
    };


    /**
     * Shown the first time the box is checked. Confirming goes on to the permission check;
     * declining clears the request and unchecks the box.
     */
    private void showFirstConnectDialog() {
        Dialog_Comment.showDialog(this, "提示",
                "连麦可与老师面对面交流，但会暂时关闭消息的接受和发送，是否接续?", new Dialog_Comment.Click() {
                    @Override
                    public void getIsConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            isPermissionOK();
                        } else {
                            isAskConnect = false;
                            connect.setChecked(false);
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForBackConnect event) {
        // A back-connect event shows the loading view and the cover again through
        // backConnectHandler.
        if (event.isBackConnect()) {
            backConnectHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Message 1 shows the loading view and cover; no player is started here.
     */
    Handler backConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                linear_loading.setVisibility(View.VISIBLE);
                iamge_video_back.setVisibility(View.VISIBLE);
            }
        }
    };
}
