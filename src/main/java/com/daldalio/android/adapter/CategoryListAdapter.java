/*
 * Shows a list of TypeInfo names and highlights one row, the position set through setDefSelect,
 * with a white background and orange text. The other rows get a light grey background and a darker
 * text colour. Rows are recycled through a holder kept in the view tag.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.TypeInfo;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private List<TypeInfo> info;
    private Context context;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setDefSelect is called.
     */
    private int defItem;

    public CategoryListAdapter(Context context, List<TypeInfo> info) {
        this.context = context;
        this.info = info;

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

    /**
     * Redrawing every row is what removes the old highlight and applies the new one.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyListHolder holder = null;
        if (convertView == null) {
            holder = new MyListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false);
            holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (MyListHolder) convertView.getTag();
        }

        // Both branches set the background and the text colour, because a recycled view may come
        // from the previously highlighted row.
        if (defItem == position) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.textView.setTextColor(Color.rgb(255, 143, 23));
        } else {
            convertView.setBackgroundColor(Color.rgb(249, 249, 249));
            holder.textView.setTextColor(Color.rgb(85, 85, 58));
        }

        holder.textView.setText(info.get(position).getName());

        return convertView;
    }

    class MyListHolder {
        RelativeLayout parent;
        TextView textView;
    }
}
