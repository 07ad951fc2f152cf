/*
 * Keeps the chat-room client's state in static fields. init installs the receive listener,
 * joinChatRoom records the room that later sends, quits and member counts use, and getCurrentUser
 * stamps outgoing messages. Arrivals from the current room fan out to the registered handlers and,
 * when they carry a control marker, to EventBus. SetChatUserInfo starts a teacher's streaming
 * screen with the extras it needs. init must run before sendQuitMsg, which uses the context that
 * init saves.
 */
package com.ixderel.live_room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.eventbus.MyEventBusForLiveStatus;
import com.daldalio.android.eventbus.MyEventBusForRoomUers;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.ixderel.live_many.Config;
import com.ixderel.live_many.LiveManyActivity;
import com.ixderel.live_one.LiveInteractActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 直播间聊天室工具类：当前用户、当前聊天室、收发消息。
 * Handlers added with addEventHandler get msg.what MESSAGE_ARRIVED (0) or MESSAGE_SENT (1) with the
 * MessageContent in obj, and MESSAGE_SEND_ERROR (2) with the ErrorCode. A control line that arrives
 * after intoLiveTime is also posted as MyEventBusForLiveStatus (a teacher's quit as QiutTea alone),
 * and the room's member count as MyEventBusForRoomUers after joining and after each arrival.
 */
public class LiveKit {

    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_SEND_ERROR = 2;

    /** 老师进入：InformationNotificationMessage(teaIntoStr)，一对一为 name+teaIntoStr[+"*"+roomId] */
    public static final String teaIntoStr = "老师已进入直播间";
    /** 学生进入：InformationNotificationMessage(name+stuIntoStr) */
    public static final String stuIntoStr = "进入了直播间";
    /** 学生退出（服务器发送，整条等于 QiutStr） */
    public static final String QiutStr = "[QUIT]";
    /** 老师退出（服务器发送 name+QiutTea） */
    public static final String QiutTea = "[QUIT_TEA]";
    /** 申请连麦 askConnect+userId */
    public static final String askConnect = "[ASK]";
    /** 同意连麦 userId+agreenConnect+roomToken（首尾字符不会出现在 userId 中） */
    public static final String agreenConnect = "[AGREE]";
    /** 连麦被占用 hanveConnect+userId */
    public static final String hanveConnect = "[BUSY]";
    /** 取消/断开连麦 dissConnect+userId */
    public static final String dissConnect = "[DISS]";

    /**
     * These markers turn an arriving line into a live-status event; QiutTea is left out because
     * postLiveStatus handles it separately before this list is checked.
     */
    private static final String[] CONTROLS = {teaIntoStr, QiutStr, askConnect, agreenConnect, hanveConnect, dissConnect};

    /** Time of joining the room; lines sent before it (the room's history) are shown but not acted on. */
    public static long intoLiveTime;

    /**
     * This is the application context from init, so holding it in a static field does not keep an
     * activity alive.
     */
    private static Context context;
    private static UserInfo currentUser;
    /**
     * Set by joinChatRoom, kept through quitChatRoom and cleared by logout; while it is null, no
     * incoming room message matches.
     */
    private static String roomId;
    /**
     * Each handler is added once, and messages reach it through its own thread's queue rather than
     * on the caller's stack.
     */
    private static final List<Handler> eventHandlers = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                        && message.getTargetId().equals(roomId)) {
                    MessageContent content = message.getContent();
                    dispatch(MESSAGE_ARRIVED, content);
                    // Every line is shown, but only lines sent at or after joining act as status,
                    // so a replayed ask or disconnect from the history does not fire again; for
                    // example, after joining at 1000 ms, a line stamped 999 is only displayed.
                    if (message.getSentTime() >= intoLiveTime) {
                        postLiveStatus(content);
                    }
                    // Each arrival refreshes the member count with a new asynchronous query.
                    postUserCount();
                }
                return false;
            }
        });
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /** The user set last, else the logged-in user of the app. */
    public static UserInfo getCurrentUser() {
        // With no user set, it builds one from the app's login on each call without caching it,
        // using the id as text and a null portrait when there is no avatar; with neither, it
        // returns null.
        if (currentUser == null && MyApp.getInstance() != null && MyApp.getInstance().getUserInfo() != null) {
            com.daldalio.android.bean.UserInfo me = MyApp.getInstance().getUserInfo();
            return new UserInfo("" + me.getId(), ViewUtils.getUserName(me), me.getAvatar() == null ? null : Uri.parse(me.getAvatar()));
        }
        return currentUser;
    }

    public static void addEventHandler(Handler handler) {
        // Adding the same handler twice is ignored, so it never receives a message twice.
        if (!eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlers.remove(handler);
    }

    public static void joinChatRoom(String id, int defMessageCount, final RongIMClient.OperationCallback callback) {
        // The room is stored before the join call, so messages that arrive during the join already
        // match it.
        roomId = id;
        RongIMClient.getInstance().joinChatRoom(id, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The count query starts only after a successful join; a failed join posts no
                // count.
                callback.onSuccess();
                postUserCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /** Leaves the current room; the room is kept for sendQuitMsg. */
    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /** Sends to the current room as the current user. */
    public static void sendMessage(final MessageContent content) {
        // The sender is stamped on the content so receivers can show a name and portrait; a null
        // current user sends the line with no sender.
        content.setUserInfo(getCurrentUser());
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, content, null, null,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // Handlers receive the sent content with MESSAGE_SENT, so a screen can add
                        // its own line to the list once the send succeeds.
                        dispatch(MESSAGE_SENT, content);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("LiveKit", "send failed: " + errorCode);
                        // Handlers receive the ErrorCode in obj instead of the content, so the
                        // failed text is not handed back.
                        dispatch(MESSAGE_SEND_ERROR, errorCode);
                    }
                });
    }

    /** A line the app's server sends to the current room (no UserInfo), e.g. the quit notices. */
    public static void sendQuitMsg(String token, String content) {
        // The line is posted through the app's server, so it carries no UserInfo; roomId must
        // still be set for it to reach the right room.
        XHttpsClient.getInstance(context).doPost(HttpAction.sendRYMesByServer(token, roomId, content),
                new MyRequestCallBack(context, 0, false));
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
        // Both fields are cleared so a later login starts with no user and no room.
        currentUser = null;
        roomId = null;
    }

    /** Connects again after a login elsewhere and goes back into the current room. */
    public static void reConnect(final Context ctx, String rongyunToken) {
        RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                // The room is rejoined only if one was in use; with a null room the method just
                // reports success.
                if (roomId != null) {
                    // No history lines are requested, and intoLiveTime is reset on success so that
                    // lines sent before the rejoin are not acted on.
                    joinChatRoom(roomId, 0, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            intoLiveTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
                Toast.makeText(ctx, "重新登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(ctx, "重新登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenIncorrect() {
                Toast.makeText(ctx, "重新登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 老师开始直播：设置聊天用户并打开推流界面，一对一课程（type 1）为 LiveInteractActivity，其余为
     * LiveManyActivity。type: 0 camera, 1 screen.
     */
    public static void SetChatUserInfo(Context ctx, String pushUrl, int type, String roomId, int status,
                                       CourseInfo courseInfo, String title, String lessonId) {
        // 直播的聊天用户为当前登录用户
        currentUser = null;
        // Clearing the field first makes getCurrentUser build the user from the current login
        // instead of returning an earlier one; with no login, it stays null.
        currentUser = getCurrentUser();
        boolean oneToOne = courseInfo != null && courseInfo.getType() == 1;
        Intent intent = new Intent(ctx, oneToOne ? LiveInteractActivity.class : LiveManyActivity.class);
        intent.putExtra(Config.EXTRA_KEY_PUB_URL, Config.EXTRA_PUBLISH_URL_PREFIX + pushUrl);
        intent.putExtra("roomId", roomId);
        // The room id doubles as the room name.
        intent.putExtra("roomName", roomId);
        intent.putExtra("role", 1);
        intent.putExtra("swcodec", true);
        intent.putExtra("orientation", false);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        intent.putExtra("title", title);
        intent.putExtra("lessonId", lessonId);
        if (courseInfo != null) {
            intent.putExtra("courseid", "" + courseInfo.getId());
            intent.putExtra("subjectName", courseInfo.getSubjectName());
            // A missing price is sent as 0.00, so the extra is always a double.
            intent.putExtra("price", courseInfo.getPrice() == null ? 0.00 : courseInfo.getPrice());
        }
        if (!(ctx instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, or Android
            // refuses to start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static void dispatch(int what, Object obj) {
        // The loop runs over a copy, so a handler added or removed meanwhile cannot break the
        // iteration; each handler gets its own Message.
        for (Handler handler : new ArrayList<>(eventHandlers)) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private static void postLiveStatus(MessageContent content) {
        // Only text and notification messages carry a line; any other content yields null and
        // posts nothing.
        String text = content instanceof TextMessage ? ((TextMessage) content).getContent()
                : content instanceof InformationNotificationMessage ? ((InformationNotificationMessage) content).getMessage() : null;
        if (text == null) {
            return;
        }
        // A teacher's quit arrives as a name plus QiutTea and is posted as the bare marker, so
        // "Li[QUIT_TEA]" becomes "[QUIT_TEA]" and subscribers compare against QiutTea itself.
        if (text.contains(QiutTea)) {
            EventBus.getDefault().post(new MyEventBusForLiveStatus(QiutTea));
            return;
        }
        for (String control : CONTROLS) {
            // Matching is by substring and the first hit wins; the whole line is then posted
            // unchanged, e.g. "42[AGREE]token", for the subscriber to split.
            if (text.contains(control)) {
                EventBus.getDefault().post(new MyEventBusForLiveStatus(text));
                return;
            }
        }
    }

    private static void postUserCount() {
        if (roomId == null) {
            return;
        }
        RongIMClient.getInstance().getChatRoomInfo(roomId, new RongIMClient.ResultCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo info) {
                // The count is posted as text.
                EventBus.getDefault().post(new MyEventBusForRoomUers("" + info.getTotalMemberCount()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
