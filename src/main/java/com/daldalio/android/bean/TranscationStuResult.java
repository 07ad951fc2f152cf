/*
 * Extends ResponseResult with a package-private list of TranscationStuInfo entries held in data.
 */
package com.daldalio.android.bean;

import java.util.List;

public class TranscationStuResult extends ResponseResult{
	List<TranscationStuInfo> data;

	public List<TranscationStuInfo> getData() {
		return data;
	}

	public void setData(List<TranscationStuInfo> data) {
		this.data = data;
	}
}
