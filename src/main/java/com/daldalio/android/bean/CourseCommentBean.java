/*
 * Groups a comment count, a comment rate and a complexStar value, all kept as strings rather than
 * numbers, with a list of CommentInfo entries. The getters return exactly what the setters stored,
 * with no parsing. The setter keeps the caller's list reference without copying it, so later
 * changes to that list show here too.
 */
package com.daldalio.android.bean;

import java.util.List;

public class CourseCommentBean
{
    private String commentCount;

    private String commentRate;

    private String complexStar;

    private List<CommentInfo> courseComments;

    public String getCommentCount()
    {
        return commentCount;
    }

    public void setCommentCount(String commentCount)
    {
        this.commentCount = commentCount;
    }

    public String getCommentRate()
    {
        return commentRate;
    }

    public void setCommentRate(String commentRate)
    {
        this.commentRate = commentRate;
    }

    public String getComplexStar()
    {
        return complexStar;
    }

    public void setComplexStar(String complexStar)
    {
        this.complexStar = complexStar;
    }

    public List<CommentInfo> getCourseComments()
    {
        return courseComments;
    }

    public void setCourseComments(List<CommentInfo> courseComments)
    {
        this.courseComments = courseComments;
    }
}
