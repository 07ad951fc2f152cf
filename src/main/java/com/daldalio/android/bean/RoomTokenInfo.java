/*
 * Holds a single roomToken string with a getter and setter.
 */
package com.daldalio.android.bean;

public class RoomTokenInfo {

	private String roomToken;

	public String getRoomToken() {
		return roomToken;
	}

	public void setRoomToken(String roomToken) {
		this.roomToken = roomToken;
	}

}
