/*
 * Wraps a response whose data payload is a list of FavourInfo, added to the ResponseResult fields.
 */
package com.daldalio.android.bean;

import java.util.List;

public class FavorListResult extends ResponseResult{

	private List<FavourInfo> data;

	public List<FavourInfo> getData() {
		return data;
	}

	public void setData(List<FavourInfo> data) {
		this.data = data;
	}
	
}
