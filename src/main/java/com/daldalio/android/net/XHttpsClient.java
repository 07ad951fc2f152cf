/*
 * Wraps xUtils HTTP posting behind one shared instance, created lazily by whichever getInstance
 * overload runs first. doPost switches a request to multipart when any body value is a File, then
 * hands it to x.http() for asynchronous delivery to the callback.
 */
package com.daldalio.android.net;

import android.content.Context;

import org.xutils.http.RequestParams;
import org.xutils.common.util.KeyValue;
import org.xutils.x;

import java.io.File;

/**
 * 网络访问对象
 *
 */
public class XHttpsClient {
	private  Context mContext=null;
	private	 String url=null;
	private static XHttpsClient instance;

    private  XHttpsClient(){
    	
    }
 
	private  XHttpsClient(Context context) {
		mContext = context;
	}
    /**
     * Only the first call creates the instance; a later call's context is ignored, and the context
     * stays null if another overload ran first.
     */
    public static XHttpsClient getInstance(Context context) {
    	if (instance == null) {
    		synchronized (XHttpsClient.class) {
				if (instance == null) {
					instance = new XHttpsClient(context);
				}
			}
		}
		return instance;
	}
	public static XHttpsClient getInstance(String url) {
    	if (instance == null) {
    		synchronized (XHttpsClient.class) {
    			if (instance == null) {
    				instance = new XHttpsClient();
    			}
    		}
		}
		return instance;
	}
	public static XHttpsClient getInstance() {
    	if (instance == null) {
    		synchronized (XHttpsClient.class) {
				if (instance == null) {
					instance = new XHttpsClient();
				}
			}
		}
		return instance;
	}
	/**
	 * post请求: xUtils 在线程池里发送, 结果回到主线程交给 callBack 解析
	 */
	public void doPost(RequestParams params, MyRequestCallBack callBack) {
		// 带文件的请求 (头像、照片、日志) 以 multipart 上传: xUtils 3.8 不再因文件参数自动切换
		for (KeyValue kv : params.getBodyParams()) {
			// One File value is enough; this loop never sets the flag back to false.
			if (kv.value instanceof File) {
				params.setMultipart(true);
			}
		}
		x.http().post(params, callBack);
	}
	private interface XHttpMethod {
		/** get方法 */
		public static final int GET = 0;
		/** post方法 */
		public static final int POST = 1;
	}

}
