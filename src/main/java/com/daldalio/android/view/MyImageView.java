package com.daldalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One banner page of CycleViewPager, made by cycleview.ViewFactory. It fills its page and crops
 * the picture to it.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
