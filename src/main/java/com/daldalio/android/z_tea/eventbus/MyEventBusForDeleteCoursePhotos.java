/*
 * Value holder for a string and an int position, both fixed at construction; pos is stored without
 * any range check.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 删除课程图片: str 为来源页面, pos 为图片位置
 */
public class MyEventBusForDeleteCoursePhotos {
    private String str;
    private int pos;

    public MyEventBusForDeleteCoursePhotos(String str, int pos) {
        this.str = str;
        this.pos = pos;
    }

    public String getStr() {
        return str;
    }

    public int getPos() {
        return pos;
    }
}
