/*
 * Adds a list of ScheduleInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class ScheduleInfoResult extends ResponseResult {

	private List<ScheduleInfo> data;

	public List<ScheduleInfo> getData() {
		return data;
	}
}
