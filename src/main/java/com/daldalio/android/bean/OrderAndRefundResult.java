/*
 * Adds one OrderAndRefundInfo payload, held in data, to the fields of ResponseResult.
 */
package com.daldalio.android.bean;

public class OrderAndRefundResult extends ResponseResult{

	private OrderAndRefundInfo data;

	public OrderAndRefundInfo getData() {
		return data;
	}

	public void setData(OrderAndRefundInfo data) {
		this.data = data;
	}
	
}
