/*
 * Wraps one string passed to the constructor and returned unchanged by getMsg; the field stays
 * public and reassignable.
 */
package com.daldalio.android.eventbus;

//Eventbus用来传值老师立课中是否点击了提交按钮（时间浮层和老师本身的按钮是否一致）
public class MyEventBusForTeacherZoneTimeline {

    public String mMsg;
    public MyEventBusForTeacherZoneTimeline(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
