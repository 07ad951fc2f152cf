/*
 * Lets a teacher pick one or more ways of giving a course (the stu, tea and xieshang options),
 * each with an address or a city plus a price, and hands the choices back to the launching screen
 * as a RESULT_OK intent. initVariable reads earlier choices from the launching intent, and
 * setViewData prefills the widgets from them or from the teacher profile held in MyApp. loadData
 * fetches the city list for the xieshang option. onClick toggles the three selection flags, opens
 * AddressListActivity for an address, or opens the city wheel dialog. On save, every selected
 * option is validated before setFinishData builds the result.
 */
package com.daldalio.android.z_tea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CityInfo;
import com.daldalio.android.bean.CityInfoResult;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.view.wheelview.adapter.ArrayWheelAdapter;
import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择授课方式界面
 */
public class TeachCourseTypeActivity extends BaseActivity implements
		OnClickListener {
	private ImageView back, ima_stu_yes, ima_tea_yes, ima_xieshang_yes;

	private TextView header_tv, txt_stu_address, txt_tea_address,
			txt_xieshang_address, set_stu_address, set_tea_address,
			header_save;
	private EditText edit_stu_price, edit_tea_price, edit_xieshang_price;

	private TextView txt_stu_up, txt_tea_up, txt_xieshang;

	/**
	 * Selection state of each option, mirrored by the coursetype_select or coursetype_unselect
	 * background of its icon; save and setFinishData read only these flags to decide which options
	 * count.
	 */
	private boolean stuFlag = false, teaFlag = false, xieshabgFlag = false;
	private String token;
	private Dialog mDialog;
	private View mView;

	/**
	 * listCitys and listCityIds are parallel lists filled together in getCityList, so index i of
	 * one names the city whose id is at index i of the other; the dialog's confirm button relies
	 * on this pairing.
	 */
	private List<String> listCitys = new ArrayList<String>();

	private List<Integer> listCityIds = new ArrayList<Integer>();

	private List<CityInfo> listCityinfos;

	/**
	 * Start as the values passed in by the caller; the address and id fields are then replaced by
	 * onActivityResult or by the profile fallback.
	 */
	private String stuAddress, stuAddressId, teaAddress, teaAddressId,
			xieshangPrice, stuPrice, teaPrice;
	/**
	 * -1 means no city is chosen; it is the default when the launching intent carries no cityId,
	 * and cancel, dismiss and save all reset to it.
	 */
	private Integer cityId;

	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_coursetype;
	}

	@Override
	protected void initVariable() {
		token = PreferenceUtils.getPrefString(TeachCourseTypeActivity.this,
				"token", "");
		stuAddress = getIntent().getStringExtra("stuAddress");
		stuAddressId = getIntent().getStringExtra("stuAddressId");
		teaAddressId = getIntent().getStringExtra("teaAddressId");
		stuPrice = getIntent().getStringExtra("stuPrice");
		teaAddress = getIntent().getStringExtra("teaAddress");
		teaPrice = getIntent().getStringExtra("teaPrice");
		// getIntExtra returns the primitive -1 when the extra is missing, which autoboxes into
		// cityId, so cityId is never null right after this line.
		cityId = getIntent().getIntExtra("cityId", -1);
		xieshangPrice = getIntent().getStringExtra("xieshangPrice");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		back = (ImageView) findViewById(R.id.back);
		ima_stu_yes = (ImageView) findViewById(R.id.ima_stu_yes);
		ima_tea_yes = (ImageView) findViewById(R.id.ima_tea_yes);
		ima_xieshang_yes = (ImageView) findViewById(R.id.ima_xieshang_yes);

		txt_stu_address = (TextView) findViewById(R.id.txt_stu_address);
		txt_tea_address = (TextView) findViewById(R.id.txt_tea_address);
		set_stu_address = (TextView) findViewById(R.id.set_stu_address);
		set_tea_address = (TextView) findViewById(R.id.set_tea_address);
		txt_xieshang_address = (TextView) findViewById(R.id.txt_xieshang_address);
		header_tv = (TextView) findViewById(R.id.header_tv);
		header_save = (TextView) findViewById(R.id.header_save);

		edit_stu_price = (EditText) findViewById(R.id.edit_stu_price);
		edit_tea_price = (EditText) findViewById(R.id.edit_tea_price);
		edit_xieshang_price = (EditText) findViewById(R.id.edit_xieshang_price);

		txt_stu_up = (TextView) findViewById(R.id.txt_stu_up);
		txt_tea_up = (TextView) findViewById(R.id.txt_tea_up);
		txt_xieshang = (TextView) findViewById(R.id.txt_xieshang);
	}

	// 限制小数点后最多两位
	private void del2point(final EditText input) {
		// Runs after every edit: for "12.345" the dot is at index 2, 6 - 2 - 1 = 3 digits follow,
		// so the character at index 5 is removed, leaving "12.34". Text with no dot is left as is.
		input.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();
				int posDot = temp.indexOf(".");
				if (posDot < 0)
					return;
				if (temp.length() - posDot - 1 > 2) {
					// The delete edits the Editable again, so afterTextChanged runs once more on
					// the shortened text and stops when two or fewer digits follow the dot.
					edt.delete(posDot + 3, posDot + 4);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Asks the input method manager to hide the soft keyboard once for each price field's window
	 * token, so it closes whichever of the three fields has focus.
	 */
	private void hintInput() {
		// 隐藏 键盘
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_stu_price.getWindowToken(), 0);
		}
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_tea_price.getWindowToken(), 0);
		}

		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_xieshang_price.getWindowToken(), 0);
		}
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);

		txt_stu_up.setOnClickListener(this);
		txt_tea_up.setOnClickListener(this);
		txt_xieshang.setOnClickListener(this);

		ima_stu_yes.setOnClickListener(this);
		ima_tea_yes.setOnClickListener(this);
		ima_xieshang_yes.setOnClickListener(this);

		set_stu_address.setOnClickListener(this);
		set_tea_address.setOnClickListener(this);

		header_save.setOnClickListener(this);

		del2point(edit_stu_price);
		del2point(edit_tea_price);
		del2point(edit_xieshang_price);

		// 监听插入回车键时，调用隐藏键盘方法
		edit_stu_price.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only for Enter, consuming that key after hiding the keyboard; every
				// other key returns false so the field handles it normally.
				boolean keyPressed = false;
				switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						hintInput();
						keyPressed = true;
						break;
				}
				return keyPressed;
			}
		});

		edit_tea_price.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyPressed = false;
				switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						hintInput();
						keyPressed = true;
						break;
				}
				return keyPressed;
			}
		});
		edit_xieshang_price.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyPressed = false;
				switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						hintInput();
						keyPressed = true;
						break;
				}
				return keyPressed;
			}
		});

	}

	@Override
	protected void setViewData() {

		// The address labels get a placeholder here; save compares against this exact text to tell
		// whether an address was ever set, so both places must change together.
		header_tv.setText("选择授课方式");

		set_stu_address.setText("请设置授课地址");
		set_tea_address.setText("请设置授课地址");

		header_save.setVisibility(View.VISIBLE);
		header_save.setText("保存");

		// Must run after the placeholders are set, since a passed-in or profile address overwrites
		// them.
		setStuAddrAndPrice();
		setTeaAddrAndPrice();
		setXieShangPrice();
	}

	/**
	 * The xieshang option has no address, so a non-empty price from the caller is enough to mark
	 * it selected; its city label is not filled from the passed cityId.
	 */
	private void setXieShangPrice() {
		if (xieshangPrice != null && !xieshangPrice.equals("")) {
			xieshabgFlag = true;
			ima_xieshang_yes.setBackgroundResource(R.drawable.coursetype_select);
			edit_xieshang_price.setText(xieshangPrice);
		}
	}

	/**
	 * A passed-in address selects the option and restores its price; otherwise the address from
	 * the teacher profile is only shown as a default and stuFlag stays false, so the option starts
	 * unselected.
	 */
	private void setStuAddrAndPrice() {
		if (stuAddress != null && !stuAddress.equals("")) {
			set_stu_address.setText(stuAddress);
			stuFlag = true;
			ima_stu_yes.setBackgroundResource(R.drawable.coursetype_select);
			if (stuPrice != null && !stuPrice.equals("")) {
				edit_stu_price.setText(stuPrice);
			}
		} else {
			TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
			if (teacherIndex != null && teacherIndex.getTeacher() != null
					&& teacherIndex.getTeacher().getAddrStudent() != null
					&& !teacherIndex.getTeacher().getAddrStudent().equals("")) {
				stuAddress = teacherIndex.getTeacher().getAddrStudent();
				stuAddressId = teacherIndex.getTeacher().getAddrStudentId();
				set_stu_address.setText(stuAddress);
			}

		}
	}

	/**
	 * Same rule as setStuAddrAndPrice, using the teacher-side address and id from the profile as
	 * the fallback.
	 */
	private void setTeaAddrAndPrice() {
		if (teaAddress != null && !teaAddress.equals("")) {
			teaFlag = true;
			set_tea_address.setText(teaAddress);
			ima_tea_yes.setBackgroundResource(R.drawable.coursetype_select);
			if (teaPrice != null && !teaPrice.equals("")) {
				edit_tea_price.setText(teaPrice);
			}
		} else {
			TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
			if (teacherIndex != null && teacherIndex.getTeacher() != null
					&& teacherIndex.getTeacher().getAddrTeacher() != null
					&& !teacherIndex.getTeacher().getAddrTeacher().equals("")) {
				teaAddress = teacherIndex.getTeacher().getAddrTeacher();
				teaAddressId = teacherIndex.getTeacher().getAddrTeacherId();
				set_tea_address.setText(teaAddress);
			}

		}

	}

	@Override
	protected void loadData() {
		// The list is requested once when the screen loads; until the reply arrives the lists are
		// empty and the city dialog will not appear.
		getCityList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				MyActivityManager.getAppManager().finishActivity(
						TeachCourseTypeActivity.this);
				break;

			case R.id.header_save:
				// Hides the keyboard before validating, so any toast from save appears with the
				// keyboard closed.
				hintInput();
				save();

				break;
			// The icon and its label share one toggle, so tapping either flips stuFlag and the
			// icon background together.
			case R.id.ima_stu_yes:
			case R.id.txt_stu_up:
				if (!stuFlag) {
					stuFlag = true;
					ima_stu_yes.setBackgroundResource(R.drawable.coursetype_select);
				} else {
					stuFlag = false;
					ima_stu_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
				}
				break;
			// Request code 1 is matched in onActivityResult to fill the stu address; the type
			// extra follows the existing comment above.
			case R.id.set_stu_address:
				Intent intent_student = new Intent(TeachCourseTypeActivity.this,
						AddressListActivity.class);
				// 1老师上门2学生上门
				intent_student.putExtra("type", "2");
				intent_student.putExtra("fromWhere", "teachCourseType");
				startActivityForResult(intent_student, 1);
				break;
			case R.id.ima_tea_yes:
			case R.id.txt_tea_up:
				if (!teaFlag) {
					teaFlag = true;
					ima_tea_yes.setBackgroundResource(R.drawable.coursetype_select);
				} else {
					teaFlag = false;
					ima_tea_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
				}
				break;
			// Request code 2 is matched in onActivityResult to fill the tea address.
			case R.id.set_tea_address:
				Intent intent_tea = new Intent(TeachCourseTypeActivity.this,
						AddressListActivity.class);
				// 1老师上门2学生上门
				intent_tea.putExtra("type", "1");
				intent_tea.putExtra("fromWhere", "teachCourseType");
				startActivityForResult(intent_tea, 2);
				break;
			case R.id.ima_xieshang_yes:
			case R.id.txt_xieshang:
				// 当点击“选择城市” 的时候 隐藏输钱键盘
				hintInput();
				// Selecting opens the city dialog at once; deselecting only clears the flag and
				// leaves cityId, the city label and the price untouched.
				if (!xieshabgFlag) {
					xieshabgFlag = true;
					ima_xieshang_yes
							.setBackgroundResource(R.drawable.coursetype_select);
					ChooseCityDialog();
				} else {
					xieshabgFlag = false;
					ima_xieshang_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * A new dialog and view are built on every call; the window is pinned to the bottom, as wide
	 * as the display and one third of its height.
	 */
	private void ChooseCityDialog() {
		mDialog = new Dialog(TeachCourseTypeActivity.this, R.style.my_dialog);
		LayoutInflater inflater = LayoutInflater
				.from(TeachCourseTypeActivity.this);
		mView = inflater.inflate(R.layout.tea_dialog_teacher_year, null);
		TextView cancel = (TextView) mView.findViewById(R.id.cancel);
		TextView info = (TextView) mView.findViewById(R.id.info);
		info.setText("选择城市");
		TextView tosave = (TextView) mView.findViewById(R.id.comfirm);
		final WheelView wheelView = (WheelView) mView
				.findViewById(R.id.wheelView);
		wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
		wheelView.setSkin(WheelView.Skin.Common);
		mDialog.setContentView(mView);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = display.getHeight() * 1 / 3;
		mDialog.getWindow().setAttributes(lp);
		// With an empty city list the dialog is built but never shown, so the flag and selected
		// icon stay set; save later rejects the option if cityId is still -1.
		if (listCitys.size() >= 1) {
			wheelView.setWheelData(listCitys);
			mDialog.show();
		}
		tosave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The wheel position indexes both parallel lists, so the id and name stored match.
				// If the lookup throws, the exception is swallowed and the dialog stays open with
				// nothing changed.
				try {
					int position = wheelView.getCurrentPosition();
					cityId = listCityIds.get(position);
					txt_xieshang_address.setText(listCitys.get(position));
					mDialog.dismiss();
				} catch (Exception e) {
					// 当用户选择了,然后没有滚动到相应选项
				}

			}
		});
		// Cancel clears the whole option: flag, icon, price and cityId, including any city chosen
		// earlier.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					xieshabgFlag = false;
					cityId = -1;
					ima_xieshang_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
					edit_xieshang_price.setText("");
				}
			}
		});

		// This runs after every dismiss, including the one from confirm; since confirm stores
		// cityId first, only a dismiss without any city reverts the option. A city kept from an
		// earlier pick or from the caller survives a back-press dismiss.
		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 对话框关闭时若未选择城市，取消协商方式
				mDialog.dismiss();
				if (cityId == null || cityId.equals(-1)
						|| cityId.equals("")) {
					xieshabgFlag = false;
					cityId = -1;
					ima_xieshang_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
					edit_xieshang_price.setText("");
				}
			}
		});

	}

	/**
	 * Checks options in the order stu, tea, xieshang; the first failed rule shows a toast and
	 * returns, so nothing is sent back until every selected option passes.
	 */
	private void save() {
		if (stuFlag == false && teaFlag == false && xieshabgFlag == false) {
			Toast.makeText(TeachCourseTypeActivity.this, "请选择授课方式",
					Toast.LENGTH_SHORT).show();
		} else {
			if (stuFlag) {
				// 学生上门
				if (set_stu_address.getText() == null
						|| set_stu_address.getText().toString().trim()
						.equals("")
						|| set_stu_address.getText().toString()
						.equals("请设置授课地址")) {
					Toast.makeText(TeachCourseTypeActivity.this, "请设置学生上门地址",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (edit_stu_price.getText() == null
						|| edit_stu_price.getText().toString().trim()
						.equals("")) {
					Toast.makeText(TeachCourseTypeActivity.this, "请输入学生上门的价格",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (edit_stu_price.getText() != null
						&& edit_stu_price.getText().toString().equals(".")) {
					Toast.makeText(TeachCourseTypeActivity.this, "学生上门价格格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Reached only with non-empty text other than "."; for "0.00" parseDouble gives 0,
				// which is rejected as not greater than 0.
				if (Double
						.parseDouble(edit_stu_price.getText().toString()) <= 0) {
					Toast.makeText(TeachCourseTypeActivity.this, "学生上门的价格要大于0",
							Toast.LENGTH_SHORT).show();
					return;
				}

			} else {
				// Clearing the field for an unselected option does not change what is returned,
				// because setFinishData checks the flags, not these fields.
				stuAddress = null;
			}
			if (teaFlag) {
				// 老师上门
				if (set_tea_address.getText() == null
						|| set_tea_address.getText().toString().trim()
						.equals("")
						|| set_tea_address.getText().toString()
						.equals("请设置授课地址")) {
					Toast.makeText(TeachCourseTypeActivity.this,
							"请设置老师上门的地址范围", Toast.LENGTH_SHORT).show();
					return;
				}
				if (edit_tea_price.getText().toString().trim() == null
						|| edit_tea_price.getText().toString().trim()
						.equals("")) {
					Toast.makeText(TeachCourseTypeActivity.this, "请输入老师上门价格",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (edit_tea_price.getText() != null
						&& edit_tea_price.getText().toString().equals(".")) {
					Toast.makeText(TeachCourseTypeActivity.this, "老师上门的价格格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Double
						.parseDouble(edit_tea_price.getText().toString()) <= 0) {
					Toast.makeText(TeachCourseTypeActivity.this, "老师上门的价格要大于0",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				teaAddress = null;
			}
			if (xieshabgFlag) {
				if (edit_xieshang_price.getText().toString().trim() == null
						|| edit_xieshang_price.getText().toString().trim()
						.equals("")) {
					Toast.makeText(TeachCourseTypeActivity.this, "请输入协商价格",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (edit_xieshang_price.getText() != null
						&& edit_xieshang_price.getText().toString().equals(".")) {
					Toast.makeText(TeachCourseTypeActivity.this, "协商的价格格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Double.parseDouble(edit_xieshang_price.getText()
						.toString()) <= 0) {
					Toast.makeText(TeachCourseTypeActivity.this, "协商价格要大于0",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A missing city also deselects the option, so the user has to reselect it, which
				// reopens the dialog, and save again.
				if (cityId == null || cityId.equals("") || cityId.equals(-1)) {
					Toast.makeText(TeachCourseTypeActivity.this, "请选择城市"
							,
							Toast.LENGTH_SHORT).show();
					xieshabgFlag = false;
					cityId = -1;
					ima_xieshang_yes
							.setBackgroundResource(R.drawable.coursetype_unselect);
					return;
				}
			} else {
				xieshangPrice = null;
			}
			setFinishData();
		}

	}

	/**
	 * Extras are added only for selected options, so the caller sees a missing extra for each
	 * option that is off. The prices are read from the edit fields at this moment, not from the
	 * fields filled by the caller.
	 */
	private void setFinishData() {
		Intent intent = new Intent(TeachCourseTypeActivity.this,
				OpenDwonCourseActivity.class);
		if (stuFlag) {
			intent.putExtra("stuAddress", stuAddress);
			intent.putExtra("stuAddressId", stuAddressId);
			edit_stu_price.getText().toString();
			intent.putExtra("stuPrice", edit_stu_price.getText().toString());
		}
		if (teaFlag) {
			intent.putExtra("teaAddress", teaAddress);
			intent.putExtra("teaAddressId", teaAddressId);
			edit_tea_price.getText().toString();
			intent.putExtra("teaPrice", edit_tea_price.getText().toString());
		}
		if (xieshabgFlag) {

			edit_xieshang_price.getText().toString();
			intent.putExtra("xieshangPrice", edit_xieshang_price.getText()
					.toString());
			// cityId is boxed Integer and is stored as an int extra, matching the getIntExtra read
			// in initVariable.
			intent.putExtra("cityId", cityId);
		}
		setResult(Activity.RESULT_OK, intent);
		MyActivityManager.getAppManager()
				.finishActivity(TeachCourseTypeActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results other than RESULT_OK leave the addresses as they were; a null address keeps the
		// current label, though the id field is still overwritten.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					// 学生上门
					stuAddress = intent.getStringExtra("address");
					stuAddressId = intent.getStringExtra("addressId");
					if (stuAddress != null)
						set_stu_address.setText(stuAddress);
					break;
				case 2:
					teaAddress = intent.getStringExtra("address");
					teaAddressId = intent.getStringExtra("addressId");
					// 老师上门
					if (teaAddress != null)
						set_tea_address.setText(teaAddress);
					break;

				default:
					break;
			}

		}
	}

	// 获取城市列表
	private void getCityList() {
		// Posts the city list request with the stored token; on success, names and ids are
		// appended in the same loop so their indexes stay paired.
		XHttpsClient.getInstance(TeachCourseTypeActivity.this).doPost(
				HttpAction.getCityList(token),
				new MyRequestCallBack(TeachCourseTypeActivity.this,
						RequestType.CITY_LIST, false) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						CityInfoResult mResult = (CityInfoResult) obj;
						listCityinfos = mResult.getData();
						if (listCityinfos != null && listCityinfos.size() >= 1) {
							// The lists are appended to and never cleared, so a second successful
							// reply would repeat every city; a null or empty data list adds
							// nothing.
							for (int i = 0; i < listCityinfos.size(); i++) {
								listCitys.add(listCityinfos.get(i).getName());
								listCityIds.add(Integer.valueOf(listCityinfos.get(i).getId()));
							}
						}
					}

					@Override
					public void OnDataFail(String message) {
						// On failure the lists stay empty, so the city dialog will not be shown.
						super.OnDataFail(message);
					}
				});
	}

}
