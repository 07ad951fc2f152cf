// Stand-in for com.qiniu.pili.droid.streaming.StreamingState (Qiniu PLDroidMediaStreaming): the
// states reported to StreamingStateChangedListener.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, OPEN_CAMERA_FAIL
}
