/*
 * Value holder for one string message, set only in the constructor and returned by getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 老师首页数据需要刷新
 */
public class MyEventBusForTeacherIndex {
    private String msg;

    public MyEventBusForTeacherIndex(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
