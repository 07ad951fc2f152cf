/*
 * Lets a teacher edit an existing course that arrives as a Parcelable in the launching intent,
 * then sends the changes to the server. The fields are filled from that course. Each edit goes
 * through either a bottom picker dialog (lesson count, lesson duration, refund type) or a child
 * screen started for a result (subject, introduction, teaching mode), and every result is written
 * into the same courseInfo object. Publishing validates the visible fields and posts courseInfo
 * through XHttpsClient. On success it notifies the screen named by fromWhere over EventBus and
 * closes with RESULT_OK. Photo-delete events keep the introduction's media list in step with the
 * child editor.
 */
package com.daldalio.android.z_tea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.OneOnOneTimeActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.CustomDialog;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCoursePhotos;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourse;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseList;
import com.daldalio.android.z_tea.view.ClassCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateOneCourseActivity extends BaseActivity implements OnClickListener{
	private TextView txt_time, header_tv, txt_subject_name, txt_course_num,
			txt_onecourse_time, txt_backmoney_type,txt_content,txt_publish,txt_course_jieshao,txt_address_type, txt_stu_price, txt_tea_price, txt_xieshang_price;
	private EditText edit_course_name;
	private TextView txt_stu_address, txt_tea_address, txt_xieshang_address,txt_choiced_type;
	private ImageView back;
	private RelativeLayout rela_time,rela_subject_name, rela_course_num,
			rela_onecourse_time, rela_backmoney_type,rela_course_jieshao,rela_address_type,
			rela_stu, rela_tea, rela_xieshang;
	private RadioGroup radioGroups;
	private RadioButton radio_yes, radio_no;
	private String token;
	/**
	 * Course being edited, taken from the launching intent. Every dialog and child-screen result
	 * is written into this one object, and updateCourse sends it as is, so fields never touched
	 * here go back unchanged.
	 */
	private CourseInfo courseInfo = null;
	/**
	 * Origin tag read once in initVariable. After a successful save, "teacherZone" and
	 * "courseList" each select which EventBus message is posted; null or any other value posts
	 * none.
	 */
	private String fromWhere;
	/**
	 * Current teaching-mode selection. It is seeded in setViewData from courseInfo and replaced
	 * wholesale by setAddressAndPrice, and it is sent back to TeachCourseTypeActivity so that
	 * screen opens with the present choice.
	 */
	private String stuAddress;
	private String stuAddressId;
	private String stuPrice;
	private String teaAddress;
	private String teaAddressId;
	private String teaPrice;
	private String xieshangPrice;
	private String nearByKm;
	/**
	 * True when at least one of the student-visit, teacher-visit or negotiated options is set;
	 * update() refuses to submit while it is false.
	 */
	private boolean isChoicedType = false;
	private String content;
	/**
	 * Only assigned from the teaching-mode result, so it stays null until that screen has returned
	 * once.
	 */
	private Integer cityId;
	/**
	 * Timeline id and media list of the course introduction, both passed to PhotoCreataActivity;
	 * medias is also shrunk by photo-delete events.
	 */
	private String timeLineId;
	private List<MediaInfo> medias;
	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_updateonecourse;
	}

	@Override
	protected void initVariable() {
		// Falls back to an empty string when no token is stored, and that is what updateCourse
		// then sends.
		token = PreferenceUtils.getPrefString(this, "token", "");
		courseInfo = getIntent().getParcelableExtra("courseInfo");
		//判断是从我的班级，还是从课程列表进来
		fromWhere = getIntent().getStringExtra("fromWhere");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		txt_time = (TextView) findViewById(R.id.txt_time);
		header_tv = (TextView) findViewById(R.id.header_tv);
		back = (ImageView) findViewById(R.id.back);

		edit_course_name = (EditText) findViewById(R.id.edit_course_name);
		txt_subject_name = (TextView) findViewById(R.id.txt_subject_name);
		txt_course_num = (TextView) findViewById(R.id.txt_course_num);
		txt_onecourse_time = (TextView) findViewById(R.id.txt_onecourse_time);
		txt_backmoney_type = (TextView) findViewById(R.id.txt_backmoney_type);
		txt_course_jieshao = (TextView) findViewById(R.id.txt_course_jieshao);
		txt_address_type = (TextView) findViewById(R.id.txt_address_type);
		txt_stu_address = (TextView) findViewById(R.id.txt_address1);
		txt_tea_address = (TextView) findViewById(R.id.txt_address2);
		txt_xieshang_address = (TextView) findViewById(R.id.txt_address3);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_stu_price = (TextView) findViewById(R.id.txt_price1);
		txt_tea_price = (TextView) findViewById(R.id.txt_price2);
		txt_xieshang_price = (TextView) findViewById(R.id.txt_price3);
		txt_choiced_type = (TextView) findViewById(R.id.txt_choiced_type);
		rela_stu = (RelativeLayout) findViewById(R.id.rela_stu_up);
		rela_tea = (RelativeLayout) findViewById(R.id.rela_tea_up);
		rela_xieshang = (RelativeLayout) findViewById(R.id.rela_xieshang_up);
		txt_publish = (TextView) findViewById(R.id.txt_publish);
		radioGroups = (RadioGroup) findViewById(R.id.radiogroup);
		radio_yes = (RadioButton) findViewById(R.id.radio_yes);
		radio_no = (RadioButton) findViewById(R.id.radio_no);
		rela_time = (RelativeLayout) findViewById(R.id.rela_time);
		rela_address_type = (RelativeLayout) findViewById(R.id.rela_address_type);
		rela_subject_name = (RelativeLayout) findViewById(R.id.rela_subject_name);
		rela_course_num = (RelativeLayout) findViewById(R.id.rela_course_num);
		rela_onecourse_time = (RelativeLayout) findViewById(R.id.rela_onecourse_time);
		rela_course_jieshao = (RelativeLayout) findViewById(R.id.rela_course_jieshao);
		rela_backmoney_type = (RelativeLayout) findViewById(R.id.rela_backmoney_type);
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		rela_time.setOnClickListener(this);
		rela_subject_name.setOnClickListener(this);
		rela_course_num.setOnClickListener(this);
		rela_onecourse_time.setOnClickListener(this);
		rela_backmoney_type.setOnClickListener(this);
		txt_course_jieshao.setOnClickListener(this);
		rela_course_jieshao.setOnClickListener(this);
		txt_tea_address.setOnClickListener(this);
		txt_xieshang_address.setOnClickListener(this);
		txt_stu_price.setOnClickListener(this);
		txt_tea_price.setOnClickListener(this);
		txt_xieshang_price.setOnClickListener(this);
		txt_publish.setOnClickListener(this);
		rela_address_type.setOnClickListener(this);
		hideEditext();
		// Each checked change writes straight into courseInfo, so the comment choice needs no
		// separate read at submit time; without a course in the intent the listener does nothing.
		radioGroups.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID
				int radioButtonId = checkedId;
				if (radioButtonId == R.id.radio_yes) {
					if (courseInfo != null) {
						courseInfo.setHasComment(true);
					}
				}
				if (radioButtonId == R.id.radio_no) {
					if (courseInfo != null) {
						courseInfo.setHasComment(false);
					}
				}
			}
		});
	}

	/**
	 * 隐藏Edittext的键盘
	 */
	private void hideEditext() {
		edit_course_name.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; returning false for other actions leaves the
				// editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) edit_course_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	protected void setViewData() {
		// All three mode rows and the chosen-mode label start hidden, and each block below reveals
		// only the modes the course has. For example, a course with only a negotiated price of 200
		// shows just that row, reading "200.0".
		rela_stu.setVisibility(View.GONE);
		rela_tea.setVisibility(View.GONE);
		rela_xieshang.setVisibility(View.GONE);
		txt_choiced_type.setVisibility(View.GONE);
		header_tv.setText("编辑课程");
		if (courseInfo.getSubjectName() != null) {
			txt_subject_name.setText(courseInfo.getSubjectName());
		}
		if (courseInfo.getTitle() != null) {
			edit_course_name.setText(courseInfo.getTitle());
		}
		// Count and duration get unit suffixes, e.g. 10 lessons of 45 minutes read "10课时" and
		// "45分钟".
		txt_course_num.setText(courseInfo.getLessonCount() + "课时");
		txt_onecourse_time.setText(courseInfo.getLessonDuration() + "分钟");
		//上门课
		if (courseInfo.getAddressStudentV() != null && !courseInfo.getAddressStudentV().equals("")) {
			isChoicedType = true;
			txt_choiced_type.setVisibility(View.VISIBLE);
			rela_stu.setVisibility(View.VISIBLE);
			stuAddress = courseInfo.getAddressStudentV();
			stuAddressId = courseInfo.getAddressStudentVId();
			txt_stu_address.setText(stuAddress);
			if (courseInfo.getPriceStudentVisit() != null) {
				stuPrice = courseInfo.getPriceStudentVisit()+"";
				txt_stu_price.setText(stuPrice);
			}
		}
		//到府课
		if (courseInfo.getAddressTeacherV() != null && !courseInfo.getAddressTeacherV().equals("")) {
			isChoicedType = true;
			txt_choiced_type.setVisibility(View.VISIBLE);
			rela_tea.setVisibility(View.VISIBLE);
			teaAddress = courseInfo.getAddressTeacherV();
			teaAddressId = courseInfo.getAddressTeacherVId();
			txt_tea_address.setText(teaAddress);
			if (courseInfo.getPriceTeacherVisit() != null) {
				teaPrice = courseInfo.getPriceTeacherVisit()+"";
				txt_tea_price.setText(teaPrice);
			}
		}
		//协商课
		if (courseInfo.getPriceDiscuss() != null && courseInfo.getPriceDiscuss() > 0) {
			isChoicedType = true;
			txt_choiced_type.setVisibility(View.VISIBLE);
			rela_xieshang.setVisibility(View.VISIBLE);
			xieshangPrice = courseInfo.getPriceDiscuss()+"";
			txt_xieshang_price.setText(xieshangPrice);
		}
		if (courseInfo.isHasComment()) {
			radio_yes.setChecked(true);
			radio_no.setChecked(false);
		} else {
			radio_yes.setChecked(false);
			radio_no.setChecked(true);
		}
		// Refund types 1, 2 and 3 map to three labels, and type 3 includes the day count, e.g. 7
		// gives "提前7天退". Any other value leaves the label as laid out.
		if (courseInfo.getRefundType() == 1) {
			txt_backmoney_type.setText("随时退");
		} else if (courseInfo.getRefundType() == 2) {
			txt_backmoney_type.setText("不可退");
		} else if (courseInfo.getRefundType() == 3) {
			daysForRefund = courseInfo.getRefundBeforeDays();
			txt_backmoney_type.setText("提前"+courseInfo.getRefundBeforeDays()+"天退");
		}
		if (courseInfo.getDescription() != null) {
			content = courseInfo.getDescription();
			txt_content.setText(courseInfo.getDescription());
		}
		// The timeline is copied only when it has an id, so a course with no saved timeline opens
		// the introduction editor with a null media list and id.
		if (courseInfo.getTimeline()!=null) {
			if (courseInfo.getTimeline().getId()!=null) {
				timeLineId = courseInfo.getTimeline().getId();
				medias = courseInfo.getTimeline().getMedias();
			}
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back:
			MyActivityManager.getAppManager().finishActivity(this);
			break;
		case R.id.rela_time: 
			// 添加可授课时间
			ToActivityUtil.toNextActivity(this,OneOnOneTimeActivity.class, "teacherid", "");
			break;
		case R.id.rela_course_num: // 课时弹框
			// Dialog index "1" is the lesson count; the chosen value comes back through getMsg.
			showDialog("1",courseInfo);
			break;
		case R.id.rela_subject_name: //课程类型
			it = new Intent(this, CategoryStudentActivity.class);
			it.putExtra("from", "add");
			// Request code 0; onActivityResult reads the subject name and id from the extras
			// "str1" and "str2".
			startActivityForResult(it, 0);
			break;
		case R.id.rela_onecourse_time: // 一节课多长时间
			showDialog("2",courseInfo);
			break;
		case R.id.rela_course_jieshao: //课程介绍
			it = new Intent(this, PhotoCreataActivity.class);
			// Request code 2. The photo screen gets the current media, timeline id and text, with
			// addMaxNum 5, and returns content and timeLineId.
			it.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
			it.putExtra("timeLineId", timeLineId);
			it.putExtra("content", content);
			it.putExtra("fromWhere", "updateOneCoursePics");
			it.putExtra("addMaxNum", 5);
			startActivityForResult(it, 2);
			break;
		case R.id.txt_publish: //完成编辑
			update();
			break;
		case R.id.rela_backmoney_type: //退款方式
			showDialog("4",courseInfo);
			break;
		case R.id.rela_address_type:
			// Request code 3. Every current mode value is passed, nulls included, so the child
			// screen can show and return the full selection.
			Intent intent_choice_type = new Intent(this, TeachCourseTypeActivity.class);
			intent_choice_type.putExtra("stuAddress", stuAddress);
			intent_choice_type.putExtra("stuPrice", stuPrice);
			intent_choice_type.putExtra("stuAddressId", stuAddressId);
			intent_choice_type.putExtra("teaAddress", teaAddress);
			intent_choice_type.putExtra("teaAddressId", teaAddressId);
			intent_choice_type.putExtra("teaPrice", teaPrice);
			intent_choice_type.putExtra("xieshangPrice", xieshangPrice);
			intent_choice_type.putExtra("cityId", cityId);
			startActivityForResult(intent_choice_type, 3);
			break;
		default:
			break;
		}
	}

	private boolean isCanClick = true;
	private void update() {
		if (MyApp.getInstance().getTeacherIndex() != null
				&& MyApp.getInstance().getTeacherIndex().getTeacher() != null
				&& !MyApp.getInstance().getTeacherIndex().getTeacher().isFreetimeComplete()) {
			Toast.makeText(this, "请添加可授课时间", Toast.LENGTH_SHORT).show();
		}
		// Checks run in this order and only the first failing one shows a toast; for example, an
		// empty name hides any missing-subject message. Text is trimmed, so a name made of spaces
		// counts as empty.
		if (edit_course_name.getText().toString().trim() == null || edit_course_name.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入课程名称", Toast.LENGTH_SHORT).show();
		} else if (txt_subject_name.getText().toString().trim() == null || txt_subject_name.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
		} else if (!isChoicedType) {
			Toast.makeText(this, "请选择授课方式", Toast.LENGTH_SHORT).show();
		} else if (txt_content.getText().toString().trim() == null || txt_content.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写课程介绍", Toast.LENGTH_SHORT).show();
		} else {
			// isCanClick blocks a second request while one is in flight. It is set back to true
			// only on failure, since success closes the screen.
			if (isCanClick) {
				isCanClick = false;
				updateCourse(edit_course_name.getText().toString().trim(), token, courseInfo);
			}
		}
	}

	/**
	 * Opens the bottom picker for the given index ("1" lesson count, "2" lesson duration, "4"
	 * refund type). Gravity and animation are set before show(), and the width is stretched to the
	 * display width after show().
	 */
	private void showDialog(String index, CourseInfo info) {
		final String ind = index;
		final ClassCustomDialog dialog = new ClassCustomDialog(this, index, info);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); 
		dialog.getWindow().setAttributes(lp);
		// Only indexes 1, 2 and 4 get save and cancel handlers; for any other index the dialog is
		// shown with its buttons left unwired here.
		switch (Integer.valueOf(ind)) {
		case 1:
		case 2:
		case 4:
			dialog.getTosave().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getMsg(ind, dialog);
				}
			});
			dialog.getCancle().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	// 获取dialog中的选择信息
	private void getMsg(String index, ClassCustomDialog dialog) {
		switch (Integer.valueOf(index)) {
		case 1:
			String str = dialog.getCurrentWheelItem();
			// The wheel item is parsed as an integer, e.g. "12" sets lessonCount to 12 and shows
			// "12课时".
			courseInfo.setLessonCount(Integer.valueOf(dialog.getCurrentWheelItem()));
			txt_course_num.setText(str + "课时");
			dialog.dismiss();
			break;
		case 2:
			String str1 = dialog.getCurrentWheelItem();
			courseInfo.setLessonDuration(Integer.parseInt(str1));
			txt_onecourse_time.setText(str1 + "分钟");
			dialog.dismiss();
			break;
		case 4:
			String priceType = dialog.getSelectRadioData();
			// An empty selection applies nothing and leaves the dialog open. "1" and "2" are fixed
			// types, and any other non-empty value is taken as type 3.
			if (!priceType.equals("")) {
				if (priceType.equals("1")) {
					courseInfo.setRefundType(1);
					txt_backmoney_type.setText("随时退");
					dialog.dismiss();
				} else if (priceType.equals("2")) {
					courseInfo.setRefundType(2);
					txt_backmoney_type.setText("不可退");
					dialog.dismiss();
				} else {
					// Refund type 3 needs a day count. With no day chosen (-1), courseInfo is
					// untouched and the dialog stays open.
					if (dialog.getDay() == -1) {
						Toast.makeText(this, "请设置提前退课时间", Toast.LENGTH_SHORT).show();
					} else {
						courseInfo.setRefundType(3);
						courseInfo.setRefundBeforeDays(dialog.getDay());
						daysForRefund = dialog.getDay();
						txt_backmoney_type.setText("提前"+dialog.getDay()+"天退");
						dialog.dismiss();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	private int daysForRefund = 0;
	// 更新课程请求
	private void updateCourse(String title, String token, CourseInfo info) {
		// On success the origin screen is notified and this one closes; on failure the only local
		// step is re-enabling the publish action.
		XHttpsClient.getInstance(this).doPost(HttpAction.courseUpdate(title, token, info), new MyRequestCallBack(this, RequestType.COURSE_UPDATE, true) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						Toast.makeText(UpdateOneCourseActivity.this, UpdateOneCourseActivity.this.getString(R.string.update_success), Toast.LENGTH_LONG).show();
						if (fromWhere != null && fromWhere.equals("teacherZone")) {
							// 给我的课发消息
							EventBus.getDefault().post(new MyEventBusForUpdateCourse("update"));
						} else if (fromWhere != null && fromWhere.equals("courseList")) {
							// 给课程列表发消息
							EventBus.getDefault().post(new MyEventBusForUpdateCourseList("update"));
						}
						CustomDialog.setAdd_tv(null);
						Intent intent = new Intent(UpdateOneCourseActivity.this, CourseDetailActivity.class);
						// RESULT_OK is set before finishing so the caller's onActivityResult sees
						// that an edit was saved; the intent carries no extras.
						UpdateOneCourseActivity.this.setResult(Activity.RESULT_OK, intent);
						MyActivityManager.getAppManager().finishActivity(UpdateOneCourseActivity.this);
					}
					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);
						isCanClick = true;
					}
				});
	}

	// 如果输入法处于激活状态，则隐藏
	private void hintInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(edit_course_name.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hintInput();
		// Only RESULT_OK is handled; a canceled child screen leaves courseInfo and the views as
		// they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: // 返回选中科目
				String subName = data.getExtras().getString("str1");
				String subId = data.getExtras().getString("str2");
				courseInfo.setSubjectName(subName);
				// The subject id arrives as a string and is stored as a long, e.g. "15" becomes
				// 15L.
				courseInfo.setSubjectId(Long.parseLong(subId));
				txt_subject_name.setText(subName);
				break;
			case 2:
				String content = data.getExtras().getString("content");
				String timelineId = data.getExtras().getString("timeLineId");
				// The label updates only for non-null text, but description and timeline id are
				// written to courseInfo either way, so a null content also clears the description.
				if (content!=null) {
					txt_content.setVisibility(View.VISIBLE);
					txt_content.setText(content);
				}
				courseInfo.setTimelineId(timelineId);
				courseInfo.setDescription(content);
				break;
			case 3: //返回授课方式
				setAddressAndPrice(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 授课方式选择返回后，设置地址和价格
	 */
	private void setAddressAndPrice(Intent data) {
		isChoicedType = false;
		stuAddress = data.getExtras().getString("stuAddress");
		stuAddressId = data.getExtras().getString("stuAddressId");
		stuPrice = data.getExtras().getString("stuPrice");
		teaAddress = data.getExtras().getString("teaAddress");
		teaAddressId = data.getExtras().getString("teaAddressId");
		nearByKm = data.getExtras().getString("nearByKm");
		teaPrice = data.getExtras().getString("teaPrice");
		xieshangPrice = data.getExtras().getString("xieshangPrice");
		// A missing cityId extra becomes -1.
		cityId = data.getExtras().getInt("cityId", -1);
		
		txt_choiced_type.setVisibility(View.VISIBLE);
		// The student visit needs both address and price. The price string is parsed to a double,
		// e.g. "80" is shown as "80.0" and stored as 80.0.
		if (stuAddress != null && stuPrice != null) {
			isChoicedType = true;
			rela_stu.setVisibility(View.VISIBLE);
			txt_stu_address.setText(stuAddress);
			txt_stu_price.setText(Double.parseDouble(stuPrice)+"");
			
			courseInfo.setAddressStudentV(stuAddress);
			courseInfo.setAddressStudentVId(stuAddressId);
			courseInfo.setPriceStudentVisit(Double.parseDouble(stuPrice));
		} else {
			rela_stu.setVisibility(View.GONE);
			courseInfo.setAddressStudentV(null);
			courseInfo.setAddressStudentVId(null);
			courseInfo.setPriceStudentVisit(null);
		}
		if (teaAddress != null && teaPrice != null) {
			isChoicedType = true;
			rela_tea.setVisibility(View.VISIBLE);
			txt_tea_address.setText(teaAddress);
			txt_tea_price.setText(Double.parseDouble(teaPrice)+"");
			
			courseInfo.setAddressTeacherV(teaAddress);
			// The distance is overwritten only when the result carries one, so an earlier value
			// stays; clearing the mode below sets it to null.
			if (nearByKm != null) {
				courseInfo.setAddressTeacherVKm(nearByKm);
			}
			courseInfo.setAddressTeacherVId(teaAddressId);
			courseInfo.setPriceTeacherVisit(Double.parseDouble(teaPrice));
		} else {
			rela_tea.setVisibility(View.GONE);
			courseInfo.setAddressTeacherV(null);
			courseInfo.setAddressTeacherVKm(null);
			courseInfo.setAddressTeacherVId(null);
			courseInfo.setPriceTeacherVisit(null);
		}
		if (xieshangPrice != null) {
			isChoicedType = true;
			rela_xieshang.setVisibility(View.VISIBLE);
			txt_xieshang_price.setText(Double.parseDouble(xieshangPrice)+"");
			
			courseInfo.setPriceDiscuss(Double.parseDouble(xieshangPrice));
			// The city is stored as text and only together with a negotiated price, e.g. cityId 3
			// gives "3" and a missing id gives "-1".
			courseInfo.setCityId(cityId+"");
		} else {
			rela_xieshang.setVisibility(View.GONE);
			courseInfo.setPriceDiscuss(null);
		}
	}
	
	/**
	 * Removes the deleted photo at the event's position from medias when the event is tagged
	 * "updateOneCoursePics", the same tag sent to PhotoCreataActivity. Any exception thrown while
	 * removing is caught and dropped.
	 */
	@Subscribe
	public void onEventMainThread(MyEventBusForDeleteCoursePhotos event) {
		try {
			if (event.getStr() != null && event.getStr().equals("updateOneCoursePics")) {
				if (medias != null && medias.size() > 0) {
					medias.remove(event.getPos());
				}
			}
		} catch (Exception e) {
		}
	}
}
