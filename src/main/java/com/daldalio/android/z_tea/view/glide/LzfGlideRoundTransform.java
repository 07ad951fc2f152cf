/*
 * Adds a centre crop to the target size before the rounding, then rounds the cropped bitmap
 * through the parent. Pooled bitmaps are given back: the one offered to centerCrop if it went
 * unused, and the intermediate crop once the parent has drawn it.
 */
package com.daldalio.android.z_tea.view.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 先按控件大小居中裁剪、再切圆角，因此单独使用（不配合CenterCrop）时圆角也落在控件的四角上
 */
public class LzfGlideRoundTransform extends GlideRoundTransform {

    public LzfGlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Without a positive target size there is nothing to crop to, so only the rounding runs.
        if (toTransform == null || outWidth <= 0 || outHeight <= 0) {
            return super.transform(pool, toTransform, outWidth, outHeight);
        }
        Bitmap reuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
        // centerCrop can return a different bitmap, such as the source itself when the sizes
        // already match. The unused pooled bitmap then goes back to the pool.
        if (reuse != null && reuse != cropped) {
            pool.put(reuse);
        }
        Bitmap result = super.transform(pool, cropped, outWidth, outHeight);
        // The crop is no longer needed once the parent has drawn it. The source is left alone, and
        // if the pool refuses the crop it is recycled.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }
}
