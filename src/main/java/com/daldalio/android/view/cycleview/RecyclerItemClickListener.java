/*
 * Turns a tap on a RecyclerView row into a callback with the row's view and adapter position,
 * watching touches without taking them over. The GestureDetector sees every event offered to
 * onInterceptTouchEvent and reports true only for the up event that ends a single tap. The tap is
 * then matched to the child under the finger. Because the method always returns false, the empty
 * onTouchEvent is never reached and rows and scrolling work as usual.
 */
package com.daldalio.android.view.cycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的条目点击：单击某一行时回调onItemClick(该行的View, 它在适配器中的位置)
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This is what makes the detector's onTouchEvent return true, and only for the up
                // event of a tap that stayed within touch slop.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Only a tap is taken; drags still scroll the list.
        boolean tap = mGestureDetector.onTouchEvent(e);
        // The lookup uses the up event's coordinates, so the row is the one under the finger at
        // release.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null && mListener != null) {
            // NO_POSITION comes back for a child whose adapter position is not known, such as a
            // row being removed, and such taps are dropped.
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
            }
        }
        // False on every event keeps RecyclerView from routing the gesture to onTouchEvent.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
