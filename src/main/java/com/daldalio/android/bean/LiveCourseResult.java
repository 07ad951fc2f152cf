/*
 * Wraps a response whose data is a list of LiveCourse entries, null until setData stores one.
 */
package com.daldalio.android.bean;

import java.util.List;

public class LiveCourseResult extends ResponseResult {
	
	private List<LiveCourse> data;

	public List<LiveCourse> getData() {
		return data;
	}

	public void setData(List<LiveCourse> data) {
		this.data = data;
	}
	
	
}
