/*
 * Turns a ListView into a five-row picker. The constructor fixes the row height and adds a scroll
 * listener that snaps to a whole row when scrolling stops. updateCurrent and setCurrent track
 * which data index sits in the middle and restyle the visible rows. setWheelAdapter gives the
 * adapter two blank rows per side, so list position i shows data item i - 2, and making list
 * position i the top row puts data item i in the middle. The skin becomes the background once the
 * view has a width.
 */
package com.daldalio.android.z_tea.view.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.z_tea.view.wheelview.adapter.ArrayWheelAdapter;
import com.daldalio.android.z_tea.view.wheelview.graphics.DrawableFactory;

import java.util.List;

/**
 * Wheel picker: a list five rows high whose middle row is the current item. Scrolling stops on a
 * whole row; setSelection(i) puts item i in the middle. The skin draws the background.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int holoBorderColor = 0xFF33B5E5;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
    }

    private static final int WHEEL_SIZE = 5;

    private final int mItemH;
    private final WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin = Skin.None;
    private ArrayWheelAdapter<T> mAdapter;
    private int mCurrent;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemH = (int) (40 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            private boolean mScrolling;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                mScrolling = state != SCROLL_STATE_IDLE;
                if (!mScrolling) {
                    View first = getChildAt(0);
                    if (first != null && first.getTop() != 0) {
                        int top = first.getTop();
                        // When idle with the first row partly scrolled off, the list scrolls by
                        // top to show that row fully, or by mItemH + top to move on to the next
                        // row when more than half is hidden. With 80px rows, a top of -50 scrolls
                        // by 30, while a top of -30 scrolls by -30.
                        smoothScrollBy(top < -mItemH / 2 ? mItemH + top : top, 100);
                    }
                    // Uses the pre-snap offset with the same half-row rule as the snap, so both
                    // pick the same row.
                    updateCurrent();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mScrolling) {
                    updateCurrent();
                }
            }
        });
    }

    /** The item in the middle: the first visible row, or the next one when it is half gone. */
    private void updateCurrent() {
        View first = getChildAt(0);
        if (first != null && mAdapter != null) {
            // With two blank rows leading, the first visible list position equals the data index
            // in the middle. For example, a first visible position of 7 with top -50 on 80px rows
            // gives index 8.
            int index = getFirstVisiblePosition() + (first.getTop() < -mItemH / 2 ? 1 : 0);
            setCurrent(index);
        }
    }

    private void setCurrent(int index) {
        if (mAdapter != null) {
            // Clamps to the last data item, then to 0. An empty list gives -1, which becomes 0.
            index = Math.min(index, mAdapter.getData().size() - 1);
        }
        mCurrent = Math.max(index, 0);
        if (mAdapter != null) {
            mAdapter.setCurrent(mCurrent);
            for (int i = 0; i < getChildCount(); i++) {
                // Restyles the visible rows directly, without notifyDataSetChanged, so the
                // highlight follows the middle row during a scroll. The cast relies on the adapter
                // building TextView rows.
                mAdapter.style((TextView) getChildAt(i), getFirstVisiblePosition() + i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemH * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        if (getWidth() > 0) {
            // Skipped while the width is 0, since the background is built for the current size.
            // onSizeChanged calls this again once the view is laid out.
            setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, WHEEL_SIZE, mItemH));
        }
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        updateBackground();
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        // With 5 / 2 = 2 blank rows per side, item 0 and the last item can reach the middle. The
        // adapter gets the same style object that is passed on for the skin.
        adapter.setup(WHEEL_SIZE / 2, mItemH, mStyle);
        adapter.setCurrent(mCurrent);
        setAdapter(adapter);
    }

    /** Items of the wheel; needs the adapter set first. */
    public void setWheelData(List<T> list) {
        mAdapter.setData(list);
        setSelection(mCurrent);
    }

    /** Puts item position in the middle of the wheel. */
    @Override
    public void setSelection(int position) {
        setCurrent(position);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.setSelection(mCurrent);
    }

    /** Index of the item in the middle. */
    public int getCurrentPosition() {
        return mCurrent;
    }
}
