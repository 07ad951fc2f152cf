/*
 * Carries one message string, set in the constructor and never changed afterwards.
 */
package com.daldalio.android.eventbus;

/**
 * 通知主页 (如 "zhidao": 学生已看过引导)
 */
public class MyEventBusForMain {
    private String msg;

    public MyEventBusForMain(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
