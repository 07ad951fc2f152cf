/*
 * Shows one order list in a pull-to-refresh ListView, loads further pages from the footer and
 * opens the detail screen for a tapped order. Every fetch in this class goes through getOrderList
 * with status -1. Its success callback hands the returned list to setupData, which reads the
 * typeStr mode and currentPage fields to decide whether to rebuild the adapter, append to it or
 * report no more data. Becoming visible, a header pull, or an EventBus message whose text is "2"
 * loads page 1, while a footer pull requests the next page. The EventBus registration made in
 * onCreate is released in onDestroy.
 */
package com.daldalio.android.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.adapter.OrderInfoNewListAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoListResult;
import com.daldalio.android.eventbus.MyEventBusForComment;
import com.daldalio.android.fragment.ViewPagerFragment;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderStuFmA extends ViewPagerFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    public static boolean isUpdate = false;
    private PullToRefreshView swipeLayout;
    private ListView mList;
    private OrderInfoNewListAdapter mDadapter;
    private String token;
    // "3": initial load, "1": pull-down refresh, "2": load more
    private String typeStr = "3";
    /**
     * Page last requested. It is incremented before a load-more request and stepped back when that
     * load fails or returns nothing, so the next footer pull asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Orders currently shown, shared with the adapter and read by the item click listener; null
     * until the first response after the view is created.
     */
    private List<OrderInfo> rvInfos;

    public static OrderStuFmA newInstance(int position) {
        OrderStuFmA fragment = new OrderStuFmA();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events arrive from here until the matching unregister in onDestroy, including while the
        // page is hidden.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("zjun", "onCreateViewA");

        // The inflated view is kept in the inherited rootView and reused when the pager recreates
        // this fragment's view, so the lookups below run again on the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_a, container, false);
        }
        Log.e("info", "---onCreateViewA--------currentPage:" + currentPage + "typeStr:" + typeStr);
        // Forgetting the shown list and returning to initial-load mode makes the next response
        // build a fresh adapter instead of appending to stale data.
        rvInfos = null;
        typeStr = "3";
        swipeLayout = (PullToRefreshView) rootView.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
        mList = (ListView) rootView.findViewById(R.id.listview);
        // A 5-pixel light grey strip is added as a list header. Because the view may be reused, it
        // is added only when the list has no header yet, which keeps item positions offset by
        // exactly one.
        TextView mTextView = new TextView(getContext());
        mTextView.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mTextView.setHeight(5);
        mTextView.setBackgroundColor(Color.rgb(239, 239, 239));
        if (mList.getHeaderViewsCount() == 0) {
            mList.addHeaderView(mTextView);
        }
        // The token is reread each time the view is created and sent with every request; a missing
        // preference yields an empty string.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");

        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // This requests page 1 as an initial load, so setupData rebuilds the list from the
            // response.
            typeStr = "3";
            currentPage = 1;
            getOrderList(-1, token, "1", true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("info", "------onResumeA--------currentPage:" + currentPage + "typeStr:" + typeStr);
        MobclickAgent.onPageStart("OrderStuFmA");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderStuFmA");
    }

    private void setupData(final List<OrderInfo> rvInfos) {

        // An initial load of page 1 discards the shown list first, so the branches below treat it
        // like an empty screen.
        if (typeStr.equals("3") && currentPage == 1) {
            this.rvInfos = null;
        }
        swipeLayout.setVisibility(View.VISIBLE);
        // The caller only passes non-null lists, so the else branch below handles an empty
        // response.
        if (rvInfos != null && rvInfos.size() > 0) {
            swipeLayout.footFlag(true);
            // With orders already shown, a page-1 refresh replaces them and a load-more appends;
            // any other mode falls through without touching the list or the refresh indicators.
            if (this.rvInfos != null && this.rvInfos.size() > 0) {
                if (currentPage == 1 && typeStr.equals("1")) {
                    this.rvInfos = rvInfos;
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 1);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    this.rvInfos.addAll(rvInfos);
                    mDadapter.notifyDataSetChanged();
                    swipeLayout.onFooterRefreshComplete();
                }

            } else if (typeStr.equals("3")) {
                this.rvInfos = new ArrayList<>();
                this.rvInfos = rvInfos;
                swipeLayout.footFlag(true);
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 1);
                mList.setAdapter(mDadapter);
            } else if (typeStr.equals("2")) {
                // A load-more with nothing shown only shows the no-more toast and ends the footer
                // pull.
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
            } else if (typeStr.equals("1")) {
                this.rvInfos = rvInfos;
                swipeLayout.footFlag(true);
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 1);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
            }

        } else {
            // Empty initial load: an adapter over the empty list clears the screen, and footer
            // loading is switched off so no further pages are requested.
            if (typeStr.equals("3")) {
                this.rvInfos = new ArrayList<>();
                this.rvInfos = rvInfos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 1);
                mList.setAdapter(mDadapter);
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            } else if (typeStr.equals("2")) {
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
                currentPage -= 1;

            } else if (typeStr.equals("1")) {
                this.rvInfos = rvInfos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 1);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            }
        }

        // The listener is replaced on every response and reads this.rvInfos at click time, so it
        // sees the latest list. The chosen order is stored on the app singleton before the detail
        // screen starts.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // list positions include the header views
                int index = position - mList.getHeaderViewsCount();
                // The bounds check ignores taps on the header strip, since position 0 gives index
                // -1.
                if (OrderStuFmA.this.rvInfos != null && OrderStuFmA.this.rvInfos.size() > 0 && index >= 0 && index < OrderStuFmA.this.rvInfos.size()) {
                    MyApp.getInstance().setCurrentOrderContent(OrderStuFmA.this.rvInfos.get(index));
                    ToActivityUtil.toNextActivity(getActivity(), OrderDetailNewActivity.class, "type", "type");

                }
            }
        });

    }


    /**
     * Posts an order-list request for the given status and page string, with isShow passed to the
     * callback. The callback reads typeStr when the reply arrives, not when the request is sent.
     */
    private void getOrderList(int status, String token, String page, boolean isShow) {
        XHttpsClient.getInstance(getActivity()).doPost(
                HttpAction.orderList("" + status, token, page),
                new MyRequestCallBack(getActivity(), RequestType.ORDER_LIST, isShow) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // The callback is built for RequestType.ORDER_LIST, so the payload is cast
                        // to OrderInfoListResult; only a result carrying a list reaches setupData.
                        OrderInfoListResult mResult = (OrderInfoListResult) obj;
                        if (mResult.getData() != null) {
                            setupData(mResult.getData());

                        }


                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        // On failure, only the pending pull is ended. A failed load-more also
                        // steps currentPage back so the same page is retried, while initial loads
                        // have no indicator to reset.
                        if (typeStr.equals("1")) {
                            swipeLayout.onHeaderRefreshComplete();
                        } else if (typeStr.equals("2")) {
                            currentPage -= 1;
                            swipeLayout.onFooterRefreshComplete();
                        }
                    }

                });
    }


    /**
     * With no thread mode given, greenrobot EventBus calls this on the posting thread; the method
     * name does not select the main thread.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForComment event) {
        // Only the message "2" reloads this list, from page 1 in initial-load mode.
        if (event.getMsg().equals("2")) {
            Log.e("info", "-----------fmA");
            typeStr = "3";
            currentPage = 1;
            getOrderList(-1, token, "1", true);
        }
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in onCreate, so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances to the next page before asking for it; setupData or OnDataFail step it back if
        // nothing comes.
        typeStr = "2";
        currentPage += 1;
        getOrderList(-1, token, "" + currentPage, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts from page 1, and with items shown setupData replaces them with
        // this response.
        typeStr = "1";
        currentPage = 1;
        getOrderList(-1, token, "1", true);
    }


}
