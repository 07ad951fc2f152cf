package com.daldalio.android.z_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldalio.android.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 开直播课: page 0 the class channel, page 1 the one-to-one channel.
 */
public class OpenLiveFragmentPagerAdapter extends ViewPagerAdapter {

	public OpenLiveFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
		super(fm, fragmentsList);
	}
}
