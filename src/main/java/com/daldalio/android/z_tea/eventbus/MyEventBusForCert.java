/*
 * Value holder for one string, set only in the constructor and returned by getUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 认证资料已更新
 */
public class MyEventBusForCert {
    private String update;

    public MyEventBusForCert(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
