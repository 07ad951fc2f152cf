// Stand-in for com.jude.swipbackhelper.SwipeListener (SwipeBackHelper library): swipe-back progress.
package com.jude.swipbackhelper;

public interface SwipeListener {
    /** percent of the page width swiped (0..1), and the distance in px */
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
