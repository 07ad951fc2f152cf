/*
 * Wraps the course-wide comment summary as a list item. The held summary may be null, and its
 * holder then leaves the row unchanged.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.model;

import com.daldalio.android.bean.CourseCommentsTotalInfo;
import com.daldalio.android.z_tea.adapter.multi_comment_list.type.CourseCommentsTypeFactory;

public class CourseCommentsTotalInfoType implements CourseCommentsLayoutIdInterface {
    private CourseCommentsTotalInfo courseCommentsTotalInfo;

    public CourseCommentsTotalInfoType(CourseCommentsTotalInfo info){
        this.courseCommentsTotalInfo = info;
    }

    public CourseCommentsTotalInfo getCourseCommentsTotalInfo() {
        return courseCommentsTotalInfo;
    }

    /**
     * Passing this selects the CourseCommentsTotalInfoType overload, which yields the summary
     * layout id rather than the single-comment one.
     */
    @Override
    public int getLayoutId(CourseCommentsTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
