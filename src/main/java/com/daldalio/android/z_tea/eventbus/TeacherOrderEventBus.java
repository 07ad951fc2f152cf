/*
 * Event carrying one int value, read through getMsg and changed through setMsg.
 */
package com.daldalio.android.z_tea.eventbus;

public class TeacherOrderEventBus {
    private int msg;

    /**
     * The order_type argument is stored as msg, so getMsg returns that same int.
     */
    public TeacherOrderEventBus(int order_type) {
        this.msg = order_type;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
