/*
 * Lists wallet records grouped by day. Each row shows a date header when its day differs from the
 * row above, a divider when the next row falls on the same day, the record's full timestamp, and
 * an amount, label, title and icon chosen by the record's type. Timestamps arrive as strings of
 * epoch milliseconds; times formats them as "yyyy-MM-dd HH:mm:ss", and the first ten characters
 * give the day compared across neighbouring rows. Further pages are appended with addInfos into
 * the same list the constructor received.
 */
package com.daldalio.android.z_tea.adapter;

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

public class MyWalletAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so addInfos appends into that list.
     */
    private List<WalletInfo> beans = new ArrayList<WalletInfo>();

    public MyWalletAdapter(Context mContext, List<WalletInfo> beans, UserInfo info) {
        this.mContext = mContext;
        this.beans = beans;
    }

    /**
     * Null pages are ignored. The adapter is not notified here, so new rows appear only after
     * notifyDataSetChanged is called.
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
    public Object getItem(int position) {
        return beans.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tea_wallet_item,
                    null);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.img_fgx = (ImageView) convertView.findViewById(R.id.ima_fgx);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        // Day key of this row as "yyyy-MM-dd"; comparing it with the keys of the previous and next
        // records drives the header and the divider.
        String date = times(beans.get(position).getCreated()).substring(0, 10);
        // The first row always shows a header, labelled "今日订单" instead of the date when the key
        // equals GennerUtils.getdateday(), so that helper's result must use the same "yyyy-MM-dd"
        // form for the label to appear.
        if (position == 0) {
            holder.txt_time.setVisibility(View.VISIBLE);
            if (date.equals(GennerUtils.getdateday())) {
                holder.txt_time.setText("今日订单");
            } else {
                holder.txt_time.setText(date);
            }
        }
        // Later rows show a header only when the day changes, so records need to be sorted by time
        // to get one header per day; here the plain date is shown even for today, unlike row 0.
        if (position >= 1) {
            if (date.equals(times(beans.get(position - 1).getCreated()).substring(0, 10))) {
                holder.txt_time.setVisibility(View.GONE);
            } else {
                holder.txt_time.setVisibility(View.VISIBLE);
                holder.txt_time.setText(date);
            }
        }
        // Example: days A, A, B give dividers visible, hidden, visible, because row 0 matches its
        // successor, row 1 does not, and the last row always shows one.
        if (position < beans.size() - 1) {
            if (date.equals(times(beans.get(position + 1).getCreated()).substring(0, 10))) {
                holder.img_fgx.setVisibility(View.VISIBLE);
            } else {
                holder.img_fgx.setVisibility(View.GONE);
            }
        } else {
            holder.img_fgx.setVisibility(View.VISIBLE);
        }
        holder.txt_detail_time.setText(times(beans.get(position).getCreated()));

        OrderInfo order = beans.get(position).getOrder();


        // Types other than 2 to 5 set none of the money, type, title, name or icon views, so those
        // keep what a recycled row had.
        switch (beans.get(position).getType()) { // 2：提现；3：消费；4：收入；5：退款
            case 2:
                holder.txt_money.setText("-" + beans.get(position).getAmount());
                holder.txt_type.setText("提现");
                holder.txt_type.setBackgroundResource(R.drawable.shape_tixian);
                holder.txt_title.setText(beans.get(position).getStatusText());
                holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.yell2));
                //当withdrawStatus=1时：payType=1(提现到支付宝)    payType=2(提现到微信)
                if (beans.get(position).getWithdrawStatus() == 1 && beans.get(position).getPayType() == 1) {
                    holder.txt_name.setText("提现到：支付宝");
                } else if (beans.get(position).getWithdrawStatus() == 1 && beans.get(position).getPayType() == 2) {
                    holder.txt_name.setText("提现到：微信");
                } else {
                    holder.txt_name.setText("");
                }
                holder.img_icon.setBackgroundResource(R.drawable.tixian_icon);
                break;
            case 3:
                holder.txt_money.setText("-" + beans.get(position).getAmount());
                holder.txt_type.setText("消费");
                holder.txt_type.setBackgroundResource(R.drawable.shape_xiaofei);

                if (order != null && order.getProductSubject() != null) {
                    holder.txt_title.setText(beans.get(position).getOrder().getProductSubject());
                } else {
                    holder.txt_title.setText("");
                }
                holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));

                // The "购买课程" label appears only when the logged-in user held by MyApp has type
                // "2"; this user info is read on every bind.
                if (MyApp.getInstance().getUserInfo().getType().equals("2")) {
                    holder.txt_name.setText("购买课程");
                } else {
                    holder.txt_name.setText("");
                }
                holder.img_icon.setBackgroundResource(R.drawable.xiaofei_icon);
                break;
            case 4:
                // Income rows get a plus sign, and the buyer falls back from the student's name to
                // the mobile; the title colour is set only when an order exists.
                holder.txt_money.setText("+" + beans.get(position).getAmount());

                if (beans.get(position).getOrder() != null) {
                    holder.txt_title.setText(beans.get(position).getOrder().getProductSubject());
                    holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));
                } else {
                    holder.txt_title.setText("");
                }

                if (order != null && order.getStudentName() != null) {
                    holder.txt_name.setText("购买人：" + beans.get(position).getOrder().getStudentName());
                } else if (order != null && order.getStudentMobile() != null) {
                    holder.txt_name.setText("购买人：" + beans.get(position).getOrder().getStudentMobile());
                } else {
                    holder.txt_name.setText("");
                }
                holder.txt_type.setText("收入");
                holder.txt_type.setBackgroundResource(R.drawable.shape_shouru);
                holder.img_icon.setBackgroundResource(R.drawable.back_money_icon);
                break;
            case 5:
                // Refund rows get a minus sign. When the order has a student name, the label reads
                // the name from the order's student object, otherwise the mobile; with neither,
                // txt_name keeps its previous text.
                holder.txt_money.setText("-" + beans.get(position).getAmount());
                if (order != null && order.getStudentName() != null) {
                    holder.txt_name.setText("退款人:" + beans.get(position).getOrder().getStudent().getName());
                } else if (order != null && order.getStudentMobile() != null) {
                    holder.txt_name.setText("退款人:" + beans.get(position).getOrder().getStudentMobile());
                }
                if (order != null) {
                    holder.txt_title.setText(beans.get(position).getOrder().getProductSubject());
                    holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.gray5));
                } else {
                    holder.txt_title.setText("");
                }
                holder.txt_type.setText("退款");
                holder.txt_type.setBackgroundResource(R.drawable.shape_back_money);
                holder.img_icon.setBackgroundResource(R.drawable.back_money_icon);
                break;
        }

        return convertView;
    }

    private class FamilyTypeHolder {
        TextView txt_time, txt_money, txt_title, txt_type, txt_name, txt_detail_time;
        ImageView img_icon, img_fgx;
    }

    /**
     * Converts a string of epoch milliseconds to "yyyy-MM-dd HH:mm:ss" in the device's default
     * time zone, building a new formatter on each call; a null or non-numeric string throws
     * NumberFormatException. Each call also logs the raw value, and getView calls it up to four
     * times per row.
     */
    public String times(String time) {
        Log.e("zjc", "time:" + time);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc));
        return times;

    }
}
