/*
 * Carries one teacher address. Because addr and id have setters, the app can fill in an entry
 * itself as well as read one from an answer.
 */
package com.daldalio.android.bean;

/**
 * An address of the teacher (defAddress "1" = default).
 */
public class AddressInfo {

	private String addr;
	private String defAddress;
	private String id;
	private String nearbyKm;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDefAddress() {
		return defAddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNearbyKm() {
		return nearbyKm;
	}
}
