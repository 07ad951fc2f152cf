/*
 * Backs a student's order list: the caller's orders are filtered into the shown rows, dropping any
 * whose status text contains "取消". Each row's labels, images and buttons are set from the order's
 * status text and the type passed in. When no order survives, a single empty OrderInfo is shown
 * with isHave false, and getView draws a no-order panel sized against StudentOrderActivity. Taps
 * go through MyClickEvent by view id to detail, payment, refund, comment or delete flows. Delete
 * and comment calls send the saved token to the server. The caller must call notifyDataSetChanged
 * after appending to its list so new orders are filtered in.
 */
package com.daldalio.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.activity.PayActivity;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.eventbus.MyEventBusForComment;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.LiveOrderDetailActivity;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.glide.GlideCircleTransform;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoNewListAdapter extends BaseAdapter
{
	/**
	 * Values of getOneononeType that getPrice compares against to pick the matching per-lesson
	 * course price.
	 */
	private static String ONEONONE_TYPE_TEACHER_VISIT = "1";
    private static String ONEONONE_TYPE_STUDENT_VISIT = "2";
    private static String ONEONONE_TYPE_DISCUSS = "3";
	/**
	 * Kept as an Activity because clicks call startActivityForResult and the empty state casts it
	 * to StudentOrderActivity.
	 */
	private Activity mContext;
	/**
	 * Rows actually shown. The constructor and removeOrder never leave it empty; they add an empty
	 * OrderInfo instead.
	 */
	private List<OrderInfo> infos=new ArrayList<OrderInfo>();
	/**
	 * One holder field shared by every row; getView reassigns it on each call, so it only refers
	 * to the row being bound.
	 */
	private FamilyTypeHolder holder=null;
	/**
	 * When 4, getView uses its own branch, which turns the delete button into a buy-again button
	 * and hides pay and buy_again.
	 */
	private int type;
	private String token;
	/**
	 * False only while infos holds the single empty OrderInfo row.
	 */
	private boolean isHave=true;
	/** The caller's list, and how many of its orders have been through the filter into infos. */
	private List<OrderInfo> source;
	private int taken;
	/**
	 * Keeps the caller's list so later appends can be filtered in, then reads the token from
	 * preferences with a null default.
	 */
	public OrderInfoNewListAdapter(Activity context,List<OrderInfo> info,int type)
	{
		mContext=context;
		this.type=type;
		source=info;
		// The loop below consumes every order already in the list, so later scans start at this
		// size.
		taken=info.size();
		for(int j=0;j<info.size();j++)
		{
			// Orders with a null status are kept; only statuses containing "取消" are dropped.
			// Example: statuses "待支付", "已取消", null give two rows.
			if(info.get(j).getOrderStatusText()==null||!(info.get(j).getOrderStatusText().contains("取消")))
			{
				infos.add(info.get(j));
			}
		}
		// One empty row makes getCount return 1 so getView has a position at which to draw the
		// no-order panel.
		if(infos.size()==0)
		{
			infos.add(new  OrderInfo());
			isHave=false;
		}
		else
		{
			isHave=true;
		}
		// Read once here; gotoComment and removeOrder send this value with their requests.
		token= PreferenceUtils.getPrefString(context,"token",null);
	}
	/**
	 * Load more appends to the caller's list: the orders added since pass the same filter into infos,
	 * the first of them replacing the no-order placeholder.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		// Scans only the indices from taken up to the current size. Example: taken 10 and a source
		// of 15 checks orders 10 to 14 and leaves taken at 15.
		for(;taken<source.size();taken++)
		{
			if(source.get(taken).getOrderStatusText()==null||!(source.get(taken).getOrderStatusText().contains("取消")))
			{
				// The first order that passes the filter clears the empty row before being added,
				// so the two are never mixed.
				if(!isHave)
				{
					infos.clear();
					isHave=true;
				}
				infos.add(source.get(taken));
			}
		}
		// Called after infos is updated so the list reads the new count when it redraws.
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return infos.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		// Every row reports id 0; click handlers locate orders by their position in infos instead.
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup)
	{
		// A row view is inflated once and its child views are cached in a holder stored as the
		// tag; recycled views reuse that holder.
		if(convertView == null) 
		{
			holder = new FamilyTypeHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.order_info_new_list_item,null);
			holder.teacher_name=(TextView)convertView.findViewById(R.id.teacher_name);//老师名字
			holder.teacher_photo=(ImageView)convertView.findViewById(R.id.teacher_photo);//老师头像
			holder.course_state=(TextView)convertView.findViewById(R.id.course_state);//课程状态
			holder.course_photo=(ImageView)convertView.findViewById(R.id.course_photo);//课程头像
			holder.course_name=(TextView)convertView.findViewById(R.id.course_name);//课程名字
			holder.course_price=(TextView)convertView.findViewById(R.id.course_price);//课程价格
			holder.linear_no_order=(LinearLayout)convertView.findViewById(R.id.linear_no_order);//无订单
			holder.course_num=(TextView)convertView.findViewById(R.id.course_num);//多少课
			holder.line=(TextView)convertView.findViewById(R.id.line);
			holder.delete=(Button)convertView.findViewById(R.id.delete);//删除
			holder.pay=(Button)convertView.findViewById(R.id.pay);		//立即支付
			holder.buy_again=(Button)convertView.findViewById(R.id.buy_again);  //再次购买
			holder.header=(LinearLayout)convertView.findViewById(R.id.header);
			holder.course_states=(LinearLayout)convertView.findViewById(R.id.course_states);//课程状态有订单的
			holder.linear_button=(LinearLayout)convertView.findViewById(R.id.linear_button);//底部按钮的背景
			holder.body=(RelativeLayout)convertView.findViewById(R.id.body);//有订单的
			convertView.setTag(holder);
		}
		else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		// Both branches set the visibility of every group, because a recycled view may last have
		// been drawn in the other state.
		if(isHave)
		{
			holder.header.setVisibility(View.VISIBLE);//头部
			holder.body.setVisibility(View.VISIBLE);//有全部订单
			holder.course_states.setVisibility(View.VISIBLE);
			holder.course_num.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.linear_button.setVisibility(View.VISIBLE);
			holder.linear_no_order.setVisibility(View.GONE);//无订单
			
			//老师头像
			if(infos.get(i).getTeacher()!=null&&infos.get(i).getTeacher().getAvatar()!=null&&!infos.get(i).getTeacher().getAvatar().equals(""))
			{
				Glide.with(mContext).load(infos.get(i).getTeacher().getAvatar()).centerCrop().transform(new CenterCrop(mContext),new GlideCircleTransform(mContext)).into(holder.teacher_photo);
			}
			else
			{
				String urlString="http://school.example/drive/avatar/dft_teacher.png";
				Glide.with(mContext).load(urlString).centerCrop().transform(new CenterCrop(mContext),new GlideCircleTransform(mContext)).into(holder.teacher_photo);
			}
			//课程照片
			if(infos.get(i).getCourse()!=null&&infos.get(i).getCourse().getTimeline()!=null&&infos.get(i).getCourse().getTimeline().getMedias()!=null&&infos.get(i).getCourse().getTimeline().getMedias().size()>=1)
			{
				Glide.with(mContext).load(infos.get(i).getCourse().getTimeline().getMedias().get(0).getMediaUrl()).centerCrop().transform(new CenterCrop(mContext),new GlideRoundTransform(mContext,2)).into(holder.course_photo);
			}
			else
			{
				Glide.with(mContext).load(R.drawable.banner3).centerCrop().transform(new CenterCrop(mContext),new GlideRoundTransform(mContext,2)).into(holder.course_photo);
			}
			// New listeners are attached on every bind so each carries the position now shown by
			// this view.
			holder.header.setOnClickListener(new MyClickEvent(i));
			holder.body.setOnClickListener(new MyClickEvent(i));
			if(infos.get(i).getCourse()!=null&&infos.get(i).getCourse().getTitle()!=null)
			{
				holder.course_name.setText(infos.get(i).getCourse().getTitle());
			}
			else
			{
				holder.course_name.setText("");
			}
			// Name precedence is name, then nick, then mobile, then empty. Example: empty name and
			// a set nick show the nick.
			if(infos.get(i).getTeacher()!=null&&infos.get(i).getTeacher().getName()!=null&&!infos.get(i).getTeacher().getName().equals(""))
			{
				holder.teacher_name.setText(""+infos.get(i).getTeacher().getName());
			}
			else if(infos.get(i).getTeacher()!=null&&infos.get(i).getTeacher().getNick()!=null&&!infos.get(i).getTeacher().getNick().equals(""))
			{
				holder.teacher_name.setText(infos.get(i).getTeacher().getNick());
			}
			else if(infos.get(i).getTeacher()!=null&&infos.get(i).getTeacher().getMobile()!=null)
			{
				holder.teacher_name.setText(infos.get(i).getTeacher().getMobile());
			}
			else {
				holder.teacher_name.setText("");
			}
			// Orders without a one-on-one type show their own price with "元". Others show the
			// course price that getPrice picks, per lesson; if getPrice returns "", the text is
			// "¥元/课时".
			if(infos.get(i).getOneononeType() == null)
			{
				if(infos.get(i).getPrice()!=null&&!infos.get(i).getPrice().equals(""))
				{
					holder.course_price.setText("¥"+infos.get(i).getPrice()+"元");
				}
				else
				{
					holder.course_price.setText("");
				}
			}
			else
			{
				holder.course_price.setText("¥"+getPrice(infos.get(i)) + "元/课时");
			}

			// Lesson count and total are shown only when both values are present.
			if(infos.get(i).getLessonBought()!=null&&infos.get(i).getTotalFee()!=null)
			{
				holder.course_num.setText("共"+infos.get(i).getLessonBought()+"课时"+"  总价:"+infos.get(i).getTotalFee()+"元");
			}
			else
			{
				holder.course_num.setText("");
			}
			// The buy-again label sits on the delete button. Its tap reaches the delete case of
			// MyClickEvent, which opens course details only when the first transaction status
			// contains "退款".
			if(type==4)
			{
				holder.pay.setVisibility(View.GONE);
				holder.buy_again.setVisibility(View.GONE);
				if(infos.get(i).getTransactions()!=null&&infos.get(i).getTransactions().size()>=1&&infos.get(i).getTransactions().get(0).getStatusText()!=null)
				{
					holder.course_state.setText(infos.get(i).getTransactions().get(0).getStatusText());
				}
				holder.delete.setText("再次购买");
				showBuyAgain(holder.delete,infos.get(i).getCourse());
				holder.delete.setBackgroundResource(R.drawable.onetoone);
				holder.delete.setTextColor(Color.rgb(255,255,255));
				holder.delete.setOnClickListener(new MyClickEvent(i));
			}
			else if(infos.get(i).getOrderStatusText()!=null&&infos.get(i).getOrderStatusText().contains("已完成"))
			{
				//是否已完成
				holder.course_state.setText("已完成");
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setText("删除");
				holder.pay.setVisibility(View.VISIBLE);//是否已评论
				if(infos.get(i).getHasComment()!=null&&!infos.get(i).getHasComment().equals(""))
				{
					if(infos.get(i).getHasComment().equals("true"))//已评论
					{
						holder.pay.setBackgroundResource(R.drawable.shape_course_type);
						holder.pay.setTextColor(Color.rgb(153,153,153));
						holder.pay.setText("查看评价");
					}
					else
					{
						//是否可以评论  不可以隐藏去评论
						if(infos.get(i)!=null&&infos.get(i).getCanComment()!=null&&infos.get(i).getCanComment().equals("true"))
						{
							holder.pay.setText("去评价");
							holder.pay.setBackgroundResource(R.drawable.shape_course_type_select);
							holder.pay.setTextColor(Color.rgb(255,255,255));
						}
						else
						{
							holder.pay.setVisibility(View.GONE);
						}
					}
				}
				else //默认肯定可以评论
				{
					holder.pay.setText("去评价");
					holder.pay.setBackgroundResource(R.drawable.shape_course_type_select);
					holder.pay.setTextColor(Color.rgb(255,255,255));
				}
				showBuyAgain(holder.buy_again,infos.get(i).getCourse());
				holder.pay.setOnClickListener(new MyClickEvent(i));
				holder.buy_again.setOnClickListener(new MyClickEvent(i));
				holder.delete.setOnClickListener(new MyClickEvent(i));
			}
			else if(infos.get(i).getOrderStatusText()!=null&&infos.get(i).getOrderStatusText().contains("待支付"))
			{
				//待支付
				holder.course_state.setText("待支付");
				holder.delete.setVisibility(View.GONE);
				holder.buy_again.setVisibility(View.GONE);
				holder.pay.setText("去支付");
				holder.pay.setVisibility(View.VISIBLE);
				holder.pay.setOnClickListener(new MyClickEvent(i));
			}
			else if(infos.get(i).getOrderStatusText()!=null&&infos.get(i).getOrderStatusText().contains("进行中"))
			{
				//进行中   没有支付按钮显示退款
				holder.delete.setVisibility(View.VISIBLE);
				holder.pay.setVisibility(View.GONE);
				holder.buy_again.setVisibility(View.GONE);
				if(infos.get(i).getOrderStatusText()!=null&&infos.get(i).getOrderStatusText().contains("进行中"))
				{
					holder.course_state.setText("进行中");
					holder.delete.setText("退款");
				}
				holder.delete.setOnClickListener(new MyClickEvent(i));
			}
			else
			{
				holder.course_state.setText("");
				holder.delete.setVisibility(View.GONE);
				holder.pay.setVisibility(View.GONE);
				holder.buy_again.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.header.setVisibility(View.GONE);//头部
			holder.course_states.setVisibility(View.GONE);
			holder.course_num.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);

			holder.body.setVisibility(View.GONE);//有全部订单
			holder.linear_button.setVisibility(View.GONE);
			holder.linear_no_order.setVisibility(View.VISIBLE);//无订单
			if(mContext!=null)
			{
				// The empty state needs the host to be StudentOrderActivity; the cast throws
				// ClassCastException for any other Activity.
				StudentOrderActivity activity=(StudentOrderActivity)mContext;
				int linerHei=activity.tabAddTitleHei;
				LayoutParams lp=holder.linear_no_order.getLayoutParams();
				int margin= GennerUtils.dip2px(mContext,15);
				// Panel height is window height minus the tab and title height, the value from
				// getStatusBarHeight() and a 15dp margin. When tabAddTitleHei is still 0, 98dp
				// is used in its place. Example: window 1920, tabs 400, 60 from
				// getStatusBarHeight(), margin 45 at density 3 give 1415.
				if(linerHei!=0)
				{
					lp.height= MyApp.getInstance().getWindowHei()-linerHei- MyApp.getInstance().getStatusBarHeight()-margin;
				}
				else
				{
					int tabsHei=GennerUtils.dip2px(mContext,98);
					lp.height= MyApp.getInstance().getWindowHei()-tabsHei- MyApp.getInstance().getStatusBarHeight()-margin;
				}
				// The edited params are set back so the new height is laid out.
				holder.linear_no_order.setLayoutParams(lp);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	private class FamilyTypeHolder
	{
		TextView teacher_name;
		ImageView teacher_photo;
		TextView course_state;//课程状态
		TextView line;
		ImageView course_photo;
		TextView course_name;
		TextView course_price;
		TextView course_num;//多少课时 总价
		Button delete;//删除
		Button pay;//立即支付
		Button buy_again;
		RelativeLayout body;
		LinearLayout linear_no_order;
		LinearLayout header,linear_button,course_states;
	}
	/**
	 * Leaves visibility unchanged when the course or its price is null, or when the type is not 0,
	 * 1 or 2. The free and paid branches decide alike. Type 1 hides the view only when bought and
	 * courseType is "3". Type 2 hides it when bought. Type 0 always hides it. Example: type 2 and
	 * not bought makes it visible.
	 */
	private void showBuyAgain(View buy_again, CourseInfo course)
	{
		if (course!= null && course.getPrice() != null)
		{
			if (course.getPrice() <= 0.0)
		   {
		        if (course.getType() == 1) {
		            if (course.isBuy()) {
		                if ("3".equals(course.getCourseType())) {
		           			buy_again.setVisibility(View.GONE);
		                } else {

		               			buy_again.setVisibility(View.VISIBLE);
		                }
		               
		            } else {

		           		buy_again.setVisibility(View.VISIBLE);
		            }
		        } else if (course.getType() == 2) {
		            if (course.isBuy()) {

		            	buy_again.setVisibility(View.GONE);
		            } else {

		            	buy_again.setVisibility(View.VISIBLE);
		            }
		          
		        } else if (course.getType() == 0) {

		        	
		            buy_again.setVisibility(View.GONE);
		         
		          
		        }
		    } else {//付费
		    	  if (course.getType() == 1) {
			            if (course.isBuy()) {
			                if ("3".equals(course.getCourseType())) {
			                	buy_again.setVisibility(View.GONE);
			                } else {

			                	buy_again.setVisibility(View.VISIBLE);
			                }
			               
			            } else {

			            	   buy_again.setVisibility(View.VISIBLE);
			            }
			        } else if (course.getType() == 2) {
			            if (course.isBuy()) {

			            	buy_again.setVisibility(View.GONE);
			            } else {

			            	buy_again.setVisibility(View.VISIBLE);
			            }
			          
			        } else if (course.getType() == 0) {

			            buy_again.setVisibility(View.GONE);
			          
			        }

		    }
		  
		}
	}
	//查看评论
	private void checkComment(String content,int stars)
	{
		final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        View view= LayoutInflater.from(mContext).inflate(R.layout.check_comment, null);
        RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
        ratingBar.setRating(stars);
        RelativeLayout cancel=(RelativeLayout)view.findViewById(R.id.relative_cancel);
        TextView content_comment=(TextView)view.findViewById(R.id.content);
        content_comment.setText(content);
        cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(myDialog != null && myDialog.isShowing())
                {
                    myDialog.dismiss() ;
                }
			}
		});
        myDialog.setView(view);
        myDialog.show();
	}
	//去评论
	private void gotoComment(String courseid,String classtableid)
	{
		final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        View view= LayoutInflater.from(mContext).inflate(R.layout.goto_comment, null);
        RelativeLayout cancel=(RelativeLayout)view.findViewById(R.id.relative_cancel);
        TextView confirm=(TextView)view.findViewById(R.id.confirm);//提交测评
        final TextView number=(TextView)view.findViewById(R.id.number);
        final RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);//星星
        final EditText editText=(EditText) view.findViewById(R.id.edit_tv);
        cancel.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View view) 
			{
				if(myDialog != null && myDialog.isShowing())
                {
                    myDialog.dismiss() ;
                }
			}
		});    
        editText.addTextChangedListener(new TextWatcher()
        {   
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            	 // The counter only displays the length; the 300 limit is enforced when submit is
            	 // tapped.
            	 number.setText(editText.getText().toString().length()+"/300");  
            }  
        });  
        confirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				// Blank text after trimming is rejected first. The untrimmed length is then
				// checked, so 301 characters are rejected even if some are spaces.
				if(editText.getText().toString().trim().equals(""))
				{
					Toast.makeText(mContext, "评价内容不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(editText.getText().toString().length()>300)
				{
					Toast.makeText(mContext, "评价内容不能超过300字", Toast.LENGTH_SHORT).show();
				}
				else
				{
					int stars;
					// Truncation makes any rating below 1 count as zero, which is sent as 5 stars.
					// Example: 0.5 sends 5 and 3.5 sends 3.
					if((int)ratingBar.getRating()==0)
					{
						stars=5;
					}
					else 
					{
						stars=(int)ratingBar.getRating();
					}
					 // Sends the course id, token, star count as a string, trimmed text and the
					 // class table id taken from the order's getId.
					 XHttpsClient.getInstance(mContext).doPost(HttpAction.comment(courseid, token, ""+stars, editText.getText().toString().trim(), classtableid), new MyRequestCallBack(mContext, RequestType.COMMENT) 
					 {
						@Override
						public void OnDataSuccess(Object object)  
						{
							super.OnDataSuccess(object);
							if(myDialog != null && myDialog.isShowing())
			                {
			                    myDialog.dismiss() ;
			                }
							// On success, a MyEventBusForComment carrying "2" is posted on the
							// default EventBus before the toast is shown.
							EventBus.getDefault().post(new MyEventBusForComment("2"));
							Toast.makeText(mContext,mContext.getString(R.string.pinglun_succes), Toast.LENGTH_SHORT).show();		
						}
						@Override
						public void OnDataFail(String message)
						{
							super.OnDataFail(message);
							if(myDialog != null && myDialog.isShowing())
			                {
			                    myDialog.dismiss() ;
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
	 * One listener class serves every button in a row; the bound position picks the order, and the
	 * clicked view's id picks the action.
	 */
	private class MyClickEvent implements OnClickListener
	{
		int pos;
		public MyClickEvent(int pos) 
		{
			this.pos=pos;
		}
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.header:
				goTeacher(pos);
				break;
			case R.id.body:
				// The order is handed over through MyApp. Course types "2" and "3" open
				// LiveOrderDetailActivity with outTradeNo and return. Others register this
				// activity with MyApp and open OrderDetailNewActivity.
				MyApp.getInstance().setCurrentOrderContent(infos.get(pos));
				if(infos.get(pos).getCourse()!=null&&infos.get(pos).getCourse().getCourseType()!=null){
					if(infos.get(pos).getCourse().getCourseType().equals("2")||infos.get(pos).getCourse().getCourseType().equals("3"))
					{
						Intent intent=new Intent(mContext,LiveOrderDetailActivity.class);
						intent.putExtra("outTradeNo", infos.get(pos).getOutTradeNo());
						mContext.startActivity(intent);
						return;
					}
				}
				MyApp.getInstance().addActivity(mContext);
				ToActivityUtil.toNextActivity(mContext, OrderDetailNewActivity.class, "type","type");
				break;
			case R.id.delete:
				 // A first transaction whose status contains "退款" goes to course details.
				 // Otherwise a completed order asks before deleting, and an in-progress order
				 // starts a refund.
				 if(infos!=null&&infos.get(pos).getTransactions()!=null&&infos.get(pos).getTransactions().size()>0&&infos.get(pos).getTransactions().get(0).getStatusText()!=null&&infos.get(pos).getTransactions().get(0).getStatusText().contains("退款"))
				 {
					 goTeacher(pos);
				 }
				 else
				 {
				 	if(infos!=null&&infos.get(pos).getOrderStatusText()!=null&&infos.get(pos).getOrderStatusText().contains("已完成"))
					{
						ShowDialog(pos);//删除提示
					}
					else if(infos!=null&&infos.get(pos).getOrderStatusText()!=null&&infos.get(pos).getOrderStatusText().contains("进行中"))//退款
					{

						// A refundType of 2 blocks the refund with a toast; anything else opens
						// RefundActivity.
						if(infos.get(pos).getCourse().getRefundType()==2)
						{
							Toast.makeText(mContext,"该课程不可退，请联系老师",Toast.LENGTH_SHORT).show();
						}
						else
						{
							// RefundActivity reads the order from MyApp, so it is set before the
							// launch; the result comes back to the host with request code 0.
							MyApp.getInstance().setOrderInfo(infos.get(pos));
							Intent it=new Intent(mContext,RefundActivity.class);
							mContext.startActivityForResult(it, 0);
						}


					}

				 }
				
				break;
			case R.id.pay:
				 // Mirrors getView's comment-button logic. A comment is shown only when the first
				 // stored comment has non-empty content; otherwise a failure toast appears.
				 if(infos!=null&&infos.get(pos).getOrderStatusText()!=null&&infos.get(pos).getOrderStatusText().contains("已完成"))
				 {
					 if(infos.get(pos)!=null&&infos.get(pos).getHasComment()!=null&&!infos.get(pos).getHasComment().equals(""))
					 {
						 if(infos.get(pos).getHasComment().equals("true"))//已评论
						 {
								if(infos.get(pos).getComment()!=null&&infos.get(pos).getComment().size()>0&&infos.get(pos).getComment().get(0)!=null&&infos.get(pos).getComment().get(0).getContent()!=null&&!infos.get(pos).getComment().get(0).getContent().equals(""))
								{
									checkComment(infos.get(pos).getComment().get(0).getContent(),infos.get(pos).getComment().get(0).getStars());
								}
								else
								{
									Toast.makeText(mContext, "获取评论失败", Toast.LENGTH_LONG).show();
								}
						 }
						 else
						 {
							 if(infos.get(pos)!=null&&infos.get(pos).getCanComment()!=null&&infos.get(pos).getCanComment().equals("true"))//去评论
							 {
								 gotoComment(infos.get(pos).getCourseId(), infos.get(pos).getId());
							 }
							 else
							 {
								 Toast.makeText(mContext, "该订单无法评论", Toast.LENGTH_LONG).show();
							 }
						 }
					 } 
					 else
					 {
						 gotoComment(infos.get(pos).getCourseId(), infos.get(pos).getId());
					 }
				 }
				 // A separate check, not an else: pending orders pass the order through MyApp and
				 // open PayActivity with the "order" extra, for a result.
				 if(infos!=null&&infos.get(pos).getOrderStatusText()!=null&& infos.get(pos).getOrderStatusText().contains("待支付"))
				 {
					   MyApp.getInstance().setOrderInfo(infos.get(pos));
				       Intent it=new Intent(mContext,PayActivity.class);
					   MyApp.getInstance().addActivity(mContext);
					   it.putExtra("order", "order");
					   mContext.startActivityForResult(it, 0);
				 }
				
				break;
			// Needs a teacher and a course whose status text is "出售中". Course type "1" opens the
			// student course detail with teacher id and course id; others open the live detail
			// with the order's course id.
			case R.id.buy_again:
				//跳转去课程详情
				if(infos.get(pos).getTeacher()!=null&&infos.get(pos).getCourse()!=null&&"出售中".equals(infos.get(pos).getCourse().getStatusText()))
				{
					if("1".equals(infos.get(pos).getCourse().getCourseType()))
					{
						Intent intent_course=new Intent(mContext, CourseDetailStudentActivity.class);
						intent_course.putExtra("tid",infos.get(pos).getTeacher().getId());
						intent_course.putExtra("courseid", ""+infos.get(pos).getCourse().getId());
						mContext.startActivity(intent_course);
					}
					else
					{
						Intent intent_course=new Intent(mContext, LiveCourseDetailActivity.class);
						intent_course.putExtra("courseid",infos.get(pos).getCourseId());
						mContext.startActivity(intent_course);
					}
				}
				else
				{
					Toast.makeText(mContext, "很遗憾，该课程不在出售状态", Toast.LENGTH_LONG).show();
				}
				break;

			}
		}
	}
	/**
	 * Stores the course in MyApp first, then routes like the buy_again case. The teacher id must
	 * also be non-empty, and the live detail gets the course's own id as a string.
	 */
	private void goTeacher(int pos)
	{
		MyApp.getInstance().setBuyCourseInfo(infos.get(pos).getCourse());
		//跳转去课程详情
		if(infos.get(pos).getTeacher()!=null&&infos.get(pos).getTeacher().getId()!=null&&!infos.get(pos).getTeacher().getId().equals("")&&infos.get(pos).getCourse().getStatusText().equals("出售中"))
		{
			if(infos.get(pos).getCourse().getCourseType().equals("1"))
			{
				Intent intent_course=new Intent(mContext, CourseDetailStudentActivity.class);
				intent_course.putExtra("tid",infos.get(pos).getTeacher().getId());
				intent_course.putExtra("courseid", ""+infos.get(pos).getCourse().getId());
				mContext.startActivity(intent_course);
			}
			else
			{
				Intent intent_course=new Intent(mContext, LiveCourseDetailActivity.class);
				intent_course.putExtra("courseid", ""+infos.get(pos).getCourse().getId());
				mContext.startActivity(intent_course);
			}
		}
		else
		{
			Toast.makeText(mContext, "很遗憾，该课程不在出售状态", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Deletes only after the user confirms; the position and outTradeNo are read when confirm is
	 * tapped.
	 */
	private void ShowDialog(final int pos)
	{
		Dialog_Comment.showDialog(mContext, "提示", "确认删除此订单?", new Dialog_Comment.Click()
		{
			@Override
			public void getIsConfirm(boolean isConfirm)
			{
				if(isConfirm) //移除
				{
					removeOrder(pos, infos.get(pos).getOutTradeNo());
				}
			}
		});
	}

	private void removeOrder(final int pos, String outtradeno)
	{
		// Asks the server to remove the order by outTradeNo; the local row is dropped only in the
		// success callback.
		XHttpsClient.getInstance(mContext).doPost(HttpAction.orderRemove(token, outtradeno), new MyRequestCallBack(mContext, RequestType.ORDER_REMOVE,true)
		{
			@Override
			public void OnDataSuccess(Object object)
			{
				super.OnDataSuccess(object);
				Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
				// Removes by the position captured when the dialog opened. Removing the last order
				// adds the placeholder row so the no-order panel is drawn.
				infos.remove(pos);
				if(infos.size()==0)
				{
					infos.add(new  OrderInfo());
					isHave=false;
				}
				// This override also rescans source from taken, but adds nothing unless the caller
				// has appended orders since the last call.
				notifyDataSetChanged();
			}
			@Override
			public void OnDataFail(String message) 
			{
				super.OnDataFail(message);
			}
			
		});
	}
	/**
	 * Picks the course price by one-on-one type "1", "2" or "3". Any other type, or any exception
	 * such as a null course, gives "". Example: type "2" with a student-visit price of 150 gives
	 * "150".
	 */
	private String getPrice(OrderInfo orderInfo)
	{
		try
		{
			if(orderInfo.getOneononeType().equals(ONEONONE_TYPE_TEACHER_VISIT))
			{
				return ""+orderInfo.getCourse().getPriceTeacherVisit();
			}
			else if(orderInfo.getOneononeType().equals(ONEONONE_TYPE_STUDENT_VISIT))
			{
				return ""+orderInfo.getCourse().getPriceStudentVisit();
			}
			else if(orderInfo.getOneononeType().equals(ONEONONE_TYPE_DISCUSS))
			{
				return ""+orderInfo.getCourse().getPriceDiscuss();
			}
		}
		catch (Exception e) 
		{

		}
		return "";
	}
}
