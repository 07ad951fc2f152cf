/*
 * Builds an editing dialog for one field of a CourseInfo, chosen by a numeric type. Types 2, 3 and
 * 11 use wheels for total lessons, lesson length and a yes/no choice; types 5 to 7 take a price
 * with an address; type 9 takes a refund option; type 12 takes a free-text description.
 * setCustomView inflates the layout for the type, prefills it from info, and may update the
 * app-wide selected address. Callers then wire toSave and read the results through
 * getCurrentWheelItem, getSelectRadioData, getDay and the field getters.
 */
package com.daldalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.AddressInfo;
import com.daldalio.android.bean.CourseInfo;

/**
 * 自定义dialog,它封装了dialog.xml这样的布局文件及部分动作事件，
 * 调用者在调用时只需调用本类提供的方法，即可完成一系列操作
 * @details:自定义dialog基类
 */
public class CustomDialog extends Dialog {

	private TextView toSave;
	/**
	 * The two constructors without a type string use this value; 1 matches no case in
	 * setCustomView, so those dialogs get no content view.
	 */
	private int type=1;
	private RadioGroup radios;
	private AbstractWheel wheel;

	private EditText input_tv;
	private TextView tv1, tv2;
	/**
	 * Static, so all instances share it, and it holds add_tv of the most recent type 5, 6 or 7
	 * dialog until that dialog stops. Other classes read it through the static getter.
	 */
	private static TextView add_tv;
	private TextView mAddTv;
	/**
	 * Index 0 is yes and index 1 is no; the type 11 wheel opens on 0 when info has a comment and
	 * on 1 otherwise.
	 */
	private String[] dataT12 = new String[]{"是", "否"};
	/**
	 * These are the total-lesson choices; getIndexByData searches them, so a saved count outside
	 * this list, such as 22, opens on the first entry.
	 */
	private String[] dataT2=new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","24","48","96"};//总课时
	private String[] dataT3=new String[]{"30","40","45","50","60","80","90","120","180"};//课时时长
    /**
     * Holds the days value for refund option 3 and is filled only by getSelectRadioData.
     */
    private int day;
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}


	public static TextView getAdd_tv() {
		return add_tv;
	}

	public static void setAdd_tv(TextView add_tv) {
		CustomDialog.add_tv = add_tv;
	}

	public TextView getTv1() {
		return tv1;
	}

	public void setTv1(TextView tv1) {
		this.tv1 = tv1;
	}

	public TextView getTv2() {
		return tv2;
	}

	public void setTv2(TextView tv2) {
		this.tv2 = tv2;
	}

	public TextView getTosave() {
		return toSave;
	}

	public void setTosave(TextView tosave) {
		this.toSave = tosave;
	}

	public EditText getInput_tv() {
		return input_tv;
	}

	public void setInput_tv(EditText input_tv) {
		this.input_tv = input_tv;
	}


	private Context context;
	private CourseInfo info;
	public CustomDialog(Context context, int theme) {
		super(context, R.style.CustomDialog);
		this.context=context;
        setCustomView(context, type);

	}

	/**
	 * type must be a decimal integer string, or Integer.valueOf throws NumberFormatException. info
	 * must be non-null for every type that setCustomView handles, because each case reads from it.
	 */
	public CustomDialog(Context context, String type, CourseInfo info) {
		super(context, R.style.CustomDialog);
		this.context=context;
		setCancelable(true);

		this.info = info;
		setCustomView(context, Integer.valueOf(type));
	}

	public CustomDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, R.style.CustomDialog);
		this.context=context;
		setCancelable(flag);
		setOnCancelListener(listener);
		setCustomView(context, type);

	}

	/**
	 * The type 9 radio listener sets this to "1", "2" or "3"; it stays empty if no option is ever
	 * checked.
	 */
	private String selectType = "";


	/**
	 * Pass the type the dialog was built with, because the wheel's index is looked up in that
	 * type's array. Any other type, or a dialog without a wheel, gives an empty string.
	 */
	public String getCurrentWheelItem(int type) {

		if (wheel != null) {
			if (type == 11) {
				return dataT12[wheel.getCurrentItem()];
			} else if (type == 2) {
				return dataT2[wheel.getCurrentItem()];
			} else if (type == 3) {
				return dataT3[wheel.getCurrentItem()];
			}

		}
		return "";
	}

	/**
	 * For option 3 this also parses input_tv into day, which throws NumberFormatException if the
	 * field is empty or not a whole number.
	 */
	public String getSelectRadioData() {
		if (radios != null) {
			if (selectType.equals("3")) {
				setDay(Integer.parseInt(input_tv.getText().toString()));
			}
		}
		return selectType;
	}
	/**
	 * Linear search that returns the first matching index, or 0 when nothing matches.
	 */
	private int getIndexByData(String dt){

		for(int i=0;i<dataT2.length;i++){
			if(dt.equals(dataT2[i])) return i;

		}
		return 0;
	}
	/**
	 * Same search over dataT3; an unlisted length such as 35 opens the wheel on "30".
	 */
	private int getIndexByData2(String dt){

		for(int i=0;i<dataT3.length;i++){
			if(dt.equals(dataT3[i])) return i;

		}
		return 0;
	}

	private void setCustomView(Context context, int type) {
		View mView = null;
		switch (type) {
		case 2: {//总课时
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog,
					null);
			// The wheel layout has two save views: wheel dialogs use R.id.but as toSave and hide
			// R.id.tosave.
			toSave = (TextView) mView.findViewById(R.id.but);
			toSave.setVisibility(View.VISIBLE);
			wheel = (AbstractWheel) mView.findViewById(R.id.wheelview);
			TextView tv=(TextView) mView.findViewById(R.id.tosave);
			tv.setVisibility(View.GONE);
			ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(context, dataT2);
			wheelAdapter.setItemResource(R.layout.wheel_item);
			wheelAdapter.setItemTextResource(R.id.text);
			wheel.setViewAdapter(wheelAdapter);
			wheel.setCurrentItem(getIndexByData(info.getLessonCount()+""));
		}
			break;


		case 3: {//课时时长
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog,
					null);
			toSave = (TextView) mView.findViewById(R.id.but);
			toSave.setVisibility(View.VISIBLE);
			wheel = (AbstractWheel) mView.findViewById(R.id.wheelview);
			TextView tv=(TextView) mView.findViewById(R.id.tosave);
			tv.setVisibility(View.GONE);
			ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(context, dataT3);
			wheelAdapter.setItemResource(R.layout.wheel_item);
			wheelAdapter.setItemTextResource(R.id.text);
			wheel.setViewAdapter(wheelAdapter);
			wheel.setCurrentItem(getIndexByData2(info.getLessonDuration()+""));
		}
			break;
		case 5://上门时薪资
		case 6:
		case 7: {
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog2,
					null);
			tv1 = (TextView) mView.findViewById(R.id.tv1);
			tv2 = (TextView) mView.findViewById(R.id.tv2);
			toSave = (TextView) mView.findViewById(R.id.tosave);
			input_tv = (EditText) mView.findViewById(R.id.input_tv);
			input_tv.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable edt) {
					// 小数点后最多保留两位
					String temp = edt.toString();
					// Keeps at most two digits after the decimal point by deleting the third. For
					// example, "1.234" has posDot 1 and three decimals, so delete(4, 5) leaves
					// "1.23". A missing point, or one at index 0, returns early.
					int posDot = temp.indexOf(".");
					if (posDot <= 0)
						return;
					if (temp.length() - posDot - 1 > 2) {
						// Editing here calls afterTextChanged again, so a longer tail such as
						// "1.23456" is cut one digit per call down to "1.23".
						edt.delete(posDot + 2 +1, posDot + 2 + 2 );
					}
				}
			});

			TextView tv3 = (TextView) mView.findViewById(R.id.tv3);
			add_tv = (TextView) mView.findViewById(R.id.add_tv);
			// mAddTv keeps this instance's view, so onStart and onStop can tell whether the shared
			// field still points at it.
			mAddTv = add_tv;
			tv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			tv1.setText("");
			if (type == 5) {//上门

				if (info.getPriceTeacherVisit() != null) {
					input_tv.setText(info.getPriceTeacherVisit() + "");
					// Placing the cursor at the length of the same string puts it right after the
					// prefilled price.
					input_tv.setSelection(String.valueOf(info.getPriceTeacherVisit()).length());
					add_tv.setText(info.getAddressTeacherV());
				}else{
					input_tv.setText("");
					add_tv.setText("");
				}
				if (info.getAddressTeacherV() != null) {
					add_tv.setText(info.getAddressTeacherV());
					// The app-wide selected address is seeded only when none is set, so an address
					// already picked is kept; type 6 below overwrites it whenever its address is
					// non-null.
					if (MyApp.getInstance().getSelectAddressInfo() == null) {
						AddressInfo ainfo = new AddressInfo();
						ainfo.setAddr(info.getAddressTeacherV());
						ainfo.setId(info.getAddressTeacherVId());
						MyApp.getInstance().setSelectAddressInfo(ainfo);
					}
				}
			} else if (type == 6) {
				if (info.getPriceStudentVisit() != null) {

					input_tv.setText(info.getPriceStudentVisit() + "");
					input_tv.setSelection(String.valueOf(info.getPriceStudentVisit()).length());
					add_tv.setText(info.getAddressStudentV());
				}else{
					input_tv.setText("");
					add_tv.setText("");
				}
				if (info.getAddressStudentV() != null) {
					add_tv.setText(info.getAddressStudentV());
					AddressInfo ainfo = new AddressInfo();
					ainfo.setAddr(info.getAddressStudentV());
					ainfo.setId(info.getAddressStudentVId());
					MyApp.getInstance().setSelectAddressInfo(ainfo);

				}
			} else if (type == 7) {
				// Type 7 shows only the price, so tv3 and the address view are hidden.
				tv3.setVisibility(View.GONE);
				add_tv.setVisibility(View.GONE);
				if (info.getPriceDiscuss() != null) {

					input_tv.setText(info.getPriceDiscuss() + "");
					input_tv.setSelection(String.valueOf(info.getPriceDiscuss()).length());

				}else{
					input_tv.setText("");
				}
			}
			tv2.setText("元/课时");
		}
		break;
		case 9:
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog4,
					null);
			radios = (RadioGroup) mView.findViewById(R.id.radios);
			// The listener is registered before the saved refund type is checked below, so that
			// setChecked call fires it and preloads selectType.
			radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.d1) {
						selectType = "1";
					} else if (checkedId == R.id.d2) {
						selectType = "2";
					} else if (checkedId == R.id.d3) {
						selectType = "3";
					}
				}
			});
			RadioButton bt1 = (RadioButton) mView.findViewById(R.id.d1);
			RadioButton bt2 = (RadioButton) mView.findViewById(R.id.d2);
			RadioButton bt3 = (RadioButton) mView.findViewById(R.id.d3);
			input_tv = (EditText) mView.findViewById(R.id.input_tv);
			toSave = (TextView) mView.findViewById(R.id.tosave);

			// A refund type other than 1, 2 or 3 checks no option and leaves selectType empty.
			if (info.getRefundType() == 1) {
				bt1.setChecked(true);

			} else if (info.getRefundType() == 2) {
				bt2.setChecked(true);

			} else if (info.getRefundType() == 3) {
				bt3.setChecked(true);
				input_tv.setText(info.getRefundBeforeDays() + "");
				input_tv.setSelection(String.valueOf(info.getRefundBeforeDays()).length());
			}
			break;



		case 11: {
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog,
					null);
			toSave = (TextView) mView.findViewById(R.id.but);
			toSave.setVisibility(View.VISIBLE);
			wheel = (AbstractWheel) mView.findViewById(R.id.wheelview);
			TextView tv=(TextView) mView.findViewById(R.id.tosave);
			tv.setVisibility(View.GONE);
			ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(context, dataT12);
			wheelAdapter.setItemResource(R.layout.wheel_item);
			wheelAdapter.setItemTextResource(R.id.text);
			wheel.setViewAdapter(wheelAdapter);
			if(info.isHasComment()){
				wheel.setCurrentItem(0);
			}else{
				wheel.setCurrentItem(1);
			}
		}
			break;
		case 12: {
			mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog3,
					null);

			input_tv = (EditText) mView.findViewById(R.id.input_tv);
			toSave = (TextView) mView.findViewById(R.id.tosave);
			// A null or empty description leaves the field as the layout defines it.
			if (info.getDescription() != null
					&& !info.getDescription().equals("")) {
				input_tv.setText(info.getDescription());
			}
		}
			break;
		}
		if (mView != null) {
			// This goes through super because this class's setContentView ignores its argument.
			super.setContentView(mView);
		}
	}


	/**
	 * This does nothing, so the layout chosen by type cannot be replaced from outside.
	 */
	@Override
	public void setContentView(View view) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When this dialog is shown again after another type 5 to 7 dialog took the shared add_tv,
		// this points the field back at this dialog's view.
		if (mAddTv != null) {
			add_tv = mAddTv;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The shared field is cleared only if it still holds this dialog's view, so stopping an
		// older dialog does not wipe a newer dialog's reference.
		if (add_tv == mAddTv) {
			add_tv = null;
		}
	}

}
