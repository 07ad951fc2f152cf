/*
 * Binds an activity result in the combined search list to its name and participant count. A tap
 * opens ActiveDetailActivity, passing only the activity id.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchActiveType;

/**
 * 综合搜索活动绑定的Holder
 */
public class ComplexSearchActiveTypeViewHolder extends BaseViewHolder<ComplexSearchActiveType>{

    public ComplexSearchActiveTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(final ComplexSearchActiveType data, int position, MultiTypeArtSearchAdapter multiTypeAdapter, final Context context) {

        TextView active_name=getViewById(R.id.active_name);

        TextView person_number=getViewById(R.id.person_number);

        RelativeLayout relativeLayout=getViewById(R.id.search_active);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row with no bean ignores taps. Only "activityId" is passed, so the detail
                // screen gets none of the other extras used elsewhere.
                if (data.getActiveBean()==null){
                    return;
                }
                Intent intent=new Intent(context, ActiveDetailActivity.class);
                intent.putExtra("activityId",data.getActiveBean().getId());
                context.startActivity(intent);
            }
        });
        // Name and count are set only when present. Otherwise the views are left empty,
        // so text from a recycled item is not shown.
        active_name.setText("");
        person_number.setText("");
        if (data.getActiveBean()!=null){
            if (data.getActiveBean().getName()!=null&&!data.getActiveBean().getName().equals("")){
                 active_name.setText(data.getActiveBean().getName());
            }

            if (data.getActiveBean().getApplyCount()!=null&&!data.getActiveBean().getApplyCount().equals("")){
                  // An applyCount of "12" shows "共有12人参加". A null or empty count leaves the field
                  // blank.
                  person_number.setText("共有"+data.getActiveBean().getApplyCount()+"人参加");
            }
        }

    }
}
