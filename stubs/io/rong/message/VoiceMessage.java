// Stand-in for RongCloud's io.rong.message.VoiceMessage: a voice message. The app only tests for and casts to it.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    public VoiceMessage() {
        super("RC:VcMsg");
    }
}
