/*
 * Extends ResponseResult with a single RemindBean payload held in data.
 */
package com.daldalio.android.bean;

public class RemindBeanResult extends ResponseResult {
	private RemindBean data;

	public RemindBean getData() {
		return data;
	}

	public void setData(RemindBean data) {
		this.data = data;
	}


}
