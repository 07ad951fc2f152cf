/*
 * Backs a list of ticket types, where each row shows a unit price and a quantity with decrease,
 * add and delete buttons. Each button click changes the row's TicketTemp count and reports the
 * price and count change to the hosting ActiveEnrollActivity through updateDatas. A delete click
 * also posts a Handler message carrying the row position. The owner of that handler is what
 * removes the row.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.TicketTemp;
import com.daldalio.android.z_tea.activity.ActiveEnrollActivity;

import java.util.List;

/**
 * 活动报名派单票种选择
 */
public class ActiveEnrollSelectAdapter extends BaseAdapter {

	Context mContext;
	List<TicketTemp> ticketTemps;
	Handler handler;

	/**
	 * The context must be an ActiveEnrollActivity, because every click handler casts it to that
	 * type. The handler receives the delete messages.
	 */
	public ActiveEnrollSelectAdapter(Context context,List<TicketTemp> ticketTemps,Handler handler) {
		this.handler = handler;
		this.mContext = context;
		this.ticketTemps  = ticketTemps;
	}

	@Override
	public int getCount() {
		return ticketTemps.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketTemps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder holder;
		if (convertView == null) {
			holder = new FamilyTypeHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.activeenroll_select_item, null);
			holder.txt_one_price = (TextView) convertView.findViewById(R.id.txt_one_price);
			holder.txt_decrese = (TextView) convertView.findViewById(R.id.txt_decrese);
			holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
			holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			holder.txt_delet = (TextView) convertView.findViewById(R.id.txt_delet);
			convertView.setTag(holder);
		} else {
			holder = (FamilyTypeHolder) convertView.getTag();
		}
		holder.txt_one_price.setText("￥ " + ticketTemps.get(position).getOnePrice());
		holder.txt_number.setText(ticketTemps.get(position).getNumber() + "");
		// The decrease button looks enabled only above 1, matching onClick, which refuses to go
		// below 1.
		if(ticketTemps.get(position).getNumber() > 1){
			holder.txt_decrese.setBackgroundResource(R.drawable.icon_decres_canclick);
		}else{
			holder.txt_decrese.setBackgroundResource(R.drawable.icon_decres_notclick);
		}
		// One listener class serves all three buttons and picks the action by view id. The
		// listeners are rebuilt on every bind, so a recycled row acts on its current position.
		holder.txt_decrese.setOnClickListener(new MyOnclick(holder.txt_number, position,holder.txt_decrese));
		
		holder.txt_add.setOnClickListener(new MyOnclick(holder.txt_number, position,holder.txt_decrese));
		holder.txt_delet.setOnClickListener(new MyOnclick(holder.txt_number, position,holder.txt_decrese));
		return convertView;
	}

	private class FamilyTypeHolder {
		TextView txt_one_price;
		TextView txt_decrese;
		TextView txt_add;
		TextView txt_number;
		TextView txt_delet;
	}

	/**
	 * Holds the row position and the row's count and decrease views, so a click can update both
	 * the screen and the model.
	 */
	public class MyOnclick implements View.OnClickListener{

		TextView txt_number;
		int pos;
		TextView txt_decrese;
		public MyOnclick(TextView text_number, int pos,TextView txt_decrese) {
			this.txt_number = text_number;
			this.pos = pos;
			this.txt_decrese = txt_decrese;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_decrese:
				if(ticketTemps!=null&&ticketTemps.size()>0){
					// The current count is read from the displayed text rather than the model. A
					// non-numeric text makes parseInt throw.
					int number = Integer.parseInt(txt_number.getText().toString());
					if(number>1){
						ActiveEnrollActivity activity = (ActiveEnrollActivity) mContext;
						txt_number.setText(String.valueOf(number - 1));
						ticketTemps.get(pos).setNumber(number - 1);
						// For example, going from 2 to 1 greys out the decrease button, since 1 is
						// the floor.
						if(number - 1 == 1){
							txt_decrese.setBackgroundResource(R.drawable.icon_decres_notclick);
						}
						// The unit price is stored as a string and parsed here. The activity gets
						// the negated unit price and a count change of -1.
						Double price = Double.parseDouble(ticketTemps.get(pos).getOnePrice());
						activity.updateDatas(-price, -1);
					}
				}
				break;
			case R.id.txt_add:
				if(ticketTemps!=null&&ticketTemps.size()>0){
					int number = Integer.parseInt(txt_number.getText().toString());
					// Adding is allowed only while the count is below the remaining stock. For
					// example, with 3 remaining and a count of 3, a toast is shown instead.
					if(number<ticketTemps.get(pos).getRemain()){
						txt_number.setText(String.valueOf(number + 1));
						ticketTemps.get(pos).setNumber(number + 1);
						ActiveEnrollActivity activity = (ActiveEnrollActivity) mContext;
						Double price = Double.parseDouble(ticketTemps.get(pos).getOnePrice());
						activity.updateDatas(price, 1);
						txt_decrese.setBackgroundResource(R.drawable.icon_decres_canclick);
					}else{
						Toast.makeText(mContext, "没有剩余票了", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.txt_delet:
				if(ticketTemps!=null&&ticketTemps.size()>0){
					int number = Integer.parseInt(txt_number.getText().toString());
					ActiveEnrollActivity activity = (ActiveEnrollActivity) mContext;
					Double price = Double.parseDouble(ticketTemps.get(pos).getOnePrice());
					// Deleting subtracts the whole row from the totals. For example, a price of 20
					// and a count of 3 give updateDatas(-60, -3).
					activity.updateDatas(-price * number, -number);
					// This adapter does not touch the list itself; the row is removed by whoever
					// handles the message.
					sendMsg(pos);
				}
				break;

			default:
				break;
			}
		}
		
		/**
		 * Sends a message with what set to 0 and the position boxed as an Integer in obj.
		 */
		private void sendMsg(int pos)
		{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = pos;
				handler.sendMessage(msg);
		}
		
	}

}
