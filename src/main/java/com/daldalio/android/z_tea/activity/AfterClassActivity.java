/*
 * Hosts a two-page tabbed screen whose tab titles come from title_list and whose pages come from
 * AfterClassViewPagerAdapter. initVariable fills the titles and initViews finds the views.
 * initListener wires the back button and tab selection, and setViewData attaches the adapter and
 * links the tabs to the pager.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.AfterClassViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AfterClassActivity extends BaseActivity {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private List<String> title_list;
	private ImageView comeback;
	private TextView title;

	@Override
	protected int getLayoutId() {
		return R.layout.tea_after_class_activity;
	}

	@Override
	protected void initVariable() {
		// The order of this list fixes the order of tabs and pages: entry 0 is tab and page 0, and
		// entry 1 is tab and page 1.
		title_list = new ArrayList<>();
		title_list.add("未点评");
		title_list.add("已点评");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tabLayout = (TabLayout) findViewById(R.id.tab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		comeback = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.header_tv);
	}

	@Override
	protected void initListener() {
		comeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyActivityManager.getAppManager().finishActivity(AfterClassActivity.this);
			}
		});
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tabs are matched by identity against the tab objects at positions 0 and 1, and
				// any other tab leaves the page unchanged.
				if (tab == tabLayout.getTabAt(0)) {
					viewPager.setCurrentItem(0);
				} else if (tab == tabLayout.getTabAt(1)) {
					viewPager.setCurrentItem(1);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void setViewData() {
		title.setText("课后指导");
		viewPager.setAdapter(new AfterClassViewPagerAdapter(getSupportFragmentManager(), title_list));
		// Called after setAdapter so the tabs are built from the adapter's pages.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
