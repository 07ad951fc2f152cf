/*
 * Plays a live or recorded class stream in a Vitamio VideoView and builds the room around it:
 * title, teacher card with a follow button, and a two-page pager with an interaction fragment and
 * a course fragment. Intent extras supply the room id, course id, title, stream URL and an integer
 * status, and setViewByStatus turns the status into overlay visibility and, for live rooms,
 * playback. currentVideo can later swap the stream, but it re-renders only when the room id
 * changes. Main-thread handlers share the view state: one ticks the seek bar each second, one
 * retries the stream after errors, one auto-hides the progress strip, and one switches a waiting
 * room to live when an event-bus message arrives.
 */
package com.ixderel.live_many;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ixderel.live_one.StreamUtils;
import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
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

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * BaseActivity calls the getLayoutId, initVariable, initViews, initListener, setViewData and
 * loadData hooks. setViewData uses liveUrl and videoView, so it must run after initVariable and
 * initViews have set them.
 */
public class LookLiveActivity extends BaseActivity implements View.OnClickListener {

    private String roomId;
    private TextView  txt_now_time, txt_total_time, txt_back, txt_interact, txt_interact_fgx, txt_course;
    /**
     * Starts true, so the reconnect handler ignores messages until onResume clears the flag.
     * onPause sets it again.
     */
    private boolean mIsActivityPaused = true;
    private SeekBar seekbar;
    ImageView imag_expander;
    private SimpleDraweeView iamge_video_back;
    private ViewPager viewpager;
    private VideoView videoView;
    private ImageView play_video;
    private TextView txt_progress;
    private LinearLayout linear_loading;
    private TextView txt_title;
    private String liveUrl;
    private String token;
    /**
     * Height of rela_video in the normal layout, read after the first layout pass. It is zero
     * until then, and the expand button will not enter full screen while it is zero.
     */
    private int mVideoHeight;
    private TextView txt_startTime;
    private InteractFragment interactFragment;
    private ArrayList<Fragment> list_fragment;
    private RelativeLayout rela_no_start;
    /**
     * Changed only by setVideoViewSize, which reads it to decide which way to toggle.
     */
    private boolean isFullScreeen;
    private RelativeLayout rela_progress;
    /**
     * Natural height of the progress strip, measured once. showProgrss animates between 0 and this
     * value, so while it is still 0 the strip never opens.
     */
    private int rela_progressHeight;
    private RelativeLayout rela_video;
    private TextView txt_puse;
    private String courseid;
    private String title;
    /**
     * True while the progress strip is expanded or expanding. showProgrss flips it when an
     * animation starts, not when it ends.
     */
    private boolean isShowProgress;
    /**
     * Room state. 1 plays at once with no seek strip. 2 and 3 show the not-started panel and never
     * play. 4 changes the completion and exit-dialog behaviour. Any other value shows a play
     * button.
     */
    private int status;
    private TextView txt_course_fgx;
    /**
     * One code with two meanings: UIhadlder treats it as the one-second progress tick, and handler
     * treats it as the switch to live.
     */
    public static final int UIUPFATE = 1;
    /**
     * Also used by ThreadShow and timeHandler for the auto-hide message. Those go to a different
     * Handler, so they never reach the reconnect logic.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    private Toast mToast = null;
    /**
     * True from each setViewByStatus until the player reports prepared. While it is true, toggling
     * full screen keeps the cover image visible.
     */
    private boolean isWait = true;
    /**
     * Set while the progress strip animates, so taps and prepare callbacks cannot start a second
     * animation on top of it.
     */
    private boolean isAnimating = false;
    private TextView txt_name;
    SimpleDraweeView ima_teaAavar;
    /**
     * Teacher id taken from setTeaMsg. The follow request needs it and does nothing while it is
     * null.
     */
    private String userId;
    private TextView txt_attention;


    @Override
    protected int getLayoutId() {
        // Swipe-back is turned off, so a horizontal drag cannot close the page. Leaving goes
        // through openDialog instead.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        Vitamio.isInitialized(this);
        return R.layout.activity_looklive;
    }

