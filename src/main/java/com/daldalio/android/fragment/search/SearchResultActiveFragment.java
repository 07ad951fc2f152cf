/*
 * Lists activity-type search results for the query text held by the hosting SearchActivity,
 * fetched from the server one page at a time. Three triggers reset to page 1 and replace the list:
 * pull-to-refresh, an update event on the EventBus, and a scroll that stops at the end while the
 * first row is still visible. Stopping at the end further down requests the next page and appends
 * it. page and isRefresh are the shared state: each trigger sets them before loadData, and the
 * response callback reads them to choose between clearing and appending or, on failure, rolling
 * the page back.
 */
package com.daldalio.android.fragment.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.SearchActivity;
import com.daldalio.android.bean.ComplexSearchBean;
import com.daldalio.android.bean.ComplexSearchResult;
import com.daldalio.android.eventbus.MyEventBusForSearch;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.SearchItemDecoration;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchActiveType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultActiveFragment extends BaseFragment {

    private RecyclerView search_recycler;

    private SwipeRefreshLayout search_swipe;

    private TextView search_no_result;

    private String token;

    private List<LayoutIdInterface> layoutIdInterfaces;

    private MultiTypeArtSearchAdapter adapter;

    private SearchActivity activity;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number sent with the next request; it starts at 1 and is raised only by onBottom.
     */
    private int page = 1;
    /**
     * True when the next response should replace the list, false when it should be appended.
     */
    private boolean isRefresh = true;
    @Override
    protected int getLayoutId() {
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_search_result_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        search_swipe = (SwipeRefreshLayout)view.findViewById(R.id.search_refresh);
        search_no_result = (TextView)view.findViewById(R.id.search_no_result);
        search_recycler = (RecyclerView)view.findViewById(R.id.search_result_recycler);
        search_swipe.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
    }

    @Override
    protected void initListener() {
        search_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                loadData();
            }
        });
        search_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载更多
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
                    // Example: 5 results all on screen give first 0, last 4 and total 5, so this
                    // reloads page 1. With 20 results scrolled to first 14 and last 19, onBottom
                    // asks for page 2.
                    if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                        onBottom();
                    } else {
                        isRefresh = true;
                        page = 1;
                        loadData();
                    }
                }
            }

        });
    }

    /**
     * Advances the page before loading so the request carries the new number; OnDataFail steps it
     * back if the request fails.
     */
    private void onBottom() {
        page++;
        isRefresh = false;
        loadData();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initVariable() {
        // Empty string when no token has been stored.
        token = PreferenceUtils.getPrefString(getContext(), "token", "");
        activity = (SearchActivity)getActivity();
    }

    @Override
    protected void setViewData() {
        layoutIdInterfaces = new ArrayList<LayoutIdInterface>();
        linearLayoutManager = new LinearLayoutManager(getContext());
        search_recycler.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeArtSearchAdapter(layoutIdInterfaces);
        search_recycler.addItemDecoration(new SearchItemDecoration(getContext(), 1));
        search_recycler.setAdapter(adapter);
    }

    /**
     * Depends on activity from initVariable and on the list and adapter created in setViewData.
     */
    @Override
    protected void loadData() {
        Log.e("search", activity.getInputString() + "  " + page + "  activity");
        // Copied so the callback acts in the mode that was current when this request was sent,
        // even if a later trigger changes isRefresh before the response arrives.
        final boolean refresh = isRefresh;
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.typeSearch(activity.getInputString(), token, page + "",
                "activity"), new MyRequestCallBack
                (getContext(), 137, false){
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ComplexSearchResult complexSearchBean = (ComplexSearchResult)obj;
                if (refresh) {
                    layoutIdInterfaces.clear();
                }
                // Runs after any clearing, so a load-more response adds its rows to the end of the
                // current list.
                conductData(complexSearchBean.getData());
                if (layoutIdInterfaces.size() > 0) {
                    search_no_result.setVisibility(View.GONE);
                    search_recycler.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    search_no_result.setVisibility(View.VISIBLE);
                    search_recycler.setVisibility(View.GONE);
                }
                // Ends the spinner on every success, whichever trigger started the load.
                search_swipe.setRefreshing(false);
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // Undoing onBottom's increment makes the next scroll to the end ask for the same
                // page again; for example, a failed page 3 returns page to 2.
                if (!refresh) {
                    page--;
                } else {
                    // A failed refresh shows the no-result text but leaves the list contents in
                    // place.
                    search_no_result.setVisibility(View.VISIBLE);
                    search_recycler.setVisibility(View.GONE);
                }
                search_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Adds one row per activity only when the count string is present, non-empty and parses above
     * zero, and the activity list is non-empty; otherwise it adds nothing.
     */
    private void conductData(ComplexSearchBean data) {
        if (data.getActivityCount() != null && !data.getActivityCount().equals("") &&
               Integer.parseInt(data.getActivityCount()) > 0 && data.getActivitys() != null &&
                data.getActivitys().size() > 0){
            int count = data.getActivitys().size();
            for(int i = 0;i < count;i ++) {
                layoutIdInterfaces.add(new ComplexSearchActiveType(data.getActivitys().get(i)));
            }

        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForSearch event) {
        // Any other message is ignored.
        if (event.getMsg().equals("update")) {
            isRefresh = true;
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
