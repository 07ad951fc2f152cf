/*
 * Extends ResponseResult with one WxPayInfo payload held in data.
 */
package com.daldalio.android.bean;

public class WXAliayInfoResult extends ResponseResult {

	private WxPayInfo data;

	public WxPayInfo getData() {
		return data;
	}

	public void setData(WxPayInfo data) {
		this.data = data;
	}
}
