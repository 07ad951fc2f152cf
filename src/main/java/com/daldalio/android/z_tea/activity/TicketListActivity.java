/*
 * Shows the user's ticket orders as a paged list, fetched by POST with the stored token and a page
 * number, with pull-down refresh and pull-up load-more. The refresh listeners and the event
 * handler use the list and adapter built in setViewData, so they assume it has already run. The
 * fields page, refresh, load, hasMore and requestGen are shared between the listeners and the
 * request callbacks. A pull-down refresh and a MyTicketTypeChange "typeChange" event reset this
 * state the same way, clear the list and fetch page 1 again.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.bean.TicketListInfoResult;
import com.daldalio.android.bean.TicketOrderDetailInfo;
import com.daldalio.android.eventbus.MyTicketTypeChange;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.TicketListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TicketListActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private TextView no_ticket_info;
    private TwinklingRefreshLayout refreshLayout;
    private List<TicketOrderDetailInfo> list;
    private TicketListAdapter adapter_recycler;
    /**
     * Page number sent as a string. It starts at 1, goes up before each load-more request, and
     * goes back down if that request fails.
     */
    private int page = 1;
    /**
     * Mode flags. The callbacks read their values when the response arrives, not when the request
     * was sent.
     */
    private boolean refresh = true;
    private boolean load = false;
    /**
     * Becomes false when a load-more returns no rows. After that, onLoadMore closes the indicator
     * without sending a request, until a refresh resets it.
     */
    private boolean hasMore = true;
    /**
     * Generation counter. Only first-page requests increase it, so a load-more response is kept
     * unless a refresh started after it was sent.
     */
    private int requestGen = 0;

    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        no_ticket_info = (TextView) findViewById(R.id.no_ticket_info);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(TicketListActivity.this);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh = true;
                load = false;
                hasMore = true;
                // The list is cleared before the request, so the page-1 response replaces the old
                // rows instead of being added after them.
                list.clear();
                adapter_recycler.notifyDataSetChanged();
                page = 1;
                getTicketList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (hasMore) {
                    refresh = false;
                    load = true;
                    page++;
                    getTicketList();
                } else {
                    refreshLayout.finishLoadmore();
                    ToastUtil.showToast(TicketListActivity.this, "没有更多啦");
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        list = new ArrayList<>();
        adapter_recycler = new TicketListAdapter(TicketListActivity.this, list);
        LinearLayoutManager manager = new LinearLayoutManager(TicketListActivity.this, LinearLayoutManager.VERTICAL, false);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderView(new ProgressLayout(TicketListActivity.this));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter_recycler);
    }

    @Override
    protected void loadData() {
        getTicketList();
    }

    private void getTicketList() {
        // A first-page request starts a new generation; responses from older ones are dropped.
        final int gen = refresh ? ++requestGen : requestGen;
        // Captured now because the stale-response path must still close the load-more indicator.
        // For example, a page-3 load-more is sent with gen 2, then a refresh raises requestGen to
        // 3. The page-3 reply sees 2 ≠ 3 and is dropped, but isLoad is true, so finishLoadmore
        // still runs.
        final boolean isLoad = load;
        XHttpsClient.getInstance(TicketListActivity.this).doPost(HttpAction.getTicketList(page+"",token),new MyRequestCallBack(this,RequestType.TICKET_LIST,refresh){
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                if (gen != requestGen) {
                    if (isLoad) {
                        refreshLayout.finishLoadmore();
                    }
                    return;
                }
                TicketListInfoResult ticketListInfoResult = (TicketListInfoResult) obj;
                if (ticketListInfoResult.getData() != null) {
                    // New rows are appended. On a refresh the list was emptied first, so it then
                    // holds only page 1.
                    list.addAll(ticketListInfoResult.getData());
                }
                adapter_recycler.notifyDataSetChanged();

                if (refresh) {
                    // An empty first page hides the refresh layout and shows the no-tickets text
                    // instead. A non-empty page reverses this.
                    if(list.size()<=0){
                        refreshLayout.setVisibility(View.GONE);
                        no_ticket_info.setVisibility(View.VISIBLE);
                    }else{
                        refreshLayout.setVisibility(View.VISIBLE);
                        no_ticket_info.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefreshing();
                }

                if (load) {
                    // A null or empty page marks the end, so later pull-ups stop sending requests.
                    if (ticketListInfoResult.getData() == null || ticketListInfoResult.getData().size() == 0) {
                        hasMore = false;
                        Toast.makeText(TicketListActivity.this, "没有更多啦", Toast.LENGTH_SHORT).show();
                    }
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                if (gen != requestGen) {
                    if (isLoad) {
                        refreshLayout.finishLoadmore();
                    }
                    return;
                }
                if(refresh){
                    refreshLayout.finishRefreshing();
                }
                if(load){
                    // Undoes the increment from onLoadMore so the next pull-up asks for the same
                    // page again. For example, page goes from 2 to 3, the request fails, and page
                    // is back at 2.
                    page--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    //list改变的接受者
    @Subscribe
    public void onEventMainThread(MyTicketTypeChange event) {
        // Only the "typeChange" message triggers a reset. It sets the same flags and page as
        // onRefresh, and the new first-page request drops any replies still on their way.
        if (event.getMsg().equals("typeChange")) {
            refresh = true;
            load = false;
            hasMore = true;
            list.clear();
            adapter_recycler.notifyDataSetChanged();
            page = 1;
            getTicketList();
        }
    }
}
