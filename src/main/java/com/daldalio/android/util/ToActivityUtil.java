/*
 * Starts an activity by class, optionally with one string extra, or starts it and then finishes
 * the current Activity.
 */
package com.daldalio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class ToActivityUtil {

    public static void toNextActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** 带一个字符串参数跳转 */
    public static void toNextActivity(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /** 跳转并关闭当前页面 */
    public static void toNextActivityAndFinish(Activity activity, Class<?> cls) {
        // The new page is started before finish, so the caller closes only after its replacement
        // has been launched.
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
