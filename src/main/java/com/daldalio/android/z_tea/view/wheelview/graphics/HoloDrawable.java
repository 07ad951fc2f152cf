/*
 * Draws the plain background from WheelDrawable, then two lines in the style's holo border colour
 * on the top and bottom edges of the middle row. The row count and height it stores are also read
 * by CommonDrawable.
 */
package com.daldalio.android.z_tea.view.wheelview.graphics;

import android.graphics.Canvas;

import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

/**
 * Holo skin: the plain background with two border lines above and below the middle item.
 */
public class HoloDrawable extends WheelDrawable {

    protected int mWheelSize;
    protected int mItemH;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Top of the middle row: row height times half the row count, rounded down.
        int top = mItemH * (mWheelSize / 2);
        mPaint.setColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(3);
        canvas.drawLine(0, top, mWidth, top, mPaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mPaint);
    }
}
