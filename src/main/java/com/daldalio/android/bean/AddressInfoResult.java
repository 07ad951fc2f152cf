package com.daldalio.android.bean;

import java.util.List;

/**
 * Types an answer's data as a list of addresses.
 */
public class AddressInfoResult extends ResponseResult {

	private List<AddressInfo> data;

	public List<AddressInfo> getData() {
		return data;
	}
}
