package com.daldalio.android.bean;

/**
 * A free time of a teacher: weekday and times as "yyyy-MM-dd HH:mm:ss".
 */
public class FreeTimeInfo {

	private String endTime;
	private String startTime;
	private String weekday;

	public FreeTimeInfo() {
	}

	public FreeTimeInfo(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getWeekday() {
		return weekday;
	}
}
