// Stand-in for RongCloud's io.rong.message.ContactNotificationMessage: a contact (friend request) notice. The app only tests for and casts to it.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
    public ContactNotificationMessage() {
        super("RC:ContactNtf");
    }
}
