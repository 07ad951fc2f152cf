/*
 * Value holder for one string, set only in the constructor and returned unchanged by getUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 课程列表需要刷新
 */
public class MyEventBusForUpdateCourseList {
    private String update;

    public MyEventBusForUpdateCourseList(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
