/*
 * Adds one RecommendTeacher payload, read through getData, to the ResponseResult fields.
 */
package com.daldalio.android.bean;

public class RecommendTeacherResult extends ResponseResult {
	private RecommendTeacher data;

	public RecommendTeacher getData() {
		return data;
	}

	public void setData(RecommendTeacher data) {
		this.data = data;
	}

	
	
}
