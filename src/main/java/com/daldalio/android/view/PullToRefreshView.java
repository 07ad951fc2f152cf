package com.daldalio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可滚动的子控件（ListView、RecyclerView、ScrollView等），
 * 本控件在它上方加头部、下方加尾部。
 * <p>
 * Pulling down while the content is at its top, past the header height, and letting go calls
 * headerRefreshing(); pulling up at the bottom calls footerRefreshing(). Each shows its row and
 * calls the listener; the caller ends it with onHeaderRefreshComplete() or
 * onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int NONE = 0, HEADER = 1, FOOTER = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mRowHeight;
    private final int mTouchSlop;
    private float mLastY;
    /** Which row the current drag pulls out. */
    private int mPullMode = NONE;
    /** Which row is refreshing now. */
    private int mRefreshing = NONE;
    /** footFlag: whether pulling up loads more. */
    private boolean mFootEnable = true;
    /** setisCanFoot: whether the footer is there at all. */
    private boolean mCanFoot = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header sits above the top edge (negative margin) and the footer below the content;
        // both have a fixed height so that the layout measures them even below a full-height list.
        mHeaderView = newRow("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight);
        lp.topMargin = -mRowHeight;
        addView(mHeaderView, 0, lp);
        mFooterView = newRow("上拉加载更多");
        mFooterView.setVisibility(INVISIBLE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
    }

    private TextView newRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** 中间的内容控件 */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeaderView && v != mFooterView) {
                return v;
            }
        }
        return null;
    }

    private boolean canFoot() {
        return mFootEnable && mCanFoot && mOnFooterRefreshListener != null;
    }

    /** Decides from a vertical move dy whether it pulls out the header or the footer. */
    private int pullModeFor(float dy) {
        View content = getContent();
        if (dy > mTouchSlop && mOnHeaderRefreshListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            return HEADER;
        }
        if (dy < -mTouchSlop && canFoot() && (content == null || !content.canScrollVertically(1))) {
            return FOOTER;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mRefreshing != NONE || mHeaderView == null) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                mPullMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPullMode = pullModeFor(e.getRawY() - mLastY);
                return mPullMode != NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshing != NONE || mHeaderView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. an empty list.
                mLastY = e.getRawY();
                mPullMode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                if (mPullMode == NONE) {
                    mPullMode = pullModeFor(dy);
                }
                // The row follows the finger at half its speed.
                if (mPullMode == HEADER) {
                    int dist = (int) Math.max(0, dy / 2);
                    scrollTo(0, -dist);
                    mHeaderView.setText(dist >= mRowHeight ? "松开后刷新" : "下拉刷新");
                } else if (mPullMode == FOOTER) {
                    int dist = (int) Math.max(0, -dy / 2);
                    mFooterView.setVisibility(VISIBLE);
                    scrollTo(0, dist);
                    mFooterView.setText(dist >= mRowHeight ? "松开后加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = mPullMode;
                mPullMode = NONE;
                if (mode == HEADER && -getScrollY() >= mRowHeight && e.getAction() == MotionEvent.ACTION_UP) {
                    headerRefreshing();
                } else if (mode == FOOTER && getScrollY() >= mRowHeight && e.getAction() == MotionEvent.ACTION_UP) {
                    footerRefreshing();
                } else {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void reset() {
        mRefreshing = NONE;
        scrollTo(0, 0);
        if (mHeaderView != null) {
            mHeaderView.setText("下拉刷新");
            mFooterView.setText("上拉加载更多");
            mFooterView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 头部刷新：显示“正在刷新”并回调onHeaderRefresh。Does nothing while a refresh or load is on.
     */
    public void headerRefreshing() {
        if (mRefreshing != NONE) {
            return;
        }
        mRefreshing = HEADER;
        scrollTo(0, -mRowHeight);
        if (mHeaderView != null) {
            mHeaderView.setText("正在刷新...");
        }
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 尾部加载：显示“正在加载”并回调onFooterRefresh。Does nothing while a refresh or load is on,
     * or while loading more is off (footFlag(false) or setisCanFoot(false)).
     */
    public void footerRefreshing() {
        if (mRefreshing != NONE || !canFoot()) {
            return;
        }
        mRefreshing = FOOTER;
        scrollTo(0, mRowHeight);
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
            mFooterView.setText("正在加载...");
        }
        mOnFooterRefreshListener.onFooterRefresh(this);
    }

    /** 头部刷新完成 */
    public void onHeaderRefreshComplete() {
        if (mRefreshing != FOOTER) {
            reset();
        }
    }

    /** 尾部加载完成 */
    public void onFooterRefreshComplete() {
        if (mRefreshing != HEADER) {
            reset();
        }
    }

    /**
     * Turns loading more on or off. Turning it on also brings back a footer that
     * setisCanFoot(false) took away.
     */
    public void footFlag(boolean flag) {
        mFootEnable = flag;
        if (flag) {
            mCanFoot = true;
        }
    }

    /** Takes the footer away (false) until footFlag(true). */
    public void setisCanFoot(boolean canFoot) {
        mCanFoot = canFoot;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }
}
