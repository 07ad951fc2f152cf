/*
 * Shows the discover feed as a paged ListView fed by the HTTP client, and keeps it in step with
 * EventBus events from elsewhere in the app. loadData posts a request for page current, and its
 * callback hands the page to setTimelinelist. That method either rebuilds the list and adapter
 * (typeStr "1") or appends to it (typeStr "2"). Stopping a scroll at the bottom loads the next
 * page, and a pull to refresh resets the paging fields and reloads page 1 after a three-second
 * delay. The adapter reports a started video through mHandler, and the fragment stops it when its
 * row leaves the screen, on pause or resume, or on a video event.
 */
package com.daldalio.android.z_tea.fragment.artpark;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.PhotoInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.ManageAttentionActivity;
import com.daldalio.android.z_tea.adapter.AttentionAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateDiscoverComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateItem;
import com.daldalio.android.z_tea.eventbus.MyEventBusForVideo;
import com.daldalio.android.z_tea.view.video.MediaHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现页面
 */
public class DiscoverFragment extends BaseFragment {
    /**
     * Wraps the feed list. setTimelinelist and the failure callback swap its visibility with
     * mRefreshableView1, which is shown instead when page 1 comes back empty or fails.
     */
    private SwipeRefreshLayout mRefreshableView;
    private SwipeRefreshLayout mRefreshableView1;
    private ListView listview;
    private TextView txt_manage_attention;
    private TextView txt_back_top;

    private String token;
    /**
     * Mode of the next load: "1" rebuilds the list from page 1 and "2" appends the next page. Only
     * the scroll listener sets it to "2", and setDefaultVaules puts it back to "1".
     */
    private String typeStr = "1";

    private AttentionAdapter adapter;
    private ArrayList<PhotoInfo> timelineLists;
    /**
     * Page number sent with the request, starting at 1. The scroll listener raises it only after a
     * successful load, so a failed page is asked for again.
     */
    private int current = 1;
    /**
     * Adapter position of the playing video, kept one past the position the adapter sends through
     * mHandler; it is -1 until a video starts.
     */
    private int indexPostion = -1;
    private View loadingView;
    /**
     * Size of the last page-1 result, or -1 before one arrives. A later page shorter than this
     * ends paging, and the end-of-feed toast is shown only when it is positive.
     */
    private int firstTimelineCount = -1;
    /**
     * Cleared when a page comes back empty or short. While it is false, reaching the bottom shows
     * a toast instead of loading.
     */
    private boolean isHaveTimeline = true;
    /**
     * Updated on every scroll: the total item count including the footer, and one past the last
     * visible position. Equal values mean the last row is on screen.
     */
    private int photoTotalCount;
    private int photoLastCount;
    private Handler mHandler;
    /**
     * Set when the adapter reports a started video, and cleared by each path that stops it.
     */
    private boolean isPlaying;
    /**
     * False while a request is in flight, so the scroll listener starts no second page load until
     * the callback sets it back.
     */
    private boolean loadFinish = false;

    /**
     * Result of the last request; after a failure current stays unchanged for the next scroll.
     */
    private boolean isLoadSucces = true;


