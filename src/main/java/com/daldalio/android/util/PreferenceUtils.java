/*
 * Reads and writes values in the app's default SharedPreferences, so every caller shares one store
 * keyed by name.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存取工具 (token, preview, updating 等)
 */
public class PreferenceUtils {

    /**
     * Fetched on each call; the platform hands back the same instance for the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /** value 为 null 时清除该项 */
    public static void setPrefString(Context context, String key, String value) {
        // apply saves to disk in the background, and a read straight after already sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
