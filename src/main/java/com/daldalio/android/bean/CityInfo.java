package com.daldalio.android.bean;

/**
 * A city of the city list.
 */
public class CityInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
