/*
 * Hands picked-image Uris to the file chooser's getPath, so both places resolve paths the same
 * way.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.net.Uri;

import com.daldalio.android.qiniuvideo.afilechooser.utils.FileUtils;

/**
 * 相册选图返回的 Uri 转为文件路径
 */
public class MLMedia {

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
