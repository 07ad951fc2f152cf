/*
 * Holds one rtmpPublish string with a plain getter and setter, with no checks or conversion.
 */
package com.daldalio.android.bean;

public class BtmpPublishInfo
{
    private String rtmpPublish;

    public String getRtmpPublish()
    {
        return rtmpPublish;
    }

    public void setRtmpPublish(String rtmpPublish)
    {
        this.rtmpPublish = rtmpPublish;
    }
}
