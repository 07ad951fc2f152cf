/*
 * Mutable set of search filters: text query, subject, course and one-on-one type, weekday,
 * identity, comment flag, sort, paging and location. Every value is a String, coordinates and page
 * included, so callers format numbers themselves before setting them.
 */
package com.daldalio.android.bean;

/**
 * Filters of the nearby search, filled by the app and sent by HttpAction.
 */
public class SearchInfo {

	private String courseType;
	private String hasComment;
	private String identity;
	private String lat;
	private String lng;
	/**
	 * minTeacherYears has a getter but no setter here, and so does nearbyKm, so code using this
	 * class can read these two but not fill them.
	 */
	private String minTeacherYears;
	private String nearbyKm;
	private String oneononeType;
	/**
	 * page is a String too, so a caller converts the page number first; for example, 2 becomes
	 * "2".
	 */
	private String page;
	private String q;
	private String sort;
	private String subjectId;
	private String weekday;

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getHasComment() {
		return hasComment;
	}

	public void setHasComment(String hasComment) {
		this.hasComment = hasComment;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMinTeacherYears() {
		return minTeacherYears;
	}

	public String getNearbyKm() {
		return nearbyKm;
	}

	public String getOneononeType() {
		return oneononeType;
	}

	public void setOneononeType(String oneononeType) {
		this.oneononeType = oneononeType;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
}
