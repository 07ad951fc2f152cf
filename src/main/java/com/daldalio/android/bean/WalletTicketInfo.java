/*
 * Read-only entry with activity name, amount, creation time and type, all held as Strings.
 */
package com.daldalio.android.bean;

/**
 * A wallet transaction of an activity ticket.
 */
public class WalletTicketInfo {

	private String activityName;
	private String amount;
	private String created;
	private String type;

	public String getActivityName() {
		return activityName;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreated() {
		return created;
	}

	public String getType() {
		return type;
	}
}
