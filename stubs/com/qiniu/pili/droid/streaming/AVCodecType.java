// Stand-in for com.qiniu.pili.droid.streaming.AVCodecType (Qiniu PLDroidMediaStreaming): software or
// hardware encoders.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC
}
