/*
 * Shows a paged list of comments, fetched by getCommentFromMine for the stored token and drawn by
 * ActiveCommentAdapter in "fromMe" mode. A swipe refresh, a scroll that stops on the last row, and
 * an "update" event each set the shared state and then call loadData. That state is page,
 * needClear, hasMore and loading. loadData posts one request, and its callbacks use needClear to
 * decide whether the reply replaces the rows or is added below them. EventBus registration happens
 * when the layout id is requested and is undone in onDestroy.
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

public class CommentFromMeFragment extends BaseFragment{
    @Override
    protected int getLayoutId() {
        // Paired with the unregister in onDestroy; between the two, "update" events reach
        // onEventMainThread.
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
     * Page number sent with the next request, starting at 1; a scroll load raises it before
     * sending and a failed scroll load lowers it again.
     */
    private int page=1;
    private boolean hasMore=true;
    /**
     * Set when a request is posted and cleared by either callback; while it is set, the scroll
     * handler returns early so bottom scrolls do not stack requests.
     */
    private boolean loading=false;
    /**
     * Read only by the callbacks: true makes a success replace the rows and a failure keep page;
     * false makes a success append and a failure step page back.
     */
    private boolean needClear=false;
    /**
     * Counts pages that came back with data, not rows. It stays 0 only while no page since the last
     * refresh has had data, and that case shows the empty view.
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
                // A refresh restarts at page 1 and allows paging again after an empty page.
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
                if(scrollState==SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
                    // Reached only when scrolling has stopped with the last row visible. hasMore
                    // is set to false on an empty page and back to true by a refresh.
                    if(loading){
                        return;
                    }
                    if(hasMore) {
                        // Example: page 1 is shown, the scroll stops at the end, and page becomes
                        // 2 with needClear false, so its rows are added below the first page.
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
        // With no stored token this is "", and loadData then posts nothing.
        token=PreferenceUtils.getPrefString(getContext(),"token","");

    }

    @Override
    protected void setViewData() {
        adapter=new ActiveCommentAdapter(getContext(),list,"fromMe");
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Without a token nothing is sent and no flag is changed here, so the caller's page and
        // needClear stay as it left them.
        if (token!=null && !token.equals("")) {
            loading = true;
            XHttpsClient.getInstance(getContext()).doPost(HttpAction.getCommentFromMine(token, "" + page), new MyRequestCallBack(getContext(), RequestType.REMIND_COMMENT, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    loading = false;
                    CommentInfoResult result = (CommentInfoResult) obj;
                    // The old rows are cleared only once the reply arrives, so they stay visible
                    // while the request runs; count restarts so emptiness is judged from this
                    // refresh on.
                    if (needClear) {
                        list.clear();
                        count = 0;
                        adapter.notifyDataSetChanged();
                    }
                    if (result.getData() != null && result.getData().size() > 0) {

                        count++;
                        no_comment.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page keeps the page++ of the scroll that asked for it.
                        hasMore = false;
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The empty view appears only if no page since the last refresh had data. A page
                    // with data shows the list again.
                    if(count==0){
                        no_comment.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void OnDataFail(String msg) {
                    super.OnDataFail(msg);
                    loading = false;
                    // Only a scroll load advanced page, so only it steps back: a failed page 3
                    // returns page to 2, and the next bottom scroll asks for 3 again. A failed
                    // refresh keeps page 1.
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
            // Reloads page 1 and replaces the rows, but hasMore keeps its value, unlike the swipe
            // handler. If getMsg() returns null, equals throws and the catch logs it.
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
