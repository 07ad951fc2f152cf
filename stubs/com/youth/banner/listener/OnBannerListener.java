// Stand-in for com.youth.banner.listener.OnBannerListener (Banner 1.x): a click on the banner's page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
