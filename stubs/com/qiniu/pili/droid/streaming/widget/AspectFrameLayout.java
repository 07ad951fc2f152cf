// Stand-in for com.qiniu.pili.droid.streaming.widget.AspectFrameLayout (Qiniu PLDroidMediaStreaming):
// the frame around the camera preview. REAL keeps the preview's aspect ratio, FULL fills the frame;
// this stand-in draws no preview, so both fill it.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        REAL, FULL
    }

    public AspectFrameLayout(Context context) {
        this(context, null);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
    }
}