    @Override
    protected void initVariable() {
        // May be null when no token is stored. The follow button then does nothing.
        token = PreferenceUtils.getPrefString(this, "token", null);

        liveUrl = getIntent().getStringExtra("live_url");
        if (liveUrl != null) {
            Log.e("zjun", "live_url:" + liveUrl);
        }
        roomId = getIntent().getStringExtra("roomId");
        courseid = getIntent().getStringExtra("courseid");
        title = getIntent().getStringExtra("title");
        // A missing status extra defaults to 1, so the page treats the room as live and starts the
        // stream.
        status = getIntent().getIntExtra("status", 1);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is OR-ed in, so earlier window flags are kept.
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        //添加保持屏幕常亮的标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        play_video = (ImageView) findViewById(R.id.play_video);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        imag_expander = (ImageView) findViewById(R.id.imag_expander);
        iamge_video_back = (SimpleDraweeView) findViewById(R.id.iamge_video_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_startTime = (TextView) findViewById(R.id.txt_startTime);
        txt_back = (TextView) findViewById(R.id.txt_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        txt_interact = (TextView) findViewById(R.id.txt_interact);
        txt_interact_fgx = (TextView) findViewById(R.id.txt_interact_fgx);
        txt_course = (TextView) findViewById(R.id.txt_course);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_attention = (TextView) findViewById(R.id.txt_attention);
        ima_teaAavar = (SimpleDraweeView) findViewById(R.id.ima_photo);
        txt_course_fgx = (TextView) findViewById(R.id.txt_course_fgx);

        initPldVideoView();
        // getHeight returns 0 before the first layout pass. post runs the read after the view is
        // measured, which is why both heights are captured this way.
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
        initFragment();

        // Page 0 is the interaction fragment and page 1 the course fragment. onPageSelected and
        // the two tab clicks rely on this order.
        viewpager.setAdapter(new LivingPagerAdapter(getSupportFragmentManager(), list_fragment));

    }

    private void initPldVideoView() {
        rela_no_start = (RelativeLayout) findViewById(R.id.rela_no_start);
        rela_video = (RelativeLayout) findViewById(R.id.rela_video);
        txt_now_time = (TextView) findViewById(R.id.txt_now_time);
        txt_total_time = (TextView) findViewById(R.id.txt_total_time);
        txt_puse = (TextView) findViewById(R.id.txt_puse);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setVideoQuality(0);
        // 512 * 1024 = 524,288 bytes.
        videoView.setBufferSize(512 * 1024); //设置缓冲区的缓冲大小
    }

    private void initFragment() {
        list_fragment = new ArrayList<>();
        // Kept in a field because isLive later calls currentRoom on it when the room changes.
        interactFragment = InteractFragment.newInstance(roomId, status);
        list_fragment.add(interactFragment);
        list_fragment.add(CourseFragment.newInstance(courseid, roomId));
    }


    /**
     * Resets isWait, then sets the overlays from status. Only status 1 sets the stream path and
     * starts playback; the prepared callback later hides the loader and cover. For example, status
     * 3 shows rela_no_start and hides the expander, the loader and the play button, while status 4
     * shows the play button and waits for a tap.
     */
    private void setViewByStatus() {
        isWait = true;
        if (status == 1) {//直播中
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.GONE);
            imag_expander.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.GONE);
            linear_loading.setVisibility(View.VISIBLE);
            rela_video.setVisibility(View.VISIBLE);
            videoView.setVideoPath(liveUrl);
            videoView.start();
        } else if (status == 2 || status == 3) {//等待直播,已结束
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.VISIBLE);
            imag_expander.setVisibility(View.GONE);
            play_video.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the video area's space in the layout. closeVideo
            // checks rela_no_start to tell this state apart.
            rela_video.setVisibility(View.INVISIBLE);
        } else {
            iamge_video_back.setVisibility(View.VISIBLE);
            rela_no_start.setVisibility(View.GONE);
            imag_expander.setVisibility(View.VISIBLE);
            rela_video.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.VISIBLE);
            linear_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders only when the room changes. A null on either side counts as a change, and equal
     * ids return without touching the player. Example: with roomId a, a call with a does nothing,
     * while a call with b stores b and the new status, pauses, reruns setViewByStatus (which
     * restarts only for status 1), hides the seek strip and points the interaction fragment at b.
     */
    private void isLive(String roomNumber, int stats) {
        Log.e("zjun", "liveUrl:" + liveUrl);
        if (roomNumber == null || roomId == null || !roomNumber.equals(roomId)) {//必须传入当前直播的room_id 如果变化
            roomId = roomNumber;
            status = stats;
            videoView.pause();
            setViewByStatus();
            rela_progress.setVisibility(View.GONE);
            txt_progress.setText("连接中...");
            interactFragment.currentRoom(roomId);
        }
    }

