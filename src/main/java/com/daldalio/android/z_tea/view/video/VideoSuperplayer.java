/*
 * Builds its whole UI in code and drives playback through MyTextureView, mostly using mPlayer as
 * the sign that a video is loaded here. loadAndPlay stores the player, shows the spinner and
 * starts a one-second ticker that refreshes the seek bar and time while mPlayer is set. close,
 * completion and detaching all stop the ticker. Button taps either go to the texture view (play,
 * pause, seek) or are passed to the VideoPlayCallbackImpl (close, full screen, finish).
 */
package com.daldalio.android.z_tea.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Inline video player of the feed rows and the dynamic detail header: a MyTextureView playing the
 * given (MediaHelp) player, with a loading spinner, a close button and a bar with play/pause,
 * progress, time and full screen. Tapping the video shows or hides the bar. It never releases the
 * player: the callbacks' owners do that through MediaHelp.
 */
public class VideoSuperplayer extends RelativeLayout {

    /**
     * Each of the three calls is skipped while no callback is set.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final MyTextureView mTexture;
    private final ProgressBar mLoading;
    private final LinearLayout mBar;
    private final ImageView mPlayPause;
    private final SeekBar mSeek;
    private final TextView mTime;
    private final TextView mFullScreen;
    /**
     * Set by loadAndPlay and cleared by close. The ticker, the seek bar and the play button check
     * it before acting.
     */
    private MediaPlayer mPlayer;
    /**
     * Start position in ms, applied once the video is prepared; 0 or less plays from the start.
     */
    private int mSeekTime;
    private VideoPlayCallbackImpl mCallback;

    /**
     * Reposts itself every second only while mPlayer is set, so after close the chain ends on its
     * next run even if it was not removed.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                updateProgress();
                postDelayed(this, 1000);
            }
        }
    };

    public VideoSuperplayer(Context context) {
        this(context, null);
    }

    public VideoSuperplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        mTexture = new MyTextureView(context, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTexture, lp);
        mTexture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video shows or hides the control bar only; the close button and the
                // spinner are not affected.
                mBar.setVisibility(mBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });

        mLoading = new ProgressBar(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mLoading, lp);

        TextView close = label(context, "✕", pad);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(close, lp);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCloseVideo();
                }
            }
        });

        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x88000000);
        mPlayPause = new ImageView(context);
        mPlayPause.setPadding(pad, pad, pad, pad);
        mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mBar.addView(mPlayPause);
        mTime = label(context, "00:00/00:00", pad);
        mBar.addView(mTime);
        mSeek = new SeekBar(context);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, not during the drag. Progress is in ms because
            // updateProgress sets the bar's maximum to the duration in ms.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    mTexture.seekTo(seekBar.getProgress());
                }
            }
        });
        mBar.addView(mSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFullScreen = label(context, "全屏", pad);
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSwitchPageType();
                }
            }
        });
        mBar.addView(mFullScreen);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBar, lp);

        mTexture.setOnPreparedListener(new MyTextureView.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mLoading.setVisibility(GONE);
                mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                if (mSeekTime > 0) {
                    // MyTextureView rewinds to 0 after this callback, so the seek comes later.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads mSeekTime when the post runs, so a later loadAndPlay in
                            // between changes the target.
                            mTexture.seekTo(mSeekTime);
                        }
                    });
                }
            }
        });
        mTexture.setOnCompletionListener(new MyTextureView.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the ticker so the bar keeps the final position; pressing play restarts it.
                removeCallbacks(mTicker);
                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
                if (mCallback != null) {
                    mCallback.onPlayFinish();
                }
            }
        });
    }

    private static TextView label(Context context, String text, int pad) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /**
     * Plays url on player from seekTime (ms). fullScreen only names the bar's button ("退出全屏"
     * when the player already fills the screen).
     */
    public void loadAndPlay(MediaPlayer player, String url, int seekTime, boolean fullScreen) {
        // Stored before setVideourl so the ticker and the controls treat a video as loaded from
        // this point on.
        mPlayer = player;
        mSeekTime = seekTime;
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
        mLoading.setVisibility(VISIBLE);
        mBar.setVisibility(VISIBLE);
        // Clears the controls left from any earlier video; the ticker fills in real values a
        // second later.
        mSeek.setProgress(0);
        mTexture.setVideourl(player, url);
        // Removing first keeps a single ticker chain when loadAndPlay runs again while one is
        // still pending.
        removeCallbacks(mTicker);
        postDelayed(mTicker, 1000);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    /** Position in ms of the video playing here. */
    public int getCurrentPosition() {
        return mTexture.getCurrentPosition();
    }

    /** Stops what plays here (pausing it) and resets the controls. */
    public void close() {
        removeCallbacks(mTicker);
        if (mPlayer != null) {
            // Pauses through the texture view and drops the reference; the player itself is not
            // released here.
            mTexture.pause();
            mPlayer = null;
        }
        mLoading.setVisibility(GONE);
        mSeek.setProgress(0);
        mTime.setText("00:00/00:00");
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        boolean playing;
        // isPlaying throws on a player in the wrong state, such as one already released, and the
        // tap is then ignored.
        try {
            playing = mPlayer.isPlaying();
        } catch (Exception e) {
            return;
        }
        if (playing) {
            mTexture.pause();
            mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mTexture.start();
            mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
            // Restarts the ticker that completion or close stopped, removing first so two chains
            // never run.
            removeCallbacks(mTicker);
            postDelayed(mTicker, 1000);
        }
    }

    private void updateProgress() {
        int position = mTexture.getCurrentPosition();
        int duration = mTexture.getDuration();
        // An unknown duration can be negative, so it is raised to 0 to keep the seek bar's maximum
        // valid.
        mSeek.setMax(Math.max(duration, 0));
        mSeek.setProgress(position);
        mTime.setText(time(position) + "/" + time(duration));
    }

    private static String time(int ms) {
        // Negative values count as 0; 75000 ms gives 75 s, shown as 01:15.
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending ticker so no posted runs remain once the view leaves the window.
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
