/*
 * Adds a BtmpPublishInfo data field to ResponseResult, set and read through plain accessors.
 */
package com.daldalio.android.bean;

public class BtmpPublishResult extends ResponseResult
{

    private BtmpPublishInfo data;

    public BtmpPublishInfo getData()
    {
        return data;
    }

    public void setData(BtmpPublishInfo data)
    {
        this.data = data;
    }
}
