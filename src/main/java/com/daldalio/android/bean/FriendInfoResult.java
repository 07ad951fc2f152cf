/*
 * Types an answer's data as a list of users, the same shape as FansListResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class FriendInfoResult extends ResponseResult {

	private List<UserInfo> data;

	public List<UserInfo> getData() {
		return data;
	}
}
