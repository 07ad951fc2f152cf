/*
 * Builds a five-tab order screen in which each tab is a fragment in a ViewPager, linked to a
 * TabLayout that uses a custom view for each tab. onCreate inflates the layout into parentView and
 * reads the "from" intent extra. It then starts measuring the tab bar and top view, fills the
 * titles and finally builds the pager. listTitles must be filled before setViewPager, because both
 * the adapter and getTabView read it by position. Choosing the first tab turns swipe-back on, and
 * choosing any other tab turns it off.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.adapter.OrderStuFragmentPagerAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.fragment.order.OrderStuFmA;
import com.daldalio.android.fragment.order.OrderStuFmB;
import com.daldalio.android.fragment.order.OrderStuFmC;
import com.daldalio.android.fragment.order.OrderStuFmD;
import com.daldalio.android.fragment.order.OrderStuFmE;

import java.util.ArrayList;
import java.util.List;

public class StudentOrderActivity extends HeaderActivity implements
		View.OnClickListener {
	/**
	 * Filled by initFragment in index order 0 to 4, so pager position i shows fragment i under the
	 * title listTitles.get(i).
	 */
	private List<Fragment> list_fragment;
	private TabLayout tabLayout;
	private String zfSucess = null;
	/**
	 * Starts at 0 and grows once per measured view: a 48 px tab bar and a 56 px top view give 104
	 * after both listeners fire, and only a partial sum before that.
	 */
	public int tabAddTitleHei = 0;

	private List<String> listTitles = new ArrayList<String>();

	public static final int STATUS_ORDER_ALL = -1;
	public static final int STATUS_ORDER_TOPAY = 0; // 待支付订单
	public static final int STATUS_ORDER_ING = 1; // 进行中订单
	public static final int STATUS_ORDER_REFUND = 2;// 退款订单
	public static final int STATUS_ORDER_CANCELED = 3; // 已取消订单
	public static final int STATUS_ORDER_FINISHED = 4; // 已完成订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and then added to parentView, which comes from the base class.
		View v = getLayoutInflater().inflate(R.layout.activity_myorder, null);
		parentView.addView(v);

		// tabLayout must be assigned here, before getTabTitlesHei attaches listeners to its view
		// tree.
		tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		setTitleTv("我的订单");
		initValues();
		getTabTitlesHei();
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				comeBack(StudentOrderActivity.this);
			}
		});
		initListTitles();
		setViewPager(v);

	}

	private void initValues() {

		zfSucess = getIntent().getStringExtra("from");
		// The null check comes first, so MyApp's exit is called only when the extra is present and
		// equals "zfSucess".
		if (zfSucess != null && zfSucess.equals("zfSucess")) {
			MyApp.getInstance().exit();
		}

	}

	private void initListTitles() {
		listTitles.add("全部");
		listTitles.add("待支付");
		listTitles.add("进行中");
		listTitles.add("退款");
		listTitles.add("已完成");
	}

	private void setViewPager(View v) {
		final ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		initFragment();
		OrderStuFragmentPagerAdapter fragmentPagerAdapter = new OrderStuFragmentPagerAdapter(
				getSupportFragmentManager(), listTitles, list_fragment);
		pager.setAdapter(fragmentPagerAdapter);

		// setupWithViewPager creates one tab per adapter page, so getTabCount below matches the
		// five fragments and each tab then gets its custom view.
		tabLayout.setupWithViewPager(pager);

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			View view = getTabView(i);
			if (tab != null) {
				tab.setCustomView(view);
			}
		}

		// swipe-back is only enabled on the first tab
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab arg0) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab arg0) {
				// Tabs are matched by identity against getTabAt, and each branch also moves the
				// pager to the same index.
				if (arg0 == tabLayout.getTabAt(0)) {
					SwipeBackHelper
							.getCurrentPage(StudentOrderActivity.this)
							.setSwipeBackEnable(true);
					pager.setCurrentItem(0);
				} else if (arg0 == tabLayout.getTabAt(1)) {
					pager.setCurrentItem(1);
					SwipeBackHelper
							.getCurrentPage(StudentOrderActivity.this)
							.setSwipeBackEnable(false);
				} else if (arg0 == tabLayout.getTabAt(2)) {
					SwipeBackHelper
							.getCurrentPage(StudentOrderActivity.this)
							.setSwipeBackEnable(false);
					pager.setCurrentItem(2);
				} else if (arg0 == tabLayout.getTabAt(3)) {
					SwipeBackHelper
							.getCurrentPage(StudentOrderActivity.this)
							.setSwipeBackEnable(false);
					pager.setCurrentItem(3);
				} else if (arg0 == tabLayout.getTabAt(4)) {
					SwipeBackHelper
							.getCurrentPage(StudentOrderActivity.this)
							.setSwipeBackEnable(false);
					pager.setCurrentItem(4);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab arg0) {
			}
		});

		// Opens on the first tab, the only one where swipe-back is on.
		pager.setCurrentItem(0);
	}

	private void initFragment() {
		list_fragment = new ArrayList<Fragment>();
		list_fragment.add(OrderStuFmA.newInstance(0));
		list_fragment.add(OrderStuFmB.newInstance(1));
		list_fragment.add(OrderStuFmC.newInstance(2));
		list_fragment.add(OrderStuFmD.newInstance(3));
		list_fragment.add(OrderStuFmE.newInstance(4));
	}

	/**
	 * Inflates a new view on each call, and position must be below listTitles.size(), which is
	 * five, or get throws IndexOutOfBoundsException.
	 */
	public View getTabView(int position) {
		View v = LayoutInflater.from(this).inflate(R.layout.tea_order_circle,
				null);
		TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
		txt_title.setText(listTitles.get(position));
		return v;
	}

	// adds the measured heights of the tab bar and the title bar to tabAddTitleHei
	public void getTabTitlesHei() {
		// The measured height stays 0 until layout runs, so the listener keeps waiting and removes
		// itself after the first nonzero height, which adds that height only once. Returning true
		// lets the frame draw.
		final ViewTreeObserver vto = tabLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int hei = tabLayout.getMeasuredHeight();
				int wei = tabLayout.getMeasuredWidth();
				if (hei != 0) {
					Log.e("lzf_radio", wei + "   " + hei);
					tabAddTitleHei += hei;
					tabLayout.getViewTreeObserver()
							.removeOnPreDrawListener(this);
				}
				return true;
			}
		});

		// Same pattern for topView, so the two heights are summed in whichever order their views
		// are measured.
		final ViewTreeObserver vto1 = topView.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int hei = topView.getMeasuredHeight();
				int wei = topView.getMeasuredWidth();
				if (hei != 0) {
					tabAddTitleHei += hei;
					Log.e("lzf_radio", wei + "   " + hei);
					topView.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("lzf_onLowMemory", "onLowMemory");
		// Asks the runtime for garbage collection after the framework's own low-memory handling.
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		// The back key is routed to comeBack and consumed, and every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			comeBack(this);
			isOk = true;
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}
}
