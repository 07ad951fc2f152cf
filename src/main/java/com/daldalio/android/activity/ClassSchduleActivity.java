/*
 * Lets the user pick a lesson date and start time for a teacher on a month calendar, then hands
 * the date, a weekday number and the chosen time range back to the calling screen as a result.
 * onCreate calls init to read the teacher id and lesson length from the intent and wire the views,
 * then requests the teacher's available times for the shown range, and refreshData marks each date
 * that has a slot. Tapping a marked date fills list_hours with that date's start times from
 * mResult for the horizontal list. Tapping a start time computes the end time from leassondura
 * into course_time_hours and openHours. Horizontal flings over the calendar change the month,
 * which starts a new request.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.ClassTimeInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.view.KCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassSchduleActivity extends CommonActivity implements GestureDetector.OnGestureListener{
	private KCalendar calendar;
	private TextView dates;
	private String date = null;
	private GestureDetector gestureDetector;
	private int year;
	private int month;
	private TextView selectdate;
	
	//老师id
	private String teacherid;
	/**
	 * Distinct date prefixes (first 10 chars of each start time) that have at least one slot;
	 * replaced wholesale by refreshData.
	 */
	private List<String> list;
	private TextView course_time_hours;

	/**
	 * Start times ("HH:mm") for the clicked date; the adapter holds this same list, so it is
	 * cleared and refilled in place, never reassigned.
	 */
	private List<String> list_hours;
	private RecyclerView mylist;
	/**
	 * Lesson length in minutes, parsed from the "lessoncountDura" extra; picks the end-time branch
	 * in the hour click handler.
	 */
	private int leassondura=0;
	
	/**
	 * Hourly labels used only to look up endstr, the label after the clicked time.
	 */
	private String [] datas={"08:00","09:00","10:00",
			"11:00","12:00","13:00","14:00","15:00","16:00",
			"17:00","18:00","19:00","20:00"};
	private MyAdapter adapter;
	//周几
	private String week;
	/**
	 * "start~end" text of the chosen slot; reset at the start of each hour click and required by
	 * the save button.
	 */
	private String openHours;
	private String datestr;
	
	/**
	 * Last successful availability response; a failed request leaves the previous one in place.
	 */
	private ClassTimeInfoResult mResult;
	//结束的时间字符串
	private String endstr;
	
	//记录被单击的时间
	private List<String> recycler_position=new ArrayList<String>();
	
	/**
	 * Every tapped time view maps to 0, so the click handler can reset the highlight of all but
	 * the latest one.
	 */
	private Map<TextView, Integer> map=new HashMap<TextView, Integer>();
	
	
	/**
	 * Holds at most one date, the one currently marked green, so it can be turned white again on
	 * the next click.
	 */
	private List<String> lastdateselected=new ArrayList<String>();
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classschdule);

		// 截取年和月
		if(date !=null){  
			int years = Integer.parseInt(date.substring(0,date.indexOf("-")));  
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));   
			dates.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			// 显示指定年月的日历
			calendar.showCalendar(years, month);  
		}
		init();
		
		
		// The returned string is read as year in chars 0-4 and month in chars 5-7, so it must
		// start in "yyyy-MM" form.
		String month_start=GennerUtils.secmoveday(""+System.currentTimeMillis());
		
		if (month_start.substring(5, 6).equals(0)) {
			month =Integer.parseInt(month_start.substring(6, 7));
		}else {
			month =Integer.parseInt(month_start.substring(5, 7));
		}
		
		year = Integer.parseInt(month_start.substring(0, 4));
		
		// The last cell of the calendar's date grid is used as the end of the first request range.
		String[][] date=calendar.getDates();
		String endtime=date[date.length-1][date[0].length-1];
		//获取空闲时间
		getFreeTime(teacherid,month_start, endtime);
		
		try {
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				
				@Override
				public void onCalendarClick(int row, int col, String dateFormat) {
					// Clearing the range text makes save refuse until a time on the new date is
					// picked, because save checks this text.
					course_time_hours.setText("");
					recycler_position.clear();
					list_hours.clear();
					if (map!=null) {
						map.clear();
					}

					// Sets week for the clicked date before datestr is stored, so both belong to
					// the same day in the result.
					parseDate(GennerUtils.getDateByStr2(dateFormat));

					datestr=dateFormat;

					List<String> clicklist=new ArrayList<String>();

					// Turns the previously green date back to a white "可选" mark, keeping a single
					// highlighted date.
					if (lastdateselected.size()>0) {
						calendar.removeMark(lastdateselected.get(0));
						calendar.addMarks(lastdateselected, 0, "可选", Color.WHITE);
						lastdateselected.clear();
					}

					clicklist.add(dateFormat);
					// Only a date that already carries a mark, and whose colour value equals
					// Color.WHITE, is turned green and recorded.
					if(calendar.hasMarked(dateFormat) && lastdateselected.size()==0&&calendar.getColors()==Color.WHITE  ){
						calendar.removeMark(dateFormat);
						calendar.addMarks(clicklist, 0, "可选", Color.GREEN);	
						lastdateselected.add(dateFormat);
					}

					selectdate.setText(dateFormat);

					// Only dates that have slots fill the list; start times are matched on their
					// first 10 chars and chars 11-16 give "HH:mm".
					if (list!=null &&list.size()>0) {
						if (list.contains(dateFormat)) {

							if (mResult!=null) {

								for (int i = 0; i < mResult.getData().size(); i++) {

									if (mResult.getData().get(i).getStartTime().substring(0, 10).equals(dateFormat)) {

										list_hours.add(mResult.getData().get(i).getStartTime().substring(11, 16));		

									}

								}  
							}
						}
					}
					adapter.notifyDataSetChanged();

				}
			});

			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

				@Override
				public void onCalendarDateChanged(int year, int month) {
					// A new month starts with no green date recorded; the request range runs from
					// the grid's first cell to its last.
					lastdateselected.clear();
					dates.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

					String[][] date=calendar.getDates();
					String starttime=date[0][0];

					String endtime=date[date.length-1][date[0].length-1];
					
					getFreeTime(teacherid,starttime, endtime);


				}
			});
		} catch (Exception e) {
			Log.e("schedule", e.getMessage());
		}
	}

	private void init(){

		teacherid=getIntent().getStringExtra("id");
		// Both extras are parsed as integers; a missing or non-numeric value throws and ends
		// onCreate.
		int leassoncount=Integer.valueOf(getIntent().getExtras().getString("lessoncount"));
		leassondura=Integer.valueOf(getIntent().getExtras().getString("lessoncountDura"));

		gestureDetector = new GestureDetector(this);

		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		dates = (TextView) findViewById(R.id.date);
		ImageView comeback=(ImageView) findViewById(R.id.back);
		comeback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comeBack(ClassSchduleActivity.this);
			}
		});

		dates.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		TextView weeks=(TextView) findViewById(R.id.weeks);
		selectdate=(TextView) findViewById(R.id.selectdate);
		//点击日历的个时间节点会替换成被点击的时间


		course_time_hours=(TextView) findViewById(R.id.course_time_hours);
		TextView save=(TextView) findViewById(R.id.save);

		mylist=(RecyclerView) findViewById(R.id.mylist);

		// The result is sent only when a date, a slot and the range text all exist; for example
		// week "3" and openHours "10:00~10:45" give freetime "3,10:00~10:45".
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (datestr!=null && openHours!=null && !course_time_hours.getText().toString().equals("")) {
					Intent it=new Intent(ClassSchduleActivity.this,BuyCourseStudentActivity.class);
					it.putExtra("classOpenDate", datestr);
					it.putExtra("freetime", week+","+openHours);
					setResult(RESULT_OK, it);
					comeBack(ClassSchduleActivity.this);
				}else {
					Toast.makeText(ClassSchduleActivity.this, getString(R.string.please_choose_time), Toast.LENGTH_SHORT).show();
				}
			}
		});

		LinearLayoutManager mManager=new LinearLayoutManager(this);
		mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mylist.setLayoutManager(mManager);
		
		// Created before the adapter and passed to it, so later in-place changes plus
		// notifyDataSetChanged refresh the list.
		list_hours=new ArrayList<String>();
		adapter=new MyAdapter(datas, list_hours);
		mylist.setAdapter(adapter);


		weeks.setText(leassoncount+"");
		selectdate.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

	}

	/**
	 * Posts the teacher id and date range; on success stores the result and marks dates, on
	 * failure only the base callback runs.
	 */
	private void getFreeTime( String teacherId,String datestr,String toTime){
		XHttpsClient.getInstance(this).doPost(HttpAction.getAvaliableTime(teacherId,datestr, toTime), new MyRequestCallBack(this, RequestType.AVALIABLETIME) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
 
				mResult =(ClassTimeInfoResult) obj;
				refreshData(mResult.getData());
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
			}
		});
	}

	//刷新显示数据
	private void refreshData( List<ClassTimeInfo> infos) {
		// Collects each distinct date and marks them all white with the "可选" text in one call.
		list=new ArrayList<String>();

		for (int i = 0; i < infos.size(); i++) {
			if (!list.contains(infos.get(i).getStartTime().substring(0, 10))) {
				list.add(infos.get(i).getStartTime().substring(0, 10));
			}
		}
		calendar.addMarks(list, 0,"可选",Color.WHITE);


	}

	/**
	 * Returns the minutes left after hours*60, with a leading colon and two digits: 90 and 1 give
	 * ":30", 65 and 1 give ":05", 60 and 1 give ":00", and a negative rest gives "".
	 */
	private String getHoursMunite(int leassondura,int  hours){
		String muniteStr="";
		if (leassondura-hours*60 == 0) {
			muniteStr=":00";
		}else if (leassondura-hours*60 >= 10) {
			muniteStr=":"+(leassondura-hours*60);
		}else if (leassondura-hours*60 > 0 && leassondura-hours*60 < 10) {
			muniteStr=":0"+(leassondura-hours*60);
		}

		return muniteStr;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result=false;
		if (gestureDetector != null) {
			// Only touches strictly inside the calendar's vertical bounds reach the gesture
			// detector; if it consumes one, normal dispatch is skipped.
			if (ev.getY()<calendar.getY()+calendar.getHeight() && ev.getY()>calendar.getY()) {
				result = gestureDetector.onTouchEvent(ev);
			}
		} 
		if (result) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {

	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// The down event can be null, in which case the fling is ignored.
		if (e1==null || e2==null) {
			return false;
		}
		
		// Both ends of the fling must lie within the calendar's vertical span.
		if (e1.getY()>calendar.getY()+calendar.getHeight() || e2.getY()>calendar.getY()+calendar.getHeight()
				|| e1.getY()<calendar.getY() || e2.getY()<calendar.getY() ) {
			return false;
		}
		
		// A leftward swipe of more than 40 px with under 80 px vertical drift goes to the next
		// month, e.g. x 300 to 200 is 100 > 40; a rightward one goes back.
		if (e1.getX() - e2.getX() > 40 && Math.abs(e1.getY() - e2.getY()) < 80) {  
			calendar.nextMonth();
		} else if (e1.getX() - e2.getX() < -40 && Math.abs(e1.getY() - e2.getY()) < 80) {  
			calendar.lastMonth();
		}  
		// Returns false in every case, so the fling never consumes the event.
		return false;  
	}


	/**
	 * Shows one selectable item per entry of list_hour; the item count follows that list.
	 */
	class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

		private String[] mDatas;
		private List<String> list_hour;
		public MyAdapter(String[] datas,List<String> list) {
			this.mDatas=datas;
			this.list_hour=list;
			
			recycler_position.clear();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			
			View v =LayoutInflater.from(ClassSchduleActivity.this.getApplicationContext()).inflate(
					R.layout.item_course_selecttime, parent,
					false);
			MyViewHolder holder=new MyViewHolder(v);
			
			return holder;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
				// Each bind resets the item to selectable with the default background, so a
				// highlight from an earlier tap is not kept on a recycled view.
				holder.statu.setText("可选");
				holder.item_parent.setClickable(true);
				holder.time.setText(list_hour.get(position));
				holder.time.setBackground(getResources().getDrawable(R.drawable.shape_classtime_look));
		
		}

		@Override
		public int getItemCount() {
			return list_hour.size();
		}

		
		
		class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

			RelativeLayout item_parent;
			TextView mon;
			TextView statu;
			TextView time;
			public MyViewHolder(View itemView) {
				super(itemView);
				item_parent=(RelativeLayout) itemView.findViewById(R.id.parent);
				mon=(TextView) itemView.findViewById(R.id.mon);
				statu=(TextView) itemView.findViewById(R.id.statu);
				time=(TextView) itemView.findViewById(R.id.time);
				
				// The listener is attached only if the inflated parent view is already clickable
				// when the holder is built.
				if (item_parent.isClickable()) {
					item_parent.setOnClickListener(this);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				recycler_position.add(time.getText().toString());

				// Highlights this time and resets every other time tapped before; all map values
				// are 0, so the check reduces to key != time.
				time.setBackground(getResources().getDrawable(R.drawable.shape_course_type_select));
				map.put(time, 0);
				
				for (TextView key : map.keySet()) { 
					if (map.get(key)==0 && key !=time) {
						key.setBackground(getResources().getDrawable(R.drawable.shape_classtime_look));
					}
				}
				
				openHours=null;
				// endstr is the next hourly label, e.g. "10:00" gives "11:00", and the last label
				// (index 12, "20:00") gives "21:00".
				for (int i = 0; i < datas.length; i++) {
					if (datas[i].equals(time.getText().toString())) {
						if (i !=12) {
							endstr=datas[i+1];
						}else {
							endstr="21:00";
						}

					}
				}
				
				// Under an hour the end is start plus leassondura: "10:00" with 45 gives
				// "10:00~10:45"; "10:30" with 45 is 75 > 60, so "10:30~11:15"; "10:30" with 30 is
				// exactly 60, so "10:30~11:00".
				if (leassondura<60) {
					
					if (time.getText().toString().substring(3, 5).equals("00")) {
						course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+time.getText().toString().substring(0, 2)+":"+String.format(Locale.US, "%02d", leassondura));
					}else {
						if (leassondura+Integer.parseInt(time.getText().toString().substring(3, 5))>60) {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+String.format(Locale.US, "%02d:%02d", Integer.parseInt(time.getText().toString().substring(0, 2))+1, leassondura+Integer.parseInt(time.getText().toString().substring(3, 5))-60));
						}else if (leassondura+Integer.parseInt(time.getText().toString().substring(3, 5))==60) {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+(Integer.parseInt(time.getText().toString().substring(0, 2))+1)+":00");
						}else {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+time.getText().toString().substring(0, 2)+":"+String.format(Locale.US, "%02d", leassondura+Integer.parseInt(time.getText().toString().substring(3, 5))));
						}
						
						
					}
					
					
				}else if (leassondura == 60) {
					
					// For exactly one hour the minutes are kept and the hour goes up by one; hours
					// with a leading 0 are mapped by hand ("09" to "10", else "09"), others by
					// adding 1, e.g. "14:00" gives "14:00~15:00".
					String times=time.getText().toString().substring(0, 2);
					if (times.startsWith("0")) {
						if (times.endsWith("9")) {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+"10:"+time.getText().toString().substring(3, 5));
						}else {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+"09:"+time.getText().toString().substring(3, 5));
						}
						
					}else {
						course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+(Integer.parseInt(times)+1)+":"+time.getText().toString().substring(3, 5));
					}
					
					
				}else {
					
					String times=time.getText().toString().substring(0, 2);
					
					// Over an hour, start minutes plus leassondura are split into whole hours and
					// the rest: 90 from "10:00" gives 1 and 30, so "10:00~11:30".
					int hours=(leassondura+Integer.parseInt(time.getText().toString().substring(3, 5)))/60;
					int last=(leassondura+Integer.parseInt(time.getText().toString().substring(3, 5)))%60;
					String last_str = null;
					if (last !=0) {
						last_str=":"+last;
					}else {
						last_str=":00";
					}
					int hour=Integer.parseInt(times);
					
					// From "08" a one-hour carry is written as "09" to keep two digits; "08:00"
					// with 120 gives "08:00~10:00".
					if (times.equals("08")) {
						if (hours==1) {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+"09"+last_str);
						}else {
							course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+(hour+hours)+last_str);
						}
						
					}else {
						course_time_hours.setText(time.getText().toString().substring(0, 5)+"~"+(hour+hours)+last_str);
					}
					
				}
				
				// Stores the shown range so save can send it together with week.
				openHours=course_time_hours.getText().toString();
			}

		}
	}

	/**
	 * Maps the date's weekday to "1" for Monday through "7" for Sunday, stored in week.
	 */
	private void parseDate(Date time){
		try {

			Calendar c = Calendar.getInstance();
			c.setTime(time);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				week="7";
				break;
			case Calendar.MONDAY:
				week="1";
				break;
			case Calendar.TUESDAY:
				week="2";
				break;
			case Calendar.WEDNESDAY:
				week="3";
				break;
			case Calendar.THURSDAY:
				week="4";
				break;
			case Calendar.FRIDAY:
				week="5";
				break;
			case Calendar.SATURDAY:
				week="6";
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  

	}

}
