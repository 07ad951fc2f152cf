/*
 * Wraps a NoContinueTime in data, and that class also extends ResponseResult, so ResponseResult
 * fields exist at both levels.
 */
package com.daldalio.android.bean;

public class NoContinueTimeResult extends ResponseResult {

	private NoContinueTime data;

	public NoContinueTime getData() {
		return data;
	}

	public void setData(NoContinueTime data) {
		this.data = data;
	}
}
