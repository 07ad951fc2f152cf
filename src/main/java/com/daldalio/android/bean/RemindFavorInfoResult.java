/*
 * Extends ResponseResult with a list of RemindFavorInfo entries as data instead of a single
 * object.
 */
package com.daldalio.android.bean;

import java.util.List;

public class RemindFavorInfoResult extends ResponseResult {

	private List<RemindFavorInfo> data;

	public List<RemindFavorInfo> getData() {
		return data;
	}

	public void setData(List<RemindFavorInfo> data) {
		this.data = data;
	}

}
