/*
 * Blurs a bitmap by running three box-blur passes along rows and then along columns. doBlur copies
 * the pixels into an int array. boxBlur moves them back and forth between pix and tmp, and the
 * final result is written back into the bitmap.
 */
package com.daldalio.android.util;

import android.graphics.Bitmap;

/**
 * 图片模糊: 横竖两个方向各做三遍滑动平均 (近似高斯模糊)
 */
public class FastBlur {

    /** canReuseInBitmap 为 true 时直接改写原图 (须为可变图) */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // An immutable source is always copied, even when reuse is asked for; a radius under 1
        // returns that copy unblurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The radius is split over three passes: radius 9 gives r 3, which is a window of 7
        // pixels.
        int r = Math.max(1, radius / 3);
        for (int i = 0; i < 3; i++) {
            boxBlur(pix, tmp, w, h, r, 1, w);
            // This call swaps len and n and uses step w, so it runs down the columns and writes
            // back into pix for the next pass.
            boxBlur(tmp, pix, h, w, r, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 每条线 (n 条, 长 len) 做半径 r 的滑动平均; step 为线内相邻像素的间隔, lineStep 为相邻线的间隔
     */
    private static void boxBlur(int[] in, int[] out, int len, int n, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < n; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Before each line starts, the sums hold pixels -r..r, with the edge pixel repeated by
            // clamp.
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, len) * step];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // After pixel i is written, adding pixel i+r+1 and removing pixel i-r moves the
                // window to i+1 at constant cost; alpha uses >>> so it stays positive.
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
