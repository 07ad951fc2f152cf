/*
 * Event carrying one public string message, read through getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForWorkHomePhoto {
    public String getMsg() {
        return mMsg;
    }

    public String mMsg;

    public MyEventBusForWorkHomePhoto(String msg) {
        this.mMsg = msg;
    }
}
