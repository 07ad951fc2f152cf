/*
 * Extends ResponseResult with a list of AttendeeInfo entries; the setter stores the given
 * reference and the getter returns it, possibly null.
 */
package com.daldalio.android.bean;

import java.util.List;

public class AttendeeInfoResult extends ResponseResult
{
    private List<AttendeeInfo> data;

    public List<AttendeeInfo> getData()
    {
        return data;
    }

    public void setData(List<AttendeeInfo> data)
    {
        this.data = data;
    }
}
