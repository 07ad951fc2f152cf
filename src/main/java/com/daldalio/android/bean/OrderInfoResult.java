/*
 * Server answer whose data holds a single order, beside the inherited code and msg.
 */
package com.daldalio.android.bean;

public class OrderInfoResult extends ResponseResult {

	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}
}
