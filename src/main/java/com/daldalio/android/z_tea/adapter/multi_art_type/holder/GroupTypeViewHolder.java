/*
 * Binds a section header: the first position shows a top line and the model's text, and any other
 * position hides the line.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.GroupType;

public class GroupTypeViewHolder extends BaseViewHolder<GroupType>{

    public GroupTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(GroupType model, int position, MultiTypeArtSearchAdapter multiTypeAdapter,
                             Context context) {

        TextView group_name = getViewById(R.id.top_text);
        TextView top = getViewById(R.id.line);

        // Any header below position 0 shows the fixed label "用户" and ignores the model's text.
        if(position ==0){
            top.setVisibility(View.VISIBLE);
            group_name.setText(model.getText());
        } else {
            top.setVisibility(View.GONE);
            group_name.setText("用户");
        }
    }

}
