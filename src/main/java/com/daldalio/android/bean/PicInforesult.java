/*
 * Wraps one PicInfo in data, and PicInfo itself also extends ResponseResult.
 */
package com.daldalio.android.bean;

public class PicInforesult extends ResponseResult {
	private  PicInfo data;

	public PicInfo getData() {
		return data;
	}

	public void setData(PicInfo data) {
		this.data = data;
	}
	
}
