/*
 * Extends ResponseResult with one string, rongyunToken, held directly instead of inside a data
 * field.
 */
package com.daldalio.android.bean;

public class RongyunToken extends ResponseResult {

	private String rongyunToken;

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}
}
