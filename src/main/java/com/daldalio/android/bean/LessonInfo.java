/*
 * Carries one lesson of a live or video course, either as received or as built in the app through
 * its constructors and setters. The name-only and four-argument constructors set only the fields
 * they take, so id, chatroomId, the addresses and the codes stay unset. The select flag lets a
 * list mark lessons.
 */
package com.daldalio.android.bean;

/**
 * A lesson of a live or video course. status and isVideo are codes.
 */
public class LessonInfo {

	private String chatroomId;
	private int duration;
	private String endTime;
	private String id;
	private int isVideo;
	private String liveAddr;
	private String name;
	private String playAddr;
	private String startTime;
	/**
	 * status, isVideo and duration are ints, so a missing value reads 0 and cannot be told apart
	 * from a real 0.
	 */
	private int status;
	private int videoDuration;
	/**
	 * Starts false on every new object and changes only through setSelect.
	 */
	private boolean select;

	public LessonInfo() {
	}

	/**
	 * A lesson planned in the app before it is sent; name is the lesson title.
	 */
	public LessonInfo(String name) {
		this.name = name;
	}

	/**
	 * Fills a lesson planned in the app. Both times stay strings, and nothing here checks that
	 * endTime comes after startTime or that duration matches the gap between them.
	 */
	public LessonInfo(String name, String startTime, String endTime, int duration) {
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
	}

	public String getChatroomId() {
		return chatroomId;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public int getIsVideo() {
		return isVideo;
	}

	public String getLiveAddr() {
		return liveAddr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayAddr() {
		return playAddr;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
