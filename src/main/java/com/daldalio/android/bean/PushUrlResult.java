/*
 * Extends ResponseResult with one PushUrlBean payload, whose getter returns the decrypted address.
 */
package com.daldalio.android.bean;

public class PushUrlResult extends ResponseResult {

	private PushUrlBean data;

	public PushUrlBean getData() {
		return data;
	}

	public void setData(PushUrlBean data) {
		this.data = data;
	}

}
