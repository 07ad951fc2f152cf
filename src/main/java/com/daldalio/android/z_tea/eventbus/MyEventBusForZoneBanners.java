/*
 * Event carrying one public string message, read through getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForZoneBanners {
    public String getMsg() {
        return mMsg;
    }

    public String mMsg;

    public MyEventBusForZoneBanners(String msg) {
        this.mMsg = msg;
    }
}
