/*
 * Places its two page views one layout height apart and moves between them by scrolling itself.
 * onInterceptTouchEvent takes over a vertical drag only when the current page's content is at its
 * edge in the drag's direction. onTouchEvent then follows the finger, and on release it picks a
 * page and lets the Scroller animate there through computeScroll. Nothing is intercepted until
 * setSnapPages has been called.
 */
package com.daldalio.android.z_tea.view.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器（老师工作室）：第一页滑到底后继续上拉，翻到第二页；第二页在顶部时继续下拉，回到第一页。
 * <p>
 * Each page fills the layout; the second lies one height below the first and the layout
 * scrolls between them. A drag that ends past a fifth of the height snaps to the other page,
 * a shorter one snaps back.
 */
public class McoySnapPageLayout extends ViewGroup {

    /** 一页：根视图，以及它的内容是否已滚到顶/底 */
    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    private McoySnapPage mPageTop;
    private McoySnapPage mPageBottom;
    /** 0 第一页，1 第二页 */
    private int mCurrentPage = 0;
    /**
     * Drives the snap animation after release; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * mDownY anchors the drag that decides interception. mLastY is the previous event's y, so each
     * move scrolls by the step since the last event.
     */
    private float mDownY, mLastY;

    public McoySnapPageLayout(Context context) {
        this(context, null);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSnapPages(McoySnapPage pageTop, McoySnapPage pageBottom) {
        mPageTop = pageTop;
        mPageBottom = pageBottom;
        // Replaces any earlier pages, so child 0 is always the top page and child 1 the bottom
        // page, which onLayout relies on.
        removeAllViews();
        addView(pageTop.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pageBottom.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentPage = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Gives every child exactly the layout's own size, so each page is one layout tall.
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down; with height 1000, the bottom page spans 1000 to 2000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // When the bounds change, the scroll is reset to the current page's offset so a new height
        // does not leave the view between pages.
        if (changed) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPageTop == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // On the top page, a move upward (negative dy) past the slop counts only if the
                // page has scrolled to its bottom. The bottom page mirrors this for a move
                // downward at its top. In every other case the child keeps the events.
                if ((mCurrentPage == 0 && dy < -mTouchSlop && mPageTop.isAtBottom())
                        || (mCurrentPage == 1 && dy > mTouchSlop && mPageBottom.isAtTop())) {
                    // Stops a running snap so the drag continues from where the view is now.
                    mScroller.forceFinished(true);
                    // Resets mLastY so scrolling starts from this event; the distance covered
                    // inside the slop is not scrolled.
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Claims the gesture only when pages are set; returning false lets the down event
                // go elsewhere.
                return mPageTop != null;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive step; for example, mLastY 500 and y 480
                // scroll 20 px down.
                int target = getScrollY() + (int) (mLastY - ev.getY());
                // Clamped to [0, height], so the view never scrolls above the top page or below
                // the bottom page.
                scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Height 1000 gives a threshold of 200. From page 0, a scroll past 200 turns the
                // page; from page 1, the scroll must fall below 800.
                int threshold = getHeight() / 5;
                if (mCurrentPage == 0 && getScrollY() > threshold) {
                    mCurrentPage = 1;
                } else if (mCurrentPage == 1 && getScrollY() < getHeight() - threshold) {
                    mCurrentPage = 0;
                }
                int dy = mCurrentPage * getHeight() - getScrollY();
                // The duration is 100 ms plus 1 ms per pixel, capped at 500 ms; for example, 150
                // px takes 250 ms.
                mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(500, Math.abs(dy) + 100));
                postInvalidateOnAnimation();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, which stops the redraw loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
