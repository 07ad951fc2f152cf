/*
 * Carries the viewer count as a String, set in the constructor and never changed afterwards.
 */
package com.daldalio.android.eventbus;

/**
 * 直播间观看人数
 */
public class MyEventBusForRoomUers {
    private String number;

    public MyEventBusForRoomUers(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
