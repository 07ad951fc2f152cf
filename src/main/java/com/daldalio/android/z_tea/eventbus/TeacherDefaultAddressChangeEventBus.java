/*
 * Value holder pairing an int position with a string. The string is stored as given, so values
 * other than the two documented ones are not rejected.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 授课地址变化: position 为地址位置, msg 为 "setting" 或 "delete"
 */
public class TeacherDefaultAddressChangeEventBus {
    private int position;
    private String msg;

    public TeacherDefaultAddressChangeEventBus(int position, String msg) {
        this.position = position;
        this.msg = msg;
    }

    public int getPosition() {
        return position;
    }

    public String getMsg() {
        return msg;
    }
}
