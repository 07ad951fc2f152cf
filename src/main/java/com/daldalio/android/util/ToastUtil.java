/*
 * Shows short messages through one shared Toast: the first call with a non-null context creates
 * it, and later calls only replace its text and show it again. Their context is ignored, null
 * content keeps the old text, a call made before any context shows nothing, and exceptions are
 * swallowed.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @details:弹出Toast
 */
public class ToastUtil {
	
    private static Toast toast;
    public static void showToast(Context ctx, String content) {
    	try{
            if (toast == null && ctx != null) {
                toast = Toast.makeText(ctx, content, Toast.LENGTH_SHORT);
            } else {
                if(toast != null && content != null)
                	toast.setText(content);
            }
            if(toast != null)
        		toast.show();
    	}catch(Exception e){
    	}
    }
}
