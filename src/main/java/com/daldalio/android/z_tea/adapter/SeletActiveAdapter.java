/*
 * Lists activities a user can pick, each row showing its title and applicant count. setUI binds
 * one position using views looked up through the ViewHolder in the select_active_item layout and
 * wires two taps: the join control hands the bean to the hosting SelectActiveActivity, and the row
 * area opens ActiveDetailActivity with the bean's fields as extras. The same list is passed to the
 * base class and kept here for position lookups, so both see the same entries.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.SelectActiveActivity;
import com.daldalio.android.z_tea.utils.ViewHolder;
import com.daldalio.android.z_tea.utils.ViewUtils;

import java.util.List;

public class SeletActiveAdapter extends BaseCommAdapter{

    List<ActiveBean>datas;
    Context  mContext;
    public SeletActiveAdapter(Context context,List<ActiveBean> datas) {
        super(datas);
        mContext=context;
        this.datas=datas;

    }

    @Override
    protected void setUI(ViewHolder holder,final int position,final Context context) {
        TextView txt_counts = holder.getItemView(R.id.txt_counts);
        TextView txt_title = holder.getItemView(R.id.txt_title);
        TextView txt_join = holder.getItemView(R.id.txt_join);
        RelativeLayout relate_into_detatil=holder.getItemView(R.id.relate_into_detatil);
        // A count such as "12" is shown as 已有12人参加; a null or empty count shows 0.
        if(datas.get(position).getApplyCount()!=null&&!datas.get(position).getApplyCount().equals("")){
            ViewUtils.setTextColor("已有"+datas.get(position).getApplyCount()+"人参加",txt_counts);
        }else{
            ViewUtils.setTextColor("已有0人参加",txt_counts);
        }
        if(datas.get(position).getName()!=null&&!datas.get(position).getName().equals("")){
            txt_title.setText(datas.get(position).getName());
        }else{
            // Rows without a name get a fixed placeholder title.
            txt_title.setText("暂无标题");
        }

        txt_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to setUI must be a SelectActiveActivity, or this cast throws
                // ClassCastException on tap.
                SelectActiveActivity activeActivity= (SelectActiveActivity) context;
                // The bean is read when the tap happens, so it is whatever entry occupies the
                // position then.
                activeActivity.selected(datas.get(position));
            }
        });
        relate_into_detatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's context starts the detail screen, not the one passed to setUI.
                Intent intent=new Intent(mContext, ActiveDetailActivity.class);
                // Each bean field travels under its own string key; renaming a key here changes
                // what the detail screen can read back, and isFavor goes as a boolean.
                intent.putExtra("type", datas.get(position).getType());
                intent.putExtra("url", datas.get(position).getDetailUrl());
                intent.putExtra("addr", datas.get(position).getActivityAddr());
                intent.putExtra("date",  datas.get(position).getActivityDate());
                intent.putExtra("title",  datas.get(position).getName());
                intent.putExtra("pic_url",  datas.get(position).getPicUrl());
                intent.putExtra("share_url",  datas.get(position).getShareUrl());
                intent.putExtra("isFavor",  datas.get(position).isFavourite());
                intent.putExtra("activityId",  datas.get(position).getId());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain txt_counts, txt_title, txt_join and relate_into_detatil, the
        // ids setUI looks up.
        return R.layout.select_active_item;
    }
}
