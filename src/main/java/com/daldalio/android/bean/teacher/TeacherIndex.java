package com.daldalio.android.bean.teacher;

import java.util.List;

/**
 * Teacher home data: the teacher and the banners.
 */
public class TeacherIndex {

	private List<BannerInfo> banners;
	private TeacherInfo teacher;

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherInfo teacher) {
		this.teacher = teacher;
	}
}
