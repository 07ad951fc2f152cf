/*
 * Builds the rows of a personal menu list from FragmentInfo beans. Row 0 is a profile header: a
 * circular avatar loaded from the bean's URL, or a default image, and the bean's name, falling
 * back to its title. Later rows show the title and an icon resource. Every row shows the bean's
 * state text and, when the bean asks for it, its new-order count.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonStuAdapter extends BaseAdapter {

    private Context mContext;
    private List<FragmentInfo> beans = new ArrayList<FragmentInfo>();

    public PersonStuAdapter(Context mContext, List<FragmentInfo> beans) {
        this.mContext = mContext;
        this.beans = beans;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder = null;
        if (convertView == null) {
            holder = new FamilyTypeHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.person_stu_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.orderCount = (TextView) convertView
                    .findViewById(R.id.orderCount);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.myImg = (SimpleDraweeView) convertView
                    .findViewById(R.id.img);// 头像
            holder.myImg1 = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.person_rl = (RelativeLayout) convertView.findViewById(R.id.person_rl);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        //控制上下间距
        if (position == 0) {
            // Row 0 and odd rows get an 18 pixel top margin, and even rows after 0 get none, so
            // rows 0, 1, 3 and 5 are spaced while rows 2 and 4 are not. The params are set on
            // every bind because rows are recycled across positions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 18, 0, 0);
            holder.person_rl.setLayoutParams(params);
        } else {
            if (position % 2 != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 18, 0, 0);
                holder.person_rl.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.person_rl.setLayoutParams(params);
            }
        }

        if (position == 0) {

            holder.myImg.setVisibility(View.VISIBLE);
            holder.myImg1.setVisibility(View.GONE);
            // Only a non-empty URL is loaded, with circular rounding; a null or empty URL shows
            // the default picture.
            if (beans != null && beans.get(position) != null
                    && beans.get(position).getUrl() != null
                    && !beans.get(position).getUrl().equals("")) {
                RoundingParams params1 = new RoundingParams();
                params1.setRoundAsCircle(true);
                holder.myImg.getHierarchy().setRoundingParams(params1);
                holder.myImg.setImageURI(Uri.parse(beans.get(position).getUrl()));
            } else {
                holder.myImg.setImageResource(R.drawable.morenpic);
            }
            // The name is used when it is non-empty. Otherwise a non-null title is used, and with
            // neither, the title text is left as it was.
            if (beans != null && beans.get(position) != null
                    && beans.get(position).getName() != null
                    && !beans.get(position).getName().equals("")) {
                holder.title.setText(beans.get(position).getName());
            } else {
                if (beans.get(position) != null
                        && beans.get(position).getTitle() != null) {
                    holder.title.setText(beans.get(position).getTitle());
                }
            }

        } else {
            if (beans.get(position) != null && beans.get(position).getTitle() != null) {
                holder.title.setText(beans.get(position).getTitle());
            }

            // Rows after 0 hide the avatar view and show the icon view, which switches a recycled
            // header row back.
            holder.myImg.setVisibility(View.GONE);
            holder.myImg1.setVisibility(View.VISIBLE);

            // The bean's icon value is used as a drawable resource id and set as the background.
            holder.myImg1.setBackgroundResource(beans.get(position).getIcon());
        }
        // The state text is cleared when missing, so a recycled row does not keep another row's
        // tag.
        if (beans.get(position) != null
                && beans.get(position).getState() != null) {
            holder.tag.setText(beans.get(position).getState());
        } else {
            holder.tag.setText("");
        }
        // The count is shown only when isShowCount is true. It is concatenated with "" so setText
        // receives a string and does not treat the number as a resource id.
        if (beans.get(position) != null
                && beans.get(position).isShowCount() == true) {// 显示

            holder.orderCount.setText(beans.get(position).getNewOrderCount()
                    + "");
            holder.orderCount.setVisibility(View.VISIBLE);
        } else {
            holder.orderCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's views on the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class FamilyTypeHolder {

        SimpleDraweeView myImg;
        ImageView myImg1;
        RelativeLayout person_rl;
        TextView tag;

        TextView title;
        TextView content;
        TextView orderCount;

    }
}
