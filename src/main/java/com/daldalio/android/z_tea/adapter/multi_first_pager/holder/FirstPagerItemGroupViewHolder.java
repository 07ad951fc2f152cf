/*
 * Binds a group-header row by putting the item's title into the row's TextView.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemGroupType;

public class FirstPagerItemGroupViewHolder extends FirstPagerBaseViewHolder<FirstPagerItemGroupType> {
    public FirstPagerItemGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(FirstPagerItemGroupType data, int position, FirstPagerMultiTypeAdapter adapter, Context context) {
        TextView textView = (TextView) getViewById(R.id.group);
        // With a null title the TextView is not touched and keeps whatever text it already had.
        if (data.getTitle() != null)
            textView.setText(data.getTitle());
    }
}
