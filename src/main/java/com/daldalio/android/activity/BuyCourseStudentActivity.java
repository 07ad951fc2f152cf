/*
 * Runs the order-confirmation screen for buying a course, for either a class course or a
 * one-to-one course with up to three price options, each tied to an address rule. onCreate reads
 * the shared course from MyApp, binds views, attaches listeners, then fills the labels and
 * preselects an option. Clicks and activity results then change the lesson count, price option,
 * schedule and attendee, all held in fields. The commit click checks these fields and calls
 * createOrder. A "419" reply opens a confirm dialog that sends the order again with the confirm
 * argument set to "1".
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.NoContinueTimeResult;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.ResponseResult;
import com.daldalio.android.eventbus.MyEventBusForBuyCourseNameAndMobile;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 购买课程验证页
 */
public class BuyCourseStudentActivity extends HeaderActivity implements
		OnClickListener {
	private TextView studentName; // 上课学生的名字
	private TextView courseName;// 课程名字
	private TextView courseType; // 上课方式
	private TextView price;// 价格
	private LinearLayout course_types_one; // 一对一的view
	private RelativeLayout course_types_class;
	private RelativeLayout course_num;
	private TextView count_one;// 数量（一对一课）
	private TextView count_banke;// 数量(班课)
	private EditText courseAddress; // 上课地址
	private TextView courseTime_select; // 未选择时间时 -- 课程时间
	private TextView courseTime_week; // 一对一时间 -- 周次
	private TextView courseTime_date;// 一对一时间 --日期
	private TextView countPrice;// 合计
	private TextView commit;// 提交订单
	private RelativeLayout brl;
	private TextView tppp;
	private RelativeLayout addstudent, addstudytime;
	private TextView stuPrice, teaPrice, xiePrice;
	private TextView stu, tea, xie;

	private ImageView addCourse;
	private ImageView subCoourse;
	private LinearLayout stu_type, linear_stu_type;
	private LinearLayout tea_type, linear_tea_type;
	private LinearLayout xie_type, linear_xie_type;
	/**
	 * True until initSetText preselects the first available one-to-one option; each later option
	 * checks it so that only one becomes the default.
	 */
	private boolean flag = true;
	/**
	 * Each stays true while its option is available. onClick reads them so it only recolors
	 * options that are still shown.
	 */
	private boolean stuflag = true, teaflag = true, xieflag = true;
	private CourseInfo info;
	/**
	 * Lesson count shown and sent with the order; it starts at the intent value and never drops
	 * below mincoursenum.
	 */
	private int courseNum;// 课时数量
	private String stuMobile;
	private String selectDate;
	private String selectStr;
	private String classopendate;
	private LinearLayout course_time_banke;
	/**
	 * Code of the chosen option sent with the order: 1 pairs with getPriceTeacherVisit, 2 with
	 * getPriceStudentVisit and 3 with getPriceDiscuss, as mapped in createOrder.
	 */
	private int selectType;
	private String courseIntentType;
	/**
	 * Per-lesson price of the current option; every total shown is courseNum times this value, cut
	 * by getPrice.
	 */
	private double nowPrice;
	private View layout;
	private String order = null;
	/**
	 * Floor for the subtract button, copied from the first courseNum read from the intent.
	 */
	private int mincoursenum;
	/**
	 * Order matters: initIntentData sets info and courseIntentType, which initSetText reads, and
	 * initView must find the views before initListen and initSetText use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout  = getLayoutInflater().inflate(R.layout.activity_buy_course_student, null);
		parentView.addView(layout);
		
		order = getIntent().getStringExtra("order");
		initIntentData();
		initView();
		initListen();
		initSetText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/***
	 * 设置文本显示
	 */
	private void initSetText() {

		// The mobile from the logged-in user is the default for the order; the attendee page or
		// the event bus can replace it later.
		if (MyApp.getInstance().getUserInfo() != null
				&& MyApp.getInstance().getUserInfo().getMobile() != null) {
			stuMobile = MyApp.getInstance().getUserInfo().getMobile();
		}

		if (info != null && info.getTitle() != null) {
			courseName.setText(info.getTitle());
		}
		// Type "2" is a class course, with a fixed address, price and schedule taken from info.
		// Any other type is one-to-one, where the student picks an option and a schedule.
		if (courseIntentType.equals("2")) {
			// 当为班课的时候，地址栏设置为false，eidittext不允许输入
			courseAddress.setInputType(InputType.TYPE_NULL);
			brl.setVisibility(View.GONE);
			tppp.setVisibility(View.GONE);
			course_num.setVisibility(View.VISIBLE);
			courseType.setText("班课");
			course_types_class.setVisibility(View.VISIBLE);
			course_types_one.setVisibility(View.GONE);
			if (info.getPrice() != null) {
				price.setText(info.getPrice() + "");
				countPrice.setText("合计："
						+ getPrice((info.getPrice() * courseNum) + "") + "元");
				nowPrice = info.getPrice();
			}
			courseAddress.setText(info.getAddress());
			courseTime_select.setVisibility(View.GONE);
			course_time_banke.setVisibility(View.VISIBLE);
			count_banke.setText(courseNum + "课时");
			classopendate = info.getClassOpenDate();
			if (classopendate != null && info.getClassStartTime() != null
					&& info.getClassEndTime() != null) {
				courseTime_week.setText(parseDate(classopendate) + " "
						+ info.getClassStartTime() + "~"
						+ info.getClassEndTime());
				// The end label comes from GennerUtils.getdate with the open date and an offset of
				// lesson count minus one. The add and subtract clicks later rebuild it with
				// courseNum - 1.
				courseTime_date
						.setText(classopendate
								+ "~"
								+ GennerUtils.getdate(classopendate,
										(info.getLessonCount() - 1)));
			}

		} else {
			brl.setVisibility(View.VISIBLE);
			tppp.setVisibility(View.VISIBLE);
			course_num.setVisibility(View.GONE);
			courseTime_select.setVisibility(View.VISIBLE);
			course_time_banke.setVisibility(View.GONE);
			count_one.setText(courseNum + "课时");
			courseType.setText("一对一");
			course_types_class.setVisibility(View.GONE);
			course_types_one.setVisibility(View.VISIBLE);

			// The options are checked in this order: student visit, teacher visit, discussed
			// place. The first one available becomes the default. An option that is unavailable,
			// or whose check throws, is greyed out and its flag is cleared.
			try {
				if ((!TextUtils.isEmpty(info.getAddressStudentV()))
						&& (!info.getPriceStudentVisit().toString().equals(""))) {
					selectType = 2;
					stuPrice.setText(info.getPriceStudentVisit() + "元/课时");
					nowPrice = info.getPriceStudentVisit();
					stuPrice.setTextColor(Color.WHITE);
					stu.setTextColor(Color.WHITE);
					stu_type
							.setBackgroundResource(R.drawable.shape_course_type_select);
					courseAddress.setText(info.getAddressStudentV());
					// The student-visit option uses the fixed address from info, so typing is
					// turned off.
					courseAddress.setInputType(InputType.TYPE_NULL);
					flag = false;
				} else {
					linear_stu_type.setVisibility(View.GONE);
					stu.setTextColor(Color.rgb(204, 210, 220));
					stuflag = false;
				}
			} catch (Exception e) {
				stu.setTextColor(Color.rgb(204, 210, 220));
				stuflag = false;
			}
			try {
				if ((!TextUtils.isEmpty(info.getAddressTeacherV()))
						&& (!TextUtils.isEmpty(info.getPriceTeacherVisit() + ""))
						&& (info.getPriceTeacherVisit() != 0)) {
					teaPrice.setText(info.getPriceTeacherVisit() + "元/课时");
					if (flag) {
						selectType = 1;
						nowPrice = info.getPriceTeacherVisit();
						teaPrice.setTextColor(Color.WHITE);
						tea.setTextColor(Color.WHITE);
						// For the teacher-visit option the address can be edited. It is prefilled
						// with the student's saved address when there is one.
						courseAddress.setInputType(InputType.TYPE_CLASS_TEXT);

						courseAddress
								.setOnEditorActionListener(new TextView.OnEditorActionListener() {
									@Override
									public boolean onEditorAction(TextView v,
											int actionId, KeyEvent event) {
										boolean handled = false;
										// The keyboard's search action only hides the soft
										// keyboard; the listener returns true so the editor does
										// no more.
										if (actionId == EditorInfo.IME_ACTION_SEARCH) {

											InputMethodManager imm = (InputMethodManager) courseAddress
													.getContext()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);
											handled = true;
										}
										return handled;
									}
								});
						if (MyApp.getInstance().getStudentInfo() != null
								&& MyApp.getInstance().getStudentInfo()
										.getAddress() != null
								&& !MyApp.getInstance().getStudentInfo()
										.getAddress().equals("")) {
							courseAddress.setText(MyApp.getInstance()
									.getStudentInfo().getAddress());
						} else {
							courseAddress.setText("");
							courseAddress.setHint("请输入地址");
						}

						// Puts the cursor after any prefilled address.
						courseAddress.setSelection(courseAddress.getText()
								.toString().length());
						tea_type
								.setBackgroundResource(R.drawable.shape_course_type_select);
						flag = false;
					}
				} else {
					linear_tea_type.setVisibility(View.GONE);
					tea.setTextColor(Color.rgb(204, 210, 220));
					teaflag = false;
				}
			} catch (Exception e) {
				tea.setTextColor(Color.rgb(204, 210, 220));
				teaflag = false;
			}
			try {
				if ((info.getPriceDiscuss() != null)
						&& (info.getPriceDiscuss() != 0)) {
					xiePrice.setText(info.getPriceDiscuss() + "元/课时");
					if (flag) {
						selectType = 3;
						nowPrice = info.getPriceDiscuss();
						xiePrice.setTextColor(Color.WHITE);
						xie.setTextColor(Color.WHITE);
						
						courseAddress.setInputType(InputType.TYPE_CLASS_TEXT);
						courseAddress
								.setOnEditorActionListener(new TextView.OnEditorActionListener() {
									@Override
									public boolean onEditorAction(TextView v,
											int actionId, KeyEvent event) {
										boolean handled = false;
										if (actionId == EditorInfo.IME_ACTION_SEARCH) {

											InputMethodManager imm = (InputMethodManager) courseAddress
													.getContext()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);
											handled = true;
										}
										return handled;
									}
								});

						// The discussed-place option starts with an empty address field and a
						// hint, so the student must type the agreed place.
						courseAddress.setText("");
						courseAddress.setHint("请输入与老师协商的地址");
						courseAddress.setSelection(courseAddress.getText()
								.toString().length());
						xie_type
								.setBackgroundResource(R.drawable.shape_course_type_select);
						flag = false;
					}
				} else {
					linear_xie_type.setVisibility(View.GONE);
					xie.setTextColor(Color.rgb(204, 210, 220));
					xieflag = false;
				}
			} catch (Exception e) {
				// When the discussed-price check throws, flag is cleared and a click listener is
				// attached to the discussed option anyway.
				flag = false;
				xie_type.setOnClickListener(this);
			}
		}
		// Recomputes the total from the chosen option. For a class course this also overwrites the
		// text set above, this time without the colon.
		countPrice.setText("合计" + getPrice((courseNum * nowPrice) + "") + "元");
	}

	/**
	 * 根据日期获取星期
	 * 
	 * @param time
	 *            -- 日期（yyyy-MM-dd）
	 */
	private String parseDate(String time) {
		// Returns the localized weekday for a yyyy-MM-dd date, used to start the class-course time
		// label.
		String re_time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(time);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Sunday maps to the seventh-day string. A
			// date that fails to parse returns "".
			int a = c.get(Calendar.DAY_OF_WEEK);
			switch (a) {
			case Calendar.SUNDAY:
				re_time = getString(R.string.oneweekseven);
				break;
			case Calendar.MONDAY:
				re_time = getString(R.string.oneweekone);
				break;
			case Calendar.TUESDAY:
				re_time = getString(R.string.oneweektwo);
				break;
			case Calendar.WEDNESDAY:
				re_time = getString(R.string.oneweekthree);
				break;
			case Calendar.THURSDAY:
				re_time = getString(R.string.oneweekfour);
				break;
			case Calendar.FRIDAY:
				re_time = getString(R.string.oneweekfive);
				break;
			case Calendar.SATURDAY:
				re_time = getString(R.string.oneweeksix);
				break;

			default:
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * 初始化上个页面传过来的intent中的数据
	 */
	private void initIntentData() {
		// The course comes from MyApp and not from the intent, so info must be set there before
		// this screen opens.
		info = MyApp.getInstance().getBuyCourseInfo();
		if (getIntent().getExtras() != null) {
			// The count defaults to 5 only when the intent has extras. With no extras, courseNum
			// and mincoursenum stay 0.
			courseNum = getIntent().getIntExtra("courseNum", 5);
			mincoursenum = courseNum;
		}
		// Turns the numeric type into a string for the "2" check in initSetText.
		courseIntentType = info.getType() + "";
		setTitleTv("我要订购");
		commonBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comeBack(BuyCourseStudentActivity.this);
			}
		});

	}

	/**
	 * 监听器
	 */
	private void initListen() {
		addCourse.setOnClickListener(this);
		subCoourse.setOnClickListener(this);
		courseTime_select.setOnClickListener(this);
		commit.setOnClickListener(this);
		addstudent.setOnClickListener(this);
		addstudytime.setOnClickListener(this);
		// Each option gets a listener only when the same availability check as in initSetText
		// passes. Any exception in a check leaves that option with no listener.
		try {
			if ((!TextUtils.isEmpty(info.getAddressStudentV()))
					&& (!info.getPriceStudentVisit().toString().equals(""))) {
				stu_type.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
		try {
			if ((info.getPriceDiscuss() != null)
					&& (info.getPriceDiscuss() != 0)) {
				xie_type.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
		try {
			if ((!TextUtils.isEmpty(info.getAddressTeacherV()))
					&& (!TextUtils.isEmpty(info.getPriceTeacherVisit() + ""))
					&& (info.getPriceTeacherVisit() != 0)) {
				tea_type.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Binds every view from the inflated layout; all later methods assume these fields are set.
	 */
	private void initView() {
		studentName = (TextView) layout.findViewById(R.id.student_name);
		courseName = (TextView) layout.findViewById(R.id.coures_name);
		courseType = (TextView) layout.findViewById(R.id.course_type);
		course_types_class = (RelativeLayout) layout
				.findViewById(R.id.course_types_class);
		price = (TextView) layout.findViewById(R.id.class_price);
		course_types_one = (LinearLayout) layout
				.findViewById(R.id.course_types_one);

		linear_xie_type = (LinearLayout) layout
				.findViewById(R.id.linear_xie_type);
		linear_tea_type = (LinearLayout) layout
				.findViewById(R.id.linear_tea_type);
		linear_stu_type = (LinearLayout) layout
				.findViewById(R.id.linear_stu_type);

		stuPrice = (TextView) layout.findViewById(R.id.stu_price);
		teaPrice = (TextView) layout.findViewById(R.id.tea_price);
		xiePrice = (TextView) layout.findViewById(R.id.xie_price);

		stu = (TextView) layout.findViewById(R.id.stu);
		tea = (TextView) layout.findViewById(R.id.tea);
		xie = (TextView) layout.findViewById(R.id.xie);

		stu_type = (LinearLayout) layout.findViewById(R.id.stu_type);
		tea_type = (LinearLayout) layout.findViewById(R.id.tea_type);
		xie_type = (LinearLayout) layout.findViewById(R.id.xie_type);
		count_one = (TextView) layout.findViewById(R.id.count);
		count_banke = (TextView) layout.findViewById(R.id.course_num_banke);
		addCourse = (ImageView) layout.findViewById(R.id.add);
		subCoourse = (ImageView) layout.findViewById(R.id.jian);

		courseAddress = (EditText) layout.findViewById(R.id.course_addresss);
		courseTime_select = (TextView) layout
				.findViewById(R.id.select_courseTime);
		course_time_banke = (LinearLayout) layout
				.findViewById(R.id.course_time_banke);
		courseTime_week = (TextView) layout.findViewById(R.id.week);
		courseTime_date = (TextView) layout.findViewById(R.id.date);
		countPrice = (TextView) layout.findViewById(R.id.total);
		commit = (TextView) layout.findViewById(R.id.order);
		brl = (RelativeLayout) layout.findViewById(R.id.brl);
		tppp = (TextView) layout.findViewById(R.id.tppp);
		course_num = (RelativeLayout) layout.findViewById(R.id.course_num);
		addstudent = (RelativeLayout) layout.findViewById(R.id.buy_rl);
		addstudytime = (RelativeLayout) layout.findViewById(R.id.rllb);
	}

	/**
	 * Each case updates the fields that the commit case and createOrder read later. The count,
	 * option and schedule changes also refresh the total or date labels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// 添加课时
			courseNum++;
			count_one.setText(courseNum + "课时");
			countPrice.setText("合计" + getPrice((courseNum * nowPrice) + "")
					+ "元");
			// The subtract icon switches to its enabled look as soon as the count rises above the
			// floor.
			if (courseNum > mincoursenum)
				subCoourse.setImageResource(R.drawable.subable);
			// Only the date range label is rebuilt; its end offset follows the new count, e.g. 6
			// lessons give an offset of 5.
			if(course_time_banke.getVisibility()==View.VISIBLE){
				courseTime_date.setText(classopendate + "~"
						+ GennerUtils.getdate(classopendate, (courseNum - 1)));
			}
			break;
		case R.id.jian:
			// 减少课时
			if (courseNum > mincoursenum) {
				courseNum--;
				count_one.setText(courseNum + "课时");
				countPrice.setText("合计"
						+ getPrice((courseNum * nowPrice) + "") + "元");
				if (courseNum > mincoursenum) {
					subCoourse.setImageResource(R.drawable.subable);
				} else {
					subCoourse.setImageResource(R.drawable.dissubable);
				}
			}
			if(course_time_banke.getVisibility()==View.VISIBLE){
				courseTime_date.setText(classopendate + "~"
						+ GennerUtils.getdate(classopendate, (courseNum - 1)));
			}
			break;
		case R.id.xie_type:
			courseAddress.setInputType(InputType.TYPE_CLASS_TEXT);
			courseAddress.setText("");
			courseAddress.setHint("请输入与老师协商的地址");
			// The address field is cleared before the price check, and the option change and total
			// update happen only when a non-zero discussed price exists.
			if ((info.getPriceDiscuss() != null)
					&& (info.getPriceDiscuss() != 0)) {
				selectType = 3;
				xiePrice.setTextColor(Color.WHITE);
				xie.setTextColor(Color.WHITE);
				// Unselected but available options go back to the orange price and black label
				// colors.
				if (stuflag) {
					stuPrice.setTextColor(Color.rgb(255, 90, 32));
					stu.setTextColor(Color.BLACK);
				}

				if (teaflag) {
					teaPrice.setTextColor(Color.rgb(255, 90, 32));
					tea.setTextColor(Color.BLACK);
				}
				nowPrice = info.getPriceDiscuss();
				stu_type
						.setBackgroundResource(R.drawable.shape_course_type);
				tea_type
						.setBackgroundResource(R.drawable.shape_course_type);
				xie_type.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_course_type_select));

				xiePrice.setText(info.getPriceDiscuss() + "元/课时");
				countPrice.setText("合计"
						+ getPrice((courseNum * nowPrice) + "") + "元");
			}
			break;
		case R.id.tea_type:
			courseAddress.setInputType(InputType.TYPE_CLASS_TEXT);
			if (MyApp.getInstance().getStudentInfo() != null
					&& MyApp.getInstance().getStudentInfo().getAddress() != null
					&& !MyApp.getInstance().getStudentInfo().getAddress()
							.equals("")) {
				courseAddress.setText(MyApp.getInstance().getStudentInfo()
						.getAddress());
				courseAddress.setSelection(courseAddress.getText().toString()
						.length());
			} else {
				courseAddress.setText("");
				courseAddress.setHint("请输入地址");
			}

			// This case has no availability check of its own; the listener is attached only when
			// initListen found a non-zero teacher-visit price.
			nowPrice = info.getPriceTeacherVisit();
			teaPrice.setTextColor(Color.WHITE);
			tea.setTextColor(Color.WHITE);
			if (stuflag) {
				stuPrice.setTextColor(Color.rgb(255, 90, 32));
				stu.setTextColor(Color.BLACK);
			}

			if (xieflag) {
				xiePrice.setTextColor(Color.rgb(255, 90, 32));
				xie.setTextColor(Color.BLACK);
			}
			selectType = 1;
			stu_type.setBackgroundResource(R.drawable.shape_course_type);
			xie_type.setBackgroundResource(R.drawable.shape_course_type);
			tea_type.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_course_type_select));
			teaPrice.setText(info.getPriceTeacherVisit() + " 元/课时");
			countPrice.setText("合计" + getPrice((courseNum * nowPrice) + "")
					+ "元");
			break;
		case R.id.stu_type:
			// Typing is turned off before the check, and the address is replaced by the fixed
			// student-visit address only when that option has one and a non-zero price.
			courseAddress.setInputType(InputType.TYPE_NULL);
			if ((!TextUtils.isEmpty(info.getAddressStudentV()))
					&& (info.getPriceStudentVisit() != 0)) {

				nowPrice = info.getPriceStudentVisit();
				stuPrice.setTextColor(Color.WHITE);
				stu.setTextColor(Color.WHITE);
				if (teaflag) {
					teaPrice.setTextColor(Color.rgb(255, 90, 32));
					tea.setTextColor(Color.BLACK);
				}

				if (xieflag) {
					xiePrice.setTextColor(Color.rgb(255, 90, 32));
					xie.setTextColor(Color.BLACK);
				}
				selectType = 2;
				stu_type
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.shape_course_type_select));
				tea_type
						.setBackgroundResource(R.drawable.shape_course_type);
				xie_type
						.setBackgroundResource(R.drawable.shape_course_type);

				courseAddress.setText(info.getAddressStudentV());
				stuPrice.setText(info.getPriceStudentVisit() + "元/课时");
				countPrice.setText("合计"
						+ getPrice((courseNum * nowPrice) + "") + "元");
			}
			break;
		case R.id.select_courseTime:
		case R.id.rllb:
			// The schedule picker opens only for one-to-one courses. It gets the course owner's
			// user id, the lesson count and the lesson duration, and its RESULT_OK reply fills the
			// time labels.
			if (courseType.getText().equals("一对一")) {
				Intent intent = new Intent(BuyCourseStudentActivity.this,
						ClassSchduleActivity.class);
				intent.putExtra("id", MyApp.getInstance().getBuyCourseInfo()
						.getUserId());
				intent.putExtra("lessoncount", courseNum + "");
				intent.putExtra("lessoncountDura", info.getLessonDuration() + "");
				startActivityForResult(intent, 0);
			}
			break;
		// The attendee page gets the current name. Its reply with result code 404 carries the
		// chosen name and mobile.
		case R.id.buy_rl:
			Intent it = new Intent(BuyCourseStudentActivity.this,
					AttendeeActivity.class);
			it.putExtra("isAdd", "isAdd");
			it.putExtra("name", studentName.getText());
			startActivityForResult(it, 0);
			break;
		case R.id.order:
			try {
				final int courseId = MyApp.getInstance().getBuyCourseInfo()
						.getId();
				final String token = PreferenceUtils.getPrefString(
						BuyCourseStudentActivity.this, "token", "");
				// Checks run in this order: address, then attendee name, then, for one-to-one
				// only, both time labels. Each failure shows a toast and sends nothing. Any
				// exception in this case ends the click with no message.
				if (courseAddress.getText() == null
						|| courseAddress.getText().toString().equals("")) {
					Toast.makeText(BuyCourseStudentActivity.this, "请输入上课地址",
							Toast.LENGTH_SHORT).show();
				} else {
					if (MyApp.getInstance().getBuyCourseInfo() != null
							&& MyApp.getInstance().getBuyCourseInfo().getType() == 2) {// 班课
						if (studentName.getText() == null // 如果没有输入学员的名字
								|| studentName.getText().toString().equals("")) {
							Toast.makeText(BuyCourseStudentActivity.this,
									"请添加上课人", Toast.LENGTH_SHORT).show();
						} else {
							// 请求下一个页面的
							String stuName = studentName.getText().toString();
							createOrder(courseAddress.getText().toString(),
									courseId + "", token, courseNum + "",
									selectType + "", selectDate, stuName,
									selectStr, "0");
						}

					} else {// 一对一
						if (studentName.getText() == null // 如果没有输入学员的名字
								|| studentName.getText().toString().equals("")) {
							Toast.makeText(BuyCourseStudentActivity.this,
									"请添加上课人", Toast.LENGTH_SHORT).show();
						} else {// 请求下一个页面
							// 获取当前time-TextView上的时间
							if (!TextUtils.isEmpty(courseTime_week.getText()
									.toString())
									&& !TextUtils.isEmpty(courseTime_date
											.getText().toString())) {
								Log.e("info", "selectDate:" + selectDate
										+ "  selectStr:" + selectStr);
								// The stored range is sent with "~" turned into ",". The first
								// submit passes confirm "0".
								selectDate = selectDate.replace("~", ",");
								createOrder(
										courseAddress.getText().toString(),
										courseId + "", token, courseNum + "",
										selectType + "", selectDate,
										studentName.getText().toString(),
										selectStr, "0");
							} else {
								Toast.makeText(BuyCourseStudentActivity.this,
										getString(R.string.please_choose_time),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * 下单
	 * 
	 * @param course_Address
	 * @param courseId
	 * @param token
	 * @param courseNum
	 */
	private void createOrder(final String course_Address, String courseId,
			final String token, final String courseNum, final String selectType,
			String selectDate, String stuName, String selectStr, String confirmUpdate) {
		// Sends the order only when a mobile is known. The success callback casts the same reply
		// object to OrderInfoResult, or to NoContinueTimeResult when the code is "419".
		if (stuMobile != null) {
			 
			XHttpsClient.getInstance(this).doPost(
					HttpAction.orderCreate(course_Address, courseId, token,
							courseNum, selectType, selectDate, stuMobile,
							stuName, selectStr, confirmUpdate),
					new MyRequestCallBack(this, RequestType.CREATE_ORDER, true) {

						@Override
						public void OnDataSuccess(Object obj) {
							super.OnDataSuccess(obj);
							ResponseResult mResult3 = (ResponseResult) obj;
							// On every successful reply the used address is saved to the profile
							// and to the cached student info, so the teacher-visit option prefills
							// it next time.
							updateProfile("address", course_Address);
							if (MyApp.getInstance().getStudentInfo() != null) {
								MyApp.getInstance().getStudentInfo().setAddress(course_Address);
							}
							
							// A non-419 reply is an order: it is used only when it has data and a
							// trade number. The order is cached in MyApp, this activity is
							// registered with addActivity, and the order page opens with request
							// 107.
							if (!mResult3.getCode().equals("419")) {
								OrderInfoResult mResult = (OrderInfoResult) obj;
								if (mResult.getData() != null
										&& mResult.getData().getOutTradeNo() != null) {
									MyApp.getInstance().setOrderInfo(
											mResult.getData());
									Intent it = new Intent(
											BuyCourseStudentActivity.this,
											OrderStudentActivity.class);
									it.putExtra("fm", "1");
									it.putExtra("order", order);
									// The type label and per-lesson price sent to the order page
									// follow the course type first, then selectType "1", "2" or
									// "3".
									if (MyApp.getInstance().getBuyCourseInfo()!=null&&MyApp.getInstance()
											.getBuyCourseInfo().getType() == 2) {
										it.putExtra("type", getString(R.string.class_course));
										it.putExtra("price", MyApp.getInstance()
												.getBuyCourseInfo().getPrice()+"");
									} else if (MyApp.getInstance()
											.getBuyCourseInfo()!=null&&selectType.equals("1")) {
										it.putExtra("type", getString(R.string.teacher_to_dorll));
										it.putExtra("price", MyApp.getInstance()
												.getBuyCourseInfo().getPriceTeacherVisit()+"");
									} else if (MyApp.getInstance()
											.getBuyCourseInfo()!=null&&selectType.equals("2")) {
										it.putExtra("type", getString(R.string.student_to_dorll));
										it.putExtra("price", MyApp.getInstance()
												.getBuyCourseInfo().getPriceStudentVisit()+"");
									} else if (MyApp.getInstance()
											.getBuyCourseInfo()!=null&&selectType.equals("3")) {
										it.putExtra("type", getString(R.string.yueding_place));
										it.putExtra("price", MyApp.getInstance()
												.getBuyCourseInfo().getPriceDiscuss()+"");
									}
									it.putExtra("times_week",
											courseTime_week.getText()
													.toString());
									it.putExtra("times_date",
											courseTime_date.getText()
													.toString());
									it.putExtra("address", course_Address);
									it.putExtra("count", courseNum);
									it.putExtra("name", studentName.getText()
											.toString());
									it.putExtra("mobile", stuMobile);
									it.putExtra("coursename",
											courseName.getText());
									it.putExtra("token", token);
									MyApp.getInstance().addActivity(BuyCourseStudentActivity.this);
									startActivityForResult(it, 107);
								}
							} else {
								// A 419 reply lists class times. Each line joins a start time with
								// the part of its end time after the first space, and the dialog
								// asks whether to accept them.
								NoContinueTimeResult mResult = (NoContinueTimeResult) obj;
								String str = "";
								List<ClassTimeInfo> infos = mResult.getData()
										.getClassTimes();
								for (int i = 0; i < infos.size(); i++) {
									str += infos.get(i).getStartTime() + "-"
											+ infos.get(i).getEndTime().split(" ")[1]
											+ "\n";
								}
								ShowDialog(str, 1);
							}
						}

						@Override
						public void OnDataFail(String string) {
							super.OnDataFail(string);
						}
					});
		} else {
			Toast.makeText(this, getString(R.string.please_add_upcourse_people),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts one profile field with the stored token; the reply is only logged.
	 */
	private void updateProfile(final String key, final String value) {
		XHttpsClient
				.getInstance(BuyCourseStudentActivity.this)
				.doPost(
						HttpAction.student_updateProfileUrl(
								PreferenceUtils.getPrefString(
										BuyCourseStudentActivity.this, "token",
										""), key, value),
						new MyRequestCallBack(this, RequestType.STUDENT_UPDATEROFILE, true) {

							@Override
							public void OnDataSuccess(Object obj) {
								super.OnDataSuccess(obj);
								Log.e("dev_buy", "更新成功");
							}

							@Override
							public void OnDataFail(String string) {
								super.OnDataFail(string);
								Log.e("dev_buy", "更新失败");
							}

						});
	}

	/**
	 * Shows the suggested times. Confirming with type 1 checks the attendee name and time labels
	 * again and calls createOrder with confirm "1".
	 */
	private void ShowDialog(String str, final int type) {

		Dialog_Comment.showDialog(this, "提示",
				"您当前选择的上课时间已被占用，是否确认延迟上课时间为：", str,
				new Dialog_Comment.Click() {

					@Override
					public void getIsConfirm(boolean isConfirm) {
						if (isConfirm) {
							if (type == 1) {
								String token = PreferenceUtils.getPrefString(
										BuyCourseStudentActivity.this, "token",
										"");

								Log.e("info", "selectDate:" + selectDate
										+ "  selectStr:" + selectStr);
								// Unlike the commit click, this path tolerates a null selectDate
								// before the "~" to "," swap.
								if (selectDate != null) {
									selectDate = selectDate.replace("~", ",");
								}
								if (studentName.getText().toString().equals("")) {
									Toast.makeText(
											BuyCourseStudentActivity.this,
											"请添加上课人", Toast.LENGTH_SHORT).show();
								} else if (!TextUtils
										.isEmpty(courseTime_week.getText().toString())
										&& !TextUtils.isEmpty(courseTime_date
												.getText().toString())) {
									createOrder(courseAddress.getText()
											.toString(),
											MyApp.getInstance()
													.getBuyCourseInfo().getId()
													+ "", 
											token, courseNum + "",
											selectType + "", selectDate,
											studentName.getText().toString(),
											selectStr, "1");
								} else {
									Toast.makeText(
											BuyCourseStudentActivity.this,
											getString(R.string.please_choose_time),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: RESULT_OK from the schedule picker, and 404 is
		// the attendee page reply.
		switch (resultCode) {
		case RESULT_OK:
			courseTime_select.setVisibility(View.GONE);
			course_time_banke.setVisibility(View.VISIBLE);
			// The freetime value is split: its first character goes to GennerUtils.getweek and the
			// rest is shown as the time text. The class open date becomes both selectStr and
			// classopendate, so later count changes keep the end date in step.
			if (data.getExtras().getString("freetime") != null) {
				selectDate = data.getExtras().getString("freetime");
				String tempWeek = selectDate.substring(0, 1);
				String temtime = selectDate.substring(1, selectDate.length());
				Log.e("info", "temtime---------" + temtime);
				courseTime_week.setText(getString(R.string.every_week)
						+ GennerUtils.getweek(tempWeek) + temtime);
				selectStr = data.getExtras().getString("classOpenDate");
				classopendate = selectStr;
				courseTime_date.setText(selectStr
						+ "~"
						+ GennerUtils.getdate(selectStr, (courseNum - 1)));
			}
			break;
		case 404:
			// Name and mobile are taken only when a mobile is returned; the name alone is not
			// applied.
			if (data.getExtras().getString("mobile") != null) { // 回传电话号码
				if (data.getExtras().getString("name") != null) {
					studentName.setText(data.getStringExtra("name"));
				}
				stuMobile = data.getStringExtra("mobile");
			} else {
				Log.e("BuyCourseStudentActivit", "回传失败");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 将价格截取到小数点后两位并返回
	 * 
	 * @param price
	 * @return
	 */
	public String getPrice(String price) {
		// Finds the first "." and keeps two characters after it, without rounding. Example:
		// "1234.5678" finds the dot at 4 and keeps 7 characters, giving "1234.56". With no dot, i
		// equals the length and the whole string is returned.
		char[] chars = price.toCharArray();
		int i = 0;
		for (i = 0; i < chars.length; i++) {
			if (("" + chars[i]).equals(".")) {
				Log.e("dev_BuyCourse", ".获得" + i);
				break;
			}
		}
		String newprice = "";
		// The bound check stops short results from overflowing, e.g. "87.5" gives "87.5".
		for (int i1 = 0; i1 < i+3; i1++) {
			if(i1<chars.length){
				newprice = newprice + chars[i1];
			}
		}
		return newprice;
	}
	/***
	 * 接收一对一输入的学生名字和电话吗
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForBuyCourseNameAndMobile event) {
		// An event with an empty or null name is ignored, so an event cannot clear an attendee
		// already chosen.
		if (event.getmName() != null && !event.getmName().equals("")) {
			studentName.setText(event.getmName());
			stuMobile = event.getmMobile();
		}
	}
}
