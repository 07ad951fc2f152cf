/*
 * Holds display values for one row: a title, content and a state label, plus an optional resource
 * id, url, icon, name, counts and a TimeLineInfo. Each constructor fills a different subset of
 * fields, and the rest stay at their defaults until setters run. Three constructors derive state
 * instead of copying it, choosing fixed Chinese labels from an empty or null statusType or from an
 * isFinish flag. The constructor with a statusType parameter writes only state; the statusType
 * field changes only through setStatusType.
 */
package com.daldalio.android.bean;

public class FragmentInfo {
	private int resId;
	private String title;
	private String content;
	private String state;
	private String url;// 网页的url
	private int icon;//课程icon
	private boolean isShowCount;//是否显示数量
	private int newOrderCount;//最新未处理订单数量
	private TimeLineInfo tlinfo;
	private String statusType;// 认证statu
	
	

	private String name;// 左边的title

	/**
	 * Starts false; only the (boolean, String, String) constructor and setNes change it.
	 */
	private boolean isNes = false;

	public FragmentInfo() {

	}

	public boolean isShowCount() {
		return isShowCount;
	}

	public void setShowCount(boolean isShowCount) {
		this.isShowCount = isShowCount;
	}

	public int getNewOrderCount() {
		return newOrderCount;
	}

	public void setNewOrderCount(int newOrderCount) {
		this.newOrderCount = newOrderCount;
	}

	public TimeLineInfo getTlinfo() {
		return tlinfo;
	}

	public void setTlinfo(TimeLineInfo tlinfo) {
		this.tlinfo = tlinfo;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * Copies state verbatim. It differs from the boolean overload below only by the
	 * last argument's type.
	 */
	public FragmentInfo(int resId, String title, String content,
			String state) {

		this.resId = resId;
		this.title = title;
		this.content = content;
		this.state = state;

	}

	/**
	 * A null or empty statusType yields the label 未认证, while any other value, e.g. "x", is stored
	 * as state unchanged.
	 */
	public FragmentInfo(String title, String content, String statusType) {

		this.title = title;
		this.content = content;
		// The null test comes first so equals is never called on a null reference.
		if (statusType == null || statusType.equals("")) {

			this.state = "未认证";
		} else {

			this.state = statusType;
		}

	}

	public FragmentInfo(String title, String content, String state, String url) {

		this.title = title;
		this.content = content;
		this.state = state;
		this.url = url;

	}

	public FragmentInfo(String title, String content, String state, String url,
			String name) {

		this.title = title;
		this.content = content;
		this.state = state;
		this.url = url;
		this.name = name;

	}

	/**
	 * Same as the five-string form except that an icon id replaces name.
	 */
	public FragmentInfo(String title, String content, String state, String url, int icon) {
		
		this.title = title;
		this.content = content;
		this.state = state;
		this.url = url;
		this.icon = icon;
		
	}
	/**
	 * Sets no content, so getContent returns null for rows built this way.
	 */
	public FragmentInfo(boolean isNes, String title, String state) {

		this.title = title;
		this.state = state;
		this.isNes = isNes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNes() {
		return isNes;
	}

	public void setNes(boolean isNes) {
		this.isNes = isNes;
	}

	public FragmentInfo(String title, String state) {
		this.title = title;
		this.state = state;
	}

	/**
	 * isFinish false gives state 未认证 and true gives 待审核; title and content are copied.
	 */
	public FragmentInfo(String title, String content, boolean isFinish) {

		this.title = title;
		this.content = content;

		if (!isFinish) {
			this.state = "未认证";
		} else {

			this.state = "待审核";
		}

	}

	/**
	 * Same pattern with other labels: false gives 未完善 and true gives 已完成, and resId is stored as
	 * well.
	 */
	public FragmentInfo(int resId, String title, String content,
			boolean isFinish) {

		this.resId = resId;
		this.title = title;
		this.content = content;

		if (!isFinish) {
			this.state = "未完善";
		} else {

			this.state = "已完成";
		}

	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
