/*
 * Value holder for one int position, fixed at construction and not checked against any range.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 搜索页要切换到的标签位置
 */
public class MyEventForSearchSelectItem {
    private int position;

    public MyEventForSearchSelectItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
