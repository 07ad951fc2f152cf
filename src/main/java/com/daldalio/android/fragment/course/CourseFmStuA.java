/*
 * Shows a student's scheduled classes in one list, fetched from the server with the token kept in
 * preferences. Today's classes come first and the remaining ones follow. onCreateView wires two
 * SwipeRefreshLayouts, one around the list and one around the empty-state view, then sends the
 * first request. A successful reply goes to setupData, which files each schedule through
 * classifySchedule and isShowTime and builds a new adapter. Reloads also come from
 * pull-to-refresh, from handler message 0, from a RESULT_OK activity result and from an EventBus
 * "update" event, which is received between the register call in onCreate and the unregister call
 * in onDestroy.
 */
package com.daldalio.android.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavalor.widget.calendar.CalendarActivity;
import com.daldalio.android.R;
import com.daldalio.android.adapter.CourseFmaStuAdapter;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.bean.ScheduleInfoResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFmStuA extends Fragment {

	private ListView listView_today;
	private static final String ARG_POSITION = "position";
	/**
	 * Schedules with a class time that qualifies as today's; cleared and refilled on every
	 * setupData call.
	 */
	private List<ScheduleInfo> today_info = new ArrayList<ScheduleInfo>();
	private List<ScheduleInfo> other_info = new ArrayList<ScheduleInfo>();
	private SwipeRefreshLayout mRefreshableView;
	private SwipeRefreshLayout mRefreshableView_no_message;
	private LinearLayout linear_no_message;
	/**
	 * Backing list for the adapter, holding today_info followed by other_info; it is reused and
	 * cleared on each load.
	 */
	private List<ScheduleInfo> allInfo = new ArrayList<ScheduleInfo>();
	private ImageView goCalendar;
	private Activity context;
	/**
	 * Read from the "token" preference with "" as the default; the pull-to-refresh listeners reuse
	 * this value without reading it again.
	 */
	private String token;
	private Handler mHandler;

	/**
	 * Stores the position in the arguments under "position"; nothing in this class reads it back.
	 */
	public static CourseFmStuA newInstance(int position) {
		CourseFmStuA f = new CourseFmStuA();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coursefma_stu, container, false);
		linear_no_message = (LinearLayout) view.findViewById(R.id.linear_no_message);
		mRefreshableView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root);
		mRefreshableView_no_message = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root1);
		mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_green_light, android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		mRefreshableView_no_message.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_green_light, android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		listView_today = (ListView) view.findViewById(R.id.listview_today);	
		ImageView goCalendar = (ImageView)view.findViewById(R.id.goCalendar);
		goCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), CalendarActivity.class);
				startActivity(intent);
			
			}
		});
		
		this.context=getActivity();
		
		// Built without a Looper, so it binds to the thread running onCreateView (the main thread)
		// and handleMessage may touch views; what==0 rereads the token before reloading, so a
		// token changed elsewhere is picked up.
		mHandler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 0:
					token = PreferenceUtils.getPrefString(getActivity(), "token", "");
					scheduledClass(token,true);
					break;
				}
			}
		};
		
		mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The reload starts one second after the pull, and the spinner is turned off as
				// soon as the request is sent, not when the reply arrives; false is passed for
				// isShow, where the first load passes true.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						scheduledClass(token, false);
						mRefreshableView.setRefreshing(false);
					}
				}, 1000);

			}
		});
		mRefreshableView_no_message.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						scheduledClass(token, false);
						mRefreshableView_no_message.setRefreshing(false);
					}
				}, 1000);

			}
		});
		// The empty-state view stays hidden until a load finds nothing to show.
		mRefreshableView_no_message.setVisibility(View.GONE);
		
		token = PreferenceUtils.getPrefString(context, "token", "");
		scheduledClass(token,true);
		return view;
	}

	/**
	 * Rebuilds the list from scratch on every call, so results from earlier loads never carry
	 * over.
	 */
	private void setupData(List<ScheduleInfo> info) {
		//重置用于区分状态
		today_info.clear();
		other_info.clear();
		
		for (int i = 0; i < info.size(); i++) {
			classifySchedule(info.get(i));// 根据时间分类
		}
		allInfo.clear();
		allInfo.addAll(today_info);// 今日课程排在listview上面
		int otherPosition = allInfo.size() ;// listview显示剩余课程分割线时用到
		boolean isTwoType;// 用来判断是一种type，还是两种type都存在返回true时为两种都存在
		allInfo.addAll(other_info);// 添加剩余课程
		int allTotal = allInfo.size();
		// For example, 2 today and 3 others gives otherPosition 2 and allTotal 5, so isTwoType is
		// true; 2 today and 0 others gives 2 and 2, so it is false; 0 today and 3 others gives 0
		// and 3, so it is true.
		if (allTotal > otherPosition) {
			isTwoType = true;
		} else {
			isTwoType = false;
		}
		// A schedule with an empty class-time list enters neither list, so this branch can run
		// even when info was not empty.
		if (allInfo.size() == 0) {
			mRefreshableView.setVisibility(View.GONE);
			mRefreshableView_no_message.setVisibility(View.VISIBLE);
		} else {
			// A new adapter is created on each load instead of notifying the old one; the handler
			// is passed along so that messages with what 0 sent to it reload the list.
			CourseFmaStuAdapter adapter = new CourseFmaStuAdapter(getActivity(), allInfo, otherPosition, isTwoType, mHandler);
			listView_today.setAdapter(adapter);
			mRefreshableView.setVisibility(View.VISIBLE);
			mRefreshableView_no_message.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据上课时间和状态分类: 今日未结束且状态不为4的归为今日课程, 其余归为剩余课程
	 * @param info
	 */
	private void classifySchedule(ScheduleInfo info) {
		// The first ten characters of each start time must equal the string getdateday returns,
		// and the start time needs at least ten characters or substring throws.
		String today = GennerUtils.getdateday();
		List<ClassTimeInfo> listClass = info.getOrder().getClassTimes();
		int num = 0;
		// Each class time is tested on its own. A schedule joins today_info once, at the first class
		// time that passes.
		for (int i = 0; i < listClass.size(); i++) {
			boolean isUp = isShowTime(listClass.get(i).getEndTime());//是否已经结束
			if (!listClass.get(i).getStatus().equals("4")
					&& listClass.get(i).getStartTime().substring(0, 10)
							.equals(today) && !isUp) {
				info.setTitle("今日课程");
				today_info.add(info);
				break;
			} else {
				// num counts the class times that fail the test; only when all of them fail does
				// num reach the size on the last pass. For example, with 3 times, if only the
				// third passes the schedule goes to today_info; if none passes, num becomes 3 and
				// it goes to other_info.
				num++;
			}
			if (num == listClass.size()) {
				info.setTitle("剩余课程");
				other_info.add(info);
			}
		}
	}

	/**
	 * @param endTime
	 * 当前时间已超过结束时间时返回true, 时间无法解析时也返回true
	 * @return
	 */
	private boolean isShowTime(String endTime) {
		boolean z=true;
		// Parses in the device's default time zone, with a new formatter on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(endTime);
			// The comparison is strict, so a class ending at exactly the current millisecond still
			// counts as not ended.
			if(System.currentTimeMillis()>d.getTime()){
				z=true;
			}else{
				z=false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return z;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void scheduledClass(String token,boolean isShow ) {
		XHttpsClient.getInstance(context).doPost(HttpAction.student_scheduledClass(token), new MyRequestCallBack(context,RequestType.STUDENT_SCHEDULEDCLASS,isShow){

				public void OnDataSuccess(Object obj){
					super.OnDataSuccess(obj);
					ScheduleInfoResult mResult = (ScheduleInfoResult)obj;
					// Null or empty data skips setupData and shows the empty state, leaving the
					// old adapter on listView_today in place; a failed request only runs the base
					// callback, so the current list stays.
					if(mResult.getData()!=null&&mResult.getData().size()>0){
						// 数据处理
						setupData(mResult.getData());	
					}else{
						mRefreshableView.setVisibility(View.GONE);
						mRefreshableView_no_message.setVisibility(View.VISIBLE);
					}
					
					
				}
				
				@Override
				public void OnDataFail(String string) {
					super.OnDataFail(string);
					
				}
			});		
	}

	
	/**
	 * 返回结果为成功时刷新界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only resultCode is checked, so a RESULT_OK from any started activity reloads the list
		// without the isShow progress.
		switch (resultCode) {
		case Activity.RESULT_OK:
			scheduledClass(token,false);
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void onEventMainThread(MyEventUpdateCourseFramStuA event) {
		// getMsg must not be null; any message other than "update" is ignored, and the token is
		// reread before reloading.
		if (event.getMsg().equals("update")) {
			token = PreferenceUtils.getPrefString(getActivity(), "token", "");
			scheduledClass(token,false);
		}

	}

}
