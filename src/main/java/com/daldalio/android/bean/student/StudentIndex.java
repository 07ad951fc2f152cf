/*
 * Holds the lists that together make up the student home page: banners, recommended courses,
 * subject groups and teachers, a default teacher list and headlines. Each setter stores the list
 * reference as given and each getter returns that same reference, so changes made through one show
 * through the other, and nulls pass through unchecked.
 */
package com.daldalio.android.bean.student;

import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.NewsBean;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;

import java.util.List;

/**
 * 学生端首页
 * 
 */
public class StudentIndex {
	private List<BannerInfo> banners;// 轮播列表
	private List<CourseInfo> recommCourses;// 推荐课程列表
	private List<TypeInfo> recommSubjects;// 推荐的科组列表
	private List<TeacherInfo> recommTeachers;// 推荐老师列表
	/**
	 * Kept apart from recommTeachers although both hold TeacherInfo, so callers choose which list
	 * by getter.
	 */
	private List<TeacherInfo> dftRecomm;// 默认推荐老师列表
	private List<NewsBean> news;//  头条列表
	
	
	public List<TeacherInfo> getDftRecomm() {
		return dftRecomm;
	}

	public void setDftRecomm(List<TeacherInfo> dtfRecomm) {
		this.dftRecomm = dtfRecomm;
	}

	public List<TeacherInfo> getRecommTeachers() {
		return recommTeachers;
	}

	public void setRecommTeachers(List<TeacherInfo> recommTeachers) {
		this.recommTeachers = recommTeachers;
	}

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
	}

	public List<CourseInfo> getRecommCourses() {
		return recommCourses;
	}

	public void setRecommCourses(List<CourseInfo> recommCourses) {
		this.recommCourses = recommCourses;
	}

	public List<TypeInfo> getRecommSubjects() {
		return recommSubjects;
	}

	public void setRecommSubjects(List<TypeInfo> recommSubjects) {
		this.recommSubjects = recommSubjects;
	}

	

	public List<NewsBean> getNews() {
		return news;
	}

	public void setNews(List<NewsBean> news) {
		this.news = news;
	}

	/**
	 * Joins each list's own toString output in field order; a null list prints as null rather than
	 * throwing.
	 */
	@Override
	public String toString() {
		return "StudentIndex [banners=" + banners + ", recommCourses="
				+ recommCourses + ", recommSubjects=" + recommSubjects
				+ ", recommTeachers=" + recommTeachers + ", dftRecomm="
				+ dftRecomm + ", news=" + news + "]";
	}

	

}
