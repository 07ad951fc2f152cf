/*
 * Loads a photo scaled down through BitmapUtils, reads its EXIF orientation and rotates it
 * upright; saving is handed straight to BitmapUtils.
 */
package com.daldalio.android.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.daldalio.android.z_tea.utils.BitmapUtils;

/**
 * 拍照图片处理: 压缩并按 EXIF 方向摆正
 */
public class BitmapUtil {

    /** 按约 1080 采样解码, 旋转为正向; 失败时为 null */
    public static Bitmap dealImgData(String path) {
        Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromPath(path, 1080, 1080);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values are handled; any other value, or EXIF that cannot be
            // read, leaves degree at 0, and the bitmap is returned as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap with the matrix builds a rotated copy, where 90 or 270 degrees swaps width
        // and height; filter true smooths the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when a new bitmap came back, so the bitmap returned is never
        // recycled here.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** 保存到 SD 卡 xgjpic 目录, 返回路径 */
    public static String saveBitmapToSDcard(Bitmap bitmap) {
        return BitmapUtils.saveBitmapToSDcard(bitmap);
    }
}
