/*
 * Lists the teacher's courses in a ListView backed by CourseManagerAdapter and shows an
 * empty-state text when the server returns none. loadData posts the course_List request with the
 * stored token and swaps in a new adapter each time a response arrives. Two @Subscribe handlers
 * call loadData again when a course is deleted or the list changes, but only for the message
 * "update".
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.CourseInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.CourseManagerAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCourse;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课程管理
 */
public class CourseManagerActivity extends BaseActivity {

	private ListView list;

	private TextView txt_no_course;

	private CourseManagerAdapter adapter;

	private String token;
	private ImageView comeBack;
	private TextView header_tv;
	@Override
	protected int getLayoutId() {
		return R.layout.tea_course_manager;
	}

	@Override
	protected void initVariable() {

		// Falls back to "" when no token is stored, and the request is still sent with it.
		token = PreferenceUtils.getPrefString(
				CourseManagerActivity.this, "token", "");

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		list = (ListView) findViewById(R.id.list);

		txt_no_course = (TextView) findViewById(R.id.txt_no_course);
		comeBack = (ImageView) findViewById(R.id.back);
		header_tv = (TextView) findViewById(R.id.header_tv);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void setViewData() {
		header_tv.setText("课程管理");
		// The back button is wired here instead of in initListener; it finishes this activity
		// through the app's activity manager.
		comeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MyActivityManager.getAppManager().finishActivity(
						CourseManagerActivity.this);
			}
		});

	}

	@Override
	protected void loadData() {
		XHttpsClient
				.getInstance(CourseManagerActivity.this)
				.doPost(
						HttpAction.course_List(token),
						new MyRequestCallBack(CourseManagerActivity.this,
								RequestType.COURSE_LIST, true) {

							@Override
							public void OnDataSuccess(Object obj) {
								super.OnDataSuccess(obj);
								CourseInfoResult mResult = (CourseInfoResult) obj;

								// A new adapter is built on each load, so a reload discards the
								// old list's adapter state, including scroll position tied to it.
								if (mResult.getData() != null
										&& mResult.getData().size() > 0) {
									adapter = new CourseManagerAdapter(
											mResult.getData(),
											CourseManagerActivity.this);
									list.setAdapter(adapter);
									txt_no_course.setVisibility(View.GONE);
								} else {
									// The adapter gets null instead of an empty list when there
									// are no courses, while the empty-state text is made visible.
									adapter = new CourseManagerAdapter(null,
											CourseManagerActivity.this);
									list.setAdapter(adapter);
									txt_no_course.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void OnDataFail(String msg) {
								super.OnDataFail(msg);
							}
						});
	}

	/**
	 * 删除课程的通知，更新课程列表
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForDeleteCourse event) {
		// Any message other than "update" is ignored; the handler reloads the whole list rather
		// than removing the one course.
		if (event.getMsg().equals("update")) {
			loadData();
		}
	}

	/**
	 * 课程列表变化的通知，更新课程列表
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForUpdateCourseList event) {
		// Same reload as after a deletion, started by any change to the course list.
		if (event.getUpdate().equals("update")) {
			loadData();// 刷新数据
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
