/*
 * Wraps one TeacherIndex as ResponseResult data; unlike StudentIndexResult it keeps whatever
 * toString it inherits.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.ResponseResult;

/**
 * 老师首页，链接返回结果
 *
 */
public class TeacherIndexResult extends ResponseResult {
	private TeacherIndex data;

	public TeacherIndex getData() {
		return data;
	}

	public void setData(TeacherIndex data) {
		this.data = data;
	}

	
	
}
