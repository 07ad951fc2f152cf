/*
 * Value holder for one string, fixed in the constructor and read back only through getUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 活动详情需要刷新
 */
public class MyEventBusForUpdateActive {
    private String update;

    public MyEventBusForUpdateActive(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
