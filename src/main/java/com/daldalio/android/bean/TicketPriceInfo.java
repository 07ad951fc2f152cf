/*
 * Describes one price tier, with its price stored as a String and its id, removed flag, personNum
 * and remainNum stored as ints.
 */
package com.daldalio.android.bean;

public class TicketPriceInfo {

	private String created;
	private String activityPrice;
	/**
	 * These four fields are primitive ints, so any value never set reads as 0 rather than null,
	 * and code checking remainNum cannot tell a missing count from a count of zero.
	 */
	private int id;
	private int removed;
	private int personNum;
	private int remainNum;
	/**
	 * A String, the same type as the id field of TicketTimeInfo.
	 */
	private String activityTimeId;
	private String update;

	public String getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}

	public String getActivityTimeId() {
		return activityTimeId;
	}

	public void setActivityTimeId(String activityTimeId) {
		this.activityTimeId = activityTimeId;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRemoved() {
		return removed;
	}

	public void setRemoved(int removed) {
		this.removed = removed;
	}

	public int getPersonNum() {
		return personNum;
	}

	public void setPersonNum(int personNum) {
		this.personNum = personNum;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

}
