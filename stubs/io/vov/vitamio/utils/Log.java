// Stand-in for io.vov.vitamio.utils.Log: Vitamio's logger, here the platform log.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
