/*
 * Form for entering an attendee's name and mobile number, used both to add a new attendee and to
 * edit the one held in MyApp. An "update" extra switches to edit mode, which prefills the fields
 * from MyApp's attendee info and makes save post an update request; otherwise save posts an add
 * request. The token comes from stored preferences. After a successful add started with the
 * "isAdd" extra, the name and mobile are posted on the EventBus and MyApp's exitBuyCourseActivity
 * is called instead of simply going back.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForBuyCourseNameAndMobile;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class AddAttendeeActivity extends HeaderActivity implements View.OnClickListener {

	private String token;
	private EditText name;
	private EditText mobile;
	/**
	 * Non-null only when the "update" extra is present; it selects edit mode in the save handler
	 * and the field prefill below.
	 */
	private String update=null;
	/**
	 * Set to "isAdd" by the attendee list's add button; in that case this activity joins MyApp's
	 * buy-course activity list, which exitBuyCourseActivity acts on after a successful add.
	 */
	private String isAdd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.activity_addattendee, null);
		name=(EditText) layout.findViewById(R.id.input_name);
		mobile=(EditText) layout.findViewById(R.id.input_mobile);
		isAdd = getIntent().getStringExtra("isAdd");
		if (isAdd != null && isAdd.equals("isAdd")) {
			MyApp.getInstance().addBuyCourseActivity(this);
		}
		Button save=(Button) layout.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Add mode checks, in order: name not blank, mobile not blank, mobile accepted by
				// GennerUtils.isMobileNO on the trimmed text, then a trimmed name of at most 10
				// characters; e.g. a valid number with an 11-character name shows the length toast
				// and sends nothing.
				if (update == null) {
					if (TextUtils.isEmpty(name.getText().toString().trim())) {
						Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_name), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
						Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_phonenumber), Toast.LENGTH_SHORT).show();
					} else {
						if (GennerUtils.isMobileNO(mobile.getText().toString().trim())) {
                            if(name.getText().toString().trim().length() <= 10){
                                if( !name.getText().toString().trim().equals("") ){
                                    getAddAttendee(mobile.getText().toString()
                                            ,name.getText().toString().trim(),token);
                                }else{
                                    Toast.makeText(AddAttendeeActivity.this ,"姓名不能为空" ,Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(AddAttendeeActivity.this ,"姓名不能超过10个字" ,Toast.LENGTH_SHORT).show();
                            }

						} else {
							Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_phonenumber), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Edit mode skips the 10-character name limit and validates the untrimmed
					// mobile text; the id sent with the request comes from MyApp's current
					// attendee info.
					if (TextUtils.isEmpty(name.getText().toString().trim())) {
						Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_name), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
						Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_phonenumber), Toast.LENGTH_SHORT).show();
					} else {
						if (GennerUtils.isMobileNO(mobile.getText().toString())) {
							getUpdateAttendee(MyApp.getInstance().getAttendeeInfo().getId(),mobile.getText().toString()
									 ,name.getText().toString().trim(),token);
						} else {
							Toast.makeText(AddAttendeeActivity.this, getString(R.string.please_in_phonenumber), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}
		});
		
		parentView.addView(layout);
		// Both extras can be present; "isAdd" is checked second, so its title wins.
		if (getIntent() != null) {
			if (getIntent().getStringExtra("update") != null) {
				update=getIntent().getStringExtra("update");
				setTitleTv("修改上课人");
			}
			if (getIntent().getStringExtra("isAdd") != null) {
				setTitleTv("添加上课人");
			}
		}
		if (update != null) {
			name.setText(MyApp.getInstance().getAttendeeInfo().getAttendee());
			mobile.setText(MyApp.getInstance().getAttendeeInfo().getMobile());
		}
		// Read after the save listener is installed; it is only used when save is clicked, which
		// can only happen after onCreate returns.
		token = PreferenceUtils.getPrefString(this, "token", "");

		commonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comeBack(AddAttendeeActivity.this);
			}
		});

	}
	
	/**
	 * On success shows the update toast and leaves through comeBack; failures fall through to
	 * MyRequestCallBack's own OnDataFail handling.
	 */
	private void getUpdateAttendee(String applyId,String mobile, String attendee,String token) {
		XHttpsClient.getInstance(this).doPost(HttpAction.updateAttendee(applyId,mobile,attendee,token), new MyRequestCallBack(this, RequestType.UPDATE_ATTENDEE,true) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Toast.makeText(AddAttendeeActivity.this, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
				comeBack(AddAttendeeActivity.this);
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}

		});
	}
	
	/**
	 * mobile and attendee are final because the success callback sends them in the EventBus event;
	 * the mobile is passed as typed, without trimming.
	 */
	private void getAddAttendee(final String mobile, final String attendee,String token) {
		XHttpsClient.getInstance(this).doPost(HttpAction.addAttendee(mobile,attendee,token), new MyRequestCallBack(this, RequestType.ADD_ATTENDEE,true) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Toast.makeText(AddAttendeeActivity.this, getString(R.string.add_success), Toast.LENGTH_SHORT).show();
				if (isAdd != null && isAdd.equals("isAdd")) {
					EventBus.getDefault().post(new MyEventBusForBuyCourseNameAndMobile(attendee, mobile));
					MyApp.getInstance().exitBuyCourseActivity();
				} else {
					comeBack(AddAttendeeActivity.this);
				}
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}

		});
	}
	

	@Override
	public void onClick(View v) {
		
		
	}
}
