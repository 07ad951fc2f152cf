/*
 * Shows a month's wallet transactions in one of two modes, picked by whether the launching intent
 * carried a "type" extra. Without it, one unpaged request fetches the month's list and replaces
 * the shown rows. With it, paged queries fill the list: scrolling to the bottom while at rest
 * requests the next page, and pulling either swipe layout restarts at page 1. The fields page,
 * hasMore, needClear, loadingPage and count carry paging state between the listeners and the
 * network callbacks. After a first page, stopFresh uses count to choose which of the two swipe
 * layouts is visible.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.WalletMonthListAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.WalletInfo;
import com.daldalio.android.bean.WalletMonthListInfoResult;
import com.daldalio.android.bean.WalletMonthListResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.SearchDetailAtivity;

import java.util.ArrayList;
import java.util.List;

public class WalletMonthListActivity extends BaseActivity {

    private ListView listView;
    private TextView getMore, date;
    private ImageView comeBack;
    /**
     * Backing list shared with the adapter; callbacks change it in place and then call
     * notifyDataSetChanged, so it must not be replaced after setViewData creates it.
     */
    private List<WalletInfo> info;
    private WalletMonthListAdapter adapter;
    /**
     * Only one of the two is visible at a time; stopFresh shows swipe1 when a first page brings no
     * rows.
     */
    private SwipeRefreshLayout swipe, swipe1;
    private String token = null;
    private String startMonth = null;
    private String type = null;
    private String courseName;
    private String stuName;
    /**
     * Page number sent to the paged queries, starting at 1; a failed later page rolls it back.
     */
    private int page = 1;
    private View loadingView;
    private boolean hasMore = true;
    /**
     * When true, the next successful paged response clears the list before appending, so a refresh
     * replaces the rows instead of adding to them.
     */
    private boolean needClear = false;
    /**
     * Guards against a second next-page request starting while one is still running.
     */
    private boolean loadingPage = false;
    /**
     * Number of non-empty pages received since the last refresh; stopFresh reads it after page 1.
     */
    private int count = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_month_list;
    }

    @Override
    protected void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            startMonth = intent.getStringExtra("startMonth");
            type = intent.getStringExtra("type");
            courseName = intent.getStringExtra("courseName");
            stuName = intent.getStringExtra("stuName");
        }
        // Falls back to an empty string when no token is stored; it is sent as is with every
        // request.
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.list);
        comeBack = (ImageView) findViewById(R.id.back);
        date = (TextView) findViewById(R.id.date);
        getMore = (TextView) findViewById(R.id.getMore);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe1 = (SwipeRefreshLayout) findViewById(R.id.swipe1);
        // Inflated with no parent so it can be attached and removed as the list footer while more
        // pages may follow.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
    }

    @Override
    protected void initListener() {
        comeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(WalletMonthListActivity.this);
            }
        });
        getMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the month is passed on; type, student and course names are not.
                Intent intent = new Intent(WalletMonthListActivity.this, SearchDetailAtivity.class);
                intent.putExtra("startMonth", startMonth);
                startActivity(intent);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both refresh listeners reset the same paging state, so either layout can restart
                // the list from page 1.
                page = 1;
                hasMore = true;
                needClear = true;
                count = 0;
                loadData();
            }
        });
        swipe1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                page = 1;
                hasMore = true;
                needClear = true;
                count = 0;
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll paging applies only in query mode; the month mode loads everything in one
                // request.
                if (type != null) {
                    // Fires once scrolling stops with the last row in view; when the footer is
                    // attached, the adapter count includes it, so it is the footer that must show.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                            view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (hasMore) {
                            // Without this check, a second scroll stop during a pending request
                            // would bump page again and skip a page.
                            if (!loadingPage) {
                                loadingPage = true;
                                page++;
                                needClear = false;
                                loadData();
                            }
                        } else {
                            ToastUtil.showToast(WalletMonthListActivity.this, "没有更多了");
                            // Removes the footer once the server reports no more pages, so the
                            // list ends with the last real row.
                            if (listView.getFooterViewsCount() >= 1) {
                                listView.removeFooterView(loadingView);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void setViewData() {
        swipe.setVisibility(View.VISIBLE);
        swipe1.setVisibility(View.GONE);
        // No type means month mode: the title shows the month, and the button offering a detailed
        // search is shown.
        if (type == null) {
            date.setText(startMonth);
            getMore.setVisibility(View.VISIBLE);
        } else {
            date.setText("本月查询结果");
            getMore.setVisibility(View.GONE);
        }
        // Created here because the callbacks in loadData write to it; loadData called before this
        // would fail on a null list.
        info = new ArrayList<WalletInfo>();
        adapter = new WalletMonthListAdapter(info, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (type != null) {
            Log.e("lzf_type", type + "   ");
        } else {
            Log.e("lzf_type", " type为空");
        }

        if (type == null) {
            XHttpsClient.getInstance(this).doPost(HttpAction.walletMonthList(token, startMonth), new MyRequestCallBack(this, RequestType.WALLET_MONTH_LIST, true) {

                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    WalletMonthListResult walletMonthListResult = (WalletMonthListResult) obj;
                    // Month mode always replaces the whole list with the response, so repeated
                    // refreshes never duplicate rows.
                    info.clear();
                    info.addAll(walletMonthListResult.getData());
                    adapter.notifyDataSetChanged();
                    if (swipe != null) {
                        swipe.setRefreshing(false);
                    }
                }

                @Override
                public void OnDataFail(String string) {
                    if (swipe != null) {
                        swipe.setRefreshing(false);
                    }
                    super.OnDataFail(string);
                }

            });
        } else {
            boolean showProcess;
            // The progress indicator is shown only for page 1; later pages load quietly under the
            // footer.
            if (page == 1) {
                showProcess = true;
            } else {
                showProcess = false;
            }
            String tempType = null;
            // "-1" means no type filter, so tempType stays null; for example "2" is sent as "2",
            // but "-1" is sent as null.
            if (!type.equals("-1")) {
                tempType = type;
            }
            Log.e("zju_month", startMonth);
            Log.e("lzf_ceshi", tempType + "  " + page);
            // Captured so a failure can tell whether page still holds the value this request used.
            final int requestPage = page;
            // Users whose type is "1" use the month-list query; anyone else, or no loaded user,
            // uses the per-student query with the same arguments.
            if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType().equals("1")) {

                XHttpsClient.getInstance(this).doPost(HttpAction.queryWalletMonthList(token, "" + page, tempType, startMonth, stuName, courseName),
                        new MyRequestCallBack(this, RequestType.QUERY_WALLET_MONTH_LIST, showProcess) {

                            @Override
                            public void OnDataSuccess(Object obj) {
                                super.OnDataSuccess(obj);
                                WalletMonthListInfoResult walletMonthListResult = (WalletMonthListInfoResult) obj;
                                // needClear is still true only for the response that follows a
                                // refresh, so page 1 replaces the old rows.
                                if (needClear) {
                                    info.clear();
                                }
                                // A null body or an empty page ends paging: hasMore turns false,
                                // and the next scroll to the bottom only shows a toast.
                                if (walletMonthListResult.getData() == null || walletMonthListResult.getData().getTransactions() == null || walletMonthListResult.getData().getTransactions().size() <= 0) {
                                    hasMore = false;
                                    if (listView.getFooterViewsCount() >= 1) {
                                        listView.removeFooterView(loadingView);
                                    }
                                } else {
                                    count++;
                                    // The size is checked before this page's rows are appended, so
                                    // the footer does not appear after the first page of a
                                    // refresh. For example, a 10-row page 1 adds no footer, but a
                                    // non-empty page 2 finds 10 rows and adds it.
                                    if (info != null && info.size() > 0 && listView.getFooterViewsCount() < 1) {
                                        listView.addFooterView(loadingView);
                                    }
                                    int size = walletMonthListResult.getData().getTransactions().size();
                                    info.addAll(walletMonthListResult.getData().getTransactions());
                                    adapter.notifyDataSetChanged();
                                }
                                // Cleared on success and on failure alike, so paging can never
                                // stay blocked.
                                loadingPage = false;
                                stopFresh(page);
                            }

                            @Override
                            public void OnDataFail(String string) {
                                stopFresh(page);
                                // Rolls back only a failed later page that nothing has since
                                // changed; for example, requestPage 3 with page still 3 becomes 2,
                                // so the next scroll asks for page 3 again. A failed page 1 is not
                                // rolled back.
                                if (requestPage > 1 && page == requestPage) {
                                    page--;
                                }
                                loadingPage = false;
                                super.OnDataFail(string);
                            }
                        });
            } else {
                XHttpsClient.getInstance(this).doPost(HttpAction.queryTransactionsByStudent(token, "" + page, tempType, startMonth, stuName, courseName),
                        new MyRequestCallBack(this, RequestType.QUERY_WALLET_MONTH_LIST, showProcess) {

                            // Same handling as the month-list branch; only the endpoint differs,
                            // plus a log of the page size.
                            @Override
                            public void OnDataSuccess(Object obj) {
                                super.OnDataSuccess(obj);
                                WalletMonthListInfoResult walletMonthListResult = (WalletMonthListInfoResult) obj;
                                if (needClear) {
                                    info.clear();
                                }
                                if (walletMonthListResult.getData() == null || walletMonthListResult.getData().getTransactions() == null || walletMonthListResult.getData().getTransactions().size() <= 0) {
                                    if (listView.getFooterViewsCount() >= 1) {
                                        listView.removeFooterView(loadingView);
                                    }
                                    hasMore = false;
                                } else {
                                    count++;
                                    if (info != null && info.size() > 0 && listView.getFooterViewsCount() < 1) {
                                        listView.addFooterView(loadingView);
                                    }
                                    int size = walletMonthListResult.getData().getTransactions().size();
                                    Log.e("zju_zie", size + "");
                                    info.addAll(walletMonthListResult.getData().getTransactions());
                                    adapter.notifyDataSetChanged();
                                }
                                loadingPage = false;
                                stopFresh(page);
                            }

                            // Same rollback rule as the other branch.
                            @Override
                            public void OnDataFail(String string) {
                                stopFresh(page);
                                if (requestPage > 1 && page == requestPage) {
                                    page--;
                                }
                                loadingPage = false;
                                super.OnDataFail(string);
                            }
                        });
            }


        }
    }

    /**
     * Acts only when given page 1; for later pages the spinners and layout visibility are left as
     * they are. The parameter hides the field of the same name.
     */
    private void stopFresh(int page) {
        if (page == 1) {
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
            if (swipe1 != null) {
                swipe1.setRefreshing(false);
            }

            // A count of 0 means the first page came back empty or the request failed, so the
            // second swipe layout replaces the list; any non-empty page brings the list layout
            // back.
            if (count == 0) {
                swipe1.setVisibility(View.VISIBLE);
                swipe.setVisibility(View.GONE);
            } else {
                swipe.setVisibility(View.VISIBLE);
                swipe1.setVisibility(View.GONE);
            }
        }
    }
}
