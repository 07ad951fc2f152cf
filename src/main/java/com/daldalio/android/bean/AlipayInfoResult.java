/*
 * Extends ResponseResult with one AlipayInfo data field, stored and returned exactly as given.
 */
package com.daldalio.android.bean;

public class AlipayInfoResult extends ResponseResult
{
    private AlipayInfo data;

    public AlipayInfo getData()
    {
        return data;
    }

    public void setData(AlipayInfo data)
    {
        this.data = data;
    }
}
