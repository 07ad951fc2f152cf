/*
 * Lists course-type search results for the query held by the hosting SearchActivity, loading them
 * a page at a time. Pull-to-refresh, an update event posted on the EventBus, and a scroll that
 * stops at the end with the first row still visible each go back to page 1 and replace the list.
 * Stopping at the end further down requests the next page and appends it. The page and isRefresh
 * fields carry that choice from the trigger into loadData and its response callback, which also
 * undoes a failed page advance.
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
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchCourseType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultCourseFragment extends BaseFragment {

    private RecyclerView search_recycler;

    private SwipeRefreshLayout search_swipe;

    private TextView search_no_result;

    private String token;

    private List<LayoutIdInterface> layoutIdInterfaces;

    private MultiTypeArtSearchAdapter adapter;

    private SearchActivity activity;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Page requested by the next loadData; onBottom raises it and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    /**
     * Chooses replace (true) or append (false) for the next response.
     */
    private boolean isRefresh = true;
    @Override
    protected int getLayoutId() {
        // Without this check a second call would register the fragment twice, which EventBus
        // refuses with an exception.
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
                    // The first row being visible at the end means the whole result fits on screen
                    // or the list is back at the top, so this reloads from page 1 instead of
                    // paging. Example: 4 rows all shown gives first 0, last 3 and total 4.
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



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Raises page and switches to append mode before loading; a failure of this request lowers
     * page back.
     */
    private void onBottom() {
        page++;
        isRefresh = false;
        loadData();
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(getContext(), "token", "");
        activity = (SearchActivity)getActivity();
    }

    @Override
    protected void setViewData() {
        // The adapter is built on this list; the response callback fills it and then calls
        // notifyDataSetChanged.
        layoutIdInterfaces = new ArrayList<LayoutIdInterface>();
        linearLayoutManager = new LinearLayoutManager(getContext());
        search_recycler.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeArtSearchAdapter(layoutIdInterfaces);
        search_recycler.addItemDecoration(new SearchItemDecoration(getContext(), 1));
        search_recycler.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Log.e("search course", activity.getInputString() + "  " + page + "  course");
        // Frozen for the callback, so the reply is handled in the mode that was current when the
        // request left.
        final boolean refresh = isRefresh;
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.typeSearch(activity.getInputString(), token, page + "",
                "course"), new MyRequestCallBack
                (getContext(), 137, false){
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ComplexSearchResult complexSearchBean = (ComplexSearchResult)obj;
                // Only a refresh empties the list first; a next-page reply keeps earlier pages
                // above its rows.
                if (refresh) {
                    layoutIdInterfaces.clear();
                }
                conductData(complexSearchBean.getData());
                if (layoutIdInterfaces.size() > 0) {
                    search_no_result.setVisibility(View.GONE);
                    search_recycler.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    search_no_result.setVisibility(View.VISIBLE);
                    search_recycler.setVisibility(View.GONE);
                }
                search_swipe.setRefreshing(false);
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // Rolls back the page that onBottom added, for example from 4 to 3, so the next
                // end-of-list scroll retries it.
                if (!refresh) {
                    page--;
                } else {
                    // A failed refresh hides the recycler without clearing the rows it holds.
                    search_no_result.setVisibility(View.VISIBLE);
                    search_recycler.setVisibility(View.GONE);
                }
                // Stops the refresh indicator after success and failure alike.
                search_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Appends one course row per returned course, but only when the count string is non-null,
     * non-empty and above zero and the course list is non-empty. No header or trailing item is
     * added here.
     */
    private void conductData(ComplexSearchBean data) {
        if (data.getCourseCount() != null && !data.getCourseCount().equals("") &&
               Integer.parseInt(data.getCourseCount()) > 0 && data.getCourses() != null &&
                data.getCourses().size() > 0){
            int count = data.getCourses().size();
            for(int i = 0;i < count;i ++) {
                layoutIdInterfaces.add(new ComplexSearchCourseType(data.getCourses().get(i)));
            }

        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForSearch event) {
        // Resets to page 1 in replace mode before reloading, the same as pull-to-refresh.
        if (event.getMsg().equals("update")) {
            isRefresh = true;
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
