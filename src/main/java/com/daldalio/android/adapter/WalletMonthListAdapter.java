/*
 * Builds rows of a month's wallet statement for a ListView from WalletInfo beans. getView reuses
 * rows through a view holder kept in the view's tag. It then fills, in order, the day header and
 * weekday, the amount split into integer and decimal text, and finally a type-specific label,
 * subtitle, sign and colour. The sign step reads back the text the amount step just wrote, so the
 * amount must be set first. The row type comes from each bean, unless the three-argument
 * constructor was given a non-empty type string, which then applies to every row. getString
 * colours part of a label.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.WalletInfo;
import com.daldalio.android.util.GennerUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletMonthListAdapter extends BaseAdapter{

	/**
	 * Held by reference; getCount reads its size directly, so it must not be null.
	 */
	private List<WalletInfo> info;
	private Context context;
	/**
	 * Optional type code as text; when it is set, it overrides each bean's own type in getView.
	 */
	private String type = null;
	/**
	 * Row type chosen on the latest getView call; it is reassigned on every call, so it carries
	 * nothing between rows.
	 */
	private int myType = -1;

	public WalletMonthListAdapter(Context context,List<WalletInfo> info,String type) {
		this.context = context;
		this.info = info;
		this.type = type;
	}
	
	public WalletMonthListAdapter(List<WalletInfo> info,Context context) {
		this.info = info;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;
		if(convertView==null){

			holder = new MyViewHolder();

			// Inflated without a parent, so the root's layout params from item_wallet_month_list
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_month_list, null);

			holder.comeFrom = (TextView) convertView.findViewById(R.id.comeFrom);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.money_point = (TextView) convertView.findViewById(R.id.money_point);
			holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
			holder.top_left = (RelativeLayout) convertView.findViewById(R.id.top_left);

			// The holder rides in the tag so that a recycled convertView gets its views back
			// without lookups.
			convertView.setTag(holder);

		}else{

			holder = (MyViewHolder) convertView.getTag();

		}

		// A null bean returns the row as it was last filled.
		if(info.get(position) != null){

			WalletInfo bean = info.get(position);

			/**---日期---**/
			if(bean.getDay() != null && !bean.getDay().equals("")){

				// The weekday is derived from the created value by GennerUtils; a null result
				// clears the field.
				if(GennerUtils.getDayOfweek(bean.getCreated()) != null){
					holder.week.setText(GennerUtils.getDayOfweek(bean.getCreated()));
				}else{
					holder.week.setText("");
				}

				holder.day.setText(bean.getDay());

				/**------------------设置日期列表头---------------------**/
				if (position == 0) {
					// The first row always shows the day header.
					holder.top_left.setVisibility(View.VISIBLE);
				}else{

					if(info.size() > 1){

						// Later rows hide the header only when their day equals the previous
						// row's, so consecutive same-day entries share one header; e.g. days 5, 5,
						// 4 give show, hide, show. A null previous row shows the header.
						if(info.get(position - 1) != null && info.get(position).getDay().equals(info.get(position - 1).getDay())){
							holder.top_left.setVisibility(View.INVISIBLE);
						}else{
							holder.top_left.setVisibility(View.VISIBLE);
						}

					}

				}

			}else{
				// Rows without a day never show a header.
				holder.top_left.setVisibility(View.INVISIBLE);
				Log.e("log",".....");
			}

			/**------------------设置整数部分与小数部分------------------**/
			String total = null;
			// Null or empty amounts leave both amount fields blank.
			if(bean.getAmount() != null && !bean.getAmount().equals("")){
				total = bean.getAmount() + "";
			}
			if(total != null){
				// Split at the dot: the part before goes in money, and the part after goes in
				// money_point, padded to two digits when it has one. For example, "12.5" gives
				// "12" and ".50", while "12.345" keeps ".345".
				if(total.contains(".")){

					String integer = total.split("\\.")[0];
					String point = total.split("\\.")[1];

					holder.money.setText(integer);

					if(point.length() == 1){
						holder.money_point.setText("." + point + "0");
					}else{
						holder.money_point.setText("." + point);
					}

				}else{

					// Whole amounts get ".00", e.g. "12" gives "12" and ".00".
					holder.money.setText(total);
					Log.e("lzf_total",total);
					holder.money_point.setText(".00");
				}
			}else{
				holder.money.setText("");
				holder.money_point.setText("");
			}

			// A non-empty constructor type wins over the bean's type; Integer.parseInt throws
			// NumberFormatException if it is not numeric.
			if(type != null && !type.equals("")){

				myType = Integer.parseInt(type);

			}else{
				myType = bean.getType();
			}

			// Types other than 2 to 5 match no case and leave the label, subtitle and colours
			// untouched.
			switch (myType) {
			case 2:

				holder.course_name.setVisibility(View.VISIBLE);

				// The subtitle shows a payment-channel prefix and the account for pay types 1 and
				// 2; it is hidden for other pay types or an empty account.
				if(bean.getPayType() == 1){
					if(bean.getPayAccount() != null && !bean.getPayAccount().equals("")){
						holder.course_name.setText("支付宝-" + bean.getPayAccount());
					}else{
						holder.course_name.setVisibility(View.GONE);
					}
				}else
				if(bean.getPayType() == 2){

					if(bean.getPayAccount() != null && !bean.getPayAccount().equals("")){
						holder.course_name.setText("微信-" + bean.getPayAccount());
					}else{
						holder.course_name.setVisibility(View.GONE);
					}

				}else{
					holder.course_name.setVisibility(View.GONE);
				}

				// -1 stands for no status. A status that stays -1 or matches no case below leaves
				// the label and colours untouched.
				int tixian_type = -1;
				try {
					tixian_type = bean.getWithdrawStatus();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if(tixian_type != -1){

					switch (tixian_type) {

					// Statuses 0 and 4 share one look: a grey status suffix in the label and a red
					// amount with a minus sign.
					case 0:
					case 4:

						if(bean.getStatusText() != null && !bean.getStatusText().equals("")){
							SpannableString msp = getString("提现(" + bean.getStatusText() + ")",  "(" + bean.getStatusText() + ")", Color.rgb(159, 162, 166));
							holder.comeFrom.setText(msp);
						}else{
							holder.comeFrom.setText("提现");
						}

						holder.money.setTextColor(Color.rgb(236, 75, 98));
						holder.money_point.setTextColor(Color.rgb(236, 75, 98));
						holder.money.setText("-" + holder.money.getText().toString());

						break;

					// Statuses 1 and 3 differ from 0 and 4 only in the green colour of the status
					// suffix.
					case 1:
					case 3:

						if(bean.getStatusText() != null && !bean.getStatusText().equals("")){
							SpannableString msp = getString("提现(" + bean.getStatusText() + ")",  "(" + bean.getStatusText() + ")", Color.rgb(78, 208, 179));
							holder.comeFrom.setText(msp);
						}else{
							holder.comeFrom.setText("提现");
						}

						holder.money.setTextColor(Color.rgb(236, 75, 98));
						holder.money_point.setTextColor(Color.rgb(236, 75, 98));
						holder.money.setText("-" + holder.money.getText().toString());

						break;

					// Status 2 shows a red status suffix and a grey amount with no sign.
					case 2:

						if(bean.getStatusText() != null && !bean.getStatusText().equals("")){
							SpannableString msp = getString("提现(" + bean.getStatusText() + ")",  "(" + bean.getStatusText() + ")", Color.rgb(236, 77, 100));
							holder.comeFrom.setText(msp);
						}else{
							holder.comeFrom.setText("提现");
						}

						// A leading space takes the place of the sign used by the other statuses.
						holder.money.setText(" " + holder.money.getText().toString());
						holder.money.setTextColor(Color.rgb(159, 162, 166));
						holder.money_point.setTextColor(Color.rgb(159, 162, 166));

						break;

					}

				}

				break;
			// Type 3 uses fixed texts and a red negative amount.
			case 3:
				holder.course_name.setVisibility(View.VISIBLE);
				holder.comeFrom.setText("消费");
				holder.course_name.setText("钱包余额支付");
				holder.money.setTextColor(Color.rgb(236, 75, 98));
				holder.money_point.setTextColor(Color.rgb(236, 75, 98));
				holder.money.setText("-" + holder.money.getText().toString());

				break;
			// Type 4 shows the order's course title and student name with a green positive amount;
			// missing parts become empty text.
			case 4:
				holder.course_name.setVisibility(View.VISIBLE);

				if(bean.getOrder() != null && bean.getOrder().getCourse() != null
						&& bean.getOrder().getCourse().getTitle() != null
						&& !bean.getOrder().getCourse().getTitle().equals("")){
					holder.course_name.setText(bean.getOrder().getCourse().getTitle());
				}else{
					holder.course_name.setText("");
				}

				if(bean.getOrder() != null && bean.getOrder().getStudentName() != null
						&& !bean.getOrder().getStudentName().equals("")){
					holder.comeFrom.setText("收入-" + bean.getOrder().getStudentName());
				}else{
					holder.comeFrom.setText("");
				}

				holder.money.setTextColor(Color.rgb(78, 208, 179));
				holder.money_point.setTextColor(Color.rgb(78, 208, 179));
				holder.money.setText("+" + holder.money.getText().toString());

				break;
			// Type 5 takes the label from the order's teacher, name first and nick as fallback,
			// plus the course title, with a green positive amount.
			case 5:
				holder.course_name.setVisibility(View.VISIBLE);

				if(bean.getOrder() != null && bean.getOrder().getTeacher() != null){

					if(bean.getOrder().getTeacher().getName() != null
							&& !bean.getOrder().getTeacher().getName().equals("")){
						holder.comeFrom.setText("退款-" + bean.getOrder().getTeacher().getName());
					}else if(bean.getOrder().getTeacher().getNick() != null
							&& !bean.getOrder().getTeacher().getNick().equals("")){
						holder.comeFrom.setText("退款-" + bean.getOrder().getTeacher().getNick());
					}else{
						holder.comeFrom.setText("");
					}

				}else{
					holder.comeFrom.setText("");
				}

				if(bean.getOrder() != null && bean.getOrder().getCourse() != null
						&& bean.getOrder().getCourse().getTitle() != null
						&& !bean.getOrder().getCourse().getTitle().equals("")){
					holder.course_name.setText(bean.getOrder().getCourse().getTitle());
				}else{
					holder.course_name.setText("");
				}

				holder.money.setTextColor(Color.rgb(78, 208, 179));
				holder.money_point.setTextColor(Color.rgb(78, 208, 179));
				holder.money.setText("+" + holder.money.getText().toString());

				Log.e("lzf_money",holder.money.getText().toString());

				break;
			}

		}

		return convertView;
	}

	/**设置字符串颜色方法**/
	public SpannableString getString(String all, String target, int color){
		// Colours every literal occurrence of target inside all. Pattern.quote stops the
		// parentheses in labels from being read as regex groups; e.g. all "A(x)" with target "(x)"
		// colours characters 1 to 4.
		SpannableString spannableString = new SpannableString(all);
		Pattern pattern = Pattern.compile(Pattern.quote(target));
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
			// edge.
			spannableString.setSpan(new ForegroundColorSpan(color), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	class MyViewHolder{

		public TextView comeFrom,day,week,money,money_point,course_name;

		public RelativeLayout top_left;

	}
}