    //在上级传入直播流参数
    public void currentVideo(String newLiveUrl, int statu, String roomNumber, String title, String startTime) {
        // Ignored unless both the URL and the room number are non-empty. liveUrl and status are
        // written before isLive runs, so setViewByStatus sees the new stream. They are written
        // even when the room id is unchanged, in which case nothing is re-rendered.
        if (newLiveUrl != null && !newLiveUrl.equals("") && roomNumber != null && !roomNumber.equals("")) {
            status = statu;

            if (title != null) {
                txt_title.setText(title);
            }
            if (startTime != null && !startTime.equals("")) {
                txt_startTime.setText("直播开始时间：" + startTime);
            }
            liveUrl = newLiveUrl;

            isLive(roomNumber, statu);
        }
    }

    //退出的时候
    public void closeVideo() {
        // Stops playback. When the not-started panel is hidden, the play button comes back, and
        // the play_video click sets the path again before starting.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
        if (rela_no_start.getVisibility() == View.GONE) {
            rela_video.setVisibility(View.VISIBLE);
            play_video.setVisibility(View.VISIBLE);
            linear_loading.setVisibility(View.GONE);
        }
    }

    /**
     * The follow button shows only when the teacher is not already followed and is not the
     * signed-in user. The ids are compared as strings, so the user id is joined with an empty
     * string first. With no signed-in user, the own-profile check is skipped. userId is stored
     * even when the button stays hidden.
     */
    public void setTeaMsg(TeacherInfo teaInfo, TimeLineInfo timeLineInfo) {
        UserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (teaInfo != null) {
            if (userInfo == null || teaInfo.getId() == null || !teaInfo.getId().equals(userInfo.getId() + "")) {
                if (teaInfo.isFavourite()) {
                    txt_attention.setVisibility(View.GONE);
                } else {
                    txt_attention.setVisibility(View.VISIBLE);
                }
            } else {
                txt_attention.setVisibility(View.GONE);
            }
            userId = teaInfo.getId();
        }
        // The cover comes from the first media entry. An empty URL falls back to the default
        // drawable as a background, and with no media at all the cover is left as it was.
        if (timeLineInfo != null && timeLineInfo.getMedias() != null && timeLineInfo.getMedias().size() > 0) {
            if (timeLineInfo.getMedias().get(0).getMediaUrl() != null && !timeLineInfo.getMedias().get(0).getMediaUrl().equals("")) {
                Uri uri1 = Uri.parse(timeLineInfo.getMedias().get(0).getMediaUrl());
                iamge_video_back.setImageURI(uri1);
            } else {
                iamge_video_back.setBackgroundResource(R.drawable.photolistdefault);
            }
        }
        ViewUtils.setTeacherName(teaInfo, txt_name);
        ViewUtils.setTeacherAvatar(teaInfo, ima_teaAavar);

    }


