/*
 * Value holder for one message string, fixed at construction and read back through getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 首页图片需要刷新
 */
public class MyEventBusForRefreshPhoto {
    private String msg;

    public MyEventBusForRefreshPhoto(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
