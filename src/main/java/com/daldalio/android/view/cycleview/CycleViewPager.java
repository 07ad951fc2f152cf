/*
 * Hosts a ViewPager over caller-supplied image views, with a row of dot views, in a FrameLayout
 * that the fragment builds itself. setData stores the views and banners. applyData rebuilds the
 * adapter and dots only while the pager exists, and onCreateView calls it again, so setData may
 * come before or after the view is made. A page-change listener keeps the dots in step and leaves
 * a copy page once scrolling settles. A Handler runnable advances the page while autoplay is on
 * and no touch is in progress.
 */
package com.daldalio.android.view.cycleview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Fragment：一排图片页加底部圆点。
 * <p>
 * In cycle mode (setCycle(true), before setData) the views hold one extra page at each end: a
 * copy of the last image first and a copy of the first image last, so n banners give n + 2
 * views, e.g. C, A, B, C, A. Reaching a copy jumps to the real page, so swiping never ends. A
 * click reports the banner and its 1-based place (1..n) in cycle mode, or the 0-based page
 * otherwise. setWheel(true) turns the pages every setTime(ms) milliseconds.
 */
public class CycleViewPager extends Fragment {

    /** 轮播图点击监听 */
    public interface ImageCycleViewListener {
        void onImageClick(BannerInfo info, int position, View imageView);
    }

    /**
     * Argument key for the nested flag; keeping it in the arguments lets onCreateView read it
     * back.
     */
    private static final String ARG_NESTED = "nested";

    private FrameLayout root;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Dot views for the current data, in banner order; selectDot indexes them through realIndex.
     */
    private final List<View> dots = new ArrayList<View>();

    private final List<MyImageView> imageViews = new ArrayList<MyImageView>();
    private List<BannerInfo> infos = new ArrayList<BannerInfo>();
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    private boolean indicatorCenter = false;
    /**
     * Remembered so that a view created after hide() or show() starts with the right visibility.
     */
    private boolean hidden = false;
    /**
     * Last state reported to onPageScrollStateChanged; the copy jump waits for IDLE so it does not
     * cut into a running scroll.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * True from down until up or cancel on the pager; autoplay skips its turn while it is set.
     */
    private boolean touching = false;
    private View.OnTouchListener pagerTouchListener;

