/*
 * Holds one scheduled class time: start and end strings, number, title, status, and the course,
 * order, student and teacher, the last three each both as an object and as a separate id.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;

/**
 * A scheduled class time with its order and course.
 */
public class ScheduleInfo {

	private CourseInfo course;
	private String endTime;
	private String no;
	private OrderInfo order;
	private String orderId;
	private String startTime;
	private String status;
	private StudentInfo student;
	private String studentId;
	private TeacherInfo teacher;
	private String teacherId;
	private String title;

	public CourseInfo getCourse() {
		return course;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getNo() {
		return no;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status and title are the only fields with setters, so through this class only these two can
	 * change after the object is built.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public StudentInfo getStudent() {
		return student;
	}

	public String getStudentId() {
		return studentId;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
