/*
 * Uses each row's layout resource id as its view type. layoutId returns the id for the item's
 * class, and createViewHolder switches on that same id to build the holder for a view inflated
 * from it. Adding a row type needs a new constant, a new overload and a new case, kept in step.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.type;

import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.adapter.multi_comment_list.holder.CourseCommentsBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_comment_list.holder.CourseCommentsInfoViewHolder;
import com.daldalio.android.z_tea.adapter.multi_comment_list.holder.CourseCommentsTotalInfoViewHolder;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsInfoType;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsTotalInfoType;

public class CourseCommentsTypeFactoryList implements CourseCommentsTypeFactory {

    /**
     * These fields can serve as case labels only because they are final and initialized with
     * compile-time constant R values.
     */
    private final int COURSE_COMMENT_INFO = R.layout.course_comments_info;
    private final int COURSE_COMMENT_TOTAL_INFO = R.layout.course_comments_total_info;

    @Override
    public int layoutId(CourseCommentsInfoType courseCommentsInfo) {
        return COURSE_COMMENT_INFO;
    }

    @Override
    public int layoutId(CourseCommentsTotalInfoType courseCommentsTotalInfoType) {
        return COURSE_COMMENT_TOTAL_INFO;
    }

    @Override
    public CourseCommentsBaseViewHolder createViewHolder(int type, View view) {
        CourseCommentsBaseViewHolder vh = null;
        switch (type){
            case COURSE_COMMENT_INFO:
                vh = new CourseCommentsInfoViewHolder(view);
                break;
            case COURSE_COMMENT_TOTAL_INFO:
                vh = new CourseCommentsTotalInfoViewHolder(view);
                break;
            // An unknown id returns null, so callers must pass only ids produced by layoutId.
            default:
                break;
        }
        return vh;
    }
}
