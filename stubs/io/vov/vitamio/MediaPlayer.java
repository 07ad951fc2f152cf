// Stand-in for io.vov.vitamio.MediaPlayer (Vitamio player) without decoding: prepareAsync() answers
// on the main looper with onPrepared, or with onError(MEDIA_ERROR_UNKNOWN) when no path is set.
// Once started, the position advances with the clock; the length of the media is not known (0), so
// playback never completes on its own.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private boolean prepared;
    private boolean released;
    private boolean playing;
    private long position;
    private long playingSince;
    private float speed = 1f;

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void prepareAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                // Only a missing or blank path fails in this stub; nothing is opened or decoded,
                // so an unreadable source still prepares, unlike Vitamio, which reports an error
                // for it.
                if (path == null || path.trim().length() == 0) {
                    if (onError != null) {
                        onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (prepared && !released && !playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        playingSince = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.uptimeMillis() - playingSince) * speed) : position;
    }

    public long getDuration() {
        // Always 0 in this stub, where Vitamio gives the media's length in milliseconds once
        // prepared.
        return 0;
    }

    public void release() {
        released = true;
        playing = false;
        prepared = false;
    }
}
