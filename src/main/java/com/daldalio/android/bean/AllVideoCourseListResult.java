package com.daldalio.android.bean;

import java.util.List;

/**
 * Types an answer's data as a list of courses.
 */
public class AllVideoCourseListResult extends ResponseResult {

	private List<CourseInfo> data;

	public List<CourseInfo> getData() {
		return data;
	}
}
