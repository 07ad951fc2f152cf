/*
 * Extends ResponseResult with a list of ClassTimeInfo entries; the setter keeps the reference and
 * the getter returns it or null.
 */
package com.daldalio.android.bean;

import java.util.List;

public class ClassTimeInfoResult extends ResponseResult
{
    private List<ClassTimeInfo> data;

    public List<ClassTimeInfo> getData()
    {
        return data;
    }

    public void setData(List<ClassTimeInfo> data)
    {
        this.data = data;
    }
}
