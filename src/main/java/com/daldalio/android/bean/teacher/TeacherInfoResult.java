/*
 * Adds a single TeacherInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.ResponseResult;

public class TeacherInfoResult extends ResponseResult {

	private TeacherInfo data;

	public TeacherInfo getData() {
		return data;
	}
}
