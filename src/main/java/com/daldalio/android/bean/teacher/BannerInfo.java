package com.daldalio.android.bean.teacher;

/**
 * A banner or help row: img, text, and what it opens (recommendType, recommendId).
 */
public class BannerInfo {

	private String img;
	private String recommendId;
	private String recommendType;
	private String text;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public String getText() {
		return text;
	}
}
