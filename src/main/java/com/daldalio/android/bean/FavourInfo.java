package com.daldalio.android.bean;

/**
 * A like (赞) on a timeline post.
 */
public class FavourInfo {

	private UserInfo user;

	public UserInfo getUser() {
		return user;
	}
}
