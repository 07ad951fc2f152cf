/*
 * Carries a list of BannerInfo as a single list item, so every banner in the list shares one row
 * and one layout id from the factory.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.model;

import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;

import java.util.List;

public class FirstPagerItemTopType implements FirstPagerLayoutIdInterface {
    private List<BannerInfo> bannerInfoList;

    /**
     * The reference is stored as given, so later changes to the caller's list show through
     * getBannerInfoList.
     */
    public FirstPagerItemTopType(List<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    public List<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    /**
     * Calling back with this resolves to the top overload, keeping the layout choice inside the
     * factory.
     */
    @Override
    public int getLayoutId(FirstPagerTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
