/*
 * Holds five strings for one schedule row, supplied together through the only constructor and then
 * read or replaced one at a time by plain accessors.
 */
package com.daldalio.android.bean;

public class Courses {

	private String week;
	private String hourse;
	private String date;
	private String courseNext;
	private String statu;

	/**
	 * Stores each argument as given without checks, so null arguments stay null.
	 */
	public Courses(String week, String hourse, String date, String courseNext,
			String statu) {
		super();
		this.week = week;
		this.hourse = hourse;
		this.date = date;
		this.courseNext = courseNext;
		this.statu = statu;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getHourse() {
		return hourse;
	}

	public void setHourse(String hourse) {
		this.hourse = hourse;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCourseNext() {
		return courseNext;
	}

	public void setCourseNext(String courseNext) {
		this.courseNext = courseNext;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

}
