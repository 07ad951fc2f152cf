/*
 * Extends ResponseResult with one PhotoInfo payload held in data.
 */
package com.daldalio.android.bean;

public class TimeLineDetalResult extends ResponseResult{
	private PhotoInfo data;

	public PhotoInfo getData() {
		return data;
	}

	public void setData(PhotoInfo data) {
		this.data = data;
	}

}
