/*
 * Value holder for one boolean flag, fixed in the constructor and read through isClose.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 是否关闭正在播放的视频
 */
public class MyEventBusForCloseVideo {
    private boolean close;

    public MyEventBusForCloseVideo(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
