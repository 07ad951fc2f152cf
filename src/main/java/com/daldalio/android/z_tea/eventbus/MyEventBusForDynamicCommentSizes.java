/*
 * Event with two constructors: one carries a comment count, the other a favour state, and both
 * take a flag string.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 更新动态评论
 */
public class MyEventBusForDynamicCommentSizes {
    //和个人主页用的同一个动态实体，更新区分两者
    public String flag;
    private int commnetsizes;
    public boolean isFavor;
    /**
     * isFavor keeps its default false here, so a receiver should read only the comment count from
     * this form.
     */
    public MyEventBusForDynamicCommentSizes(String flag , int commnetsizes) {
        this.flag = flag;
        this.commnetsizes = commnetsizes;
    }

    /**
     * commnetsizes keeps its default 0 here, which a receiver could mistake for a real count of
     * zero.
     */
    public MyEventBusForDynamicCommentSizes(String flag, boolean isFavor) {
        this.flag = flag;
        this.isFavor = isFavor;
    }

    public int getCommnetsizes() {
        return commnetsizes;
    }

    public void setCommnetsizes(int commnetsizes) {
        this.commnetsizes = commnetsizes;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
