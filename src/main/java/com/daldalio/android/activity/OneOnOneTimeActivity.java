/*
 * Shows a teacher's free teaching slots in a grid and lets the signed-in teacher edit and save
 * their own. An empty "teacherid" extra means the user's own slots: the title and save button are
 * shown, and slots are fetched by the cached user id. Otherwise the named teacher's slots are
 * fetched and the save button is hidden. CommonData turns the fetched list into an int array for
 * OneOnOneAdapter, which reports the current selection through message 100 on mHandler into
 * selector. Saving joins the selected slots into a "|"-separated string and posts it.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.OneOnOneAdapter;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FreeTimeInfo;
import com.daldalio.android.bean.FreeTimeInfoResult;
import com.daldalio.android.bean.teacher.TeacherZoneInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.CommonData;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class OneOnOneTimeActivity extends HeaderActivity {

	private GridView gridview;
	private Handler mHandler;
	/**
	 * Stays null until the adapter first sends message 100; the save handler treats null the same
	 * as an empty selection.
	 */
	ArrayList<Integer> selector = null;
	private String teacherid = "";
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View layout = getLayoutInflater().inflate(R.layout.activity_oneonone_time, null);
		parentView.addView(layout);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		teacherid = this.getIntent().getStringExtra("teacherid");
		token = PreferenceUtils.getPrefString(this, "token", "");
		if(teacherid.equals("")){
			setTitleTv("选择授课时间");
			header_save.setVisibility(View.VISIBLE);
		} else {
			setTitleTv("授课时间");
			header_save.setVisibility(View.GONE);
		}
		header_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one slot must be selected; otherwise a toast asks the teacher to keep
				// one and nothing is sent.
				if(selector != null && selector.size()>0) {
					updateFreeTime(getSelectStr());
				} else {
					Toast.makeText(OneOnOneTimeActivity.this, "至少要保留一个授课时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyActivityManager.getAppManager().finishActivity(OneOnOneTimeActivity.this);
			}
		});
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only message 100 is read, and its obj is cast to the list of selected integers.
				if(msg.what==100){
					selector = (ArrayList<Integer>) msg.obj;
				}
			}
		};
		token = PreferenceUtils.getPrefString(this, "token", "");
		if(teacherid.equals("")){
			//我的授课时间
			getFreeTime(""+MyApp.getInstance().getUserInfo().getId());
		}else{
			//其他老师的授课时间
			getFreeTime(teacherid);
		}
	}

	private void initData(List<FreeTimeInfo> infos){

		int [] datas = CommonData.getDealDates(infos);
		Log.e("datas", datas.length +"");
		// The adapter also receives mHandler, so it can send selection changes back as message
		// 100.
		gridview.setAdapter(new OneOnOneAdapter(OneOnOneTimeActivity.this,mHandler,datas,true,teacherid));
	}
	private  void getFreeTime(String userid){
		XHttpsClient.getInstance(this).doPost(HttpAction.getFreeTime(userid), new MyRequestCallBack(this,RequestType.FREE_TIME){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				final FreeTimeInfoResult mResult = (FreeTimeInfoResult) obj;
				initData(mResult.getData());
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
	/**获取选中数据*/
	private String getSelectStr(){
		// Example: selector [3, 7] builds getSelectDate(3) + "|" + getSelectDate(7) + "|", and the
		// final substring drops the trailing separator. With an empty selector, str stays empty
		// and substring(0, -1) throws, so the save handler checks the size first.
		String str = "";
		for (int i = 0; i < selector.size(); i++) {
			str += CommonData.getSelectDate(selector.get(i)) + "|";
		}

		return	str.substring(0,str.length()-1);
	}

	private  void updateFreeTime(String freetime){
		Log.e("freetime", freetime);
		// Posts the cached user's id, the saved token and the joined slot string.
		XHttpsClient.getInstance(this).doPost(HttpAction.updateFreeTime(""
				+MyApp.getInstance().getUserInfo().getId(),token,freetime), new MyRequestCallBack(this,RequestType.UPDATE_FREE_TIME){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Toast.makeText(OneOnOneTimeActivity.this, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
				// After a successful save, the cached teacher is marked as having completed
				// free-time setup, and then the screen closes.
				MyApp.getInstance().getTeacherIndex().getTeacher().setFreetimeComplete(true);
				finish();
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}

	private  void getTeacherHome(String id,String token){
		XHttpsClient.getInstance(this).doPost(HttpAction.teacherHome(id,token), new MyRequestCallBack(this,RequestType.TEACHER_HOME){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				final TeacherZoneInfoResult mResult = (TeacherZoneInfoResult) obj;
				mResult.getData().getCourses();
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
}
