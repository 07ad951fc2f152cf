/*
 * Lists orders fetched with status 1 in a pull-to-refresh ListView, supports loading further pages
 * from the footer and opens the order detail screen on tap. getOrderList posts the request, and
 * its callback feeds the returned list to setupData, which decides from typeStr and currentPage
 * whether to rebuild, append or clear. Becoming visible and pulling the header both fetch page 1,
 * while onResume only resets the mode and page without fetching. Adapters are created with the
 * value 3.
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

public class OrderStuFmC extends ViewPagerFragment implements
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
     * Last requested page; raised by a footer pull and lowered again when that page fails or comes
     * back empty.
     */
    private int currentPage = 1;
    /**
     * Backing list of the adapter and the click listener; null until a response fills it.
     */
    private List<OrderInfo> rvInfos=null;

    public static OrderStuFmC newInstance(int position) {
        OrderStuFmC fragment = new OrderStuFmC();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated once and kept in the inherited rootView; later view creations
        // reuse it and rebind the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_a, container, false);
        }
        // Clearing the list and returning to initial-load mode makes the next response rebuild the
        // adapter. currentPage is left as it is until visibility or onResume resets it.
        rvInfos = null;
        typeStr = "3";
        swipeLayout = (PullToRefreshView) rootView.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
        mList = (ListView) rootView.findViewById(R.id.listview);
        // A 5-pixel grey header, added only while the list has none, so reusing rootView keeps
        // exactly one header.
        TextView mTextView=new TextView(getContext());
        mTextView.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mTextView.setHeight(5);
        mTextView.setBackgroundColor(Color.rgb(239, 239, 239));
        if (mList.getHeaderViewsCount() == 0) {
            mList.addHeaderView(mTextView);
        }
        // The token from preferences, or an empty string, is sent with each request.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Requests page 1 as an initial load, resetting currentPage and typeStr.
            typeStr = "3";
            currentPage = 1;
            getOrderList(1, token, "1", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to initial-load mode at page 1. The next response then drops what
        // is shown and builds a fresh adapter.
        typeStr = "3";
        currentPage = 1;
        Log.e("info", "------onResumeC--------currentPage:"+currentPage+"typeStr:"+typeStr);
        MobclickAgent.onPageStart("OrderStuFmC");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderStuFmC");
    }
    private void setupData(final List<OrderInfo> rvInfos) {

        // Page-1 initial load: the held list is dropped so the response refills the screen.
        if (typeStr.equals("3") && currentPage == 1) {
            this.rvInfos = null;
        }
        swipeLayout.setVisibility(View.VISIBLE);
        // The caller checks for null, so this branch is for a non-empty page and the else branch
        // for an empty one.
        if (rvInfos != null && rvInfos.size() > 0) {
            swipeLayout.footFlag(true);
            // With orders held, only a page-1 header refresh (replace) and a load-more (append)
            // change anything.
            if (this.rvInfos != null && this.rvInfos.size() > 0) {
                if (currentPage == 1 && typeStr.equals("1")) {
                    this.rvInfos = rvInfos;
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 3);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    // Appending to the list the adapter already wraps and then notifying avoids
                    // setting a new adapter for each extra page.
                    this.rvInfos.addAll(rvInfos);
                    mDadapter.notifyDataSetChanged();
                    swipeLayout.onFooterRefreshComplete();
                }

            } else if (typeStr.equals("3")) {
                // First fill: the response list becomes the backing list and a new adapter is set.
                this.rvInfos=new ArrayList<>();
                this.rvInfos = rvInfos;
                swipeLayout.footFlag(true);
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 3);
                mList.setAdapter(mDadapter);
            } else if (typeStr.equals("2")) {
                // A load-more with nothing held shows the no-more toast and ends the footer pull.
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
            } else if (typeStr.equals("1")) {
                // A header refresh with nothing held fills the list and ends the header animation.
                this.rvInfos = new ArrayList<>();
                this.rvInfos = rvInfos;
                swipeLayout.footFlag(true);
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 3);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
            }

        } else {
            // Empty initial load: an empty adapter is set and footer loading is disabled.
            if (typeStr.equals("3")) {
                this.rvInfos=new ArrayList<>();
                this.rvInfos = rvInfos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 3);
                mList.setAdapter(mDadapter);
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            } else if (typeStr.equals("2")) {
                // Empty load-more steps back one page. For example, if page 2 is requested and
                // comes back empty, currentPage is left at 1, so the next pull retries 2.
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
                currentPage -= 1;

            } else if (typeStr.equals("1")) {
                // An empty header refresh clears the list and disables footer loading.
                this.rvInfos = rvInfos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), this.rvInfos, 3);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            }
        }


        // The listener is reinstalled with every response and reads rvInfos at tap time.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header views
                int index = position - mList.getHeaderViewsCount();
                // Rejects the header row (index -1) and any index outside the current list.
                if (OrderStuFmC.this.rvInfos != null && OrderStuFmC.this.rvInfos.size() > 0 && index >= 0 && index < OrderStuFmC.this.rvInfos.size()) {
                    MyApp.getInstance().setCurrentOrderContent(OrderStuFmC.this.rvInfos.get(index));
                    ToActivityUtil.toNextActivity(getActivity(), OrderDetailNewActivity.class, "type", "type");
                }
            }
        });

    }


    /**
     * Posts the order-list request. The callback reads typeStr and currentPage when the reply
     * arrives, so a mode changed in the meantime decides how the reply is applied.
     */
    private void getOrderList(int status, String token, String page, boolean isShow) {
        XHttpsClient.getInstance(getActivity()).doPost(
                HttpAction.orderList("" + status, token, page),
                new MyRequestCallBack(getActivity(), RequestType.ORDER_LIST, isShow) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        OrderInfoListResult mResult = (OrderInfoListResult) obj;
                        if (mResult.getData() != null) {
                            setupData(mResult.getData());

                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                        // Failure ends the active pull; a failed load-more also returns
                        // currentPage to the last page shown.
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
        // Asks for the next page in load-more mode. For example, with page 1 shown this asks for
        // page 2.
        typeStr = "2";
        currentPage += 1;
        getOrderList(1, token, "" + currentPage, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts paging at page 1 in refresh mode.
        typeStr = "1";
        currentPage = 1;
        getOrderList(1, token, "1", true);
    }


}
