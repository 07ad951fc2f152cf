package com.daldalio.android.z_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Teacher order tabs (全部 / 进行中 / 已完成 / 退款). listTitles and list_fragment are in the same
 * order; the titles become the TabLayout tab texts.
 */
public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> listTitles;
    private List<Fragment> list_fragment;

    public OrderFragmentPagerAdapter(FragmentManager fm, List<String> listTitles, List<Fragment> list_fragment) {
        super(fm);
        this.listTitles = listTitles;
        this.list_fragment = list_fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment == null ? 0 : list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitles.get(position);
    }
}
