/*
 * Shows video courses in a two-column grid with pull-to-refresh and load-more, using the hooks
 * that BaseActivity defines. The refresh listener and the request callback share page and state.
 * The listener sets which page to fetch and why, and the callback uses state to choose between
 * replacing and appending data and to pick which finish call closes the gesture. videoCourseList
 * is the list the adapter was built with, so it is changed in place and the adapter is then
 * notified.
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
import com.daldalio.android.adapter.VideoCourseListAdapter;
import com.daldalio.android.bean.AllVideoCourseListResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseListActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private ImageView search;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TextView noCourse;
    private String token;
    /**
     * 1-based page number. Load-more increments it before the request, and an empty or failed
     * load-more decrements it back. Example: page 2 is shown, pulling up asks for 3, and an empty
     * reply sets it back to 2, so the next pull retries 3.
     */
    private int page = 1;
    /**
     * Records whether the pending request came from a refresh or a load-more. The callback reads
     * it to choose between clear and append and between finishRefreshing and finishLoadmore.
     */
    private int state = 1;
    private static final int REFRESH = 1;
    private static final int LOADMORE = 2;
    /**
     * Handed to the adapter in setViewData. It is cleared and appended to in place rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<CourseInfo> videoCourseList;
    private VideoCourseListAdapter adapter;

    @Override
    protected int getLayoutId() {
        // Uses the activity_live_course_list layout.
        return R.layout.activity_live_course_list;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(VideoCourseListActivity.this, "token", "");
        videoCourseList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noCourse = (TextView) findViewById(R.id.noCourse);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.header_tv);
        // The view with id fav acts as the search button, which opens SearchActivity.
        search = (ImageView) findViewById(R.id.fav);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);


    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(VideoCourseListActivity.this);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoCourseListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                state = LOADMORE;
                page++;
                loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts from page 1.
                page = 1;
                state = REFRESH;
                loadData();
            }
        });
    }

    @Override
    protected void setViewData() {
        title.setText("视频课");
        search.setVisibility(View.VISIBLE);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderView(new ProgressLayout(this));
        // A two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoCourseListAdapter(videoCourseList, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        Log.e("LiveCourseList", "  " + page);
        XHttpsClient.getInstance(VideoCourseListActivity.this).doPost(HttpAction.getAllVideoCourse(token, String.valueOf(page)),
                new MyRequestCallBack(VideoCourseListActivity.this, RequestType.ALL_VIDEO_COURSE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        AllVideoCourseListResult allVideoCourseListResult = (AllVideoCourseListResult) obj;
                        // When data is non-empty, a refresh clears the old items before appending,
                        // while a load-more appends to the end. Either way, the noCourse hint is
                        // hidden.
                        if (allVideoCourseListResult != null && allVideoCourseListResult.getData() != null && allVideoCourseListResult.getData().size() > 0) {

                            if (state == REFRESH) {
                                videoCourseList.clear();
                                refreshLayout.finishRefreshing();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                            videoCourseList.addAll(allVideoCourseListResult.getData());
                            adapter.notifyDataSetChanged();
                            noCourse.setVisibility(View.GONE);
                        } else {
                            // When a refresh returns nothing, the noCourse hint is shown. When a
                            // load-more returns nothing, page goes back one and a "没有更多啦" toast
                            // appears.
                            if (state == REFRESH) {
                                noCourse.setVisibility(View.VISIBLE);
                                refreshLayout.finishRefreshing();
                            } else {
                                page--;
                                Toast.makeText(VideoCourseListActivity.this, "没有更多啦", Toast.LENGTH_SHORT).show();
                                refreshLayout.finishLoadmore();
                            }
                        }
                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                        // On failure the list is left as it is. Only the gesture is closed, and a
                        // failed load-more rolls page back by one.
                        if (state == REFRESH) {
                            refreshLayout.finishRefreshing();
                        } else {
                            page--;
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }
}
