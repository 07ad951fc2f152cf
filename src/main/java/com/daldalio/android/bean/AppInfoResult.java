/*
 * Types an answer's data as a single AppInfo rather than a list.
 */
package com.daldalio.android.bean;

public class AppInfoResult extends ResponseResult {

	private AppInfo data;

	public AppInfo getData() {
		return data;
	}
}
