/*
 * Wraps a response whose data is a list of GuidePictureBean, null until setData is called.
 */
package com.daldalio.android.bean;

import java.util.List;

public class GuidePictureResult extends ResponseResult {
	
	private List<GuidePictureBean> data;

	public List<GuidePictureBean> getData() {
		return data;
	}

	public void setData(List<GuidePictureBean> data) {
		this.data = data;
	}
	
	
}
