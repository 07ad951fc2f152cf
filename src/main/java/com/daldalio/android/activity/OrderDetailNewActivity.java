/*
 * Shows the details of a single course order and lets the student act on it. The order comes
 * either from MyApp's stored current order or, when an "outTradeNo" extra is given, from a server
 * fetch in loadData. setUpData fills the header fields and picks one of two list adapters.
 * MyAdapter handles ordinary class times and MyRefundAdapter handles the class times of a refund
 * transaction. Both adapters also rewrite header views while drawing rows. The text of
 * course_state doubles as the order state that onClick and the adapters branch on, so whatever
 * sets or clears that text changes which buttons work.
 */
package com.daldalio.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.TimeInfo;
import com.daldalio.android.eventbus.MyEventBusForComment;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailNewActivity extends HeaderActivity implements OnClickListener {

	/**
	 * Views bound once in initView. course_state's text is also read back as the current order
	 * status, and course_state_refund holds the status in the refund-transaction layout.
	 */
	private TextView order_number,student_name,course_name,teacher_name,teacher_type,address,iscancle,course_price,course_num,course_total,course_state,order_time,order_type,finish_time,
	course_type,order,cancelorder,refund,buy_course, course_state_refund,order_time_title,order_type_title,refund_order_number;
	private View layout;
	private String token;
	private SimpleDraweeView teacher_photo;
	private MyListView list;
	private MyAdapter adapter;
	private MyRefundAdapter adapter_refund;
	/**
	 * Per-lesson price as text. It is set by getTypeStr for one-on-one courses or by setUpData for
	 * class courses, and stays null when neither finds a price, which makes the totals get
	 * skipped.
	 */
	private String price;
	private LinearLayout finished,pay_type,refund_order_num;
	private RelativeLayout reminder_parent;
	/**
	 * The order on screen. It is read by every click handler and adapter, so it must be set before
	 * any of them run.
	 */
	private OrderInfo orderInfo;
	/**
	 * Backing list for MyAdapter; cleared and refilled in initStatus so the adapter keeps the same
	 * list instance.
	 */
	private ArrayList<ClassTimeInfo> timeinfos = new ArrayList<ClassTimeInfo>();
	/**
	 * Backing list for MyRefundAdapter, copied from the first transaction's class times in
	 * setUpData.
	 */
	private ArrayList<TimeInfo> timeinfo = new ArrayList<TimeInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout=getLayoutInflater().inflate(R.layout.activity_order_detail_new, null);
		parentView.addView(layout);
		token = PreferenceUtils.getPrefString(this, "token", null);
		initView();
		commonBack.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				comeBack(OrderDetailNewActivity.this);
				
			}
		});
		// With no order number in the intent, the order was handed over through MyApp; otherwise
		// it is fetched from the server.
		String orderid=getIntent().getStringExtra("outTradeNo");
		try {
			if (orderid==null) {
				orderInfo=MyApp.getInstance().getCurrentOrderContent();
				setUpData(orderInfo);
				adapter.notifyDataSetChanged();
			}
			else {
				
				// Any type other than 2 makes loadData show the fetched order in this activity
				// instead of relaunching it.
				loadData(10, orderid);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * With class times present, it installs a fresh MyAdapter, whose getView later fills payment,
	 * time and button views. With none, no rows are drawn, so those views are filled here
	 * directly.
	 */
	private void initStatus(List<ClassTimeInfo> infos)
	{
		 
		 if (infos!=null&&infos.size()>0) {
			 timeinfos.clear();
			 timeinfos.addAll(infos);
				adapter=new MyAdapter(timeinfos);
				list.setAdapter(adapter);
		}
		 else {
			// Maps the payment method to a label: "Weixin" gives WeChat Pay, "Alipay" gives
			// Alipay, and anything else, including a null method, gives wallet balance.
			if (orderInfo!=null&&orderInfo.getPayMethod()!=null&&orderInfo.getPayMethod().contains("Weixin"))
			 {
				 order_type.setText("微信支付");
			 }
			else if (orderInfo!=null&&orderInfo.getPayMethod()!=null&&orderInfo.getPayMethod().contains("Alipay"))
			 {
				 order_type.setText("支付宝支付");
			 }
		else {
			order_type.setText("钱包余额支付");
		}
		// Times are millisecond strings turned into readable text by getData; an unparsable value
		// yields an empty label.
		if (orderInfo.getUpdated()!=null) {
			finish_time.setText(getData(orderInfo.getUpdated()));
		}
		 if (orderInfo.getNotifyRegTime()!=null) {
			order_time.setText(getData(orderInfo.getNotifyRegTime()));
		}
		 refund.setVisibility(View.VISIBLE);
		 cancelorder.setVisibility(View.VISIBLE);
		 order.setVisibility(View.VISIBLE);
		 // Comment button: an existing comment shows a greyed "view review" button, an allowed
		 // comment shows "go review", and otherwise, including a null hasComment, the button is
		 // hidden.
		 if (orderInfo.getHasComment()!=null) {
				if (orderInfo.getHasComment().equals("true")) {
					cancelorder.setText("查看评价");
					cancelorder.setBackgroundResource(R.drawable.shape_course_type);
					cancelorder.setTextColor(Color.rgb(153, 153, 153));
	
				}
				else if ("true".equals(orderInfo.getCanComment()))
				{
					cancelorder.setText("去评价");
				}
				else {
					cancelorder.setVisibility(View.GONE);
				}
			
			}
			else {
				cancelorder.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Puts the refund-transaction class times into a new MyRefundAdapter; each row it draws also
	 * rewrites the header into the refund layout.
	 */
	private void initState(List<TimeInfo> info)
	{
	
	 adapter_refund=new MyRefundAdapter(info);
	 list.setAdapter(adapter_refund);
	
	}
	/**
	 * Fills every header field from the order, then takes one of two paths. The refund-transaction
	 * path uses MyRefundAdapter. The normal path uses initStatus plus a status branch that sets
	 * the buttons for completed, pending, refund or in-progress orders.
	 */
	private void setUpData(OrderInfo info)
	{
		if (info!=null) {
			if (info.getOutTradeNo()!=null) {
				order_number.setText(info.getOutTradeNo());
			}
			if (info.getStudentName()!=null) {
				student_name.setText(info.getStudentName());
			}
			if (info.getCourse().getTitle()!=null) {
				course_name.setText(info.getCourse().getTitle());
			}
			// The teacher label falls back from name to nickname to mobile and stays null when
			// there is no teacher.
			String tea_name = null;
			if (info.getTeacher() != null&& info.getTeacher().getName()!= null&& !info.getTeacher().getName().equals("")) {
				 tea_name = info.getTeacher().getName();
			} else if (info.getTeacher() != null && info.getTeacher().getNick() != null&& !info.getTeacher().getNick().equals("")) {
				 tea_name = info.getTeacher().getNick();
			} else if (info.getTeacher() != null&& info.getTeacher().getMobile() != null){
				 tea_name = info.getTeacher().getMobile();
			}

			teacher_name.setText(tea_name);
			
			// An empty or missing avatar URL shows the bundled default picture instead.
			if (info.getTeacher()!=null&&info.getTeacher().getAvatar()!=null&&!info.getTeacher().getAvatar().equals("")) {
				teacher_photo.setImageURI(Uri.parse(info.getTeacher().getAvatar()));
			}
			 
			 else 
			 {
				 teacher_photo.setImageResource(R.drawable.morenpic);
	        }
			// Course type 1 is one-on-one, and its address and price depend on the order's visit
			// mode. Every other type is shown as a class course at the course's own address.
			if (info.getCourse()!=null&&info.getCourse().getType()==1) {
				course_type.setText("一对一");
				// This call also sets price as a side effect, so it has to come before the totals
				// computed further down.
				address.setText(getTypeStr(info.getOneononeType(),info));
				teacher_type.setText(getTypeStr(info.getOneononeType()));
			}
			else {
				course_type.setText("班课");
				if (info.getCourse()!=null&&info.getCourse().getAddress()!=null) {
					address.setText(info.getCourse().getAddress());
					
				}
				if (info.getCourse()!=null&&info.getCourse().getPrice()!=null) {
					price=info.getCourse().getPrice()+"";
					course_price.setText(price+"元/课时");
				}
				teacher_type.setText("学生上门");
			}
			// Refund rule: types 1 and 2 use string resources, type 3 shows the number of days in
			// advance a refund is allowed, and other values leave the label unchanged.
			if (info.getCourse()!=null) {
				switch (info.getCourse().getRefundType()) {
				case 1:
					iscancle.setText(getString(R.string.every_time_back));
					break;
				case 2:
					iscancle.setText(getString(R.string.contback));
					break;
				case 3:
					iscancle.setText("提前"+info.getCourse().getRefundBeforeDays()+"天退");
		
				default:
					break;
				}
			}
			
			//判断来自退款还是正常流程 
			if (getIntent().getStringExtra("from")==null&&info.getTransactions()!=null&&info.getTransactions().size()>=1&&info.getTransactions().get(0).getClassTimes()!=null&&info.getTransactions().get(0).getClassTimes().size()>0&&info.getOrderStatus()==2 ) {
				// Entered only when no "from" extra is present, the order status is 2, and the
				// first transaction has at least one class time. A relaunch from loadData(2, ...)
				// carries "from" and so always takes the normal path.
				timeinfo.clear();
				for (int i = 0; i < info.getTransactions().get(0).getClassTimes().size(); i++) {
					timeinfo.add(info.getTransactions().get(0).getClassTimes().get(i));
				}
				initState(timeinfo);
				// course_state is emptied here, so onClick finds the refund state through
				// course_state_refund instead.
				course_state.setText("");
				if (info.getTransactions().get(0).getStatusText()!=null) {
					course_state_refund.setText(info.getTransactions().get(0).getStatusText());
					setTitleTv(info.getTransactions().get(0).getStatusText());
				}
				
			}
			else {
				initStatus(info.getClassTimes());
			
				// The normal path drops any compound drawables from the status label.
				course_state.setCompoundDrawables(null, null, null, null);
				if (info.getLessonBought()!=null) {
					course_num.setText("共"+info.getLessonBought()+"课时");
				}
				if (info.getLessonBought()!=null&&price!=null) {
					// Total = lessons × price with the decimals cut by getPrice. For example, "3"
					// lessons at "80.5" gives 241.5, shown as paid 241.5 yuan.
					course_total.setText("共支付"+getPrice((Double.parseDouble(info.getLessonBought())*Double.parseDouble(price))+"")+"元");
				}
				if (info.getOrderStatusText()!=null) {
					course_state.setText(info.getOrderStatusText());
				}
				setTitleTv(info.getOrderStatusText());
				
				// Completed: shows pay and finish times and relabels the buttons to delete and buy
				// again. Both buttons keep their ids, so onClick still sends them to ShowDialog
				// and the re-buy check.
				if (info.getOrderStatusText()!=null&&info.getOrderStatusText().contains("已完成")) {
					
					if (info.getNotifyRegTime()!=null) {
						order_time.setText(getData(info.getNotifyRegTime()));
					}
					if (info.getPayMethod()!=null) {
						order_type.setText(info.getPayMethod());
					}
					// The finish time is the end time of the last class time, shown as given
					// rather than through getData.
					if (info.getClassTimes()!=null&&info.getClassTimes().size()>=1&&info.getClassTimes().get(info.getClassTimes().size()-1).getEndTime()!=null) {
						finish_time.setText(info.getClassTimes().get(info.getClassTimes().size()-1).getEndTime());
					}
					finished.setVisibility(View.VISIBLE);
					refund.setText("删除");
					order.setText("再次购买");
				}
				else if (info.getOrderStatusText()!=null&&info.getOrderStatusText().contains("待支付")) {
		
					if (info.getLessonBought()!=null&&price!=null) {
						course_total.setText("需要支付"+getPrice((Double.parseDouble(info.getLessonBought())*Double.parseDouble(price))+"")+"元");
					}
					if (info.getCreated()!=null) {
						order_time.setText(getData(info.getCreated()));
					}
					order_time_title.setText("下单时间");
					order_type.setVisibility(View.GONE);
					order_type_title.setVisibility(View.GONE);
					finished.setVisibility(View.GONE);
					refund.setVisibility(View.GONE);
					cancelorder.setVisibility(View.GONE);
					order.setText("去支付");
				}
				
		
				else if (info.getOrderStatusText()!=null&&info.getOrderStatusText().contains("退款")) {
				pay_type.setVisibility(View.GONE);
				finished.setVisibility(View.VISIBLE);
				order_type.setVisibility(View.GONE);
				order_type_title.setVisibility(View.GONE);
				if (info.getNotifyRegTime()!=null) {
					order_time.setText(getData(info.getNotifyRegTime()));
				}
				finished.setVisibility(View.GONE);
				if (info.getClassTimes().size()>=1&&info.getClassTimes().get(info.getClassTimes().size()-1).getEndTime()!=null) {
					finish_time.setText(getData(info.getClassTimes().get(info.getClassTimes().size()-1).getEndTime()));
				}
			}
				else if (info.getOrderStatusText()!=null&&info.getOrderStatusText().contains("进行")) {
				order_type.setText(info.getPayMethod());
				finished.setVisibility(View.GONE);
				refund.setVisibility(View.GONE);
				cancelorder.setVisibility(View.GONE);
				order.setBackgroundResource(R.drawable.shape_course_type);
				order.setText("退款");
				order.setTextColor(Color.rgb(153, 153, 153));
				if (info.getNotifyRegTime()!=null) {
					order_time.setText(getData(info.getNotifyRegTime()));
				}
			}
			}
		}
		
	}
	/**
	 * Cuts a decimal string to at most two places after the point without rounding. For
	 * "123.4567", the point is at index 3, so the length shrinks to 6 and "123.45" is returned;
	 * "12.5" comes back unchanged.
	 */
	private String getPrice(String price)
	{
		String str="";
		char ch[]=price.toCharArray();
		int length=ch.length;
		for (int i = 0; i < length; i++) {
			if (!(ch[i]+"").equals(".")) {
				str= str+ch[i];
				
			}else {
				str=str+".";	
				if (i+3<length) {
					length=i+3;
					
				}
			}
		}
		
		
		return str;
	}
	/**
	 * Turns visit mode "1", "2" or "3" into its label, and anything else into an empty string.
	 * type must not be null, since equals is called on it.
	 */
	private String getTypeStr(String type) {
		return type.equals("1") ? getString(R.string.teacher_to_dorll)
				: type.equals("2") ? getString(R.string.student_to_dorll)
						: type.equals("3") ? getString(R.string.yueding_place)
								: "";
	}
	/**
	 * For each visit mode, when the matching address is present it sets price and course_price
	 * from that mode's price and returns the address. Otherwise it returns the mode's default
	 * label. Any other type returns "" and leaves price as it was.
	 */
	private String getTypeStr(String type,OrderInfo info) {
		String s = "";
		
		if (type.equals("1")) {
			if (info.getCourse()!=null&&info.getCourse().getAddressTeacherV()!=null) {
				 price=info.getCourse().getPriceTeacherVisit()+"";
				 course_price.setText(price+"元/课时");
				s = info.getAddressDiscuss()+"";
				
			}
			else {
				s=getString(R.string.teacher_to_dorll);	
			}
			
		} else if (type.equals("2")) {
			if (info.getCourse()!=null&&info.getCourse().getAddressStudentV()!=null) {
				 price=info.getCourse().getPriceStudentVisit()+"";
				 course_price.setText(price+"元/课时");
				s = info.getCourse().getAddressStudentV();
				
			}
			else {
				s=getString(R.string.student_to_dorll);	
			}
			
		} else if (type.equals("3")) {
			if (info.getCourse()!=null&&info.getAddressDiscuss()!=null) {
				 price=info.getCourse().getPriceDiscuss()+"";
				 course_price.setText(price+"元/课时");
				s = info.getAddressDiscuss();
				
			}
			else {
				s=getString(R.string.yueding_place);	
			}
			
		}
		return s;
	}
	/**
	 * Binds the views in the inflated layout and routes their clicks to onClick. Note that the
	 * view with id teacher_name is goTeacher, while the teacher_name field is bound to the
	 * tea_name view.
	 */
	private void initView()
	{
	
		 order_number=(TextView) layout.findViewById(R.id.order_number);
		 student_name=(TextView) layout.findViewById(R.id.student_name);
		 course_name=(TextView) layout.findViewById(R.id.course_name);
		 teacher_photo=(SimpleDraweeView) layout.findViewById(R.id.teacher_photo);
		 teacher_name=(TextView) layout.findViewById(R.id.tea_name);
		 teacher_type=(TextView) layout.findViewById(R.id.teacher_type);
		 address=(TextView) layout.findViewById(R.id.teacher_address);
		 iscancle=(TextView) layout.findViewById(R.id.canceldir);
		 course_price=(TextView) layout.findViewById(R.id.price);
		 course_num=(TextView) layout.findViewById(R.id.course_num);
		 course_total=(TextView) layout.findViewById(R.id.total);
		 course_state=(TextView) layout.findViewById(R.id.course_state);
		 list=(MyListView) layout.findViewById(R.id.list);
		 order_time=(TextView) layout.findViewById(R.id.pay_time);
		 order_time_title=(TextView) layout.findViewById(R.id.pay_time_title);
		 order_type=(TextView) layout.findViewById(R.id.pay_type);
		 order_type_title=(TextView) layout.findViewById(R.id.pay_type_title);
		 finish_time=(TextView) layout.findViewById(R.id.finished_time);
		 TextView finished_time_title=(TextView) layout.findViewById(R.id.finished_time_title);
		 course_type=(TextView) layout.findViewById(R.id.course_type);
		 order=(TextView) layout.findViewById(R.id.order);
		 cancelorder=(TextView) layout.findViewById(R.id.cancelorder);
		 refund=(TextView) layout.findViewById(R.id.refund);
		 finished=(LinearLayout) layout.findViewById(R.id.finshed);
		 pay_type=(LinearLayout) layout.findViewById(R.id.order_type);
		 TextView goTeacher = (TextView) layout.findViewById(R.id.teacher_name);
		reminder_parent = (RelativeLayout) layout.findViewById(R.id.reminder_parent);
		refund_order_num = (LinearLayout) layout.findViewById(R.id.refund_order_num);
		refund_order_number = (TextView) layout.findViewById(R.id.refund_order_number);
		buy_course = (TextView) layout.findViewById(R.id.buy_course);
		course_state_refund = (TextView) layout.findViewById(R.id.course_state_refund);
		 course_state.setOnClickListener(this);
		 reminder_parent.setOnClickListener(this);
		 course_name.setOnClickListener(this);
		goTeacher.setOnClickListener(this);
		refund.setOnClickListener(this);
		order.setOnClickListener(this);
		cancelorder.setOnClickListener(this);
	}
	/**
	 * A first back press closes the activity; repeated key events go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			isReturn = true;
		} else
			isReturn = super.onKeyDown(keyCode, event);

		return isReturn;
	}
	/**
	 * Every branch runs inside one try, so a failure in any handler is logged and the click is
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			// The course, teacher id and course id are passed, the course through MyApp and the
			// ids as extras, and this activity is registered with MyApp before the course page
			// opens.
			case R.id.course_name:
				Intent intent_course=new Intent(OrderDetailNewActivity.this,CourseDetailStudentActivity.class);
				MyApp.getInstance().setBuyCourseInfo(orderInfo.getCourse());
				intent_course.putExtra("tid", orderInfo.getTeacher().getId());
				MyApp.getInstance().addActivity(OrderDetailNewActivity.this);
				intent_course.putExtra("order", "order");
				intent_course.putExtra("courseid",orderInfo.getCourse().getId()+"");
				startActivity(intent_course);
				break;
			case R.id.order:
				// Re-buy applies to completed or refunded orders, checked through course_state,
				// the order status text or course_state_refund. It also needs transactions,
				// teacher and course to be non-null.
				if (orderInfo.getTransactions()!=null&&orderInfo.getTeacher()!=null&&orderInfo.getCourse()!=null&&(course_state.getText().toString().contains("已完成")||course_state.getText().toString().contains("退款")||(orderInfo.getOrderStatusText()!=null&&orderInfo.getOrderStatusText().contains("退款"))||course_state_refund.getText().toString().contains("退款"))) {
					if (orderInfo.getCourse().getStatusText().equals("出售中")) {
						 MyApp.getInstance().setBuyCourseInfo(orderInfo.getCourse());
						 Intent intent_course_new=new Intent(OrderDetailNewActivity.this,CourseDetailStudentActivity.class);
						 intent_course_new.putExtra("tid", orderInfo.getTeacher().getId());
						 intent_course_new.putExtra("courseid",orderInfo.getCourse().getId()+"");
						 startActivity(intent_course_new);
					}
					else {
						Toast.makeText(OrderDetailNewActivity.this, "很抱歉，该课程不再出售状态",Toast.LENGTH_SHORT).show();
					}
				
		
				}
				// created is read as epoch milliseconds, and more than 30 whole minutes since then
				// counts as timed out. For example, 1,860,000 ms elapsed is 31 minutes and opens
				// the timeout dialog.
				if (course_state.getText().toString().contains("待支付")) {
					if ((System.currentTimeMillis()-Long.parseLong(orderInfo.getCreated()))/1000/60>30) {
						showDialogforPay();
					}
					else {
						Intent it=new Intent(OrderDetailNewActivity.this,PayActivity.class);
						MyApp.getInstance().setOrderInfo(orderInfo);
						it.putExtra("order", "order");
						MyApp.getInstance().addActivity(OrderDetailNewActivity.this);
						// Request code 0 is also used for the refund screen; onActivityResult
						// handles both the same way.
						startActivityForResult(it, 0);
					}
				}
				// Each status check is a separate if, so the text in course_state alone decides
				// which action runs.
				if (course_state.getText().toString().contains("进行中")) {
			
					MyApp.getInstance().setOrderInfo(orderInfo);
					Intent it=new Intent(OrderDetailNewActivity.this,RefundActivity.class);
					startActivityForResult(it, 0);
				}
				break;
			case R.id.teacher_name:
			{
				final AlertDialog dialog=new AlertDialog.Builder(OrderDetailNewActivity.this).create();
				// Orders not awaiting payment get a dialog offering a call or a visit to the
				// teacher's page; pending orders go straight to the teacher's page.
				if (!orderInfo.getOrderStatusText().contains("待支付")) {
					
			
					View view = LayoutInflater.from(this).inflate(
							R.layout.dialog_order_calltea, null);
					LinearLayout tel = (LinearLayout) view.findViewById(R.id.tel);
					LinearLayout	go_tea=(LinearLayout) view.findViewById(R.id.go_tea);
					ImageView close=(ImageView) view.findViewById(R.id.close);
					SimpleDraweeView img_tel=(SimpleDraweeView) view.findViewById(R.id.img_tel);
					SimpleDraweeView img_go_tea=(SimpleDraweeView) view.findViewById(R.id.img_go_tea);
					img_go_tea.setImageURI(Uri.parse(orderInfo.getTeacher().getAvatar()));
					img_tel.setImageURI(Uri.parse("res://com.daldalio.android/2130837659"));
					close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							
						}
					});
					tel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// ACTION_DIAL only fills in the dialer, and the intent is started only
							// when some activity can handle it.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"+ orderInfo.getTeacher().getMobile()));
							if (intent
									.resolveActivity(getPackageManager()) != null) {
								startActivity(intent);

							}

						}
					});
					go_tea.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							goTeacher();
							if (dialog.isShowing()) {
								dialog.dismiss();
								
							}
							
						}
					});
					dialog.setView(view);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
				
				else {
					goTeacher();
					if (dialog.isShowing()) {
						dialog.dismiss();
						
					}
				}
				break;
			}

			case R.id.reminder_parent:
				// The payment reminder can be dismissed only while the order is awaiting payment.
				if (course_state.getText().toString().contains("待支付")) {
					reminder_parent.setVisibility(View.GONE);
				}
				break;
			case R.id.course_state:
				// When the first transaction is in refund, the order is fetched again with type 2,
				// which relaunches this screen in "from" mode.
				if (orderInfo.getTransactions()!=null) {
				      boolean result = orderInfo.getTransactions().size() > 0;
					if (result && orderInfo.getTransactions().get(0).getStatusText().contains("退款")) {
						loadData(2, orderInfo.getOutTradeNo());
					}
				}
				break;
			case R.id.refund:
				ShowDialog();
				break;
			case R.id.cancelorder:
				// Acts only on completed orders with a known comment flag: an existing comment is
				// shown read-only, and an allowed one opens the comment editor.
				if (course_state.getText().toString().contains("已完成")&&orderInfo.getHasComment()!=null) {
					if (orderInfo.getHasComment().equals("true")) {
						if (orderInfo.getComment()!=null&&orderInfo.getComment().size()>0&&orderInfo.getComment().get(0)!=null&&orderInfo.getComment().get(0).getContent()!=null&&!orderInfo.getComment().get(0).getContent().equals("")) {
							// Uses the first comment in the list; gotoComment inserts new comments
							// at index 0 so this one is always the latest.
							checkComment(orderInfo.getComment().get(0).getContent(),orderInfo.getComment().get(0).getStars());
							
						}
						else {
							Toast.makeText(OrderDetailNewActivity.this, "获取评论失败", Toast.LENGTH_LONG).show();
						}
					
						
						
						
					}
					if (orderInfo.getHasComment().equals("false")) {
						if (orderInfo.getCanComment()!=null&&orderInfo.getCanComment().equals("true")) {
							gotoComment(orderInfo.getCourseId(),orderInfo.getId());
						}
						else {
							Toast.makeText(OrderDetailNewActivity.this, "该订单无法评论", Toast.LENGTH_LONG).show();
						}
					
					}
					
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("zjc", e.getMessage());
		}
	
	}

	 
	/**
	 * Read-only dialog showing a stored comment's text and star rating, closed by its cancel area.
	 */
	private void checkComment(String contents,int number) {
		
		final	AlertDialog myDialog;
		myDialog = new AlertDialog.Builder(OrderDetailNewActivity.this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.check_comment, null);
		RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
		ratingBar.setRating(number);
		RelativeLayout cancel=(RelativeLayout) view.findViewById(R.id.relative_cancel);
		TextView content=(TextView) view.findViewById(R.id.content);
		content.setText(contents);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				
			}
		});
		myDialog.setView(view);
		myDialog.show();

		
	}
	/**
	 * Dialog for writing a comment of at most 300 characters. On success it updates orderInfo and
	 * the button in place so the screen stays consistent without a reload.
	 */
	private void gotoComment(String courseId,final String id) {
		final	AlertDialog myDialog;
		myDialog = new AlertDialog.Builder(OrderDetailNewActivity.this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.goto_comment, null);
		RelativeLayout cancel=(RelativeLayout) view.findViewById(R.id.relative_cancel);
	final	TextView confirm = (TextView) view.findViewById(R.id.confirm);
		final TextView number = (TextView) view.findViewById(R.id.number);
		final RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
		final EditText editText = (EditText) view.findViewById(R.id.edit_tv);
		final String courseId_main=courseId;
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}

			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Live character counter against the 300 limit, counting untrimmed text.
				number.setText(editText.getText().toString().length() + "/300");
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Blank input is rejected after trimming, but the length limit counts the
				// untrimmed text.
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(OrderDetailNewActivity.this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
				}

				else if (editText.getText().toString().length() > 300) {
					Toast.makeText(OrderDetailNewActivity.this, "评价内容不能超过300字", Toast.LENGTH_SHORT).show();

				} else {

					int stars = 0;
					// An untouched rating bar (0 stars) is submitted as 5 stars.
					if ((int)ratingBar.getRating()==0) {
						stars=5;
					}
					else {
						stars=(int) ratingBar.getRating();
					}
							XHttpsClient.getInstance(OrderDetailNewActivity.this).doPost(HttpAction.comment(courseId_main, token,stars+"", editText.getText().toString().trim(), id),
							new MyRequestCallBack(OrderDetailNewActivity.this, RequestType.COMMENT) {

								@Override
								public void OnDataSuccess(Object obj) {
									super.OnDataSuccess(obj);
									if (myDialog != null && myDialog.isShowing()) {
										myDialog.dismiss();
										
									}
									// Broadcasts over EventBus that a comment was posted, with the
									// value "2".
									EventBus.getDefault().post(new MyEventBusForComment("2"));
									Toast.makeText(OrderDetailNewActivity.this,getString(R.string.pinglun_succes), Toast.LENGTH_SHORT).show();
									orderInfo.setHasComment("true");
									CommentInfo commentInfo=new CommentInfo();
									commentInfo.setContent(editText.getText().toString().trim());
									// The same 0-to-5 default is applied to the bar so the stored
									// comment matches what was submitted.
									if ((int)ratingBar.getRating()==0) {
										ratingBar.setRating(5);
									}
									commentInfo.setStars((int)ratingBar.getRating());
									if (orderInfo.getComment()==null) {
										orderInfo.setComment(new ArrayList<CommentInfo>());
										
									}
									// Inserted first so the view-comment branch in onClick, which
									// reads index 0, finds it.
									orderInfo.getComment().add(0, commentInfo);
									cancelorder.setText("查看评价");
							     	cancelorder.setBackgroundResource(R.drawable.shape_course_type);
									cancelorder.setTextColor(Color.rgb(153, 153, 153));
									if (adapter!=null) {
										adapter.notifyDataSetChanged();
									}
								}

								@Override
								public void OnDataFail(String string) {
									super.OnDataFail(string);
									if (myDialog != null && myDialog.isShowing()) {
										myDialog.dismiss();
									}
								}

							});

				}
			}
		});
		myDialog.setView(view);
		myDialog.show();
		
	}
	/**
	 * Opens the teacher's page with the app's city and coordinates. The destination is the first
	 * non-empty of the student-visit, teacher-visit and course addresses, or null if none is set.
	 */
	private void goTeacher() {
		Intent intent_teacher = new Intent(OrderDetailNewActivity.this,TeacherZoneActivity.class);
		intent_teacher.putExtra("city",MyApp.getInstance().getCityName());
		intent_teacher.putExtra("lat", MyApp.getInstance().getLat());
		intent_teacher.putExtra("lnt", MyApp.getInstance().getLon());
		intent_teacher.putExtra("teacherid", orderInfo.getTeacher().getId());
		String endaddress = null;
		CourseInfo courseInfo = orderInfo.getCourse();
		if (courseInfo!= null&& courseInfo.getAddressStudentV() != null&& !courseInfo.getAddressStudentV().equals("")) {
			endaddress = courseInfo.getAddressStudentV();
		} else if (courseInfo!= null && courseInfo.getAddressTeacherV() != null&& !courseInfo.getAddressTeacherV().equals("")) {
			endaddress = courseInfo.getAddressTeacherV();
		} else if (courseInfo!= null && courseInfo.getAddress() != null&& !courseInfo.getAddress().equals("")) {
			endaddress = courseInfo.getAddress();
		}
		
		intent_teacher.putExtra("end", endaddress);
		startActivity(intent_teacher);
		
	}

	/**
	 * Fetches the order by id. Type 2 stores the result in MyApp and relaunches this activity with
	 * a "from" extra, closing the current one. Any other type shows the result here.
	 */
	private void loadData(final int type,final String id)
	{
	
		XHttpsClient.getInstance(OrderDetailNewActivity.this).doPost(HttpAction.order_ing(token,id),
				new MyRequestCallBack(OrderDetailNewActivity.this, RequestType.GETORDER,false) {


					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						OrderInfoResult mResult = (OrderInfoResult) obj;
						OrderInfo order=mResult.getData();
						
						if (type==2) {
							MyApp.getInstance().setCurrentOrderContent(order);
							Intent intent=new Intent(OrderDetailNewActivity.this,OrderDetailNewActivity.class);
							intent.putExtra("from", "from");
							startActivity(intent);
							finish();
						}
						else {
							// The two branches both call setUpData; they differ only in which
							// adapter they refresh afterwards.
							if (order.getTransactions()==null&&order.getOrderStatusText().equals("待支付")) {
								orderInfo=order;
								
								setUpData(order);
								if (adapter!=null) {
									adapter.notifyDataSetChanged();
								}
							}else {
								
									// Failures while filling the view from a fetched order are
									// swallowed here, leaving the screen partly filled.
									try {
										orderInfo=order;
										setUpData(order);
										if (adapter_refund!=null) {
											adapter_refund.notifyDataSetChanged();
										}
										
									} catch (Exception e) {
									}
							
							}
							
						}
				
					}

					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);
					
					}
				});
	}
	private void showDialogforPay() {
		// Timed-out orders can only be bought again; confirming opens the course page with the
		// same data as the re-buy path in onClick.
		Dialog_Comment.showDialog(OrderDetailNewActivity.this, "提示", "该订单已超时，请重新购买", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					MyApp.getInstance().setBuyCourseInfo(orderInfo.getCourse());
				      Intent intent_course_new=new Intent(OrderDetailNewActivity.this,CourseDetailStudentActivity.class);
				      intent_course_new.putExtra("tid", orderInfo.getTeacher().getId());
				      intent_course_new.putExtra("courseid",orderInfo.getCourse().getId()+"");
				      startActivity(intent_course_new);
				}
				
				
				
			}
		});
	
		
	}
	private void ShowDialog()
	{
	
		// Asks for confirmation before deleting the order on the server.
		Dialog_Comment.showDialog(OrderDetailNewActivity.this, "提示", "确认删除此订单?", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					
					removeOrder(orderInfo.getOutTradeNo());
					
				}
			}
		});
	}
	/**
	 * Deletes the order on the server and closes this screen on success; a failure leaves the
	 * screen open.
	 */
	private void removeOrder(String id) {
		XHttpsClient.getInstance(OrderDetailNewActivity.this).doPost(
				HttpAction.orderRemove(token, id),
				new MyRequestCallBack(OrderDetailNewActivity.this, RequestType.ORDER_REMOVE, true) {

					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						Toast.makeText(OrderDetailNewActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
						OrderDetailNewActivity.this.finish();
					}

					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);
						
					}
				});
		
	}
	/**
	 * Turns an epoch-millisecond string into "yyyy-MM-dd HH:mm:ss" in the device's default time
	 * zone. A null or non-numeric input returns "".
	 */
	public String getData(String time)
	{
		String sb="";
			try {
				long sd=Long.parseLong(time);
				Date dat = new Date(sd);  
				GregorianCalendar gc = new GregorianCalendar();  
				
				gc.setTime(dat);
				  @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
				sb = format.format(gc.getTime());
				
		} catch (Exception e) {

		}
		return sb;
	}
	/**
	 * Results arrive from PayActivity and RefundActivity, both started with request code 0 in
	 * onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		     super.onActivityResult(requestCode, resultCode, data);
		     // Any successful result from request 0 switches the button
		     // to the view-comment style.
		     if (requestCode==0&&resultCode==RESULT_OK) {
		    	 if (cancelorder!=null) {
		    		 cancelorder.setText("查看评价");
			    	 cancelorder.setBackgroundResource(R.drawable.shape_course_type);
						cancelorder.setTextColor(Color.rgb(153, 153, 153));
				}
				
			}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * List of ordinary class times. Besides filling rows, each getView call rewrites header fields
	 * and buttons from course_state and orderInfo. Rows are drawn during layout, after setUpData
	 * has set course_state, so the last row drawn decides what the header shows.
	 */
	class MyAdapter extends BaseAdapter
	{
		private List<ClassTimeInfo> data;
		public MyAdapter(List<ClassTimeInfo> data) {
			this.data=data;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if (convertView ==null) {
				holder = new MyViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_detail_student_item, parent, false);
				holder.parent=(LinearLayout) convertView.findViewById(R.id.parent);
				holder.image_icon=(ImageView) convertView.findViewById(R.id.ima_icon);
				holder.text_date=(TextView) convertView.findViewById(R.id.txt_content);
				holder.text_state=(TextView) convertView.findViewById(R.id.txt_statu);
				holder.text_refund=(TextView) convertView.findViewById(R.id.text_state);
	      convertView.setTag(holder);
			} else
			{
				holder = (MyViewHolder) convertView.getTag();
			}
			// Stripes the rows: even positions (first, third, …) get the light grey and odd
			// positions get white.
			if ((position + 1) % 2 == 0) {
				holder.parent.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				holder.parent.setBackgroundColor(Color.rgb(249, 249, 249));
			}
			
			holder.image_icon.setVisibility(View.GONE);
			holder.text_state.setVisibility(View.VISIBLE);
			holder.text_date.setVisibility(View.VISIBLE);
			holder.text_date.setTextColor(Color.rgb(85, 85, 85));
			holder.text_state.setTextColor(Color.rgb(85, 85, 85));
			// For completed orders the finish time is set to this row's end time, so after a full
			// pass it holds the last row drawn.
			if (course_state.getText().toString().contains("已完成")) {
				
					finish_time.setText(data.get(position).getEndTime());
				refund.setVisibility(View.VISIBLE);
				order.setVisibility(View.VISIBLE);
				if (orderInfo.getHasComment()!=null) {
				if (orderInfo.getHasComment().equals("true")) {
					cancelorder.setVisibility(View.VISIBLE);	
					cancelorder.setText("查看评价");
					cancelorder.setBackgroundResource(R.drawable.shape_course_type);
					cancelorder.setTextColor(Color.rgb(153, 153, 153));
	
				}
				else if (orderInfo.getCanComment()!=null&&orderInfo.getCanComment().equals("true"))
				{
					cancelorder.setVisibility(View.VISIBLE);	
					cancelorder.setText("去评价");
				}
				else {
					cancelorder.setVisibility(View.GONE);
				}
			
			}
			else {
				cancelorder.setVisibility(View.GONE);
			}
			}
			// Outside pending payment the payment method is assumed to be present, since contains
			// is called on it directly.
			if (!course_state.getText().toString().contains("待支付")) {
				if (orderInfo.getPayMethod().contains("Weixin")) {
					order_type.setText("微信支付");
				}
				else if (orderInfo.getPayMethod().contains("Alipay")) {
					order_type.setText("支付宝支付");
				}else {
					order_type.setText("钱包余额支付");
				}
				
				
			}
			if (course_state.getText().toString().contains("进行中")) {
				order.setVisibility(View.VISIBLE);
				
			}
		
			
			// Pending orders show the reminder and order time, and keep only the pay button.
			if (course_state.getText().toString().contains("待支付")) {
				reminder_parent.setVisibility(View.VISIBLE);
				refund.setVisibility(View.GONE);
				order_time_title.setText("下单时间");
				order_time.setText(getData(orderInfo.getCreated()));
				finished.setVisibility(View.GONE);
				pay_type.setVisibility(View.GONE);
				cancelorder.setVisibility(View.GONE);
				order.setVisibility(View.VISIBLE);
			order.setText("去支付");
				
				
			}
		
			// Refund layout: shows the refund number, relabels the list as refunded lessons, and
			// marks each cancelled or refunding class time in orange.
			if (course_state.getText().toString().contains("退款")||(orderInfo.getOrderStatusText()!=null&&orderInfo.getOrderStatusText().contains("退款"))) {
				refund_order_num.setVisibility(View.VISIBLE);
				
				if (orderInfo.getTransactions()!=null&&orderInfo.getTransactions().size()>0&&orderInfo.getTransactions().get(0)!=null&&orderInfo.getTransactions().get(0).getRefundNo()!=null&&!orderInfo.getTransactions().get(0).getRefundNo().equals("")) {
					refund_order_number.setText(orderInfo.getTransactions().get(0).getRefundNo());
				}
				buy_course.setText("退款课时");
				
				if (data.get(position).getStatusText().equals("已取消")) {
					order_time.setText(getData(orderInfo.getNotifyRegTime()));
					
					finish_time.setText(orderInfo.getClassTimes().get(orderInfo.getClassTimes().size()-1).getEndTime());
					
					pay_type.setVisibility(View.GONE);
					holder.text_refund.setVisibility(View.VISIBLE);
					holder.text_state.setTextColor(Color.rgb(255, 143, 23));
					holder.text_date.setText(GennerUtils.parseCourseTime(data.get(position).getStartTime()));
					holder.text_refund.setTextColor(Color.BLACK);
					holder.text_state.setText("已退款");
					
				}else if (data.get(position).getStatusText().equals("退款中")) {
					order_time.setText(getData(orderInfo.getNotifyRegTime()));
					
					finish_time.setText(orderInfo.getClassTimes().get(orderInfo.getClassTimes().size()-1).getEndTime());
					
					pay_type.setVisibility(View.GONE);
					holder.text_refund.setVisibility(View.VISIBLE);
					holder.text_state.setTextColor(Color.rgb(255, 143, 23));
					holder.text_date.setText(GennerUtils.parseCourseTime(data.get(position).getStartTime()));
					holder.text_refund.setTextColor(Color.BLACK);
					holder.text_state.setText("退款中");
					
				}
				// Refund total = order price × number of rows, cut to two decimals. For example,
				// 33.333 × 3 prints as "99.99".
				course_num.setText("共退" + data.size() + "课时");
				course_total.setText("共退款" + getPrice(Double.parseDouble(orderInfo.getPrice())*data.size()+"") + "元");
				refund.setVisibility(View.GONE);
				cancelorder.setVisibility(View.GONE);
				finished.setVisibility(View.GONE);
				order_time_title.setText("退款时间");
				// The first transaction's created time, in milliseconds, becomes the refund time
				// and replaces any order time set above.
				Date date = new Date(Long.valueOf(orderInfo.getTransactions().get(0).getCreated()));  
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
			    String time = format.format(date); 
			    order_time.setText(time); 
			    // After this clear, later rows enter the refund branch only if orderStatusText
			    // contains the refund text.
			    course_state.setText("");
			}
			else {
				// Ordinary rows show the formatted start time and the class time's own status
				// text.
				holder.text_refund.setVisibility(View.GONE);
				holder.text_date.setText(GennerUtils.parseCourseTime(data.get(position).getStartTime()));
				holder.text_state.setText(data.get(position).getStatusText());
			}
			return convertView;
		}
		/**
		 * Caches a row's views in its tag so recycled rows skip findViewById.
		 */
		class MyViewHolder {
			LinearLayout parent;

			ImageView image_icon;

			TextView text_date;
			TextView text_state,text_refund;
			

		}
		
	}
	/**
	 * List of the class times in a refund transaction. Each getView call forces the header into
	 * the refund layout: refund number, refund time, refunded lesson count and total, and a
	 * buy-again button.
	 */
	class MyRefundAdapter extends BaseAdapter
	{
		private List<TimeInfo> data;
		public MyRefundAdapter(List<TimeInfo> data) {
			this.data=data;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			MyViewHolder holder;
			if (convertView ==null) {
				holder = new MyViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_detail_student_item, parent, false);
				holder.parent=(LinearLayout) convertView.findViewById(R.id.parent);
				holder.image_icon=(ImageView) convertView.findViewById(R.id.ima_icon);
				holder.text_date=(TextView) convertView.findViewById(R.id.txt_content);
				holder.text_state=(TextView) convertView.findViewById(R.id.txt_statu);
				holder.text_refund=(TextView) convertView.findViewById(R.id.text_state);
	      convertView.setTag(holder);
			} else
			{
				holder = (MyViewHolder) convertView.getTag();
			}
			if ((position + 1) % 2 == 0) {
				holder.parent.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				holder.parent.setBackgroundColor(Color.rgb(249, 249, 249));
			}
			// contains is called on the payment method directly, so this adapter expects orderInfo
			// to carry one.
			if (orderInfo.getPayMethod().contains("Weixin")) {
				order_type.setText("微信支付");
			}
			else if (orderInfo.getPayMethod().contains("Alipay")) {
				order_type.setText("支付宝支付");
			}else {
				order_type.setText("钱包余额支付");
			}
			
			holder.image_icon.setVisibility(View.GONE);
			holder.text_state.setVisibility(View.GONE);
			holder.text_date.setVisibility(View.VISIBLE);
			holder.text_date.setTextColor(Color.rgb(85, 85, 85));
			refund_order_num.setVisibility(View.VISIBLE);
			// Reads the first transaction, which setUpData already required to exist before
			// choosing this adapter.
			refund_order_number.setText(orderInfo.getTransactions().get(0).getRefundNo());
			buy_course.setText("退款课时");
			order_time.setText(getData(orderInfo.getNotifyRegTime()));
			if (orderInfo.getClassTimes().size()>0) {
				finish_time.setText(orderInfo.getClassTimes().get(orderInfo.getClassTimes().size()-1).getEndTime());
				
			}
			pay_type.setVisibility(View.GONE);
			holder.text_refund.setVisibility(View.VISIBLE);
			
			// Start times here are epoch milliseconds, formatted directly instead of through
			// GennerUtils.
			Date dates = new Date(Long.valueOf(data.get(position).getStartTime()+""));  
			SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		    String times = formats.format(dates); 
			holder.text_date.setText(times);
			holder.text_refund.setTextColor(Color.BLACK);
			course_num.setText("共退" + data.size() + "课时");
			// Same truncated price × row-count total as in MyAdapter.
			course_total.setText("共退款" + getPrice(Double.parseDouble(orderInfo.getPrice())*data.size()+"") + "元");
			refund.setVisibility(View.GONE);
			cancelorder.setVisibility(View.GONE);
			order.setVisibility(View.VISIBLE);
			order.setText("再次购买");
			finished.setVisibility(View.GONE);
			order_time_title.setText("退款时间");
			Date date = new Date(Long.valueOf(orderInfo.getTransactions().get(0).getCreated()));  
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		    String time = format.format(date); 
		    order_time.setText(time); 
		    course_state.setText("");
			// course_state stays clickable, so tapping it can reload the order in "from" mode
			// through loadData(2, ...).
			course_state.setClickable(true);
			
			return convertView;
		}
		/**
		 * Same view cache as MyAdapter's holder; the state text is hidden in these rows.
		 */
		class MyViewHolder {
			LinearLayout parent;

			ImageView image_icon;

			TextView text_date;
			TextView text_state,text_refund;
			

		}
		
	}
	
}
