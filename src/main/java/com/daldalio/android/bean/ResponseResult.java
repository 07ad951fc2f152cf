package com.daldalio.android.bean;

/**
 * The common part of every server answer and the base of every *Result: code ("200" ok, "419"
 * class times not continuous, anything else an error whose text is msg). The answers carry their
 * payload in a "data" key, which each subclass types.
 */
public class ResponseResult {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
