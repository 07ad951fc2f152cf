/*
 * Runs the host side of an interactive live broadcast: once the base class reports that the stream
 * has started, it joins the chat room for roomId, shows arriving and sent chat messages in a list,
 * runs an elapsed-time clock and keeps a viewer-count label up to date. Chat traffic reaches the
 * list through LiveKit posting to this activity's own Handler.Callback. Audience totals arrive as
 * EventBus events and are passed on to uiHandler. When the price is zero, the shown count is a
 * random base that audienceHandler shifts every thirty seconds. Leaving goes through a
 * confirmation dialog that sends quit notices and finishes the activity, and onDestroy stops the
 * timers and leaves the chat room.
 */
package com.ixderel.live_one;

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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ixderel.live_many.MyBottomPanelFragment;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.controller.ChatListAdapter;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForRoomUers;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveInteractActivity extends LiveInteractBaseActivity implements Handler.Callback {

    /**
     * Delivers LiveKit chat events to handleMessage below, but only after joinChatRoom succeeds
     * and registers it.
     */
    private Handler handler = new Handler(this);
    private MyBottomPanelFragment bottomPanel;
    private ViewGroup background;
    private TextView number;

    private ChatListAdapter chatListAdapter;
    /**
     * Taken from the intent with a default of 0.00; zero selects the random-base viewer count in
     * setConversation and uiHandler.
     */
    private Double price;
    private String token;
    private String roomId;
    SimpleDraweeView tea_photo;

    private TextView time;
    /**
     * Wall-clock start of the broadcast in milliseconds, set by settTimeViews; each timer tick
     * subtracts it from the current time.
     */
    private long liveCurrent;
    /**
     * A one-second ticker that reposts itself; it does nothing until settTimeViews sends message
     * 1.
     */
    Handler timeHander;

    //观看人数刷新间隔（毫秒）
    private int randomTime = 1000 * 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        price = getIntent().getDoubleExtra("price", 0.00);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);//禁止滑动关闭页面
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // The flag is OR-ed in, so the flags already on the window are kept.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//透明状态栏
            win.setAttributes(winParams);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Falls back to an empty string when no token is stored; it is later passed to every
        // sendQuitMsg call.
        token = PreferenceUtils.getPrefString(this, "token", "");
        roomId = getIntent().getStringExtra("roomId");

        timeHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    long nowSconds = System.currentTimeMillis();
                    // The next tick is queued before the label is updated, so the clock runs until
                    // onDestroy clears this handler's queue.
                    timeHander.sendEmptyMessageDelayed(1, 1000);
                    updateTime(nowSconds - liveCurrent);
                }
            }
        };

        tea_photo = (SimpleDraweeView) findViewById(R.id.tea_photo);
        time = (TextView) findViewById(R.id.time);
        number = (TextView) findViewById(R.id.number);

        String lessonName = getIntent().getStringExtra("title");
        String subjectName = getIntent().getStringExtra("subjectName");
        // The subject and lesson heading is shown only when the lesson name is non-empty and a
        // subject name exists; setConversation later replaces this text with the viewer count.
        if (lessonName != null && !lessonName.equals("") && subjectName != null) {
            number.setText("#" + subjectName + "#  " + lessonName);
        }
        time.setText("直播时长 00:00:00");
        ViewUtils.setUserAvatar(MyApp.getInstance().getUserInfo(),
                tea_photo);
    }


    /**
     * Splits elapsed milliseconds into hours, minutes and seconds, e.g. 3,725,000 ms gives 3725 s,
     * so hh=1, mm=2, ss=5 and the text "01:02:05". Under an hour the hours are written as a
     * literal "00:", so 125,000 ms gives "00:02:05".
     */
    private void updateTime(long currentPosition) {
        int senconds = (int) (currentPosition / 1000);
        int hh = senconds / 3600;
        int mm = (senconds % 3600) / 60;
        int ss = senconds % 60;
        String str = "";

        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = "00:" + String.format("%02d:%02d", mm, ss);
        }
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

    /**
     * Sets up bottomPanel, chatListAdapter and the clock, which handleMessage and the listeners
     * below depend on, so it runs only after the stream reports "start".
     */
    private void setConversation() {
        linear_tea_mes.setVisibility(View.VISIBLE);
        background = (ViewGroup) findViewById(R.id.content);
        bottomPanel = (MyBottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.frag_send_message);

        String audienceNumber = "正在观看人数0人";
        int digit = 1;
        if (price == 0.00) {
            // Math.random()*4 lies in [0,4), the cast gives 0 to 3, and adding 3 gives a starting
            // base of 3 to 6.
            randomNumber = (int) (Math.random() * 4) + 3;
            digit = String.valueOf(randomNumber).length();
            audienceNumber = "正在观看人数" + randomNumber + "人";
            // Starts the thirty-second drift cycle that audienceHandler keeps going.
            audienceHandler.sendEmptyMessageDelayed(1, randomTime);
        }

        // The six-character prefix is followed by the number, so characters 6 up to digit+6 are
        // coloured; e.g. a base of 5 has one digit and colours the range 6 to 7.
        ViewUtils.setStatementTextColor(number, audienceNumber, 6, digit + 6,
                getResources().getColor(R.color.sendhuang));
        joinChatRoom(roomId);
        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);

        settTimeViews();

        // Any touch on the content area calls the panel's onBackAction; returning false lets the
        // touch carry on to other handlers.
        background.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                bottomPanel.onBackAction();
                return false;
            }
        });

        //发送聊天内容
        bottomPanel.sendMes(new MyBottomPanelFragment.SendMesInterface() {
            @Override
            public void sendMes(String ss) {
                TextMessage content = TextMessage.obtain(ss);
                LiveKit.sendMessage(content);
                // The panel's onBackAction is called again once the text has been handed to
                // LiveKit.
                bottomPanel.onBackAction();
            }
        });

        bottomPanel.setBeautyListener(new MyBottomPanelFragment.BeautyListener() {
            @Override
            public void beautyValue(int value) {
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
                Log.e("zjun", "value:" + value * 10 / 100f);
                // The slider value is scaled by 2*10/100, so 5 gives a beautyLevel of 1.0f; the
                // log line prints half of that. Whiten and redden stay fixed at 0.6.
                fbSetting.beautyLevel = value * 2 * 10 / 100f;//美白 磨皮
                fbSetting.whiten = 0.6f;//美白
                fbSetting.redden = 0.6f;//红润
                mRTCStreamingManager.updateFaceBeautySetting(fbSetting);
            }
        });
    }


    private void settTimeViews() {
        // Resets the start time each time the clock is started, so the shown duration counts from
        // this call.
        liveCurrent = System.currentTimeMillis();
        timeHander.sendEmptyMessage(1);
    }

    private void joinChatRoom(String roomId) {
        // The join time is stored on LiveKit before the join request is made.
        LiveKit.intoLiveTime = System.currentTimeMillis();
        LiveKit.joinChatRoom(roomId, 40, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The chat handler is added only on a successful join. The entry notice, the
                // user's name followed by LiveKit.teaIntoStr, is sent only when LiveKit has a
                // current user.
                LiveKit.addEventHandler(handler);
                if (LiveKit.getCurrentUser() != null) {
                    String name = ViewUtils.getUserName(MyApp.getInstance().getUserInfo());
                    InformationNotificationMessage content = InformationNotificationMessage.obtain(
                            name + LiveKit.teaIntoStr);
                    LiveKit.sendMessage(content);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // RC_NET_CHANNEL_INVALID gets its own notice; other join errors show a general one.
                if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
                    Toast.makeText(LiveInteractActivity.this,
                            "该用户在其他设备登录" + errorCode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveInteractActivity.this,
                            "加入聊天室失败" + errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {


        // Both the arrived and the sent case add msg.obj to the adapter. Any other message code
        // still reaches notifyDataSetChanged, and the method always returns false.
        switch (msg.what) {
            case LiveKit.MESSAGE_ARRIVED: {
                MessageContent messageContent = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent);
                break;
            }
            case LiveKit.MESSAGE_SENT: {

                MessageContent messageContent = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent);
            }
        }
        chatListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation instead of calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDialog();
        }
        // Every key code gets false, Back included.
        return false;
    }

    public void openDialog() {
        Dialog_Comment.showDialog(this, "友情提示", "返回将退出此次直播，确定要退出吗?",
                new Dialog_Comment.Click() {
                    @Override
                    public void getIsConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            // The flag is set and the detail event is posted before the quit
                            // notices are sent and the activity is finished.
                            isClickBack = true;
                            EventBus.getDefault().post(new MyEventBusForLiveDetail(true));
                            anchorBackLive();
                            MyActivityManager.getAppManager().finishActivity(LiveInteractActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    Handler backLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Uses the user's name when it is non-empty, otherwise the nick when user info
                // exists, otherwise an empty string, followed by LiveKit.QiutTea.
                String teaName = "";
                if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().
                        getUserInfo().getName() != null && !MyApp.getInstance().
                        getUserInfo().getName().equals("")) {
                    teaName = MyApp.getInstance().getUserInfo().getName();
                } else if (MyApp.getInstance().getUserInfo() != null) {
                    teaName = MyApp.getInstance().getUserInfo().getNick();
                }
                LiveKit.sendQuitMsg(token, teaName + LiveKit.QiutTea);
            }
        }
    };


    /**
     * Removes the chat handler so the list stops updating. If a conference is running, it first
     * sends a disconnect notice carrying connectUserId, then the host quit notice follows one
     * second later through backLiveHandler.
     */
    private void anchorBackLive() {
        LiveKit.removeEventHandler(handler);
        if (mIsConferenceStarted) {
            String strContent = LiveKit.dissConnect + connectUserId;
            LiveKit.sendQuitMsg(token, strContent);
        }
        backLiveHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both tickers ends their self-reposting loops, so no label updates run after the
        // views are gone.
        LiveKit.removeEventHandler(handler);
        timeHander.removeCallbacksAndMessages(null);
        audienceHandler.removeCallbacksAndMessages(null);
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(LiveInteractActivity.this, "已退出直播间", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("zjun", "退出聊天室失败! errorCode = " + errorCode);
            }
        });
    }


    public static final int UIUPFATE = 1;
    private int randomNumber;
    /**
     * Handles audience totals on the main thread; the message carries the total as a string.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UIUPFATE) {
                String strNumber = (String) msg.obj;
                // parseInt throws NumberFormatException if the event carries text that is not a
                // number.
                int sum = Integer.parseInt(strNumber);
                if (price == 0.00) {
                    // In a zero-price room the pending drift tick is cancelled and re-queued at
                    // the end, so a real update restarts the thirty-second wait.
                    audienceHandler.removeMessages(1);
                    if (sum > 0) {
                        // The real total less one is added to the random base, e.g. a total of 4
                        // with a base of 5 shows 8.
                        int shownNumber = sum - 1 + randomNumber;
                        String audienceNumber = "正在观看人数" + shownNumber + "人";
                        int digit = String.valueOf(shownNumber).length();
                        ViewUtils.setStatementTextColor(number, audienceNumber, 6, digit + 6,
                                getResources().getColor(R.color.sendhuang));
                    } else {
                        String audienceNumber = "正在观看人数" + randomNumber + "人";
                        int digit = String.valueOf(randomNumber).length();
                        ViewUtils.setStatementTextColor(number, audienceNumber, 6, digit + 6,
                                getResources().getColor(R.color.sendhuang));
                    }
                    audienceHandler.sendEmptyMessageDelayed(1, randomTime);

                } else {
                    // In a priced room the total less one is shown, so a total of 1 shows 0; zero
                    // or negative totals show "0" with the fixed range 6 to 7.
                    if (sum > 0) {
                        String audienceNumber = "正在观看人数" + (sum - 1) + "人";
                        int digit = String.valueOf(sum - 1).length();
                        ViewUtils.setStatementTextColor(number, audienceNumber, 6, digit + 6,
                                getResources().getColor(R.color.sendhuang));
                    } else {
                        String audienceNumber = "正在观看人数0人";
                        ViewUtils.setStatementTextColor(number, audienceNumber, 6, 7,
                                getResources().getColor(R.color.sendhuang));
                    }
                }

            }
        }
    };

    @Subscribe
    public void onEventMainThread(MyEventBusForRoomUers eventBusForRoomUers) {
        // Only events with a non-null number are forwarded, and they go through uiHandler rather
        // than updating the view here.
        if (eventBusForRoomUers.getNumber() != null) {
            Log.e("userNum", eventBusForRoomUers.getNumber());
            android.os.Message message = uiHandler.obtainMessage();
            message.what = UIUPFATE;
            message.obj = eventBusForRoomUers.getNumber();
            uiHandler.sendMessage(message);
        }
    }

    Handler audienceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The step is 1 to 8, since Math.random()*8 cast to int gives 0 to 7, plus 1.
                int addradomNumber = (int) (Math.random() * 8) + 1;
                // Above 120 the base falls, below 32 it rises, and in between a parity coin flip
                // picks the direction; e.g. a starting base of 5 rises on every tick until it
                // reaches at least 32.
                if (randomNumber > 120) {
                    randomNumber = randomNumber - addradomNumber;
                } else if (randomNumber < 32) {
                    randomNumber = randomNumber + addradomNumber;
                } else {
                    if ((int) (Math.random() * 100) % 2 == 0) {
                        randomNumber = randomNumber + addradomNumber;
                    } else {
                        randomNumber = randomNumber - addradomNumber;
                    }
                }
                String audienceNumber = "正在观看人数" + String.valueOf(randomNumber) + "人";
                int digit = String.valueOf(randomNumber).length();
                ViewUtils.setStatementTextColor(number, audienceNumber, 6, digit + 6,
                        getResources().getColor(R.color.sendhuang));
                // Re-queues itself, so the count keeps shifting every thirty seconds until
                // onDestroy clears the queue.
                audienceHandler.sendEmptyMessageDelayed(1, randomTime);
            }
        }
    };


}
