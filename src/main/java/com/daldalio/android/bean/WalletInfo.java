/*
 * Read-only record of one wallet entry: amount, creation and day strings, the linked order, pay
 * account, status text, and three int codes for entry type, pay type and withdraw status.
 */
package com.daldalio.android.bean;

/**
 * A wallet transaction (type, payType and withdrawStatus are codes).
 */
public class WalletInfo {

	/**
	 * amount is a String, so convert it before doing arithmetic.
	 */
	private String amount;
	private String created;
	private String day;
	private OrderInfo order;
	private String payAccount;
	private int payType;
	private String statusText;
	private int type;
	private int withdrawStatus;

	public String getAmount() {
		return amount;
	}

	public String getCreated() {
		return created;
	}

	public String getDay() {
		return day;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public int getPayType() {
		return payType;
	}

	public String getStatusText() {
		return statusText;
	}

	public int getType() {
		return type;
	}

	public int getWithdrawStatus() {
		return withdrawStatus;
	}
}
