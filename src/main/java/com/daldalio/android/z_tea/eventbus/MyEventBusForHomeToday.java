package com.daldalio.android.z_tea.eventbus;

/**
 * @desc 首页课表的通知
 */

public class MyEventBusForHomeToday {
    private String msg;

    /**
     * The argument is stored unchanged as msg.
     */
    public MyEventBusForHomeToday(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
