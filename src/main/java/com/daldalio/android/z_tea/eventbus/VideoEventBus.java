package com.daldalio.android.z_tea.eventbus;

public class VideoEventBus {

    private int msg;

    /**
     * msg is the upload progress, an int.
     */
    public VideoEventBus(int progress) {
        this.msg = progress;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
