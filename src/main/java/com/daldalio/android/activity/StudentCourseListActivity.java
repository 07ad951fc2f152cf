/*
 * Shows the student's courses in a two-column grid with pull-to-refresh and load-more paging. Both
 * gestures go through the refresh listener, which sets page and state and calls load. load posts
 * one page request. Its callback reads state to decide whether to replace or append the list, and
 * to step page back when a load-more yields nothing or fails. The list is shared with the adapter
 * and changed in place, then the adapter is notified. The first page is loaded by starting a
 * refresh at the end of setViewData.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.adapter.StudentCourseListAdapter;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.CourseInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.RecyclerDecoration;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private StudentCourseListAdapter adapter;

    private List<CourseInfo> courseInfoList;

    private TwinklingRefreshLayout refreshLayout;

    /**
     * One-based page number sent to the server: reset to 1 on refresh, raised before each
     * load-more and lowered again when that page brings nothing.
     */
    private int page = 1;
    private String token;

    private static final int REFRESH = 2;
    private static final int LOAD = 1;

    /**
     * Records which gesture started the pending request, so the shared callback in load finishes
     * the matching indicator.
     */
    private int state = REFRESH;

    private TextView noCourse;

    private TextView header_tv;

    private ImageView come_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_course;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(StudentCourseListActivity.this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noCourse = (TextView) findViewById(R.id.noCourse);
        header_tv = (TextView) findViewById(R.id.header_tv);
        come_back = (ImageView) findViewById(R.id.back);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initListener() {

        come_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(StudentCourseListActivity.this);
            }
        });

        header_tv.setText("我的课程");

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts from the first page, whatever was loaded before.
                page = 1;
                state = REFRESH;
                load();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request so load sends the next page number, e.g. from 2 to 3.
                page++;
                state = LOAD;
                load();
            }
        });

    }

    @Override
    protected void setViewData() {
        // The same list instance is handed to the adapter below, which is why load changes it in
        // place and then notifies the adapter.
        courseInfoList = new ArrayList<>();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setHeaderView(new ProgressLayout(StudentCourseListActivity.this));

        adapter = new StudentCourseListAdapter(courseInfoList, StudentCourseListActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(StudentCourseListActivity.this, 2);

        // Every item takes one of the two spans, so the grid holds two courses per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerDecoration());
        recyclerView.setAdapter(adapter);
        // Starts the initial refresh, which goes through onRefresh with page 1.
        refreshLayout.startRefresh();
    }

    /**
     * Left empty because the first request is made by the refresh started in setViewData.
     */
    @Override
    protected void loadData() {

    }


    /**
     * Sends the current page with the stored token; what the callback does depends on the state at
     * the time of the response.
     */
    public void load() {
        Log.e("lzf_student_course_list", "page " + page);
        XHttpsClient.getInstance(StudentCourseListActivity.this).doPost(HttpAction.getStudentCourseList(token, String.valueOf(page)),
                new MyRequestCallBack(StudentCourseListActivity.this, RequestType.GET_STUDENT_COURSE_LIST, false) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);

                        // A load-more appends to what is shown, while a refresh clears the list
                        // first, so the page-1 data replaces the old rows.
                        if (state == LOAD) {
                            refreshLayout.finishLoadmore();
                        } else {
                            courseInfoList.clear();
                            refreshLayout.finishRefreshing();
                        }

                        CourseInfoResult courseInfoResult = (CourseInfoResult) obj;

                        // A null or empty data list means this page has no courses.
                        if (courseInfoResult.getData() != null && courseInfoResult.getData().size() > 0) {
                            courseInfoList.addAll(courseInfoResult.getData());
                            adapter.notifyDataSetChanged();
                            noCourse.setVisibility(View.GONE);
                        } else {
                            // An empty load-more steps page back, e.g. from 3 to 2, so the next
                            // load-more asks for page 3 again. An empty refresh leaves the list
                            // cleared and shows the no-course label.
                            if (state == LOAD) {
                                page--;
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefreshing();
                                adapter.notifyDataSetChanged();
                                noCourse.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                    @Override
                    public void OnDataFail(String mResult) {
                        super.OnDataFail(mResult);
                        // A failed load-more steps page back as in the empty case. A failed
                        // refresh only stops the indicator and keeps the rows already shown.
                        if (state == LOAD) {
                            page--;
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishRefreshing();
                        }
                    }
                });
    }
}
