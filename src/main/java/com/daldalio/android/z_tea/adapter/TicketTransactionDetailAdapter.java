/*
 * Renders wallet transactions as a timeline in a ListView. Each row's created value is turned into
 * a month header, day number and weekday. The row is compared with its previous and next entries
 * to hide repeated month headers, repeated day markers and the connecting line. The transaction
 * type chooses the label, the sign and color of the amount, and the description shown.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.WalletTicketInfo;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.List;

public class TicketTransactionDetailAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount calls size() without a check.
     */
    List<WalletTicketInfo> infos;
    Context mContext;

    public TicketTransactionDetailAdapter(List<WalletTicketInfo> infos, Context mContext) {
        this.infos = infos;
        this.mContext = mContext;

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
        // Uses the position as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // Standard holder pattern: views are looked up once per new row and then reused through
        // the tag.
        if (convertView == null) {
            holder = new MyHolder();
            // Inflated with a null parent, so the row uses the layout's own sizes without parent
            // layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_ticket_transaction_detail, null);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_day = (TextView) convertView.findViewById(R.id.day);
            holder.txt_week = (TextView) convertView.findViewById(R.id.week);
            holder.txt_statuxt = (TextView) convertView.findViewById(R.id.txt_statuxt);
            holder.pay_type = (TextView) convertView.findViewById(R.id.pay_type);
            holder.total_free = (TextView) convertView.findViewById(R.id.total_free);
            holder.top_left = (RelativeLayout) convertView.findViewById(R.id.top_left);
            holder.march_line = convertView.findViewById(R.id.march_line);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        String month = "";
        String day = "";
        String week = "";
        // Parsed as a long for the month, so a non-numeric value throws NumberFormatException.
        String  time = infos.get(position).getCreated();


        // A missing or empty created value leaves month, day and week as "".
        if (time != null && !time.equals("")) {
         month = TimeUtils.getYearAndMonth(Long.parseLong(time));
         day = TimeUtils.getDayOfMonth(time) + "";
         week = TimeUtils.getDayOfWeek(time);
        }
        holder.txt_day.setText(day);
        holder.txt_week.setText(week);
        holder.txt_time.setText(month);
        // The first row always shows its month header and day block.
        if (position == 0) {//显示年份
            holder.txt_time.setVisibility(View.VISIBLE);
            holder.top_left.setVisibility(View.VISIBLE);
            holder.march_line.setVisibility(View.VISIBLE);
            holder.march_line.setVisibility(View.GONE);
            holder.txt_time.setText(month);
        } else {

            // When the previous row has no created value, this row shows its header and day block
            // and hides the line.
            if (infos.get(position - 1).getCreated() != null && !infos.get(position - 1).getCreated().equals("")) {
                //下一条和当前是否是同一天，同一天就隐藏竖线
                if (infos.size() - position >= 2) {
                    // Only the day-of-month values are compared, and the line shows when they
                    // differ.
                    String end_day = TimeUtils.getDayOfMonth(infos.get(position + 1).getCreated()) + "";
                    if (!end_day.equals(day)) {
                        holder.march_line.setVisibility(View.VISIBLE);
                    } else {
                        holder.march_line.setVisibility(View.GONE);
                    }
                } else {
                    holder.march_line.setVisibility(View.GONE);
                }

                String c_time = infos.get(position - 1).getCreated();
                // The previous row's created value must also parse as a long.
                String c_month = TimeUtils.getYearAndMonth(Long.parseLong(c_time));
                String   c_days = TimeUtils.getDayOfMonth(infos.get(position - 1).getCreated()) + "";
                day = TimeUtils.getDayOfMonth(time) + "";
                // Within the same month the header is hidden. If the day also matches, the day
                // block becomes INVISIBLE, keeping its space so rows stay aligned.
                if (c_month.equals(month)) {//年月相同
                    holder.txt_time.setVisibility(View.GONE);
                    if (c_days.equals(day)) {//和上个item的月日相同
                        holder.top_left.setVisibility(View.INVISIBLE);
                    } else {
                        holder.top_left.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.txt_time.setVisibility(View.VISIBLE);
                    holder.top_left.setVisibility(View.VISIBLE);
                }
            } else {
                holder.txt_time.setVisibility(View.VISIBLE);
                holder.top_left.setVisibility(View.VISIBLE);
                holder.march_line.setVisibility(View.GONE);
            }
        }
        // Type "3" is a balance payment: minus sign, red color, "-0.00" when the amount is null.
        if (infos.get(position).getType() != null && infos.get(position).getType().equals("3")) {//消费-余额支付
            holder.pay_type.setText("余额支付");
            if (infos.get(position).getAmount() != null) {
                holder.total_free.setText("-" + infos.get(position).getAmount());
            } else {
                holder.total_free.setText("-" + "0.00");
            }
            holder.txt_statuxt.setText("消费");
            holder.total_free.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (infos.get(position).getType() != null && infos.get(position).getType().equals("5")) {//退款-票务退款
            holder.txt_statuxt.setText("退款-票务退款");
            holder.total_free.setTextColor(mContext.getResources().getColor(R.color.green_price));
            if (infos.get(position).getActivityName() != null) {
                holder.pay_type.setText(infos.get(position).getActivityName());
            } else {
                holder.pay_type.setText("");
            }
            if (infos.get(position).getAmount() != null) {
                holder.total_free.setText("+" + infos.get(position).getAmount());
            } else {
                holder.total_free.setText("+" + "0.00");
            }
        } else {
            // Any other type is shown as unknown in gray. Its amount is shown without an added
            // sign, or as "-0.00" when null.
            holder.txt_statuxt.setText("未知类型");
            holder.total_free.setTextColor(mContext.getResources().getColor(R.color.gray5));
            if (infos.get(position).getActivityName() != null) {
                holder.pay_type.setText("活动");
            } else {
                holder.pay_type.setText("");
            }
            if (infos.get(position).getAmount() != null) {
                holder.total_free.setText(infos.get(position).getAmount());
            } else {
                holder.total_free.setText("-" + "0.00");
            }
        }
        return convertView;
    }

    /**
     * Filled once in getView and stored as the row view's tag.
     */
    public class MyHolder {
        TextView txt_day;
        TextView txt_week;
        TextView txt_statuxt;
        TextView pay_type;
        TextView total_free;
        RelativeLayout top_left;
        TextView txt_time;
        View march_line;
    }


}
