/*
 * Shows the signed-in user's favourited courses in a list and opens a course's detail screen when
 * a row is tapped. onCreate inflates the shared favourites layout into the header activity's
 * container, then posts the saved token to the favourite-courses endpoint. The success callback
 * either hides the empty-state label and binds the results through setUpData, or shows the label
 * with the no-favourites text. On a tap, the course's status and type decide which detail screen
 * opens.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.TeacherZoneAdapter;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.CourseInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;

import java.util.List;

public class MyCourseActivity extends HeaderActivity implements
		View.OnClickListener {

	private ListView listview;
	private TextView tvop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.activity_favor, null);
		parentView.addView(layout);
		listview = (ListView) layout.findViewById(R.id.listview);
		tvop = (TextView) layout.findViewById(R.id.tvop);
		tvop.setVisibility(View.GONE);
		setTitleTv(getString(R.string.myshoucang));
		commonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comeBack(MyCourseActivity.this);
			}
		});
		// An empty string is sent when no token has been saved.
		getFavorCourse(PreferenceUtils.getPrefString(this, "token", ""));
	}

	/**
	 * infos is final so the click listener indexes the same list the adapter shows; arg2 is the
	 * tapped row position.
	 */
	private void setUpData(final List<CourseInfo> infos){
		listview.setAdapter(new TeacherZoneAdapter(this,infos));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only courses whose status text contains the for-sale marker open a detail
				// screen; any other status shows the expired-course toast instead.
				if(infos.get(arg2).getStatusText().contains("出售中")){
					// Type "1" goes to the student course detail with teacher id, course id and a
					// "full" flag; null or any other type goes to the live course detail with the
					// course id only. The null check comes first, so equals is never called on
					// null.
					if(infos.get(arg2).getCourseType()!=null&&infos.get(arg2).getCourseType().equals("1")){
						Intent it = new Intent(MyCourseActivity.this,CourseDetailStudentActivity.class);
						it.putExtra("tid", infos.get(arg2).getTeacher().getId());
						// The id is concatenated into a String, so the receiving screen reads it
						// as a string extra.
						it.putExtra("courseid", ""+infos.get(arg2).getId());
						it.putExtra("full", "full");
						startActivity(it);
					}else{
						Intent it = new Intent(MyCourseActivity.this,LiveCourseDetailActivity.class);
						it.putExtra("courseid", ""+infos.get(arg2).getId());
						startActivity(it);
					}
				
				}
				else{
					Toast.makeText(MyCourseActivity.this,"该课程已失效", Toast.LENGTH_LONG).show();
				}
			
			}
		});
	}

	@Override
	public void onClick(View v) {
	
	}
	private  void getFavorCourse(String token){
		XHttpsClient.getInstance(this).doPost(HttpAction.favCourses(token), new MyRequestCallBack(this,RequestType.FAVCOURSES,true){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				
				final CourseInfoResult mResult = (CourseInfoResult) obj;
				// A null list and an empty list both count as no favourites.
				if(mResult.getData()!=null&&mResult.getData().size()>0){
					tvop.setVisibility(View.GONE);
					setUpData(mResult.getData());
				}else{
					tvop.setVisibility(View.VISIBLE);
					tvop.setText(getString(R.string.noshoucang));
				}
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
}
