/*
 * Maps each row model in the multi_art_type package to its own layout resource and builds the
 * matching view holder from that same id. The layout id serves both as the RecyclerView view type
 * and as the resource to inflate, so layoutId and createViewHolder must stay in step: every id a
 * layoutId overload returns has to appear as a case in the switch. Nothing changes after
 * construction.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.type;

import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.ActiveTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.BaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.ComplexSearchActiveTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.ComplexSearchCourseTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.ComplexSearchGroupTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.ComplexSearchUserTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.GroupTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.holder.UserTypeViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchCourseType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchGroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchUserType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.GroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.UserType;

public class TypeFactoryForList implements TypeFactory {

    /**
     * These final fields are initialized from R.layout constants, which makes them constant
     * expressions usable as switch case labels below; duplicate values would not compile as case
     * labels.
     */
    private final int TYPE_RESOURCE_GROUP = R.layout.tea_art_active_list_group_item;
    private final int TYPE_RESOURCE_USER = R.layout.fans_list_item;
    private final int TYPE_RESOURCE_ACTIVE = R.layout.tea_art_active_list_child_item;
    private final int COMPLEX_SEARCH_ACTIVE = R.layout.complex_search_active;
    private final int COMPLEX_SEARCH_GROUP = R.layout.complex_search_group;
    private final int COMPLEX_SEARCH_USER = R.layout.complex_search_user;
    private final int COMPLEX_SEARCH_COURSE = R.layout.complex_search_course;


    /**
     * No setup is needed; all mappings are fixed in the fields.
     */
    public TypeFactoryForList() {

    }

    /**
     * Every layoutId overload ignores its argument and returns a fixed id, so all instances of one
     * model class share a view type and their holders are recycled among them.
     */
    @Override
    public int layoutId(ComplexSearchGroupType complexSearchGroupType) {
        return COMPLEX_SEARCH_GROUP;
    }

    @Override
    public int layoutId(ComplexSearchCourseType complexSearchCourseType) {
        return COMPLEX_SEARCH_COURSE;
    }

    @Override
    public int layoutId(ComplexSearchActiveType complexSearchActiveType) {
        return COMPLEX_SEARCH_ACTIVE;
    }

    @Override
    public int layoutId(ComplexSearchUserType complexSearchUserType) {
        return COMPLEX_SEARCH_USER;
    }

    @Override
    public int layoutId(UserType userType) {
        return TYPE_RESOURCE_USER;
    }

    @Override
    public int layoutId(GroupType group) {
        return TYPE_RESOURCE_GROUP;
    }

    @Override
    public int layoutId(ActiveType activeType) {
        return TYPE_RESOURCE_ACTIVE;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, View itemView) {
        // Starts as null; a type value matching none of the cases below is returned as null.
        BaseViewHolder baseViewHolder = null;
        // Example: an ActiveType row gets TYPE_RESOURCE_ACTIVE from layoutId, the adapter inflates
        // that layout and passes the same id here, which selects ActiveTypeViewHolder.
        switch (type) {
            case TYPE_RESOURCE_GROUP:
                baseViewHolder = new GroupTypeViewHolder(itemView);
                break;
            case TYPE_RESOURCE_USER:
                baseViewHolder = new UserTypeViewHolder(itemView);
                break;
            case TYPE_RESOURCE_ACTIVE:
                baseViewHolder = new ActiveTypeViewHolder(itemView);
                break;
            case COMPLEX_SEARCH_ACTIVE:
                baseViewHolder = new ComplexSearchActiveTypeViewHolder(itemView);
                break;
            case COMPLEX_SEARCH_COURSE:
                baseViewHolder = new ComplexSearchCourseTypeViewHolder(itemView);
                break;
            case COMPLEX_SEARCH_GROUP:
                baseViewHolder = new ComplexSearchGroupTypeViewHolder(itemView);
                break;
            case COMPLEX_SEARCH_USER:
                baseViewHolder = new ComplexSearchUserTypeViewHolder(itemView);
                break;
        }
        return baseViewHolder;
    }

}
