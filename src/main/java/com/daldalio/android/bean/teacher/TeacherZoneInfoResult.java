/*
 * Adds a single TeacherZoneInfo payload, held in data, to the fields inherited from
 * ResponseResult.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.ResponseResult;

public class TeacherZoneInfoResult extends ResponseResult
{
    public TeacherZoneInfo getData()
    {
        return data;
    }

    public void setData(TeacherZoneInfo data)
    {
        this.data = data;
    }

    private TeacherZoneInfo data;
}
