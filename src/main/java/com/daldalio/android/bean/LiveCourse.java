/*
 * Carries one live or video class time with its course and teacher. Unlike LessonInfo, it keeps
 * isVideo and status as strings, and it offers no setters.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.teacher.TeacherInfo;

/**
 * A live or video class time with its course.
 */
public class LiveCourse {

	private String chatroomId;
	private CourseInfo course;
	/**
	 * Kept next to the nested course, so the id can be read even when that object is null.
	 */
	private String courseId;
	private String endTime;
	private String id;
	private String isVideo;
	private String name;
	private String no;
	private String startTime;
	private String status;
	private TeacherInfo teacher;

	public String getChatroomId() {
		return chatroomId;
	}

	public CourseInfo getCourse() {
		return course;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}
}
