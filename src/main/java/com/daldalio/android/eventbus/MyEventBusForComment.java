/*
 * Wraps one string passed to the constructor and returned by getMsg; the field is public.
 */
package com.daldalio.android.eventbus;

//Eventbus给 通过推送跳转过来的 教师评价 用的
public class MyEventBusForComment {

    public String mMsg;
    public MyEventBusForComment(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
