/*
 * Abstract RelativeLayout for one chat message row; subclasses inflate their own layout and render
 * a MessageContent in setContent.
 */
package com.ixderel.live_room.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {

    public BaseMsgView(Context context) {
        super(context);
    }

    public abstract void setContent(MessageContent msgContent);
}
