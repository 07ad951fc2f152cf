/*
 * Formats byte counts, speeds and elapsed times as display text, and hashes text with SHA-1;
 * formatSpeed turns a byte and time delta into bytes per second and then reuses formatSize.
 */
package com.daldalio.android.qiniuvideo;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 七牛上传辅助: 断点记录名的 sha1, 大小/速度/耗时的显示文本
 */
public class Tools {

    public static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 字节数转 "B" / "KB" / "MB" / "GB" */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB, so 1536 bytes ends at
        // "1.50 KB" and anything past GB stays in GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return i == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[i]);
    }

    /** deltaSize 字节用时 deltaMillis 毫秒的速度, 如 "500.00 KB/s" */
    public static String formatSpeed(double deltaSize, double deltaMillis) {
        if (deltaMillis <= 0) {
            return "0 KB/s";
        }
        // Scales to bytes per second: 512000 bytes in 1000 ms gives 512000, which formatSize shows
        // as "500.00 KB/s".
        return formatSize((long) (deltaSize * 1000 / deltaMillis)) + "/s";
    }

    /** 毫秒转 "HH:mm:ss" */
    public static String formatMilliSeconds(long millis) {
        long s = millis / 1000;
        // Hours do not wrap at 24, so 90000000 ms shows as 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
