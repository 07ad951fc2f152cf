/*
 * Extends ResponseResult with one TicketOrderDetailInfo as data, the single-order counterpart of
 * TicketListInfoResult.
 */
package com.daldalio.android.bean;

public class TicketOrderDetailResult extends ResponseResult {
	private TicketOrderDetailInfo data;

	public TicketOrderDetailInfo getData() {
		return data;
	}

	public void setData(TicketOrderDetailInfo data) {
		this.data = data;
	}
}
