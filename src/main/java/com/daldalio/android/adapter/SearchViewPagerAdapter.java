package com.daldalio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The four result tabs of the search screen. titles.get(i) names page fragmentList.get(i), and
 * TabLayout reads it through getPageTitle.
 */
public class SearchViewPagerAdapter extends ViewPagerAdapter {

    public SearchViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm, fragmentList, titles);
    }
}
