/*
 * Holds two strings, week and sel, which can be set through either constructor or the setters.
 */
package com.daldalio.android.bean;

public class NearByWeekBean {
	private String week;
	private String sel;
	/**
	 * Arguments go in the order week, then sel, and both are stored as given.
	 */
	public NearByWeekBean(String week,String sel){
		this.sel=sel;
		this.week = week;
	}


	public NearByWeekBean(){}

	public String getSel() {
		return sel;
	}

	public void setSel(String sel) {
		this.sel = sel;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
