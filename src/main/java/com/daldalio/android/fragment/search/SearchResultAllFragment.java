/*
 * Shows a combined search result for the query held by the hosting SearchActivity, grouped into
 * course, activity and user sections in one list. Each load is started by pull-to-refresh or an
 * update event on the EventBus. It sends one request with no paging, clears the list, rebuilds it
 * from the response through conductData, and then notifies the adapter. setViewData must have
 * created the list and adapter, and initVariable the activity reference, before loadData runs.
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
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchCourseType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchGroupType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchUserType;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultAllFragment extends BaseFragment {

    private RecyclerView search_recycler;

    private SwipeRefreshLayout search_swipe;

    private TextView search_no_result;

    private String token;

    private List<LayoutIdInterface> layoutIdInterfaces;

    private MultiTypeArtSearchAdapter adapter;

    private SearchActivity activity;

    private LinearLayoutManager linearLayoutManager;

    @Override
    protected int getLayoutId() {
        // Guarded so that a second call does not register this fragment again; EventBus throws on
        // a duplicate registration.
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
        // Refresh always reloads the whole result, as this fragment keeps no page state.
        search_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void initVariable() {
        activity = (SearchActivity)getActivity();
        // Falls back to an empty token when none is stored.
        token = PreferenceUtils.getPrefString(getContext(), "token", "");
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        Log.e("search all", activity.getInputString());
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.complexSearch(activity.getInputString()
                , token), new MyRequestCallBack
                (getContext(), 136, false){
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ComplexSearchResult complexSearchBean = (ComplexSearchResult)obj;
                // Cleared on every success, so each response fully replaces what was shown.
                layoutIdInterfaces.clear();
                conductData(complexSearchBean.getData());
                // The recycler is shown only when at least one section produced entries.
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
                // Any failure shows the no-result text, leaving the previous entries in the list.
                search_no_result.setVisibility(View.VISIBLE);
                search_recycler.setVisibility(View.GONE);
                search_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Builds sections in a fixed order: courses, activities, users. Each present section adds a
     * header item holding its label and the server count, then one row per returned item, then a
     * trailing group item when the count exceeds 3; that item's second argument is true and its
     * third names the section. Example: course count "5" with 3 course entries adds a header, 3
     * rows and the trailing item, 5 entries in all, while count "3" adds 4.
     */
    private void conductData(ComplexSearchBean data) {
        // A section is skipped when its count string is null, empty or parses to zero or less, or
        // when its list is null or empty.
        if (data.getCourseCount() != null && !data.getCourseCount().equals("") &&
               Integer.parseInt(data.getCourseCount()) > 0 && data.getCourses() != null &&
                data.getCourses().size() > 0){
            layoutIdInterfaces.add(new ComplexSearchGroupType("课程" + " " + data.getCourseCount(),
                    false, ""));
            for (int i = 0; i < data.getCourses().size(); i++){
                layoutIdInterfaces.add(new ComplexSearchCourseType(data.getCourses().get(i)));
            }
            if (Integer.parseInt(data.getCourseCount()) > 3)
                layoutIdInterfaces.add(new ComplexSearchGroupType("查看全部", true, "课程"));
        }
        if (data.getActivityCount() != null && !data.getActivityCount().equals("") &&
               Integer.parseInt(data.getActivityCount()) > 0 && data.getActivitys() != null &&
                data.getActivitys().size() > 0){
            layoutIdInterfaces.add(new ComplexSearchGroupType("活动" + " " + data.getActivityCount(),
                    false, ""));
            for (int i = 0; i < data.getActivitys().size(); i++){
                layoutIdInterfaces.add(new ComplexSearchActiveType(data.getActivitys().get(i)));
            }
            if (Integer.parseInt(data.getActivityCount()) > 3)
                layoutIdInterfaces.add(new ComplexSearchGroupType("查看全部", true, "活动"));

        }
        // The user section is gated on the count string alone and then adds one row per returned
        // user.
        if (data.getUserCount() != null && !data.getUserCount().equals("") && Integer.parseInt(data.getUserCount()) > 0){
            layoutIdInterfaces.add(new ComplexSearchGroupType("用户" + " " + data.getUserCount(), false, ""));
            for (int i = 0; i < data.getUsers().size(); i++)
                layoutIdInterfaces.add(new ComplexSearchUserType(data.getUsers().get(i)));
            if (Integer.parseInt(data.getUserCount()) > 3)
                layoutIdInterfaces.add(new ComplexSearchGroupType("查看全部", true, "用户"));
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForSearch event) {
        // Any message other than "update" is ignored.
        if (event.getMsg().equals("update")) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
}
