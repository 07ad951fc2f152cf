/*
 * Wraps a response whose data is a single FreeTimeList holding class and free times.
 */
package com.daldalio.android.bean;

public class FreeTimeListResult extends ResponseResult {

	private FreeTimeList data;

	public FreeTimeList getData() {
		return data;
	}

	public void setData(FreeTimeList data) {
		this.data = data;
	}
	
	
}
