/*
 * Wraps one string given at construction and returned by getMsg; public field.
 */
package com.daldalio.android.eventbus;

//EVentbus吊起订单列表
public class MyTicketTypeChange {

    public String mMsg;
    public MyTicketTypeChange(String msg) {
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }

}
