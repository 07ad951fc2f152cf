// Stand-in for RongCloud's io.rong.push.notification.PushMessageReceiver: the app's receiver of
// message notifications. The last one built is the one the kit tells of private messages that
// arrive while their conversation is not on screen; a broadcast with the extras conversationType,
// objectName and targetId reaches it too.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static PushMessageReceiver current;

    public PushMessageReceiver() {
        current = this;
    }

    public static PushMessageReceiver getCurrent() {
        return current;
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("conversationType");
        onNotificationMessageArrived(context, new PushNotificationMessage(
                type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type),
                intent.getStringExtra("objectName"), intent.getStringExtra("targetId")));
    }
}
