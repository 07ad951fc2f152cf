/*
 * Runs the app's splash flow: it asks the server for the latest version, may offer an update
 * dialog that starts a background download, and then decides where to go. latestVersion leads
 * through checkVersionCode or showUpdateDialog to toNext, which branches on the saved "token"
 * preference. With a token, getProfile loads the user, stores it in MyApp, connects the IM client
 * and may load subjects. Without a token, or when the profile fails, toGuideOrMain shows a guide
 * pager on first run or opens MainActivity. The "token", "preview" and "updating" preferences
 * carry state between launches. Most failed requests clear the token when the network is up, so
 * later steps treat the user as logged out.
 */
package com.daldalio.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.AppInfo;
import com.daldalio.android.bean.AppInfoResult;
import com.daldalio.android.bean.GuidePictureResult;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.TypeInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.fragment.preview.PreviewFragment;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.service.DownloadService;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.util.UrlUtil;
import com.daldalio.android.z_tea.utils.FileUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends CommonActivity {
    /**
     * The update dialog, kept in a field so its buttons and onDestroy can dismiss it.
     */
    private Dialog dialog;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private RelativeLayout parent;
    private PackageInfo packageInfo;
    private AppInfoResult mResult;
    /**
     * Holds the "updating" preference as read in checkVersionCode; when true, the update dialog is
     * not offered for that check.
     */
    private boolean updating;
    /**
     * Set once latestVersion has answered, on success or failure; onKeyDown only advances after
     * this is true.
     */
    private boolean versionChecked;
    /**
     * Set by the confirm button so that onRequestPermissionsResult can retry updateApk with the
     * same address after storage permission is granted.
     */
    private String apkUrl = null;
    private TextView skip;
    /**
     * Stays null until a guide picture response has at least one entry; while it is null, the
     * pager falls back to three pages without images.
     */
    private List<String> guide_url;

    /**
     * The handler reads these to draw download progress; notification, notificationManager and a
     * non-zero fileSize must be set before it gets message 1.
     */
    private Notification notification;
    private NotificationManager notificationManager = null;
    private long fileSize;// 下载的文件总大小
    private long currentFileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off swipe-back so the splash cannot be dismissed by a gesture while the startup
        // requests run.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        setContentView(R.layout.activity_loading);
        // On API 21 and above, the bars become transparent and the layout extends behind them, so
        // the guide images fill the screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        skip = (TextView) findViewById(R.id.skip);
        // The skip button stays hidden until toGuideOrMain starts the first-run guide.
        skip.setVisibility(View.GONE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
        setFinishOnTouchOutside(false);
        getIntent().getStringExtra("filePath");
        // Fetches the API address list only when the app-wide result lacks it, so re-entering the
        // splash does not fetch it again.
        if (MyApp.getInstance().getApiResult() == null || MyApp.getInstance().getApiResult().getData() == null
                || MyApp.getInstance().getApiResult().getData().getApis() == null) {
            UrlUtil.getUrls(LoadingActivity.this);
        }
        FileUtils.upLoad("xgjlog", LoadingActivity.this);
        FileUtils.deletFile("xgjpic");
        // Starts the startup chain; nothing else navigates until this request answers, because the
        // skip button is still hidden.
        latestVersion();
    }

    private void getGuidePicture() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String type;
        // Picks the image set by screen width in pixels: a 720-wide screen requests type "1", and
        // a 1080-wide screen requests type "2".
        if (dm.widthPixels <= 720) {
            type = "1";
        } else {
            type = "2";
        }
        XHttpsClient.getInstance(LoadingActivity.this)
                .doPost(HttpAction.getGuidePicture(type), new MyRequestCallBack(LoadingActivity.this, RequestType.GUIDE_PICTURE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        GuidePictureResult result = (GuidePictureResult) obj;
                        // The list is only created for a non-empty response, and entries without
                        // an image are skipped, so it can be shorter than the response.
                        if (result.getData() != null && result.getData().size() > 0) {
                            guide_url = new ArrayList<String>();
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i) != null && result.getData().get(i).getImg() != null) {
                                    Log.e("lzf_guide_image", result.getData().get(i).getImg());
                                    guide_url.add(result.getData().get(i).getImg());
                                }
                            }
                        }
                        // The pager is built on success and failure alike; if no list was built,
                        // the adapter uses its three default pages.
                        initViewpager();
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        // When the network is up, a failure is taken as a server rejection, and
                        // the saved token is cleared so toNext goes down the logged-out branch.
                        if (NetworkUtils.isNetworkAvailable(LoadingActivity.this)) {
                            PreferenceUtils.setPrefString(LoadingActivity.this, "token", null);
                        }
                        initViewpager();
                    }
                });
    }

    private void initViewpager() {
        adapter = new MyPagerAdapter(getSupportFragmentManager(), guide_url);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The skip button hides on the last page, which is the one whose own content moves
                // on; with the three default pages that is index 2.
                if (guide_url == null) {
                    if (position == 2) {
                        if (skip != null) {
                            skip.setVisibility(View.GONE);
                        }
                    } else {
                        if (skip != null) {
                            skip.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With a server list of 4 images, the skip button hides on index 3 and shows
                    // on indices 0 to 2.
                    if (position == guide_url.size() - 1) {
                        if (skip != null) {
                            skip.setVisibility(View.GONE);
                        }
                    } else {
                        if (skip != null) {
                            skip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 上传文件内容
     *
     * @param filePath 文件路径
     */
    private void upLoadLog(String filePath) {
        // Posts the log file at the given path; on success only the base callback runs, and on
        // failure with the network up the saved token is cleared.
        XHttpsClient.getInstance(LoadingActivity.this).doPost(HttpAction.upLoadErrorLog(filePath), new MyRequestCallBack(this, RequestType.UPLOG) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
            }

            @Override
            public void OnDataFail(String message) {
                if (NetworkUtils.isNetworkAvailable(LoadingActivity.this)) {
                    PreferenceUtils.setPrefString(LoadingActivity.this, "token", null);
                }
                super.OnDataFail(message);
            }
        });
    }

    public void toNext() {
        // An empty saved token means no login, so the guide or main screen comes next; otherwise
        // the profile is checked first, and that request decides the screen.
        String str = PreferenceUtils.getPrefString(this, "token", "");
        if (str.equals("")) {
            toGuideOrMain();
        } else {
            getProfile(LoadingActivity.this, str);
        }
    }

    /**
     * Behaves like toNext, except that with no token it opens MainActivity directly and never
     * shows the first-run guide.
     */
    public void moveMain() {
        String str = PreferenceUtils.getPrefString(this, "token", "");
        if (str.equals("")) {
            ToActivityUtil.toNextActivityAndFinish(LoadingActivity.this, MainActivity.class);
        } else {
            getProfile(LoadingActivity.this, str);
        }
    }

    public void toGuideOrMain() {
        // On first run this loads the guide instead of leaving the splash, and it sets "preview"
        // to true at once. The next call, usually from the skip button through toNext, therefore
        // reaches MainActivity.
        boolean preview = PreferenceUtils.getPrefBoolean(LoadingActivity.this, "preview", false);
        if (preview == false) {
            getGuidePicture();
            skip.setVisibility(View.VISIBLE);
            PreferenceUtils.setPrefBoolean(LoadingActivity.this, "preview", true);
        } else {
            ToActivityUtil.toNextActivityAndFinish(LoadingActivity.this, MainActivity.class);
        }
    }

    /**
     * Has the same body as toGuideOrMain, so after a successful profile load a first-run user
     * still sees the guide.
     */
    public void toMain() {
        boolean preview = PreferenceUtils.getPrefBoolean(LoadingActivity.this, "preview", false);
        if (preview == false) {
            getGuidePicture();
            skip.setVisibility(View.VISIBLE);
            PreferenceUtils.setPrefBoolean(LoadingActivity.this, "preview", true);
        } else {
            ToActivityUtil.toNextActivityAndFinish(LoadingActivity.this, MainActivity.class);
        }
    }

    public void latestVersion() {
        // Each branch ends in toNext, directly or through checkVersionCode or the dialog, so
        // startup always continues even when the version request fails.
        XHttpsClient.getInstance(this).doPost(HttpAction.latestVersion(), new MyRequestCallBack(this, RequestType.LATESTVERSION, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                mResult = (AppInfoResult) obj;
                versionChecked = true;
                if (mResult.getData() != null) {
                    checkVersionCode(mResult.getData());
                } else {
                    toNext();
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                if (NetworkUtils.isNetworkAvailable(LoadingActivity.this)) {
                    PreferenceUtils.setPrefString(LoadingActivity.this, "token", null);
                }
                versionChecked = true;
                toNext();
            }
        });
    }

    private void checkVersionCode(final AppInfo info) {
        // Force update is cleared before the check, so the dialog always offers a cancel that
        // continues startup.
        info.setForceUpdate(false);
        int currentVersionCode = getVersionCode(this);
        // The server's version code is parsed as a decimal integer; for example, installed 12 and
        // server 13 take the update branch, while installed 13 and server 13 go straight on.
        int serverVersionCode = Integer.valueOf(info.getVersionCode());
        if (currentVersionCode >= serverVersionCode) {
            toNext();
        } else {
            // A set "updating" preference suppresses the dialog for this check only, because the
            // flag is written back to false just below on every older-version path.
            updating = PreferenceUtils.getPrefBoolean(this, "updating", false);
            if(info.getUrl() != null && !updating) {
                showUpdateDialog(info);
            } else {
                toNext();
            }
            PreferenceUtils.setPrefBoolean(this,"updating",false);
        }
    }

    private void showUpdateDialog(final AppInfo info) {
        // The dialog cannot be dismissed by back or by an outside tap; only its two buttons close
        // it, and each one either continues startup or starts the download.
        dialog = new Dialog(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                toNext();
            }
        });
        TextView txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty download address shows a toast and continues startup instead
                // of trying to download.
                if (info.getUrl() != null && !info.getUrl().equals("")) {
                    apkUrl = info.getUrl();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    updateApk(info.getUrl());
                } else {
                    Toast.makeText(LoadingActivity.this, "获取应用地址失败", Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    toNext();
                }
            }
        });
        TextView update_info = (TextView) view.findViewById(R.id.update_info);
        update_info.setText(info.getVersionDesc());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only a response that carries a token counts as a logged-in user; a response without one
     * falls back to the guide or main path, like a failure does.
     */
    private void getProfile(final Context context, final String str) {
        XHttpsClient.getInstance(context).doPost(HttpAction.profileUrl(str),
                new MyRequestCallBack(context, RequestType.GETPROFILE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        LoginResult loginResult = (LoginResult) obj;
                        if (loginResult.getData() != null && loginResult.getData().getToken() != null) {
                            MyApp.getInstance().setUserInfo(loginResult.getData());
                            // The IM connection is only attempted when the profile carries a
                            // non-empty IM token.
                            if (loginResult.getData().getRongyunToken() != null &&
                                    !loginResult.getData().getRongyunToken().equals("")) {
                                connect(loginResult.getData().getRongyunToken(), loginResult.getData());
                            }
                            // toMain may finish the activity before getCategory answers; the
                            // subject list is stored in MyApp, so its result does not depend on
                            // this screen.
                            toMain();
                            if (MyApp.getInstance().getUserInfo().getType()
                                    .equals("1")) {
                                getCategory(str);
                            }
                        } else {
                            toGuideOrMain();
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        if (NetworkUtils.isNetworkAvailable(LoadingActivity.this)) {
                            PreferenceUtils.setPrefString(LoadingActivity.this, "token", null);
                        }
                        toGuideOrMain();
                    }
                });
    }

    private void connect(String myToken, final UserInfo info) {
        // Connects only when running in the app's main process, where the current process name
        // equals the package name; in other processes this does nothing.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            /**
             * IMKit SDK调用第一步 建立与服务器的连接
             */
            RongIM.connect(myToken, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }

    private void getCategory(String token) {
        // Stores the subject list in MyApp on success; on failure with the network up, the saved
        // token is cleared, as in the other requests.
        XHttpsClient.getInstance(this).doPost(HttpAction.getAllSubject(token), new MyRequestCallBack(this, RequestType.ALL, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TypeInfoResult mResult = (TypeInfoResult) obj;
                MyApp.getInstance().setData(mResult.getData());
            }

            @Override
            public void OnDataFail(String message) {
                if (NetworkUtils.isNetworkAvailable(LoadingActivity.this)) {
                    PreferenceUtils.setPrefString(LoadingActivity.this, "token", null);
                }
                super.OnDataFail(message);
            }
        });
    }

    private void updateApk(String url) {
        // Without storage permission, this asks for it with request code 1 and stops;
        // onRequestPermissionsResult resumes the download or continues startup.
        if (ContextCompat.checkSelfPermission(LoadingActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoadingActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("url", url);
            startService(intent);
            // Startup moves on right after the download service starts, so the download runs while
            // the user goes on to the next screen.
            toNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the permission request in updateApk. A grant retries the download
        // with the saved address, and a denial skips the update and continues startup.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (apkUrl != null && !apkUrl.equals("")) {
                        updateApk(apkUrl);
                    }
                } else {
                    toNext();
                }
        }
    }

    /**
     * Returns 0 if the package lookup fails; any positive server code is then greater, so the
     * update dialog is offered. The lookup result is also stored in packageInfo.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the splash screen. Once the version check has answered, it moves on
        // to the next step as the skip button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (versionChecked) {
                toNext();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 1 redraws the download progress notification, and message 2 only logs that the
     * download has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 更新进度
                    int progress = (int) ((currentFileSize * 100) / fileSize);
                    notification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                    notification.contentView.setProgressBar(R.id.content_view_progress, (int) fileSize,
                            (int) currentFileSize, false);
                    // Reusing notification id 0 replaces the same notification on each update
                    // instead of stacking new ones.
                    notificationManager.notify(0, notification);


                    break;
                case 2:
                    // 下载完成
                    Log.e("lzf_update", "下载完成");
                    break;
            }
        }


    };

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and pause, kept in pairs with onPause below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds one PreviewFragment per guide page, either from the server image list or from three
     * default pages when the list is null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<String> guide;

        public MyPagerAdapter(FragmentManager fm, List<String> guide) {
            super(fm);
            this.guide = guide;
        }

        @Override
        public int getCount() {
            // A null list means the three built-in pages; otherwise there is one page per image
            // address.
            return guide == null ? 3 : guide.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its index, its image address (empty for the default pages) and
            // the total page count.
            PreviewFragment fragment = null;
            if (guide == null) {
                Log.e("lzf_guide", position + "  ");
                fragment = new PreviewFragment(position, "", 3);
            } else {
                Log.e("lzf_guide", guide.get(position) + "  " + guide.size());
                fragment = new PreviewFragment(position, guide.get(position), guide.size());
            }

            return fragment;
        }
    }
}
