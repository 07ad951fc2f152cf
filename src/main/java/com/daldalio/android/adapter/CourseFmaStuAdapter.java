/*
 * Binds a student's schedule entries (ScheduleInfo) into list rows, each with a collapsible nested
 * list of the order's class times. Per-row expand state lives in listupordown, which runs parallel
 * to infos; getView reads it back so that recycled views show the right state. Tapping a row or
 * any nested item stores the entry's course, order and schedule in MyApp and opens the order
 * detail screen. The confirm button opens a pay-password dialog that posts a class-finish
 * confirmation and, on success, sends message 0 to the supplied Handler. The dialog's
 * txt_forget_pass view leads to a refund dialog, which posts cancelClassTime using the ids that
 * getCourse found.
 */
package com.daldalio.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.StudentCalendarOrderDetailActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.Courses;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.bean.UpOrDwon;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseFmaStuAdapter extends BaseAdapter {
    private Activity mContext;
	private FamilyTypeHolder holder;
	private boolean canConfirm=true;
	/**
	 * Holds the rows to show. The constructor replaces this default with the caller's list, so
	 * later changes the caller makes to that list show up here too.
	 */
	private List<ScheduleInfo> infos=new ArrayList<ScheduleInfo>();
	private AlertDialog myDialog;
	/**
	 * Holds one flag per schedule entry, where true means the nested list is collapsed. The list
	 * is filled only in the constructor, sized to infos at that moment, and every row starts
	 * collapsed.
	 */
	private List<UpOrDwon> listupordown=new ArrayList<UpOrDwon>();
	/**
	 * Read once from preferences in the constructor, defaulting to "" when no token is stored, and
	 * sent with both the confirm and the cancel requests.
	 */
	private String token;
	/**
	 * Receives a message with what == 0 after a class-finish confirmation succeeds.
	 */
	private Handler mHandler;
	/**
	 * Together with classTimeId, written only by getCourse and read by the refund dialog's confirm
	 * button.
	 */
	private String outTradeNo;
	/**
	 * When this is set and ortherPostition > 0, the row at ortherPostition gets its own section
	 * header and the row just before it hides its divider. For example, with ortherPostition 3,
	 * rows 0 and 3 show headers and row 2 has no divider.
	 */
	private boolean isTwoType;
	private int ortherPostition;
	/**
	 * Refers to the confirm button of the dialog built most recently by pupupWindow.
	 */
	private TextView txt_course_confirm;
	private String classTimeId;
	public CourseFmaStuAdapter(Activity mContext,List<ScheduleInfo> infos,int ortherPostition,boolean isTwoType, Handler mHandler) {
		this.mContext = mContext;
		this.infos=infos;
		this.mHandler=mHandler;
		this.isTwoType=isTwoType;
		this.ortherPostition=ortherPostition;
		// Adds one collapsed flag per entry, so listupordown.get(position) lines up with
		// infos.get(position).
		for (int i = 0; i < infos.size(); i++) {
			listupordown.add(new UpOrDwon(true));
		}
		token=PreferenceUtils.getPrefString(mContext, "token", "");
	}
	@Override
	public int getCount() {
		return infos.size();
	}
	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coursefma_listview_item, parent, false);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_shengyu = (TextView) convertView.findViewById(R.id.txt_shengyu);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.txt_time= (TextView) convertView.findViewById(R.id.txt_time);
			holder.text_today = (TextView) convertView.findViewById(R.id.text_today);
			holder.listview= (MyListView) convertView.findViewById(R.id.listview);
			holder.txt_confirm= (TextView) convertView.findViewById(R.id.txt_confirm);
			holder.image_more=(ImageView) convertView.findViewById(R.id.image_more);
			holder.ima_fgx=(ImageView) convertView.findViewById(R.id.ima_fgx);
			holder.rela_all=(LinearLayout) convertView.findViewById(R.id.rela_all);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// Restores this row's expand state from listupordown, because a recycled view may still
		// show another row's state.
		if (listupordown.get(position).isBl()) {
			holder.listview.setVisibility(View.GONE);
			holder.image_more.setImageResource(R.drawable.xia_icon);
		}
		else{
			holder.listview.setVisibility(View.VISIBLE);
			holder.image_more.setImageResource(R.drawable.course_up);
		}
		// Any exception while binding is logged, and the row's texts and actions are cleared so it
		// shows nothing from the recycled view.
		try {
			OrderInfo orderInfo  = infos.get(position).getOrder();
			// Course type 2 shows the course's own address. Any other type shows the text that
			// GennerUtils.getTypeStr derives from the order's one-on-one type.
			if (orderInfo.getCourse().getType()== 2){
				holder.txt_address.setText("授课地址：" + orderInfo.getCourse().getAddress());
			}else {
				holder.txt_address.setText("授课地址："+GennerUtils.getTypeStr(mContext, orderInfo.getOneononeType(), orderInfo));
			}
			// Shows the teacher's name when it is non-empty, falls back to the nick when a teacher
			// exists, and clears the field when there is no teacher.
			if (infos.get(position).getTeacher() != null && infos.get(position).getTeacher().getName() != null && !infos.get(position).getTeacher().getName().equals("")){
				holder.txt_name.setText("授课老师：" + infos.get(position).getTeacher().getName());
			}else{
				if (infos.get(position).getTeacher()!=null){
					holder.txt_name.setText("授课老师：" + infos.get(position).getTeacher().getNick());
				}else{
					holder.txt_name.setText("");
				}
			}
			// Row 0 always shows a header with its own title. Only the ortherPostition row can
			// show a second header, and all other rows hide theirs.
			if (position==0){
				holder.text_today.setVisibility(View.VISIBLE);
				holder.text_today.setText(infos.get(0).getTitle());
			}
			else if (isTwoType&&ortherPostition>0&&position==ortherPostition) {
				holder.text_today.setText(infos.get(ortherPostition).getTitle());
				holder.text_today.setVisibility(View.VISIBLE);
			}else{
				holder.text_today.setVisibility(View.GONE);
			}
			//分隔线
			if(isTwoType&&ortherPostition-1==position)
				holder.ima_fgx.setVisibility(View.GONE);
			else
				holder.ima_fgx.setVisibility(View.VISIBLE);
			//时间
			if (infos.get(position).getTitle().equals("今日课程")){
				// For "today" rows, the first 10 characters of the start time (the yyyy-MM-dd date
				// part) are dropped and today's date is put in front of the rest. The shown time
				// therefore uses today's date with the scheduled time of day.
				String todayDate = GennerUtils.getdateday();
				String startTime = todayDate + infos.get(position).getStartTime().substring(10, infos.get(position).getStartTime().length());
				holder.txt_time.setText(GennerUtils.parseCourseTime(startTime));
			}else{
				String time=GennerUtils.parseCourseTime(infos.get(position).getStartTime());
				holder.txt_time.setText(time);
			}
			holder.txt_title.setText(infos.get(position).getCourse().getTitle());
			infos.get(position).getOrder().getLessionRemain();
			holder.txt_shengyu.setText(mContext.getString(R.string.shengyu)+infos.get(position).getOrder().getLessionRemain()+mContext
					.getString(R.string.course_hours));
			// Takes the first 2 characters and characters 2 to 7 of the parsed schedule start
			// time. Every nested item reuses these, so only the 10-character date differs between
			// class times.
			String starttime=GennerUtils.parseCourseTime(infos.get(position).getStartTime());
			String week=starttime.substring(0, 2);
			String hourse=starttime.substring(2,8);
			List<Courses> listcourses=new ArrayList<Courses>();
			List<ClassTimeInfo> classTimes = infos.get(position).getOrder().getClassTimes();
			ClassTimeInfo classInfo;
			// Maps class-time status "3" and "4" to fixed labels, and maps status "2" to the label
			// from iswait. Class times with any other status are left out of the nested list.
			for (int i=0;i<classTimes.size();i++){
				classInfo  = classTimes.get(i);
				classInfo.getStatus();
				classInfo.getStatusText();
				if (classInfo.getStatus().equals("3")){
					final Courses course;
					course =new Courses(week,hourse,classInfo.getStartTime().substring(0,10),"","已完成");
					listcourses.add(course);
				}else if (classInfo.getStatus().equals("2")){
					String statusText1=iswait(classInfo.getStartTime(), classInfo.getEndTime());
					final Courses course;
					course =new Courses(week,hourse,classInfo.getStartTime().substring(0,10),"",statusText1);
					listcourses.add(course);
				}else if (classInfo.getStatus().equals("4")){
					final Courses course;
					course =new Courses(week,hourse,classInfo.getStartTime().substring(0,10),"","已取消");
					listcourses.add(course);
				}
			}
			// Builds a new nested adapter on each bind, so the nested list always matches this
			// row's class times.
			holder.listview.setAdapter(new CourseFmaStuList_itemAdapter(listcourses, mContext));
			// Shows the confirm button only when the entry's status is "2" and isShowTime says its
			// end time has passed. isShowTime also says so when the end time cannot be parsed.
			if (infos.get(position).getStatus().equals("2")&&isShowTime(infos.get(position).getEndTime())) {
				holder.txt_confirm.setVisibility(View.VISIBLE);
			}else{
				holder.txt_confirm.setVisibility(View.GONE);
			}
			// Listeners are created again with the current position on each bind, so that taps on
			// a recycled view act on the row it shows now.
			holder.image_more.setOnClickListener(new MyOclick(holder.image_more,position,holder.listview,listcourses.size()));
			holder.rela_all.setOnClickListener(new MyOclick(position));
			holder.txt_confirm.setOnClickListener(new MyOclick(position,holder.txt_confirm));
			holder.listview.setOnItemClickListener(new MyOnItemclick(position));
		}catch (Exception e){
			Log.e("zjun",String.valueOf(e.getMessage()));
			holder.txt_title.setText("");
			holder.txt_name.setText("");
			holder.txt_address.setText("");
			holder.txt_time.setText("");
			holder.txt_shengyu.setText("");
			holder.listview.setAdapter(null);
			holder.txt_confirm.setVisibility(View.GONE);
			holder.image_more.setOnClickListener(null);
			holder.rela_all.setOnClickListener(null);
			holder.txt_confirm.setOnClickListener(null);
			holder.listview.setOnItemClickListener(null);
		}
		return convertView;
	}
	/**
	 * Does nothing unless the entry has both a course and a teacher. Otherwise it stores the
	 * entry's data in MyApp before starting the detail activity, with the teacher id as "tid".
	 */
	private void move(int pos){
		if(infos.get(pos).getCourse() != null && infos.get(pos).getTeacher() != null){
			MyApp.getInstance().setBuyCourseInfo(infos.get(pos).getCourse());
			MyApp.getInstance().setCurrentOrderContent(infos.get(pos).getOrder());
			MyApp.getInstance().setScheduleInfo(infos.get(pos));
			Log.e("lzf_Course", infos.get(pos).getOrder().toString());
			Intent i = new Intent(mContext, StudentCalendarOrderDetailActivity.class);
			i.putExtra("tid", infos.get(pos).getTeacher().getId());
			mContext.startActivity(i);
		}
	}
	private class FamilyTypeHolder {
		TextView txt_title,txt_name,txt_address,txt_time,text_today,txt_shengyu,txt_confirm;
		ImageView image_more;
		ImageView ima_fgx;
		MyListView listview;
		LinearLayout rela_all;
	}
	/**
	 * One listener class serves three views, and each view uses its own constructor. onClick
	 * switches on the clicked view's id, so each case relies only on the fields its constructor
	 * set. For example, the image_more case needs the four-argument constructor, which sets
	 * listview and ima_mor.
	 */
	private class MyOclick implements View.OnClickListener{
		private int pos;
		private ImageView ima_mor;
		private MyListView listview;
		private TextView txt;
		private int courseSize;
		private int type;
		public MyOclick(int pos){
			this.pos=pos;
		}
		public MyOclick(ImageView ima,int pos,MyListView listview,int courseSize){
			this.ima_mor=ima;
			this.pos=pos;
			this.courseSize = courseSize;
			this.listview=listview;
		}
		public MyOclick(int pos,TextView txt){
			this.pos=pos;
			this.txt=txt;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.rela_all:
					move(pos);
					break;
				case R.id.image_more:
					// Flips this row's flag and changes the nested list's visibility and icon
					// directly. The next bind then reads the same state back.
					if (listupordown.get(pos).isBl()) {
						listview.setVisibility(View.VISIBLE);
						ima_mor.setImageResource(R.drawable.course_up);
						listupordown.get(pos).setBl(false);
					}else{
						listview.setVisibility(View.GONE);
						ima_mor.setImageResource(R.drawable.xia_icon);
						listupordown.get(pos).setBl(true);
					}
					break;
				case R.id.txt_confirm://确认
					// Without a pay password set, the user is sent to VerifyPhoneActivity with
					// type 2 instead of being shown the password dialog.
					if (!MyApp.getInstance().getUserInfo().isPayPassSet()){
						Intent inten = new Intent(mContext, VerifyPhoneActivity.class);
						inten.putExtra("type",2);
						mContext.startActivity(inten);
						Toast.makeText(mContext,"请设置支付密码",Toast.LENGTH_SHORT).show();
					}else{
						pupupWindow(pos);
					}
					break;
			}
		}
	}

	/**
	 * Returns false only when the time parses and now is at or before it. A time already passed
	 * returns true, and so does a parse failure, because result starts out true.
	 */
	private boolean isShowTime(String time1){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		boolean result=true;
		try {
			date = sdf.parse(time1);
			long time2 = date.getTime();
			if (System.currentTimeMillis()<=time2)
				result=false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Uses the yyyy-MM-dd HH:mm:ss format. It returns "待确认" once now is after the end, and "进行中"
	 * when now is strictly between start and end. Otherwise it returns "待上课": before the start,
	 * exactly at the start or end, or when either time fails to parse.
	 */
	public static String iswait(String starttime, String endtime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date,date2;
		String statusText = "待上课";
		try {
			date = sdf.parse(starttime);
			date2 = sdf.parse(endtime);
			long time2 = date.getTime();
			long time3 = date2.getTime();
			if (System.currentTimeMillis()>time3){
				statusText = "待确认";
				return (statusText);
			}
			if (System.currentTimeMillis()>time2&&System.currentTimeMillis()<time3){
				statusText = "进行中";
				 return (statusText);
			}
			return statusText;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return statusText;
	}

	/**
	 * Builds a new password dialog on each call and stores it in myDialog at the end. The eye
	 * toggle and the clear button stay hidden until the password field has text.
	 */
	private void pupupWindow(final int pos) {
		View mview= LayoutInflater.from(mContext).inflate(R.layout.pop_confirm_course, null);
		TextView txt_price= (TextView) mview.findViewById(R.id.txt_price);
		TextView txt_time= (TextView) mview.findViewById(R.id.txt_time);
		final CheckBox check= (CheckBox) mview.findViewById(R.id.check);
		final TextView clear= (TextView) mview.findViewById(R.id.clear);
		check.setVisibility(View.GONE);
		clear.setVisibility(View.GONE);

		final EditText edi_pas= (EditText) mview.findViewById(R.id.edi_pas);
		RelativeLayout rela_cancle= (RelativeLayout) mview.findViewById(R.id.rela_cancle);
		txt_course_confirm= (TextView) mview.findViewById(R.id.txt_confirm);
		TextView txt_forget_pass= (TextView) mview.findViewById(R.id.txt_forget_pass);
		// Shows the order's price string exactly as the order gives it.
		txt_price.setText(infos.get(pos).getOrder().getPrice());

		rela_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(null != myDialog && myDialog.isShowing()){
					myDialog.dismiss();
				}

			}
		});
		txt_course_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyApp.getInstance().getUserInfo().isPayPassSet();
				if (!MyApp.getInstance().getUserInfo().isPayPassSet()){
					Intent intent1 = new Intent(mContext, VerifyPhoneActivity.class);
					intent1.putExtra("type",2);
					mContext.startActivity(intent1);
				}else{
					if (!TextUtils.isEmpty(edi_pas.getText().toString())){
					    // canConfirm blocks a second confirm request while one is pending. It is
					    // reset only in the confirmClass callbacks, so a request that never calls
					    // back leaves the button inert until the adapter is rebuilt.
					    if(canConfirm)
						{
							canConfirm=false;
							confirmClass(infos.get(pos).getOrderId(), token, edi_pas.getText().toString(), infos.get(pos).getStartTime());
						}
					}
					else
						Toast.makeText(mContext, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}
			}

		});
		txt_forget_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getCourse fills the outTradeNo and classTimeId fields, which the refund confirm
				// button below reads. If no class time matches the start time, they are null and
				// no refund is sent.
				getCourse(pos);
				// The refund dialog opens only if the password dialog is still showing. That
				// dialog is dismissed first, so only one of the two is on screen.
				if(null != myDialog && myDialog.isShowing()){
					myDialog.dismiss();
					final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
					View views = LayoutInflater.from(mContext).inflate(R.layout.simple_dialog, null);
					TextView title = (TextView) views.findViewById(R.id.title);
					TextView body = (TextView) views.findViewById(R.id.body);
					TextView course_info = (TextView) views.findViewById(R.id.course_info);
					TextView course_comfirm = (TextView) views.findViewById(R.id.course_comfirm);
					TextView comfirm = (TextView) views.findViewById(R.id.comfirm);
					TextView cancle = (TextView) views.findViewById(R.id.cancel);
					title.setText("确认退款");
					course_comfirm.setText("您确认退款吗?");
					body.setText("您申请的退款课程是：");
					// Builds the course summary from two substrings of the parsed start time,
					// characters from index 9 onward and characters 3 to 7, followed by the course
					// title.
					course_info.setText(GennerUtils.parseCourseTime(infos.get(pos).getStartTime()).substring(9)
							+ " " + GennerUtils.parseCourseTime(infos.get(pos).getStartTime()).substring(3, 8) +
							" " + infos.get(pos).getCourse().getTitle());
					comfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (outTradeNo != null && classTimeId != null)
								cancelClassTime(outTradeNo, classTimeId);
							dialog.dismiss();

						}
					});
					cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setView(views);
					dialog.show();
				}
			}
		});
		// Shows the eye toggle and the clear button whenever the text held in temp is non-empty,
		// and hides both when it is empty.
		edi_pas.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() >= 1) {
					check.setVisibility(View.VISIBLE);
					clear.setVisibility(View.VISIBLE);
				} else {
					check.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
				}
			}
		});
		// Checked shows the password as plain text, and unchecked masks it again; the icon on the
		// toggle changes to match.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//改变EditText的状态

				if (isChecked) {
					// 显示为文本
					edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					check.setBackgroundResource(R.drawable.close_eyes_icon);
				} else {
					// 显示为密码
					edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
					check.setBackgroundResource(R.drawable.open_eyes_icon);
				}
			}
		});
		// Puts the field back in its starting state: empty, masked, with the toggle unchecked and
		// the toggle and clear button hidden.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edi_pas.setText("");
				check.setChecked(false);
				check.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				check.setBackgroundResource(R.drawable.open_eyes_icon);
				edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		});

		// The dialog is created only after all listeners are attached. Cancel and refund check
		// myDialog, so before this assignment they see the previous dialog or null.
		txt_time.setText(GennerUtils.parseCourseTime(infos.get(pos).getStartTime()));
        myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setView(mview);
		myDialog.show();
	}

	/**
	 * Both fields are cleared first, so a failed search cannot reuse ids from an earlier row. The
	 * first class time whose start time exactly matches the entry's start time supplies
	 * classTimeId, and the order supplies outTradeNo.
	 */
	private void getCourse(int pos) {
		outTradeNo = null;
		classTimeId = null;
		for (int i=0;i<infos.get(pos).getOrder().getClassTimes().size();i++){
			ClassTimeInfo classInfo  = infos.get(pos).getOrder().getClassTimes().get(i);
			if (infos.get(pos).getStartTime().equals(classInfo.getStartTime())){
				outTradeNo = infos.get(pos).getOrder().getOutTradeNo();
				classTimeId=classInfo.getId();
				break;
			}
		}
	}
	/**
	 * 取消课程
	 *
	 * @param outTradeNo 订单id
	 * @param classTimes 课程时间id
	 */
	private void cancelClassTime(String outTradeNo, String classTimes) {
		// outTradeNo and classTimes come from a getCourse match.
		XHttpsClient.getInstance(mContext).doPost(HttpAction.cancelClassTime(token, outTradeNo, classTimes), new MyRequestCallBack(mContext, RequestType.CANCELCLASSTIMR) {
			// On success, a toast is shown. On failure, handling is left to MyRequestCallBack.
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Toast.makeText(mContext, mContext.getString(R.string.commit_backmoney_success), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
			}
		});

	}
	/**
	 * Both callbacks set canConfirm back to true so the confirm button works again. Only success
	 * notifies mHandler, shows a toast and dismisses the dialog that is current at that moment.
	 */
	private void confirmClass(String orderId, String token,String payPass, String classTime){
		XHttpsClient.getInstance(mContext).doPost(HttpAction.confirmClassFinish(orderId, token,classTime,payPass), new MyRequestCallBack(mContext, RequestType.CONFIRMCLASSFINISH, false) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Message msg=new Message();
				msg.what=0;
				mHandler.sendMessage(msg);
				Toast.makeText(mContext, "支付成功!", Toast.LENGTH_SHORT).show();
				if (myDialog.isShowing())
					myDialog.dismiss();
				canConfirm=true;
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
				canConfirm=true;
			}
		});
	}

	/**
	 * Any nested item opens the same detail screen as tapping the row: pos is the outer row, and
	 * the tapped item's position is ignored.
	 */
	class MyOnItemclick implements AdapterView.OnItemClickListener {
		int pos;
		ListView listview;
		public MyOnItemclick(int pos) {
			this.pos=pos;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			move(pos);
		}
	}
}
