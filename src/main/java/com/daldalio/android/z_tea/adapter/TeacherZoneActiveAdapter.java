/*
 * Binds a list of ticket activities a teacher can buy to rows that show the activity name, how
 * many people have bought it and its price. Each row view is inflated once and its TextViews
 * cached in a holder tag. Missing values are shown as blank, except the buyer count, which shows
 * zero. The constructor also reads the saved token from preferences.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.teacher.TeacherTicketActive;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherZoneActiveAdapter extends BaseAdapter{
    private Context mContext;
    private String token;
    /**
     * Caller's list is kept by reference, not copied, so edits to it appear after
     * notifyDataSetChanged.
     */
    private List<TeacherTicketActive> info = new ArrayList<>();

    public TeacherZoneActiveAdapter(Context mContext,List<TeacherTicketActive> info){
        this.mContext = mContext;
        this.info = info;
        token = PreferenceUtils.getPrefString(mContext,"token","");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder;
        // Look up the views once per inflated row and reuse them through the tag when the row is
        // recycled.
        if(convertView == null){
            holder = new FamilyTypeHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.teacherzone_active_item,null);

            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_counts = (TextView) convertView.findViewById(R.id.txt_counts);
            holder.price = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_buy_active = (TextView) convertView.findViewById(R.id.txt_buy_active);

            convertView.setTag(holder);
        }else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        // Each field is set in both branches, so a recycled row never keeps the previous
        // activity's text.
        if(info.get(position).getActivityName() != null){
            holder.title.setText(info.get(position).getActivityName());
        }else {
            holder.title.setText("");
        }

        // A null or empty apply count shows zero buyers instead of a blank.
        if(info.get(position).getApplyCount() != null && !info.get(position).getApplyCount().equals("")){
            holder.txt_counts.setText("已有" + info.get(position).getApplyCount() + "人购买");
        }else{
            holder.txt_counts.setText("已有0人购买");
        }

        // A null or empty price leaves the price text blank.
        if(info.get(position).getActivityPrice() != null && !info.get(position).getActivityPrice().equals("")){
            holder.price.setText(info.get(position).getActivityPrice());
        }else{
            holder.price.setText("");
        }

        return  convertView;
    }

    private class FamilyTypeHolder{

        TextView title,txt_counts,price,txt_buy_active;

    }
}
