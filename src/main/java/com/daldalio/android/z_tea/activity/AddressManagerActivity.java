/*
 * Shows a screen with three address entries and a back button, and opens the list screen for the
 * entry that was tapped. initViews looks up the views, and initListener makes this activity their
 * shared click listener. setViewData shows the header with a fixed title, and onClick then acts on
 * the tapped view's id.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.BaseActivity;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener{
	private TextView student_address, teacher_address, class_address, header_tv;
	private ImageView comeback;

	@Override
	protected int getLayoutId() {
		return R.layout.tea_address_manager;
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		student_address = (TextView) findViewById(R.id.student_address);
		teacher_address = (TextView) findViewById(R.id.teacher_address);
		class_address = (TextView) findViewById(R.id.class_address);
		comeback = (ImageView) findViewById(R.id.back);
		header_tv = (TextView) findViewById(R.id.header_tv);
	}

	@Override
	protected void initListener() {
		// Relies on initViews having run first, because any of these fields still being null would
		// throw here.
		student_address.setOnClickListener(this);
		teacher_address.setOnClickListener(this);
		class_address.setOnClickListener(this);
		comeback.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		header_tv.setVisibility(View.VISIBLE);
		header_tv.setText("地址管理");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				comeBack(this);
				break ;
			// Each entry opens AddressListActivity with a "type" extra put as a String (teacher
			// "1", student "2", class "3"), so the receiver has to read it with getStringExtra and
			// not as an int.
			case R.id.teacher_address:
				Intent intent_teacher = new Intent(AddressManagerActivity.this, AddressListActivity.class);
				intent_teacher.putExtra("type", "1");
				startActivity(intent_teacher);
				break ;
			case R.id.student_address:
				Intent intent_student = new Intent(AddressManagerActivity.this, AddressListActivity.class);
				intent_student.putExtra("type", "2");
				startActivity(intent_student);
				break ;
			case R.id.class_address:
				Intent intent_class = new Intent(AddressManagerActivity.this, AddressListActivity.class);
				intent_class.putExtra("type", "3");
				startActivity(intent_class);
				break ;
		}
	}
}
