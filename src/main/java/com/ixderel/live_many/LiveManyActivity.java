/*
 * Runs the host side of a live stream: the camera is pushed through a MediaStreamingManager with
 * software codecs and a centred watermark, while a chat room is joined beside it. onCreate only
 * prepares streaming and registers the activity as its listener. The chat UI is built in
 * setConversation once the base class reports "start" through isStart. A successful room join
 * announces the host and starts a one-second timer that updates the elapsed-time label. Chat
 * messages reach handleMessage through a Handler registered with LiveKit. onDestroy stops the
 * timer, unregisters that Handler, leaves the room and sends a quit notice.
 */
package com.ixderel.live_many;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.controller.ChatListAdapter;
import com.ixderel.live_room.widget.ChatListView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForRoomUers;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播推流界面
 */
public class LiveManyActivity extends LiveManyBaseActivity implements Handler.Callback {
    /**
     * The activity registers itself as this view's listener and later uses touches on it to close
     * the bottom panel.
     */
    CameraPreviewFrameView cameraPreviewFrameView;
    SimpleDraweeView tea_photo;
    private ViewGroup background;
    private TextView time;
    private TextView number;
    private LinearLayout linear_tea_mes;
    /**
     * Self-rescheduling timer: each UIUPFATE message posts the next one a second later, until
     * onDestroy removes it.
     */
    Handler timeHander;
    private String token;
    private String roomId;
    private MyBottomPanelFragment bottomPanel;
    private ChatListAdapter chatListAdapter;
    /**
     * Built with the activity as its Callback, so anything LiveKit posts to it lands in
     * handleMessage; it is registered only after a successful room join.
     */
    private Handler handler = new Handler(this);
    private ChatListView chatListView;
    /**
     * Stays 0 until setViews sets it, which is also when the timer starts, so the elapsed time is
     * never measured from 0.
     */
    private long liveCurrent;//直播进行开始时间
    public static final int UIUPFATE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁用滑动返回
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is OR-ed in, so the flags the window already had are kept.
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏
        // Defaults to an empty string when nothing is stored; the value is sent with the quit
        // notice in onDestroy.
        token = PreferenceUtils.getPrefString(this, "token", "");
        // May be null, in which case setConversation never joins a chat room.
        roomId = getIntent().getStringExtra("roomId");
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.camerapreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.camerapreview_surfaceView);
        cameraPreviewFrameView.setListener(this);

        //水印图片
        WatermarkSetting watermarkSetting = new WatermarkSetting(this)
                .setResourceId(R.drawable.qiniu_logo)
                .setAlpha(100)
                .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                .setCustomPosition(0.5f, 0.5f);
        // mMediaStreamingManager and the settings passed to prepare below are inherited fields,
        // not declared in this class.
        mMediaStreamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // soft codec

        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, watermarkSetting, mProfile);


        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
        setFocusAreaIndicator();
        // Built with no Looper argument, so it runs on the thread that calls onCreate, which lets
        // updateTime touch views.
        timeHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == UIUPFATE) {
                    long nowSconds = System.currentTimeMillis();
                    // The next tick is queued before the label is updated. Each delay starts after
                    // handling, so ticks drift, but the shown time stays correct because it is
                    // recomputed from the wall clock.
                    timeHander.sendEmptyMessageDelayed(UIUPFATE, 1000);
                    updateTime(nowSconds - liveCurrent);
                }
            }
        };
    }

    /**
     * 更新直播进行时间
     */
    private void updateTime(long currentPosition) {
        String str = null;

        // Example: 3725000 ms gives 3725 s, so hh=1, mm=2, ss=5 and "01:02:05"; 125000 ms gives
        // "00:02:05". Both branches print the same shape, and past 99 hours the hour field widens.
        int senconds = (int) (currentPosition / 1000);
        int hh = senconds / 3600;
        int mm = (senconds % 3600) / 60;
        int ss = senconds % 60;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = "00:" + String.format("%02d:%02d", mm, ss);
        }
        // time is bound in setConversation, and the timer only starts after that, so it is set
        // here.
        time.setText("直播时长：" + str);
    }

    @Override
    protected void isStart(String satus) {
        super.isStart(satus);
        if (satus != null && satus.equals("start")) {
            setConversation();
        } else if (satus != null && satus.equals("pause")) {
        }

    }


    private void setConversation() {

        background = (ViewGroup) findViewById(R.id.content);
        linear_tea_mes = (LinearLayout) findViewById(R.id.linear_tea_mes);
        tea_photo = (SimpleDraweeView) findViewById(R.id.tea_photo);
        time = (TextView) findViewById(R.id.time);
        number = (TextView) findViewById(R.id.number);
        // Starts at zero; onEventMainThread replaces it as viewer counts arrive.
        number.setText("正在观看人数0人");
        bottomPanel = (MyBottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.frag_send_message);
        chatListView = (ChatListView) findViewById(R.id.chat_listview);
        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);

        // Returning false leaves the touch unconsumed, so the preview still gets it after the
        // panel is closed.
        cameraPreviewFrameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                bottomPanel.onBackAction();
                return false;
            }
        });
        // Typed text is wrapped as a TextMessage, sent through LiveKit, and then the panel is
        // closed.
        bottomPanel.sendMes(new MyBottomPanelFragment.SendMesInterface() {
            @Override
            public void sendMes(String ss) {
                TextMessage content = TextMessage.obtain(ss);
                LiveKit.sendMessage(content);
                bottomPanel.onBackAction();
            }
        });
        ViewUtils.setUserAvatar(MyApp.getInstance().getUserInfo(), tea_photo);
        if (roomId != null) {
            joinChatRoom(roomId);
        }

        bottomPanel.setBeautyListener(new MyBottomPanelFragment.BeautyListener() {
            @Override
            public void beautyValue(int value) {

                // The setting object is changed in place and then pushed back to the manager.
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
                Log.e("zjun", "value:" + (value * 10) / (float) 100);
                // All three levels get value*20/100. For example, value 5 gives 1.0 and value 1
                // gives 0.2. The log line above prints half of that.
                fbSetting.beautyLevel = (value * 2 * 10) / (float) 100; // 磨皮
                fbSetting.whiten = (value * 2 * 10) / (float) 100; // 美白
                fbSetting.redden = (value * 2 * 10) / (float) 100; // 红润
                mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
            }
        });
    }


    //进入聊天室 并发送消息
    private void joinChatRoom(String roomId) {
        LiveKit.joinChatRoom(roomId, 40, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // Incoming messages reach handleMessage only from this point on; if the join
                // fails, the chat list stays empty.
                LiveKit.addEventHandler(handler);
                // With no current user, nothing is announced and setViews is skipped, so the info
                // bar stays hidden and the timer never starts.
                if (LiveKit.getCurrentUser() != null) {
                    InformationNotificationMessage content = InformationNotificationMessage.obtain(LiveKit.teaIntoStr);
                    LiveKit.sendMessage(content);
                    setViews();

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // This error code gets its own notice; other join failures show a general one.
                if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
                    Toast.makeText(LiveManyActivity.this, "该用户在其他设备登录" + errorCode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveManyActivity.this, "加入聊天室失败" + errorCode, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    //显示老师信息栏并开始计时
    private void setViews() {
        linear_tea_mes.setVisibility(View.VISIBLE);
        // This is the start point for the elapsed time, so the label counts from the join, not
        // from when streaming began.
        liveCurrent = System.currentTimeMillis();
        // The first tick runs at once, showing 00:00:00, and then reschedules itself every second.
        timeHander.sendEmptyMessage(UIUPFATE);

    }

    /**
     * 接受到消息后的 handler
     */
    @Override
    public boolean handleMessage(Message msg) {

        // For MESSAGE_ARRIVED and MESSAGE_SENT, obj must be a MessageContent, otherwise the cast throws. The
        // list is refreshed for every message, including unknown codes.
        MessageContent content = null;

        switch (msg.what) {
            case LiveKit.MESSAGE_ARRIVED:
                content = (MessageContent) msg.obj;
                // chatListAdapter is non-null here because the handler is registered only after
                // setConversation has created it.
                chatListAdapter.addMessage(content);
                break;
            case LiveKit.MESSAGE_SENT:
                content = (MessageContent) msg.obj;
                chatListAdapter.addMessage(content);
                break;
            default:
                break;
        }
        chatListAdapter.notifyDataSetChanged();
        // Returning false also lets the Handler's own handleMessage run, which this plain Handler
        // does not override.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only opens the confirm dialog. Because super is never called, no key press gets the
        // default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDialog();
        }
        return false;
    }

    @Override
    public void openDialog() {
        Dialog_Comment.showDialog(LiveManyActivity.this, "友情提示", "返回将退出此次直播，确定要退出吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    // The activity is finished only after the user confirms, and this goes through
                    // the app's activity manager.
                    MyActivityManager.getAppManager().finishActivity(LiveManyActivity.this);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the timer stops rescheduling itself once the activity is
        // gone.
        timeHander.removeMessages(UIUPFATE);
        // The handler is unregistered before leaving the room, so no later message reaches the
        // adapter.
        LiveKit.removeEventHandler(handler);
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(LiveManyActivity.this, "已退出直播间", Toast.LENGTH_SHORT).show();
                String name = "";
                // The display name is the user's name if it is present and non-empty, otherwise
                // the nickname, and "" when there is no user info.
                if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getName() != null && !MyApp.getInstance().getUserInfo().getName().equals("")) {
                    name = MyApp.getInstance().getUserInfo().getName();
                } else {
                    if (MyApp.getInstance().getUserInfo() != null) {
                        name = MyApp.getInstance().getUserInfo().getNick();
                    }
                }
                // The quit notice is the stored token plus the chosen name followed by
                // LiveKit.QiutTea.
                LiveKit.sendQuitMsg(token, name + LiveKit.QiutTea);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("zjun", "退出聊天室失败! errorCode = " + errorCode);

            }
        });

    }

    @Subscribe
    public void onEventMainThread(MyEventBusForRoomUers event) {
        // An event with a null count is skipped, so the label keeps its last value.
        if (event.getNumber() != null) {
            Log.e("userNum", event.getNumber());
            number.setText("正在观看人数" + event.getNumber() + "人");
        }

    }

}
