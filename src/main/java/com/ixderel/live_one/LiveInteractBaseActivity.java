/*
 * The event-bus handler is the entry point: each chat-room text arrives as MyEventBusForLiveStatus
 * and is matched by prefix. askUserId holds the single pending request while the dialog and token
 * call run; connectUserId and mIsConferenceStarted hold the accepted one until endConnect clears
 * them. A request becomes a conference only after the token call succeeds. initStreaming in
 * onCreate creates the streaming manager, which is also kept as mRTCStreamingManager.
 */
package com.ixderel.live_one;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.RoomTokenResult;
import com.daldalio.android.eventbus.MyEventBusForLiveStatus;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.ixderel.live_many.StreamingBaseActivity;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.widget.ChatListView;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.message.TextMessage;

/**
 * 一对一直播（老师推流）界面基类：推流（mRTCStreamingManager），老师信息栏、聊天列表，以及老师一方的连麦：
 * 聊天室收到 askConnect+uid 时询问是否同意；同意后取连麦房间 token（/live/roomToken），
 * 发送 uid+agreenConnect+roomToken；已在连麦（或正在询问）时回 hanveConnect+uid；
 * 任一方断开发送 dissConnect+uid。
 */
public class LiveInteractBaseActivity extends StreamingBaseActivity {

    protected LinearLayout linear_tea_mes;
    protected ChatListView chatListView;
    protected MediaStreamingManager mRTCStreamingManager;
    /** 是否正在与学生连麦 */
    protected boolean mIsConferenceStarted;
    /** 连麦学生的 id */
    protected String connectUserId;
    /** 老师点了退出（退出时由子类发断开消息） */
    protected boolean isClickBack;
    /**
     * The student whose request is waiting on the dialog or on the token call, or null when there
     * is none. It also acts as a busy flag for new requests.
     */
    private String askUserId;
    private String roomName;
    private LinearLayout linear_connect;
    private TextView txt_connect_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to roomId when roomName is absent. The value may still be null and is then
        // sent as such in the token request.
        roomName = getIntent().getStringExtra("roomName");
        if (roomName == null) {
            roomName = getIntent().getStringExtra("roomId");
        }
        linear_tea_mes = (LinearLayout) findViewById(R.id.linear_tea_mes);
        chatListView = (ChatListView) findViewById(R.id.chat_listview);
        linear_connect = (LinearLayout) findViewById(R.id.linear_connect);
        txt_connect_state = (TextView) findViewById(R.id.txt_connect_state);
        findViewById(R.id.txt_diss_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while a conference is on: the student is told first, then the local
                // state and the connect bar are cleared.
                if (mIsConferenceStarted) {
                    LiveKit.sendMessage(TextMessage.obtain(LiveKit.dissConnect + connectUserId));
                    endConnect();
                }
            }
        });
        initStreaming();
        mRTCStreamingManager = mMediaStreamingManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_push_base;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEventBusForLiveStatus event) {
        String msg = event.getMsg();
        if (msg == null) {
            return;
        }
        // The text after the prefix is the student id; for example, askConnect + "42" gives uid
        // "42".
        if (msg.startsWith(LiveKit.askConnect)) {
            String uid = msg.substring(LiveKit.askConnect.length());
            // Repeats from the student already connected or already asking are dropped, so a
            // resent request opens no second dialog.
            if (uid.equals(connectUserId) || uid.equals(askUserId)) {
                return;
            }
            // Any other student who asks while one is connected or pending gets hanveConnect +
            // uid, so only one request is handled at a time.
            if (mIsConferenceStarted || askUserId != null) {
                LiveKit.sendMessage(TextMessage.obtain(LiveKit.hanveConnect + uid));
            } else {
                offerConnect(uid);
            }
        } else if (msg.startsWith(LiveKit.dissConnect)) {
            String uid = msg.substring(LiveKit.dissConnect.length());
            // A disconnect ends the conference only when it comes from the connected student. From
            // the pending student it withdraws the request and closes the shown dialog, if any.
            if (mIsConferenceStarted && uid.equals(connectUserId)) {
                endConnect();
                Toast.makeText(this, "学生已断开连麦", Toast.LENGTH_SHORT).show();
            } else if (uid.equals(askUserId)) {
                // 学生取消了申请
                askUserId = null;
                if (Dialog_Comment.getMyDialog() != null && Dialog_Comment.getMyDialog().isShowing()) {
                    Dialog_Comment.getMyDialog().dismiss();
                }
            }
        }
    }

    private void offerConnect(final String uid) {
        askUserId = uid;
        Dialog_Comment.showDialog(this, "连麦申请", "有学生申请与您连麦，是否同意?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                // Both branches check that uid is still the pending one, because a withdrawal
                // clears askUserId while the dialog is up. A late answer to a withdrawn request
                // does nothing.
                if (isConfirm && uid.equals(askUserId)) {
                    agreeConnect(uid);
                } else if (uid.equals(askUserId)) {
                    askUserId = null;
                }
            }
        });
    }

    /** 取连麦房间 token，发给学生 */
    private void agreeConnect(final String uid) {
        // Requests a token for this room with user rights for the student. askUserId stays set
        // until the reply, so other requests are answered as busy in the meantime.
        XHttpsClient.getInstance(this).doPost(HttpAction.getRoomToken(roomName, uid, "user"),
                new MyRequestCallBack(this, RequestType.ROOMTOKEN) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // Pending state is cleared on success as well as on failure. A null or
                        // empty token counts as failure and starts no conference.
                        askUserId = null;
                        RoomTokenResult result = (RoomTokenResult) obj;
                        if (result == null || result.getData() == null || result.getData().getRoomToken() == null
                                || result.getData().getRoomToken().equals("")) {
                            Toast.makeText(LiveInteractBaseActivity.this, "获取连麦房间失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        connectUserId = uid;
                        mIsConferenceStarted = true;
                        // Here the student id comes first, whereas the ask, busy and disconnect
                        // messages put it after the keyword.
                        LiveKit.sendMessage(TextMessage.obtain(uid + LiveKit.agreenConnect + result.getData().getRoomToken()));
                        txt_connect_state.setText("连麦中");
                        linear_connect.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        askUserId = null;
                        Toast.makeText(LiveInteractBaseActivity.this, "获取连麦房间失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void endConnect() {
        // Clears only local state and the bar; callers send any message themselves.
        mIsConferenceStarted = false;
        connectUserId = null;
        linear_connect.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // 不是点退出离开（子类已发过断开消息）时，断开正在进行的连麦
        if (!isClickBack && mIsConferenceStarted) {
            // Tells the connected student before super.onDestroy destroys the streaming manager.
            LiveKit.sendMessage(TextMessage.obtain(LiveKit.dissConnect + connectUserId));
        }
        super.onDestroy();
    }
}
