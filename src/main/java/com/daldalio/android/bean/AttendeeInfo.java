package com.daldalio.android.bean;

/**
 * A listener (听课人) a student added: name in attendee, mobile.
 */
public class AttendeeInfo {

	private String attendee;
	private String id;
	private String mobile;

	public String getAttendee() {
		return attendee;
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}
}
