/*
 * Describes one activity time slot: start and end times, ids and flags, all as Strings, plus the
 * list of TicketPriceInfo tiers offered for that slot. It is reached both as an element of
 * TicketInfoResult's data and as the activityTime of a TicketOrderDetailInfo.
 */
package com.daldalio.android.bean;

import java.util.List;

public class TicketTimeInfo {
	private String activityEndtime;
	private String update;
	/**
	 * A String here, whereas TicketPriceInfo stores its own removed and id as ints.
	 */
	private String removed;
	private String activityStarttime;
	private String id;
	private String activityId;
	/**
	 * Null until set, and getTickets returns the stored list itself, not a copy.
	 */
	private List<TicketPriceInfo> tickets;
	private String created;
	

	public String getActivityEndtime() {
		return activityEndtime;
	}

	public void setActivityEndtime(String activityEndtime) {
		this.activityEndtime = activityEndtime;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityStarttime() {
		return activityStarttime;
	}

	public void setActivityStarttime(String activityStarttime) {
		this.activityStarttime = activityStarttime;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemoved() {
		return removed;
	}

	public void setRemoved(String removed) {
		this.removed = removed;
	}

	public List<TicketPriceInfo> getTickets() {
		return tickets;
	}

	public void setTickets(List<TicketPriceInfo> tickets) {
		this.tickets = tickets;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
