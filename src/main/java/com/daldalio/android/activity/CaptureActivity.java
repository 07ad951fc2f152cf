/*
 * Scans QR codes from the camera preview. The camera is opened when the preview surface exists,
 * and a one-shot preview callback hands over a single frame. That frame is decoded with zxing on a
 * new thread, and the outcome is posted back to the main thread through the handler. A failed
 * decode re-arms the one-shot callback for the next frame, while a decoded text is routed by
 * handleResult. The isDone flag and a null camera stop late results once the screen is closing,
 * and a timeout runnable closes the screen if nothing is found.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫: 相机预览, 逐帧用 zxing 识别二维码。老师工作室的分享二维码 (分享地址+老师id) 打开该老师的工作室,
 * 其他网址用网页页面打开, 其余内容直接提示。30 秒内没有识别到二维码则提示并关闭 (RESULT_CANCELED)。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 30 * 1000 ms, which is 30 seconds.
     */
    private static final long SCAN_TIMEOUT = 30 * 1000;

    private SurfaceView preview;
    private TextView back;
    private Camera camera;
    /**
     * Set by close and handleResult; decode results that arrive after it is set are dropped in the
     * posted runnable.
     */
    private boolean isDone;
    private final Handler handler = new Handler();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(CaptureActivity.this, "未扫描到二维码", Toast.LENGTH_SHORT).show();
            close();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.screen_capture;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preview = (SurfaceView) findViewById(R.id.preview);
        back = (TextView) findViewById(R.id.back);
    }

    @Override
    protected void initListener() {
        preview.getHolder().addCallback(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timeout is reposted on every resume, so the 30-second window restarts after the
        // screen returns. The removal in onPause keeps it from firing while the screen is in the
        // background.
        handler.postDelayed(timeout, SCAN_TIMEOUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(timeout);
    }

    private void close() {
        // isDone is set before leaving, so a frame still being decoded cannot open another page.
        isDone = true;
        setResult(RESULT_CANCELED);
        comeBack(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure while opening or configuring the camera falls into the catch, which
            // shows a toast and closes with RESULT_CANCELED. The 90° orientation turns the preview
            // for portrait display. The one-shot callback requests exactly one frame, so frames
            // are decoded one at a time.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            close();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before release, and the field is set to null so a pending
            // main-thread runnable sees no camera and returns.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 在后台线程识别这一帧; 没识别出来就等下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read here on the calling thread, before the worker thread starts,
        // and is captured for the decode.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The whole frame is used as the luminance source: the crop starts at 0,0,
                    // spans the full width and height, and is not mirrored.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                    // When no code is found, decode throws, so text stays null and the frame
                    // counts as a miss.
                    text = result.getText();
                } catch (Exception e) {
                }
                final String found = text;
                // The outcome is handed back through the handler so camera and activity state are
                // touched only on the thread that owns them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDone || camera == null) {
                            return;
                        }
                        if (found != null) {
                            handleResult(found);
                        } else {
                            // Asks for the next single frame, which keeps the loop to one decode
                            // in flight.
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    private void handleResult(String text) {
        isDone = true;
        String shareUrl = MyApp.getInstance().getShareUrl();
        // The text must start with a non-empty share URL and carry more after it. For example,
        // with share URL "S/" and text "S/42", the teacher id is "42". A text equal to the share
        // URL alone fails the length test and falls through to the web check.
        if (shareUrl != null && !shareUrl.equals("") && text.startsWith(shareUrl) && text.length() > shareUrl.length()) {
            Intent intent = new Intent(this, TeacherZoneActivity.class);
            intent.putExtra("teacherid", text.substring(shareUrl.length()));
            startActivity(intent);
        } else if (text.startsWith("http:") || text.startsWith("https:")) {
            Intent intent = new Intent(this, WapActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        // RESULT_OK with the text is set in all three branches, including the plain toast case.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        comeBack(this);
    }
}
