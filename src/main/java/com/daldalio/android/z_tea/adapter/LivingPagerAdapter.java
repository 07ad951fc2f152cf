package com.daldalio.android.z_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldalio.android.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Tabs under the live video: page 0 interaction (chat), page 1 the course.
 */
public class LivingPagerAdapter extends ViewPagerAdapter {

    public LivingPagerAdapter(FragmentManager fm, List<Fragment> list_fragment) {
        super(fm, list_fragment);
    }
}
