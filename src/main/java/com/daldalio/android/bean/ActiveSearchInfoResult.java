/*
 * Pairs the ResponseResult fields with one ActiveSearchInfo object, exposed through a plain getter
 * and setter.
 */
package com.daldalio.android.bean;

public class ActiveSearchInfoResult extends ResponseResult
{
    private ActiveSearchInfo data;

    public ActiveSearchInfo getData()
    {
        return data;
    }

    public void setData(ActiveSearchInfo data)
    {
        this.data = data;
    }
}
