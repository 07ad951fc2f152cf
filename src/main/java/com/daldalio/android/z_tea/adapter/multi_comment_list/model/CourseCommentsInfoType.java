/*
 * Wraps one CommentInfo as an item of the comment list.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.model;

import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.z_tea.adapter.multi_comment_list.type.CourseCommentsTypeFactory;

public class CourseCommentsInfoType implements CourseCommentsLayoutIdInterface {

    private CommentInfo commentInfo;

    public CourseCommentsInfoType(CommentInfo commentInfo){
        this.commentInfo = commentInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    /**
     * Passing this selects the factory's CourseCommentsInfoType overload. The item's view type is
     * therefore decided by the factory, without any instanceof check.
     */
    @Override
    public int getLayoutId(CourseCommentsTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
