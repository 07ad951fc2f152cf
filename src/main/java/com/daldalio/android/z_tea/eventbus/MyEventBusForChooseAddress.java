/*
 * Value holder pairing an address text with its id. Both are fixed at construction, exposed by
 * separate getters, and stored without null checks.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 开课时选中的授课地址
 */
public class MyEventBusForChooseAddress {
    private String address;
    private String addressId;

    public MyEventBusForChooseAddress(String address, String addressId) {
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
