/*
 * Shows one web page in a WebView, with a progress bar and a header title. initVariable settles
 * the url and an optional title, from the intent or from the BannerInfo handed over through MyApp.
 * loadData then loads that url, or shows a toast when there is none. The WebViewClient and
 * WebChromeClient keep the progress bar and the header in step with the page. The header back
 * button and the hardware back key both step back through the page history first, and they only
 * leave the screen once there is no history left.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.z_tea.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页页面。地址取 extra "url" (如提现规则); 没有时取 MyApp 里交过来的轮播图或帮助条目
 * (BannerInfo: recommendId 为网页地址, text 为标题)。extra "name" 为 "fromStingActivity" 时是帮助中心的条目,
 * 其他值是当前用户的名字, 作为参数 name 附在轮播图网页的地址后面。
 */
public class WapActivity extends BaseActivity {

    private TextView back, header_tv;
    private ProgressBar pb;
    private WebView webView;
    private String url;
    /** 标题栏文字; 为空时用网页自己的标题 */
    protected String title;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_web;
    }

    @Override
    protected void initVariable() {
        // A non-empty "url" extra wins; the banner in MyApp is only read when the extra is null or
        // empty.
        url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        BannerInfo info = MyApp.getInstance().getBannerInfo();
        if ((url == null || url.equals("")) && info != null) {
            url = info.getRecommendId();
            title = info.getText();
            if (url != null && name != null && !name.equals("") && !name.equals("fromStingActivity")) {
                try {
                    // Java platforms must support UTF-8, so this encode call does not reach the
                    // catch.
                    url = url + (url.contains("?") ? "&" : "?") + "name=" + URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        pb = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Pages may rely on scripts and localStorage, which a WebView has switched off by default.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back inside the page first, so a page opened from a link goes back to its
                // parent page before the screen closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    comeBack(WapActivity.this);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }

            // 非 http 链接 (tel: 等) 交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    // Other schemes go to whatever app handles them. If none does, the exception
                    // is swallowed, and returning true stops the WebView from trying to load the
                    // link anyway.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title only replaces the header when no banner title was set. A
                // screen opened with a "url" extra has no title, so it shows the page title.
                if (title == null || title.equals("")) {
                    header_tv.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        // A blank header here may later be filled in by onReceivedTitle.
        header_tv.setText(title != null ? title : "");
    }

    @Override
    protected void loadData() {
        // An empty url is treated like a missing one: nothing is loaded.
        if (url == null || url.equals("")) {
            Toast.makeText(this, "获取链接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only consumed while the page has history; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity tears down its views.
        webView.destroy();
        super.onDestroy();
    }
}
