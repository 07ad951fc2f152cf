/*
 * Wraps one string given at construction and returned by getMsg; public field.
 */
package com.daldalio.android.eventbus;

//Eventbus给个人介绍传值用的
public class MyEventUpdatePersonMes {

    public String mMsg;
    public MyEventUpdatePersonMes(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
