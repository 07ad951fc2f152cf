/*
 * Wraps one string given at construction and returned by getMsg; public field.
 */
package com.daldalio.android.eventbus;

public class MyEventForUpdateStuCourse {

    public String mMsg;
    public MyEventForUpdateStuCourse(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
