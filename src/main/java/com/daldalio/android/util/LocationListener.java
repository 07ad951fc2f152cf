/*
 * Callback contract for a Baidu location request: onSuccess receives the located BDLocation, and
 * onError signals a failed request.
 */
package com.daldalio.android.util;

import com.baidu.location.BDLocation;

public interface LocationListener {

	/**
	 * 定位成功的回调
	 * @param location
	 */
	void onSuccess(BDLocation location);
	
	/**
	 * 定位错误的回调
	 */
	void onError();
}
