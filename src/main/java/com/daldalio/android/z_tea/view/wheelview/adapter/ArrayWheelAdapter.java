package com.daldalio.android.z_tea.view.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView: each item's String.valueOf as a centred line, with blank rows before and
 * after the items so that the first and the last can reach the middle of the wheel.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();
    private int mBlank;
    private int mItemH;
    private int mCurrent;
    private WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by the WheelView: blank rows on each side, row height and colours. */
    public void setup(int blank, int itemH, WheelView.WheelViewStyle style) {
        mBlank = blank;
        mItemH = itemH;
        mStyle = style;
    }

    public void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    /** Index (in the data) of the item drawn as selected. */
    public void setCurrent(int index) {
        mCurrent = index;
    }

    @Override
    public int getCount() {
        return mList.size() + 2 * mBlank;
    }

    @Override
    public T getItem(int position) {
        int index = position - mBlank;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /** Colours a row as selected or not. */
    public void style(TextView row, int position) {
        boolean selected = position - mBlank == mCurrent;
        row.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        row.setTextSize(selected ? 18 : 15);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine();
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemH));
        }
        T item = getItem(position);
        row.setText(item == null ? "" : String.valueOf(item));
        style(row, position);
        return row;
    }
}
