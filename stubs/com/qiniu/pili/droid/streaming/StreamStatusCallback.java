// Stand-in for com.qiniu.pili.droid.streaming.StreamStatusCallback (Qiniu PLDroidMediaStreaming):
// bitrate and frame-rate reports while streaming. This stand-in sends no video, so none come.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
