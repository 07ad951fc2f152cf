// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the 2.x API as the app uses it): the
// app's one connection to the in-process hub io.rong.hub.IMHub. Connecting needs a token the hub
// issued. Callbacks, received messages and connection states come on the main looper, as the real
// SDK delivers them.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.rong.hub.IMHub;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        /** The connection was taken over by a login elsewhere. */
        RC_NET_CHANNEL_INVALID,
        /** Not connected (never connected, or logged out). */
        RC_NET_UNAVAILABLE,
        NOT_IN_CHATROOM
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus connectionStatus);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static OnReceiveMessageListener kitListener;
    private static ConnectionStatusListener statusListener;
    private static volatile String userId;
    private static volatile boolean kicked;

    private static final IMHub.Endpoint ENDPOINT = new IMHub.Endpoint() {
        @Override
        public void deliver(final Message message) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }

        @Override
        public void kicked() {
            userId = null;
            kicked = true;
            status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
    };

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (userId != null && IMHub.isOnline(userId)) {
            IMHub.disconnect(userId);
        }
        final String id = IMHub.connect(token, ENDPOINT);
        if (id != null) {
            userId = id;
            kicked = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(id);
                }
            }
        });
        if (id != null) {
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The IM kit's own listener (conversation screen, notifications), beside the app's. */
    public static void setKitReceiveMessageListener(OnReceiveMessageListener listener) {
        kitListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        notConnected();
        return userId;
    }

    public void joinChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        final ErrorCode error = notConnected();
        final List<Message> history = error == null ? IMHub.joinChatroom(roomId, userId, defMessageCount) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                    return;
                }
                callback.onSuccess();
                for (Message m : history) {
                    Message received = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, m.getContent());
                    received.setSenderUserId(m.getSenderUserId());
                    received.setSentTime(m.getSentTime());
                    received.setSentStatus(Message.SentStatus.RECEIVED);
                    dispatch(received);
                }
            }
        });
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        final ErrorCode error = notConnected();
        if (error == null) {
            IMHub.quitChatroom(roomId, userId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * pushContent and pushData are ignored in this stub; in the SDK they give the text and extra
     * data of the push notification the recipient gets while offline.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        ErrorCode notConnected = notConnected();
        final ErrorCode error = notConnected != null ? notConnected
                : IMHub.send(message) ? null : ErrorCode.NOT_IN_CHATROOM;
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    public void getChatRoomInfo(String roomId, final ResultCallback<ChatRoomInfo> callback) {
        final ChatRoomInfo info = new ChatRoomInfo(IMHub.chatroomUserCount(roomId));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    /** Disconnects and stops notifications. */
    public void logout() {
        // Here logout does exactly what disconnect does; in the SDK, disconnect keeps push
        // notifications coming and only logout stops them.
        disconnect();
    }

    public void disconnect() {
        if (userId != null) {
            IMHub.disconnect(userId);
            userId = null;
            status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    private static ErrorCode notConnected() {
        if (userId != null && !IMHub.isOnline(userId)) {
            userId = null;
        }
        return userId != null ? null : kicked ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.RC_NET_UNAVAILABLE;
    }

    private static void dispatch(Message message) {
        if (receiveListener != null) {
            // left is always 0 in this stub, for both listeners, while the SDK passes how many
            // messages of the same batch are still to come.
            receiveListener.onReceived(message, 0);
        }
        if (kitListener != null) {
            kitListener.onReceived(message, 0);
        }
    }

    private static void status(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(status);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
