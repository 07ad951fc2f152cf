/*
 * Shows the customer-service page: a WebView loads a help-center address picked by user type, and
 * two buttons open an online chat or place a phone call. initVariable works out the address and,
 * if none is stored, fetches the config so it can load the page itself. initViews and setViewData
 * set up the WebView and progress bar. initListener wires the back button, the chat and phone
 * buttons, and a WebViewClient that toggles the bar and sends non-web links to the system. The
 * phone button and onRequestPermissionsResult share the CALL_PHONE_CODE_MAIN request code, so a
 * call can still go through after the permission prompt.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.BannerInfoHelp;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.RongChatUtil;

/**
 * 客服页面
 */
public class CoutomsActivity extends BaseActivity {
    private WebView webView;
    private ImageView back;
    /**
     * Either the teacher or the student center address; set in initVariable or later by the config
     * callback, and read only by loadData.
     */
    private String url;
    private ProgressBar pb;
    /**
     * An empty string here means no login, which sends the online button to the login window
     * instead of the chat.
     */
    private String token;
    private RelativeLayout rela_online;
    private RelativeLayout rela_phone;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both must
     * use this same constant.
     */
    private static final int CALL_PHONE_CODE_MAIN = 8266;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coutoms;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
        // Only a user whose type is exactly "1" gets the teacher center; a missing user info, a
        // missing type or any other value falls back to the student center.
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null
                && MyApp.getInstance().getUserInfo().getType().equals("1")) {
            url = MyApp.getInstance().getTeacherCenter();
        } else {
            url = MyApp.getInstance().getStudentCenter();
        }
        // With no center stored yet, GetConfig stores the config for later, and the page is
        // loaded once a config reply of its own gives the center.
        if (url == null || url.equals("")) {
            GetConfig.getConfig(this);
            XHttpsClient.getInstance(this).doPost(HttpAction.getConfig(), new MyRequestCallBack(this, RequestType.GET_CONFIG) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    BannerInfoHelp config = ((BannerInfoResult) obj).getData();
                    if (config != null) {
                        // Applies the same type "1" rule as above, but with "1".equals so a null
                        // type simply picks the student center.
                        url = MyApp.getInstance().getUserInfo() != null && "1".equals(MyApp.getInstance().getUserInfo().getType())
                                ? config.getTeacherCenter() : config.getStudentCenter();
                        // Loads here because the address only becomes known when this reply
                        // arrives.
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        rela_online = (RelativeLayout) findViewById(R.id.rela_online);
        rela_phone = (RelativeLayout) findViewById(R.id.rela_phone);
        webView = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件

        webView.getSettings().setBuiltInZoomControls(false); // 不使用内置缩放控件
        webView.getSettings().setSupportZoom(false); // 不支持缩放
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);// 默认缩放密度FAR
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回按钮的时候，判断有没有上一页
                if (webView != null && webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    MyActivityManager.getAppManager().finishActivity(CoutomsActivity.this);
                }
            }
        });
        rela_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as logged out.
                if (token == null || token.equals("")) {
                    new LoginWindow(CoutomsActivity.this);
                } else {
                    // Opens a chat with the fixed id "KF_id" under the shown title, using the
                    // stored token.
                    RongChatUtil.chat(CoutomsActivity.this, "KF_id", "学管家",
                            token);
                }
            }
        });
        rela_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the call is not placed on this tap; it is requested, and
                // the call continues in onRequestPermissionsResult if granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //请求拨打电话权限
                    ActivityCompat.requestPermissions(CoutomsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE_MAIN);
                } else {
                    // With no stored number, this tap only asks GetConfig for the config and
                    // places no call.
                    if (MyApp.getInstance().getKefu_tel() != null && !MyApp.getInstance().getKefu_tel().equals("")) {
                        GetConfig.takePhone(MyApp.getInstance().getKefu_tel(), CoutomsActivity.this);
                    } else {
                        GetConfig.getConfig(CoutomsActivity.this);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pb != null && pb.getVisibility() == View.VISIBLE) {
                    pb.setVisibility(View.GONE);
                }
            }

            // 表示一个页面已经开始加载，传进来的参数是：WebView实例和请求资源的地址
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown again for every page that starts loading, including after
                // onPageFinished has set it GONE.
                if (pb != null && pb.getVisibility() != View.VISIBLE) {
                    pb.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//非http链接交给系统处理，http链接在本WebView中显示
                // Returning true stops the WebView from loading the link itself. For example, a
                // tel: or mailto: link goes to the system through ACTION_VIEW, and it still
                // returns true when no app can handle it, so the WebView never tries that link.
                boolean CallPhoneFlag = false;
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    CallPhoneFlag = true;
                } else {
                    CallPhoneFlag = false;
                }
                return CallPhoneFlag;
            }
        });
    }

    @Override
    protected void setViewData() {
        // The bar is visible from the start, so the first onPageFinished is what hides it.
        pb.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key first walks back through the WebView history, and only leaves the screen
        // when there is none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_CODE_MAIN:
                // An empty result array, such as from an interrupted request, falls through to the
                // failure toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Works the same way as the phone button once permission exists: call the
                    // stored number, or fetch the config if there is none.
                    if (MyApp.getInstance().getKefu_tel() != null && !MyApp.getInstance().getKefu_tel().equals("")) {
                        GetConfig.takePhone(MyApp.getInstance().getKefu_tel(), CoutomsActivity.this);
                    } else {
                        GetConfig.getConfig(this);
                    }
                    //用户允许该权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                } else {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
