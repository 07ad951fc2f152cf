/*
 * Carries one art-park activity as it arrives in an answer, with counts, dates and links all kept
 * as strings. A caller reads it through getters. Only groupName, likeCount and favourite can be
 * changed afterwards, so a screen can mark a favourite or show a new like count on the same
 * object.
 */
package com.daldalio.android.bean;

/**
 * An art-park activity (活动) in lists, favourites and search results. Counts come as strings.
 */
public class ActiveBean {

	private String activityAddr;
	private String activityDate;
	private String applyCount;
	private String applyEndtm;
	private String browseCount;
	private String detailUrl;
	private String groupName;
	private String id;
	private String isExistTime;
	/**
	 * A string like the other counts, so setLikeCount takes text, for example "13" after a like on
	 * "12", and the caller does the number conversion.
	 */
	private String likeCount;
	private String name;
	private String picUrl;
	private String shareUrl;
	private String totalApply;
	private String type;
	/**
	 * A Java boolean, so it reads false until an answer or setFavourite fills it.
	 */
	private boolean favourite;

	public String getActivityAddr() {
		return activityAddr;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public String getApplyCount() {
		return applyCount;
	}

	public String getApplyEndtm() {
		return applyEndtm;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getId() {
		return id;
	}

	public String getIsExistTime() {
		return isExistTime;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTotalApply() {
		return totalApply;
	}

	public String getType() {
		return type;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}
}
