/*
 * Fills ListView rows from a list of ActiveBean items, each row showing the name, a labelled
 * address and time, and a vertical status badge. getView reuses a recycled row when one is offered
 * and keeps its TextViews in a holder stored in the view's tag. The badge depends on getState,
 * which parses the item's application end time and compares it with the current clock.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.ActiveBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudentFavorActiveAdapter extends BaseAdapter {

    private Context context;
    private List<ActiveBean> list;

    public StudentFavorActiveAdapter(Context context, List<ActiveBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentFavorActiveViewHolder holder;
        if (convertView == null){
            holder = new StudentFavorActiveViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.student_favor_active_item, null);

            holder.active_address = (TextView) convertView.findViewById(R.id.active_address);
            holder.active_name = (TextView) convertView.findViewById(R.id.active_name);
            holder.active_time = (TextView) convertView.findViewById(R.id.active_time);
            holder.active_state = (TextView) convertView.findViewById(R.id.active_state);

            // Stores the holder in the tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (StudentFavorActiveViewHolder) convertView.getTag();
        }

        // Each text field is set in both branches, so a reused row never shows the previous item's
        // values.
        if (list.get(position) != null){
            ActiveBean info = list.get(position);

            // The label prefix is added only for a non-empty value. An empty or null address
            // clears the text.
            if (info.getActivityAddr() != null && !info.getActivityAddr().equals("")){
                holder.active_address.setText("活动地点："+info.getActivityAddr());
            }else {
                holder.active_address.setText("");
            }

            if (info.getActivityDate() != null && !info.getActivityDate().equals("")){
                holder.active_time.setText("活动时间："+info.getActivityDate());
            }else {
                holder.active_time.setText("");
            }

            if (info.getName() != null && !info.getName().equals("")){
                holder.active_name.setText(info.getName());
            }else {
                holder.active_name.setText("");
            }

            // The badge says in progress with favor_ing only when the end time is non-empty and
            // getState returns true. A missing or unparseable time, or one already passed, gives
            // the ended text with favor_finish. The "\n" breaks stack the badge text one character
            // per line.
            if (info.getApplyEndtm() != null && !info.getApplyEndtm().equals("") && getState(info.getApplyEndtm())){
                holder.active_state.setText("进\n行\n中");
                holder.active_state.setBackgroundResource(R.drawable.favor_ing);
            }else {
                holder.active_state.setText("已\n结\n束");
                holder.active_state.setBackgroundResource(R.drawable.favor_finish);
            }

        }

        return convertView;
    }

    /**
     * Parses finishTime with the pattern "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
     * making a new formatter on each call. A value that does not match, such as one with only the
     * date part, throws ParseException, which is caught and gives false.
     */
    public boolean getState(String finishTime) {
        boolean isCan = false;

        //定义一个日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //报名截止时间晚于当前时间即为进行中
        Date finishDate;
        try {
            finishDate = simpleDateFormat.parse(finishTime);
            long l = finishDate.getTime();
            long currentTimeMillis = System.currentTimeMillis();
            // The test is strictly later than now, so an end time equal to the current millisecond
            // counts as ended.
            if (l > currentTimeMillis) {
                isCan = true;
                Log.e("lzf_time", l + "   " + System.currentTimeMillis() + "");
            } else {
                isCan = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return isCan;
    }

    class StudentFavorActiveViewHolder{
        TextView active_name;
        TextView active_address;
        TextView active_time;
        TextView active_state;
    }
}
