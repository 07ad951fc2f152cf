/*
 * Runs the student's side of a co-streaming call. onCreate reads the room extras and starts
 * streaming through the base class, and isStart switches the state label once the stream reports
 * "start". leave ends the call and can be reached from the hang-up button, the back key or the
 * live-status event, so it is guarded to run only once per screen.
 */
package com.ixderel.live_one;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForBackConnect;
import com.daldalio.android.eventbus.MyEventBusForLiveStatus;
import com.ixderel.live_many.StreamingBaseActivity;
import com.ixderel.live_room.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.message.TextMessage;

/**
 * 学生连麦界面（LookLiveOneActivity 在老师同意后打开）：extras role、roomName、roomId、roomToken、
 * swcodec、orientation、pub_url（"URL:"+直播地址）。用连麦房间 token 推流加入，显示连麦状态；
 * 挂断发送 dissConnect+uid，老师断开（dissConnect+uid）或离开时关闭；返回时通知直播界面恢复播放。
 */
public class StuInteractBaseActivity extends StreamingBaseActivity {

    protected String roomId;
    protected String roomToken;
    protected boolean mIsConferenceStarted;
    private TextView txt_connect_state;
    /**
     * Set by the first leave call, so a later call, such as the back key after the hang-up button,
     * neither sends a second disconnect line nor finishes the activity again.
     */
    private boolean isLeaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("roomId");
        roomToken = getIntent().getStringExtra("roomToken");
        txt_connect_state = (TextView) findViewById(R.id.txt_connect_state);
        findViewById(R.id.txt_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave(true);
            }
        });
        // With no room token there is nothing to join, so the screen leaves (telling the teacher)
        // and returns before initStreaming runs.
        if (roomToken == null || roomToken.equals("")) {
            Toast.makeText(this, "连麦失败", Toast.LENGTH_SHORT).show();
            leave(true);
            return;
        }
        txt_connect_state.setText("正在连麦...");
        initStreaming();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_stu_interact;
    }

    @Override
    protected void isStart(String status) {
        super.isStart(status);
        if ("start".equals(status)) {
            mIsConferenceStarted = true;
            txt_connect_state.setText("已与老师连麦");
        }
    }

    private String myId() {
        // With no logged-in user the id is empty, so the disconnect line sent and matched is the
        // bare dissConnect marker.
        return MyApp.getInstance().getUserInfo() == null ? "" : "" + MyApp.getInstance().getUserInfo().getId();
    }

    /** 离开连麦；sendDiss 为 true 时通知老师 */
    private void leave(boolean sendDiss) {
        if (isLeaving) {
            return;
        }
        isLeaving = true;
        if (sendDiss) {
            LiveKit.sendMessage(TextMessage.obtain(LiveKit.dissConnect + myId()));
        }
        mIsConferenceStarted = false;
        EventBus.getDefault().post(new MyEventBusForBackConnect(true));
        MyActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so the screen always closes through leave and the teacher is
            // told.
            leave(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEventBusForLiveStatus event) {
        String msg = event.getMsg();
        // LiveKit posts a teacher's quit as QiutTea alone and other control lines whole, so an
        // exact match works; for user 42 the teacher's line is dissConnect+"42", and a disconnect
        // aimed at another student is ignored.
        if (msg != null && (msg.equals(LiveKit.dissConnect + myId()) || msg.equals(LiveKit.QiutTea))) {
            Toast.makeText(this, "老师已断开连麦", Toast.LENGTH_SHORT).show();
            // The teacher ended the call, so no disconnect line is sent back.
            leave(false);
        }
    }
}
