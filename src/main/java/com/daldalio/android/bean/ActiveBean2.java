/*
 * Carries the detail of one activity with the same string fields as ActiveBean plus a tag, but
 * without groupName, likeCount and browseCount. Nothing here can be changed after reading.
 */
package com.daldalio.android.bean;

/**
 * One activity's detail (data of ACTIVE_DETAIL).
 */
public class ActiveBean2 {

	private String activityAddr;
	private String activityDate;
	private String applyCount;
	private String applyEndtm;
	private String detailUrl;
	private String id;
	private String isExistTime;
	private String name;
	private String picUrl;
	private String shareUrl;
	private String tag;
	private String totalApply;
	private String type;
	/**
	 * It has no setter, so unlike ActiveBean this flag cannot be flipped on the object, and it
	 * defaults to false when nothing fills it.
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

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getId() {
		return id;
	}

	public String getIsExistTime() {
		return isExistTime;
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

	public String getTag() {
		return tag;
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
}
