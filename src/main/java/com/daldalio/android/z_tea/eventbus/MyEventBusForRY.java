/*
 * Event carrying one connection flag, set by the constructor and changeable through setIsConnect.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * @desc 容云连接状态
 */

public class MyEventBusForRY {
    private boolean isConnect;

    public MyEventBusForRY(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
