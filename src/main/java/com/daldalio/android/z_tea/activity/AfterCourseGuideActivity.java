/*
 * Shows a two-page guide screen with a custom tab strip, and builds the pages only after the tab
 * strip and the header bar report a non-zero measured height. Two pre-draw listeners add their
 * heights into titleHie, and each one counts itself through gettileHei. When the count reaches
 * two, addFragment passes the summed height to both fragments and sets up the pager. setTabs
 * resets both tabs to gray, then onClick or the pager's page callback highlights the chosen tab,
 * so taps and swipes keep the strip and the pager in step.
 */
package com.daldalio.android.z_tea.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.fragment.course.CourseFmHaveComment;
import com.daldalio.android.z_tea.fragment.course.CourseFmNoComment;

import java.util.ArrayList;
import java.util.List;

/**************  课后指导activity   **************/
@SuppressLint("ResourceAsColor")
public class AfterCourseGuideActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linear_tabs;
	ViewPager pager;
	TextView txt_no_comment;	//未点评
	TextView txt_now;
	ImageView ima_now;
	ImageView ima_no_comment;
	LinearLayout linear_no_comment;
	LinearLayout linear_now;
	ImageView ima_title_back;
	private RelativeLayout heade_title;

	/**
	 * Sum of the tab strip height and the header height, added to by the pre-draw listeners. For
	 * example, 120 px of tabs plus 150 px of header gives 270.
	 */
	public int titleHie = 0;

	/**
	 * Counts how many height measurements have been added to titleHie; the fragments are built
	 * when it reaches at least 2.
	 */
	private int numFlag = 0;


	@Override
	protected int getLayoutId() {
		return R.layout.tea_coursefmd_fm;
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		linear_tabs = (LinearLayout) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		txt_now = (TextView) findViewById(R.id.txt_now);
		txt_no_comment = (TextView) findViewById(R.id.txt_no_comment);
		ima_now = (ImageView) findViewById(R.id.ima_now);
		ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_no_comment = (ImageView) findViewById(R.id.ima_no_comment);
		linear_no_comment = (LinearLayout) findViewById(R.id.linear_no_comment);
		linear_now = (LinearLayout) findViewById(R.id.linear_now);
		heade_title = (RelativeLayout) findViewById(R.id.heade_title);
	}

	@Override
	protected void initListener() {
		linear_no_comment.setOnClickListener(this);
		linear_now.setOnClickListener(this);
		ima_title_back.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		//获取tabs标签 的高度
		ViewTreeObserver vto = linear_tabs.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressLint("NewApi") @Override
			public boolean onPreDraw() {
				int height = linear_tabs.getMeasuredHeight();
				// Before layout the measured height is 0, so the listener stays attached and tries
				// again on a later pre-draw pass.
				if(height!=0){
					titleHie += height;
					gettileHei(1);
					linear_tabs.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				// Returning true lets the current frame draw.
				return true;
			}

		});

		//获取头部标题栏 的高度
		ViewTreeObserver vto1 = heade_title.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressLint("NewApi") @Override
			public boolean onPreDraw() {
				int height = heade_title.getMeasuredHeight();
				int width = heade_title.getMeasuredWidth();

				if(height!=0){
					Log.e("lzf_radio",width + "   " +  height);
					titleHie += height;
					gettileHei(1);
					linear_tabs.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}

		});

	}

	@Override
	protected void loadData() {

	}

	// Adds the fragments once both the tabs and the header have been measured
	private void gettileHei(int i) {
		numFlag++;
		if(numFlag>=2){
			addFragment(titleHie);
		}
	}

	private void addFragment(int hei) {
		List<Fragment> fragmentsList = new ArrayList<Fragment>();
		CourseFmNoComment fragment1 = new CourseFmNoComment();
		CourseFmHaveComment fragment2 = new CourseFmHaveComment();

		// Both pages get the same combined height, for example 270 from the case above.
		fragment1.tabsHei = hei;
		fragment2.tabsHei = hei;

		fragmentsList.add(fragment1);
		fragmentsList.add(fragment2);

		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentsList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		// This listener is attached only inside addFragment, so highlighting on page change starts
		// only after the pager has its adapter.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Clears both highlights first, so only the selected page's tab ends up colored.
				setTabs();
				if (arg0 == 0) {
					txt_no_comment.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_no_comment.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}
				if (arg0 == 1) {
					txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Resets both tab labels to gray and both indicator bars to none_color, and callers then color
	 * just one tab.
	 */
	private void setTabs(){
		txt_now.setTextColor(getResources().getColor(R.color.gray));
		txt_no_comment.setTextColor(getResources().getColor(R.color.gray));
		ima_no_comment.setBackgroundColor(getResources().getColor(R.color.none_color));
		ima_now.setBackgroundColor(getResources().getColor(R.color.none_color));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ima_title_back:
				finish();
				break;
			case R.id.linear_no_comment:
				// A tap sets the same highlight a swipe would, then moves the pager to that page.
				setTabs();
				txt_no_comment.setTextColor(getResources().getColor(R.color.sendhuang));
				ima_no_comment.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				pager.setCurrentItem(0);
				break;
			case R.id.linear_now:
				setTabs();
				txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
				ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				pager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

}
