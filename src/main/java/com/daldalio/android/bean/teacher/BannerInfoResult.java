/*
 * Carries one BannerInfoHelp as the data payload of a ResponseResult, stored without checks.
 */
package com.daldalio.android.bean.teacher;

import com.daldalio.android.bean.ResponseResult;

public class BannerInfoResult extends ResponseResult {

	private  BannerInfoHelp  data;

	public BannerInfoHelp getData() {
		return data;
	}

	public void setData(BannerInfoHelp data) {
		this.data = data;
	}

	
}
