/*
 * Adds a list of TypeInfo as data on top of ResponseResult.
 */
package com.daldalio.android.bean;

import java.util.List;

public class TypeInfoResult extends ResponseResult {

	private List<TypeInfo> data;

	public List<TypeInfo> getData() {
		return data;
	}
}
