/*
 * Maps each item model to a layout id and maps a layout id back to a view holder, so an adapter
 * can treat all items alike.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.type;

import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemGroupType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTeacherType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTopType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemVideoType;

public interface FirstPagerTypeFactory {
    /**
     * There is one overload per model class, and each model's getLayoutId passes this to reach its
     * own.
     */
    int layoutId(FirstPagerItemGroupType groupType);

    int layoutId(FirstPagerItemTeacherType teacherType);

    int layoutId(FirstPagerItemTopType topType);
    int layoutId(FirstPagerItemVideoType videoType);

    /**
     * Expects the first argument to be a value that one of the layoutId overloads returned, paired
     * with the view built for it.
     */
    FirstPagerBaseViewHolder createViewHolder(int i,View v);
}
