/*
 * Carries one class time and links it to its course, order, student and teacher, so one entry
 * reaches all four without a separate lookup.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;

/**
 * One class time of an order: times as "yyyy-MM-dd HH:mm:ss", status code and text.
 */
public class ClassTimeInfo {

	private CourseInfo course;
	private String endTime;
	private String id;
	private String startTime;
	/**
	 * A code kept as a string, and statusText carries the words to show for it. Compare it as
	 * text, not as a number.
	 */
	private String status;
	private String statusText;
	/**
	 * Each OrderInfo in turn lists its ClassTimeInfo entries, so an order and its class times
	 * refer to each other.
	 */
	private OrderInfo order;
	private String seq;
	private StudentInfo student;
	private TeacherInfo teacher;

	public CourseInfo getCourse() {
		return course;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public String getSeq() {
		return seq;
	}

	public StudentInfo getStudent() {
		return student;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}
}
