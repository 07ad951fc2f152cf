package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForRemindDeleteComment {
    private String msg;

    /**
     * The order_type argument is stored unchanged as msg.
     */
    public MyEventBusForRemindDeleteComment(String order_type) {
        this.msg = order_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
