/*
 * mMsg is static, so each new instance overwrites one value shared by all instances.
 */
package com.daldalio.android.eventbus;

public class MyEventBusForCourseFmA {

    public static String mMsg;
    public MyEventBusForCourseFmA(String msg) {
        mMsg=msg;
    }
    public static String getMsg(){
        return mMsg;
    }

}
