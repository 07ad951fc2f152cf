/*
 * Carries two separate TeacherInfo lists, recommendTeachers and recommendTeachersDft, each with
 * its own getter and setter; neither list is derived from the other.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.teacher.TeacherInfo;

import java.util.List;

public class RecommendTeacher {
	private List<TeacherInfo> recommendTeachers;
	/**
	 * Set independently of recommendTeachers, so either list can be null or empty while the other
	 * holds entries.
	 */
	private List<TeacherInfo> recommendTeachersDft;
	

	public List<TeacherInfo> getRecommendTeachers() {
		return recommendTeachers;
	}

	public void setRecommendTeachers(List<TeacherInfo> recommendTeachers) {
		this.recommendTeachers = recommendTeachers;
	}

	public List<TeacherInfo> getRecommendTeachersDft() {
		return recommendTeachersDft;
	}

	public void setRecommendTeachersDft(List<TeacherInfo> recommendTeachersDft) {
		this.recommendTeachersDft = recommendTeachersDft;
	}


	
}
