/*
 * Wraps one string passed to the constructor and returned by getMsg; the field is public.
 */
package com.daldalio.android.eventbus;

//Eventbus用来传值搜索返回的数据到classFragment中的
public class MyEventBusForSearch {

    public String mMsg;
    public MyEventBusForSearch(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
