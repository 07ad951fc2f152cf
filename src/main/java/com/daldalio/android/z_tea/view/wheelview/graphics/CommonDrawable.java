/*
 * Paints the Common skin across its fixed size: a light grey fill, a white band behind the middle
 * row and grey lines on the band's edges. It does not call super.draw, so none of the style's
 * colours appear.
 */
package com.daldalio.android.z_tea.view.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.Color;

import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

/**
 * Common skin: a grey wheel whose middle item sits on a white band between thin lines.
 */
public class CommonDrawable extends HoloDrawable {

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style, wheelSize, itemH);
    }

    @Override
    public void draw(Canvas canvas) {
        // Integer division picks the middle row. Five rows give 2, so with 40px rows the band
        // spans 80 to 120.
        int top = mItemH * (mWheelSize / 2);
        mPaint.setColor(0xFFEEEEEE);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, top, mWidth, top + mItemH, mPaint);
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, top, mWidth, top, mPaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mPaint);
    }
}
