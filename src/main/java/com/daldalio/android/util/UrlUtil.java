package com.daldalio.android.util;

import android.content.Context;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.apis.ApiResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;

/**
 * URL 工具类：用于获取信息和数据的json地址
 */
public class UrlUtil {

	/**
	 * On success, replaces the app-wide ApiResult. The cast assumes GETAPI delivers an
	 * ApiResult. On failure, the previous value is left unchanged.
	 */
	public static void getUrls(final Context context){

		XHttpsClient.getInstance(context).doPost(HttpAction.getUrls(), new MyRequestCallBack(context, RequestType.GETAPI) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				ApiResult apiResult= (ApiResult) obj;

				MyApp.getInstance().setApiResult(apiResult);




			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});


	}
}
