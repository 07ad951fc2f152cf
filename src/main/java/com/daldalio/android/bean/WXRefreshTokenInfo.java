package com.daldalio.android.bean;

/**
 * WeChat refresh token answer.
 */
public class WXRefreshTokenInfo {

	private String openid;

	public String getOpenid() {
		return openid;
	}
}
