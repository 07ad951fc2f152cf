/*
 * Value holder for one message string, fixed in the constructor and read back only through getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 活动列表需要刷新
 */
public class MyEventBusForUpdateActiveList {
    private String msg;

    public MyEventBusForUpdateActiveList(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
