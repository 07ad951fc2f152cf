/*
 * Value holder for one string, fixed in the constructor and read back through getUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 动态已更新
 */
public class MyEventBusForDynamic {
    private String update;

    public MyEventBusForDynamic(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
