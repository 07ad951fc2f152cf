/*
 * Wraps one string given at construction and returned by getMsg.
 */
package com.daldalio.android.eventbus;

public class MyEventForLogin {

    public String mMsg;
    public MyEventForLogin(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
