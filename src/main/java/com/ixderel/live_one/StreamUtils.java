/*
 * Reports whether the device has a connected network; a missing connectivity service counts the
 * same as having no network at all.
 */
package com.ixderel.live_one;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StreamUtils {

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
