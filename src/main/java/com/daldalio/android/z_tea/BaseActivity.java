package com.daldalio.android.z_tea;

import android.os.Bundle;

import com.daldalio.android.activity.CommonActivity;

/**
 * 老师端页面基类。CommonActivity already registers with EventBus (with a subscriber method of its
 * own), MyActivityManager and SwipeBackHelper and gives comeBack; this adds the page template:
 * getLayoutId → setContentView → initVariable → initViews → initListener → setViewData → loadData.
 */
public abstract class BaseActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initVariable();
        initViews(savedInstanceState);
        initListener();
        setViewData();
        loadData();
    }

    /** 布局id */
    protected abstract int getLayoutId();

    /** 初始化变量（intent参数等），在找控件之前 */
    protected abstract void initVariable();

    /** 找控件 */
    protected abstract void initViews(Bundle savedInstanceState);

    /** 设置监听 */
    protected abstract void initListener();

    /** 给控件设置数据 */
    protected abstract void setViewData();

    /** 加载数据（可再次调用刷新） */
    protected abstract void loadData();
}
