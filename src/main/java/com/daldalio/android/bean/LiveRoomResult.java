/*
 * Pairs the ResponseResult fields with one LiveRoomInfo payload, kept in a package-private data
 * field.
 */
package com.daldalio.android.bean;

public class LiveRoomResult extends ResponseResult{

	LiveRoomInfo data;

	public LiveRoomInfo getData() {
		return data;
	}

	public void setData(LiveRoomInfo data) {
		this.data = data;
	}



}
