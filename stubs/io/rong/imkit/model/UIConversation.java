// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation: a conversation-list row and its
// latest message.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final MessageContent messageContent;

    public UIConversation(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
