/*
 * Creates a fresh comment-list fragment for each position the pager asks for, and takes the page
 * count and titles from the caller's list.
 */
package com.daldalio.android.z_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldalio.android.z_tea.fragment.course.CourseFmHaveComment;
import com.daldalio.android.z_tea.fragment.course.CourseFmNoComment;

import java.util.List;

/**
 * 课后指导 tabs: page 0 未点评 (CourseFmNoComment), page 1 已点评 (CourseFmHaveComment). The
 * titles come from the caller in the same order.
 */
public class AfterClassViewPagerAdapter extends FragmentPagerAdapter {

	private List<String> title_list;

	public AfterClassViewPagerAdapter(FragmentManager fm, List<String> title_list) {
		super(fm);
		this.title_list = title_list;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 gets CourseFmHaveComment, so a title list with more than two
		// entries repeats that page.
		if (position == 0) {
			return new CourseFmNoComment();
		}
		return new CourseFmHaveComment();
	}

	@Override
	public int getCount() {
		// A null title list gives zero pages, so getPageTitle is never reached with it.
		return title_list == null ? 0 : title_list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title_list.get(position);
	}
}
