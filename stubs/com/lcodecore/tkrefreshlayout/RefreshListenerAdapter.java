// Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter: the refresh callbacks of
// TwinklingRefreshLayout, each with an empty default so subclasses override only what they need.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** content pulled down; fraction 1 = the header's height, the point where a release refreshes */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** finger lifted after pulling down, with the fraction reached */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** after finishRefreshing() has put the header away */
    public void onFinishRefresh() {
    }
}
