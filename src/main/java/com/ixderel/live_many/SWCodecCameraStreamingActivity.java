/*
 * Streams from the camera with software video and audio encoding while showing a live chat room
 * over the preview. onCreate configures the streaming manager, using settings and listener
 * callbacks from StreamingBaseActivity, then setConversation registers the Handler with LiveKit,
 * wires the chat list and input panel, and joins room "250". Incoming and sent chat messages
 * arrive through handleMessage and are appended to the adapter. onDestroy leaves the room and
 * unregisters the Handler inside the quit callbacks.
 */
package com.ixderel.live_many;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixderel.live_room.BottomPanelFragment;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.controller.ChatListAdapter;
import com.ixderel.live_room.widget.ChatListView;
import com.ixderel.live_room.widget.InputPanel;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.daldalio.android.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class SWCodecCameraStreamingActivity extends StreamingBaseActivity implements Handler.Callback {

    private ViewGroup background;               // 背景
    private BottomPanelFragment bottomPanel; // 底部面板
    private ChatListView chatListView;          // 聊天消息列表
    private ChatListAdapter chatListAdapter;    // 聊天消息适配器
    /**
     * The Handler is created with this activity as its Callback, so every message LiveKit posts to
     * it ends up in handleMessage.
     */
    private Handler handler = new Handler(this);

    //*************************************** 生命周期方法 ****************************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 初始化相机预览界面
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.camerapreview_afl);
        // FULL show mode makes the aspect frame fill the screen around the camera preview.
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView =
                (CameraPreviewFrameView) findViewById(R.id.camerapreview_surfaceView);
        cameraPreviewFrameView.setListener(this);

        // 添加水印
        WatermarkSetting watermarkSetting = new WatermarkSetting(this);
        // The watermark is centred at relative position 0.5, 0.5 at medium size with alpha 100.
        watermarkSetting.setResourceId(R.drawable.qiniu_logo)
                .setAlpha(100)
                .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                .setCustomPosition(0.5f, 0.5f);

        // 初始化流媒体管理器
        mMediaStreamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView,
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

        // The camera, microphone and profile settings are fields inherited from
        // StreamingBaseActivity; the listeners registered next all point back to this activity.
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting,
                watermarkSetting, mProfile);
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
        setFocusAreaIndicator();


        // Chat setup runs after the streaming manager is ready, because it looks up views and the
        // bottom-bar fragment from the same layout.
        setConversation();
    }


    //**************************************** 聊天广场 ****************************************//

    private void setConversation(){

        // 加入聊天室、设置接收消息监听器
        LiveKit.addEventHandler(handler);

        // The background and the bottom panel are looked up here; getView() on the fragment needs
        // its view to exist already.
        background = (ViewGroup) findViewById(R.id.content);
        bottomPanel = (BottomPanelFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_bar);

        ImageView btn_gift = (ImageView) bottomPanel.getView().findViewById(R.id.btn_gift);
        ImageView btn_heart = (ImageView) bottomPanel.getView().findViewById(R.id.btn_heart);
        chatListView = (ChatListView) findViewById(R.id.chat_listview);
        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);

        // 初始化底部面板
        bottomPanel.setInputPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String text) {
                // Typed text is wrapped as a TextMessage and sent through LiveKit, then the panel
                // is collapsed.
                TextMessage content = TextMessage.obtain(text);
                LiveKit.sendMessage(content);
                bottomPanel.onBackAction();
            }
        });

        // 点击背景事件
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPanel.onBackAction();
            }
        });

        // The Handler is registered before the join, so messages LiveKit posts once the room is
        // joined, such as the join notice, can reach the chat list.
        joinChatRoom("250");

        // 隐藏礼物、点赞按钮
        btn_gift.setVisibility(View.GONE);
        btn_heart.setVisibility(View.GONE);

    }

    /**
     * The join notice "来啦" is sent only when LiveKit already has a current user; a failed join
     * shows the error code in a toast.
     */
    private void  joinChatRoom(final String roomId){
        LiveKit.joinChatRoom(roomId, 40, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                // 加入成功
                if (LiveKit.getCurrentUser() != null) {
                    String joinMsg = "来啦";
                    InformationNotificationMessage joinNotificationMessage =
                            InformationNotificationMessage.obtain(joinMsg);
                    LiveKit.sendMessage(joinNotificationMessage);
                }


            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // 加入失败
                Toast.makeText(SWCodecCameraStreamingActivity.this,
                        "聊天室加入失败! errorCode = " + errorCode,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessageContent messageContent;
        // MESSAGE_ARRIVED and MESSAGE_SENT are handled alike. Any other code still triggers a refresh below.
        switch (msg.what) {
            case LiveKit.MESSAGE_ARRIVED:
                messageContent = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent);
                break;
            case LiveKit.MESSAGE_SENT:
                messageContent = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent);
                break;
            default:
                break;
        }
        // The adapter is refreshed after every message, including ones with an unrecognised code.
        // Returning false lets the Handler's own handleMessage run as well.
        chatListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    protected void onDestroy() {

        Log.e("zjun","onDestroy");
        // Leaving the room is asynchronous: super.onDestroy runs straight away, and the Handler is
        // removed only inside whichever callback fires, success or error.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {


                LiveKit.removeEventHandler(handler);
                Toast.makeText(SWCodecCameraStreamingActivity.this,"已退出聊天室",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeEventHandler(handler);
                Log.e("zjun","退出聊天室失败! errorCode = " + errorCode);
            }
        });

        super.onDestroy();

    }
}
