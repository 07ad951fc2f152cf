/*
 * Custom view that draws a number centred inside a stroked ring, with its width forced to fit the
 * ring. onSizeChanged reports the width once to an OnSizeListenr after the first non-zero height.
 * setNum replaces the number, which defaults to 3, and schedules a redraw.
 */
package com.ixderel.live_room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldalio.android.util.GennerUtils;

public class BeautyCirlceView extends View {

    int mHeight, mWidth;
    int mCircleR = 0;
    int circleStrokeWidth = 4;
    int textSttrokeWidth = 2;
    Paint mPaint;
    int cicleRdp = 16;
    String number = "3";
    int attrsSize = 25;
    private boolean isFirst = true;
    OnSizeListenr onSizeListenr;

    public BeautyCirlceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public BeautyCirlceView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.GREEN);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(circleStrokeWidth);
        mCircleR = GennerUtils.dip2px(getContext(), cicleRdp);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(GennerUtils.sp2px(getContext(), attrsSize));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width becomes the ring diameter plus one stroke width so the stroke is not clipped; for
        // example, if dip2px gives 32, the width is 32*2+4 = 68.
        getLayoutParams().width = mCircleR * 2 + circleStrokeWidth;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        // isFirst stays true until a non-zero height arrives, so the listener fires at most once.
        // It skips the call if the width is 0 or no listener is set at that moment.
        if (mHeight > 0 && isFirst) {
            if (mWidth != 0 && onSizeListenr != null) {
                onSizeListenr.onsize(mWidth);
            }
            isFirst = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("LiveLog", "onDraw");

        int textWidth = (int) mPaint.measureText(number);       //居中绘制数字
        int startX = mWidth / 2 - textWidth / 2;
        // The baseline is the vertical centre plus half the font height minus the descent. For
        // example, height 100 with top -30 and bottom 8 gives 50 + 19 - 8 = 61.
        int textHeig = (int) (getHeight() / 2 + (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) / 2 - mPaint.getFontMetrics().bottom);
        canvas.drawText(number, startX, textHeig, mPaint);


        canvas.translate(0, mHeight / 2);
        mPaint.setStrokeWidth(circleStrokeWidth);       //绘制圆环
        // A centre x of mCircleR plus half the stroke puts the ring flush with the left edge.
        // Because the paint uses STROKE style, the digit above is also drawn as an outline.
        canvas.drawCircle(mCircleR + circleStrokeWidth / 2, 0, mCircleR, mPaint);
    }

    public void setNum(int num) {
        number = String.valueOf(num);
        postInvalidate();
    }

    public int getNum() {
        return Integer.parseInt(number);
    }


    public interface OnSizeListenr {
        void onsize(int width);
    }

    public void setOnSizeListenr(OnSizeListenr onSizeListenr) {
        this.onSizeListenr = onSizeListenr;
    }

}
