/*
 * Extends ResponseResult with one CourseCommentBean data field, stored and returned as given.
 */
package com.daldalio.android.bean;

public class CourseCommentResult extends ResponseResult
{
    private CourseCommentBean data;

    public CourseCommentBean getData()
    {
        return data;
    }

    public void setData(CourseCommentBean data)
    {
        this.data = data;
    }
}
