/*
 * Backs a list of selectable time slots, one row per RemainInfo showing its start time and the
 * tail of its end time, with one of two icons marking whether the row is chosen. Selection lives
 * in two places: a boolean array indexed by position, flipped by chiceState and cleared by
 * cleanData, and a list of chosen ids that getView brings in line with that array each time it
 * binds a row. After every change the adapter posts message 100 to the supplied handler, carrying
 * the id list itself rather than a copy.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.RemainInfo;

import java.util.ArrayList;
import java.util.List;

public class RemainAdapter extends BaseAdapter {

    /**
     * 文本显示
     */
    private class FamilyTypeHolder {
         TextView name;
         ImageView imageView, imageView_pressed;
    }

    private Context mContext;
    /**
     * Ids of chosen rows; only getView and cleanData change it, so it matches a row's flag once
     * that row has been bound.
     */
    private ArrayList<String> selectorPos; // 记录选择的Item的id
    /**
     * One flag per item, sized from the list given to the constructor and indexed by position.
     */
    private boolean isChice[]; // 记录复选框的状态
    private List<RemainInfo> infos = new ArrayList<RemainInfo>();
    private Handler handler;

    public RemainAdapter(Context context, List<RemainInfo> beans, Handler mhandler) {
        super();
        selectorPos = new ArrayList<String>();
        this.mContext = context;
        this.infos = beans;
        isChice = new boolean[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            isChice[i] = false;
        }
        this.handler = mhandler;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            FamilyTypeHolder holder;
            if (convertView == null) {
                holder = new FamilyTypeHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_item3, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.imageView_pressed = (ImageView) convertView.findViewById(R.id.img_pressed);
                convertView.setTag(holder);
            } else {
                holder = (FamilyTypeHolder) convertView.getTag();
            }

            // substring(10) drops the first ten characters of the end time; an end time shorter
            // than that throws, and the catch below returns the row without the rest of its
            // binding.
            holder.name.setText(infos.get(position).getStartTime() + "  "
                    + infos.get(position).getEndTime().substring(10));
            if (isChice[position]) {
                holder.imageView_pressed.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                if (!selectorPos.contains(infos.get(position).getId())) {
                    selectorPos.add(infos.get(position).getId());
                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView_pressed.setVisibility(View.GONE);
                if (selectorPos != null && selectorPos.contains(infos.get(position).getId())) {
                    selectorPos.remove(infos.get(position).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 清空数据
     */
    public void cleanData() {
        selectorPos.clear();
        for (int i = 0; i < infos.size(); i++) {
            isChice[i] = false;
        }
        notifyDataSetChanged();
        sendMsg();
    }

    /**
     * 发送消息到主UI
     */
    private void sendMsg() {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = selectorPos;
        handler.sendMessage(msg);
    }

    // 控制状态
    public void chiceState(int post) {
        // Toggles unless the id list already has as many entries as there are items and this row's
        // id is not among them.
        if (selectorPos == null || selectorPos.size() != infos.size() || selectorPos.contains(infos.get(post).getId())) {
            isChice[post] = !isChice[post];
            notifyDataSetChanged();
            sendMsg();
        }
    }

}
