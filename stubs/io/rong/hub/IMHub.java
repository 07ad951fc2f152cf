// Part of the RongCloud IM stand-in: the in-process hub, i.e. what RongCloud's servers are. It issues
// tokens, keeps who is connected, chat-room members, the history of rooms and private chats and how far
// each user has read each private chat, and routes each message to the connected clients it is for. The app's server stand-in calls the
// static "server API" methods (issueToken, sendChatroomMessage, chatroomUserCount, kick); the app's
// RongIMClient is one connected client (an Endpoint). Tests may play the other side through the
// same methods (joinChatroom, sendChatroomMessage, sendPrivateMessage) and read the histories.
package io.rong.hub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public final class IMHub {

    /** A connected client. Calls come on the caller's thread; the client hands them to its own looper. */
    public interface Endpoint {
        void deliver(Message message);

        void kicked();
    }

    private static final Map<String, String> tokenUser = new HashMap<>();   // token -> user id
    private static final Map<String, String> userToken = new HashMap<>();   // user id -> token
    private static final Map<String, String[]> users = new HashMap<>();     // user id -> {name, portrait}
    private static final Map<String, Endpoint> online = new HashMap<>();
    private static final Map<String, Set<String>> rooms = new HashMap<>();
    private static final Map<String, List<Message>> roomHistory = new HashMap<>();
    private static final Map<String, List<Message>> privateHistory = new HashMap<>();
    private static final Map<String, Integer> readUpTo = new HashMap<>();   // "reader>other" -> last message id read
    private static int lastMessageId;

    private IMHub() {
    }

    /** The token a client connects with (one per user; issuing again updates the name and portrait). */
    public static synchronized String issueToken(String userId, String name, String portraitUri) {
        String token = userToken.get(userId);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + "@" + userId;
            userToken.put(userId, token);
            tokenUser.put(token, userId);
        }
        users.put(userId, new String[]{name, portraitUri});
        return token;
    }

    /** {name, portraitUri} given at the last issueToken, or null. */
    public static synchronized String[] userProfile(String userId) {
        return users.get(userId);
    }

    /** The user id of a token the hub issued, registering the endpoint as that user's connection; null for a wrong token. */
    public static synchronized String connect(String token, Endpoint endpoint) {
        String userId = token == null ? null : tokenUser.get(token);
        if (userId != null) {
            online.put(userId, endpoint);
        }
        return userId;
    }

    /** The user leaves: no longer connected, out of every chat room. */
    public static synchronized void disconnect(String userId) {
        online.remove(userId);
        for (Set<String> members : rooms.values()) {
            members.remove(userId);
        }
    }

    /** Logs the user out as a login elsewhere would: its client hears KICKED_OFFLINE_BY_OTHER_CLIENT. False if not connected. */
    public static synchronized boolean kick(String userId) {
        Endpoint endpoint = online.get(userId);
        disconnect(userId);
        if (endpoint != null) {
            endpoint.kicked();
        }
        return endpoint != null;
    }

    public static synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** Adds a member (connected or not) and answers the room's last historyCount messages (none for 0 or less). */
    public static synchronized List<Message> joinChatroom(String roomId, String userId, int historyCount) {
        Set<String> members = rooms.get(roomId);
        if (members == null) {
            rooms.put(roomId, members = new LinkedHashSet<>());
        }
        members.add(userId);
        List<Message> history = chatroomMessages(roomId);
        return new ArrayList<>(history.subList(Math.max(0, history.size() - Math.max(historyCount, 0)), history.size()));
    }

    public static synchronized void quitChatroom(String roomId, String userId) {
        Set<String> members = rooms.get(roomId);
        if (members != null) {
            members.remove(userId);
        }
    }

    public static synchronized int chatroomUserCount(String roomId) {
        Set<String> members = rooms.get(roomId);
        return members == null ? 0 : members.size();
    }

    /** Every message sent to the room so far, oldest first. */
    public static synchronized List<Message> chatroomMessages(String roomId) {
        List<Message> history = roomHistory.get(roomId);
        return history == null ? new ArrayList<Message>() : new ArrayList<>(history);
    }

    /** The server API's chat-room message: sent as fromUserId, who need not be in the room, to every other member. */
    public static void sendChatroomMessage(String roomId, String fromUserId, String text) {
        sendChatroomMessage(roomId, fromUserId, TextMessage.obtain(text));
    }

    public static synchronized void sendChatroomMessage(String roomId, String fromUserId, MessageContent content) {
        Message message = Message.obtain(roomId, ConversationType.CHATROOM, content);
        message.setSenderUserId(fromUserId);
        route(message, false);
    }

    public static synchronized void sendPrivateMessage(String fromUserId, String toUserId, MessageContent content) {
        Message message = Message.obtain(toUserId, ConversationType.PRIVATE, content);
        message.setSenderUserId(fromUserId);
        route(message, false);
    }

    /** The messages between two users, oldest first; each one's target is the user it was sent to. */
    public static synchronized List<Message> privateMessages(String userA, String userB) {
        List<Message> history = privateHistory.get(pairKey(userA, userB));
        return history == null ? new ArrayList<Message>() : new ArrayList<>(history);
    }

    /** The users this user has private messages with, the latest conversation first. */
    public static synchronized List<String> conversations(String userId) {
        List<List<Message>> mine = new ArrayList<>();
        for (List<Message> history : privateHistory.values()) {
            Message first = history.get(0);
            if (userId.equals(first.getSenderUserId()) || userId.equals(first.getTargetId())) {
                mine.add(history);
            }
        }
        Collections.sort(mine, new Comparator<List<Message>>() {
            @Override
            public int compare(List<Message> a, List<Message> b) {
                return b.get(b.size() - 1).getMessageId() - a.get(a.size() - 1).getMessageId();
            }
        });
        List<String> others = new ArrayList<>();
        for (List<Message> history : mine) {
            Message first = history.get(0);
            others.add(userId.equals(first.getSenderUserId()) ? first.getTargetId() : first.getSenderUserId());
        }
        return others;
    }

    /** The messages from otherId that userId has not read yet. */
    public static synchronized int unreadCount(String userId, String otherId) {
        Integer read = readUpTo.get(userId + ">" + otherId);
        int count = 0;
        for (Message m : privateMessages(userId, otherId)) {
            if (otherId.equals(m.getSenderUserId()) && (read == null || m.getMessageId() > read)) {
                count++;
            }
        }
        return count;
    }

    /** userId has read the chat with otherId up to now. */
    public static synchronized void markRead(String userId, String otherId) {
        readUpTo.put(userId + ">" + otherId, lastMessageId);
    }

    /** A client's send (sender and target set). False when a chat-room sender is not in that room. */
    public static synchronized boolean send(Message message) {
        return route(message, true);
    }

    /** Forgets every token, connection, room and message (between tests). */
    public static synchronized void reset() {
        tokenUser.clear();
        userToken.clear();
        users.clear();
        online.clear();
        rooms.clear();
        roomHistory.clear();
        privateHistory.clear();
        readUpTo.clear();
    }

    private static boolean route(Message message, boolean memberOnly) {
        String from = message.getSenderUserId();
        String target = message.getTargetId();
        List<String> receivers = new ArrayList<>();
        List<Message> history;
        String receiverTarget;
        if (message.getConversationType() == ConversationType.CHATROOM) {
            Set<String> members = rooms.get(target);
            if (memberOnly && (members == null || !members.contains(from))) {
                return false;
            }
            if (members != null) {
                receivers.addAll(members);
            }
            history = roomHistory.get(target);
            if (history == null) {
                roomHistory.put(target, history = new ArrayList<>());
            }
            receiverTarget = target;
        } else {
            receivers.add(target);
            String key = pairKey(from, target);
            history = privateHistory.get(key);
            if (history == null) {
                privateHistory.put(key, history = new ArrayList<>());
            }
            receiverTarget = from;
        }
        message.setMessageId(++lastMessageId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        history.add(message);
        for (String receiver : receivers) {
            Endpoint endpoint = online.get(receiver);
            if (endpoint != null && !receiver.equals(from)) {
                Message received = Message.obtain(receiverTarget, message.getConversationType(), message.getContent());
                received.setSenderUserId(from);
                received.setMessageId(message.getMessageId());
                received.setSentTime(message.getSentTime());
                received.setSentStatus(Message.SentStatus.RECEIVED);
                endpoint.deliver(received);
            }
        }
        return true;
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}
