package com.daldalio.android.z_tea.eventbus;

public class TeacherAddressAddedEventBus {

    private String msg;

    /**
     * The argument is stored unchanged as msg.
     */
    public TeacherAddressAddedEventBus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
