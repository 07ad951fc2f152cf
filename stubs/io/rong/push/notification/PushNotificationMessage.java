// Stand-in for RongCloud's io.rong.push.notification.PushNotificationMessage: what a notification
// tells of the message that arrived.
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String objectName;
    private final String targetId;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String objectName, String targetId) {
        this.conversationType = conversationType;
        this.objectName = objectName;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getTargetId() {
        return targetId;
    }
}
