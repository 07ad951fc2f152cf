// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation: only its ConversationType.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, PUBLIC_SERVICE, APP_PUBLIC_SERVICE
    }
}
