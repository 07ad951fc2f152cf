package com.daldalio.android.bean.apis;

/**
 * data of the api config answer: the server's endpoint paths.
 */
public class ApiResultInfo {

	private ApiUrlsInfo apis;

	public ApiUrlsInfo getApis() {
		return apis;
	}
}
