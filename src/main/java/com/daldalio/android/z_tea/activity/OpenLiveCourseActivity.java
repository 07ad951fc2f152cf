/*
 * Hosts the live-course opening screen as a two-page ViewPager with a class fragment at index 0
 * and a one-to-one fragment at index 1. Because of that order, linear_one selects page 1 and
 * linear_class selects page 0. The onPageChangeListener field highlights the matching tab and
 * toggles swipe-back when the page changes. The back image asks for confirmation before hiding the
 * keyboard and finishing through MyActivityManager, which onDestroy also notifies.
 */
package com.daldalio.android.z_tea.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.OpenLiveFragmentPagerAdapter;
import com.daldalio.android.z_tea.fragment.course.Live_ClassFragment;
import com.daldalio.android.z_tea.fragment.course.Live_OneToOneFragment;

import java.util.ArrayList;
import java.util.List;

// 开课----------开直播频道，一对一频道
public class OpenLiveCourseActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ima_title_back, ima_one, ima_class;
	private LinearLayout linear_one, linear_class;
	private TextView txt_one,txt_class;
	private Live_OneToOneFragment liveOnefragment;
	private Live_ClassFragment liveClassfragment;
	private ViewPager pager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_open_live_course;
	}

	@Override
	protected void initVariable() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		pager = (ViewPager) findViewById(R.id.pager);
		ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_class= (TextView) findViewById(R.id.txt_class);
		ima_class = (ImageView) findViewById(R.id.ima_class);
		ima_one = (ImageView) findViewById(R.id.ima_one);
		linear_one = (LinearLayout) findViewById(R.id.linear_one);
		linear_class = (LinearLayout) findViewById(R.id.linear_class);
	}

	@Override
	protected void initListener() {
		ima_title_back.setOnClickListener(this);
		linear_one.setOnClickListener(this);
		linear_class.setOnClickListener(this);
	}

	private void setTabs() {
		txt_class.setTextColor(getResources().getColor(R.color.gray));
		txt_one.setTextColor(getResources().getColor(R.color.gray));
		ima_one.setBackgroundColor(getResources().getColor(R.color.none_color));
		ima_class.setBackgroundColor(getResources().getColor(R.color.none_color));
	}

	@Override
	protected void setViewData() {
		List<Fragment> fragmentsList = new ArrayList<Fragment>();
		liveClassfragment = new Live_ClassFragment();
		liveOnefragment = new Live_OneToOneFragment();
		// The class fragment goes first, so page 0 is the class page and page 1 the one-to-one
		// page; onClick and onPageSelected both depend on this order.
		fragmentsList.add(liveClassfragment);
		fragmentsList.add(liveOnefragment);
		OpenLiveFragmentPagerAdapter adapter = new OpenLiveFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		// Registered after setCurrentItem(0), so the starting page gets no onPageSelected call,
		// and its tab colors and swipe-back state are not set here.
		pager.setOnPageChangeListener(onPageChangeListener);
		
	}

	/**
	 * This listener is built with the activity, before initViews runs. That causes no problem
	 * because it reads the view fields only when called, which happens after setViewData has
	 * attached the adapter.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int selectItem) {

			// Both tabs are reset first; here page 0 highlights the class tab (txt_class,
			// ima_class) and not txt_one, because page 0 holds the class fragment.
			setTabs();
			if (selectItem == 0) {
				// Swipe-back is on only for page 0; on page 1 a horizontal swipe is left to the
				// pager so it can page back instead of closing the screen.
				SwipeBackHelper.getCurrentPage(OpenLiveCourseActivity.this).setSwipeBackEnable(true);
				txt_class.setTextColor(getResources().getColor(R.color.sendhuang));
				ima_class.setBackgroundColor(getResources().getColor(R.color.sendhuang));
			}
			if (selectItem == 1) {
				SwipeBackHelper.getCurrentPage(OpenLiveCourseActivity.this).setSwipeBackEnable(false);
				txt_one.setTextColor(getResources().getColor(R.color.sendhuang));
				ima_one.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				return;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

	};

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ima_title_back:
			// Only the positive button finishes the activity; the negative listener is empty, so
			// the dialog just dismisses and the edits stay.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("友情提示");
	        builder.setMessage("退出将丢失编辑内容，确定要放弃此次编辑吗？");
	        builder.setPositiveButton("是",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,
	                                        int which) {
	                    	hideSoft();
	                    	MyActivityManager.getAppManager().finishActivity(OpenLiveCourseActivity.this);
	                    }
	                });
	        builder.setNegativeButton("否",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,
	                                        int which) {

	                    }
	                });
	        builder.show();
			break;
		// The mapping is crossed relative to the names: the one-to-one tab opens page 1 and the
		// class tab opens page 0, following the list order in setViewData.
		case R.id.linear_one:
			pager.setCurrentItem(1);
			break;
		case R.id.linear_class:
			pager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy() on every destroy, including after the dialog's finish path,
		// so MyActivityManager is told about this activity however it closes.
		MyActivityManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * Uses the decor view's window token to hide the keyboard; the call is skipped when no input
	 * method is active, and flag 0 requests no special hide behavior.
	 */
	private void hideSoft() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(this.getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

}
