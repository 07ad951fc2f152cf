/*
 * Adds a list of TeacherInfo as data on top of ResponseResult, one entry per teacher.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.ResponseResult;

import java.util.List;

public class TeacherSearchResult extends ResponseResult {

	private List<TeacherInfo> data;

	public List<TeacherInfo> getData() {
		return data;
	}
}