    /**
     * True during the three-second delay after a pull to refresh, which blocks paging until the
     * delayed reload starts.
     */
    private boolean watiing = false;
    @Override
    protected int getLayoutId() {
        // Registers the @Subscribe handlers below whenever the layout id is asked for; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        return R.layout.fragment_attetion;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root);
        mRefreshableView1 = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root1);
        txt_manage_attention= (TextView) view.findViewById(R.id.txt_manage_attention);
        txt_manage_attention.setVisibility(View.GONE);
        listview = (ListView) view.findViewById(R.id.listview);
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView1.setVisibility(View.GONE);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);
        txt_back_top = (TextView) view.findViewById(R.id.txt_back_top);
        // Receives messages from the adapter, which is given this handler. A message with what 0
        // means a video started, and obj holds its position.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    isPlaying = true;
                    indexPostion = (int) msg.obj + 1;
                }

            }
        };
    }

    @Override
    protected void initListener() {
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        mRefreshableView1.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
       reFresh(mRefreshableView);
        reFresh(mRefreshableView1);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: 20 feed rows plus the loading footer give totalItemCount 21. With
                // firstVisibleItem 15 and 6 rows visible, 15 + 6 = 21, so stopping the scroll here
                // loads the next page.
                if (photoTotalCount == photoLastCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isHaveTimeline) {
                        if (loadFinish&&!watiing) {
                            typeStr = "2";
                            // After a failed request the page number stays the same, so the same
                            // page is requested again.
                            if (isLoadSucces) {
                                current++;
                            }
                            loadData();
                        }

                    } else {
                        // Skipped while page 1 has never arrived (-1), so an empty feed shows no
                        // end-of-list toast. Once paging is over, the footer spinner is removed.
                        if (firstTimelineCount > 0) {
                            ToastUtil.showToast(getActivity(), "没有相关的动态了");
                            if (listview != null && listview.getFooterViewsCount() >= 1) {
                                listview.removeFooterView(loadingView);
                            }
                        }

                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                photoTotalCount = totalItemCount;
                photoLastCount = firstVisibleItem + visibleItemCount;

                // The back-to-top button appears once the first visible position is 10 or more.
                if (firstVisibleItem >= 10) {
                    txt_back_top.setVisibility(View.VISIBLE);
                } else {
                    txt_back_top.setVisibility(View.GONE);
                }
                // Stop the playing video once its item scrolls out of view
                if ((indexPostion < listview.getFirstVisiblePosition() || indexPostion > listview.getLastVisiblePosition())
                        && isPlaying
                        && adapter != null) {
                    isPlaying = false;
                    adapter.refreshVideo();

                }



            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("zjun", "onItemClick");

                // Tapping the row at position 0 stops any playing video and then opens
                // ManageAttentionActivity; taps on other rows do nothing here.
                if (position == 0) {
                    if (adapter != null) {
                        isPlaying = false;
                        adapter.refreshVideo();

                    }

                    Intent intent=new Intent(getActivity(), ManageAttentionActivity.class);
                    startActivity(intent);
                }
            }
        });

        txt_back_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("zjun", "txt_back_top_Click");

               listview.setSelection(0);
            }
        });

    }

    /**
     * Puts paging back to its page-1 state. Callers follow it with loadData, which then takes the
     * rebuild branch.
     */
    private void setDefaultVaules(){
        current=1;
        typeStr="1";
        firstTimelineCount=-1;
        isHaveTimeline=true;

    }

    private void reFresh(final SwipeRefreshLayout mRefreshableView){
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs three seconds after the pull, and the spinner keeps spinning
                // until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("zjun_time1:",""+System.currentTimeMillis());
                        setDefaultVaules();
                        loadData();
                        watiing=false;
                        mRefreshableView.setRefreshing(false);
                    }
                }, 3000);
                // Set right after posting, so paging stays blocked during the delay; the delayed
                // runnable clears it once the reload has started.
                watiing=true;

            }
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void setViewData() {

    }

    private void setTimelinelist(List<PhotoInfo> datas) {

        // A page-1 result replaces the list and builds a new adapter, so rows from the earlier
        // adapter are dropped.
        if (typeStr.equals("1")) {

            if (datas != null && datas.size() != 0) {
                // The first page's size becomes the page size used to detect the last page.
                firstTimelineCount = datas.size();
                mRefreshableView1.setVisibility(View.GONE);
                mRefreshableView.setVisibility(View.VISIBLE);
                timelineLists = new ArrayList<PhotoInfo>();
                timelineLists.clear();
                timelineLists.addAll(datas);
                // The footer is added before setAdapter and only once, so repeated refreshes do
                // not stack spinners.
                if (listview.getFooterViewsCount() < 1) {
                    listview.addFooterView(loadingView);
                }
                adapter = new AttentionAdapter(getActivity(), timelineLists, mHandler,"discover");
                listview.setAdapter(adapter);

            } else {
                mRefreshableView1.setVisibility(View.VISIBLE);
                mRefreshableView.setVisibility(View.GONE);
                isHaveTimeline = false;
            }
        } else {
            // An append with no data, or one that arrives before any adapter exists, ends paging
            // instead of adding rows.
            if (datas == null || datas.size() < 1 ||adapter==null) {
                isHaveTimeline = false;
            } else {
                timelineLists.addAll(datas);
                adapter.notifyDataSetChanged();

                // Example: page 1 brought 10 items and page 3 brings 7. Since 7 < 10, no further
                // page is requested.
                if (datas.size() < firstTimelineCount) {
                    isHaveTimeline = false;
                }
            }

        }

    }

    @Override
    protected void loadData() {
        loadFinish = false;
        // Captured at send time, so the callback can tell whether a refresh changed typeStr while
        // this request was in flight.
        final String requestType = typeStr;
        XHttpsClient.getInstance(getContext()).doPost(
                HttpAction.getDiscoverList(token, "" + current),
                new MyRequestCallBack(getActivity(),
                        RequestType.ATTENTIONLIST, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        PhotoInfoResult mResult = (PhotoInfoResult) obj;
                        if (!requestType.equals(typeStr)) {
                            return;
                        }

                        loadFinish = true;
                        isLoadSucces = true;
                        // A response whose request type no longer matches typeStr was overtaken
                        // by a refresh and is dropped above.
                        if (typeStr.equals("1")) {
                            setTimelinelist(mResult.getData());
                        } else {
                            // An empty later page removes the footer spinner and ends paging; a
                            // non-empty one is appended by setTimelinelist.
                            if (mResult.getData() == null || mResult.getData().size() == 0) {
                                if (listview != null && listview.getFooterViewsCount() >= 1) {
                                    listview.removeFooterView(loadingView);
                                }
                                isHaveTimeline = false;
                            } else {
                                setTimelinelist(mResult.getData());
                            }

                        }

                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);

                        loadFinish = true;
                        isLoadSucces = false;
                        // Only a failure on page 1 switches to the fallback view; failures on
                        // later pages leave the list as it is.
                        if (current==1) {
                            mRefreshableView1.setVisibility(View.VISIBLE);
                            mRefreshableView.setVisibility(View.GONE);
                        }

                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a playing video when the fragment leaves the foreground; onResume does the same
        // before the fragment shows again.
        closeVideo();
    }

    @Override
    public void onDestroy() {
        MediaHelp.release();
        super.onDestroy();
        // Pairs with the registration done in getLayoutId.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        closeVideo();
        super.onResume();

    }

    private void listViewPost() {
        if (!timelineLists.isEmpty()) {
            listview.post(new Runnable() {

                @Override
                public void run() {
                }
            });

        }

    }

    private void setFavorite(UserInfo usrInfo, String refreshUserId) {
        // refreshUserId must hold a decimal integer, because parseInt throws NumberFormatException
        // otherwise. Only the user object is changed, not the list.
        if (usrInfo!=null&&usrInfo.getId() == Integer.parseInt(refreshUserId)) {
            usrInfo.setFavourite(true);
        }

    }

    private void updateItemDatas(int postiton, String refreshUserId) {

        // Needs at least two items. The position picks where the scan starts and in which
        // direction it runs.
        if(refreshUserId!=null&&timelineLists!=null&&timelineLists.size()>1) {
            if (postiton == 0) {
                MyTask mytask = new MyTask(postiton, "start-end", refreshUserId);
                mytask.execute();
            } else if (postiton > 0 && postiton < timelineLists.size()) {
                // A middle position splits the scan between two tasks on a new cached pool so they
                // run in parallel. One walks from position down to 0 and the other from position +
                // 1 to the end. Example: with 12 items and position 5, indexes 5..0 and 6..11 are
                // marked.
                ExecutorService executorService= Executors.newCachedThreadPool();
                MyTask mytask = new MyTask(postiton, "p-start", refreshUserId);
                mytask.executeOnExecutor(executorService);
                MyTask mytaskEnd = new MyTask(postiton + 1, "p-end", refreshUserId);
                mytaskEnd.executeOnExecutor(executorService);
            } else {
                // Negative or too-large positions scan the whole list from the end.
                MyTask mytask = new MyTask(postiton, "end-start", refreshUserId);
                mytask.execute();

            }
        }

    }

    private void hideItemAttentionView(String refreshUserId) {
        // isRefreshItem is set by the update event and cleared here, so the views are changed once
        // per event.
        if (adapter != null && isRefreshItem && refreshUserId != null) {
            Log.e("zjun", "counts:" + listview.getChildCount() + "   firstVisibleItem:" + listview.getFirstVisiblePosition());
            isRefreshItem = false;

            int firstVisibleItem = listview.getFirstVisiblePosition();
            // Child i of the ListView is the row at firstVisibleItem + i. The size check keeps the
            // footer, and any position past the data, out of the loop.
            for ( int i=0; i<listview.getChildCount() && firstVisibleItem + i < timelineLists.size(); i++) {
                UserInfo usrInfo = timelineLists.get(firstVisibleItem + i).getUser();
                Log.e("zjun", "postion:" + (firstVisibleItem + i) + "  userId:" + (usrInfo == null ? "null" : String.valueOf(usrInfo.getId())) + "  refreshId:" + refreshUserId);
                if (usrInfo!=null&&usrInfo.getId() == Integer.parseInt(refreshUserId)) {
                    // Hides the follow button directly on the visible row view, since the
                    // background tasks do not notify the adapter.
                    TextView txtAttention= (TextView) listview.getChildAt(i).findViewById(R.id.txt_attention);
                    txtAttention.setVisibility(View.GONE);
                }

            }
        }
    }
    private boolean isRefreshItem;
    @Subscribe
    public void onEventMainThread(MyEventBusForUpdateItem event) {
        try {
            if (event.getUpdate() != null && event.getUpdate().equals("update")) {
                // Marks the data first, for rows built later, then updates the rows already on
                // screen. Any exception thrown on this thread, such as a non-numeric user id, is
                // logged and the event is dropped.
                isRefreshItem = true;
                updateItemDatas(event.getPostion(), event.getUsrId());
                hideItemAttentionView(event.getUsrId());

            }
        }catch (Exception e){
            Log.e("zjun", "update item event failed", e);
        }

    }

    @Subscribe
    public void onEventMainThread(MyEventBusForDynamic event) {
        if (event.getUpdate() != null && event.getUpdate().equals("update")) {
            try {
                // A dynamic update reloads page 1 from scratch and stops both refresh spinners at
                // once, rather than after a delay.
                setDefaultVaules();
                loadData();
                mRefreshableView.setRefreshing(false);
                mRefreshableView1.setRefreshing(false);
            }catch (Exception e){

            }

        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForVideo event) {
        if (event.getUpdate() != null && event.getUpdate().equals("update")) {
            try {
                closeVideo();
            }catch (Exception e){

            }

        }

    }

    private void closeVideo() {
        // Does nothing unless a video was reported playing. It clears the flag before asking the
        // adapter to reset the video and redraw, then calls MediaHelp.release.
        if (adapter != null && isPlaying) {
            isPlaying = false;
            adapter.refreshVideo();
            adapter.notifyDataSetChanged();
            MediaHelp.release();

        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForUpdateDiscoverComment event) {
        try {
            if (event.getUpdate() != null && event.getUpdate().equals("updateComments")) {
                // The event's comment size field carries the row position here, and that position
                // is passed to the adapter. Events arriving before an adapter exists throw and are
                // ignored by the catch.
                int postion = event.getCommentSize();
                adapter.updateCommentSize(postion);


            } else if (event.getUpdate() != null && event.getUpdate().equals("updateDiscover")) {
                // Reloads the feed from page 1 without the refresh delay.
                setDefaultVaules();
                loadData();

            }else if (event.getUpdate() != null && event.getUpdate().equals("isFavor")) {
                boolean isFavour=event.isFavour();
                adapter.updateFavour(isFavour);
            }
        }catch (Exception e){

        }

    }

    public void setIndexPostion(){
        if (adapter!=null){
            // Resets the adapter's pingLunIndex to -1; nothing happens before an adapter exists.
            adapter.pingLunIndex = -1;
        }
    }


    /**
     * Background job that marks every feed item whose user id matches refreshUserId as a
     * favourite, scanning a range chosen by flag.
     */
    public class MyTask extends AsyncTask<String, Void, Void> {
        int position;
        /**
         * A copy of the list taken on the main thread at construction, so appends made during the
         * scan do not change what the task walks. The PhotoInfo objects themselves stay shared
         * with the adapter's list.
         */
        final List<PhotoInfo> items = new ArrayList<PhotoInfo>(timelineLists);

    public MyTask(int positon, String flag, String refreshUserId) {
            this.position = positon;
            this.flag = flag;
            this.refreshUserId = refreshUserId;
        }

        @Override
        protected Void doInBackground(String... strings) {
            if (flag != null && flag.equals("start-end")) {
                for (int i = 0; i < items.size(); i++) {
                    setFavorite(items.get(i).getUser(), refreshUserId);
                }
            } else if (flag != null && flag.equals("p-start")) {
                // Walks from position down to index 0 inclusive.
                for (int i = position; i >= 0; i--) {
                    setFavorite(items.get(i).getUser(), refreshUserId);
                }
            } else if (flag != null && flag.equals("p-end")) {

                // Started with position + 1, so it covers the rows after the one the other task
                // started from.
                for (int i = position; i < items.size(); i++) {
                    setFavorite(items.get(i).getUser(), refreshUserId);
                }
            } else if (flag != null && flag.equals("end-start")) {

                // Walks the whole copy from the last index back to 0; an end-start task does not
                // use position.
                for (int i = items.size() - 1; i >= 0; i--) {
                    setFavorite(items.get(i).getUser(), refreshUserId);
                }

            }

            return null;
        }

        String flag;
        String refreshUserId;
    }


}
