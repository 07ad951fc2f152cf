// Stand-in for com.qiniu.pili.droid.streaming.StreamingSessionListener (Qiniu PLDroidMediaStreaming):
// questions the streaming session asks the app. This stand-in never asks them.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    /** @return true when the app has handled the failure of audio recording */
    boolean onRecordAudioFailedHandled(int code);

    /** @return true when the app restarts the stream itself */
    boolean onRestartStreamingHandled(int code);

    /** @return the preview size to use, or null for the default */
    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
}
