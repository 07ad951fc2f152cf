/*
 * Loads images into an ImageView with Glide, in one of two ways: a plain load with a placeholder
 * and an error image, or a load cropped to a circle or rounded corners at a fixed 150x150 size.
 * The cropped load can take either a URL or a drawable resource id, and the tag argument picks the
 * crop shape.
 */
package com.daldalio.android.z_tea.view.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 加载图片
 */

public class GlideImgManager {

	/**
	 * Shows emptyImg while the request runs and switches to erroImg only if the load fails; no
	 * resize or transform is applied.
	 */
	public static void glideLoader(Context context, String url,
			int erroImg, int emptyImg, ImageView iv) {
		/**
		 * 		int erroImg加载失败显示的图片
		 * 		int emptyImg默认加载图片
		 */
		Glide.with(context).load(url)
				.placeholder(emptyImg)
				.error(erroImg)
				.into(iv);
	}

	/**
	 * Any tag other than 0 or 1 starts no request at all, so the ImageView keeps whatever it
	 * showed before. The thumbnail(0.6f) call first shows a preview at 60% of the target size, and
	 * override sets the decode size to 150x150 before the crop transform runs.
	 */
	public static void glideLoader(Context context, String url,
			int erroImg, int emptyImg, ImageView iv, int tag, int rounds) {
    /**
     * 		int erroImg加载中显示的占位图，会覆盖emptyImg
     * 		int emptyImg占位图
     * 		int tag判断是否是界面圆角  0为圆形  1为圆角
     */
		if (0 == tag) {
			Glide.with(context).load(url).placeholder(emptyImg)
					.placeholder(erroImg).thumbnail(0.6f).override(150, 150)
					.transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(iv);
		} else  if (1 == tag){
			Glide.with(context).load(url).placeholder(emptyImg)
					.placeholder(erroImg).thumbnail(0.6f).override(150, 150)
					.transform(new BitmapTransformation[]{new GlideRoundTransform(context, rounds)}).into(iv);
		}
	}

    /**
     * Works the same way as the URL overload, except that the resource id is boxed with
     * Integer.valueOf so that Glide resolves it as a drawable resource.
     */
    public static void glideLoaderNoUrl(Context context, int imgId,
                                  int erroImg, int emptyImg, ImageView iv, int tag, int rounds) {
    /**
     * 		int erroImg加载中显示的占位图，会覆盖emptyImg
     * 		int emptyImg占位图
     * 		int tag判断是否是界面圆角  0为圆形  1为圆角
     */
        if (0 == tag) {
            Glide.with(context).load(Integer.valueOf(imgId)).placeholder(emptyImg)
                    .placeholder(erroImg).thumbnail(0.6f).override(150, 150)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(iv);
        } else  if (1 == tag){
            Glide.with(context).load(Integer.valueOf(imgId)).placeholder(emptyImg)
                    .placeholder(erroImg).thumbnail(0.6f).override(150, 150)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context, rounds)}).into(iv);
        }
    }
}
