/*
 * Value holder for one message string, set only in the constructor and returned by getMsg.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 课程已删除, 刷新课程列表
 */
public class MyEventBusForDeleteCourse {
    private String msg;

    public MyEventBusForDeleteCourse(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
