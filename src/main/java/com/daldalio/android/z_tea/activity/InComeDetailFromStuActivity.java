/*
 * Shows a paged list of wallet transaction entries for the stored token, one page per request,
 * with later pages appended as the user scrolls to the bottom. loadData requests the current page.
 * Its callback either passes the rows to setListData or shows the empty layout, and it always sets
 * isFinish back to true. Two SwipeRefreshLayouts swap visibility: one holds the list, the other is
 * shown when page 1 is empty or fails, and both reset paging and reload page 1. The scroll
 * listener, the refresh runnable and the callbacks share page, isHave, isFinish, watiing and
 * firsrStuCount, which decide whether another page may be requested.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TranscationStuInfo;
import com.daldalio.android.bean.TranscationStuResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.InComeDetailFromStuAdapter;

import java.util.ArrayList;
import java.util.List;

public class InComeDetailFromStuActivity extends BaseActivity {
  private ImageView back;
  private ImageView ima_hint;
  private ListView listview;
  private List<TranscationStuInfo> listInfos;
  private InComeDetailFromStuAdapter adapter;
  private String token;
  private View loadingView;
  private int page = 1;
  /**
   * Row count of page 1, or -1 until page 1 returns rows; a later page shorter than this marks the
   * end, and a value above 0 allows the end-of-list toast.
   */
  private int firsrStuCount = -1;
  /**
   * isHave means more pages may exist, isFinish is false while a request is in flight, and watiing
   * is true during the refresh delay; the scroll listener needs all three to allow a page load.
   */
  private boolean isHave = true;
  private boolean isFinish = true;
  private boolean watiing = false;

  private SwipeRefreshLayout mRefreshableView;
  private SwipeRefreshLayout mRefreshableView1;

  private RelativeLayout rela_tishi;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_incomedetail_fromstu;
  }

  @Override
  protected void initVariable() {
    // The default argument is evaluated before the call, so getUserInfo() must be non-null here
    // even when a token is already stored.
    token = PreferenceUtils.getPrefString(this, "token", MyApp.getInstance().getUserInfo().getToken());
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
    mRefreshableView1 = (SwipeRefreshLayout) findViewById(R.id.refresh_root1);
    rela_tishi = (RelativeLayout) findViewById(R.id.rela_tishi);
    listview = (ListView) findViewById(R.id.listview);
    ima_hint = (ImageView) findViewById(R.id.ima_hint);
    back = (ImageView) findViewById(R.id.back);
    // Inflated without a parent; it is attached as a list footer only after a page beyond the
    // first loads.
    loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
    loadingView.setBackgroundColor(getResources().getColor(R.color.time_d));
  }

  @Override
  protected void initListener() {
    reFresh(mRefreshableView);
    reFresh(mRefreshableView1);
    ima_hint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rela_tishi.setVisibility(View.GONE);
      }
    });
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        comeBack(InComeDetailFromStuActivity.this);
      }
    });
    listview.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last row is visible when the first visible index plus the visible count reaches the
        // total, e.g. 14 + 6 = 20 of 20 rows.
        if (photoTotalCount == photoLastCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          if (isHave) {
            if (isFinish && !watiing) {
              // The page is advanced before the request; OnDataFail moves it back, so the next
              // scroll retries the same page.
              page = page + 1;
              loadData();
            }
          } else {
            // Skips the toast when page 1 was empty (0) or has not loaded (-1).
            if (firsrStuCount > 0) {
              Toast.makeText(InComeDetailFromStuActivity.this, "没有相关的明细了", Toast.LENGTH_SHORT).show();
              if (listview != null && listview.getFooterViewsCount() >= 1) {
                listview.removeFooterView(loadingView);
              }
            }
          }
        }
      }

      private int photoTotalCount;
      private int photoLastCount;

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        photoTotalCount = totalItemCount;
        photoLastCount = firstVisibleItem + visibleItemCount;
      }
    });
  }

  private void reFresh(final SwipeRefreshLayout mRefreshableView) {
    mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The reload runs 1000 ms after the pull.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // Resets paging so the reload starts again from page 1.
            page = 1;
            isHave = true;
            firsrStuCount = -1;
            isFinish = true;
            loadData();
            watiing = false;
            // The spinner stops once the request is sent, not when its response arrives.
            mRefreshableView.setRefreshing(false);
          }
        }, 1000);
        // Set right after scheduling, so scroll paging stays blocked for the whole delay; the
        // runnable clears it only after loadData has set isFinish to false.
        watiing = true;
      }
    });
  }

  @Override
  protected void setViewData() {
    mRefreshableView.setVisibility(View.VISIBLE);
    mRefreshableView1.setVisibility(View.GONE);
    mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
        android.R.color.holo_green_light,
        android.R.color.holo_green_light,
        android.R.color.holo_green_light);
    mRefreshableView1.setColorSchemeResources(android.R.color.holo_green_light,
        android.R.color.holo_green_light,
        android.R.color.holo_green_light,
        android.R.color.holo_green_light);
  }

  private void setListData(List<TranscationStuInfo> infos) {
    // Page 1 replaces the list and adapter, so a refresh drops earlier pages instead of appending
    // to them.
    if (page == 1) {
      firsrStuCount = infos.size();
      mRefreshableView.setVisibility(View.VISIBLE);
      mRefreshableView1.setVisibility(View.GONE);
      listInfos = new ArrayList<TranscationStuInfo>();
      listInfos.addAll(infos);
      adapter = new InComeDetailFromStuAdapter(listInfos, this);
      listview.setAdapter(adapter);
    } else {
      listInfos.addAll(infos);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
      // For example, page 1 had 10 rows and page 3 returns 4, so isHave becomes false; a full page
      // leaves it true, and the next, empty response clears it in loadData.
      if (infos.size() < firsrStuCount) {
        isHave = false;
      }
    }
  }

  @Override
  protected void loadData() {
    // Passed to the callback; it is true only for page 1.
    boolean isFirstPage = false;
    if (page == 1) {
      isFirstPage = true;
    }
    // Stays false until either callback runs, which keeps the scroll listener from starting a
    // second request.
    isFinish = false;
    XHttpsClient.getInstance(this).doPost(HttpAction.walletStudentList(token, "" + page),
        new MyRequestCallBack(this, RequestType.WALLET_STUDENT_LIST, isFirstPage) {
          @Override
          public void OnDataSuccess(Object response) {
            super.OnDataSuccess(response);
            TranscationStuResult transcationStuResult = (TranscationStuResult) response;
            if (transcationStuResult != null && transcationStuResult.getData() != null && transcationStuResult.getData().size() >= 1) {
              setListData(transcationStuResult.getData());
              if (page > 1) {
                // The footer is added once, after the first successful page beyond page 1.
                if (listview.getFooterViewsCount() < 1) {
                  listview.addFooterView(loadingView);
                }
              }
            } else {
              // An empty or missing result ends paging; on page 1 it also switches to the empty
              // layout.
              isHave = false;
              if (page == 1) {
                mRefreshableView1.setVisibility(View.VISIBLE);
                mRefreshableView.setVisibility(View.GONE);
              }
              if (listview != null && listview.getFooterViewsCount() >= 1) {
                listview.removeFooterView(loadingView);
              }
            }
            isFinish = true;
          }

          @Override
          public void OnDataFail(String message) {
            super.OnDataFail(message);
            // A failed page 1 shows the empty layout, while a failed later page steps the page
            // number back.
            if (page == 1) {
              mRefreshableView1.setVisibility(View.VISIBLE);
              mRefreshableView.setVisibility(View.GONE);
            } else {
              page = page - 1;
            }
            isFinish = true;
          }
        });
  }
}
