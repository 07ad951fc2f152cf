/*
 * Builds values for a payment request and checks that the pay app can take one, using the IWXAPI
 * made by WXAPIFactory.
 */
package com.daldalio.android.util;

import android.content.Context;

import com.daldalio.android.wx.MD5;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信支付参数工具
 */
public class WXPayutils {

    /** 随机串: 随机数的 MD5 */
    public static String genNonceStr() {
        // The input is the decimal text of a random number from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    /** 时间戳 (秒) */
    public static long genTimeStamp() {
        // Whole seconds, because the division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /** 微信已安装且支持当前 API */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }
}
