/*
 * Wraps a single TranscationStuInfo in data, the one-item form of TranscationStuResult.
 */
package com.daldalio.android.bean;

public class TranscationOneStuResult extends ResponseResult {
	private TranscationStuInfo data;

	public TranscationStuInfo getData() {
		return data;
	}

	public void setData(TranscationStuInfo data) {
		this.data = data;
	}
	
}
