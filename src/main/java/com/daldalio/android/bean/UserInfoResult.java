/*
 * Adds a single UserInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

public class UserInfoResult extends ResponseResult {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
