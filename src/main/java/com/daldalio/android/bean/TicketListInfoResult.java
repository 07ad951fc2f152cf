/*
 * Extends ResponseResult with data as a list of TicketOrderDetailInfo entries, which stays null
 * until set.
 */
package com.daldalio.android.bean;

import java.util.List;

public class TicketListInfoResult extends ResponseResult {
	
	private List<TicketOrderDetailInfo> data;

	public List<TicketOrderDetailInfo> getData() {
		return data;
	}

	public void setData(List<TicketOrderDetailInfo> data) {
		this.data = data;
	}

}
