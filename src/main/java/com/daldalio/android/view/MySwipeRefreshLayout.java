/*
 * Adds a direction check in front of SwipeRefreshLayout's interception. Each gesture's start point
 * is recorded on down, and once a move goes sideways past the touch slop, the layout stops
 * intercepting until the gesture ends. Other gestures fall through to the normal refresh handling.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：横向滑动（如轮播图）时不拦截，只在竖向下拉时刷新
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    private boolean horizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Clears the sideways decision left from the previous gesture.
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged sideways, its later moves skip the super call entirely.
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // A drag that is mostly sideways belongs to the child for the rest of the gesture.
                if (dx > touchSlop && dx > dy) {
                    horizontal = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and other actions end the gesture, so the flag is cleared here as
                // well.
                horizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
