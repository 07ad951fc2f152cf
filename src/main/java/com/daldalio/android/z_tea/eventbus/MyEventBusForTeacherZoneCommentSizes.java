/*
 * Event with a flag string and either a comment count or a favour state, depending on which
 * constructor built it.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForTeacherZoneCommentSizes {
   //和个人主页用的同一个动态实体，更新区分两者
   public int commnetsizes;
    public String flag;
    public int getCommnetsizes() {
        return commnetsizes;
    }

    public void setCommnetsizes(int commnetsizes) {
        this.commnetsizes = commnetsizes;
    }

    /**
     * isFavor stays false in this form, so only commnetsizes is meaningful here.
     */
    public MyEventBusForTeacherZoneCommentSizes(String flag , int commnetsizes) {

        this.commnetsizes = commnetsizes;
        this.flag = flag;
    }
    public boolean isFavor;

    /**
     * commnetsizes stays 0 in this form, so a receiver must use the constructor's intent to tell
     * it apart from a real count.
     */
    public MyEventBusForTeacherZoneCommentSizes(String flag, boolean isFavor) {
        this.flag = flag;
        this.isFavor = isFavor;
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
