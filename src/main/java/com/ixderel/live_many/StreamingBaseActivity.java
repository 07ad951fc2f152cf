/*
 * The base onCreate only prepares settings and reads the intent. No manager exists until
 * initStreaming or a subclass creates one, so onResume, onPause and onDestroy forward to the
 * manager only when it is non-null. This activity receives every manager callback it registers and
 * mirrors each state as text in live_state. Subclasses hook in by overriding getLayoutId, which
 * onCreate calls, and isStart, which onStateChanged calls.
 */
package com.ixderel.live_many;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CommonActivity;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 推流界面基类：读取 pub_url（"URL:"+推流地址），准备推流参数（mProfile、相机美颜、麦克风）。
 * 子类在 onCreate 里自己创建 mMediaStreamingManager 并 prepare，或调用 initStreaming()。
 * 推流管理器报 READY 后开始推流；第一次 STREAMING 时回调 isStart("start")，推流停止时 isStart("pause")。
 */
public class StreamingBaseActivity extends CommonActivity implements CameraPreviewFrameView.Listener,
        StreamingStateChangedListener, StreamingSessionListener, SurfaceTextureCallback,
        StreamStatusCallback, AudioSourceCallback {

    protected MediaStreamingManager mMediaStreamingManager;
    protected CameraStreamingSetting mCameraStreamingSetting;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    protected StreamingProfile mProfile;
    /** 是否正在推流 */
    protected boolean mIsStreaming;
    /**
     * Set on the first STREAMING and never cleared, so isStart("start") fires once per activity
     * even after reconnects.
     */
    private boolean mIsStarted;
    private View mFocusIndicator;
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The boolean extra orientation forces landscape; otherwise the Config default applies.
        setRequestedOrientation(getIntent().getBooleanExtra("orientation", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : Config.SCREEN_ORIENTATION);
        // getLayoutId is an overridable hook, so a subclass's layout is in place before views are
        // looked up here or in its own onCreate.
        setContentView(getLayoutId());
        mStateView = (TextView) findViewById(R.id.live_state);

        mProfile = new StreamingProfile().setEncodingSizeLevel(Config.ENCODING_LEVEL);
        String pubUrl = getIntent().getStringExtra(Config.EXTRA_KEY_PUB_URL);
        // Only an extra that starts with the prefix is used, with the prefix cut off. A missing or
        // unprefixed extra leaves the profile without an address until a subclass calls
        // setPublishUrl, as OneToOneLiveActivity does.
        if (pubUrl != null && pubUrl.startsWith(Config.EXTRA_PUBLISH_URL_PREFIX)) {
            setPublishUrl(pubUrl.substring(Config.EXTRA_PUBLISH_URL_PREFIX.length()));
        }
        mCameraStreamingSetting = new CameraStreamingSetting()
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f));
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting().setBluetoothSCOEnabled(false);
    }

    /** 布局：相机预览 camerapreview_afl / camerapreview_surfaceView，对焦框 focus_indicator，状态 live_state */
    protected int getLayoutId() {
        return R.layout.live_streaming_base;
    }

    /** @return false 推流地址无效 */
    protected boolean setPublishUrl(String url) {
        try {
            // The profile parses the address. A URISyntaxException is logged and returned as
            // false, so callers can stop before creating the manager.
            mProfile.setPublishUrl(url);
            return true;
        } catch (URISyntaxException e) {
            Log.e("zjun", "推流地址无效: " + url);
            return false;
        }
    }

    /** 用布局里的预览创建推流管理器并准备（软编码） */
    protected void initStreaming() {
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.camerapreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView preview = (CameraPreviewFrameView) findViewById(R.id.camerapreview_surfaceView);
        preview.setListener(this);
        // Must run after onCreate, which set the layout and built the settings and profile that
        // prepare receives.
        mMediaStreamingManager = new MediaStreamingManager(this, afl, preview, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, null, mProfile);
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
        setFocusAreaIndicator();
    }

    /** 单击预览时在点击处显示对焦框 */
    protected void setFocusAreaIndicator() {
        // Only looks the indicator up. onSingleTapUp returns false while it is null, so taps do
        // nothing until initStreaming has run.
        mFocusIndicator = findViewById(R.id.focus_indicator);
    }

    /** 推流状态：start 开始推流（只回调一次），pause 推流停止 */
    protected void isStart(String status) {
        Log.e("zjun", "isStart:" + status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager may still be null here, for example while a subclass waits on a network
        // reply before creating it.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.setStreamingStateListener(null);
            mMediaStreamingManager.destroy();
        }
    }

    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        switch (state) {
            case READY:
                setState("准备就绪");
                // READY starts the stream at once. A false result is treated as a bad publish
                // address and shown both in the state text and in a toast.
                if (!mMediaStreamingManager.startStreaming()) {
                    setState("推流地址无效，无法开始直播");
                    Toast.makeText(this, "推流地址无效，无法开始直播", Toast.LENGTH_SHORT).show();
                }
                break;
            case CONNECTING:
                setState("连接中");
                break;
            case STREAMING:
                setState("直播中");
                mIsStreaming = true;
                // Only the first STREAMING calls isStart("start"); a later reconnect shows the
                // text again but does not repeat the call.
                if (!mIsStarted) {
                    mIsStarted = true;
                    isStart("start");
                }
                break;
            case SHUTDOWN:
                setState("直播已暂停");
                // pause is reported only if STREAMING came before, so a SHUTDOWN while still
                // connecting is silent. mIsStreaming lets each later stream report pause again,
                // while start is reported only once.
                if (mIsStreaming) {
                    mIsStreaming = false;
                    isStart("pause");
                }
                break;
            case IOERROR:
            // IOERROR and DISCONNECTED share one message and leave mIsStreaming unchanged.
            case DISCONNECTED:
                setState("网络连接断开");
                break;
            case OPEN_CAMERA_FAIL:
                setState("打开相机失败");
                break;
            default:
                break;
        }
    }

    private void setState(String text) {
        if (mStateView != null) {
            mStateView.setText(text);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mFocusIndicator == null) {
            return false;
        }
        // Centres the indicator on the tap by subtracting half its size. A 100px indicator tapped
        // at (300, 400) is placed at (250, 350).
        mFocusIndicator.setX(e.getX() - mFocusIndicator.getWidth() / 2f);
        mFocusIndicator.setY(e.getY() - mFocusIndicator.getHeight() / 2f);
        mFocusIndicator.setVisibility(View.VISIBLE);
        mFocusIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFocusIndicator.setVisibility(View.GONE);
            }
        }, 1000);
        return true;
    }

    /** 推流 SDK 没有变焦 */
    @Override
    public boolean onZoomValueChanged(float factor) {
        return false;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        // When the SDK asks to restart, a new start is tried and its result is returned as whether
        // it was handled.
        return mMediaStreamingManager != null && mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // The camera texture is passed back unchanged, so no frame processing is added.
        return texId;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus status) {
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {
    }
}
