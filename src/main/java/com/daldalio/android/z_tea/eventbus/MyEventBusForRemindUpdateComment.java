/*
 * Event carrying a single string message, which getMsg reads and setMsg replaces.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForRemindUpdateComment {
    private String msg;

    /**
     * The argument is stored unchanged as msg.
     */
    public MyEventBusForRemindUpdateComment(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
