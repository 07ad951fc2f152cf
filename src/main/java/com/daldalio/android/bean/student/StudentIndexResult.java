/*
 * Wraps one StudentIndex as ResponseResult data; toString prints only this payload, not any
 * inherited fields.
 */
package com.daldalio.android.bean.student;

import com.daldalio.android.bean.ResponseResult;

/**
 * 学生首页返回结果
 * 
 */
public class StudentIndexResult extends ResponseResult {
	private StudentIndex data;

	public StudentIndex getData() {
		return data;
	}

	public void setData(StudentIndex data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "StudentIndexResult [data=" + data + "]";
	}

}
