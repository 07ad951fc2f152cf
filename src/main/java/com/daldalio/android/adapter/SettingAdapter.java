/*
 * Renders settings rows whose layout depends on where a row sits from the end of the list and on
 * whether a login token was stored when the adapter was built. Without a token every row shows its
 * title; the last row shows its state text and the others a right arrow. With a token the last
 * row, and also the second-to-last when switching is allowed, show only the content text; the row
 * just above those shows its state text and the rest show a right arrow.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.FragmentInfo;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心设置页面 setting adpter
 */
public class SettingAdapter extends BaseAdapter {
    private List<FragmentInfo> beans = new ArrayList<>();
    private Context mContext;
    /**
     * Read once from preferences here, so logging in or out later does not change how this adapter
     * lays out rows.
     */
    private final String token;
    boolean isCanSwitch;
    private final Drawable ingDrawable;

    public SettingAdapter(Context context, List<FragmentInfo> beans, boolean isCanSwitch) {
        this.mContext = context;
        token = PreferenceUtils.getPrefString(context, "token", "");

        this.beans = beans;
        this.isCanSwitch = isCanSwitch;
        // setCompoundDrawables draws a drawable at the bounds it already has, so they are set once
        // here to its minimum size.
        ingDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_right);
        ingDrawable.setBounds(0, 0, ingDrawable.getMinimumWidth(), ingDrawable.getMinimumHeight());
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final FamilyTypeHolder holder;
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_stu_setting, null);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_exit = (TextView) convertView.findViewById(R.id.txt_exit);
            holder.txt_ing = (TextView) convertView.findViewById(R.id.txt_ing);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        holder.txt_title.setText(beans.get(position).getTitle());
        // The content text is set on every row but is only visible in the exit-style rows.
        holder.txt_exit.setText(beans.get(position).getContent());

        if (token == null || token.equals("")) {//没有登入
            holder.txt_ing.setVisibility(View.VISIBLE);
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_exit.setVisibility(View.GONE);
            // Example: with five rows and no token, position 4 shows its state text with no arrow,
            // and positions 0 to 3 show an empty text with the arrow.
            if (position == (beans.size() - 1)) {
                holder.txt_ing.setCompoundDrawables(null, null, null, null);
                holder.txt_ing.setText(beans.get(position).getState());
            } else {
                holder.txt_ing.setCompoundDrawables(null, null, ingDrawable, null);
                holder.txt_ing.setText("");
            }
        } else {//登入
            if (position == (beans.size() - 1)) {// 退出登入
                holder.txt_exit.setVisibility(View.VISIBLE);
                holder.txt_title.setVisibility(View.GONE);
                holder.txt_ing.setVisibility(View.GONE);
            } else {
                // With switching allowed and five rows, positions 4 and 3 are exit-style, position
                // 2 shows its state and positions 0 and 1 get the arrow; without switching only
                // position 4 is exit-style and position 3 shows its state.
                if (isCanSwitch && (position == (beans.size() - 2))) {
                    holder.txt_exit.setVisibility(View.VISIBLE);
                    holder.txt_title.setVisibility(View.GONE);
                    holder.txt_ing.setVisibility(View.GONE);
                } else if (isCanSwitch && (position == (beans.size() - 3))) {
                    holder.txt_title.setVisibility(View.VISIBLE);
                    holder.txt_exit.setVisibility(View.GONE);
                    holder.txt_ing.setVisibility(View.VISIBLE);
                    holder.txt_ing.setCompoundDrawables(null, null, null, null);
                    holder.txt_ing.setText(beans.get(position).getState());
                } else if (!isCanSwitch && (position == (beans.size() - 2))) {
                    holder.txt_title.setVisibility(View.VISIBLE);
                    holder.txt_exit.setVisibility(View.GONE);
                    holder.txt_ing.setVisibility(View.VISIBLE);
                    holder.txt_ing.setCompoundDrawables(null, null, null, null);
                    holder.txt_ing.setText(beans.get(position).getState());
                } else {
                    holder.txt_ing.setCompoundDrawables(null, null, ingDrawable, null);
                    holder.txt_ing.setText("");
                    holder.txt_ing.setVisibility(View.VISIBLE);
                    holder.txt_title.setVisibility(View.VISIBLE);
                    holder.txt_exit.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * 文本显示
     */
    private class FamilyTypeHolder {
        TextView txt_title;
        TextView txt_ing;
        TextView txt_exit;
    }
}
