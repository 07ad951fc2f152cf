/*
 * Shows live courses page by page in a two-column grid, with pull-to-refresh and load-more. page
 * and state are shared by the refresh listener and the request callback. A refresh resets to page
 * 1 and replaces the list. A load-more advances the page before the request and steps back when
 * that page is empty or fails. liveCourseList is the list the adapter was built on, so changing it
 * and calling notifyDataSetChanged updates the grid.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.adapter.LiveCourseListAdapter;
import com.daldalio.android.bean.AllLiveCourseListResult;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseListActivity extends BaseActivity {
    /**
     * Values for state: REFRESH replaces the list, LOADMORE appends to it.
     */
    private static final int REFRESH = 1;
    private static final int LOADMORE = 2;

    private TextView noCourse;
    private ImageView back;
    private TextView title;
    private ImageView search;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LiveCourseListAdapter adapter;
    private List<LiveCourse> liveCourseList;

    private String token;
    /**
     * One-based page sent as a string. Example: at page 3, load-more makes it 4; if page 4 comes
     * back empty or fails, it returns to 3, so the next load-more asks for 4 again.
     */
    private int page = 1;
    /**
     * Tells the callback which gesture started the request, so it can choose whether to clear the
     * list and which finish method to call.
     */
    private int state = REFRESH;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_course_list;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this,"token","");
        liveCourseList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noCourse = (TextView) findViewById(R.id.noCourse);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.header_tv);
        search = (ImageView) findViewById(R.id.fav);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void loadData() {
        Log.e("LiveCourseList","page "+page);
        XHttpsClient.getInstance(this).doPost(HttpAction.getAllLiveCourse(token,String.valueOf(page)),new MyRequestCallBack(LiveCourseListActivity.this,RequestType.ALL_LIVE_COURSE,false){
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);

                AllLiveCourseListResult allLiveCourseListResult = (AllLiveCourseListResult) result;
                // Only a non-null result with non-empty data changes the list.
                if (allLiveCourseListResult != null && allLiveCourseListResult.getData() != null && allLiveCourseListResult.getData().size() > 0) {
                    if (state == REFRESH) {
                        // Cleared only on refresh, so a refresh replaces all pages while load-more
                        // appends to what is shown.
                        liveCourseList.clear();
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    liveCourseList.addAll(allLiveCourseListResult.getData());
                    adapter.notifyDataSetChanged();

                    noCourse.setVisibility(View.GONE);
                }else {
                    // Empty data: on refresh it shows the no-course notice; on load-more it steps
                    // page back and tells the user there is nothing more.
                    if (state == REFRESH){
                        refreshLayout.finishRefreshing();
                        noCourse.setVisibility(View.VISIBLE);
                    }else {
                        page--;
                        Toast.makeText(LiveCourseListActivity.this, "没有更多啦", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void OnDataFail(String error_info) {
                super.OnDataFail(error_info);
                // Failure only ends the spinner and, for load-more, steps page back; the list and
                // notice stay unchanged.
                if (state == REFRESH){
                    refreshLayout.finishRefreshing();
                }else {
                    page--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(LiveCourseListActivity.this);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveCourseListActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // state is set before loadData because the callback reads it when the reply
                // arrives.
                state = LOADMORE;
                page++;
                loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resets to the first page so the success path clears and refills the list from
                // the start.
                page = 1;
                state = REFRESH;
                loadData();
            }
        });
    }

    @Override
    protected void setViewData() {
        title.setText("直播课");
        search.setVisibility(View.VISIBLE);

        // The success callback calls adapter.notifyDataSetChanged, so the adapter below must be
        // set before the first reply arrives.
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderView(new ProgressLayout(this));

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new LiveCourseListAdapter(liveCourseList,this);
        recyclerView.setAdapter(adapter);
    }
}
