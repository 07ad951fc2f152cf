/*
 * Wraps a response whose data maps string keys to lists of CalendarCourse; the LinkedHashMap keeps
 * keys in insertion order when iterated.
 */
package com.daldalio.android.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class DayCalendarResult extends ResponseResult{

	private LinkedHashMap<String, List<CalendarCourse>> data;

	public LinkedHashMap<String, List<CalendarCourse>> getData() {
		return data;
	}

	public void setData(LinkedHashMap<String, List<CalendarCourse>> data) {
		this.data = data;
	}
	
	
	
}
