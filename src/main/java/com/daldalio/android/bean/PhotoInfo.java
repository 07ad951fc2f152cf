/*
 * Carries one timeline post with its media, author, comments and likes, plus display state: lines,
 * showAll and the favour flag. The setters for commentCount, likeCount, favour, lines and showAll
 * let a list update a post in place and remember how its text was shown.
 */
package com.daldalio.android.bean;

import java.util.List;

/**
 * A timeline post (朋友圈): text, medias, user, comments and likes.
 */
public class PhotoInfo {

	private String activityId;
	/**
	 * Held apart from the comments list, so the two can disagree, and setCommentCount changes only
	 * the number.
	 */
	private int commentCount;
	private List<CommentInfo> comments;
	private CourseInfo course;
	private String created;
	private List<FavourInfo> favours;
	private String id;
	/**
	 * Held apart from favours in the same way, so setLikeCount does not touch that list.
	 */
	private int likeCount;
	/**
	 * Starts at -1 rather than the int default of 0, so a count not yet set differs from a real
	 * count of 0.
	 */
	private int lines = -1;
	private List<MediaInfo> medias;
	private String shareUrl;
	private String tag;
	private String txt;
	private int type;
	private UserInfo user;
	private boolean favour;
	private boolean showAll;
	/**
	 * Has no setter; only the answer can fill it, otherwise it stays false.
	 */
	private boolean removed;

	public String getActivityId() {
		return activityId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommentInfo> getComments() {
		return comments;
	}

	public CourseInfo getCourse() {
		return course;
	}

	public String getCreated() {
		return created;
	}

	public List<FavourInfo> getFavours() {
		return favours;
	}

	public String getId() {
		return id;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLines() {
		return lines;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public List<MediaInfo> getMedias() {
		return medias;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTag() {
		return tag;
	}

	public String getTxt() {
		return txt;
	}

	public int getType() {
		return type;
	}

	public UserInfo getUser() {
		return user;
	}

	public boolean isFavour() {
		return favour;
	}

	public void setFavour(boolean favour) {
		this.favour = favour;
	}

	public boolean isShowAll() {
		return showAll;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public boolean isRemoved() {
		return removed;
	}
}
