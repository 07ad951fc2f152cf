/*
 * Event carrying one update string, set by the constructor and changeable through setUpdate.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * @desc 视频播放控制
 */

public class MyEventBusForVideo {
    public String update;

    public MyEventBusForVideo(String Update) {
        this.update = Update;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
