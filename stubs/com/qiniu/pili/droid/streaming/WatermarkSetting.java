// Stand-in for com.qiniu.pili.droid.streaming.WatermarkSetting (Qiniu PLDroidMediaStreaming): a
// picture laid over the stream. This stand-in sends no video, so the settings are dropped.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {

    public enum WATERMARK_SIZE {
        SMALL, MEDIUM, LARGE
    }

    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setResourceId(int resourceId) {
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        return this;
    }

    /** position as fractions (0..1) of the frame's width and height */
    public WatermarkSetting setCustomPosition(float x, float y) {
        return this;
    }
}
