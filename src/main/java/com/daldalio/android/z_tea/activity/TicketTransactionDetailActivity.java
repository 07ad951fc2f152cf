/*
 * Shows the wallet ticket records as a paged list that grows as the user scrolls. Each request
 * posts the stored token and the current page number. The scroll listener records whether the last
 * row is visible and, once scrolling stops there, asks for the next page. Pull-to-refresh on
 * either of the two swipe layouts waits two seconds and then reloads from page 1. The flags
 * loadFinish, isLoadSucces, isHaveTicks and watiing are shared between the scroll listener, the
 * refresh runnable and the request callbacks, and together they decide whether another page may be
 * requested.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldalio.android.R;
import com.daldalio.android.bean.WalletTicketInfo;
import com.daldalio.android.bean.WalletTicketResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.TicketTransactionDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推票转换的明细
 */
public class TicketTransactionDetailActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter; page 1 clears and refills it, and later pages append to
     * it, so the adapter always sees the same instance.
     */
    List<WalletTicketInfo> walletTickets = new ArrayList<WalletTicketInfo>();
    ListView listview;
    TicketTransactionDetailAdapter adapter;
    private ImageView back;
    private String token;
    /**
     * 用来获取滚到底部
     */
    private int photoTotalCount, photoLastCount;
    /**
     * 第几页
     */
    private int page = 1;

    /**
     * 是否load完成
     */
    private boolean loadFinish = false;

    /**
     * listView下方的转圈的loading
     */
    private View loadingView;

    /**
     * 加载下一页是否成功
     */
    private boolean isLoadSucces = true;
    /**
     * Layout that wraps the list; it is shown whenever a response carries rows.
     */
    private SwipeRefreshLayout mRefreshableView;

    /**
     * 下拉刷新是否正在等待
     */
    private boolean watiing = false;
    /**
     * 刚开始加载第一页的时候有几个
     */
    private int firstTtranscationCount = -1;
    /**
     * 如果某页数据没有match到的话，那就将这个字段置为false
     */
    private boolean isHaveTicks = true;
    /**
     * Alternate layout shown instead of the list when page 1 is empty or fails; it gets the same
     * refresh listener so the user can retry from it.
     */
    private SwipeRefreshLayout mRefreshableView1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiket_transaciton;
    }

    @Override
    protected void initVariable() {
        // Falls back to an empty string when no token is stored; the value is sent with every page
        // request.
        token = PreferenceUtils.getPrefString(TicketTransactionDetailActivity.this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        mRefreshableView1 = (SwipeRefreshLayout) findViewById(R.id.refresh_root1);
        back = (ImageView) findViewById(R.id.back);
        listview = (ListView) findViewById(R.id.listview);
        // Inflated without a parent so it can be attached as a list footer when a later page is
        // appended, and detached when there is nothing more to load.
        loadingView = LayoutInflater.from(TicketTransactionDetailActivity.this).inflate(R.layout.loading, null);
    }

    @Override
    protected void initListener() {
        refresh(mRefreshableView);
        refresh(mRefreshableView1);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(TicketTransactionDetailActivity.this);
            }
        });
        // 滑动到底部时加载下一页
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The two counts come from onScroll, and they are equal only when the last row is
                // on screen, e.g. 20 items with first visible 12 and 8 visible gives 20 == 20.
                if (photoTotalCount == photoLastCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

                    if (isHaveTicks) {
                        // loadFinish is false while a request is in flight and watiing is true
                        // during the refresh delay, so repeated idle events cannot start
                        // overlapping loads.
                        if (loadFinish && !watiing) {
                            // The page only advances after a successful load; after a failure the
                            // same page is requested again.
                            if (isLoadSucces) {
                                page++;
                            }
                            load(false);
                        }
                    } else {
                        // firstTtranscationCount stays -1 until page 1 returns rows, so the toast
                        // only appears when the list already had content.
                        if (firstTtranscationCount > 0) {
                            ToastUtil.showToast(TicketTransactionDetailActivity.this, "没有相关的明细了");
                            if (listview != null) {
                                if (listview.getFooterViewsCount() >= 1) {
                                    listview.removeFooterView(loadingView);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Saved on every scroll callback so onScrollStateChanged can compare them when
                // scrolling stops.
                TicketTransactionDetailActivity.this.photoTotalCount = totalItemCount;
                TicketTransactionDetailActivity.this.photoLastCount = firstVisibleItem + visibleItemCount;
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param mRefreshableView
     */
    private void refresh(final SwipeRefreshLayout mRefreshableView) {
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 延迟两秒回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watiing = false;
                        // Resetting the page and isHaveTicks lets paging start over even after an
                        // earlier page reported no more data.
                        page = 1;
                        isHaveTicks = true;
                        load(true);
                        // The spinner is hidden as soon as the request is sent, not when its
                        // response arrives.
                        mRefreshableView.setRefreshing(false);
                    }
                }, 2000);
                watiing = true;
            }

        });

    }

    @Override
    protected void setViewData() {
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,android.R.color.holo_green_light  );
        mRefreshableView1.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,android.R.color.holo_green_light  );

    }

    @Override
    protected void loadData() {
        load(true);
    }

    private void load(boolean showLoading) {
        // Set back to true only by one of the callbacks below, which blocks further scroll loads
        // until then.
        loadFinish = false;
        // The page at send time is captured so that a reply which arrives after the page has
        // changed, for example after a refresh reset it to 1, is ignored.
        final int requestPage = page;
        XHttpsClient.getInstance(TicketTransactionDetailActivity.this).doPost(HttpAction.walletTicket(token, (page + "")), new MyRequestCallBack(TicketTransactionDetailActivity.this, RequestType.WALLET_TICKET, showLoading) {
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);
                if (requestPage != page) {
                    return;
                }
                loadFinish = true;
                isLoadSucces = true;
                WalletTicketResult walletTicketResult = (WalletTicketResult) result;
                if (walletTicketResult != null && walletTicketResult.getData() != null && walletTicketResult.getData().size() > 0) {
                    mRefreshableView.setVisibility(View.VISIBLE);
                    mRefreshableView1.setVisibility(View.GONE);
                    setListView(walletTicketResult.getData());
                } else {
                    // An empty reply stops further paging until the next refresh; only on page 1
                    // does it also swap to the alternate layout, so rows already shown stay
                    // visible.
                    isHaveTicks = false;
                    if (page == 1) {

                        mRefreshableView.setVisibility(View.GONE);
                        mRefreshableView1.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                if (requestPage != page) {
                    return;
                }
                loadFinish = true;
                // Marks the failure so the next bottom-of-list load retries the same page number
                // instead of skipping it.
                isLoadSucces = false;
                if (page == 1) {
                    mRefreshableView.setVisibility(View.GONE);
                    mRefreshableView1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置列表数据
     *
     * @param infos
     */
    private void setListView(List<WalletTicketInfo> infos) {

        if (page == 1) {
            // The size of the first page serves as the page size for detecting the end, e.g. a
            // first page of 10 followed by a page of 4 sets isHaveTicks to false.
            firstTtranscationCount = infos.size();
            // 第一页
            walletTickets.clear();
            walletTickets.addAll(infos);
            // A new adapter is created on every page-1 load, which replaces whatever rows were
            // shown before.
            adapter = new TicketTransactionDetailAdapter(walletTickets, TicketTransactionDetailActivity.this);
            listview.setAdapter(adapter);
        } else {

            // 不是第一页，追加数据
            if (adapter != null) {
                // The footer is added only once, on the first appended page.
                if (listview.getFooterViewsCount() < 1) {
                    listview.addFooterView(loadingView);
                }
                walletTickets.addAll(infos);
                adapter.notifyDataSetChanged();
            }
            if(infos.size()<firstTtranscationCount){
                isHaveTicks=false;
            }

        }

    }

}
