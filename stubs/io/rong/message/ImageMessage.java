// Stand-in for RongCloud's io.rong.message.ImageMessage: an image message. The app only tests for and casts to it.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    public ImageMessage() {
        super("RC:ImgMsg");
    }
}
