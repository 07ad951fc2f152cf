/*
 * Wraps one string given at construction and returned by getMsg; public field.
 */
package com.daldalio.android.eventbus;

public class MyEventUpdateCourseFramStuA {

    public String msg;
    public MyEventUpdateCourseFramStuA(String msg) {
        this.msg=msg;
    }
    public String getMsg(){
        return msg;
    }

}
