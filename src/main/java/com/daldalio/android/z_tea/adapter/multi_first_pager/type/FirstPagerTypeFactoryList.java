/*
 * Uses layout resource ids as the item type numbers. Each layoutId overload ignores its argument
 * and returns a fixed resource id. createViewHolder takes such an id back and builds the matching
 * holder around the given view. For example, a FirstPagerItemVideoType yields
 * FIRST_PAGER_ITEM_VIDEO_TYPE, and passing that value with a view to createViewHolder returns a
 * FirstPagerItemVideoViewHolder. The two directions must stay in step: a new model needs both an
 * overload here and a case below.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.type;

import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerItemGroupViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerItemTeacherViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerItemTopViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerItemVideoViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemGroupType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTeacherType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemTopType;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemVideoType;

public class FirstPagerTypeFactoryList implements FirstPagerTypeFactory {
    /**
     * These final fields serve both as layoutId results and as switch case labels, so the same
     * four values drive both mappings.
     */
    private final int FIRST_PAGER_ITEM_GROUP_TYPE = R.layout.first_pager_student_item_group;
    private final int FIRST_PAGER_ITEM_TEACHER_TYPE = R.layout.first_pager_student_item_teacher;
    private final int FIRST_PAGER_ITEM_TOP_TYPE = R.layout.first_pager_student_item_top;
    private final int FIRST_PAGER_ITEM_VIDEO_TYPE = R.layout.first_pager_student_item_video_class;

    @Override
    public int layoutId(FirstPagerItemGroupType groupType) {
        return FIRST_PAGER_ITEM_GROUP_TYPE;
    }

    @Override
    public int layoutId(FirstPagerItemTeacherType teacherType) {
        return FIRST_PAGER_ITEM_TEACHER_TYPE;
    }

    @Override
    public int layoutId(FirstPagerItemTopType topType) {
        return FIRST_PAGER_ITEM_TOP_TYPE;
    }

    @Override
    public int layoutId(FirstPagerItemVideoType videoType) {
        return FIRST_PAGER_ITEM_VIDEO_TYPE;
    }

    /**
     * Only the four known layout ids produce a holder. Any other value, such as 0, falls through
     * the switch and leaves holder null.
     */
    @Override
    public FirstPagerBaseViewHolder createViewHolder(int type, View v) {
        // Starts as null so an unmatched type returns null instead of failing.
        FirstPagerBaseViewHolder holder = null;
      switch (type) {
          case FIRST_PAGER_ITEM_GROUP_TYPE:
              holder = new FirstPagerItemGroupViewHolder(v);
              break;
          case FIRST_PAGER_ITEM_TEACHER_TYPE:
              holder = new FirstPagerItemTeacherViewHolder(v);
              break;
          case FIRST_PAGER_ITEM_TOP_TYPE:
              holder = new FirstPagerItemTopViewHolder(v);
              break;
          case FIRST_PAGER_ITEM_VIDEO_TYPE:
              holder = new FirstPagerItemVideoViewHolder(v);
              break;
        }
        return holder;
    }
}
