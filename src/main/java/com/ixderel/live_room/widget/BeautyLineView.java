/*
 * Draws a horizontal line at mid-height with maxCircleConts dots spread evenly across the width.
 * The first and last dots are each centred one cicleR in from the edges.
 */
package com.ixderel.live_room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldalio.android.util.GennerUtils;

public class BeautyLineView extends View {

    Paint mPaint;
    int mHeight, mVidth;
    int spaceX;
    int cicleRdp = 16;
    int cicleR = 0;
    int cicleStrokeWidth = 10;
    int maxCircleConts = 6;

    public int getMaxCount() {
        return maxCircleConts;
    }

    public BeautyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public BeautyLineView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.FILL);
        cicleR = GennerUtils.dip2px(getContext(), cicleRdp)+cicleStrokeWidth/2;
        mPaint.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mVidth = w;
        mHeight = h;
        // The gap between slots is the width minus six slot diameters, split into five gaps with
        // integer division; for example, width 600 and cicleR 37 give (600-444)/5 = 31.
        spaceX=(mVidth-cicleR*2*maxCircleConts)/(maxCircleConts-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, mHeight / 2);
        canvas.drawLine(cicleR,0,cicleR+(maxCircleConts-1)*(cicleR*2)+(maxCircleConts-1)*spaceX,0,mPaint);      //从第一个圆心连到最后一个圆心

        for(int i = 0; i < maxCircleConts ; i++){
            mPaint.setColor(Color.GREEN);
            // Dot i is centred at i*(2*cicleR+spaceX)+cicleR, which gives 37, 142, 247 and so on
            // up to 562 for the example above. The dots are drawn with radius 5, not cicleR.
            canvas.drawCircle(i*cicleR*2+cicleR+i*spaceX,0,5,mPaint);
        }
    }
}
