/*
 * Adds one ActiveBean2 data field to what ResponseResult holds, read and written through plain
 * accessors.
 */
package com.daldalio.android.bean;

public class Active2InfoResult extends ResponseResult
{
    private ActiveBean2 data;

    public ActiveBean2 getData()
    {
        return data;
    }

    public void setData(ActiveBean2 data)
    {
        this.data = data;
    }
}
