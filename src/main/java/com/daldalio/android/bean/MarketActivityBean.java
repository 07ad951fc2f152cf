/*
 * Carries the activity part of a ticket order: its date, a refundable value and the ticket way,
 * all as strings.
 */
package com.daldalio.android.bean;

/**
 * The activity of a ticket order.
 */
public class MarketActivityBean {

	private String activityDate;
	private String refundable;
	private String ticketWay;

	public String getActivityDate() {
		return activityDate;
	}

	public String getRefundable() {
		return refundable;
	}

	public String getTicketWay() {
		return ticketWay;
	}
}
