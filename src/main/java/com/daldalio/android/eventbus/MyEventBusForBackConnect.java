/*
 * Carries one boolean flag as an event, set at construction and changeable later through
 * setBackConnect.
 */
package com.daldalio.android.eventbus;

public class MyEventBusForBackConnect {
    private boolean isBackConnect;
    public MyEventBusForBackConnect(boolean isBackConnect) {
        this.isBackConnect = isBackConnect;
    }

    public boolean isBackConnect() {
        return isBackConnect;
    }

    public void setBackConnect(boolean backConnect) {
        isBackConnect = backConnect;
    }
}
