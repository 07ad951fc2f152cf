/*
 * Groups two lists from one payload, classTimes of ClassTimeInfo and freeTimes of FreeTimeInfo;
 * both stay null until set, and setters store the given list reference.
 */
package com.daldalio.android.bean;

import java.util.List;

public class FreeTimeList {

	private List<ClassTimeInfo> classTimes;
	private List<FreeTimeInfo> freeTimes;
	
	public List<ClassTimeInfo> getClassTimes() {
		return classTimes;
	}
	public void setClassTimes(List<ClassTimeInfo> classTimes) {
		this.classTimes = classTimes;
	}
	public List<FreeTimeInfo> getFreeTimes() {
		return freeTimes;
	}
	public void setFreeTimes(List<FreeTimeInfo> freeTimes) {
		this.freeTimes = freeTimes;
	}
	
}
