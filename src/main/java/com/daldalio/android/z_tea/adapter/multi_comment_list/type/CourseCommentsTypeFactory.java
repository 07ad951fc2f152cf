/*
 * Maps each comment item class to a layout id and turns a layout id back into a matching holder.
 * There is one layoutId overload per item class.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.type;

import android.view.View;

import com.daldalio.android.z_tea.adapter.multi_comment_list.holder.CourseCommentsBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsInfoType;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsTotalInfoType;

public interface CourseCommentsTypeFactory {

    int layoutId(CourseCommentsInfoType courseCommentsInfo);
    int layoutId(CourseCommentsTotalInfoType courseCommentsTotalInfoType);

    /**
     * type is expected to be one of the values the layoutId overloads return.
     */
    CourseCommentsBaseViewHolder createViewHolder(int type,View view);

}
