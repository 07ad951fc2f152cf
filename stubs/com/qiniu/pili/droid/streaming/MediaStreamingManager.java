// Stand-in for com.qiniu.pili.droid.streaming.MediaStreamingManager (Qiniu PLDroidMediaStreaming):
// camera streaming without a camera or a network. It runs the real SDK's state changes and reports
// them to the StreamingStateChangedListener on the main looper (to the listener set at that time):
// prepare() (camera open) -> READY; startStreaming() -> CONNECTING, STREAMING; stopStreaming() ->
// SHUTDOWN; pause() stops streaming (SHUTDOWN) and closes the camera; resume() opens it again ->
// READY. No video or audio is captured or sent, so the session, surface, audio and status callbacks
// are never called.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile StreamingStateChangedListener stateListener;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private boolean prepared;
    private boolean cameraOpen;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView preview, AVCodecType codecType) {
    }

    public synchronized boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                                        WatermarkSetting watermark, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.profile = profile;
        prepared = true;
        cameraOpen = true;
        report(StreamingState.READY);
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    /** Opens the camera again after pause(). */
    public synchronized boolean resume() {
        if (!prepared) {
            return false;
        }
        if (!cameraOpen) {
            cameraOpen = true;
            report(StreamingState.READY);
        }
        return true;
    }

    public synchronized void pause() {
        stopStreaming();
        cameraOpen = false;
    }

    public synchronized void destroy() {
        pause();
        prepared = false;
    }

    /**
     * Publishes to the profile's URL; false when not prepared, the camera is closed or no publish
     * URL is set.
     */
    public synchronized boolean startStreaming() {
        if (!prepared || !cameraOpen || profile == null || profile.getPublishUrl() == null) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.CONNECTING);
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (cameraSetting != null) {
            cameraSetting.setFaceBeautySetting(setting);
        }
    }

    private void report(final StreamingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener l = stateListener;
                if (l != null) {
                    l.onStateChanged(state, null);
                }
            }
        });
    }
}
