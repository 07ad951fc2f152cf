/*
 * Carries three counts as ints, new orders, refunds and a total, so any missing count reads 0.
 */
package com.daldalio.android.bean;

/**
 * Counts of new orders and refunds.
 */
public class OrderAndRefundInfo {

	private int orderCount;
	private int refundCount;
	private int totalCount;

	public int getOrderCount() {
		return orderCount;
	}

	public int getRefundCount() {
		return refundCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
