/*
 * Reports whether the device has a connected active network, returning false when the connectivity
 * service or the active network info is null.
 */
package com.daldalio.android.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 极光推送辅助工具
 */
public class ExampleUtil {

    /** 当前是否有可用网络 */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