    private final Handler handler = new Handler();
    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && isWheel && isCycle() && !touching) {
                // From the last real page this scrolls onto the trailing copy, and jumpFromCopy
                // moves to page 1 once scrolling stops.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // The runnable reposts itself every time, even when it skips a turn, so the loop runs
            // until setWheel(false) or onDestroyView removes it.
            handler.postDelayed(this, time);
        }
    };

    public CycleViewPager() {
    }

    /**
     * @param nested true when the banner sits inside a vertical scroll or pull-to-refresh page:
     *               a touch on the banner then keeps its parents from taking the drag until the
     *               drag turns out to be vertical.
     */
    public CycleViewPager(boolean nested) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NESTED, nested);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // The listener sees each event before the pager handles it, and its return value
                // is ignored, so it only observes.
                if (pagerTouchListener != null) {
                    pagerTouchListener.onTouch(this, ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        int pad = dp(8);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                // A page chosen while already idle, such as by a non-animated setCurrentItem, may
                // bring no later state change, so the jump happens here; during a scroll it waits
                // for IDLE.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
        // Read from the arguments, so the flag is still there when the fragment is rebuilt through
        // its empty constructor.
        final boolean nested = getArguments() != null && getArguments().getBoolean(ARG_NESTED);
        final int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        pagerTouchListener = new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        downX = event.getX();
                        downY = event.getY();
                        if (nested) {
                            // On down the parents are told to keep off, so a vertical scroll or
                            // pull-to-refresh cannot grab the gesture at its start.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
                        if (nested && dy > touchSlop && dy > dx) {
                            // A clearly vertical drag hands the gesture back so the outer page can
                            // scroll or refresh; a sideways drag stays with the pager.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        };
        // Shows data that was set before the view existed, and restarts the autoplay loop and
        // visibility from the stored fields.
        applyData();
        setWheel(isWheel);
        root.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the autoplay loop; the view fields become null, so later hide() or
        // setIndicatorCenter() calls only record state until the next onCreateView.
        handler.removeCallbacks(wheelRunnable);
        root = null;
        viewPager = null;
        indicatorLayout = null;
    }

    /** 是否循环，需在setData之前调用 */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    /** True in cycle mode with at least one real page between the two copies. */
    public boolean isCycle() {
        // Needs more than two views, because two would be just the copies with no real page.
        // Otherwise the other methods treat pages as plain 0-based indexes.
        return isCycle && imageViews.size() > 2;
    }

    /**
     * @param views    the pages; in cycle mode with a copy at each end
     * @param list     one banner per real page
     * @param listener click listener, or null for none
     */
    public void setData(List<MyImageView> views, List<BannerInfo> list, ImageCycleViewListener listener) {
        imageViews.clear();
        imageViews.addAll(views);
        // Copies the banners, so later changes to the caller's list do not show.
        infos = list == null ? new ArrayList<BannerInfo>() : new ArrayList<BannerInfo>(list);
        mImageCycleViewListener = listener;
        for (int i = 0; i < imageViews.size(); i++) {
            // Each listener keeps its page number. With 5 views in cycle mode, page 0 reports
            // banner index 2 as place 3, and page 4 reports index 0 as place 1.
            final int page = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener == null) {
                        return;
                    }
                    int index = realIndex(page);
                    // A page with no matching banner reports null instead of throwing.
                    BannerInfo info = index >= 0 && index < infos.size() ? infos.get(index) : null;
                    mImageCycleViewListener.onImageClick(info, isCycle() ? index + 1 : page, v);
                }
            });
        }
        applyData();
    }

    /** 是否自动轮播 */
    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Removes any pending run first, so repeated calls never start a second loop.
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /** 轮播间隔，毫秒 */
    public void setTime(int time) {
        this.time = time;
        // Restarts the timer so the new interval counts from now.
        setWheel(isWheel);
    }

    /** 圆点指示器居中（默认靠右） */
    public void setIndicatorCenter() {
        indicatorCenter = true;
        // Before the view exists only the flag is set, and applyData applies it later.
        if (indicatorLayout != null) {
            ((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity =
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indicatorLayout.requestLayout();
        }
    }

    public void hide() {
        hidden = true;
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    public void show() {
        hidden = false;
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    /** Index into the banners of a page; the copies map to the banner they copy. */
    private int realIndex(int page) {
        if (!isCycle()) {
            return page;
        }
        // n is the number of real banners; with 3 banners (5 views), page 0 maps to 2, page 4 to
        // 0, and pages 1-3 to 0-2.
        int n = imageViews.size() - 2;
        if (page == 0) {
            return n - 1;
        }
        if (page == imageViews.size() - 1) {
            return 0;
        }
        return page - 1;
    }

    private void jumpFromCopy() {
        if (viewPager == null || !isCycle()) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0 || current == imageViews.size() - 1) {
            // realIndex + 1 is the real page the copy shows: with 5 views, page 4 goes to 1 and
            // page 0 to 3, without animation.
            viewPager.setCurrentItem(realIndex(current) + 1, false);
        }
    }

    private void applyData() {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = imageViews.get(position);
                // The same view objects are reused across adapters and recreated views, so one may
                // still belong to an old container.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicatorLayout.removeAllViews();
        dots.clear();
        // One dot per real banner, so 5 views in cycle mode give 3 dots.
        int count = isCycle() ? imageViews.size() - 2 : imageViews.size();
        // A single page gets no dots.
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
            dots.add(dot);
        }
        if (indicatorCenter) {
            setIndicatorCenter();
        }
        // Cycle mode starts on page 1, the first real banner, not on the copy at page 0.
        int first = isCycle() ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        selectDot(first);
    }

    private void selectDot(int page) {
        int index = realIndex(page);
        for (int i = 0; i < dots.size(); i++) {
            // A new drawable for each dot on each call; the current banner's dot is white and the
            // others are half-transparent white.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == index ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.get(i).setBackground(d);
        }
    }

    /**
     * Converts dp to whole pixels by truncation; at density 2.0, dp(3) is 6 and dp(8) is 16.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
