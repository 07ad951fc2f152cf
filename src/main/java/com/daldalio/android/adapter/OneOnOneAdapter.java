/*
 * Backs a grid of time slots that can be toggled on and off, and reports the chosen slot positions
 * to a Handler. The int array sets each cell's starting state: -2 starts selected, -1 is drawn
 * gray and made unclickable, and any other value starts unselected. A click toggles isChice
 * through chiceState and calls notifyDataSetChanged. The rebind in getView then brings selectorPos
 * in line with isChice and sends the list as message 100, so selectorPos is only current once the
 * views have been rebound.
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
import android.widget.Toast;

import com.daldalio.android.R;

import java.util.ArrayList;

public class OneOnOneAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    /**
     * Positions that are currently selected, kept in step with isChice during getView. Every
     * message carries this same list object, so the Handler sees later changes to it.
     */
    private ArrayList<Integer> selectorPos = new ArrayList<Integer>();
    /**
     * One flag per cell, true when the cell is selected; its size is taken from the array in the
     * constructor.
     */
    private boolean[] isChice;
    private int[] datas = new int[91];
    private String teacherid;
    /**
     * When false, chiceState stops other cells from toggling while exactly one slot is selected.
     */
    private boolean isCanMul = false;

    public OneOnOneAdapter(Context context, Handler handler, int[] datas, boolean isCanMul, String teacherid) {

        this.context = context;
        this.datas = datas;
        this.teacherid = teacherid;
        isChice = new boolean[datas.length];
        // Cells valued -2 start selected, and the first bind of each such cell adds it to
        // selectorPos.
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] == -2) {
                isChice[i] = true;

            } else {
                isChice[i] = false;
            }
        }
        this.handler = handler;
        this.isCanMul = isCanMul;
    }

    @Override
    public int getCount() {

        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            FamilyTypeHolder holder = null;
            if (convertView == null) {
                holder = new FamilyTypeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.oneonone_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (FamilyTypeHolder) convertView.getTag();
            }


            // Clickability and the listener are reset on each bind because a recycled view may
            // last have been a gray, unclickable cell.
            holder.name.setClickable(true);
            holder.name.setOnClickListener(new MyClickEvent(position));

            // Brings selectorPos in line with isChice for this cell and reports the list. A
            // selected cell sends a message on every bind, even when the list did not change.
            if (isChice[position]) {
                holder.name.setBackgroundResource(R.color.yellowtwo);
                if (!selectorPos.contains(position)) {
                    selectorPos.add(position);
                }
                sendMsg();

            } else {
                holder.name.setBackgroundResource(R.color.time_d);

                // A deselected cell is removed and reported only if it was still in the list.
                if (selectorPos != null) {
                    if (selectorPos.contains(position)) {
                        removeData(position);
                        sendMsg();
                    }
                }
            }
            //灰色不可选
            if (datas[position] == -1) {
                // Cells valued -1 are made unclickable after the listener is set, because
                // setOnClickListener makes the view clickable again. The selection sync above
                // still runs for them.
                holder.name.setClickable(false);
                holder.name.setBackgroundResource(R.color.gray);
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
        int pos = 0;

        public MyClickEvent(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            int num = 0;
            // index starts past the end, so it matches no position unless a selected cell is
            // found.
            int index = isChice.length;
            // Clicks act only when teacherid equals the empty string; otherwise the click does
            // nothing.
            if (teacherid.equals("")) {       //学生可以选中一个或多个操作
                for (int i = 0; i < isChice.length; i++) {
                    if (isChice[i]) {
                        num++;
                        index = i;
                    }
                }
                // Example: if only cell 4 is selected, num is 1 and index is 4. Clicking 4 then
                // shows a toast instead of clearing the last selection, while clicking 7 goes on
                // to chiceState.
                if (num == 1 && pos == index) {
                    Toast.makeText(context, "至少保留一个授课时间", Toast.LENGTH_SHORT).show();
                } else {
                    chiceState(pos);

                }
            }
        }
    }


    /**
     * The Object parameter makes the int argument box to Integer, so ArrayList.remove(Object)
     * removes that value rather than the element at that index.
     */
    private void removeData(Object position) {
        selectorPos.remove(position);
    }

    /**
     * Clears every selection and notifies both the list view and the Handler, which then receives
     * an empty list.
     */
    public void cleanData() {
        selectorPos.clear();
        for (int i = 0; i < datas.length; i++) {
            isChice[i] = false;
        }
        notifyDataSetChanged();
        sendMsg();
    }

    /**
     * Each call sends message 100 to the Handler, with selectorPos as obj.
     */
    private void sendMsg() {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = selectorPos;
        handler.sendMessage(msg);
    }

    /**
     * In single mode, if selectorPos holds exactly one position, only that position can toggle.
     * With [5], clicking 7 returns and clicking 5 clears it. With zero entries, or two or more,
     * any cell toggles. The rebind caused by notifyDataSetChanged then updates selectorPos.
     */
    public void chiceState(int post) {

        if (isCanMul) {
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
        } else {
            // With one slot already chosen, only that slot may be toggled
            if (selectorPos != null) {
                if (selectorPos.size() == 1) {
                    if (!selectorPos.contains(post)) {
                        return;
                    }
                }
            }
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
        }
    }
}
