/*
 * Shows thirteen hourly slots, 08:00 to 20:00, lets the user pick them, and reports the picks
 * through a Handler. A tap toggles that slot's flag in isChice. getView then paints the slot and
 * keeps selectorPos, the list of picked labels, in step with the flags, and chiceState sends
 * selectorPos to the handler as message 100. Slots whose state is -1 are made unclickable. So are
 * slots whose hour has been reached when the day digits of selectStr match those from
 * GennerUtils.getdate().
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.util.GennerUtils;

import java.util.ArrayList;

public class ClassTimeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount uses this length, and each position indexes isChice and states too. A states array
     * shorter than this throws inside getView, where the catch swallows it and leaves the row
     * part-styled.
     */
    private String[] datas = new String[]{"08:00","09:00","10:00","11:00","12:00","13:00",
                                          "14:00","15:00","16:00","17:00","18:00","19:00","20:00"};
    private Handler handler;
    /**
     * One picked flag per slot, all false at construction.
     */
    private boolean[] isChice;

    /**
     * Labels of the picked slots. It is rebuilt only in getView from isChice, so chiceState sees
     * the picks as of the last redraw.
     */
    private ArrayList<String> selectorPos = new ArrayList<>();
    /**
     * Characters 8 and 9 of this string are compared with characters 6 and 7 of
     * GennerUtils.getdate() to tell whether the shown day is the current one.
     */
    private String selectStr;

    private int[] states = null;

    public ClassTimeAdapter(Context mContext,Handler mhandler,int[] states,String selectStr) {
        this.mContext = mContext;
        this.selectStr = selectStr;
        isChice = new boolean[datas.length];
        for(int i = 0;i < datas.length;i++){
            isChice[i] = false;
        }
        this.handler = mhandler;
        this.states = states;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int arg0) {
        return datas[arg0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            FamilyTypeHolder mholder = null;
            if (convertView == null) {
                mholder = new FamilyTypeHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.time_class_item2, null);
                mholder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(mholder);
            } else {
                mholder = (FamilyTypeHolder) convertView.getTag();
            }
            mholder.name.setText(datas[position]);
            mholder.name.setClickable(true);
            // A fresh listener per bind carries this row's position, so a recycled view toggles
            // the slot it now shows.
            mholder.name.setOnClickListener(new MyClickEvent(position));
            if(isChice[position]){
                mholder.name.setBackgroundResource(R.drawable.table_frame_select);
                // The contains check keeps each label at most once.
                if(!selectorPos.contains(datas[position])){
                    selectorPos.add(datas[position]);
                }
            }else {
                mholder.name.setBackgroundResource(R.drawable.table_frame_write);
                if(selectorPos != null){
                    if(selectorPos.contains(datas[position])){
                        selectorPos.remove(datas[position]);
                    }
                }
            }

            // Characters 0 and 1 of a label are the hour, so "14:00" gives "14". It is compared as
            // an integer with characters 8 and 9 of GennerUtils.getdate().
            String hours = datas[position].substring(0,2);
            String nowHours = GennerUtils.getdate().substring(8,10);
            String date = selectStr.substring(8,10);
            String nowDate = GennerUtils.getdate().substring(6,8);
            // These checks run after the pick colouring, so a blocked slot's background replaces
            // the picked or plain one. For example, on the matching day at hour 15, slots 08:00
            // through 15:00 become unclickable.
            if(states[position] == -1){
                mholder.name.setClickable(false);
                mholder.name.setBackgroundResource(R.drawable.table_frame_nocheck);
            }else{
                if(Integer.parseInt(nowHours) >= Integer.parseInt(hours) && nowDate.equals(date)){
                    mholder.name.setClickable(false);
                    mholder.name.setBackgroundResource(R.drawable.graykuang1);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class FamilyTypeHolder {
        TextView name;
    }

    private class MyClickEvent implements View.OnClickListener {

        int pos;

        public MyClickEvent(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            chiceState(pos);

        }
    }

    /**
     * Returns the position in datas of the first picked label, or -1. It reads selectorPos.get(0),
     * so it needs a non-empty list; chiceState only calls it when the list holds exactly one
     * entry.
     */
    private int getIndex(){
        int result = -1;
        for(int i = 0;i < datas.length;i++){
            if(selectorPos.get(0).equals(datas[i])){
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * The handler must match on what 100. The list object itself is sent, so later getView updates
     * change what the receiver holds.
     */
    private void sendMsg(){
        Message msg = new Message();
        msg.what = 100;
        msg.obj = selectorPos;
        handler.sendMessage(msg);
    }

    /**
     * With exactly one slot picked and a different one tapped, the old flag is cleared before the
     * tapped flag flips, so taps move a single pick. For example, with 09:00 picked, tapping 11:00
     * leaves only 11:00. Otherwise, when nothing is picked or the picked slot is tapped again, the
     * tapped flag simply flips.
     */
    public void chiceState(int post){
        if(selectorPos!= null && selectorPos.size() == 1 && !selectorPos.contains(datas[post])){
            if(getIndex() != -1){
                isChice[getIndex()] = false;
                notifyDataSetChanged();
                isChice[post] = isChice[post] ? false : true;
                notifyDataSetChanged();
                sendMsg();
            }
        }else{
            isChice[post] = isChice[post] ? false : true;
            notifyDataSetChanged();
            sendMsg();
        }
    }
}
