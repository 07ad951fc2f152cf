package com.daldalio.android.bean;

/**
 * A class time of a refund transaction.
 */
public class TimeInfo {

	private String startTime;

	public String getStartTime() {
		return startTime;
	}
}
