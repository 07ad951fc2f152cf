/*
 * Displays an order list requested with status 0 in a pull-to-refresh ListView, pages further on a
 * footer pull and opens the detail screen for a tapped row. Requests go out from getOrderList,
 * whose success callback passes the list to setupData. setupData combines the typeStr mode with
 * currentPage and the list already held in rvInfos to rebuild, extend or clear the adapter.
 * Showing the page or pulling the header fetches page 1, and a failed or empty load-more steps
 * currentPage back. Adapters here are created with the value 2.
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

public class OrderStuFmB extends ViewPagerFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    public static boolean isUpdate = false;
    private PullToRefreshView swipeLayout;
    private ListView mList;
    private OrderInfoNewListAdapter mDadapter;
    private String token;
    // "3": initial load, "1": pull-down refresh, "2": load more
    private String typeStr="3";
    /**
     * Page number of the latest request. onFooterRefresh raises it before fetching, and it is
     * lowered again when that page fails or comes back empty.
     */
    private int currentPage = 1;
    /**
     * List backing the adapter and read by the click listener; null after each view creation until
     * a response arrives.
     */
    private List<OrderInfo> rvInfos;

    public static OrderStuFmB newInstance(int position) {
        OrderStuFmB fragment = new OrderStuFmB();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout is kept in the inherited rootView and reused on later view
        // creations, so it is inflated at most once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_a, container, false);
        }
        // All paging state is reset with the view: no held list, initial-load mode and page 1, so
        // a recreated view starts from a first fill.
        rvInfos = null;
        typeStr = "3";
        currentPage = 1;
        swipeLayout = (PullToRefreshView) rootView.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
        mList = (ListView) rootView.findViewById(R.id.listview);
        // A thin light grey header strip. The header-count guard stops a reused view from
        // collecting one strip per onCreateView, which would shift click positions.
        TextView mTextView=new TextView(getContext());
        mTextView.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mTextView.setHeight(5);
        mTextView.setBackgroundColor(Color.rgb(239, 239, 239));
        if (mList.getHeaderViewsCount() == 0) {
            mList.addHeaderView(mTextView);
        }
        // Read from preferences on each view creation; an absent token is sent as an empty string.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Visibility reloads page 1 as an initial load, so the response replaces the shown list.
            typeStr = "3";
            currentPage = 1;
            getOrderList(0, token, "1", true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("info", "------onResumeB--------currentPage:"+currentPage+"typeStr:"+typeStr);
        MobclickAgent.onPageStart("OrderStuFmB");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderStuFmB");
    }
    /**
     * With items already shown, only mode "1" on page 1 replaces the list and only mode "2"
     * appends; mode "3" on page 1 drops it first. With nothing shown, modes "3" and "1"
     * build a fresh adapter. An empty response in mode "3" shows an empty list, mode "2" shows a
     * toast, and in modes "3" and "1" footer loading is disabled.
     */
    private void setupData(final List<OrderInfo> rvInfos) {

            // An initial load on page 1 drops the held list, so the response is treated as a first
            // fill.
            if (typeStr.equals("3") && currentPage == 1) {
                this.rvInfos = null;
            }
            swipeLayout.setVisibility(View.VISIBLE);
            // The caller passes only non-null lists, so this split is between a non-empty page and
            // an empty one.
            if (rvInfos != null && rvInfos.size() > 0) {
                // The footer marker is turned on for any non-empty page before the mode is
                // examined.
                swipeLayout.footFlag(true);
                if (this.rvInfos != null && this.rvInfos.size() > 0) {
                    if (currentPage == 1 && typeStr.equals("1")) {
                        this.rvInfos = rvInfos;
                        mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 2);
                        mList.setAdapter(mDadapter);
                        swipeLayout.onHeaderRefreshComplete();
                    } else if (typeStr.equals("2")) {
                        this.rvInfos.addAll(rvInfos);
                        mDadapter.notifyDataSetChanged();
                        swipeLayout.onFooterRefreshComplete();
                    }

                } else if (typeStr.equals("3")) {
                    // The response list itself becomes the backing list, so later load-more
                    // appends go into that same list object.
                    this.rvInfos=new ArrayList<>();
                    this.rvInfos = rvInfos;
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 2);
                    mList.setAdapter(mDadapter);
                } else if (typeStr.equals("2")) {
                    // A load-more with nothing held only shows the no-more toast and ends the
                    // footer pull.
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    swipeLayout.onFooterRefreshComplete();
                } else if (typeStr.equals("1")) {
                    // A header refresh with nothing held builds the list as an initial load would,
                    // then ends the header animation.
                    this.rvInfos = new ArrayList<>();
                    this.rvInfos = rvInfos;
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 2);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                }

            } else {
                // An empty initial load shows an empty adapter and turns footer loading off.
                if (typeStr.equals("3")) {
                    this.rvInfos=new ArrayList<>();
                    this.rvInfos = rvInfos;
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 2);
                    mList.setAdapter(mDadapter);
                    swipeLayout.setisCanFoot(false);
                    swipeLayout.footFlag(false);
                } else if (typeStr.equals("2")) {
                    // Empty load-more steps back so the counter names the last page received. For
                    // example, if page 4 is requested and comes back empty, currentPage is left at
                    // 3.
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    swipeLayout.onFooterRefreshComplete();
                    currentPage -= 1;

                } else if (typeStr.equals("1")) {
                    // An empty header refresh clears the screen and disables footer loading.
                    this.rvInfos = rvInfos;
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 2);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                    swipeLayout.setisCanFoot(false);
                    swipeLayout.footFlag(false);
                }
            }



        // Replaced on each response; it reads rvInfos when tapped, so it follows both list
        // replacements and appends.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header views
                int index = position - mList.getHeaderViewsCount();
                // Index -1, the header strip, and positions past the list are ignored.
                if (OrderStuFmB.this.rvInfos != null && OrderStuFmB.this.rvInfos.size() > 0 && index >= 0 && index < OrderStuFmB.this.rvInfos.size()) {
                    // The selected order is stored on the app singleton before the detail screen
                    // is started.
                    MyApp.getInstance().setCurrentOrderContent(OrderStuFmB.this.rvInfos.get(index));
                    ToActivityUtil.toNextActivity(getActivity(), OrderDetailNewActivity.class, "type", "type");
                }
            }
        });

    }


    /**
     * Sends the order-list POST for one status and page, with isShow passed to the callback. The
     * callback reads typeStr at response time, so a mode changed in the meantime decides how the
     * reply is applied.
     */
    private void getOrderList(int status, String token, String page, boolean isShow) {
        XHttpsClient.getInstance(getActivity()).doPost(
                HttpAction.orderList("" + status, token, page),
                new MyRequestCallBack(getActivity(), RequestType.ORDER_LIST, isShow) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        OrderInfoListResult mResult = (OrderInfoListResult) obj;
                        // Only a result carrying a list reaches setupData.
                        if (mResult.getData() != null) {
                            setupData(mResult.getData());

                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        // Failure ends whichever pull started the request; for load-more, it also
                        // undoes the page advance so the next pull retries that page.
                        if (typeStr.equals("1")) {
                            swipeLayout.onHeaderRefreshComplete();
                        } else if (typeStr.equals("2")) {
                            currentPage -= 1;
                            swipeLayout.onFooterRefreshComplete();
                        }
                    }

                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Load-more uses mode "2" with the next page. For example, after page 1 this asks for page
        // 2.
        typeStr = "2";
        currentPage += 1;
        getOrderList(0, token, "" + currentPage, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull uses mode "1" from page 1, so held items are replaced by the response.
        typeStr = "1";
        currentPage = 1;
        getOrderList(0, token, "1", true);
    }


}
