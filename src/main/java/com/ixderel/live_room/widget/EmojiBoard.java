/*
 * Shows a grid of 7 columns with one cell per emoji code and a final delete cell; a tap hands the
 * cell's item, either a code or DELETE, to the listener.
 */
package com.ixderel.live_room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixderel.live_room.controller.EmojiManager;

/**
 * 表情面板：点一个表情回调它的代码，最后一格为删除（"/DEL"）。
 */
public class EmojiBoard extends GridView {

    public static final String DELETE = "/DEL";

    private OnEmojiItemClickListener itemClickListener;

    public interface OnEmojiItemClickListener {
        void onClick(String code);
    }

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        final String[] codes = EmojiManager.codes();
        setNumColumns(7);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell holds delete: the 14 codes give 15 cells, which fill two rows and
                // put one cell on a third.
                return codes.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < codes.length ? codes[position] : DELETE;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                item.setGravity(Gravity.CENTER);
                // The size is set in sp, and getTextSize below returns pixels, which is the unit
                // parse needs to size the emoji image.
                item.setTextSize(24);
                item.setPadding(0, 12, 0, 12);
                // Each call resets every property of the cell, so a recycled cell never keeps its
                // old glyph.
                item.setText(position < codes.length ? EmojiManager.parse(codes[position], item.getTextSize()) : "\u232B");
                return item;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The item comes from getItem, so the listener receives the code itself, or
                    // DELETE for the last cell.
                    itemClickListener.onClick((String) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        itemClickListener = listener;
    }
}
