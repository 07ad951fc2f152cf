/*
 * mMsg is static, so each new instance overwrites one value shared by all instances.
 */
package com.daldalio.android.eventbus;

public class MyEventForUpdatePhoto {

    public static String mMsg;

    public MyEventForUpdatePhoto(String msg) {
        mMsg = msg;
    }

    public static String getMsg() {
        return mMsg;
    }

}
