package com.daldalio.android.z_tea.eventbus;

public class VideoFinishEventBus {
    private String msg;

    /**
     * The argument is stored unchanged as msg.
     */
    public VideoFinishEventBus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
