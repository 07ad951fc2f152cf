/*
 * Works on flat folders under external storage. upLoad posts each regular file through the shared
 * HTTP client and deletes it only from the success callback, while deletFile removes regular files
 * at once. Both go through list, which turns a missing or unreadable folder into an empty array,
 * so neither method does anything in that case. Subfolders are skipped, not descended into.
 */
package com.daldalio.android.z_tea.utils;

import android.content.Context;
import android.os.Environment;

import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;

import java.io.File;

/**
 * SD 卡目录工具: 上传崩溃日志 (xgjlog, 由 CrashHandler 写入), 清理压缩图片 (xgjpic)
 */
public class FileUtils {

    private static File[] list(String dirName) {
        File[] files = new File(Environment.getExternalStorageDirectory(), dirName).listFiles();
        return files == null ? new File[0] : files;
    }

    /** 逐个上传目录下的日志文件, 上传成功的文件随即删除 */
    public static void upLoad(String dirName, Context context) {
        for (final File file : list(dirName)) {
            if (!file.isFile()) {
                continue;
            }
            XHttpsClient.getInstance(context).doPost(HttpAction.upLoadErrorLog(file.getAbsolutePath()),
                    new MyRequestCallBack(context, RequestType.UPLOG) {
                        @Override
                        public void OnDataSuccess(Object obj) {
                            super.OnDataSuccess(obj);
                            // Because deletion happens only on success, a file whose upload fails
                            // stays for the next call.
                            file.delete();
                        }
                    });
        }
    }

    /** 删除目录下的所有文件 */
    public static void deletFile(String dirName) {
        for (File file : list(dirName)) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
