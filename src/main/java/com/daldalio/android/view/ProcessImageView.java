/*
 * Draws the image normally, then covers part of it with a translucent dark rectangle and writes
 * the percentage over it. setProgress clamps the value and schedules a redraw.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 显示上传进度的ImageView：未上传的部分盖一层半透明灰色，中间写百分比，到100%时不再遮盖
 */
public class ProcessImageView extends ImageView {

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // #80000000 is black at half alpha.
        coverPaint.setColor(Color.parseColor("#80000000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 上传进度，0到100
     */
    public void setProgress(int progress) {
        // Clamps to 0..100: -5 becomes 0, and 150 becomes 100, which removes the cover.
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate works from any thread, so setProgress may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) {
            return;
        }
        // The cover hangs from the top and its lower edge rises as the upload goes on.
        int w = getWidth(), h = getHeight();
        // At 30 percent on a view 200 pixels high, the cover runs from 0 down to 140.
        canvas.drawRect(0, 0, w, h * (100 - progress) / 100f, coverPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the text vertically, rather than
        // placing its baseline at the middle.
        canvas.drawText(progress + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
