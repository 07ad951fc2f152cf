/*
 * Types an answer's data as a plain list of strings.
 */
package com.daldalio.android.bean;

import java.util.List;

public class MonthCalendarResult extends ResponseResult {

	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
