/*
 * Chat panel for a live room. It joins the room named in its arguments, shows messages that
 * LiveKit posts to a Handler, and sends text typed in a popup input. getLayoutId registers the
 * fragment with EventBus and LiveKit and reads the token, and onDestroy undoes both and leaves the
 * chat room. currentRoom leaves the current room and, on success, goes through currentHandler to
 * join the new room and clear the message list.
 */
package com.daldalio.android.z_tea.fragment.live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.controller.ChatListAdapter;
import com.ixderel.live_room.widget.ChatListView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForRoomUers;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.EditTextSpuer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InteractFragment extends BaseFragment implements View.OnClickListener,Handler.Callback{
    private ChatListView chatListView;
    private ChatListAdapter chatListAdapter;
    private RelativeLayout rela_send_message;
    private EditTextSpuer eidt_intput;
    /**
     * The room joinChatRoom joins. It is taken from the arguments and replaced by currentRoom
     * before rejoining.
     */
    private String oldRoomId;
    PopupWindow mpopupWindow;
    private TextView txt_send;
    private String token;
    /**
     * Uses this fragment as its callback, so messages LiveKit posts to it arrive in handleMessage
     * below.
     */
    private Handler handler = new Handler(this);
    /**
     * A value of 4 stops the join notice from being sent to the room.
     */
    private int status;

    public static InteractFragment newInstance(String roomId,int status) {
        InteractFragment fragment = new InteractFragment();
        Bundle args = new Bundle();
        args.putString("roomId",roomId);
        args.putInt("status",status);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        // These registrations are paired with the unregister and removeEventHandler calls in
        // onDestroy.
        EventBus.getDefault().register(this);
        LiveKit.addEventHandler(handler);
        token = PreferenceUtils.getPrefString(getActivity(),"token","");
        return R.layout.fragment_interact;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        chatListView = (ChatListView) view.findViewById(R.id.chat_listview);
        rela_send_message = (RelativeLayout) view.findViewById(R.id.rela_send_message);
    }

    @Override
    protected void initListener() {
        rela_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /**
     * hiddenpopupWindow nulls the window, so a new one is built after each dismissal. The content
     * view is inflated fresh on every call, which rebinds txt_send and eidt_intput.
     */
    private void showPopup() {
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new ColorDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setTouchable(true);
            mpopupWindow.setOutsideTouchable(true);
            mpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_send_message, null, false);
        txt_send = (TextView) view.findViewById(R.id.txt_send);
        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is not sent. After sending, the input is cleared and the popup
                // closed.
                if(eidt_intput.getText().toString()!=null&&!eidt_intput.getText().toString().equals("")){
                        TextMessage content = TextMessage.obtain(eidt_intput.getText().toString());
                    LiveKit.sendMessage(content);
                    eidt_intput.getText().clear();
                    hiddenpopupWindow();
                }
            }
        });
        eidt_intput = (EditTextSpuer) view.findViewById(R.id.eidt_intput);
        eidt_intput.setCloseInputLisetner(new EditTextSpuer.CloseInput() {
            @Override
            public void close(boolean close) {
                hiddenpopupWindow();
            }
        });
        mpopupWindow.setContentView(view);
        // Focus is requested before the popup shows, and the keyboard is toggled afterwards in
        // popupInputMethodWindow.
        eidt_intput.requestFocus();
        mpopupWindow.showAtLocation(chatListView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow();
    }

    private void popupInputMethodWindow() {
        // A zero delay still queues the runnable, so it runs after showPopup has returned and the
        // popup is on screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 0);
    }

    /**
     * Hides the keyboard with the popup's window token before dismissing. Nulling the field makes
     * showPopup build a new window next time.
     */
    public void hiddenpopupWindow() {
        if (mpopupWindow != null && mpopupWindow.isShowing()) {
            InputMethodManager imm = (InputMethodManager) eidt_intput.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mpopupWindow.getContentView().getWindowToken(), 0);
            }
            mpopupWindow.dismiss();
            mpopupWindow = null;
        }
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            oldRoomId = getArguments().getString("roomId");
            status = getArguments().getInt("status");
        }
    }

    @Override
    protected void setViewData() {
        // Builds a new, empty adapter each time, so after a room change only messages from the new
        // room are listed.
        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 更换房间
     */
    public void currentRoom(final String newroomId) {
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                // Must be set before the message is sent, because joinChatRoom reads the oldRoomId
                // field rather than its argument.
                oldRoomId = newroomId;
                currentHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
                Log.e("zjun","切换房间失败! errorCode = "+arg0);
                Toast.makeText(getActivity(),"切换房间失败"+arg0, Toast.LENGTH_SHORT).show();
            }
        });
    }

    Handler currentHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                joinChatRoom(oldRoomId);
                setViewData();
            }
        }
    };

    @Override
    protected void loadData() {
        joinChatRoom(oldRoomId);
    }
    /**
     * 加入聊天室
     */
    private void joinChatRoom(final String roomid) {
        // intoLiveTime stays 0 while the join is pending or after it fails, and becomes the join
        // time in milliseconds on success.
        LiveKit.intoLiveTime = 0;
        // Joins the oldRoomId field. The roomid parameter is only written back to that field after
        // a successful join that sends the notice.
        LiveKit.joinChatRoom(oldRoomId, 40, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.intoLiveTime = System.currentTimeMillis();
                Log.e("zjun","intoLiveTime :"+LiveKit.intoLiveTime);
                // The join notice is the user's display name followed by LiveKit.stuIntoStr, and
                // it needs a current LiveKit user.
                if(LiveKit.getCurrentUser() !=null && status != 4){ //回放不通知进入直播间
                    String str = ViewUtils.getUserName(MyApp.getInstance().getUserInfo());
                    InformationNotificationMessage notificationMsg = InformationNotificationMessage.obtain(str+LiveKit.stuIntoStr);
                    LiveKit.sendMessage(notificationMsg);
                    oldRoomId = roomid;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // This error code gets its own message; other join failures show a general one.
                if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
                    Toast.makeText(getActivity(),"该用户在其他设备登录"+errorCode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),"加入聊天室失败"+errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Codes 0 and 1 both add message.obj as a MessageContent, and any code refreshes the list.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                MessageContent chatMessage = (MessageContent) message.obj;
                chatListAdapter.addMessage(chatMessage);
                break;

            case 1:
                chatMessage = (MessageContent) message.obj;
                chatListAdapter.addMessage(chatMessage);
                break;

        }
        chatListAdapter.notifyDataSetChanged();
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LiveKit.removeEventHandler(handler);
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The quit message, carrying the token, is sent only after leaving the room
                // succeeds.
                LiveKit.sendQuitMsg(token,LiveKit.QiutStr);
            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
                Log.e("zjun","退出聊天室失败! errorCode = "+arg0);
            }
        });
    }
    @Subscribe
    public void onEventMainThread(MyEventBusForRoomUers event){
        if(event.getNumber()!=null){
            Log.e("userNum",event.getNumber());
        }
    }
}
