package com.daldalio.android.z_tea.eventbus;

/**
 * @desc 首页课表的通知
 */

public class MyEventBusForHomeToday {
    private String msg;

    /**
     * The order_type argument is stored unchanged as msg.
     */
    public MyEventBusForHomeToday(String order_type) {
        this.msg = order_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
