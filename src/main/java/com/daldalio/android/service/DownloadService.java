/*
 * Downloads an installer package and hands it to the system installer. onStartCommand starts
 * download for a new url, download saves the file through xUtils, onSuccess passes it to install,
 * and onFinished calls finish. finish clears loadingUrl and the "updating" preference before
 * stopping the service.
 */
package com.daldalio.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.daldalio.android.util.PreferenceUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本: extra "url" 为安装包地址, 经 xUtils 下载到 files/downloads, 完成后打开安装界面, 然后结束自己。
 * 下载期间 "updating" 为 true, 启动页这时不再弹出更新提示。
 */
public class DownloadService extends Service {

    /** 正在下载的地址, 同一个包不重复下载 */
    private String loadingUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // A missing or empty url stops the service at once and resets the flag.
        if (url == null || url.equals("")) {
            finish();
        } else if (!url.equals(loadingUrl)) {
            download(url);
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed unless new start intents are pending.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        loadingUrl = url;
        PreferenceUtils.setPrefBoolean(this, "updating", true);
        Toast.makeText(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
        File dir = new File(getFilesDir(), "downloads");
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        // Names without the .apk ending fall back to update.apk, so a url ending in /download is
        // saved as update.apk.
        if (name == null || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, name).getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(DownloadService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after the result callbacks, so finish comes after install or
                // after the error toast.
                finish();
            }
        });
    }

    private void install(File apk) {
        // The authority must match the FileProvider declared for the app, and files/downloads must
        // be covered by that provider's paths.
        Uri uri = FileProvider.getUriForFile(this, "com.daldalio.android.file.provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service; the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }

    private void finish() {
        loadingUrl = null;
        PreferenceUtils.setPrefBoolean(this, "updating", false);
        stopSelf();
    }
}
