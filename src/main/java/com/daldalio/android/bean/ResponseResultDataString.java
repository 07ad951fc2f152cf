/*
 * Adds a single string data field on top of ResponseResult.
 */
package com.daldalio.android.bean;

public class ResponseResultDataString extends ResponseResult {

	private String data;

	public String getData() {
		return data;
	}
}
