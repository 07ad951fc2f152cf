/*
 * Extends ResponseResult with a single TimeLineInfo payload, read and written through getData and
 * setData.
 */
package com.daldalio.android.bean;

public class MediaInfoResult extends ResponseResult{

	private TimeLineInfo data;

	public TimeLineInfo getData() {
		return data;
	}

	public void setData(TimeLineInfo data) {
		this.data = data;
	}

}
