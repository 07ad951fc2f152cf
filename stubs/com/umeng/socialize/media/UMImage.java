// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): a picture to share, from a
// resource, a URL or a bitmap, with an optional thumbnail. No share is sent, so it holds nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(UMImage thumb) {
    }
}
