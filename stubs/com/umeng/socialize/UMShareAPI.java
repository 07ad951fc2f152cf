// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK). No third-party app is reachable,
// so every login is cancelled: getPlatformInfo answers onCancel(platform, 2) on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Logs in with the platform and fetches the user's profile. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        });
    }

    /** The platforms' apps answer through activity results; none is started here, so nothing waits. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
