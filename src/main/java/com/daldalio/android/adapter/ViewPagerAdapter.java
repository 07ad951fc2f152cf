package com.daldalio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page i is fragmentsList.get(i). With titles, titles.get(i)
 * names page i (TabLayout reads it through getPageTitle).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentsList;
	private List<String> titles;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
		this(fm, fragmentsList, null);
	}

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList, List<String> titles) {
		super(fm);
		this.fragmentsList = fragmentsList;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList == null ? 0 : fragmentsList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? null : titles.get(position);
	}
}
