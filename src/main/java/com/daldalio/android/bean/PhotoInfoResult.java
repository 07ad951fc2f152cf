/*
 * Types an answer's data as a list of timeline posts.
 */
package com.daldalio.android.bean;

import java.util.List;

public class PhotoInfoResult extends ResponseResult {

	private List<PhotoInfo> data;

	public List<PhotoInfo> getData() {
		return data;
	}
}
