// Stand-in for com.qiniu.pili.droid.streaming.AudioSourceCallback (Qiniu PLDroidMediaStreaming): each
// recorded audio buffer. This stand-in records nothing, so none come.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof);
}
