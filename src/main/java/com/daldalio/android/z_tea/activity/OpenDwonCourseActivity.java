/*
 * Hosts a two-page course-opening screen: a ViewPager holds a one-to-one fragment at index 0 and a
 * class fragment at index 1, and two tab rows switch between those pages and restyle when the page
 * changes. The BaseActivity hooks overridden here depend on each other, since initListener and
 * setViewData dereference the views that initViews looks up. The back image asks for confirmation,
 * then hides the keyboard and finishes the activity through MyActivityManager.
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
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.fragment.course.DownLine_ClassFragment;
import com.daldalio.android.z_tea.fragment.course.DownLine_OneToOneFragment;

import java.util.ArrayList;
import java.util.List;

//开课

public class OpenDwonCourseActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout linear_tabs,linear_one,linear_class;
	private ImageView ima_title_back, ima_one, ima_class;
	private TextView txt_one, txt_class;
	private DownLine_OneToOneFragment onefragment;
	private DownLine_ClassFragment classfragment;
	private CourseInfo courseInfo;
	private ViewPager pager;
	private String fromWhere;
	private String type;

	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_open_course;
	}

	@Override
	protected void initVariable() {
		// Both extras come from the launching Intent under the keys "courseInfo" (a Parcelable)
		// and "type"; each stays null if the caller did not supply it.
		courseInfo = this.getIntent().getParcelableExtra("courseInfo");
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		linear_tabs = (LinearLayout) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_class = (TextView) findViewById(R.id.txt_class);
		ima_class = (ImageView) findViewById(R.id.ima_class);
		ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_one = (ImageView) findViewById(R.id.ima_one);
		linear_one = (LinearLayout) findViewById(R.id.linear_one);
		linear_class = (LinearLayout) findViewById(R.id.linear_class);
	}

	@Override
	protected void initListener() {
		linear_one.setOnClickListener(this);
		linear_class.setOnClickListener(this);
		ima_title_back.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		// The list order fixes the page indexes: the one-to-one fragment is page 0 and the class
		// fragment is page 1, which the tab clicks in onClick rely on.
		List<Fragment> fragmentsList = new ArrayList<Fragment>();
		onefragment = new DownLine_OneToOneFragment();
		classfragment = new DownLine_ClassFragment();
		fragmentsList.add(onefragment);
		fragmentsList.add(classfragment);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		// The listener is registered after setCurrentItem(0), so it does not run for the starting
		// page; the initial tab colors and swipe-back state are not set by this code.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int selectItem) {

				// Both tabs are reset first so that only the selected one keeps the sendhuang
				// color; for example, moving from page 0 to page 1 grays txt_one before txt_class
				// is colored.
				setTabs();
				if (selectItem == 0) {
					// Swipe-back is enabled only on page 0; on page 1 it is turned off so a
					// horizontal swipe goes to the pager and returns to page 0 instead of leaving
					// the screen.
					SwipeBackHelper.getCurrentPage(OpenDwonCourseActivity.this).setSwipeBackEnable(true);
					txt_one.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_one.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}
				if (selectItem == 1) {
					SwipeBackHelper.getCurrentPage(OpenDwonCourseActivity.this).setSwipeBackEnable(false);
					txt_class.setTextColor(getResources().getColor(R.color.sendhuang));
					ima_class.setBackgroundColor(getResources().getColor(R.color.sendhuang));
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Puts both tabs into the unselected look, with gray text and the none_color indicator image;
	 * the caller then recolors the chosen tab.
	 */
	private void setTabs() {
		txt_class.setTextColor(getResources().getColor(R.color.gray));
		txt_one.setTextColor(getResources().getColor(R.color.gray));
		ima_one.setBackgroundColor(getResources().getColor(R.color.none_color));
		ima_class.setBackgroundColor(getResources().getColor(R.color.none_color));
	}

	@Override
	protected void loadData() {
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			// The message warns that edits will be lost, so only the positive button closes the
			// screen; the negative listener does nothing and the dialog simply dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("友情提示");
	        builder.setMessage("退出将丢失编辑内容，确定要放弃此次编辑吗？");
	        builder.setPositiveButton("是",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,
	                                        int which) {
	                    	// The keyboard is hidden before finishing, while this window's token
	                    	// is still valid.
	                    	hideSoft();
	                    	MyActivityManager.getAppManager().finishActivity(OpenDwonCourseActivity.this);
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
		// Each tab row maps directly to a page index; selecting the page that is already current
		// does not fire onPageSelected again.
		case R.id.linear_one:
			pager.setCurrentItem(0);
			break;
		case R.id.linear_class:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard using the decor view's window token; the isActive check skips the
	 * call when no input method is active, and flag 0 requests no special hide behavior.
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
