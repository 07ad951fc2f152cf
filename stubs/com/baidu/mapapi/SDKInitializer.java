// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): nothing to load or check here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
