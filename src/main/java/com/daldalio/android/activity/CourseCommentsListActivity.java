/*
 * Shows a course's reviews in a pull-to-refresh list. The first entry is a summary card, followed
 * by one entry per review, and both are held in a single list that backs a CourseCommentAdapter.
 * Pulling down resets to page 1 and rebuilds the list, and pulling up asks for the next page and
 * appends to it. The page and state fields record which gesture started the request, and the
 * shared callback reads them to decide whether to rebuild or append. It also decides which refresh
 * indicator to close and whether to step the page back after a failure.
 */
package com.daldalio.android.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.daldalio.android.R;
import com.daldalio.android.bean.CourseCommentResult;
import com.daldalio.android.bean.CourseCommentsTotalInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.multi_comment_list.CourseCommentAdapter;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsInfoType;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsLayoutIdInterface;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsTotalInfoType;

import java.util.ArrayList;
import java.util.List;

/*
* 课程评价列表页
* */

public class CourseCommentsListActivity extends BaseActivity {
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CourseCommentAdapter adapter;
    private String teacherId;
    private String courseId;
    private TextView head_tv;
    private ImageView back;
    /**
     * Holds both row kinds as CourseCommentsLayoutIdInterface, so the adapter can pick a layout
     * for each entry from one list; on refresh index 0 is the summary card.
     */
    private List<CourseCommentsLayoutIdInterface> commentInfoList;
    /**
     * 1-based page number sent to the server as a string.
     */
    private int page = 1;
    /**
     * Stays REFRESH until the first load-more, so the initial loadData call rebuilds the list and
     * adds the summary card.
     */
    private int state = REFRESH;
    private static final int LOAD = 1;
    private static final int REFRESH = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initVariable() {
        if (getIntent() != null) {
            teacherId = getIntent().getStringExtra("teacherId");
            courseId = getIntent().getStringExtra("courseId");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        head_tv = (TextView) findViewById(R.id.header_tv);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(CourseCommentsListActivity.this);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 here means a refresh after several pages fetches the first page
                // again and replaces everything shown.
                page = 1;
                state = REFRESH;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request and stepped back if the request
                // fails.
                page = page + 1;
                state = LOAD;
                loadData();
            }
        });
    }

    @Override
    protected void setViewData() {
        head_tv.setText("课程评价");
        commentInfoList = new ArrayList<CourseCommentsLayoutIdInterface>();
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderView(new ProgressLayout(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row except adapter position 0 gets a top gap of 9, so the summary card
                // sits flush and reviews are spaced below it.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = 9;
                }
            }
        });
        adapter = new CourseCommentAdapter(commentInfoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // courseId comes from the intent and is sent with the page; teacherId is read in
        // initVariable but is not part of this request.
        XHttpsClient.getInstance(this).doPost(HttpAction.getCourseComments(String.valueOf(page), courseId), new MyRequestCallBack(this, RequestType.COURSE_COMMENT, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                CourseCommentResult mResult = (CourseCommentResult) obj;
                // On refresh an empty page still shows the summary card, and a missing result
                // shows a failure toast. On load-more an empty or missing page leaves the list as
                // it was and shows "没有更多啦".
                if (mResult != null && (state == REFRESH || (mResult.getData().getCourseComments() != null && mResult.getData().getCourseComments().size() > 0))) {
                    if (state == REFRESH) {
                        commentInfoList.clear();
                        // The card is rebuilt from the response on each refresh; for example, a
                        // commentCount of "25" becomes 25 and a complexStar of "4.5" becomes 4.5f,
                        // while the rate is copied as a string and a null field leaves its setter
                        // uncalled.
                        CourseCommentsTotalInfo totalInfo = new CourseCommentsTotalInfo();
                        if (mResult.getData().getCommentCount() != null) {
                            totalInfo.setTotal(Integer.valueOf(mResult.getData().getCommentCount()));
                        }
                        if (mResult.getData().getCommentRate() != null) {
                            totalInfo.setPercentage(mResult.getData().getCommentRate());
                        }
                        if (mResult.getData().getComplexStar() != null) {
                            totalInfo.setStartNumber(Float.valueOf(mResult.getData().getComplexStar()));
                        }
                        commentInfoList.add(new CourseCommentsTotalInfoType(totalInfo));
                        // On refresh the list becomes the card plus page one, so five returned
                        // reviews make six entries.
                        if (mResult.getData().getCourseComments() != null && mResult.getData().getCourseComments().size() > 0) {
                            for (int i = 0, j = mResult.getData().getCourseComments().size(); i < j; i++) {
                                commentInfoList.add(new CourseCommentsInfoType(mResult.getData().getCourseComments().get(i)));
                            }
                        }
                        if (commentInfoList.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefreshing();
                    } else if (state == LOAD) {
                        // Load-more appends after the entries already shown, so a second page of
                        // five after six entries gives eleven.
                        if (mResult.getData().getCourseComments() != null && mResult.getData().getCourseComments().size() > 0) {
                            for (int i = 0, j = mResult.getData().getCourseComments().size(); i < j; i++) {
                                commentInfoList.add(new CourseCommentsInfoType(mResult.getData().getCourseComments().get(i)));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();
                    }
                } else {
                    // The failure toast is shown only for a missing result on refresh; an empty
                    // first page instead takes the branch above and shows just the card.
                    if (state == REFRESH) {
                        ToastUtil.showToast(CourseCommentsListActivity.this, "获取数据失败，请尝试刷新");
                        refreshLayout.finishRefreshing();
                    } else if (state == LOAD) {
                        ToastUtil.showToast(CourseCommentsListActivity.this, "没有更多啦");
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                if (state == REFRESH) {
                    refreshLayout.finishRefreshing();
                } else if (state == LOAD) {
                    // The decrement undoes the increment made in onLoadMore, so a failed request
                    // for page 3 leaves page at 2 and the next pull-up asks for page 3 again.
                    page = page - 1;
                    refreshLayout.finishLoadmore();
                }
                ToastUtil.showToast(CourseCommentsListActivity.this, "获取数据失败，请尝试刷新");
            }
        });
    }
}
