/*
 * Wraps a response whose data is a list of FreeTimeInfo entries, alongside whatever ResponseResult
 * holds.
 */
package com.daldalio.android.bean;

import java.util.List;

public class FreeTimeInfoResult extends ResponseResult {

	private List<FreeTimeInfo> data;

	public List<FreeTimeInfo> getData() {
		return data;
	}

	public void setData(List<FreeTimeInfo> data) {
		this.data = data;
	}

	
	
}
