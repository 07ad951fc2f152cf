package com.daldalio.android.z_tea.eventbus;

/**
 * "我的" 标签上的新订单提示: msg 为 "isShow" (显示, count 为订单数) 或 "isColse" (隐藏)
 */
public class MyEventBusForMeCircle {
    private String msg;
    private int count;

    public MyEventBusForMeCircle(String msg) {
        this.msg = msg;
    }

    public MyEventBusForMeCircle(String msg, int count) {
        this.msg = msg;
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }
}
