/*
 * Event holding a single public boolean, set by the constructor and changeable through
 * setSeleTime.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForOpenLiveClass {
    public boolean isSeleTime;

    public MyEventBusForOpenLiveClass(boolean isSeleTime) {
        this.isSeleTime = isSeleTime;
    }

    public boolean isSeleTime() {
        return isSeleTime;
    }

    public void setSeleTime(boolean seleTime) {
        isSeleTime = seleTime;
    }
}
