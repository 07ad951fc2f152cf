/*
 * Draws a divider under each visible row. getItemOffsets leaves height pixels of space below every
 * item, and onDraw fills that space from each child's bottom edge, between the list's side
 * paddings.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 搜索结果列表的分割线 (浅灰色 1dp, 每个条目下方)
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    /** orientation: 列表方向, 搜索页都是竖直列表 (LinearLayoutManager.VERTICAL) */
    public SearchItemDecoration(Context context, int orientation) {
        // At least 1 pixel, even where 1dp rounds to 0.
        height = Math.max(1, GennerUtils.dip2px(context, 1));
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Only attached children are drawn, so rows off screen cost nothing.
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
