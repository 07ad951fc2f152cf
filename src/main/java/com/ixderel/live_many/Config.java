/*
 * Holds compile-time settings for the live-streaming screens: a debug switch, an encoding level, a
 * filter switch, a fixed portrait orientation, a user hint text, and the intent extra key and
 * prefixes for the publish address.
 */
package com.ixderel.live_many;

import android.content.pm.ActivityInfo;

public class Config {
    public static final boolean DEBUG_MODE = false;
    /*
     * 分层编码的 level 设置
     */
    public static final int ENCODING_LEVEL = 1;

    public static final boolean FILTER_ENABLED = false;

    public static final int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public static final String HINT_ENCODING_ORIENTATION_CHANGED = "Encoding orientation had been changed. Stop streaming first and restart streaming will take effect";

    public static final String EXTRA_KEY_PUB_URL = "pub_url";
    public static final String EXTRA_PUBLISH_URL_PREFIX = "URL:";
    public static final String EXTRA_PUBLISH_JSON_PREFIX = "JSON:";
}
