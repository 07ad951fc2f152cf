package com.daldalio.android.z_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldalio.android.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Teacher order tabs (全部 / 进行中 / 已完成 / 退款). listTitles and list_fragment are in the same
 * order; the titles become the TabLayout tab texts.
 */
public class OrderFragmentPagerAdapter extends ViewPagerAdapter {

    public OrderFragmentPagerAdapter(FragmentManager fm, List<String> listTitles, List<Fragment> list_fragment) {
        super(fm, list_fragment, listTitles);
    }
}
