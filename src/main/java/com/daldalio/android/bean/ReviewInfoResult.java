/*
 * Adds a list of ReviewInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class ReviewInfoResult extends ResponseResult {

	private List<ReviewInfo> data;

	public List<ReviewInfo> getData() {
		return data;
	}
}
