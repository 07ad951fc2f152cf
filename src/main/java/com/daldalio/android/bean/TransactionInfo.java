package com.daldalio.android.bean;

import java.util.List;

/**
 * A refund transaction of an order. created is a time in milliseconds.
 */
public class TransactionInfo {

	private List<TimeInfo> classTimes;
	private String refundNo;
	private String statusText;
	private String created;

	public List<TimeInfo> getClassTimes() {
		return classTimes;
	}

	public String getRefundNo() {
		return refundNo;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getCreated() {
		return created;
	}
}
