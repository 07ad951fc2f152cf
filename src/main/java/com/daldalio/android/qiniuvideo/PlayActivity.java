/*
 * Plays one video full screen in a VideoView with a standard MediaController. initVariable reads
 * the extras, loadData hands the URL to the view, and the prepared callback hides the spinner and
 * starts playback. The back button, the back key, completion, error and an empty URL all go
 * through close(), which stops playback and sets the result.
 */
package com.daldalio.android.qiniuvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.BaseActivity;

/**
 * 全屏播放视频: extra "videoUrl" 为视频地址, "position" 为调用页里这条视频的位置。
 * 播完或返回时以 RESULT_OK 带回 position (调用页以请求码 2 收回小窗播放器)。
 */
public class PlayActivity extends BaseActivity {

    private VideoView video;
    private ProgressBar pb;
    private TextView back;
    private String videoUrl;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_play;
    }

    @Override
    protected void initVariable() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        // Defaults to 0 when the extra is absent; it is only handed back, never used for playback.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        video = (VideoView) findViewById(R.id.video);
        pb = (ProgressBar) findViewById(R.id.progress);
        back = (TextView) findViewById(R.id.back);
        video.setMediaController(new MediaController(this));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The spinner stays until the media is prepared, which setVideoURI in loadData starts.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pb.setVisibility(View.GONE);
                video.start();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(PlayActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                close();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void loadData() {
        // A null or empty URL never reaches setVideoURI; the screen closes with the normal result
        // instead.
        if (videoUrl == null || videoUrl.equals("")) {
            Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
            close();
            return;
        }
        video.setVideoURI(Uri.parse(videoUrl));
    }

    private void close() {
        video.stopPlayback();
        // The result carries the unchanged position and is set before comeBack is called.
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        comeBack(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving this way always passes through close and sets the
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
