/*
 * Carries one message string, set in the constructor and never changed afterwards.
 */
package com.daldalio.android.eventbus;

/**
 * 直播间状态消息 (如老师进入直播间)
 */
public class MyEventBusForLiveStatus {
    private String msg;

    public MyEventBusForLiveStatus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
