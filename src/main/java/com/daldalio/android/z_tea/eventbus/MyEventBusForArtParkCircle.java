/*
 * Value holder for one int count, fixed in the constructor and read back through getCount.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 艺术圈未读提醒总数 (评论+粉丝+点赞)
 */
public class MyEventBusForArtParkCircle {
    private int count;

    public MyEventBusForArtParkCircle(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
