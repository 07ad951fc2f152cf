/*
 * Wraps one string passed to the constructor and returned by getMsg; the field is public.
 */
package com.daldalio.android.eventbus;

//Eventbus把选中的日期传到教师端自修课程
public class MyEventBusForCalendar {

    public String mMsg;
    public MyEventBusForCalendar(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
