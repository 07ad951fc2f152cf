/*
 * Adds a list of WalletInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class WalletMonthListResult extends ResponseResult {

	private List<WalletInfo> data;

	public List<WalletInfo> getData() {
		return data;
	}
}
