// Stand-in for io.vov.vitamio.widget.VideoView (Vitamio player view) without decoding or drawing:
// setVideoPath prepares a MediaPlayer stand-in; its onPrepared reaches the OnPreparedListener on the
// main looper, and if start() was called meanwhile it then plays. Errors go to the OnErrorListener
// (and to the OnCompletionListener when not handled). Nothing buffers, so no info or buffering
// updates come. Quality, buffer size and layout are accepted
// and have nothing to change.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    private MediaPlayer player;
    private boolean prepared;
    private boolean wantPlaying;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        release();
        final MediaPlayer mp = new MediaPlayer(getContext());
        player = mp;
        mp.setDataSource(path);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(p);
                }
                if (wantPlaying) {
                    p.start();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                wantPlaying = false;
                if ((onError == null || !onError.onError(p, what, extra)) && onCompletion != null) {
                    onCompletion.onCompletion(p);
                }
                return true;
            }
        });
        mp.prepareAsync();
    }

    /** null stops and forgets the current video */
    public void setVideoURI(Uri uri) {
        if (uri == null) {
            release();
        } else {
            setVideoPath(uri.toString());
        }
    }

    public void start() {
        wantPlaying = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlayback() {
        release();
    }

    public void seekTo(long msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void setVideoQuality(int quality) {
    }

    public void setBufferSize(int bufSize) {
    }

    /** layout 0 original, 1 scaled, 2 stretched, 3 zoomed; aspectRatio 0 = the video's own */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        wantPlaying = false;
    }
}