    @Override
    protected void initListener() {
        play_video.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        txt_interact.setOnClickListener(this);
        txt_course.setOnClickListener(this);
        imag_expander.setOnClickListener(this);
        txt_puse.setOnClickListener(this);
        txt_attention.setOnClickListener(this);

        // Keeps the tab styling in step with swipes. Page 0 highlights the interaction tab and its
        // underline, and any other page highlights the course tab.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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

        //音频 视频缓冲监听
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // Buffering start pauses the player and shows the loader, and buffering end
                // resumes it. Returning true marks these two codes as handled, and every other
                // info code returns false.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mp.pause();
                        txt_progress.setText("缓冲中...");
                        Log.e("zjun", "开始缓冲");
                        linear_loading.setVisibility(View.VISIBLE);
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mp.start();
                        Log.e("zjun", "缓冲结束");
                        linear_loading.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Once the stream is ready, isWait is cleared so later full-screen toggles hide
                // the cover. Live rooms stop the tick and keep the seek strip GONE. Other statuses
                // start the one-second tick and show the strip. showProgrss then animates the
                // strip only if it is visible.
                mediaPlayer.setPlaybackSpeed(1f);
                Log.e("zjun", "OnPreparedListener");
                isWait = false;
                iamge_video_back.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
                if (status == 1) {
                    UIhadlder.removeMessages(UIUPFATE);
                    rela_progress.setVisibility(View.GONE);
                } else {
                    UIhadlder.sendEmptyMessage(UIUPFATE);
                    rela_progress.setVisibility(View.VISIBLE);
                }
                if (!isAnimating) {
                    showProgrss();
                }
            }

        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only status 4 shows the play button and the stopped label at the end. Every
                // status hides the loader.
                if (status == 4) {
                    play_video.setVisibility(View.VISIBLE);
                    videoView.pause();
                    txt_puse.setText("已停止");
                }
                linear_loading.setVisibility(View.GONE);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Every error logs the extra code and schedules a reconnect. Returning true
                // reports the error as handled to the player.
                Log.e("zjun", "Error happened, errorCode = " + extra);
                sendReconnectMessage();
                return true;
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs for user drags and for the tick's setProgress, so the position label
                // follows both.
                updateTextView(txt_now_time, progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The tick stops while the thumb is dragged, so it cannot pull the thumb back to
                // the playing position.
                UIhadlder.removeMessages(UIUPFATE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration in milliseconds, so progress maps straight to
                // a seekTo position. The tick restarts after the drag.
                UIhadlder.sendEmptyMessage(UIUPFATE);
                int progress = seekBar.getProgress();
                videoView.seekTo(progress);
                videoView.start();
            }
        });

        rela_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the video toggles the progress strip unless an animation is
                // running. Returning false leaves the touch unconsumed.
                if (!isAnimating) {
                    showProgrss();
                }
                return false;
            }
        });
    }

    @Override
    protected void setViewData() {
        if (title != null) {
            txt_title.setText(title);
        }
        setViewByStatus();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Self-rescheduling progress tick. Each UIUPFATE reads duration and position in milliseconds,
     * updates both labels and the seek bar, then posts itself again 1000 ms later. The chain
     * continues until removeMessages(UIUPFATE) drops the pending message, as the pause button, a
     * seek drag, a live prepare and onDestroy do.
     */
    Handler UIhadlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UIUPFATE) {
                // Both values are long milliseconds cast to int. Example: a duration of 3,725,000
                // ms sets the max to 3,725,000 and shows 01:02:05.
                int total = (int) videoView.getDuration();
                int positon = (int) videoView.getCurrentPosition();
                updateTextView(txt_total_time, total);
                updateTextView(txt_now_time, positon);
                seekbar.setMax(total);
                seekbar.setProgress(positon);
                UIhadlder.sendEmptyMessageDelayed(UIUPFATE, 1000);
            }
        }

    };
    private int mLayout = 0;
    /**
     * Reconnect handler on the main looper. Every message shows the loader. A retry does nothing
     * while paused, and while offline it re-queues itself through sendReconnectMessage every 500
     * ms. It gives up for an empty URL or for status 2 or 3, and otherwise reloads liveUrl from
     * the start.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            linear_loading.setVisibility(View.VISIBLE);

            if (msg.what == MESSAGE_ID_RECONNECTING) {
                if (mIsActivityPaused) {
                    return;
                }
                if (!StreamUtils.isNetworkAvailable(LookLiveActivity.this)) {
                    sendReconnectMessage();
                    return;
                }
                if (liveUrl == null || liveUrl.equals("") || status == 2 || status == 3) {
                    return;
                }
                videoView.setVideoPath(liveUrl);
                videoView.start();
            }

        }
    };

    /**
     * Turns milliseconds into hh:mm:ss with two-digit fields and drops the sub-second part.
     * Example: t = 125,000 gives 125 s, so hh 0, mm 2, ss 5, shown as 00:02:05. t = 3,725,000
     * gives 3725 s, so 1 h, 2 min, 5 s, shown as 01:02:05.
     */
    private void updateTextView(TextView textViewTime, int t) {

        String str;
        int senconds = t / 1000;
        int hh = senconds / 3600;
        int mm = senconds % 3600 / 60;
        int ss = senconds % 60;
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
            case R.id.txt_attention://关注老师
                // The follow request is sent only when both the teacher id and the login token are
                // known.
                if (userId != null && token != null) {
                    attention(userId, token);
                }
                break;
            case R.id.play_video:
                // Reloads the stream from scratch rather than resuming. The seek strip stays
                // hidden until onPrepared decides whether to show it.
                if (liveUrl != null && !liveUrl.equals("")) {
                    txt_puse.setText("暂停");
                    play_video.setVisibility(View.GONE);
                    linear_loading.setVisibility(View.VISIBLE);
                    rela_progress.setVisibility(View.GONE);
                    videoView.setVideoPath(liveUrl);
                    videoView.start();
                }

                break;
            case R.id.imag_expander:
                // Leaving full screen is always allowed. Entering it needs mVideoHeight, because
                // the way back restores the portrait height from that value.
                if (isFullScreeen) {//全屏模式 保存横屏比例
                    setVideoViewSize();//缩小

                } else if (mVideoHeight != 0) {
                    setVideoViewSize();//横屏拉伸
                }
                break;
            case R.id.txt_back:
                openDialog();
                break;
            case R.id.txt_interact://切换
                viewpager.setCurrentItem(0);
                break;
            case R.id.txt_course:
                viewpager.setCurrentItem(1);
                break;
            case R.id.txt_puse:
                // The label and the tick follow the player's actual state: a playing video is
                // paused and the tick stopped, anything else is started and the tick resumed.
                if (videoView.isPlaying()) {
                    txt_puse.setText("播放");
                    videoView.pause();
                    UIhadlder.removeMessages(UIUPFATE);

                } else {
                    txt_puse.setText("暂停");

                    videoView.start();
                    UIhadlder.sendEmptyMessage(UIUPFATE);

                }
                break;

        }
    }

    /**
     * Suppressed while the activity is paused. runOnUiThread allows calls from any thread, and
     * cancelling the previous toast stops repeated reconnect tips from queuing up.
     */
    private void showToastTips(final String tips) {
        if (LookLiveActivity.this.mIsActivityPaused == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mToast) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(LookLiveActivity.this, tips, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything pending on mHandler, so at most one retry
     * is queued. It then fires 500 ms later. Offline retries chain this way until the network
     * returns or the activity pauses.
     */
    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        txt_progress.setText("连接中...");
        mHandler.removeCallbacksAndMessages(null);

        Message msg = mHandler.obtainMessage(MESSAGE_ID_RECONNECTING);
        mHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the current player and clears the paused flag, so queued reconnects may run
        // again.
        videoView.start();
        mIsActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The paused flag makes any pending reconnect a no-op and stops the offline retry chain.
        videoView.pause();
        mIsActivityPaused = true;
    }

    @Override
    protected void onDestroy() {
        Log.e("zjun", "onDestroy");
        // The tick is removed before the player is released, so a pending tick does not read the
        // released player.
        UIhadlder.removeMessages(UIUPFATE);
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * 横竖屏切换
     */
    private void setVideoViewSize() {
        // Pauses, swaps the layout, then resumes. Portrait restores match_parent width and
        // mVideoHeight height on the existing params, with layout mode 0. Full screen gives
        // rela_video and the cover new match-parent params, with mode 2, and hides the title. In
        // both directions the cover stays visible only while isWait is true.
        videoView.pause();
        if (isFullScreeen) {//竖屏
            isShowNavigation(true);
            if (isWait) {
                iamge_video_back.setVisibility(View.VISIBLE);
            } else {
                iamge_video_back.setVisibility(View.GONE);
            }
            imag_expander.setImageResource(R.drawable.biz_video_expand);
            txt_title.setVisibility(View.VISIBLE);
            // After a first full-screen entry these are the params created below. The cover shares
            // that object, so this portrait resize also resizes the cover.
            rela_video.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rela_video.getLayoutParams().height = mVideoHeight;
            rela_video.requestLayout();
            mLayout = 0;
            videoView.setVideoLayout(mLayout, 0);
            isFullScreeen = false;

        } else {
            //横屏
            isShowNavigation(false);
            txt_title.setVisibility(View.GONE);
            imag_expander.setImageResource(R.drawable.biz_video_shrink);
            if (isWait) {
                iamge_video_back.setVisibility(View.VISIBLE);
            } else {
                iamge_video_back.setVisibility(View.GONE);
            }
            // A single params object is given to both views, so they always share one size from
            // here on.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rela_video.setLayoutParams(layoutParams);
            iamge_video_back.setLayoutParams(layoutParams);
            mLayout = 2;
            videoView.setVideoLayout(mLayout, 0);
            isFullScreeen = true;
        }
        videoView.start();
    }

    /**
     * Does nothing below API 19. Showing keeps only the stable and sticky flags, so the bars
     * return. Hiding removes the status and navigation bars and lays the content out beneath them.
     * The sticky flag lets a swipe reveal the bars briefly without clearing the mode.
     */
    private void isShowNavigation(boolean isShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isShow) {
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            } else {
                // hide status bar and navigation bar
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        }
    }


    /**
     * 加载进度条
     */
    private void showProgrss() {
        // Toggles the strip only while it is VISIBLE, so live rooms with a GONE strip are
        // untouched. The height animates from 0 to rela_progressHeight, or back, over 300 ms by
        // rewriting the layout height on each frame. After a show finishes, a background thread
        // waits 3 s and asks timeHandler to hide the strip again.
        if (rela_progress.getVisibility() == View.VISIBLE) {
            ValueAnimator anitor;
            isAnimating = true;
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
                    if (isShowProgress) {
                        // The 3-second wait runs on a separate thread so the main thread is not
                        // blocked. The hide is sent back through timeHandler.
                        new Thread(new ThreadShow()).start();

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
     * After sleeping, it re-reads both flags. If a tap hid the strip, or an animation is running,
     * no message is sent and the strip keeps its current state.
     */
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                Message msg = new Message();
                msg.what = MESSAGE_ID_RECONNECTING;
                if (isShowProgress && !isAnimating) {
                    timeHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("thread error...");
            }
        }
    }

    /**
     * Created with the thread that builds the activity, so showProgrss runs on the main thread
     * even when ThreadShow sends the message.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                showProgrss();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoView != null) {
            // Applies layout mode 1 on any configuration change, before the base class handles it.
            // mLayout is left unchanged.
            videoView.setVideoLayout(1, 0);
        }
        super.onConfigurationChanged(newConfig);
    }


    private void attention(String id, String token) {
        // Posts the follow request. On success it shows a toast, hides the button and posts
        // MyEventBusForLiveDetail(true) for other subscribers. A failure is left to the base
        // callback.
        XHttpsClient.getInstance(this).doPost(HttpAction.favourite(id, token), new MyRequestCallBack(this, RequestType.UNFAVOURITE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ToastUtil.showToast(LookLiveActivity.this, "已关注");
                txt_attention.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyEventBusForLiveDetail(true));
            }

            @Override
            public void OnDataFail(String failMsg) {
                super.OnDataFail(failMsg);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the exit confirmation. super.onKeyDown is not called for any key, and every
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            openDialog();

        }
        return false;
    }

    public void openDialog() {
        String str = "返回将退出此次直播，确定要退出吗?";
        // Status 4 gets a different exit prompt.
        if (status == 4) {
            str = "返回将退出观看，确定要退出吗?";
        }
        Dialog_Comment.showDialog(this, "友情提示", str, new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    // The activity is finished only after the user confirms, and through
                    // MyActivityManager.
                    MyActivityManager.getAppManager().finishActivity(LookLiveActivity.this);
                }
            }
        });
    }

    /**
     * Switches the room to live: sets status to 1 and re-renders, which starts playback from the
     * current liveUrl.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UIUPFATE) {
                status = 1;
                setViewByStatus();
            }
        }
    };

    @Subscribe
    public void onEventMainThread(MyEventBusForLiveStatus event) {
        // Only the teacher-entered message matters, and only while the room is waiting or ended.
        // The switch goes through handler, which was created on the main thread, so the view
        // changes run there whatever thread posted the event.
        if (event.getMsg() != null && event.getMsg().equals(LiveKit.teaIntoStr)) {//直播开始
            if (status == 2 || status == 3) {
                handler.sendEmptyMessage(UIUPFATE);
            }
        }
    }
}
