/*
 * Carries a comment of either kind in one type, and the fields of the kind not in use stay null.
 * Only content and stars have setters, so the app can put a comment together before it has an id,
 * an author or a creation time.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.student.StudentInfo;

/**
 * A comment: on a course or order (stars, student) or on a timeline post (user, replyUser, timeline).
 */
public class CommentInfo {

	private String content;
	private CourseInfo course;
	private String created;
	private String id;
	private String removeSource;
	private String replyContent;
	private String replyId;
	private UserInfo replyUser;
	/**
	 * An int, so it reads 0 when no stars are given, which looks the same as a rating of zero.
	 */
	private int stars;
	private StudentInfo student;
	/**
	 * The post, typed as PhotoInfo, which itself lists CommentInfo entries, so the two types nest
	 * inside each other.
	 */
	private PhotoInfo timeline;
	private String timelineId;
	private String updated;
	private UserInfo user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public CourseInfo getCourse() {
		return course;
	}

	public String getCreated() {
		return created;
	}

	public String getId() {
		return id;
	}

	public String getRemoveSource() {
		return removeSource;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyId() {
		return replyId;
	}

	public UserInfo getReplyUser() {
		return replyUser;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public StudentInfo getStudent() {
		return student;
	}

	public PhotoInfo getTimeline() {
		return timeline;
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
