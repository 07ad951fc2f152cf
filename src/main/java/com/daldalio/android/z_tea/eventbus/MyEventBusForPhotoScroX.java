/*
 * Event carrying one float scroll value, public and also reachable through getScrolx and
 * setScrolx.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForPhotoScroX {

    public float scrolx;

    public MyEventBusForPhotoScroX(float scrolx) {
        this.scrolx = scrolx;
    }

    public float getScrolx() {
        return scrolx;
    }

    public void setScrolx(float scrolx) {
        this.scrolx = scrolx;
    }
}
