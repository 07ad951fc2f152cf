/*
 * Shows the user's fans as a paged list, with pull-down refresh and load-more at the bottom. The
 * refresh listener and the scroll listener both set page, needClear and hasMore and then call
 * loadData. The callback then either clears and refills the shared info list or appends to it, and
 * switches between the list and an empty-state view. loading stops a second load-more from
 * starting while a request is still in flight.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.FansListResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.FansListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */

public class FansActivity extends BaseActivity {
    private ImageView comeBack;
    private TextView title;
    private String token;
    private ListView list;
    private FansListAdapter adapter;
    /**
     * This is a 1-based page number, sent as a string in each request.
     */
    private int page = 1;
    /**
     * True for a refresh, so the reply replaces the list; false for load-more, so the reply is
     * appended.
     */
    private boolean needClear = false;
    private List<UserInfo> info;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView no_fans;
    /**
     * Set false by the first empty page and set back to true by a refresh.
     */
    private boolean hasMore = true;
    /**
     * Set by loadData and cleared by either callback; only the load-more path checks it.
     */
    private boolean loading = false;
    /**
     * Counts the non-empty pages received since the last clear; it stays at 0 when nothing was
     * shown.
     */
    private int count = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        comeBack = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.header_tv);
        no_fans = (TextView) findViewById(R.id.no_fans);
        list = (ListView) findViewById(R.id.list_fans);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

    }

    @Override
    protected void initListener() {
        comeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(FansActivity.this);
            }
        });
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and re-enables load-more.
                page = 1;
                needClear = true;
                hasMore = true;
                loadData();

            }
        });
        // 上拉加载
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only acts when scrolling stops with the last item visible, which means the user
                // has reached the bottom.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (!loading && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        if (hasMore) {
                            // The page number is raised before the request and is lowered again if
                            // the request fails.
                            page = page + 1;
                            needClear = false;
                            loadData();
                        } else {
                            Toast.makeText(FansActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void setViewData() {
        title.setText("我的粉丝");
        // This same list instance is held by the adapter, so loadData changes it in place and then
        // calls notifyDataSetChanged.
        info = new ArrayList<>();
        adapter = new FansListAdapter(this, info);
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loading = true;

        XHttpsClient.getInstance(this).doPost(HttpAction.getFansList(token, page + ""), new MyRequestCallBack(this, RequestType.FANS_LIST, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                loading = false;
                FansListResult fansListResult = (FansListResult) obj;
                // On a refresh the old items are dropped only when the reply arrives, so the list
                // stays on screen while the request is running.
                if (needClear) {
                    info.clear();
                    count = 0;
                    adapter.notifyDataSetChanged();
                }
                if (fansListResult.getData() != null && fansListResult.getData().size() > 0) {
                    count = count + 1;
                    no_fans.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    info.addAll(fansListResult.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // Any empty reply, including page 1, stops further load-more until the next
                    // refresh.
                    hasMore = false;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // count is reset by a refresh, so the empty state shows when a refresh returns
                // nothing.
                if (count == 0) {
                    no_fans.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                loading = false;
                // After a failed load-more the page drops back, so the next attempt asks for the
                // same page again; for example, a failed page 3 leaves page at 2. A failed refresh
                // keeps page at 1.
                if (!needClear) {
                    page = page - 1;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }
}
