/*
 * Plays a stream from a caller-supplied MediaPlayer into this TextureView and resizes the view to
 * keep the video's aspect ratio. setVideourl hands over the player and starts asynchronous
 * preparation; onPrepared then marks it ready and starts playback. The surface callbacks attach
 * and detach a Surface as the texture comes and goes, whether the texture appears before or after
 * the player. Video size changes and setWidthAndHeight both feed setVideoLayout, while the info,
 * prepared, completion, buffering and error callbacks are relayed to optional listeners.
 */
package com.ixderel.live_room.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

public class MyLiveTextureView extends TextureView implements TextureView.SurfaceTextureListener{
    private MediaPlayer mPlayer;
    /**
     * Surface sizes come from setWidthAndHeight or onSurfaceTextureAvailable, and video sizes come
     * only from the size-change callback. setVideoLayout does nothing while any of the four is 0.
     */
    private int mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight;
    private Surface mSurface = null;
    /**
     * Gates start(); it is cleared for each new url and set in onPrepared.
     */
    private boolean isPrepared = false;
    private String videourl;
    InfoListener infoListener;
    PreparedListener preparedListener;
    CompletionListener completionListener;
    BufferingUpdateListener bufferingUpdateListener;
    ErrorListener errorListener;

    public MyLiveTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        setScaleX(1.00001f);
        setSurfaceTextureListener(this);
    }

    /**
     * A null or empty url is stored, but neither the player nor the prepared flag is touched.
     * Otherwise the given player replaces mPlayer, and stopPlay later releases it.
     */
    public void setVideourl(MediaPlayer player, String videoUrl) {
        this.videourl = videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            isPrepared = false;
            mPlayer = player;
            play(videoUrl);
        }
    }

    private void play(String videourl) {
        // With no player nothing happens. Any exception while configuring or preparing is logged
        // and reported to errorListener as MEDIA_ERROR_UNKNOWN with extra 0.
        if (mPlayer != null) {
            try {
                mPlayer.setOnPreparedListener(mOnPreparedListener);
                mPlayer.setOnCompletionListener(mOnCompletionListener);
                mPlayer.setOnInfoListener(mInfoListener);
                mPlayer.setOnErrorListener(mErrorListener);
                mPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                // mSurface is null until onSurfaceTextureAvailable runs, and that callback then
                // attaches the surface to the player.
                mPlayer.setSurface(mSurface);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setScreenOnWhilePlaying(true);      //播放时保持屏幕常亮
                // MediaPlayer requires setDataSource before prepareAsync. setDataSource throws
                // IllegalStateException on a player that was not reset, and that exception lands
                // in the catch below.
                mPlayer.setDataSource(videourl);
                // prepareAsync returns at once; playback starts later from mOnPreparedListener.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e("LiveLog", "Exception :" + e.getMessage());
                if (errorListener != null)
                    errorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setWidthAndHeight(int width, int height) {
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
        setVideoLayout();
    }

    /**
     * 按视频宽高比缩放控件，使其适应显示区域
     */
    public void setVideoLayout() {
        if (mSurfaceWidth != 0 && mSurfaceHeight != 0 && mVideoHeight != 0 && mVideoWidth != 0) {
            // getLayoutParams needs the view to be inside a parent already; the changed params
            // take effect through setLayoutParams.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Whichever ratio is larger decides the fitted side. For example, an area of 1080x1920
            // with a 1280x720 video gives 1.19 against 0.375, so the width is 1080 and the height
            // is 1080*720/1280 = 607 with integer division.
            double widthRadtio = (double) mVideoWidth / mSurfaceWidth;
            double heightRadtio = (double) mVideoHeight / mSurfaceHeight;
            // Equal ratios take this branch; for example, a 720x1280 video in a 1080x1920 area
            // gives height 1920 and width 1080.
            if (widthRadtio <= heightRadtio) {
                lp.height = mSurfaceHeight;
                lp.width = mSurfaceHeight * mVideoWidth / mVideoHeight;       //比例是相同的，其中一个填满另外一个等比例变化
            } else {
                lp.width = mSurfaceWidth;
                lp.height = mSurfaceWidth * mVideoHeight / mVideoWidth;       //比例是相同的，其中一个填满另外一个等比例变化
            }
            Log.e("LiveLog", "lp.width:" + lp.width + " lp.height:" + lp.height);
            setLayoutParams(lp);
            requestLayout();
            invalidate();
        }
    }

    public void setOnInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }


    public void setOnPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void seekTo(int i) {
        if (mPlayer != null)
            mPlayer.seekTo(i);
    }

    /**
     * Calls made before preparation are ignored rather than queued, and onPrepared calls this
     * method again once the player is ready. Exceptions are swallowed.
     */
    public void start() {
        try {
            if (mPlayer != null && isPrepared) {
                mPlayer.start();
                Log.e("LiveLog", "mPlayer.start22");
                requestLayout();
                invalidate();
            }
        } catch (Exception e) {
        }
    }

    public void pause() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
                Log.e("LiveLog", "pause");
            }
        } catch (Exception e) {
        }
    }

    /**
     * After release, mPlayer is null, so start, pause, seekTo and the surface callbacks leave the
     * player alone until setVideourl supplies a new one.
     */
    public void stopPlay() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    public int getCurrentPosition() {
        try {
            if (mPlayer != null) {
                return mPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        // Without a player, or if the query throws, callers get 1000 rather than 0.
        return 1000;
    }

    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.e("LiveLog", "mSizeChangedListener");
            // The dimensions are read from the player, and setVideoLayout then refits the view; it
            // does nothing until the surface size is also known.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // Rewinds to the start only while the source is not yet prepared.
            if (!isPrepared) {
                mp.seekTo(0);
            }
            setVideoLayout();
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.e("LiveLog", "mInfoListener");
            if (infoListener != null && mp != null) {
                infoListener.onInfo(mp, what, extra);
            }
            // Returning false tells MediaPlayer the info event was not handled here.
            return false;
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.e("LiveLog", "onPrepared");
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            // The flag is set only after preparedListener runs, so a start() made from inside that
            // listener is ignored. The start() below plays either way.
            isPrepared = true;
            start();
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (completionListener != null)
                completionListener.onCompletion(mediaPlayer);
            Log.e("LiveLog", "mOnCompletionListener");
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (bufferingUpdateListener != null && mediaPlayer != null) {
                bufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
            }
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (errorListener != null)
                errorListener.onError(mediaPlayer, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // OnCompletionListener.
            return true;
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("LiveLog", "onSurfaceTextureAvailable： width:" + width + " height: " + height);
        // The texture buffers are sized to the view, and the same size is recorded as the display
        // area, but no layout refit happens here.
        surfaceTexture.setDefaultBufferSize(width, height);
        mSurface = new Surface(surfaceTexture);
        // If the player arrived first, the surface is attached now; otherwise play() attaches
        // mSurface when setVideourl runs.
        if (mPlayer != null) {
            try {
                mPlayer.setSurface(mSurface);
            } catch (Exception e) {
                Log.e("LiveLog", "Exception :" + e.getMessage());
            }
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            try {
                // The player is detached before the Surface is released, so it stops drawing into
                // a surface that is about to be released.
                mPlayer.setSurface(null);
            } catch (Exception e) {
                Log.e("LiveLog", "Exception :" + e.getMessage());
            }
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * These listener interfaces mirror the MediaPlayer callbacks; ErrorListener also receives
     * failures raised inside play().
     */
    public interface InfoListener {
        void onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface PreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface CompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface BufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface ErrorListener {
        void onError(MediaPlayer mp, int what, int extra);
    }
}
