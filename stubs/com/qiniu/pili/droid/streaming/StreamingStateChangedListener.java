// Stand-in for com.qiniu.pili.droid.streaming.StreamingStateChangedListener (Qiniu
// PLDroidMediaStreaming). Called on the main looper; extra is null in this stand-in.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
