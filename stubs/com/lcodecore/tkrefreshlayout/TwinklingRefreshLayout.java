// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout: a RelativeLayout around a
// scrolling view. Pulling the content down past the header's height and releasing refreshes (the
// listener's onRefresh); pulling up at the bottom and releasing loads more (onLoadMore).
// finishRefreshing() / finishLoadmore() end them; startRefresh() refreshes from code.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int slop;
    private final int headerHeight;
    private RefreshListenerAdapter listener;
    private View header;
    private View target;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int mode = NONE;
    private float fraction;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (70 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(header, lp);
        header.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Over-scroll bounce after a fling; this stand-in draws no bounce, so there is nothing to switch. */
    public void setEnableOverScroll(boolean enable) {
    }

    /** Refreshes as if the user had pulled down, once the current message has run. */
    public void startRefresh() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loading) {
                    beginRefresh();
                }
            }
        });
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        reset();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinishRefresh();
                }
            }
        });
    }

    public void finishLoadmore() {
        if (!loading) {
            return;
        }
        loading = false;
        // Unlike finishRefreshing, this posts no onFinishLoadMore to the listener, which the
        // library's layout does call when a load ends.
        reset();
    }

    private void beginRefresh() {
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        content().setTranslationY(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        loading = true;
        content().setTranslationY(-headerHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * The content snaps back at once here, while the library animates it back to rest.
     */
    private void reset() {
        content().setTranslationY(0);
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /** The scrolling view: the one set by setTargetView, else the first child that is not the header. */
    private View content() {
        if (target != null) {
            return target;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detect(ev);
    }

    /** Starts a pull once the finger has moved past the slop where the content cannot scroll further. */
    private boolean detect(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (mode == NONE && !refreshing && !loading) {
                    if (dy > slop && enableRefresh && !content().canScrollVertically(-1)) {
                        mode = PULL_DOWN;
                    } else if (dy < -slop && enableLoadmore && !content().canScrollVertically(1)) {
                        mode = PULL_UP;
                    }
                }
                break;
            default:
                break;
        }
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches no child took (an empty list) come here from the start.
        if (mode == NONE && !detect(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
        float dist = Math.min(Math.abs(ev.getY() - downY) / 2, headerHeight * 2);
        fraction = dist / headerHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mode == PULL_DOWN) {
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    content().setTranslationY(dist);
                    if (listener != null) {
                        listener.onPullingDown(this, fraction);
                    }
                } else {
                    // A pull-up calls no onPullingUp here, unlike the library, which reports the
                    // pull-up fraction to the listener too.
                    content().setTranslationY(-dist);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int was = mode;
                mode = NONE;
                // Only a pull-down release is reported here; the library also calls
                // onPullUpReleasing when a pull-up is let go.
                if (was == PULL_DOWN && listener != null) {
                    listener.onPullDownReleasing(this, fraction);
                }
                if (fraction < 1f || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    reset();
                } else if (was == PULL_DOWN) {
                    beginRefresh();
                } else {
                    beginLoadMore();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
