package com.daldalio.android.bean;

/**
 * Counts of new comments, fans and likes.
 */
public class RemindBean {

	private String comment;
	private String fans;
	private String favour;

	public String getComment() {
		return comment;
	}

	public String getFans() {
		return fans;
	}

	public String getFavour() {
		return favour;
	}
}
