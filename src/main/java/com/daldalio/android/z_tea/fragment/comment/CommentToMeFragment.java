/*
 * Shows a paged list of comments, fetched by getCommentToMine for the stored token and drawn by
 * ActiveCommentAdapter in "toMe" mode. Swipe refresh, a bottom scroll that has come to rest, and
 * an "update" event set page and needClear and then call loadData. loadData posts a single
 * request. On success, needClear decides whether the rows are replaced or appended. hasMore stops
 * further paging after an empty page, and loading stops a second scroll load while one is pending.
 * The fragment joins EventBus when its layout id is asked for and leaves it in onDestroy.
 */
package com.daldalio.android.z_tea.fragment.comment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.CommentInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.ActiveCommentAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRemindDeleteComment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentToMeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        // The matching unregister is in onDestroy, after super.onDestroy().
        EventBus.getDefault().register(this);
        return R.layout.active_comment;
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView no_comment;
    private List<CommentInfo> list;
    private ActiveCommentAdapter adapter;
    private String token;
    /**
     * 1-based page for the next request; bumped by a scroll load before sending and lowered again
     * if that load fails.
     */
    private int page=1;
    private boolean hasMore=true;
    private boolean loading=false;
    /**
     * Chooses what the callbacks do: true means replace the rows and keep page on failure, false
     * means append and step page back on failure.
     */
    private boolean needClear=false;
    /**
     * Number of replies with rows since the last refresh, not a row count; 0 after a reply makes
     * the empty view appear.
     */
    private int count=0;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe);
        listView=(ListView)view.findViewById(R.id.list);
        no_comment=(TextView)view.findViewById(R.id.no_comment);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1 and lets bottom scrolls request pages again.
                page=1;
                needClear=true;
                hasMore=true;
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断是否到达最底部，且是否滑动已经停止
                if(scrollState== SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
                    // Bottom reached while idle. A further page is requested only while no empty
                    // page has been seen since the last refresh.
                    if(loading){
                        return;
                    }
                    if(hasMore) {
                        // Example: with page 2 shown, page becomes 3 and its rows are added after
                        // the existing ones.
                        page++;
                        needClear=false;
                        loadData();
                    }else{
                        Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void initVariable() {
        list=new ArrayList<>();
        // Falls back to "" when nothing is stored, which loadData treats as no token.
        token= PreferenceUtils.getPrefString(getContext(),"token","");

    }

    @Override
    protected void setViewData() {
        adapter=new ActiveCommentAdapter(getContext(),list,"toMe");
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // With no token, no request is posted and the caller's changes to page and needClear are
        // left in place.
        if (token!=null && !token.equals("")) {
            loading = true;
            XHttpsClient.getInstance(getContext()).doPost(HttpAction.getCommentToMine(token, "" + page), new MyRequestCallBack(getContext(), RequestType.REMIND_COMMENT, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    loading = false;
                    CommentInfoResult result = (CommentInfoResult) obj;
                    // Rows are cleared when the reply comes in, not when the refresh starts, so
                    // the old list stays on screen meanwhile; count restarts for this refresh.
                    if (needClear) {
                        list.clear();
                        count = 0;
                        adapter.notifyDataSetChanged();
                    }
                    // Example: a refresh whose reply has 10 rows clears the list, sets count to 1
                    // and shows those 10; an empty page 2 afterwards leaves count at 1, so the
                    // list stays visible.
                    if (result.getData() != null && result.getData().size() > 0) {
                        count++;
                        no_comment.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Until a refresh, later bottom scrolls only show the toast.
                        hasMore = false;
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Checked after every reply. A reply with rows shows the list again.
                    if(count==0){
                        no_comment.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void OnDataFail(String msg) {
                    super.OnDataFail(msg);
                    loading = false;
                    // A failed scroll load for page 4 puts page back to 3, so the next bottom
                    // scroll retries page 4; a failed refresh leaves page at 1.
                    if (!needClear) {
                        page--;
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }


    }
    @Subscribe
    public void onEventMainThread(MyEventBusForRemindDeleteComment event) {
        try{
            // Reloads page 1 and replaces the rows without resetting hasMore. A null message makes
            // equals throw, and the catch logs it.
            if (event.getMsg().equals("update")) {
                page=1;
                needClear=true;
                loadData();
            }

        }catch (Exception e){
            Log.e("devlog",e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
