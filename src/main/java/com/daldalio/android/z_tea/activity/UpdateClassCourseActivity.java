/*
 * Edits an existing course that arrives in the launching Intent as the Parcelable "courseInfo".
 * setViewData fills the form from that object. Each row then either opens a bottom
 * ClassCustomDialog (lesson count, lesson length, student range, refund type), starts another
 * screen whose result is handled in onActivityResult, or waits for an EventBus event (address,
 * deleted photo). Every edit is written straight into the shared courseInfo, so that one object is
 * the draft that is posted on publish. update checks the visible fields and then calls
 * updateCourse; a "419" reply lists the class times that do not connect, and if the user confirms,
 * the course is resubmitted with confirmUpdate set to 1.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.TimeActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.NoContinueTimeResult;
import com.daldalio.android.bean.ResponseResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCoursePhotos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourse;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseAddress;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseList;
import com.daldalio.android.z_tea.view.ClassCustomDialog;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateClassCourseActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rela_subject_name, rela_course_num, rela_onecourse_time, rela_time, rela_stu_num, rela_address, rela_backmoney_type,
			rela_course_jieshao;
	private TextView txt_backmoney_type, txt_subject_name, txt_course_num, txt_onecourse_time, txt_time, txt_stu_num, txt_address,
			txt_course_jieshao, txt_content, txt_publish;
	private ImageView back;
	private TextView header_tv;
	/**
	 * The draft that every dialog, activity result and event handler changes in place. setViewData
	 * reads it without a null check, so the launching Intent must supply it.
	 */
	private CourseInfo courseInfo;
	/**
	 * Description text sent to the photo and description screen. It is seeded from the course in
	 * setViewData and replaced by the result for request code 2.
	 */
	private String content;
	/**
	 * Timeline id, together with medias, set in setViewData only when the course has a timeline
	 * with a non-null id. Both are passed to PhotoCreataActivity and replaced by its result.
	 */
	private String timeLineId;
	private EditText edit_course_name, edit_price;
	/**
	 * The token comes from preferences and defaults to "". fromWhere is compared with
	 * "teacherZone" and "courseList" after a successful update to pick the refresh event.
	 */
	private String token, fromWhere;
	private List<MediaInfo> medias;
	private RadioButton radio_yes, radio_no; // 是否允许评论
	private RadioGroup radioGroups;
	/**
	 * Cleared in update just before posting and set back to true in both network callbacks, so
	 * another tap while a request is in flight does nothing.
	 */
	private boolean isCanClick = true;; // 是否可以发布，防止快速点击多次

	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_updateclasscourse;
	}

	@Override
	protected void initVariable() {
		token = PreferenceUtils.getPrefString(this, "token", "");
		// getParcelableExtra returns null when the extra is absent.
		courseInfo = getIntent().getParcelableExtra("courseInfo");
		fromWhere = getIntent().getStringExtra("fromWhere");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		token = PreferenceUtils.getPrefString(this, "token", "");
		header_tv = (TextView) findViewById(R.id.header_tv);
		back = (ImageView) findViewById(R.id.back);
		edit_course_name = (EditText) findViewById(R.id.edit_course_name); // 课程名称
		txt_subject_name = (TextView) findViewById(R.id.txt_subject_name); // 科目
		txt_course_num = (TextView) findViewById(R.id.txt_course_num); // 课时数
		txt_onecourse_time = (TextView) findViewById(R.id.txt_onecourse_time); // 单次课时长
		txt_time = (TextView) findViewById(R.id.txt_time); // 上课时间
		txt_stu_num = (TextView) findViewById(R.id.txt_stu_num); // 最大最小人数
		edit_price = (EditText) findViewById(R.id.edit_price); // 课时金额
		txt_address = (TextView) findViewById(R.id.txt_address); // 授课地址
		txt_backmoney_type = (TextView) findViewById(R.id.txt_backmoney_type); // 退课类型
		txt_course_jieshao = (TextView) findViewById(R.id.txt_course_jieshao); // 课程图片和介绍
		txt_content = (TextView) findViewById(R.id.txt_content); // 课程介绍
		txt_publish = (TextView) findViewById(R.id.txt_publish); // 发布
		radioGroups = (RadioGroup) findViewById(R.id.radiogroup);
		radio_yes = (RadioButton) findViewById(R.id.radio_yes);
		radio_no = (RadioButton) findViewById(R.id.radio_no);

		rela_time = (RelativeLayout) findViewById(R.id.rela_time);
		rela_stu_num = (RelativeLayout) findViewById(R.id.rela_stu_num);
		rela_address = (RelativeLayout) findViewById(R.id.rela_address);
		rela_subject_name = (RelativeLayout) findViewById(R.id.rela_subject_name);
		rela_course_num = (RelativeLayout) findViewById(R.id.rela_course_num);
		rela_onecourse_time = (RelativeLayout) findViewById(R.id.rela_onecourse_time);
		rela_course_jieshao = (RelativeLayout) findViewById(R.id.rela_course_jieshao);
		rela_backmoney_type = (RelativeLayout) findViewById(R.id.rela_backmoney_type);
	}

	@Override
	protected void initListener() {
		hideEditext(); // 点击软键盘的搜索键隐藏输入法
		del2point(edit_price); // 价格最多俩位小数点
		edit_course_name.setOnKeyListener(new View.OnKeyListener() { // 回车键隐藏输入法

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key is consumed, so Enter never inserts a line.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Hides the keyboard for both the name field and the price field.
					hintInput();
					return true;
				}
				return false;
			}
		});
		back.setOnClickListener(this);
		rela_subject_name.setOnClickListener(this);
		rela_course_num.setOnClickListener(this);
		rela_onecourse_time.setOnClickListener(this);
		rela_time.setOnClickListener(this);
		rela_stu_num.setOnClickListener(this);
		rela_address.setOnClickListener(this);
		rela_backmoney_type.setOnClickListener(this);
		rela_course_jieshao.setOnClickListener(this);
		txt_publish.setOnClickListener(this);

		radioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The radio choice is written straight into the draft's hasComment flag, which
				// updateCourse then sends.
				if (checkedId == R.id.radio_yes) {
					if (courseInfo != null) {
						courseInfo.setHasComment(true);
					}
				}
				if (checkedId == R.id.radio_no) {
					if (courseInfo != null) {
						courseInfo.setHasComment(false);
					}
				}

			}
		});
	}

	/**
	 * Limits the price to two decimal places by deleting the character three places after the
	 * first dot. Each deletion fires afterTextChanged again, so longer pasted text is trimmed one
	 * character at a time.
	 */
	private void del2point(EditText input) {
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				if (posDot < 0)
					return;
				// For example, "12.345" has its dot at 2 and 6 - 2 - 1 = 3 digits after it, so
				// index 5 is deleted, giving "12.34".
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});
	}

	/**
	 * When the search action is pressed on the course-name keyboard, the keyboard is hidden using
	 * the window token of the view that currently has focus.
	 */
	private void hideEditext() {
		edit_course_name.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 隐藏输入法

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								if (actionId == EditorInfo.IME_ACTION_SEARCH) {
									InputMethodManager imm = (InputMethodManager) edit_course_name.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

									return true;
								}
								return false;
							}

						});
	}

	@Override
	protected void setViewData() {
		header_tv.setText("编辑课程");
		if (courseInfo.getSubjectName() != null) {
			txt_subject_name.setText(courseInfo.getSubjectName());
		}
		if (courseInfo.getTitle() != null) {
			edit_course_name.setText(courseInfo.getTitle());
		}

		// Count and duration are printed as stored, with unit suffixes, even when they are zero.
		txt_course_num.setText(courseInfo.getLessonCount() + "课时");
		txt_onecourse_time.setText(courseInfo.getLessonDuration() + "分钟");
		// Uses the "min-max" format, the same one the case-3 dialog returns and getMsg splits on
		// "-".
		txt_stu_num.setText(courseInfo.getClassStudentsMin() + "-" + courseInfo.getClassStudentsMax());
		if (courseInfo.getPrice() != null && !courseInfo.getPrice().equals("")) {
			edit_price.setText(courseInfo.getPrice() + "");
		}
		if (courseInfo.getAddress() != null && !courseInfo.getAddress().equals("")) {
			txt_address.setText(courseInfo.getAddress());
		}
		if (courseInfo.getDescription() != null && !courseInfo.getDescription().equals("")) {
			txt_course_jieshao.setText(courseInfo.getDescription());
		} else {
			txt_course_jieshao.setText("暂无介绍");
		}

		if (courseInfo.isHasComment()) {
			radio_yes.setChecked(true);
			radio_no.setChecked(false);
		} else {
			radio_yes.setChecked(false);
			radio_no.setChecked(true);
		}
		// Refund types 1, 2 and 3 map to labels. Any other value leaves the label as it is in the
		// layout.
		if (courseInfo.getRefundType() == 1) {
			txt_backmoney_type.setText("随时退");
		} else if (courseInfo.getRefundType() == 2) {
			txt_backmoney_type.setText("不可退");
		} else if (courseInfo.getRefundType() == 3) {
			txt_backmoney_type.setText("提前" + courseInfo.getRefundBeforeDays() + "天退");
		}

		// content stays null when there is no description. An empty txt_content then stops update
		// until a description is set.
		if (courseInfo.getDescription() != null) {
			content = courseInfo.getDescription();
			txt_content.setText(courseInfo.getDescription());
		}
		// The time label is filled only when date, start and end are all present. An empty label
		// blocks publishing.
		if (courseInfo.getClassOpenDate() != null && courseInfo.getClassStartTime() != null && courseInfo.getClassEndTime() != null) {
			txt_time.setText(courseInfo.getClassOpenDate() + "," + courseInfo.getClassStartTime() + "~" + courseInfo.getClassEndTime());
		}
		if (courseInfo.getTimeline() != null) {
			if (courseInfo.getTimeline().getId() != null) {
				timeLineId = courseInfo.getTimeline().getId();
				medias = courseInfo.getTimeline().getMedias();
			}
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		// Handles clicks on the header back button, each form row and the publish button.
		switch (v.getId()) {
		case R.id.back:
			MyActivityManager.getAppManager().finishActivity(this);
			break;
		case R.id.rela_subject_name: // 科目
			Intent it = new Intent(this, CategoryStudentActivity.class);
			it.putExtra("from", "add");
			// Request code 0 is read in onActivityResult: the subject name comes back as "str1"
			// and its id as "str2".
			startActivityForResult(it, 0);
			break;
		case R.id.rela_course_num: // 课程数
			showDialog("1", courseInfo);

			break;
		case R.id.rela_onecourse_time: // 单次课时长
			showDialog("2", courseInfo);
			break;
		case R.id.rela_time: // 上课时间
			Intent it1 = new Intent(this, TimeActivity.class);
			// Passes the current lesson count and duration to TimeActivity as strings. Request
			// code 1 returns the date, start time and end time.
			it1.putExtra("lessoncount", courseInfo.getLessonCount() + "");
			it1.putExtra("lessoncountDura", courseInfo.getLessonDuration() + "");
			startActivityForResult(it1, 1);
			break;
		case R.id.rela_stu_num: // 学生数
			showDialog("3", courseInfo);
			break;
		case R.id.rela_address: // 地址
			// No result is awaited here. The course address changes only through the
			// MyEventBusForUpdateCourseAddress subscriber below.
			Intent intent_student = new Intent(this, AddressListActivity.class);
			intent_student.putExtra("type", "3");
			intent_student.putExtra("fromWhere", "updateClass");
			startActivity(intent_student);
			break;
		case R.id.rela_backmoney_type: // 退款
			showDialog("4", courseInfo);
			break;
		case R.id.rela_course_jieshao: // 课程介绍
			Intent intent = new Intent(this, PhotoCreataActivity.class);
			// The cast needs medias to be an ArrayList or null. Request code 2 returns the edited
			// media, text and timeline id.
			intent.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
			intent.putExtra("timeLineId", timeLineId);
			intent.putExtra("content", content);
			intent.putExtra("fromWhere", "updateClassCoursePics");
			intent.putExtra("addMaxNum", 5);
			startActivityForResult(intent, 2);
			break;
		case R.id.txt_publish: // 保存
			update();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks name, subject, time, price, address and description, in that order. The first one
	 * that fails shows a toast and stops the publish.
	 */
	private void update() {
		if (edit_course_name.getText().toString().trim() != null && !edit_course_name.getText().toString().trim().equals("")) {

		} else {
			Toast.makeText(this, "请输入课程名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if (txt_subject_name.getText().toString().trim() != null && !txt_subject_name.getText().toString().trim().equals("")) {

		} else {
			Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
			return;
		}

		if (txt_time.getText().toString().trim() != null && !txt_time.getText().toString().trim().equals("")) {

		} else {
			Toast.makeText(this, "请选择授课时间", Toast.LENGTH_SHORT).show();
			return;
		}

		// The price must be non-empty, must not be "." (which parseDouble would reject) and must
		// parse to a non-zero value. For example, "0.00" parses to 0.0 and is refused.
		if (edit_price.getText().toString().trim() != null && !edit_price.getText().toString().trim().equals("")
				&& !edit_price.getText().toString().trim().equals(".") && Double.parseDouble(edit_price.getText().toString().trim()) != 0.0) {

		} else {
			Toast.makeText(this, "请输入课时金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (txt_address.getText().toString().trim() != null && !txt_address.getText().toString().trim().equals("")) {

		} else {
			Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
			return;
		}

		if (txt_content.getText().toString().trim() != null && !txt_content.getText().toString().trim().equals("")) {

		} else {
			Toast.makeText(this, "请填写课程介绍", Toast.LENGTH_SHORT).show();
			return;
		}
		// The price is copied into the draft only here, because the price field has no listener of
		// its own. The title is passed separately rather than stored in courseInfo.
		if (isCanClick) {
			isCanClick = false;
			courseInfo.setPrice(Double.parseDouble(edit_price.getText().toString()));
			updateCourse(edit_course_name.getText().toString(), token, courseInfo);
		}

	}

	// 返回结束时间
	private void setTime(int duration) {
		try {
			// Uses the first two characters of the start time as the hour, so the start time must
			// begin with a two-digit hour such as "08". Any exception from a null, short or
			// non-numeric value is swallowed and the label keeps its text.
			String startTime = courseInfo.getClassStartTime().substring(0, 2);
			String endTime = "";
			Log.e("info", "startTime-------------" + startTime);
			// The duration is appended as minutes to the start hour. For example, start "08" with
			// 45 gives "08:45".
			if (duration < 60) { // 时间小于60分钟
				endTime = startTime + ":" + duration;
			} else if (duration == 60) {
				// For an hour with a leading zero, "09" ends at "10:00" and every other value ends
				// one hour later, zero-padded, e.g. "07" gives "08:00".
				if (startTime.startsWith("0")) {
					if (startTime.endsWith("9")) {
						endTime = "10:00";
					} else {
						endTime = "0" + (Integer.parseInt(startTime) + 1) + ":00";
					}
				} else {
					endTime = (Integer.parseInt(startTime) + 1) + ":00";
				}
			} else {
				// Whole hours are added to the start hour, and getHoursMunite supplies the
				// minutes. For example, start "14" with 90 gives hours 1 and ":30", so the end is
				// "15:30". Start "08" with one hour keeps the leading zero, giving "09:30".
				int hours = duration / 60;
				String detailTime = getHoursMunite(duration, hours);
				int hour = Integer.parseInt(startTime);
				if (startTime.equals("08")) {
					if (hours == 1) {
						endTime = "09" + detailTime;
					} else {
						endTime = (hour + hours) + detailTime;
					}
				} else {
					endTime = (hour + hours) + detailTime;
				}
			}
			Log.e("info", "endTime======" + endTime);
			// Stores the new end time in the draft and rebuilds the label as "date,start~end".
			courseInfo.setClassEndTime(endTime);
			String times = courseInfo.getClassOpenDate() + "," + courseInfo.getClassStartTime() + "~" + endTime;
			Log.e("info", "OpenDate-----:" + courseInfo.getClassOpenDate() + "---StartTime:" + courseInfo.getClassStartTime() + "---EndTime:"
					+ courseInfo.getClassEndTime());
			txt_time.setText(times);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the minutes left after the whole hours: 0 gives ":00", 10 or more gives ":mm", and 1
	 * to 9 is zero-padded. For example, 125 minutes with 2 hours leaves 5, giving ":05". A
	 * negative remainder returns "".
	 */
	private String getHoursMunite(int leassondura, int hours) {
		String muniteStr = "";
		if (leassondura - hours * 60 == 0) {
			muniteStr = ":00";
		} else if (leassondura - hours * 60 >= 10) {
			muniteStr = ":" + (leassondura - hours * 60);
		} else if (leassondura - hours * 60 > 0 && leassondura - hours * 60 < 10) {
			muniteStr = ":0" + (leassondura - hours * 60);
		}
		return muniteStr;
	}

	/**
	 * Runs when the dialog's save button is tapped. It applies the chosen value to both the draft
	 * and its label, and dismisses the dialog only when the value is accepted.
	 */
	private void getMsg(String index, final ClassCustomDialog dialog) {
		// 1课程数目 2单次课程时间 3班级人数 4退课类型
		switch (Integer.valueOf(index)) {
		case 1:
			String str = dialog.getCurrentWheelItem();
			if (str != null && !str.equals("")) {
				// An empty wheel value leaves the count unchanged but still closes the dialog.
				courseInfo.setLessonCount(Integer.valueOf(dialog.getCurrentWheelItem()));
				txt_course_num.setText(str + "课时");
			}
			dialog.dismiss();
			break;
		case 2:
			String str1 = dialog.getCurrentWheelItem();
			if (str1 != null && !str1.equals("")) {
				courseInfo.setLessonDuration(Integer.parseInt(str1));
				txt_onecourse_time.setText(str1 + "分钟");
			}
			// The end time is recalculated only when a class time is already shown, because
			// setTime needs the stored start time.
			if (str1 != null && !str1.equals("") && txt_time.getText().toString() != null && !txt_time.getText().toString().equals("")) {
				setTime(Integer.parseInt(str1));
			}
			dialog.dismiss();
			break;
		case 3:
			try {
				// The wheel item is expected as "min-max", for example "3-10". If min is larger
				// than max, a toast is shown and the dialog stays open. Parse errors are swallowed
				// and also leave the dialog open.
				String[] ary = dialog.getCurrentWheelItem().split("-");
				if (Integer.valueOf(ary[0]) > Integer.valueOf(ary[1])) {
					Toast.makeText(UpdateClassCourseActivity.this, "班课最多人数不得低于最少人数", Toast.LENGTH_SHORT).show();
				} else {
					txt_stu_num.setText(dialog.getCurrentWheelItem());
					courseInfo.setClassStudentsMax(Integer.valueOf(ary[1]));
					courseInfo.setClassStudentsMin(Integer.valueOf(ary[0]));
					dialog.dismiss();
				}

			} catch (Exception e) {

			}
			break;
		case 4:
			// "1" and "2" are applied at once. Any other non-empty value is treated as type 3,
			// which needs a day count other than -1. An empty selection leaves the dialog open.
			String str3 = dialog.getSelectRadioData(); // 退课类型
			if (str3 != null && !str3.equals("")) {
				if (str3.equals("1")) {
					courseInfo.setRefundType(1);
					txt_backmoney_type.setText("随时退");
					dialog.dismiss();
				} else if (str3 != null && str3.equals("2")) {
					courseInfo.setRefundType(2);
					txt_backmoney_type.setText("不可退");
					dialog.dismiss();
				} else {
					if (dialog.getDay() == -1) {
						Toast.makeText(UpdateClassCourseActivity.this, "请设置提前退课时间", Toast.LENGTH_SHORT).show();
					} else {
						courseInfo.setRefundType(3);
						courseInfo.setRefundBeforeDays(dialog.getDay());
						txt_backmoney_type.setText("提前" + dialog.getDay() + "天退");
						dialog.dismiss();
					}

				}
			}
			break;
		default:
			break;
		}
	}

	// 弹出对话框(index:1表示课程数目 2表示单次课程时间 3表示班级人数 4表示退课类型)
	private void showDialog(final String index, final CourseInfo info) {
		ClassCustomDialog dialog = null;
		dialog = new ClassCustomDialog(this, index, info);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		// 获取屏幕的宽高
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(lp);
		final ClassCustomDialog finalDialog = dialog;
		// All four indices get the same save and cancel handlers. Any other index would leave the
		// dialog's buttons without listeners.
		switch (Integer.valueOf(index)) {
		case 1:
		case 2:
		case 3:
		case 4:
			dialog.getTosave().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMsg(index, finalDialog);
				}
			});

			dialog.getCancle().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finalDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	private void ShowDialog(String str) {
		// Shows the conflicting times in str. On confirm, it re-reads the token, sets
		// confirmUpdate to 1 and calls updateCourse directly, so update's checks and the
		// isCanClick guard are not applied to this resubmission.
		Dialog_Comment.showDialog(this, "提示", "您开设的课程不连续,确认要继续吗?", str, new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					final String token = PreferenceUtils.getPrefString(UpdateClassCourseActivity.this, "token", "");
					courseInfo.setConfirmUpdate(1);
					updateCourse(edit_course_name.getText().toString().trim(), token, courseInfo);
				}
			}
		});
	}

	// 跟新课程
	private void updateCourse(final String title, String token, final CourseInfo info) {
		// Posts the draft through XHttpsClient with a callback tagged COURSE_UPDATE. Both
		// callbacks reset isCanClick.
		XHttpsClient.getInstance(this).doPost(HttpAction.courseUpdate(title, token, info), new MyRequestCallBack(this, RequestType.COURSE_UPDATE, true) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				ResponseResult mResult = (ResponseResult) obj;
				isCanClick = true;
				// Code "419" means the class times do not connect. For that code the same object
				// is read as a NoContinueTimeResult.
				if (!mResult.getCode().equals("419")) {
					Toast.makeText(UpdateClassCourseActivity.this, "更新成功", Toast.LENGTH_LONG).show();
					// Only "teacherZone" and "courseList" post a refresh event. Other origins get
					// only the RESULT_OK result.
					if (fromWhere != null && fromWhere.equals("teacherZone")) {
						EventBus.getDefault().post(new MyEventBusForUpdateCourse("update"));
					} else if (fromWhere != null && fromWhere.equals("courseList")) {
						EventBus.getDefault().post(new MyEventBusForUpdateCourseList("update"));
					}
					Intent intent = new Intent(UpdateClassCourseActivity.this, CourseDetailActivity.class);
					setResult(RESULT_OK, intent);
					MyActivityManager.getAppManager().finishActivity(UpdateClassCourseActivity.this);
				} else {
					NoContinueTimeResult mResult2 = (NoContinueTimeResult) obj;
					String str = "";
					List<ClassTimeInfo> infos = mResult2.getData().getClassTimes();
					// Builds one "start-end" line per conflicting class time, which is shown in
					// the confirm dialog.
					for (int i = 0; i < infos.size(); i++) {
						str += infos.get(i).getStartTime() + "-" + infos.get(i).getEndTime() + "\n";
					}
					ShowDialog(str);
				}
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
				isCanClick = true;
			}
		});

	}

	// 设置时间
	public void setCourseTime(String classOpenDate, String classStartTime, String classEndTime) {
		// Writes all three values into the draft without checks. The caller updates the label
		// itself.
		courseInfo.setClassEndTime(classEndTime);
		courseInfo.setClassStartTime(classStartTime);
		courseInfo.setClassOpenDate(classOpenDate);
	}

	/**
	 * Hides the keyboard from both edit fields whenever the input method is active.
	 */
	private void hintInput() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(edit_course_name.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(edit_price.getWindowToken(), 0);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the keyboard on every return, before the result code is checked.
		hintInput();
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// When the result is RESULT_OK, data and its extras are read without null checks.
				// The subject id is parsed only when a non-empty name came back.
				String subName = data.getExtras().getString("str1");
				String subId = data.getExtras().getString("str2");
				if (subName != null && !subName.equals("")) {
					courseInfo.setSubjectName(subName);
					courseInfo.setSubjectId(Long.parseLong(subId));
					txt_subject_name.setText(subName);
				}
				break;
			case 1:
				String openDate = data.getExtras().getString("classOpenDate");
				String startTime = data.getExtras().getString("classStartTime");
				String endTime = data.getExtras().getString("classEndTime");
				if (openDate != null && startTime != null && endTime != null) {
					setCourseTime(openDate, startTime, endTime);
					txt_time.setText(openDate + "," + startTime + "~" + endTime);
				}
				break;
			case 2:
				// The label changes only when content is non-null, but the draft receives whatever
				// timeline id and description came back, even null.
				medias = data.getParcelableArrayListExtra("medias");
				content = data.getExtras().getString("content");
				timeLineId = data.getExtras().getString("timeLineId");
				if (content != null) {
					txt_content.setText(content);
				}
				courseInfo.setTimelineId(timeLineId);
				courseInfo.setDescription(content);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An empty address is ignored. Otherwise both the address text and its id are stored so the
	 * update request carries them.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForUpdateCourseAddress event) {
		if (event.getAddress() != null && !event.getAddress().equals("")) {
			txt_address.setText(event.getAddress());
			courseInfo.setAddress(event.getAddress());
			courseInfo.setAddressId(event.getAddressId());
		}
	}

	/**
	 * Only events tagged "updateClassCoursePics", the fromWhere value sent to PhotoCreataActivity,
	 * remove the entry given by event.getPos(). Exceptions such as an out-of-range position are
	 * swallowed.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForDeleteCoursePhotos event) {
		try {
			if (event.getStr() != null && event.getStr().equals("updateClassCoursePics")) {
				if (medias != null && medias.size() > 0) {
					medias.remove(event.getPos());
				}
			}
		} catch (Exception e) {

		}

	}
}
