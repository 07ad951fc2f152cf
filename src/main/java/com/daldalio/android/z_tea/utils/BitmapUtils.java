/*
 * Decodes image files at reduced resolution, scales bitmaps down to fit size limits and writes
 * them as JPEG files under an xgjpic folder in external storage. getsmallpath chains all three
 * steps. It sample-decodes so each side stays at about 1080 px or more, scales the result to fit
 * 1280x1280, then saves through the private save helper, which saveBitmapToSDcard also uses.
 */
package com.daldalio.android.z_tea.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩与保存; 压缩后的图片存在 SD 卡的 xgjpic 目录, 上传后由 FileUtils.deletFile("xgjpic") 清除
 */
public class BitmapUtils {

    /** 按目标宽高取采样率解码, 解码后不小于目标尺寸的一半 */
    public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth and outHeight, without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling stops before either side would fall below the request. For example, 4000x3000
        // with 1080x1080: sample 2 passes (2000x1500), but 4 fails (1000 wide), so inSampleSize is
        // 2.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 等比缩放到 maxWidth x maxHeight 之内, 不放大 */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so images are never enlarged. For example, 2000x1500 into
        // 1280x1280 gives min(0.64, 0.853) = 0.64, which is 1280x960.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ...) keeps each side at least one pixel after the int truncation.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** 缩小到约 300K 像素内存, 供分享使用; 失败时为 null */
    public static Bitmap comp(Bitmap bitmap) {
        try {
            // The square root is used because byte count grows with area: 4194304 bytes gives
            // sqrt(307200/4194304), about 0.27 per side. A bitmap already under the target gives a
            // scale above 1 and comes back unchanged, and a null bitmap throws inside the try and
            // yields null.
            double scale = Math.sqrt(300 * 1024.0 / bitmap.getByteCount());
            return compressBitmap(bitmap, (float) (bitmap.getWidth() * scale), (float) (bitmap.getHeight() * scale));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 保存为 xgjpic 目录下的 jpg, 返回路径; 失败时为 null */
    public static String saveBitmapToSDcard(Bitmap bitmap) {
        return save(bitmap, System.currentTimeMillis() + ".jpg");
    }

    /** 压缩第 index 张待上传图片, 返回压缩后的路径后接序号一位 (HttpAction 从末位取出上传序号); 失败时为 null */
    public static String getsmallpath(String path, int index) {
        // This samples each side to at least about 1080 px, then caps the result at 1280x1280.
        Bitmap bitmap = compressBitmap(decodeSampleBitmapFromPath(path, 1080, 1080), 1280f, 1280f);
        // The index in the name keeps files distinct when several images are saved in the same
        // millisecond.
        String small = save(bitmap, System.currentTimeMillis() + "_" + index + ".jpg");
        if (bitmap != null) {
            // The bitmap is recycled after saving and is not used again here.
            bitmap.recycle();
        }
        // The index is appended as plain text, so index 3 turns .../T_3.jpg into .../T_3.jpg3, and
        // index 12 appends two digits.
        return small == null ? null : small + index;
    }

    private static String save(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "xgjpic");
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream
        // throws and save returns null.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The bitmap is written as JPEG at quality 80; the finally block closes the stream
                // even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
