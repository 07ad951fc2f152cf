/*
 * Read-only holder for one class time's homework and review: the class time object and its id,
 * work text and video, review text, an int status and an update string.
 */
package com.daldalio.android.bean;

/**
 * Homework and review of one class time.
 */
public class ReviewInfo {

	private ClassTimeInfo classTime;
	private String classtimeId;
	private String reviewText;
	private int status;
	private String updated;
	private String workText;
	private String workVid;

	public ClassTimeInfo getClassTime() {
		return classTime;
	}

	public String getClasstimeId() {
		return classtimeId;
	}

	public String getReviewText() {
		return reviewText;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdated() {
		return updated;
	}

	public String getWorkText() {
		return workText;
	}

	public String getWorkVid() {
		return workVid;
	}
}
