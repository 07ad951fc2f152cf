package com.daldalio.android.z_tea.eventbus;

public class VideoEventBus {

    private int msg;

    /**
     * Like TeacherOrderEventBus, msg here is an int taken from order_type.
     */
    public VideoEventBus(int order_type) {
        this.msg = order_type;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
