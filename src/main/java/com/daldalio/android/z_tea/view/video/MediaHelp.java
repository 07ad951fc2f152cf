package com.daldalio.android.z_tea.view.video;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer that the video views share, so only one video plays at a time. Callers
 * release it before starting another video, then take a fresh one from getInstance().
 */
public class MediaHelp {

    private static MediaPlayer mPlayer;

    public static MediaPlayer getInstance() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }

    /** Frees the shared player, if any; the next getInstance() makes a new one. */
    public static void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                // already released by a view
            }
            mPlayer = null;
        }
    }
}
