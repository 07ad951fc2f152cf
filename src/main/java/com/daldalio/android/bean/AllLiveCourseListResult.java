/*
 * Extends ResponseResult with a list of LiveCourse entries; the setter keeps the given reference,
 * so the getter returns that same list or null.
 */
package com.daldalio.android.bean;

import java.util.List;

public class AllLiveCourseListResult extends ResponseResult
{
    private List<LiveCourse> data;

    public List<LiveCourse> getData()
    {
        return data;
    }

    public void setData(List<LiveCourse> data)
    {
        this.data = data;
    }
}
