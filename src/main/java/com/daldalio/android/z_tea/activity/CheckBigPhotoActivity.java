/*
 * Shows local image files full-size in a swipeable pager, opening at the index passed in the
 * intent, and lets the user remove the picture being viewed. On removal it first posts an event
 * with the removed path and "decres" to the screen named by fromWhere, then drops the path from
 * listPath. If that empties the list, the screen closes; otherwise setViewpage builds a new
 * adapter from scratch. mPosition, written by the page listener, is the only link between what the
 * user sees and which path the delete button removes.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForChoicePhotos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForPhotoCreat;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckBigPhotoActivity extends BaseActivity {

	private ImageView back;
	private TextView txt_delete;
	private String fromWhere;
	/**
	 * Replaced in initVariable by the intent's list; page i always shows listPath.get(i), so
	 * removing an entry must be followed by rebuilding the pager.
	 */
	List<String> listPath = new ArrayList<String>();
	private int num; // 从集合中得到当前要放大图片的position
	private ViewPager viewpage; // 滑动的容器
	/**
	 * Set from onPageScrolled, which reports the left-most visible page, so while settling it
	 * tracks the page being shown.
	 */
	private int mPosition = 0; // 当前图片所在的位置
	/**
	 * Once set to true nothing here resets it, so every later rebuild also jumps to removeView.
	 */
	private boolean removeNext = false;
	private int removeView = 0;// 要显示哪个  view
	@Override
	protected int getLayoutId() {
		return R.layout.activity_checkbigphoto;
	}

	@Override
	protected void initVariable() {

		String userId = PreferenceUtils.getPrefString(
				CheckBigPhotoActivity.this, "token", "");

		// Defaults to page 0 when the caller passes no index.
		num = getIntent().getIntExtra("num", 0);
		listPath = getIntent().getStringArrayListExtra("listPath");
		fromWhere = getIntent().getStringExtra("fromWhere");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		back = (ImageView) findViewById(R.id.back);
		TextView textView = (TextView) findViewById(R.id.header_tv);
		txt_delete = (TextView) findViewById(R.id.txt_delete);
		txt_delete.setText("清除");
		viewpage = (ViewPager) findViewById(R.id.viewpa);

	}

	@Override
	protected void initListener() {
		//返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comeBack(CheckBigPhotoActivity.this);
			}

		});
		//清除图片
		txt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is posted before the removal because it reads the path at mPosition,
				// which the remove call would shift.
				if (fromWhere != null && fromWhere.equals("upLoadActive")) {
					EventBus.getDefault().post(
							new MyEventBusForChoicePhotos(listPath
									.get(mPosition), "decres"));

				} else if (fromWhere != null && fromWhere.equals("photoCreat")) {
					EventBus.getDefault().post(
							new MyEventBusForPhotoCreat(listPath
									.get(mPosition), "decres"));
				}
				// Example: three pictures, mPosition 1; after removal size is 2, 1 < 2, so the
				// pager reopens on index 1, the picture that was third. Index 0 or the former last
				// index takes the else branch and rebuilds without choosing a page.
				listPath.remove(mPosition);
				if (listPath.size() == 0) {
					comeBack(CheckBigPhotoActivity.this);
				} else if (mPosition > 0 && mPosition< listPath.size()) {
					removeNext = true;
					removeView = mPosition;
					setViewpage();
				} else {
					setViewpage();
				}
			}
		});
	}

	@Override
	protected void setViewData() {
		setViewpage();
		viewpage.setCurrentItem(num);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 容器设置适配器
	 */
	private void setViewpage() {
		final ArrayList<View> viewContainter = new ArrayList<View>();
		for (int i = 0; i < listPath.size(); i++) {

			View view = LayoutInflater.from(CheckBigPhotoActivity.this)
					.inflate(R.layout.tea_checkphoto, null);
			ImageView ima = (ImageView) view.findViewById(R.id.ima_pic);
			ImageLoader.getInstance().displayImage("file://" + listPath.get(i),
					ima);
			viewContainter.add(view);

		}
		viewpage.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(viewContainter.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));
				return viewContainter.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE tells the pager that no existing page keeps its position, so it
				// never reuses a page view across a data change.
				return PagerAdapter.POSITION_NONE;
			}

		});
		// 设置监听
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				Log.d("------selected:" + pos, "==================" + pos);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mPosition = arg0;
			}
					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
		});
		// Runs after the new adapter is set, because the pager can only move to an index the new
		// adapter has.
		if (removeNext) {
			viewpage.setCurrentItem(removeView);
		}
	}
}
