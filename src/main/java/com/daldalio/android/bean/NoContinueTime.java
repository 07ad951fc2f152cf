/*
 * Carries a list of ClassTimeInfo entries on top of the fields it inherits from ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class NoContinueTime extends ResponseResult {
	private List<ClassTimeInfo> classTimes;

	public List<ClassTimeInfo> getClassTimes() {
		return classTimes;
	}

	public void setClassTimes(List<ClassTimeInfo> classTimes) {
		this.classTimes = classTimes;
	}
}
