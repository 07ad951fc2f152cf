/*
 * Adds one CourseInfo data field to ResponseResult, read and written through plain accessors.
 */
package com.daldalio.android.bean;

public class CourseDetailResult extends ResponseResult {

    private CourseInfo data;

    public CourseInfo getData() {
        return data;
    }

    public void setData(CourseInfo data) {
        this.data = data;
    }
}
