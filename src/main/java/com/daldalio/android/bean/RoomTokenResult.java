/*
 * Wraps one RoomTokenInfo in a package-private data field on top of ResponseResult.
 */
package com.daldalio.android.bean;

public class RoomTokenResult extends ResponseResult{

	RoomTokenInfo data;

	public RoomTokenInfo getData() {
		return data;
	}

	public void setData(RoomTokenInfo data) {
		this.data = data;
	}
}
