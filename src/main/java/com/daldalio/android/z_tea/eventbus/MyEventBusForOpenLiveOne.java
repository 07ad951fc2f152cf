/*
 * Event holding a single public boolean, set by the constructor and changeable through
 * setSeleTime.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForOpenLiveOne {
    public boolean isSeleTime;

    public MyEventBusForOpenLiveOne(boolean isSeleTime) {
        this.isSeleTime = isSeleTime;
    }

    public boolean isSeleTime() {
        return isSeleTime;
    }

    public void setSeleTime(boolean seleTime) {
        isSeleTime = seleTime;
    }
}
