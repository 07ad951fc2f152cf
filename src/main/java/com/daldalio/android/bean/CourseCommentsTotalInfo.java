/*
 * Holds a percentage as text, a float startNumber and an int total. The numeric fields stay 0
 * until set, and no accessor checks or converts the values.
 */
package com.daldalio.android.bean;

public class CourseCommentsTotalInfo {

    private String percentage;

    private float startNumber;

    private int total;

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public float getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(float startNumber) {
        this.startNumber = startNumber;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
