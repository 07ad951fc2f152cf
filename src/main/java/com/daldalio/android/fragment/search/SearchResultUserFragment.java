/*
 * Shows the user results of a search as a paged list. The fragment registers itself on the default
 * EventBus while its layout is set up. setViewData binds one shared list to the adapter. loadData
 * posts a typed search for "user" with the activity's current input, the stored token and the
 * current page, then clears the list (refresh) or appends to it (load-more), adding one
 * ComplexSearchUserType row per returned user. Pull-to-refresh, an "update" event, and reaching
 * the end while the top row is still visible all reload page 1; reaching the end otherwise
 * requests the next page.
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
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.eventbus.MyEventBusForSearch;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.SearchItemDecoration;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchUserType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultUserFragment extends BaseFragment {

    private SearchActivity activity;
    private SwipeRefreshLayout search_swipe;
    private TextView search_no_result;
    private RecyclerView search_recycler;
    private LinearLayoutManager linearLayoutManager;

    private MultiTypeArtSearchAdapter adapter;
    private List<LayoutIdInterface> layoutIdInterfaces;

    private String token;
    /**
     * One-based page sent to the server: onBottom raises it, each refresh path resets it to 1, and
     * a failed load-more lowers it again, so after a failure on page 3 the next scroll asks for
     * page 3 again.
     */
    private int page = 1;
    /**
     * Whether the next response replaces the list (true) or is appended (false); loadData reads it
     * once when the request is sent.
     */
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        // getLayoutId can run more than once over the fragment's life, and EventBus throws if an
        // already registered subscriber registers again, so registration is guarded; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return R.layout.fragment_search_result_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        search_swipe = (SwipeRefreshLayout) view.findViewById(R.id.search_refresh);
        search_no_result = (TextView) view.findViewById(R.id.search_no_result);
        search_recycler = (RecyclerView) view.findViewById(R.id.search_result_recycler);

        search_swipe.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
    }

    @Override
    protected void initListener() {
        search_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                loadData();
            }
        });

        search_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The counts come from the RecyclerView's own layout manager, while positions come
                // from the linearLayoutManager field; both are the same object set in setViewData.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Fires only when scrolling has stopped on a non-empty list whose last item is
                // visible, e.g. 20 rows with row 19 shown triggers, row 18 does not.
                if (visibleItemCount > 0 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
                    // A first visible position of 0 means the whole list fits on screen or the
                    // user is at the top. For example, 3 results that all fit reload page 1
                    // instead of asking for page 2.
                    if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                        onBottom();
                    }else{
                        isRefresh = true;
                        page = 1;
                        loadData();
                    }
                }
            }
        });
    }

    private void onBottom() {
        page ++;
        isRefresh = false;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initVariable() {
        // Falls back to an empty token when none is stored; the value is read once here, not per
        // request.
        token = PreferenceUtils.getPrefString(getContext(), "token","");
        // Assumes the host is a SearchActivity, whose getInputString supplies the query; any other
        // host makes this cast throw.
        activity = (SearchActivity) getActivity();
    }

    @Override
    protected void setViewData() {

        layoutIdInterfaces = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(getContext());
        search_recycler.setLayoutManager(linearLayoutManager);
        // The adapter is built on the same list object that loadData clears and fills, so changes
        // show up after notifyDataSetChanged without handing over a new list.
        adapter = new MultiTypeArtSearchAdapter(layoutIdInterfaces);

        search_recycler.addItemDecoration(new SearchItemDecoration(getContext(), 1));
        search_recycler.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Log.e("search user", activity.getInputString() + "  " + page + "  user");
        // The mode is copied so the callback clears or appends according to the request that
        // produced the response, even if isRefresh changes before the reply arrives.
        final boolean refresh = isRefresh;
        XHttpsClient.getInstance(getContext())
                .doPost(
                        HttpAction.typeSearch(activity.getInputString(), token, page + "", "user"),
                        new MyRequestCallBack(getContext(), RequestType.TYPE_SEARCH, false) {
                            @Override
                            public void OnDataSuccess(Object o) {
                                super.OnDataSuccess(o);
                                ComplexSearchResult complexSearchBean = (ComplexSearchResult) o;

                                // Refresh clears before appending, so page 1 replaces older rows;
                                // a load-more response goes after the rows already shown.
                                if (refresh) {
                                    layoutIdInterfaces.clear();
                                }
                                conductData(complexSearchBean.getData());
                                // The size is checked after merging, so an empty load-more on a
                                // non-empty list keeps it visible. Only an empty list hides the
                                // recycler, and the adapter is not notified in that case.
                                if (layoutIdInterfaces.size()>0){
                                    search_no_result.setVisibility(View.GONE);
                                    search_recycler.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    search_no_result.setVisibility(View.VISIBLE);
                                    search_recycler.setVisibility(View.GONE);
                                }
                                search_swipe.setRefreshing(false);
                            }

                            @Override
                            public void OnDataFail(String message) {
                                // A failed refresh shows the empty message and hides the list; a
                                // failed load-more keeps the earlier pages and steps the page back.
                                super.OnDataFail(message);
                                if (!refresh) {
                                    page--;
                                } else {
                                    search_no_result.setVisibility(View.VISIBLE);
                                    search_recycler.setVisibility(View.GONE);
                                }
                                search_swipe.setRefreshing(false);
                            }
                        }
                );
    }

    private void conductData(ComplexSearchBean data) {
        // Users are added only when the count is a non-empty string that parses to more than 0; a
        // non-numeric count throws NumberFormatException.
        if (data.getUserCount() != null && !data.getUserCount().equals("") && Integer.parseInt(data.getUserCount())>0){
            // Every entry of getUsers is appended in order; no duplicate check is made against
            // rows already in the list.
            int size =  data.getUsers().size();
            for (int s = 0; s<size; s++){
                layoutIdInterfaces.add(new ComplexSearchUserType(data.getUsers().get(s)));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForSearch event) {
        // Only the exact message "update" reloads, from page 1 with the list replaced; other
        // messages are ignored.
        if (event.getMsg().equals("update")) {
            isRefresh = true;
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId so the destroyed fragment no longer receives
        // search events.
        EventBus.getDefault().unregister(this);
    }
}
