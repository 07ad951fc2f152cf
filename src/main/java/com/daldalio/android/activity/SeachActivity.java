/*
 * Searches teachers by keyword, one page at a time. startSearch reads and checks the keyword,
 * hides the keyboard and requests page 1. search snapshots the keyword and sets isLoading; its
 * callback drops responses whose keyword is no longer current. Page 1 replaces the adapter, while
 * later pages append rows or report the end. The scroll listener asks for page + 1 only when idle
 * at the bottom, more results are expected and no request is running.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.NearbyAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.SearchInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.bean.teacher.TeacherSearchResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 找老师: 按关键字 (姓名、科目) 搜索老师 (/teacher/search), 分页加载。
 * 列表用 NearbyAdapter: 点老师进入工作室, 没有结果时 "noHaveSearch" 模式显示提示行,
 * 提示行的高度按本页标题栏高度 titleHei 计算。
 */
public class SeachActivity extends BaseActivity {

    /** 标题栏高度(px), NearbyAdapter 读取 */
    public int titleHei = 0;

    private View title_bar;
    private TextView back, search_btn;
    private EditText search_input;
    private ListView listView;
    private NearbyAdapter adapter;
    private String token, keyword = "";
    /**
     * The last page that returned rows; the next request asks for page + 1.
     */
    private int page = 1;
    /**
     * isLoading blocks overlapping next-page requests, and hasMore turns false after an empty page
     * so scrolling stops loading.
     */
    private boolean isLoading, hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_seach;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        title_bar = findViewById(R.id.title_bar);
        back = (TextView) findViewById(R.id.back);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_input = (EditText) findViewById(R.id.search_input);
        listView = (ListView) findViewById(R.id.list);
    }

    /** 量取标题栏高度 */
    public void getitleHei() {
        // Stays 0 if called before the title bar has been laid out.
        titleHei = title_bar.getHeight();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(SeachActivity.this);
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部且停止时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && hasMore && !isLoading) {
                    search(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void loadData() {
    }

    private void startSearch() {
        // The keyword is replaced before the empty check, so a pending response for the previous
        // keyword is dropped once this runs.
        keyword = search_input.getText().toString().trim();
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
        search(1);
    }

    private void search(final int toPage) {
        SearchInfo info = new SearchInfo();
        info.setQ(keyword);
        info.setLat(MyApp.getInstance().getLat() + "");
        info.setLng(MyApp.getInstance().getLon() + "");
        info.setPage(toPage + "");
        // Snapshot compared in the callbacks against the current keyword to spot stale responses.
        final String q = keyword;
        isLoading = true;
        // The callback's third argument is true only for a first-page search.
        XHttpsClient.getInstance(this).doPost(HttpAction.teacherSearch(token, info), new MyRequestCallBack(this, RequestType.TEACHER_SEARCH, toPage == 1) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                if (!q.equals(keyword)) {
                    return;
                }
                isLoading = false;
                List<TeacherInfo> data = ((TeacherSearchResult) obj).getData();
                // A null or empty page means the results have run out.
                hasMore = data != null && data.size() > 0;
                if (toPage == 1) {
                    // 没有结果时给提示行
                    adapter = new NearbyAdapter(SeachActivity.this, hasMore ? data : new ArrayList<TeacherInfo>(),
                            hasMore ? "have" : "noHaveSearch");
                    listView.setAdapter(adapter);
                } else if (hasMore) {
                    adapter.addInfos(data);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SeachActivity.this, "没有更多老师了", Toast.LENGTH_SHORT).show();
                }
                // page moves only on a non-empty page. For example, page 1 with 10 rows sets page
                // to 1, and an empty page 2 shows the toast, leaves page at 1 and sets hasMore
                // false.
                if (hasMore) {
                    page = toPage;
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                if (!q.equals(keyword)) {
                    return;
                }
                // Clearing the flag lets the next scroll to the bottom retry the same page.
                isLoading = false;
            }
        });
    }
}
