/*
 * Wraps a response whose data is one ImgInfo object rather than a list.
 */
package com.daldalio.android.bean;

/**
 * ImgResut 定义了data项
 */
public class ImgResut extends ResponseResult {

	private ImgInfo data;
	
	
	public ImgInfo getData() {
		return data;
	}

	public void setData(ImgInfo data) {
		this.data = data;
	}

}
