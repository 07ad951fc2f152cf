/*
 * Shows two after-class guidance pages in a ViewPager under a custom two-tab bar. The pages need
 * the combined height of the title bar and tab bar, so onCreate only registers pre-draw listeners;
 * each one adds its view's measured height to titleHie and bumps numFlag through gettileHei, and
 * the pager is built once numFlag reaches 2. Tab taps and page swipes share setTabs, which greys
 * both tabs before the chosen one is highlighted.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.fragment.course.CourseFmStuDHaveComment;
import com.daldalio.android.fragment.course.CourseFmStuDNoComment;

import java.util.ArrayList;
import java.util.List;

public class AfterCourseGuide extends CommentActivity implements View.OnClickListener {

	
	LinearLayout linear_no_comment;
	LinearLayout linear_now;
	ImageView ima_no_comment;
	ImageView ima_now;
	TextView txt_no_comment;
	TextView txt_now;
    /**
     * Running sum of measured heights, passed to both pages as tabsHei; e.g. a 96 px tab bar and a
     * 144 px title bar give 240.
     */
    public int titleHie = 0;
	private LinearLayout linear_tabs;
    /**
     * Counts how many height measurements have arrived; gettileHei builds the pages once it is 2
     * or more.
     */
    private int numFlag = 0;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view  = LayoutInflater.from(this).inflate(R.layout.coursefmd_fm, null);
		linear_tabs = (LinearLayout) view.findViewById(R.id.tabs);
		parentView.addView(view);
		setTitleTv("课后指导");
		pager = (ViewPager) view.findViewById(R.id.pager);
		txt_now = (TextView) view.findViewById(R.id.txt_now);
		txt_no_comment = (TextView) view.findViewById(R.id.txt_no_comment);
		ima_now = (ImageView) view.findViewById(R.id.ima_now);
		ima_no_comment = (ImageView) view.findViewById(R.id.ima_no_comment);
		linear_no_comment = (LinearLayout)view.findViewById(R.id.linear_no_comment);
		linear_now = (LinearLayout) view.findViewById(R.id.linear_now);
		gettabsHei();

		linear_no_comment.setOnClickListener(this);
		linear_now.setOnClickListener(this);
	}

	// Sums the measured heights of the tab bar and the title bar; the pages are added once both are known.
	private void gettabsHei() {

		ViewTreeObserver vto = linear_tabs.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height = linear_tabs.getMeasuredHeight();
				int width = linear_tabs.getMeasuredWidth();
				// A zero height means layout has not measured the bar yet, so the listener stays
				// registered and tries again on the next pre-draw; returning true lets the frame
				// draw either way.
				if (height == 0) {
				} else {
					titleHie += height;
					gettileHei(1);
					linear_tabs.getViewTreeObserver().removeOnPreDrawListener(this);
				}

				return true;
			}
		});
		ViewTreeObserver vto1 = topView.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height = topView.getMeasuredHeight();
				int width = topView.getMeasuredWidth();
				if (height == 0) {
				} else {
                    Log.e("lzf_radio",width+"   "+height);
					titleHie += height;
					gettileHei(1);
					linear_tabs.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});

	}
	
	
	private void gettileHei(int i) {
        numFlag= numFlag+i;
        if(numFlag>=2){
		addFragment(titleHie);
        }
	}

	/**
	 * Page 0 is CourseFmStuDNoComment, tied to the no-comment tab, and page 1 is
	 * CourseFmStuDHaveComment, tied to the now tab; both are tagged with fromWhere "JPush", and
	 * page 1 is shown and highlighted first.
	 */
	private void addFragment(int hei) {
		List<Fragment> fragmentsList = new ArrayList<Fragment>();
		CourseFmStuDNoComment noComment =	new CourseFmStuDNoComment();
		CourseFmStuDHaveComment haveComment = new CourseFmStuDHaveComment();
		noComment.tabsHei = hei;
		haveComment.tabsHei= hei;
		noComment.fromWhere = "JPush";
		haveComment.fromWhere = "JPush";
		fragmentsList.add(noComment);
		fragmentsList.add(haveComment);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentsList);

		pager.setAdapter(adapter);
		pager.setCurrentItem(1);
		setTabs();
		txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
		ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Keeps the tab bar in step with swipes, using the same reset-then-highlight order as
			// onClick.
			@Override
			public void onPageSelected(int position) {

				setTabs();
				if (position == 0) {
					txt_no_comment.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_no_comment.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}
				if (position == 1) {
					txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}

			}
		});
	}
	
	/**
	 * Resets both tabs to gray text with a none_color indicator; callers color the selected tab
	 * afterwards, so calling this after highlighting would wipe the highlight.
	 */
	private void setTabs() {
		txt_now.setTextColor(getResources().getColor(R.color.gray));
		txt_no_comment.setTextColor(getResources().getColor(R.color.gray));
		ima_no_comment.setBackgroundColor(getResources().getColor(R.color.none_color));
		ima_now.setBackgroundColor(getResources().getColor(R.color.none_color));
	}
	@Override
	public void onClick(View v) {
		// A tap highlights its tab itself and then moves the pager; onPageSelected repeats the
		// same highlight when the page actually changes.
		switch (v.getId()) {
		case R.id.linear_no_comment:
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
