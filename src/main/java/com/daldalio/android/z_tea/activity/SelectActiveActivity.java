/*
 * Shows a grid of activities fetched from the server with the stored token, and returns the one
 * the user picks to the calling screen. The first load runs with a progress indicator, while
 * pull-to-refresh waits one second and reloads without it. Each successful response binds a fresh
 * SeletActiveAdapter. selected() packs the activity's id and name into a RESULT_OK intent and
 * finishes.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.SeletActiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectActiveActivity extends BaseActivity {


    private SwipeRefreshLayout mRefreshableView;
    private GridView gridview;
    private String token;
    List<ActiveBean> beans = new ArrayList<ActiveBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_activity;
    }

    @Override
    protected void initVariable() {
        // Falls back to an empty string when no token is stored.
        token = PreferenceUtils.getPrefString(this, "token", "");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        gridview = (GridView) findViewById(R.id.gridview);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivityManager.getAppManager().finishActivity(SelectActiveActivity.this);
            }
        });

        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared once the request has been sent; the response arrives
                // later through the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void setViewData() {
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light, android.R.color
                .holo_green_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
    }

    protected void setViewDatas(List<ActiveBean> datas) {
        // A null list keeps the grid's current adapter and items.
        if (datas != null) {
            // A new adapter is bound on every load, which replaces all items rather than appending
            // to them.
            SeletActiveAdapter adapter = new SeletActiveAdapter(SelectActiveActivity.this, datas);
            gridview.setAdapter(adapter);

        }
    }

    @Override
    protected void loadData() {
        loadData(true);
    }

    private void loadData(final boolean showProgress) {
        XHttpsClient.getInstance(SelectActiveActivity.this).doPost(HttpAction.getTimeLineActivityList
                (token), new MyRequestCallBack(SelectActiveActivity.this, RequestType.ACTIVE_LIST, showProgress) {
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);
                // Relies on the ACTIVE_LIST request delivering an ActiveInfoResult; the cast
                // throws for any other type.
                ActiveInfoResult activeInfoResult = (ActiveInfoResult) result;
                setViewDatas(activeInfoResult.getData());
            }

            @Override
            public void OnDataFail(String message) {
                // Failure handling is left entirely to the base callback, so the grid keeps
                // whatever it showed before.
                super.OnDataFail(message);
            }
        });
    }


    /**
     * Returns the chosen activity's id and name as extras "activeId" and "activeName" with
     * RESULT_OK, then finishes this screen.
     */
    public void selected(ActiveBean activeBean){
        Intent it1 = new Intent(SelectActiveActivity.this, UpLoadActiveActivtity.class);
        it1.putExtra("activeId",activeBean.getId());
        it1.putExtra("activeName",activeBean.getName());
        setResult(RESULT_OK,it1);
        finish();
    }

}
