/*
 * Starts a stream only after two server calls. The button first requests a room token with admin
 * rights, and only a token in the reply leads to the publish-address request. That address goes
 * into the profile before initStreaming creates the manager. Once the manager exists, the same
 * button finishes the activity, and the state text names the room when isStart reports the first
 * STREAMING.
 */
package com.ixderel.live_one;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.BtmpPublishResult;
import com.daldalio.android.bean.RoomTokenResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.ixderel.live_many.StreamingBaseActivity;

/**
 * 一对一直播测试（直播控制台 OpenRoomActivity 打开）：输入房间号 → 连麦房间 token（/live/roomToken，
 * 房主权限）→ 推流地址（/live/startPublish）→ 推流，显示进入的房间。
 */
public class OneToOneLiveActivity extends StreamingBaseActivity {

    private EditText edit_room;
    private TextView txt_connect_state, txt_action;
    /**
     * The room number typed by the user, kept for both requests and for the state text.
     */
    private String room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_room = (EditText) findViewById(R.id.edit_room);
        edit_room.setVisibility(View.VISIBLE);
        txt_connect_state = (TextView) findViewById(R.id.txt_connect_state);
        txt_action = (TextView) findViewById(R.id.txt_action);
        txt_action.setText("进入房间");
        txt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manager exists only after a successful start, so from then on the button acts
                // as leave.
                if (mMediaStreamingManager != null) {
                    finish();
                    return;
                }
                room = edit_room.getText().toString().trim();
                // Input is trimmed, so a field of only spaces counts as empty.
                if (room.equals("")) {
                    Toast.makeText(OneToOneLiveActivity.this, "请输入房间号", Toast.LENGTH_SHORT).show();
                } else {
                    getRoomToken();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_stu_interact;
    }

    private void getRoomToken() {
        // Without a logged-in user, the id sent is "0".
        String uid = MyApp.getInstance().getUserInfo() == null ? "0" : "" + MyApp.getInstance().getUserInfo().getId();
        XHttpsClient.getInstance(this).doPost(HttpAction.getRoomToken(room, uid, "admin"), new MyRequestCallBack(this, RequestType.ROOMTOKEN) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                RoomTokenResult result = (RoomTokenResult) obj;
                // The token is only checked for presence before moving on. A missing token leaves
                // the screen unchanged.
                if (result != null && result.getData() != null && result.getData().getRoomToken() != null) {
                    txt_connect_state.setText("房间 " + room + " 获取推流地址...");
                    getPublishUrl();
                }
            }
        });
    }

    private void getPublishUrl() {
        XHttpsClient.getInstance(this).doPost(HttpAction.startPLdroidMedia("xgj-video", room), new MyRequestCallBack(this, RequestType.GET_PLDROID_MEDIA) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                BtmpPublishResult result = (BtmpPublishResult) obj;
                if (result != null && result.getData() != null && result.getData().getRtmpPublish() != null
                        && setPublishUrl(result.getData().getRtmpPublish())) {
                    // Locks the room field and relabels the button before the stream starts; from
                    // here the click handler finishes the activity.
                    edit_room.setEnabled(false);
                    txt_action.setText("离开房间");
                    initStreaming();
                }
            }
        });
    }

    @Override
    protected void isStart(String status) {
        super.isStart(status);
        // Only the first start updates the text; pause leaves the room message in place.
        if ("start".equals(status)) {
            txt_connect_state.setText("已进入房间 " + room);
        }
    }
}
