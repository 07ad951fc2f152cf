// Stand-in for RongCloud's io.rong.message.RichContentMessage: a picture-and-text message. The app only tests for and casts to it.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    public RichContentMessage() {
        super("RC:ImgTextMsg");
    }
}
