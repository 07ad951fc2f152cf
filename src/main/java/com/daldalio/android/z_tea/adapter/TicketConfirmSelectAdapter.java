/*
 * Shows selected ticket entries as rows of the seleted_ticket_item layout, where each entry is a
 * string holding a price and a quantity joined by '*'. getView passes each string through
 * GennerUtils.deletText and splits the result at the first '*'. It then fills the price, "X" plus
 * the quantity, and their product formatted to two decimals followed by " 元". Null, empty or
 * '*'-less entries get blank fields.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.util.GennerUtils;

import java.util.List;

public class TicketConfirmSelectAdapter extends BaseAdapter {
	Context mContext;
	List<String> infos;

	public TicketConfirmSelectAdapter(Context mContext, List<String> infos) {
		this.mContext = mContext;
		this.infos = infos;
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
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder = null;
		String temp="";
		String priceString="";//价格
		String numberString="";//数量
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.seleted_ticket_item, null);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_number = (TextView) convertView
					.findViewById(R.id.txt_number);
			holder.txt_total = (TextView) convertView
					.findViewById(R.id.txt_total);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		
		// All three fields are blanked in this case and the next, since a recycled row would
		// otherwise keep the last entry's texts.
		if(infos.get(position)==null||infos.get(position).equals("")){
			holder.txt_number.setText("");
			holder.txt_price.setText("");
			holder.txt_total.setText("");
		}else{
			 temp = GennerUtils.deletText(infos.get(position));
			 // 格式为 "价格*数量"
			 if(temp.contains("*")){
				int i= temp.indexOf("*");
				priceString= temp.substring(0, i);//"*"前为价格
				numberString=  temp.substring(i+1,  temp.length());//"*"后为数量
				holder.txt_number.setText("X"+numberString);
				 holder.txt_price.setText(priceString);
				 // The price must parse as a double and the quantity as an int, or this throws
				 // NumberFormatException; because the split uses the first '*', "2*3*4" leaves
				 // "3*4" as the quantity and fails. Example: if deletText returns "12.5*3", the
				 // total is 37.5, shown as "37.50 元".
				 double totalDouble= Double.parseDouble(priceString)*Integer.parseInt(numberString);
				 String total=String.format("%.2f", totalDouble);
				 holder.txt_total.setText(total+" 元");
			 }else{
				 holder.txt_number.setText("");
				 holder.txt_price.setText("");
				 holder.txt_total.setText("");
			 }
			
		}
			
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView txt_number, txt_price, txt_total;
	}

}
