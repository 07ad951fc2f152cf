// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the 2.x API as the app uses it): start-up,
// connecting, the kit's listeners, the user-info provider and cache, the private conversation
// screen (ConversationActivity) and the conversation list (ConversationListActivity). A private message that arrives while its conversation is not on
// screen goes to the app's PushMessageReceiver as a notification.
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIM {

    public enum SentMessageErrorCode { NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Map<String, UserInfo> userCache = new HashMap<>();
    private static final Set<String> asked = new HashSet<>();
    private static UserInfoProvider userInfoProvider;
    static ConversationBehaviorListener behaviorListener;
    static ConversationListBehaviorListener listBehaviorListener;
    /** The conversation screen in front, if any. */
    static ConversationActivity showing;
    /** The conversation list in front, if any. */
    static ConversationListActivity showingList;

    public static void init(Context context) {
        // a new start of the app: nothing shown, nothing cached yet
        showing = null;
        showingList = null;
        userCache.clear();
        asked.clear();
        RongContext.init(context);
        RongIMClient.setKitReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    return false;
                }
                if (showing != null && showing.isShowing(message.getTargetId())) {
                    showing.reload();
                } else if (PushMessageReceiver.getCurrent() != null) {
                    PushMessageReceiver.getCurrent().onNotificationMessageArrived(RongContext.getInstance(),
                            new PushNotificationMessage(message.getConversationType(),
                                    message.getContent().getObjectName(), message.getTargetId()));
                }
                return false;
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    /**
     * isCacheUserInfo is ignored in this stub: getUserInfo always keeps the provider's answers in
     * memory, whereas in IMKit the flag chooses whether the kit caches them.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    /** The plain conversation screen has no plug-in panel, so the providers are not shown. */
    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
        if (showing != null) {
            showing.reload();
        }
        if (showingList != null) {
            showingList.reload();
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        ConversationActivity.start(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /**
     * In this stub this opens the conversation screen for that id, with no title, where IMKit
     * shows the public service's profile page.
     */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String id) {
        ConversationActivity.start(context, type, id, null);
    }

    /** From the cache, else asked once of the provider (which may answer later through refreshUserInfoCache). */
    static UserInfo getUserInfo(String userId) {
        UserInfo info = userCache.get(userId);
        if (info == null && userInfoProvider != null && asked.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                userCache.put(userId, info);
            }
        }
        return info;
    }
}
