package com.daldalio.android.z_tea.beans;

/**
 * One entry of the teacher home page function grid: its label and its icon drawable.
 */
public class FuctionInfo {

    private String name;
    private int resId;

    public FuctionInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
