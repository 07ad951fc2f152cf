/*
 * Value holder for one string, set only in the constructor and returned unchanged by getUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 课程已更新
 */
public class MyEventBusForUpdateCourse {
    private String update;

    public MyEventBusForUpdateCourse(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
