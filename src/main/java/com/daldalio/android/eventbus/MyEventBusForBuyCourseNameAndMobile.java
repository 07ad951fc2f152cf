/*
 * Pairs a name and a mobile string in one event; both fields are public and returned unchanged by
 * their getters.
 */
package com.daldalio.android.eventbus;

public class MyEventBusForBuyCourseNameAndMobile {

    public String mName;
    public String mMobile;
    public MyEventBusForBuyCourseNameAndMobile(String name,String mobile) {
        mName=name;
        mMobile=mobile;
    }
    public String getmName(){
        return mName;
    }
    public String getmMobile(){
        return mMobile;
    }

}
