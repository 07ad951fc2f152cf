/*
 * Binds a group header row in the combined search list. A header with isShowRight gets a white
 * background and a visible arrow; otherwise it gets a light grey background and the arrow is gone.
 * Tapping a header with the arrow posts a MyEventForSearchSelectItem on the default EventBus,
 * chosen from which section the header stands for.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchGroupType;
import com.daldalio.android.z_tea.eventbus.MyEventForSearchSelectItem;

import org.greenrobot.eventbus.EventBus;

public class ComplexSearchGroupTypeViewHolder extends BaseViewHolder<ComplexSearchGroupType>{

    public ComplexSearchGroupTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(final ComplexSearchGroupType data, int position, MultiTypeArtSearchAdapter multiTypeAdapter, final Context context) {


        TextView left=getViewById(R.id.left);

        final ImageView showRight=getViewById(R.id.showRight);
        RelativeLayout relativeLayout=getViewById(R.id.search_group);
        left.setText(data.getLeft());

        if (data.isShowRight()){
            relativeLayout.setBackgroundColor(Color.rgb(255,255,255));
            showRight.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setBackgroundColor(Color.rgb(248,248,251));
            showRight.setVisibility(View.GONE);
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility set during binding decides whether the tap does anything, so headers
                // without the arrow ignore clicks.
                if (showRight.getVisibility()==View.VISIBLE){
                    String item=data.getWhichShowAll();
                       // Matched by substring in this order: "用户" posts 3, "课程" posts 1, and "活动"
                       // posts 2. Text containing none of them posts nothing.
                       if (item.contains("用户")){
                          EventBus.getDefault().post(new MyEventForSearchSelectItem(3));
                       }else if (item.contains("课程")){
                           EventBus.getDefault().post(new MyEventForSearchSelectItem(1));
                       }else if (item.contains("活动")){
                           EventBus.getDefault().post(new MyEventForSearchSelectItem(2));
                       }
                }
            }
        });
    }
}
