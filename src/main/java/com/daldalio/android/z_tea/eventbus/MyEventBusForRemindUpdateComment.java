package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForRemindUpdateComment {
    private String msg;

    /**
     * The order_type argument is stored unchanged as msg.
     */
    public MyEventBusForRemindUpdateComment(String order_type) {
        this.msg = order_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
