/*
 * Plays back recorded course sessions in a video pane, with the course's lessons listed below so
 * the viewer can switch recordings. Intent extras supply the room id, first stream address, course
 * id and title, and loadData fetches the course detail so setViewData can highlight the lesson
 * whose chat room matches and fill in the teacher header. Playback starts only when the play
 * overlay is tapped, which hands the address to MyTextureView. Its prepared, buffering, completion
 * and error callbacks then drive the spinner, the duration label and reconnect retries. Two
 * main-thread handlers share the timing state: UIhadlder refreshes elapsed time and the seek bar
 * each second, and progressHandler counts downTime down to auto-hide the control bar that
 * showProgrss slides open or shut.
 */
package com.ixderel.live_many;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ixderel.live_one.StreamUtils;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.CoursePlanAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.daldalio.android.z_tea.view.video.MyTextureView;

import io.vov.vitamio.utils.ScreenResolution;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//观看回放
public class LookVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Play/pause toggle; its icon and clickability follow videoStatus, and completion makes it
     * unclickable until the user seeks or taps the play overlay.
     */
    private  ImageButton image_puse;
    private TextView txt_now_time, txt_total_time;
    private SeekBar seekbar;
    private SimpleDraweeView iamge_video_back;
    private ImageView imag_expander,play_video;
    private RelativeLayout rela_expander,rela_video,rela_progress;
    /**
     * True while in landscape, as set by onConfigurationChanged; setVideoViewSize reads it to
     * decide which orientation to request next.
     */
    private boolean isFullScreeen;
    /**
     * Portrait height of the video pane, measured once after the first layout; stays 0 until then,
     * which is why the expand button ignores taps while it is 0, and is reused to restore the pane
     * on return to portrait.
     */
    private int mVideoHeight;
    /**
     * Read once after first layout; the open/close animation runs between 0 and this value, so the
     * bar must be laid out at full height initially.
     */
    private int rela_progressHeight; //progres展开高度
    private ListView listview;
    private TextView txt_title, txt_back, txt_name,txt_attention,txt_course_title,txt_progress;
    private SimpleDraweeView ima_teaAavar;
    private CoursePlanAdapter courseAdapter;
    private CourseInfo courseInfo;
    private String videoUrl; //视频播放地址
    private String courseid;
    private MyTextureView videoView;
    /**
     * bufferWait stays true from setViewByStatus until onPrepared for the current address; while
     * true, buffering percentages are ignored and rotation keeps the poster visible. isBuffering
     * makes the spinner show and hide once per buffering episode.
     */
    private boolean isBuffering,bufferWait = true;  //移除缓冲
    /**
     * Starts true, so toasts and reconnect attempts do nothing until the first onResume.
     */
    private boolean mIsActivityPaused = true;
    private LinearLayout linear_loading;
    private String roomId; //房间id
    private String token;
    private Toast mToast = null;
    /**
     * While true, touches on the pane do not toggle the bar, so a second toggle cannot start
     * mid-animation.
     */
    private boolean isAnimating=false; //是否正在动画
    /**
     * Whether the bar is open or opening; flipped when an animation starts, not when it ends.
     */
    private boolean isShowProgress;
    /**
     * currentTime is the auto-hide delay in ms and downTime the remaining countdown;
     * progressHandler subtracts 1000 per tick, so both must stay multiples of 1000 for downTime to
     * hit exactly 0.
     */
    private int currentTime=3000;
    private int downTime=3000;
    private String userId;
    private String title;
    /**
     * Index into liveClassTimes of the highlighted lesson; stays 0 if no lesson matches roomId.
     */
    private int selectIndex;
    /**
     * Same list object the adapter displays, so setSelect on its items shows after
     * notifyDataSetChanged.
     */
    ArrayList<LessonInfo> liveClassTimes;
    public static final int UIUPFATE = 0x0001;
    /**
     * Records what the user asked for; buffering end and rotation restart playback only when it is
     * 0.
     */
    private int videoStatus=0; //播放状态  0：播放 1：暂停

    @Override
    protected int getLayoutId() {
        // Swipe-back is turned off for this page, so leaving goes through the back button or the
        // confirm dialog.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        return R.layout.activity_lookvideo;
    }

    @Override
    protected void initVariable() {
        // roomId, videoUrl, courseid and title may be null if the extras are missing; later code
        // checks them before use.
        roomId= getIntent().getStringExtra("roomId");
        // With no stored token, loadData sends no request and the lesson list stays empty.
        token = PreferenceUtils.getPrefString(this, "token", null);
        videoUrl=getIntent().getStringExtra("live_url");
        courseid=getIntent().getStringExtra("courseid");
        title=getIntent().getStringExtra("title");

        // FLAG_TRANSLUCENT_STATUS is added to the existing window flags. FLAG_KEEP_SCREEN_ON is
        // added afterwards.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        // Keeps the screen awake for as long as this window is shown, independent of play state.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts as portrait; onConfigurationChanged overwrites it after each rotation.
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        linear_loading= (LinearLayout)findViewById(R.id.linear_loading);
        play_video=(ImageView)findViewById(R.id.play_video);
        txt_progress=(TextView)findViewById(R.id.txt_progress);
        imag_expander=(ImageView)findViewById(R.id.imag_expander);
        rela_expander=(RelativeLayout)findViewById(R.id.rela_expander);
        iamge_video_back=(SimpleDraweeView)findViewById(R.id.iamge_video_back);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_back= (TextView)findViewById(R.id.txt_back);
        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_attention=(TextView)findViewById(R.id.txt_attention);
        ima_teaAavar=(SimpleDraweeView)findViewById(R.id.ima_photo);
        listview=(ListView)findViewById(R.id.listview);
        txt_course_title=(TextView)findViewById(R.id.txt_course_title);
        // Must run before the posts below, because it assigns rela_video and rela_progress.
        initPldVideoView();
        // Posted so the height is read after the first layout pass; reading it directly here would
        // give 0.
        rela_video.post(new Runnable() {
            @Override
            public void run() {
                mVideoHeight = rela_video.getHeight();
            }
        });
        rela_progress.post(new Runnable() {
            @Override
            public void run() {
                rela_progressHeight = rela_progress.getHeight();
            }
        });
    }

    /**
     * Looks up the player views and controls; the pause button starts out clickable.
     */
    private void initPldVideoView(){
        rela_video=(RelativeLayout)findViewById(R.id.rela_video);
        txt_now_time=(TextView)findViewById(R.id.txt_now_time);
        txt_total_time=(TextView)findViewById(R.id.txt_total_time);
        image_puse=(ImageButton)findViewById(R.id.image_puse);
        seekbar=(SeekBar)findViewById(R.id.seekbar);
        rela_progress=(RelativeLayout)findViewById(R.id.rela_progress);
        videoView = (MyTextureView) findViewById(R.id.videoview);
        image_puse.setClickable(true);
    }

    @Override
    protected void initListener() {
        play_video.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        rela_expander.setOnClickListener(this);
        image_puse.setOnClickListener(this);
        txt_attention.setOnClickListener(this);

        // Switches lessons only when a different row is tapped and the list and adapter exist. For
        // example, with selectIndex 0 and row 2 tapped, row 0 loses its mark, row 2 gains it, the
        // list redraws and curentVideo gets lesson 2.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (courseInfo != null) {
                    if (selectIndex!=i) { //选中的不是同一个切换
                        if (liveClassTimes != null && liveClassTimes.size() > 0) {
                            if (courseAdapter != null) {
                                 liveClassTimes.get(selectIndex).setSelect(false);
                                 selectIndex=i;
                                 liveClassTimes.get(i).setSelect(true);
                                 courseAdapter.notifyDataSetChanged();
                                 // Reads the same list assigned to liveClassTimes in setViewData,
                                 // so index i refers to the tapped row.
                                 LessonInfo lessonInfo=courseInfo.getLiveClassTimes().get(i);
                                 if (lessonInfo!=null&&lessonInfo.getName()!=null){
                                     txt_title.setText(lessonInfo.getName());
                                 }
                                 if (lessonInfo!=null){
                                     curentVideo(lessonInfo);
                                 }
                            }
                        }
                    }
                }
            }
        });
        videoviewLisenter();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for UIhadlder's setProgress, so the elapsed label
                // tracks both.
                updateTextView(txt_now_time,progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar){
                 // Drag start stops the position loop so it doesn't pull the thumb back, and halts
                 // the auto-hide countdown, leaving downTime at the full delay.
                 if (play_video.getVisibility()==View.VISIBLE){
                     play_video.setVisibility(View.GONE);
                 }
                 UIhadlder.removeMessages(UIUPFATE);
                 downTime=currentTime;
                 progressHandler.removeMessages(1);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar){
                // Seek bar max is the duration in ms, so progress is a position in ms. Dropping
                // the thumb always resumes playing, restarts both loops and re-enables the pause
                // button disabled at completion.
                Log.e("zjun","onStopTrackingTouch");
                image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                UIhadlder.sendEmptyMessage(UIUPFATE);
                int progress = seekBar.getProgress();
                videoView.seekTo(progress);
                videoView.start();
                videoStatus=0;
                image_puse.setClickable(true);
                progressHandler.sendEmptyMessageDelayed(1,1000);
            }
        });
        rela_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cancels any pending auto-hide tick first, then toggles the bar; returns false so
                // the touch is not consumed by this listener.
                if (!isAnimating){ //不在动画中时切换进度条
                    Log.e("zjun","isAnimating:"+isAnimating);
                    progressHandler.removeMessages(1);
                    showProgrss();
                }
                return false;
            }
        });

    }

    private void videoviewLisenter(){
        videoView.setBufferingUpdateListener(new MyTextureView.BufferingUpdateListener() {
             @Override
              public void onBufferingUpdate(MediaPlayer mp, final int percent) {
                 // Percentages before onPrepared for the current address are dropped, leaving the
                 // connecting text in place.
                 if (bufferWait){//未加载成功。
                     return;
                 }
                  txt_progress.setText(percent+"%");
              }
        });

        videoView.setOnInfoListener(new MyTextureView.InfoListener() {
            @Override
            public void onInfo(final MediaPlayer mp, int what, int extra) {
                // On buffering start the spinner appears once and the player pauses; on end it
                // resumes only if the user had not paused (videoStatus 0).
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (!isBuffering){
                        linear_loading.setVisibility(View.VISIBLE);
                        isBuffering=true;
                    }
                    if (mp!=null&&mp.isPlaying()){
                        mp.pause();
                    }
                    Log.e("zjun", "开始缓冲");
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                   if (mp!=null){
                       if (videoStatus==0){
                           mp.start();
                       }
                    }
                    if (isBuffering) {
                        isBuffering=false;
                        linear_loading.setVisibility(View.GONE);
                    }
                    Log.e("zjun", "缓冲结束");
                }
            }
        });

        videoView.setOnPreparedListener(new MyTextureView.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Once prepared, buffering percentages start showing, the total duration fills the
                // label and seek bar max, poster and spinner hide, the bar opens unless already
                // animating, and the once-per-second position loop starts.
                Log.e("zjun","OnPreparedListener");
                bufferWait=false;
                int total = videoView.getDuration();
                updateTextView(txt_total_time,total);
                seekbar.setMax(total);//seekbar上的最大值
                iamge_video_back.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
                rela_progress.setVisibility(View.VISIBLE);
                if (!isAnimating) {
                    showProgrss();
                }
                UIhadlder.sendEmptyMessage(UIUPFATE);
            }
        });


        videoView.setOnCompletionListener(new MyTextureView.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end the loop stops and the play overlay reappears; tapping it reloads the
                // address from the start through the play_video branch of onClick.
                UIhadlder.removeMessages(UIUPFATE);
                image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_play);
                image_puse.setClickable(false); //播放完成时不允许点击
                play_video.setVisibility(View.VISIBLE);
                videoView.pause();
                linear_loading.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MyTextureView.ErrorListener() {
            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                Log.e("zjun", "Error happened, errorCode = " + extra);
                // Any playback error schedules a reconnect through mHandler.
                sendReconnectMessage();
            }
        });

    }
    //切换视频
    private void curentVideo(LessonInfo lessonInfo){
        // Acts only when a current address exists and the lesson's address is non-empty and
        // different. It returns the pane to its not-yet-prepared state with the poster and play
        // overlay shown, both loops stopped, the player rewound and paused, and the bar hidden and
        // marked closed. The new address plays only when the play overlay is tapped.
        String newLiveUrl=lessonInfo.getPlayAddr();
        if (videoUrl!=null&&newLiveUrl!=null&&!newLiveUrl.equals("")&&!newLiveUrl.equals(videoUrl)){
            videoUrl=newLiveUrl;//新地址
            Log.e("zjun","videoUrl:"+videoUrl);
            setViewByStatus();
            UIhadlder.removeMessages(UIUPFATE);
            progressHandler.removeMessages(1);
            videoView.seekTo(0);
            videoView.pause();
            rela_progress.setVisibility(View.INVISIBLE);
            isShowProgress=false;
        }
    }

    private void setViewByStatus(){
        // Marks the current address as unprepared and shows the poster and play overlay without a
        // spinner.
        bufferWait=true;
        iamge_video_back.setVisibility(View.VISIBLE);
        rela_video.setVisibility(View.VISIBLE); //显示播放
        play_video.setVisibility(View.VISIBLE);
        linear_loading.setVisibility(View.GONE); //加载的bar
    }
    /**
     * 收到了重连的指令之后需要进行相应的处理
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    /**
     * Clears every pending mHandler message first, so a burst of errors collapses into a single
     * retry 500 ms later.
     */
    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        txt_progress.setText("连接中...");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }
    /**
     * 显示吐司消息
     * @param tips 吐司消息
     */
    private void showToastTips(final String tips) {
        // Only shows while resumed; cancelling the previous toast keeps messages from queueing.
        if (!mIsActivityPaused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(LookVideoActivity.this, tips, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    /**
     * Bound to the main looper, so its view updates run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is shown for any message before the id check.
            linear_loading.setVisibility(View.VISIBLE);
            if (msg.what != MESSAGE_ID_RECONNECTING) {
                return;
            }
            // While paused nothing happens. Without network it reschedules itself, retrying every
            // 500 ms until the network returns or the page pauses. Otherwise it calls start on the
            // existing video view.
            if (!mIsActivityPaused) {
                if (!StreamUtils.isNetworkAvailable(LookVideoActivity.this)) {
                    sendReconnectMessage();
                } else {
                    if (videoUrl!=null&&!videoUrl.equals("")){
                        videoView.start();
                    }
                }
            }
        }
    };
    @Override
    protected void setViewData() {
        // Runs after loadData succeeds; without course data the views keep their layout defaults.
        if (courseInfo!=null){
            setViewByStatus();
            if (courseInfo.getTitle()!=null&&!courseInfo.getTitle().equals("")){
                txt_course_title.setText(courseInfo.getTitle());
            }

            if (courseInfo.getLiveClassTimes()!=null&&courseInfo.getLiveClassTimes().size()>0){
                // Picks the first lesson whose chat room id equals the roomId extra, marks it and
                // shows its name; the break keeps later duplicates unmarked.
                for (int i = 0; i < courseInfo.getLiveClassTimes().size(); i++) {
                    String romId = courseInfo.getLiveClassTimes().get(i).getChatroomId();
                    if (romId != null && romId != null&&romId.equals(roomId)) {
                        selectIndex = i;
                        if (courseInfo.getLiveClassTimes().get(i).getName()!=null) {
                            txt_title.setText(courseInfo.getLiveClassTimes().get(i).getName());
                        }
                        courseInfo.getLiveClassTimes().get(i).setSelect(true);
                        break;
                    }
                }
                liveClassTimes = courseInfo.getLiveClassTimes();
                // Built on the course's own list, so marks set above are shown by the adapter.
                courseAdapter=new CoursePlanAdapter(courseInfo.getLiveClassTimes(), "LookCourseDeatail");
                listview.setAdapter(courseAdapter);
             }
              setTeacherMes();
        }
    }

    private void setTeacherMes(){
        // Either object may be null; each block below checks its own part.
        TeacherInfo teaInfo=courseInfo.getTeacher();
        TimeLineInfo timeLineInfo= courseInfo.getTimeline();

        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (teaInfo!=null) {
            //控制关注显示
            if (userInfo != null && teaInfo.getId() != null && teaInfo.getId().equals("" + userInfo.getId())) {
                //如果是自己
                txt_attention.setVisibility(View.GONE);
            } else {
                if (teaInfo.isFavourite()) {
                    txt_attention.setVisibility(View.GONE);
                } else {
                    txt_attention.setVisibility(View.VISIBLE);
                }
            }
            // Kept for the follow request in onClick.
            userId=teaInfo.getId(); //关注用id
        }
        // The first timeline media supplies the poster image; an empty URL falls back to a default
        // drawable.
        if (timeLineInfo!=null&&timeLineInfo.getMedias()!=null && timeLineInfo.getMedias().size()>0) { //直播图
            if (timeLineInfo.getMedias().get(0).getMediaUrl()!=null&&!timeLineInfo.getMedias().get(0).getMediaUrl().equals("")) {
                Uri uri1 = Uri.parse(timeLineInfo.getMedias().get(0).getMediaUrl());
                iamge_video_back.setImageURI(uri1);
            }else {
                iamge_video_back.setBackgroundResource(R.drawable.photolistdefault);
            }
        }

        ViewUtils.setTeacherName(teaInfo,txt_name);
        ViewUtils.setTeacherAvatar(teaInfo,ima_teaAavar);
    }

    @Override
    protected void loadData() {
        // A request is sent only with a non-empty course id and token. On success the course is
        // also stored on the app singleton before the views are filled. Failure is left to the
        // base callback.
        if (courseid!=null&&!courseid.equals("")) {
            if (token!=null&&!token.equals("")){
                XHttpsClient.getInstance(this).doPost(HttpAction.courseDetail(courseid, token), new MyRequestCallBack(this, RequestType.COURSE_DETAIL, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        CourseDetailResult mResult = (CourseDetailResult) obj;
                        courseInfo = mResult.getData();
                        MyApp.getInstance().setBuyCourseInfo(courseInfo);
                        setViewData();
                    }
                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
            }
        }
    }
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread building the
     * activity. Each UIUPFATE message copies the position in ms into the label and seek bar, then
     * reposts itself one second later. Every stop path calls removeMessages(UIUPFATE).
     */
    Handler UIhadlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UIUPFATE: //进度时间条
                    int positon = videoView.getCurrentPosition();
                    updateTextView(txt_now_time, positon);
                    seekbar.setProgress(positon);
                    UIhadlder.sendEmptyMessageDelayed(UIUPFATE,1000);
                    break;
            }
        }
    };
    /**
     * Message 1 is one auto-hide tick. Starting from 3000 the ticks give 2000, 1000 and then 0, so
     * the bar closes about three seconds after the first delayed send. Message 2 only resets the
     * countdown to the full delay.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what==1){//正在播放隐藏
                downTime=downTime-1000;
                if (downTime==0){
                    // Runs only while the bar is open, so the toggle here closes it.
                    showProgrss();
                    progressHandler.removeMessages(1);
                }else {
                    progressHandler.sendEmptyMessageDelayed(1,1000);
                }
            }else if (msg.what==2){ //只显示
                downTime=currentTime;
            }
        }
    };
    /**
     * Converts ms to a clock string with integer division. For example, 125000 ms becomes 125 s,
     * which gives 0 h, 2 min and 5 s and shows "00:02:05", while 3725000 ms shows "01:02:05". Both
     * branches produce the same hh:mm:ss layout.
     */
    private void updateTextView(TextView textViewTime, int currentPosition) {
        currentPosition /= 1000;
        int hh = currentPosition / 3600;
        int mm = currentPosition % 3600 / 60;
        int ss = currentPosition % 60;
        String str = null;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = "00:" + String.format("%02d:%02d", mm, ss);
        }
        textViewTime.setText(str);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_attention: //关注
                // Follow is only sent once setTeacherMes has provided a teacher id and a token
                // exists.
                if (userId != null&&token!=null) {
                    attention(userId, token);
                }
                break;
            case R.id.play_video:
                //点击重新继续播放
                if (videoUrl!=null&&!videoUrl.equals("")) {
                    // The shared MediaHelp player is released before the address is handed over
                    // again, so playback reloads from the start and onPrepared finishes the setup.
                    MediaHelp.release();
                    image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                    videoStatus=0;
                    image_puse.setClickable(true);
                    play_video.setVisibility(View.GONE);
                    txt_progress.setText("连接中...");
                    linear_loading.setVisibility(View.VISIBLE); //添加动画提示
                    videoView.setVideourl(MediaHelp.getInstance(), videoUrl);
                }
                break;
            case R.id.image_puse:
                // Any tap restarts the auto-hide countdown from the full delay, so the bar stays
                // open about three seconds after the last tap. Pausing also stops the position
                // loop, and resuming restarts it.
                downTime=currentTime;
                progressHandler.removeMessages(1);
                if (videoStatus==0) {
                    image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_play);
                    videoView.pause();
                    videoStatus=1;
                    UIhadlder.removeMessages(UIUPFATE);
                } else {
                    image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
                    videoView.start();
                    videoStatus=0;
                    UIhadlder.sendEmptyMessage(UIUPFATE);
                }
                progressHandler.sendEmptyMessageDelayed(1,1000);
                break;
            case R.id.rela_expander: //全屏显示
                if (isFullScreeen) {
                    setVideoViewSize();
                } else {
                    // Going to landscape waits until the portrait height is measured, because
                    // returning to portrait depends on it.
                    if (mVideoHeight != 0) { //为了保证屏幕多次切换
                        setVideoViewSize();
                    }
                }
                break;
            case R.id.txt_back:
                openDialog();
                break;
        }
    }
    //切换屏幕
    private void setVideoViewSize() {
        // Pauses before asking for the other orientation; onConfigurationChanged restarts playback
        // when videoStatus is 0.
        videoView.pause();
        if (isFullScreeen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void isShowNavigation(boolean isShow) {
        // Only on API 19 and up. true keeps stable layout with sticky immersive mode and the bars
        // visible. false also hides the navigation and status bars and lets the layout draw behind
        // them.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (isShow)
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            else
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        }
    }
    /**
     * Last orientation applied, read from resources rather than newConfig.
     */
    private int orientation;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        orientation = mConfiguration.orientation;

        // Landscape hides the title, swaps in the shrink icon and makes the pane fill the screen.
        // The poster stays only while the current address is unprepared.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("zjun", "ORIENTATION_LANDSCAPE");
            isShowNavigation(false);
            txt_title.setVisibility(View.GONE);
            imag_expander.setImageResource(R.drawable.biz_video_shrink);
            if (this.bufferWait) {
                iamge_video_back.setVisibility(View.VISIBLE);
            } else {
                iamge_video_back.setVisibility(View.GONE);
            }
            updateViewWidthAndHeight(true);
            isFullScreeen = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("zjun", "ORIENTATION_PORTRAIT");
            isShowNavigation(true);
            if (this.bufferWait) {
                iamge_video_back.setVisibility(View.VISIBLE);
            } else {
                iamge_video_back.setVisibility(View.GONE);
            }
            imag_expander.setImageResource(R.drawable.biz_video_expand);
            txt_title.setVisibility(View.VISIBLE);
            updateViewWidthAndHeight(false);
            isFullScreeen = false;
        }
       // The pause icon is restored only after preparation and while in play state; the player
       // then restarts, since setVideoViewSize paused it before rotating.
       if (!bufferWait && videoStatus==0){
           image_puse.setBackgroundResource(io.vov.vitamio.R.drawable.mediacontroller_pause);
       }
        if (videoStatus==0) {
            videoView.start();
        }
    }

    //切换
    private void updateViewWidthAndHeight(boolean land) {
        // Both dimensions are replaced below. Landscape fills the screen.
        // Portrait uses the full width and the height measured in initViews.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Vitamio's ScreenResolution is read at call time, so after a rotation the width already
        // reflects the new orientation.
        final Pair<Integer, Integer> res = ScreenResolution.getResolution(this);
        int screeneWidth = res.first;
        int screenHeight = res.second;
        if (land) {
            // Only the landscape branch also resizes the poster view.
            layoutParams.width = screeneWidth;
            layoutParams.height = screenHeight;
            Log.e("zjun1", "screeneWidth:" + screeneWidth + " screenHeight:" + screenHeight);
            rela_video.setLayoutParams(layoutParams);
            iamge_video_back.setLayoutParams(layoutParams);
            videoView.changeWidthAndHeight(screeneWidth,screenHeight);
            rela_video.requestLayout();
        } else {
            layoutParams.width = screeneWidth;
            // Uses the height measured in initViews; if that were still 0 the pane would collapse,
            // which the expand button guard prevents.
            layoutParams.height = mVideoHeight;
            Log.e("zjun2", "screeneWidth:" + screeneWidth + " mVideoHeight:" + mVideoHeight);
            rela_video.setLayoutParams(layoutParams);
            rela_video.requestLayout();
            videoView.changeWidthAndHeight(screeneWidth, mVideoHeight);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the view, restarts the position loop and clears the paused flag so toasts and
        // reconnect retries work again.
        videoView.resume();
        UIhadlder.sendEmptyMessage(UIUPFATE);
        mIsActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both loops and pauses playback. Reconnect messages still queued in mHandler see
        // the paused flag and do nothing.
        UIhadlder.removeMessages(UIUPFATE);
        progressHandler.removeMessages(1);
        if (videoView != null) {
            videoView.pause();
        }
        mIsActivityPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases playback when the page is destroyed.
            videoView.stopPlay();
        }
    }

    private void attention(String userId, String token) {
        // On success the follow button hides and an EventBus event carrying true is posted for
        // subscribers of MyEventBusForLiveDetail. Failure is left to the base callback.
        XHttpsClient.getInstance(this).doPost(HttpAction.favourite(userId, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ToastUtil.showToast(LookVideoActivity.this, "已关注");
                txt_attention.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyEventBusForLiveDetail(true)); //通知详情页更新
            }
            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    public void openDialog() {
        // Confirming finishes this page through the activity manager. With either answer in
        // landscape, the system bars are hidden again afterwards.
        Dialog_Comment.showDialog(this, "友情提示", "返回将退出此次观看，确定要退出吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    MyActivityManager.getAppManager().finishActivity(LookVideoActivity.this);
                }
                if (isFullScreeen) {
                    isShowNavigation(false);
                }
            }
        });
        // In full screen the dialog's own window gets the same immersive flags, so showing it
        // keeps the system bars hidden.
        AlertDialog alertDialog = Dialog_Comment.getMyDialog();
        if (alertDialog != null) {
            if (isFullScreeen) {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                alertDialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        }
    }
    //progress展开
    private void showProgrss(){
        // Does nothing while the bar is invisible, as it is before preparation or after a lesson
        // switch. Otherwise it animates the bar's height over 200 ms between 0 and the measured
        // height, opening if closed and closing if open.
        if (rela_progress.getVisibility()==View.VISIBLE){ //可见时才展开
            isAnimating=true;
            ValueAnimator anitor;
            if (!isShowProgress) { //展开progress
                isShowProgress = true;
                anitor=ValueAnimator.ofInt(0, rela_progressHeight).setDuration(200);
            } else { //关闭progress
                isShowProgress = false;
                anitor=ValueAnimator.ofInt(rela_progressHeight,0).setDuration(200);
            }
            anitor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated height into the layout params and requests
                    // layout to resize the bar.
                    int hei = (int) valueAnimator.getAnimatedValue();
                    rela_progress.getLayoutParams().height=hei;
                    rela_progress.requestLayout();
                }
            });
            anitor.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Clears the animation guard, and if the bar just opened, starts the
                    // three-second auto-hide countdown; closing starts none.
                    isAnimating=false;
                    Log.e("zjun","isShowProgress:"+isShowProgress);
                    if (isShowProgress&&isShowProgress&&!isAnimating){
                        downTime=currentTime;
                        progressHandler.sendEmptyMessageDelayed(1,1000); //动画展开开始计时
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
