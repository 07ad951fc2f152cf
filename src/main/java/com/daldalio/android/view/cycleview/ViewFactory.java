package com.daldalio.android.view.cycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.daldalio.android.view.MyImageView;

/**
 * 生成轮播图（CycleViewPager）的每一页
 */
public class ViewFactory {

    /**
     * 网络图片页：the picture is loaded by Glide; a grey placeholder shows until it arrives or if
     * it fails.
     */
    public static MyImageView getImageView(Context context, String url) {
        MyImageView imageView = new MyImageView(context);
        Glide.with(context).load(url).placeholder(new ColorDrawable(Color.LTGRAY))
                .error(new ColorDrawable(Color.LTGRAY)).into(imageView);
        return imageView;
    }

    /** 没有图片时的占位页 */
    public static MyImageView getImageViewNull(Context context) {
        MyImageView imageView = new MyImageView(context);
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        return imageView;
    }
}
