/*
 * Adds one ApiResultInfo payload, stored and returned as given, to the inherited ResponseResult
 * fields.
 */
package com.daldalio.android.bean.apis;

import com.daldalio.android.bean.ResponseResult;

public class ApiResult extends ResponseResult {
	ApiResultInfo data;

	public ApiResultInfo getData() {
		return data;
	}

	public void setData(ApiResultInfo data) {
		this.data = data;
	}

}
