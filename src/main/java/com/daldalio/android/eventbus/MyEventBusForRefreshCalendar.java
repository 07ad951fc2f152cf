/*
 * Carries one message string, set in the constructor and never changed afterwards.
 */
package com.daldalio.android.eventbus;

/**
 * 通知课表刷新
 */
public class MyEventBusForRefreshCalendar {
    private String msg;

    public MyEventBusForRefreshCalendar(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
