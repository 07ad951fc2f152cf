package com.daldalio.android.bean;

/**
 * WeChat pay order (prepay_id).
 */
public class WxPayInfo {

	private String prepay_id;

	public String getPrepay_id() {
		return prepay_id;
	}
}
