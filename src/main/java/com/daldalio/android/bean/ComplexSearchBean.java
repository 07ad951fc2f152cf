/*
 * Carries one combined search result with lists of courses, activities and users, each next to its
 * own count.
 */
package com.daldalio.android.bean;

import java.util.List;

/**
 * Result of the complex search: courses, activities and users with their counts.
 */
public class ComplexSearchBean {

	/**
	 * The counts are strings held apart from the lists, so a count need not equal its list's size.
	 */
	private String activityCount;
	private List<ActiveBean> activitys;
	private String courseCount;
	private List<CourseInfo> courses;
	private String userCount;
	private List<UserInfo> users;

	public String getActivityCount() {
		return activityCount;
	}

	public List<ActiveBean> getActivitys() {
		return activitys;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public List<CourseInfo> getCourses() {
		return courses;
	}

	public String getUserCount() {
		return userCount;
	}

	public List<UserInfo> getUsers() {
		return users;
	}
}
