// Stand-in for com.jude.swipbackhelper.SwipeBackPage: lets the user close an activity by dragging
// its content from the left edge to the right. The content is moved along with the finger; past a
// third of the width the page closes, otherwise it slides back.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {

    private final WeakReference<Activity> activity;
    private boolean enable = true;
    private float sensitivity = 0.5f;
    private boolean relateEnable = false;
    private int relateOffset = 500;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** 0 = dull (narrow edge), 1 = sensitive (wide edge) */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** whether the page below slides along */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Puts the swipe layout between the window's decor view and its content. */
    void attach() {
        Activity a = activity.get();
        if (a == null || layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeLayout(a);
        layout.addView(content);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void moveRelated(float percent) {
        SwipeBackPage prev = SwipeBackHelper.previousPage(this);
        if (relateEnable && prev != null && prev.layout != null && prev.layout.getChildCount() > 0) {
            prev.layout.getChildAt(0).setTranslationX(percent >= 1 || percent <= 0 ? 0 : -relateOffset * (1 - percent));
        }
    }

    /**
     * No edge shadow or dimming scrim is drawn behind the moving page, unlike the library's swipe
     * layout, which draws both.
     */
    private class SwipeLayout extends FrameLayout {
        private final int slop;
        private float downX;
        private boolean tracking;
        private boolean dragging;

        SwipeLayout(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private int edge() {
            return (int) (getResources().getDisplayMetrics().density * 24 * (0.5f + sensitivity));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) {
                tracking = dragging = false;
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    tracking = downX <= edge();
                    dragging = false;
                    if (tracking) {
                        for (SwipeListener l : listeners) l.onEdgeTouch();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && ev.getX() - downX > slop) {
                        dragging = true;
                    }
                    break;
                default:
                    tracking = false;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            if (tracking && !dragging && action == MotionEvent.ACTION_MOVE && ev.getX() - downX > slop) {
                dragging = true;
            }
            if (!dragging) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tracking = false;
                }
                return tracking;
            }
            View content = getChildAt(0);
            int width = Math.max(getWidth(), 1);
            int px = (int) Math.max(0, ev.getX() - downX);
            float percent = Math.min(1f, px / (float) width);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(px);
                    scrolled(percent, px);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = tracking = false;
                    Activity a = activity.get();
                    // Only the distance dragged decides here; the library's layout also closes on
                    // a quick rightward fling and slides the page out before finishing, whereas
                    // this stub jumps the content to the right edge and finishes with the exit
                    // transition turned off.
                    if (action == MotionEvent.ACTION_UP && percent > 0.33f && a != null) {
                        content.setTranslationX(width);
                        scrolled(1f, width);
                        for (SwipeListener l : listeners) l.onScrollToClose();
                        a.finish();
                        a.overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                        scrolled(0f, 0);
                    }
                    break;
            }
            return true;
        }

        private void scrolled(float percent, int px) {
            moveRelated(percent);
            for (SwipeListener l : listeners) l.onScroll(percent, px);
        }
    }
}
