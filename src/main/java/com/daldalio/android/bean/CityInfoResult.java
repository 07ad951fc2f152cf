/*
 * Types an answer's data as a list of cities.
 */
package com.daldalio.android.bean;

import java.util.List;

public class CityInfoResult extends ResponseResult {

	private List<CityInfo> data;

	public List<CityInfo> getData() {
		return data;
	}
}
