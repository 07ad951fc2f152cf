/*
 * Types a login answer's data as one UserInfo.
 */
package com.daldalio.android.bean;

public class LoginResult extends ResponseResult {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
