/*
 * Value holder for one message string, stored at construction and exposed only through getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 老师订单已变化
 */
public class MyEventBusForTeacherOrder {
    private String msg;

    public MyEventBusForTeacherOrder(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
