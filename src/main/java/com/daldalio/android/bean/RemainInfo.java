package com.daldalio.android.bean;

/**
 * A class time still to come (refund choice).
 */
public class RemainInfo {

	private String endTime;
	private String id;
	private String startTime;

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getStartTime() {
		return startTime;
	}
}
