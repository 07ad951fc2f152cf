/*
 * Extends ResponseResult with a list of TicketTimeInfo entries, and each entry carries its own
 * list of ticket prices.
 */
package com.daldalio.android.bean;

import java.util.List;

public class TicketInfoResult extends ResponseResult {


	private List<TicketTimeInfo> data;

	public List<TicketTimeInfo> getData() {
		return data;
	}

	public void setData(List<TicketTimeInfo> data) {
		this.data = data;
	}
}
