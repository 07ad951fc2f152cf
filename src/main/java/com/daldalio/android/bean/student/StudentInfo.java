/*
 * Holds a student's profile: id, name, nick, avatar, mobile, address and interest subjects.
 */
package com.daldalio.android.bean.student;

import com.daldalio.android.bean.TypeInfo;

/**
 * A student's profile.
 */
public class StudentInfo {

	private String avatar;
	private String id;
	/**
	 * interestSubjects is an array rather than a List.
	 */
	private TypeInfo[] interestSubjects;
	private String mobile;
	private String name;
	private String nick;
	private String address;

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public TypeInfo[] getInterestSubjects() {
		return interestSubjects;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * address is the only field with a setter.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
}
