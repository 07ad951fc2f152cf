/*
 * Types an answer's data as a list of activities.
 */
package com.daldalio.android.bean;

import java.util.List;

public class ActiveInfoResult extends ResponseResult {

	private List<ActiveBean> data;

	public List<ActiveBean> getData() {
		return data;
	}
}
