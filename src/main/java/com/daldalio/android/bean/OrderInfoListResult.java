/*
 * Server answer whose data holds a list of orders, beside the inherited code and msg.
 */
package com.daldalio.android.bean;

import java.util.List;

public class OrderInfoListResult extends ResponseResult {

	private List<OrderInfo> data;

	public List<OrderInfo> getData() {
		return data;
	}
}
