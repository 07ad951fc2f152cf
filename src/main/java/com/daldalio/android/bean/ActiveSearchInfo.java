/*
 * Mutable holder pairing a list of ActiveBean with a list of UserInfo; setters store the given
 * list references directly.
 */
package com.daldalio.android.bean;

import java.util.List;

/**
 * 热门搜索
 * 
 */
public class ActiveSearchInfo {

	/**
	 * Both lists stay null until their setters are called.
	 */
	private List<ActiveBean> activitys;
	private List<UserInfo> users;

	public List<ActiveBean> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<ActiveBean> activitys) {
		this.activitys = activitys;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
