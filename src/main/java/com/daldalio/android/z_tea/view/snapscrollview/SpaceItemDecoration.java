/*
 * An item decoration that sets a fixed left offset in pixels on every item after the first and
 * leaves the other sides unchanged.
 */
package com.daldalio.android.z_tea.view.snapscrollview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向RecyclerView条目之间的间距（像素），第一个条目左侧不留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions at or below 0 get no space: the first item, and -1 (RecyclerView.NO_POSITION)
        // for a view no longer bound to the adapter.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
