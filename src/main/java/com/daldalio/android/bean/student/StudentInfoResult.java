/*
 * Adds a single StudentInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean.student;

import com.daldalio.android.bean.ResponseResult;

public class StudentInfoResult extends ResponseResult {

	private StudentInfo data;

	public StudentInfo getData() {
		return data;
	}
}
