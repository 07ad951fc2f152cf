/*
 * Adds a list of StudentInfo as data on top of ResponseResult, one entry per student.
 */
package com.daldalio.android.bean.student;

import com.daldalio.android.bean.ResponseResult;

import java.util.List;

public class StudentSearchResult extends ResponseResult {

	private List<StudentInfo> data;

	public List<StudentInfo> getData() {
		return data;
	}
}
