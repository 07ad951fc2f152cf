/*
 * Carries a list of FavourInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class FavourResultInfo extends ResponseResult {
	/**
	 * Has no access modifier, so code in the same package can read or assign it without the
	 * accessors.
	 */
	List<FavourInfo> data;

	public List<FavourInfo> getData() {
		return data;
	}

	public void setData(List<FavourInfo> data) {
		this.data = data;
	}

}
