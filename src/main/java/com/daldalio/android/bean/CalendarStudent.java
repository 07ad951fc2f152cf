/*
 * Carries one student booked into a teacher's calendar course, with the attendee, the class-time
 * status text, the order's trade number, and the student's id and name.
 */
package com.daldalio.android.bean;

/**
 * A student booked in a teacher's calendar course.
 */
public class CalendarStudent {

	private String attendee;
	private String classTimeStatusText;
	private String outTradeNo;
	private String studentId;
	private String studentName;

	public String getAttendee() {
		return attendee;
	}

	public String getClassTimeStatusText() {
		return classTimeStatusText;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	/**
	 * This is the only setter, so the shown name can be replaced while the ids stay as received.
	 */
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
}
