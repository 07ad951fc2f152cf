/*
 * Wraps one string passed to the constructor and returned by getMsg; the field is public.
 */
package com.daldalio.android.eventbus;

//Eventbus同步本地课程
public class MyEventUpdateCourseAfter {

    public String msg;
    public MyEventUpdateCourseAfter(String msg) {
        this.msg=msg;
    }
    public String getMsg(){
        return msg;
    }

}
