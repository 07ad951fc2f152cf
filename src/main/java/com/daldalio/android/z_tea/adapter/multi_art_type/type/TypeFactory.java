/*
 * Visitor-style mapping from row models to layouts and view holders: each model's getLayoutId
 * calls back into the matching layoutId overload, and the returned int is later passed to
 * createViewHolder along with the inflated view. Adding a model type means adding an overload here
 * and handling its id in every implementation's createViewHolder.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.type;

import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_art_type.holder.BaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchCourseType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchGroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchUserType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.GroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.UserType;

public interface TypeFactory {

    int layoutId(GroupType group);

    int layoutId(ActiveType activeType);

    int layoutId(UserType userType);

    int layoutId(ComplexSearchActiveType complexSearchActiveType);

    int layoutId(ComplexSearchCourseType complexSearchCourseType);

    int layoutId(ComplexSearchGroupType complexSearchGroupType);

    int layoutId(ComplexSearchUserType complexSearchUserType);

    /**
     * The type argument is whatever a layoutId overload returned for the row.
     */
    BaseViewHolder createViewHolder(int type, View itemView);

}
