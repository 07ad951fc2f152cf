/*
 * Value holder pairing an address text with its id. Both are fixed in the constructor, stored
 * without checks, and read through separate getters.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 修改课程时选中的授课地址
 */
public class MyEventBusForUpdateCourseAddress {
    private String address;
    private String addressId;

    public MyEventBusForUpdateCourseAddress(String address, String addressId) {
        this.address = address;
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }
}
