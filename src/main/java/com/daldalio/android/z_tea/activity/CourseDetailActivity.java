/*
 * Shows one course's details, fetched from the server by the id passed in the launching intent,
 * and lets its owner edit it, delete it, stop or reopen its sale, share it, view its images and
 * open its address on a map. The startup hooks read the intent extras and token, bind the views,
 * commit an empty CycleViewPager fragment, then request the course. The request callback stores
 * the result in courseInfo and calls init, which fills the image pager and then the text, footer
 * buttons and pricing options. courseInfo, the three clickable flags and select are shared state
 * that each reload resets and rebuilds. Status changes update the local copy and post an EventBus
 * event chosen by fromWhere.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.BaiduMapActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyImageView;
import com.daldalio.android.view.cycleview.CycleViewPager;
import com.daldalio.android.view.cycleview.ViewFactory;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourse;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseList;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.ParseTimeUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles every clickable view registered in initListener, dispatching on the view id.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView header_tv, stopSell, update, delete, input_title, txt_address, kilor, price, course_type, leastsell,
			description, txt_stu_number, radio_tea_up, radio_stu_up, radio_xieshang, txt_course_counts, txt_sub_type, txt_time, share;
	private ImageView comeBack, tea_image, stu_image, xie_image, comment, support;
	private TextView comment_text, support_text;
	private LinearLayout stu, tea, xie, main_radio, linearLayout, foot;
	// 时间选择
	private TextView searchCourseTime, coursetime, choose_type;

	private RelativeLayout course_banke;
	/**
	 * Set only by setOneToOneCourse, from the lesson count.
	 */
	private int courseNum;
	/**
	 * Stays null until getCourseDetail succeeds; most methods below read it without a null check,
	 * so they must run only after init.
	 */
	private CourseInfo courseInfo = null;
	private long times = 0;
	/**
	 * Holds "" + courseInfo.getType(); "2" is laid out as a class course, and only "1" runs the
	 * three pricing-option steps in initData.
	 */
	private String type;
	/**
	 * Marks whether one pricing option has already taken the initial selection, so the first
	 * available one in the order stu, tea, xie wins. Example: no student price and a teacher price
	 * of "100" selects tea, and xie is then shown unselected.
	 */
	private boolean select = false;
	/**
	 * Image views handed to the pager, including the wrap-around copies added in initViewPager.
	 */
	private List<MyImageView> views = new ArrayList<MyImageView>();
	/**
	 * Read only in setViewData to pick the first label of the sale button.
	 */
	private String course_state = null;
	private CycleViewPager cycleViewPager;
	/**
	 * Image URLs in display order, sent to BigphotoActivity; empty when only the placeholder is
	 * shown.
	 */
	private ArrayList<String> ListUrl;

	/**
	 * True when the matching price is non-empty. They gate the option taps in onClick and pick the
	 * styling in setRadioData, and are reset to false before every fetch.
	 */
	private boolean clickable_stu, clickable_tea, clickable_xie;
	/**
	 * fromWhere picks which EventBus event a status change posts; shareUrl is passed to the share
	 * helper.
	 */
	private String courseid, token,shareUrl,fromWhere;

	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_course_detail;
	}

	@Override
	protected void initVariable() {
		times = System.currentTimeMillis();
		courseid = this.getIntent().getExtras().getString("courseid");
		course_state = this.getIntent().getStringExtra("courseState");
		fromWhere = this.getIntent().getStringExtra("fromWhere");
		// Uses the saved "token" preference, falling back to the in-memory user's token when none
		// is saved.
		token = PreferenceUtils.getPrefString(CourseDetailActivity.this, "token", MyApp.getInstance().getUserInfo().getToken());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		comeBack = (ImageView) findViewById(R.id.back);
		header_tv = (TextView) findViewById(R.id.header_tv);
		input_title = (TextView) findViewById(R.id.txt_coursetitle);
		txt_address = (TextView) findViewById(R.id.txt_address);

		kilor = (TextView) findViewById(R.id.kilor);
		price = (TextView) findViewById(R.id.price);
		course_type = (TextView) findViewById(R.id.course_type);
		txt_sub_type = (TextView) findViewById(R.id.txt_sub_type);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_course_counts = (TextView) findViewById(R.id.txt_course_counts);
		course_banke = (RelativeLayout) findViewById(R.id.coures_banke);
		leastsell = (TextView) findViewById(R.id.leastsell);
		description = (TextView) findViewById(R.id.description);
		txt_stu_number = (TextView) findViewById(R.id.txt_stu_number);
		main_radio = (LinearLayout) findViewById(R.id.main_radio);
		radio_tea_up = (TextView) findViewById(R.id.radio_tea_up);
		radio_stu_up = (TextView) findViewById(R.id.radio_stu_up);
		radio_xieshang = (TextView) findViewById(R.id.radio_xie_up);
		stu = (LinearLayout) findViewById(R.id.stu);
		tea = (LinearLayout) findViewById(R.id.tea);
		xie = (LinearLayout) findViewById(R.id.xie);
		stu_image = (ImageView) findViewById(R.id.stu_image);
		tea_image = (ImageView) findViewById(R.id.tea_image);
		xie_image = (ImageView) findViewById(R.id.xie_image);

		comment = (ImageView) findViewById(R.id.comment);
		comment_text = (TextView) findViewById(R.id.comment_text);
		support = (ImageView) findViewById(R.id.support);
		support_text = (TextView) findViewById(R.id.support_text);
		searchCourseTime = (TextView) findViewById(R.id.searchCourseTime);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		choose_type = (TextView) findViewById(R.id.choose_type);
		coursetime = (TextView) findViewById(R.id.coursetime);
		update = (TextView) findViewById(R.id.update);
		stopSell = (TextView) findViewById(R.id.stopSell);
		delete = (TextView) findViewById(R.id.delete);
		foot = (LinearLayout) findViewById(R.id.foot);
		share = (TextView) findViewById(R.id.share);

		// The pager fragment is placed before any data arrives; initViewPager later configures it
		// through the cycleViewPager field.
		initCycleFragment();

	}

	private FragmentTransaction mFragmentTransaction;

	private void initCycleFragment() {
		cycleViewPager = new CycleViewPager();
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace keeps a single pager fragment in layout_container.
		mFragmentTransaction.replace(R.id.layout_container, cycleViewPager);
		mFragmentTransaction.commit();
	}

	@Override
	protected void initListener() {
		linearLayout.setOnClickListener(this);
		searchCourseTime.setOnClickListener(this);
		comeBack.setOnClickListener(this);
		update.setOnClickListener(this);
		// 停售
		stopSell.setOnClickListener(this);
		delete.setOnClickListener(this);
		stu.setOnClickListener(this);
		tea.setOnClickListener(this);
		xie.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	/**
	 * Selects option 1, 2 or 3. setRadioData first restyles all three as unselected, then the
	 * chosen one is highlighted in orange and its price and address are shown; any other num only
	 * restyles.
	 */
	private void setRadioView(int num) {

		setRadioData();
		if (num == 1) {
			kilor.setVisibility(View.GONE);
			price.setText("" + courseInfo.getPriceStudentVisit());
			txt_address.setText(courseInfo.getAddressStudentV());
			radio_stu_up.setTextColor(Color.rgb(255, 143, 23));
			stu_image.setImageResource(R.drawable.stu_selected);
		}
		if (num == 2) {
			price.setText("" + courseInfo.getPriceTeacherVisit());
			txt_address.setText(courseInfo.getAddressTeacherV());
			// A null distance or one over 10 shows the whole-city text. Otherwise the number is
			// shown with the km suffix: "5" gives "5km内可上门教学", "15" gives the whole-city text.
			if (courseInfo.getAddressTeacherVKm() == null)
				kilor.setText("全市可上门教学");
			else if (Integer.parseInt(courseInfo.getAddressTeacherVKm()) > 10)
				kilor.setText("全市可上门教学");
			else
				kilor.setText(courseInfo.getAddressTeacherVKm() + "km内可上门教学");
			kilor.setVisibility(View.VISIBLE);

			radio_tea_up.setTextColor(Color.rgb(255, 143, 23));
			tea_image.setImageResource(R.drawable.teaher_selected);
		}
		if (num == 3) {
			kilor.setVisibility(View.GONE);
			price.setText("" + courseInfo.getPriceDiscuss());
			txt_address.setText("请与老师协商");
			radio_xieshang.setTextColor(Color.rgb(255, 143, 23));
			xie_image.setImageResource(R.drawable.xie_selected);
		}
	}

	/**
	 * Restyles each option as unselected grey when its flag is true, or pale grey with the
	 * unselectable icon when false. Visibility is not changed.
	 */
	private void setRadioData() {
		if (clickable_stu) {
			stu_image.setImageResource(R.drawable.stu_unselect);
			radio_stu_up.setTextColor(Color.rgb(100, 100, 100));
		} else {
			stu_image.setImageResource(R.drawable.stu_unselectable);
			radio_stu_up.setTextColor(Color.rgb(204, 210, 220));
		}

		if (clickable_tea) {
			tea_image.setImageResource(R.drawable.teacher_unselect);
			radio_tea_up.setTextColor(Color.rgb(100, 100, 100));
		} else {
			tea_image.setImageResource(R.drawable.teacher_unselectable);
			radio_tea_up.setTextColor(Color.rgb(204, 210, 220));
		}

		if (clickable_xie) {
			xie_image.setImageResource(R.drawable.xie_unselect);
			radio_xieshang.setTextColor(Color.rgb(100, 100, 100));
		} else {
			xie_image.setImageResource(R.drawable.xie_unselectable);
			radio_xieshang.setTextColor(Color.rgb(204, 210, 220));
		}
	}

	/**
	 * 删除弹窗
	 * 
	 * @param id
	 */
	private void showDelete(final int id) {

		// Deletes only when the dialog is confirmed; cancelling does nothing.
		Dialog_Comment.showDialog(this, "提示", "确认删除此课程？", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					deleteCourse(id);
				}

			}
		});
	}

	/**
	 * 删除课程
	 * 
	 * @param id
	 */
	private void deleteCourse(final int id) {
		// On success it closes this screen and then notifies the screen it came from. Failure goes
		// only through the base callback's handling.
		XHttpsClient.getInstance(CourseDetailActivity.this).doPost(HttpAction.remove("" + id, token), new MyRequestCallBack(CourseDetailActivity.this, RequestType.REMOVE) {

			@Override
			public void OnDataSuccess(Object result) {
				super.OnDataSuccess(result);
				MyActivityManager.getAppManager().finishActivity(CourseDetailActivity.this);
				// "teacherZone" posts MyEventBusForUpdateCourse and "courseList" posts
				// MyEventBusForUpdateCourseList; any other or null fromWhere posts nothing. The
				// same mapping is repeated after stop and open sale.
				if(fromWhere!=null&&fromWhere.equals("teacherZone"))
				EventBus.getDefault().post(new MyEventBusForUpdateCourse("update"));
				else if(fromWhere!=null&&fromWhere.equals("courseList"))
					EventBus.getDefault().post(new MyEventBusForUpdateCourseList("update"));

			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);

			}
		});
	}

	/**
	 * stop sale
	 */
	private void showStopSale() {
		// Stops the sale only when the dialog is confirmed.
		Dialog_Comment.showDialog(this, "提示", "确认停售此课程？", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					stopSale(courseInfo.getId());
				}

			}
		});
	}

	/**
	 * @param id
	 */
	private void stopSale(final int id) {
		// On success the local copy is updated without a refetch. The status becomes "已停售", which
		// onClick's contains("停售") check reads, so the next tap on the button offers to open the
		// sale. The delete button is shown.
		XHttpsClient.getInstance(CourseDetailActivity.this).doPost(HttpAction.endSale("" + id, token), new MyRequestCallBack(CourseDetailActivity.this, RequestType.END_SALE) {

			@Override
			public void OnDataSuccess(Object result) {
				super.OnDataSuccess(result);
				courseInfo.setStatusText("已停售");
				stopSell.setText("开售");
				delete.setVisibility(View.VISIBLE);
				if(fromWhere!=null&&fromWhere.equals("teacherZone"))
				EventBus.getDefault().post(new MyEventBusForUpdateCourse("update"));
				else if(fromWhere!=null&&fromWhere.equals("courseList"))
					EventBus.getDefault().post(new MyEventBusForUpdateCourseList("update"));
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);

			}
		});
	}

	/**
	 * open sale
	 */
	private void showOpenSale() {
		Dialog_Comment.showDialog(this, "提示", "确认开售此课程？", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					// Opens the sale only for a loaded course with a non-zero id.
					if (courseInfo != null && courseInfo.getId() != 0)
						openSale("" + courseInfo.getId());
				}

			}
		});
	}

	@Override
	protected void setViewData() {
		header_tv.setText("课程详情");
		// The label comes from the intent's courseState before the detail loads; any state
		// containing "停售" gives the open label. initData does not reset this text, so it changes
		// only after a stop or open succeeds.
		if (course_state != null && course_state.contains("停售")) {
			stopSell.setText("开售");
		} else {
			stopSell.setText("停售");
		}
	}

	@Override
	protected void loadData() {
		// Clears the option state so delStu, delTea and delXie start fresh for this fetch.
		clickable_stu = false;
		clickable_tea = false;
		clickable_xie = false;
		select = false;
		// Uses the share URL cached in MyApp when non-empty. Otherwise GetConfig.getConfig is
		// called and shareUrl is not assigned on this path.
		if(MyApp.getInstance().getShareCourse()!=null&&!MyApp.getInstance().getShareCourse().equals("")){
			shareUrl= MyApp.getInstance().getShareCourse();
		}else{
			GetConfig.getConfig(CourseDetailActivity.this);
		}
		getCourseDetail(courseid, token);

	}

	private void init() {
		// type must be set before initData, which hands it to setupData; the pager is configured
		// before the text views.
		type = "" + courseInfo.getType();
		initViewPager();
		initData();
	}

	private void setupData(String type) {
		input_title.setText(courseInfo.getTitle());
		if (type.equals("2"))
			setClassCourse();
		else
			setOneToOneCourse();
		// Refund type 2 shows the no-support icon; any other value shows the support icon.
		if (courseInfo.getRefundType() == 2)
			support.setImageResource(R.drawable.no_support);
		else
			support.setImageResource(R.drawable.support_icon);
		support_text.setText(courseInfo.getRefundName());
		if (!courseInfo.isHasComment()) {
			comment.setImageResource(R.drawable.no_support);
			comment_text.setText("不支持课后点评");
		} else {
			comment.setImageResource(R.drawable.support_icon);
			comment_text.setText("支持课后点评");
		}

		if (courseInfo != null && courseInfo.getSubject() != null)
			txt_sub_type.setText(courseInfo.getSubject().getName());
		// A zero duration falls back to the "60分/课时" text.
		if (courseInfo.getLessonDuration() != 0)
			txt_time.setText(courseInfo.getLessonDuration() + "分/课时");
		else
			txt_time.setText("60分/课时");
		// The full-width spaces indent the first line of the description.
		description.setText("　　" + courseInfo.getDescription() + "\n");
	}

	private void setClassCourse() {
		price.setText("" + courseInfo.getPrice());
		choose_type.setVisibility(View.GONE);
		main_radio.setVisibility(View.GONE);
		// First line: weekday of the open date and the daily time range. Second line: the open
		// date and the date GennerUtils.getdate returns for an offset of lessonCount - 1, so 10
		// lessons gives an offset of 9.
		searchCourseTime.setText(ParseTimeUtils.parseWeek(courseInfo.getClassOpenDate()) + " " + courseInfo.getClassStartTime() + "~" + courseInfo.getClassEndTime() + "\n"
				+ courseInfo.getClassOpenDate() + "~" + GennerUtils.getdate(courseInfo.getClassOpenDate(), courseInfo.getLessonCount() - 1));
		// Max 20 and 15 orders shows 5 places left; equal counts show 0 left. Only more orders
		// than the max switches to the order count with the full text.
		if (courseInfo.getClassStudentsMax() - courseInfo.getOrderCount() >= 0)
			txt_stu_number.setText("班级人数" + courseInfo.getClassStudentsMax() + "人  剩余名额" + (courseInfo.getClassStudentsMax() - courseInfo.getOrderCount()) + "人");
		else
			txt_stu_number.setText("班级人数" + courseInfo.getOrderCount() + "人  已满员");
		course_type.setText("班课");
		txt_address.setText(courseInfo.getAddress());
		txt_course_counts.setText(courseInfo.getLessonCount() + "课时");
	}

	/**
	 * One-to-one courses hide the schedule and the class-size row, and show the lesson count as a
	 * minimum.
	 */
	private void setOneToOneCourse() {
		coursetime.setVisibility(View.GONE);
		searchCourseTime.setVisibility(View.GONE);
		courseNum = courseInfo.getLessonCount();
		course_type.setText("一对一课程");
		txt_address.setText(courseInfo.getAddressStudentV());
		main_radio.setSelected(false);
		txt_course_counts.setText(courseInfo.getLessonCount() + "课时起");
		course_banke.setVisibility(View.GONE);
	}

	private void delStu() {
		// A null or empty price hides the row and marks it unselectable. Otherwise the row is
		// shown and, if nothing is selected yet, it becomes the selected option.
		if (courseInfo.getPriceStudentVisit() == null || courseInfo.getPriceStudentVisit().equals("")) {
			stu.setVisibility(View.GONE);
			clickable_stu = false;
			radio_stu_up.setTextColor(Color.rgb(204, 210, 220));
			stu_image.setImageResource(R.drawable.stu_unselectable);
		} else {
			clickable_stu = true;
			stu.setVisibility(View.VISIBLE);
			if (!select) {
				select = true;
				kilor.setVisibility(View.GONE);
				price.setText("" + courseInfo.getPriceStudentVisit());
				txt_address.setText(courseInfo.getAddressStudentV());
				radio_stu_up.setTextColor(Color.rgb(255, 143, 23));
				stu_image.setImageResource(R.drawable.stu_selected);
			}
		}
	}

	private void delTea() {
		// Same rule as delStu. When an earlier option already holds the selection, this row is
		// styled unselected.
		if (courseInfo.getPriceTeacherVisit() == null || courseInfo.getPriceTeacherVisit().equals("")) {
			tea.setVisibility(View.GONE);
			clickable_tea = false;
			radio_tea_up.setTextColor(Color.rgb(204, 210, 220));
			tea_image.setImageResource(R.drawable.teacher_unselectable);
		} else {
			tea.setVisibility(View.VISIBLE);
			clickable_tea = true;
			if (!select) {
				select = true;
				price.setText("" + courseInfo.getPriceTeacherVisit());
				txt_address.setText(courseInfo.getAddressTeacherV());
				// Same distance rule as setRadioView: null or over 10 shows the whole-city text.
				if (courseInfo.getAddressTeacherVKm() == null)
					kilor.setText("全市可上门教学");
				else if (Integer.parseInt(courseInfo.getAddressTeacherVKm()) > 10)
					kilor.setText("全市可上门教学");
				else
					kilor.setText(courseInfo.getAddressTeacherVKm() + "km内可上门教学");
				kilor.setVisibility(View.VISIBLE);
				radio_tea_up.setTextColor(Color.rgb(255, 143, 23));
				tea_image.setImageResource(R.drawable.teaher_selected);
			} else {
				radio_tea_up.setTextColor(Color.rgb(100, 100, 100));
				tea_image.setImageResource(R.drawable.teacher_unselect);
			}
		}
	}

	private void delXie() {
		// Same rule again. The selected variant hides the distance and shows the fixed address
		// prompt instead of an address.
		if (courseInfo.getPriceDiscuss() == null || courseInfo.getPriceDiscuss().equals("")) {
			xie.setVisibility(View.GONE);
			clickable_xie = false;
			radio_xieshang.setTextColor(Color.rgb(204, 210, 220));
			xie_image.setImageResource(R.drawable.xie_unselectable);
		} else {
			clickable_xie = true;
			xie.setVisibility(View.VISIBLE);
			if (!select) {
				select = true;
				kilor.setVisibility(View.GONE);
				price.setText("" + courseInfo.getPriceDiscuss());
				txt_address.setText("请与老师协商");
				radio_xieshang.setTextColor(Color.rgb(255, 143, 23));
				xie_image.setImageResource(R.drawable.xie_selected);
			} else {
				radio_xieshang.setTextColor(Color.rgb(100, 100, 100));
				xie_image.setImageResource(R.drawable.xie_unselect);
			}
		}
	}

	/**
	 * hideFoodView and showFoodView toggle the three footer buttons together.
	 */
	private void hideFoodView() {
		update.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		stopSell.setVisibility(View.GONE);
	}

	private void showFoodView() {
		update.setVisibility(View.VISIBLE);
		delete.setVisibility(View.VISIBLE);
		stopSell.setVisibility(View.VISIBLE);
	}

	/**
	 * Footer by status text. "出售中" with orders shows only the sale button, without orders all
	 * three. "已停售" with orders shows delete and sale, without orders all three. "已过期" shows only
	 * delete. "已满员" shows only the sale button. Any other status leaves the footer's visibility
	 * unchanged.
	 */
	private void initData() {
		if (courseInfo.getStatusText().equals("出售中")) {
			foot.setVisibility(View.VISIBLE);
			if (courseInfo.getOrderCount() > 0) {
				hideFoodView();
				stopSell.setVisibility(View.VISIBLE);
			} else
				showFoodView();
		} else if (courseInfo.getStatusText().equals("已停售")) {
			foot.setVisibility(View.VISIBLE);
			if (courseInfo.getOrderCount() > 0) {
				showFoodView();
				update.setVisibility(View.GONE);
			} else
				showFoodView();
		} else if (courseInfo.getStatusText().equals("已过期")) {
			foot.setVisibility(View.VISIBLE);
			update.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			stopSell.setVisibility(View.GONE);
		} else if (courseInfo.getStatusText().equals("已满员")) {
			foot.setVisibility(View.VISIBLE);
			stopSell.setVisibility(View.VISIBLE);
			update.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}

		setupData(type);

		// The call order stu, tea, xie fixes which option is selected by default.
		if (type.equals("1")) {
			delStu();
			delTea();
			delXie();

		}
		// Class courses have no distance to show.
		if (type.equals("2"))
			kilor.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			showDelete(courseInfo.getId());
			break;
			//返回
		case R.id.back:
			MyActivityManager.getAppManager().finishActivity(CourseDetailActivity.this);
			break;
			//分享
		case R.id.share:
			ViewUtils.shareCourseDetail(CourseDetailActivity.this,courseInfo,shareUrl,"course");
			break;
			//学生上门
		case R.id.stu:
			// Taps on an unavailable option are ignored.
			if (clickable_stu)
				setRadioView(1);
			break;
			//老师上门
		case R.id.tea:
			if (clickable_tea)
				setRadioView(2);
			break;
			//协商
		case R.id.xie:
			if (clickable_xie)
				setRadioView(3);
			break;
			//老师上课的地址
		case R.id.linearLayout:
			// The map opens only when an address is shown and it is not the fixed prompt used by
			// the third option.
			if (txt_address.getText() != null && !txt_address.getText().equals("") && !txt_address.getText().equals("请与老师协商")) {
				Intent intent = new Intent(CourseDetailActivity.this, BaiduMapActivity.class);
				// The shown address goes in as "end"; the city is added only when the course has
				// one.
				intent.putExtra("end", txt_address.getText());
				if (courseInfo.getCityName() != null)
					intent.putExtra("cityName", courseInfo.getCityName());
				startActivity(intent);
			}
			break;
			//修改课程
		case R.id.update:
			Intent intent;
			// Type "2" opens the class-course editor and anything else opens the one-to-one
			// editor. Request code 1 is matched in onActivityResult.
			if (("" + courseInfo.getType()).equals("2"))
				intent = new Intent(CourseDetailActivity.this, UpdateClassCourseActivity.class);
			else
				intent = new Intent(CourseDetailActivity.this, UpdateOneCourseActivity.class);
			intent.putExtra("fromWhere",fromWhere);
			intent.putExtra("courseInfo", courseInfo);
			startActivityForResult(intent, 1);
			break;
			//停售开售
		case R.id.stopSell:
			// contains("停售") covers "已停售", which stopSale sets, so the tap offers to reopen; any
			// other status offers to stop.
			if (courseInfo.getStatusText().contains("停售"))
				showOpenSale();
			else
				showStopSale();
			break;
		default:
			break;
		}
	}

	/**
	 * 图片循环 Vpager
	 */
	private void initViewPager() {
		// Saves the timeline in MyApp. A null or empty timeline leaves the pager untouched, and
		// any exception below is swallowed with the pager left as it was.
		MyApp.getInstance().setTimeLineInfo(courseInfo.getTimeline());
		if (MyApp.getInstance().getTimeLineInfo() != null && !MyApp.getInstance().getTimeLineInfo().equals("")) {
			try {
				List<MediaInfo> infos = courseInfo.getTimeline().getMedias();

				List<MediaInfo> infostemp = new ArrayList<MediaInfo>();
				// Keeps only medias whose type is "1".
				if (infos.size() > 0)
					for (int i = 0; i < infos.size(); i++)
						if (infos.get(i).getMediaType() != null && infos.get(i).getMediaType().equals("1"))
							infostemp.add(infos.get(i));

				infos = new ArrayList<MediaInfo>();
				// At most the first five are shown: seven images become five.
				if (infostemp.size() > 5)
					for (int i = 0; i < 5; i++)
						infos.add(infostemp.get(i));
				else
					infos = infostemp;

				ListUrl = new ArrayList<String>();
				if (infos.size() <= 0)
					setDefaultPic();
				else {
					List<BannerInfo> infos_banner = new ArrayList<BannerInfo>();
					for (int i = 0; i < infos.size(); i++) {
						ListUrl.add(infos.get(i).getMediaUrl());
						BannerInfo bannerInfo = new BannerInfo();
						bannerInfo.setImg(infos.get(i).getMediaUrl());
						infos_banner.add(bannerInfo);
					}
					views.clear();
					// views gets the last image, then every image, then the first. Images A, B, C
					// give C, A, B, C, A, so the pager can wrap both ways.
					views.add(ViewFactory.getImageView(CourseDetailActivity.this, infos.get(infos.size() - 1).getMediaUrl()));
					for (int i = 0; i < infos.size(); i++) {
						views.add(ViewFactory.getImageView(CourseDetailActivity.this, infos.get(i).getMediaUrl()));
					}
					views.add(ViewFactory.getImageView(CourseDetailActivity.this, infos.get(0).getMediaUrl()));
					// 是否循环
					cycleViewPager.setCycle(true);
					// 设置图片
					cycleViewPager.setData(views, infos_banner, mAdCycleViewListener);
					cycleViewPager.setWheel(false);
					cycleViewPager.setTime(3000);
					cycleViewPager.setIndicatorCenter();
				}
			} catch (Exception e) {
				;
			}
		}
	}

	/**
	 * A single placeholder view with cycling off and no click listener. ListUrl stays empty, so no
	 * viewer is opened.
	 */
	private void setDefaultPic() {
		List<BannerInfo> infos_banner = new ArrayList<BannerInfo>();
		Log.e("lzf_photo", "图片为空");
		views.clear();
		BannerInfo bannerInfo = new BannerInfo();
		bannerInfo.setImg(null);
		infos_banner.add(bannerInfo);
		views.add(ViewFactory.getImageViewNull(CourseDetailActivity.this));
		cycleViewPager.setCycle(false);
		cycleViewPager.setData(views, infos_banner, null);
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerInfo info, int position, View imageView) {

			try {
				if (ListUrl != null && ListUrl.size() > 0) {
					Intent intent = new Intent(CourseDetailActivity.this, BigphotoActivity.class);
					// Subtracts one, in line with views holding one leading copy before the real
					// images.
					intent.putExtra("position", (position - 1));
					intent.putStringArrayListExtra("listpic", ListUrl);
					startActivity(intent);
				}
			} catch (Exception e) {
				;
			}
		}
	};

	/**
	 * 获取课程详情
	 * 
	 * @param courseid
	 * @param token
	 */
	private void getCourseDetail(String courseid, String token) {
		// On success it casts the result to CourseDetailResult, stores the course in MyApp as the
		// buy-course info and calls init to build the screen. On failure only the base handling
		// runs, so the screen stays unfilled.
		XHttpsClient.getInstance(CourseDetailActivity.this).doPost(HttpAction.courseDetail(courseid, token), new MyRequestCallBack(CourseDetailActivity.this, RequestType.COURSE_DETAIL, true) {
			@Override
			public void OnDataSuccess(Object result) {
				super.OnDataSuccess(result);
				CourseDetailResult mResult = (CourseDetailResult) result;
				courseInfo = mResult.getData();
				MyApp.getInstance().setBuyCourseInfo(courseInfo);
				init();
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
			}
		});
	}

	/**
	 * open sale
	 * 
	 * @param id
	 */
	private void openSale(String id) {
		XHttpsClient.getInstance(CourseDetailActivity.this).doPost(HttpAction.openSale(id, token), new MyRequestCallBack(CourseDetailActivity.this, RequestType.OPEN_SALE) {

			@Override
			public void OnDataSuccess(Object result) {
				super.OnDataSuccess(result);
				// Mirrors stopSale: the status goes back to "出售中" and delete is shown only without
				// orders, matching initData's rule for courses on sale.
				courseInfo.setStatusText("出售中");
				stopSell.setText("停售");
				if (courseInfo.getOrderCount() > 0) {
					delete.setVisibility(View.GONE);
				} else
					delete.setVisibility(View.VISIBLE);
				if(fromWhere!=null&&fromWhere.equals("teacherZone"))
				EventBus.getDefault().post(new MyEventBusForUpdateCourse("update"));
				else if(fromWhere!=null&&fromWhere.equals("courseList"))
					EventBus.getDefault().post(new MyEventBusForUpdateCourseList("update"));

			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the editor, with request code 1, triggers a refetch. The
		// flags are reset as in loadData so the selection is rebuilt from the new data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				clickable_stu = false;
				clickable_tea = false;
				clickable_xie = false;
				select = false;
				getCourseDetail(courseid, token);
				break;
			}
		}
	}

}
