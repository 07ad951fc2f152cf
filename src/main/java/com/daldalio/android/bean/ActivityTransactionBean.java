/*
 * Carries one refund record of a ticket order as plain strings: when the refund was asked for, the
 * cause, the refund number, and a status code with its text.
 */
package com.daldalio.android.bean;

/**
 * Refund record of an activity ticket order.
 */
public class ActivityTransactionBean {

	private String applyRefundTime;
	private String cause;
	private String refundNo;
	private String status;
	private String statusText;

	public String getApplyRefundTime() {
		return applyRefundTime;
	}

	public String getCause() {
		return cause;
	}

	public String getRefundNo() {
		return refundNo;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}
}
