/*
 * Plays a video from a URL into a TextureView using a MediaPlayer the caller supplies, and resizes
 * the view to keep the video's aspect ratio. setVideourl stores the URL and player and starts
 * preparation. When the texture surface becomes available, play runs again so the player renders
 * into it. Player callbacks go through private listeners that record the video size, mark the
 * source prepared, refit the layout and forward events to optional outside listeners. Fitting
 * needs both the surface size, from the texture or changeWidthAndHeight, and the video size, from
 * the size-changed callback.
 */
package com.daldalio.android.z_tea.view.video;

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

public class MyTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private String videourl;
    /**
     * Video size in pixels, filled by the size-changed callback; it stays zero until then, which
     * keeps setVideoLayout from running.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Size of the area the video is fitted into, set when the texture appears or through
     * changeWidthAndHeight.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Supplied by the caller until stopPlay releases it and clears this reference; the other
     * methods skip their work while it is null.
     */
    private MediaPlayer mPlayer;
    /**
     * Wraps the SurfaceTexture once it is available; it is null before that, so a play call made
     * earlier gives the player no surface.
     */
    private Surface mSurface = null;
    /**
     * Set in onPrepared and cleared for each new URL; start only acts while it is true.
     */
    private boolean isPrepared = false;

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setScaleX(1.00001f);
        setSurfaceTextureListener(this);
    }

    /**
     * An empty or null URL is stored but neither replaces the player nor starts playback.
     */
    public void setVideourl(MediaPlayer mPlayer, String videourl) {
        this.videourl = videourl;
        Log.e("zjun", "videourl " + videourl);
        if (!TextUtils.isEmpty(videourl)) {
            isPrepared = false;
            this.mPlayer=mPlayer;
            play(videourl);
        }
    }

    /**
     * Resets the player before configuring it, so calling this again, as onSurfaceTextureAvailable
     * does, restarts preparation with the current surface and URL.
     */
    private void play(String videourl) {
        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.setOnPreparedListener(mOnPreparedListener);
                mPlayer.setOnCompletionListener(mOnCompletionListener);
                mPlayer.setOnInfoListener(mInfoListener);
                mPlayer.setOnErrorListener(mErrorListener);
                mPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                mPlayer.setSurface(mSurface);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setScreenOnWhilePlaying(true);
                mPlayer.setDataSource(videourl);
                // Returns at once; playback starts from onPrepared. Any exception above is logged
                // and passed to errorListener, and isPrepared stays false.
                mPlayer.prepareAsync();
            }catch (Exception e){
             Log.e("zjun","Exception :"+e.getMessage());
             if (errorListener != null) {
                 errorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
             }
            }
        }
    }


    /**
     * Fits the video inside the surface area keeping its aspect ratio: the side with the larger
     * video-to-surface ratio is pinned to the surface and the other side is scaled. For a
     * 1080x1920 surface and a 1920x1080 video, widthRatio 1.78 beats heightRatio 0.56, so width
     * becomes 1080 and height 1080*1080/1920 = 607 after integer division. Does nothing while any
     * of the four sizes is zero.
     */
    public void setVideoLayout() {
        if (mSurfaceWidth != 0 && mSurfaceHeight != 0 && mVideoHeight != 0 && mVideoWidth != 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            double widthRatio = (double) mVideoWidth / (double) mSurfaceWidth;
            double heightRatio = (double) mVideoHeight / (double) mSurfaceHeight;
            if (widthRatio <= heightRatio) {
                lp.height = mSurfaceHeight;
                lp.width = mSurfaceHeight * mVideoWidth / mVideoHeight;
            } else {
                lp.width = mSurfaceWidth;
                lp.height = mSurfaceWidth * mVideoHeight / mVideoWidth;
            }
            Log.e("zjun", "lp.width:" + lp.width + " lp.height:" + lp.height);
            setLayoutParams(lp);
            requestLayout();
        }
    }


    /**
     * Overrides the surface size used for fitting, since onSurfaceTextureSizeChanged does not
     * update it.
     */
    public void changeWidthAndHeight(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        setVideoLayout();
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

    /**
     * The position is in milliseconds, as MediaPlayer takes it.
     */
    public void seekTo(int seekTime) {
        if (mPlayer != null) {
            mPlayer.seekTo(seekTime);
        }
    }

    /**
     * Has no effect before preparation finishes; exceptions from the player are swallowed.
     */
    public void start() {
        try {
            if (mPlayer != null && isPrepared) {
                mPlayer.start();
                requestLayout();
                invalidate();
            }
        }catch (Exception ex){

        }
    }

    public void pause() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }catch (Exception ex){

        }

    }

    /**
     * After release the reference is cleared, so a new player must be passed to setVideourl before
     * playback works again.
     */
    public void stopPlay() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }catch (Exception ex){

        }
    }

    /**
     * Same as start, so it also requires a prepared source.
     */
    public void resume() {
        start();
    }

    /**
     * Returns 1000 when there is no player or the player throws, so callers cannot tell that apart
     * from a real position of one second.
     */
    public int getCurrentPosition() {
        try {
            if (mPlayer != null) {
                return mPlayer.getCurrentPosition();
            }
        }catch (Exception ex ){
            return 1000;
        }

        return 1000;
    }


    /**
     * Falls back to 1000 in the same cases as getCurrentPosition.
     */
    public int getDuration() {

        try {
            if (mPlayer != null) {
                return mPlayer.getDuration();
            }
        }catch (Exception ex){
            return 1000;
        }

        return 1000;
    }

    /**
     * Sizes the texture buffer to the view, wraps it in a Surface and replays the stored URL so
     * the player draws into it; the view size also becomes the fitting area.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        Log.e("zjun", "onSurfaceTextureAvailable： width:" + width + " height: " + height);
        surface.setDefaultBufferSize(width, height);
        mSurface = new Surface(surface);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        play(videourl);
        setVideoLayout();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Reads the size back from the player rather than using the callback arguments.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.e("zjun", "mSizeChangedListener  ：width :" + width + " height :" + height);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // Rewinds to the start only while the source is not yet prepared.
            if (!isPrepared) {
                mp.seekTo(0);
            }
            setVideoLayout();
        }
    };


    /**
     * Forwards info events to infoListener; returning false leaves them unhandled as far as
     * MediaPlayer is concerned.
     */
    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.e("zjun", "mInfoListener");
            if (infoListener != null && mp != null) {
                infoListener.onInfo(mp, what, extra);
            }
            return false;
        }
    };


    /**
     * The outside listener runs before isPrepared is set, so a start call from inside it is
     * ignored; playback is started here anyway after rewinding to zero.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.e("zjun", "onPrepared");
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            isPrepared = true;
            setVideoLayout();
            mPlayer.seekTo(0);
            mPlayer.start();
        }
    };


    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
            Log.e("zjun", "mOnCompletionListener");
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (bufferingUpdateListener != null && mp != null) {
                bufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Returning true marks player errors as handled, so MediaPlayer does not follow them with
     * onCompletion; these errors are not forwarded to errorListener, which hears only exceptions
     * caught in play.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    /**
     * Optional outside callbacks; each is checked for null before use.
     */
    InfoListener infoListener;
    PreparedListener preparedListener;
    CompletionListener completionListener;
    BufferingUpdateListener bufferingUpdateListener;
    ErrorListener errorListener;

    public interface InfoListener {
        void onInfo(MediaPlayer mediaPlayer, int what, int extra);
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
