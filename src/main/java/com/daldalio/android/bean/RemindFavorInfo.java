package com.daldalio.android.bean;

/**
 * A like received on one of my posts.
 */
public class RemindFavorInfo {

	private PhotoInfo timeLine;
	private String timelineId;
	private String updated;
	private UserInfo user;

	public PhotoInfo getTimeLine() {
		return timeLine;
	}

	public String getTimelineId() {
		return timelineId;
	}

	public String getUpdated() {
		return updated;
	}

	public UserInfo getUser() {
		return user;
	}
}
