/*
 * Shows wallet records as ListView rows grouped by day. getView first handles the grouping. It
 * formats each bean's created millis with times and keeps the yyyy-MM-dd part. Comparing that part
 * with the previous row decides whether the date header shows, and comparing it with the next row
 * decides whether the divider shows. It then picks the label, background, icon, signed amount and
 * counterpart name by the bean's type, consulting the logged-in user's type in MyApp for purchase
 * and refund rows. Further pages are appended with addInfos.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.WalletInfo;
import com.daldalio.android.util.GennerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletStuAdapter extends BaseAdapter {
	/**
	 * Starts empty for the no-argument constructor; the other constructor replaces it with the
	 * caller's list, which addInfos then appends to.
	 */
	private List<WalletInfo> beans = new ArrayList<>();
	private Context mContext;
	/**
	 * True when the logged-in user's type is "1"; set once in the constructor.
	 */
	boolean isTeacher=false;
	public WalletStuAdapter() {
		super();
	}

	public WalletStuAdapter(Context mContext, List<WalletInfo> beans,
			UserInfo userinfo) {
		super();
		this.mContext = mContext;
		this.beans = beans;
		// Dereferences MyApp's user and its type with no null check, so a user with a type must be
		// present before this constructor runs.
		if (MyApp.getInstance().getUserInfo().getType().equals("1")) {
			isTeacher=true;
		}
	}

	/**
	 * Null pages are ignored. The list is not refreshed here, so the owner calls
	 * notifyDataSetChanged afterwards for new rows to show.
	 */
	public void addInfos(List<WalletInfo> infos) {
		if (infos != null) {
			beans.addAll(infos);
		}
	}
	@Override
	public int getCount() {

		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {

		return beans.get(arg0);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder typeHolder;
		if (convertView == null) {
			typeHolder = new FamilyTypeHolder();
			// Inflated with a null parent, so the root layout params from XML are dropped.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wallet_stu_list_item, null);
			typeHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			typeHolder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			typeHolder.txt_type = (TextView) convertView
					.findViewById(R.id.txt_type);
			typeHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			typeHolder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			typeHolder.img_fgx = (ImageView) convertView
					.findViewById(R.id.ima_fgx);
			typeHolder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);

			// The holder is kept in the tag so that recycled rows skip the lookups.
			convertView.setTag(typeHolder);

		} else {
			typeHolder = (FamilyTypeHolder) convertView.getTag();
		}

		// 时间
		try {
			// The first 10 characters of "yyyy-MM-dd HH:mm:ss" are the day, which serves as the
			// grouping key.
			String date = times(beans.get(position).getCreated()).substring(0, 10);
			// The first row always shows its header: the today label when its day equals
			// GennerUtils.getdateday(), otherwise the date.
			if(position==0){
				typeHolder.txt_time.setVisibility(View.VISIBLE);
				if(date.equals(GennerUtils.getdateday())){
					typeHolder.txt_time.setText("今日订单");
				}else{
					typeHolder.txt_time.setText(date);
				}
			}
			if(position>=1){//第一次数据时不可能重复
			
			// Later rows hide the header when their day equals the previous row's, so one header
			// covers a run of same-day records.
			if(date.equals(times(beans.get(position - 1).getCreated()).substring(0, 10))){
				typeHolder.txt_time.setVisibility(View.GONE);
				}else{
					typeHolder.txt_time.setVisibility(View.VISIBLE);
						typeHolder.txt_time.setText(date);
				}
			}
			// The divider shows when the next row is on the same day, and always on the last row;
			// e.g. days A, A, B give divider, none, divider.
			if(position<beans.size()-1){//最后一次数据时不可能超过最大值
				if(date.equals(times(beans.get(position + 1).getCreated()).substring(0, 10))){
					typeHolder.img_fgx.setVisibility(View.VISIBLE);
				}else{
					typeHolder.img_fgx.setVisibility(View.GONE);
				}
			}else{
				typeHolder.img_fgx.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("zjc_log", String.valueOf(e.getMessage()));
		}
		// The order may be null; each use below checks it first.
		OrderInfo order=beans.get(position).getOrder();
		// By type, 2 and 3 show a negative amount and 4 a positive one, while 5 picks its sign
		// from the user's type. A null amount leaves the previous money text, and other types
		// change nothing.
		switch (beans.get(position).getType()) {
		case 2:
			if (beans.get(position).getAmount() != null) {
				typeHolder.txt_money.setText("-"
						+ beans.get(position).getAmount());
			}
			typeHolder.txt_type.setText("提现");
			typeHolder.txt_type.setBackgroundResource(R.drawable.shape_tixian);
			// The status text becomes the title in the yell2 colour, and the name line is cleared.
			typeHolder.txt_title.setText(beans.get(position).getStatusText());
			typeHolder.txt_title.setTextColor(mContext.getResources().getColor(R.color.yell2));
			typeHolder.txt_name.setText("");
			typeHolder.img_icon
					.setBackgroundResource(R.drawable.tixian_icon);
			break;
		case 3:
			if (beans.get(position).getAmount() != null) {
				typeHolder.txt_money.setText("-"
						+ beans.get(position).getAmount());
			}
			typeHolder.txt_type.setText("消费");
			typeHolder.txt_type.setBackgroundResource(R.drawable.shape_xiaofei);
			if(order!=null&&order.getProductSubject()!=null){
				typeHolder.txt_title.setText(order.getProductSubject());
			}else{
				typeHolder.txt_title.setText("");
			}
			typeHolder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));
			// The name line shows the course-purchase text only for users of type "2".
			if(MyApp.getInstance().getUserInfo()!=null&&MyApp.getInstance().getUserInfo().getType()!=null
					&&MyApp.getInstance().getUserInfo().getType().equals("2")
					){
				typeHolder.txt_name.setText("购买课程");
			}else{
				typeHolder.txt_name.setText("");
			}

			typeHolder.img_icon
					.setBackgroundResource(R.drawable.xiaofei_icon);
			break;
		case 4:
			if (beans.get(position).getAmount() != null) {
				typeHolder.txt_money.setText("+"
						+ beans.get(position).getAmount());
			}

			if (beans.get(position).getOrder()!=null&&beans.get(position).getOrder().getProductSubject() != null) {
				typeHolder.txt_title.setText(beans.get(position).getOrder().getProductSubject());
			typeHolder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));
			}else{
				typeHolder.txt_title.setText("");
			}
			// The buyer falls back from student name to mobile, and then to empty text.
			if (order!=null&&order.getStudentName()!=null) {
				typeHolder.txt_name.setText("购买人："+order.getStudentName());
			}else if(order!=null&&order.getStudentMobile()!=null){
				typeHolder.txt_name.setText("购买人："+order.getStudentMobile());
			}else{
				typeHolder.txt_name.setText("");
			}
			typeHolder.txt_type.setText("收入");
			typeHolder.txt_type.setBackgroundResource(R.drawable.shape_xiaofei);
			typeHolder.img_icon
					.setBackgroundResource(R.drawable.back_money_icon);
		
			break;
		case 5:
			/** 当前为老师身份且又为退款记录 则展示为退款人信息 **/
			if (MyApp.getInstance().getUserInfo()!=null&&MyApp.getInstance().getUserInfo().getType()!=null&&MyApp.getInstance().getUserInfo().getType().equals("1")) {// 老师账户
				if (beans.get(position).getAmount() != null) {
					typeHolder.txt_money.setText("-" + beans.get(position).getAmount());
				}

				if (order!=null&&order.getStudentName()!=null) {
					typeHolder.txt_name.setText("退款人:"+order.getStudentName());
				}else if(order!=null&&order.getStudentMobile()!=null){
					typeHolder.txt_name.setText("退款人:"+beans.get(position).getOrder().getStudentMobile());
				}else{
					typeHolder.txt_name.setText("");
				}
			} else {
				if (beans.get(position).getAmount() != null) {
					typeHolder.txt_money.setText("+" + beans.get(position).getAmount());
				}
				if (order!=null&&order.getTeacher() != null&&order.getTeacher().getName()!=null) {
					typeHolder.txt_name.setText("退款人:"+beans.get(position).getOrder().getTeacher().getName());
				}else if(order!=null&&order.getTeacher() != null&&order.getTeacher().getNick()!=null){
					typeHolder.txt_name.setText("退款人:"+beans.get(position).getOrder().getTeacher().getNick());
				}else{
					typeHolder.txt_name.setText("");
				}
			}
			
			// The title colour is set only when a subject exists; an empty title keeps the colour
			// it had.
			if (order!=null&&order.getProductSubject() != null) {
				typeHolder.txt_title.setText(order.getProductSubject());
				typeHolder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));
			}else {
				typeHolder.txt_title.setText("");
			}
			typeHolder.txt_type.setText("退款");
			typeHolder.txt_type
					.setBackgroundResource(R.drawable.shape_back_money);
			typeHolder.img_icon
			.setBackgroundResource(R.drawable.back_money_icon);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Row view cache kept in the tag.
	 */
	private class FamilyTypeHolder {
		TextView txt_title, txt_money, txt_type, txt_name,txt_time;
		ImageView img_icon, img_fgx;
	}
	/**
	 * Turns a millisecond timestamp string into "yyyy-MM-dd HH:mm:ss" in the device's default time
	 * zone. Long.valueOf throws NumberFormatException on null or non-numeric input, which getView
	 * catches.
	 */
	public String times(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc = Long.valueOf(time);
		String times = sdr.format(new Date(lcc));
		return times;

	}
}
