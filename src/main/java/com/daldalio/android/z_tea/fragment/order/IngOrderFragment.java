/*
 * Shows a paged list of orders fetched with order status 1, inside a PullToRefreshView. Loading
 * from page 1 is triggered when onFragmentVisibleChange gets true, by a header pull, or by an
 * event with message 2; a footer pull fetches the next page. getOrderList sends the request, and
 * its callback stores the result in info and passes it to setupData. setupData replaces or extends
 * rvInfos depending on currentPage. A failed request restores currentPage and ends whichever
 * refresh animation is running.
 */
package com.daldalio.android.z_tea.fragment.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldalio.android.R;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoListResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.PullToRefreshView;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.OrderFragmentListAdapter;
import com.daldalio.android.z_tea.eventbus.TeacherOrderEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p/>
 * 进行中订单
 */
public class IngOrderFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    public IngOrderFragment() {
    }

    /**
     * Rows shown by the adapter. It starts null, and each non-empty first page replaces it with
     * that response list.
     */
    private List<OrderInfo> rvInfos;
    private ListView listView;
    private LinearLayout linear_no_order;
    /**
     * Passed to every adapter created in setupData. They are 0 when the arguments lack them.
     */
    private int type, order_type;
    private OrderFragmentListAdapter adapter;
    private PullToRefreshView swipeLayout;
    public static boolean isUpdate = false;
    /**
     * Replaced on each success by the list in that response, whether it is page 1 or a later page.
     */
    private List<OrderInfo> info = new ArrayList<>();

    /**
     * "1" means the last load came from a header pull, "2" from a footer pull, and "3" means no
     * pull yet. Header completion depends on it being "1".
     */
    private String typeStr = "3";
    /**
     * 1-based page counter shared by the request and the response handling.
     */
    private int currentPage = 1;
    /**
     * Loaded from preferences once in initVariable, as "" if absent.
     */
    private String token;


    /**
     * Puts both ints into the arguments Bundle, which survives fragment recreation, for
     * initVariable to read.
     */
    public static IngOrderFragment newInstance(int param1, int order_type) {
        IngOrderFragment fragment = new IngOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        args.putInt("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tea_order_list;
    }

    @Override
    protected void initVariable() {
        // Guarding with isRegistered avoids the exception EventBus throws on a second register of
        // the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            order_type = getArguments().getInt("order_type");
        }
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        listView = (ListView) view.findViewById(R.id.listView);
        linear_no_order = (LinearLayout) view.findViewById(R.id.linear_no_order);
        swipeLayout = (PullToRefreshView) view.findViewById(R.id.pullToRefresh);
        // Not shown until a response has been applied.
        swipeLayout.setVisibility(View.GONE);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads page 1 with status 1 each time the fragment becomes visible. typeStr keeps
        // whatever the last pull set.
        if (isVisible) {
            currentPage = 1;
            getOrderList(1, token, "1", true);
        }
    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void loadData() {

    }


    /**
     * 获取订单列表
     *
     * @param order_status 订单状态
     * @param page         页码
     */
    private void getOrderList(int order_status, String token, String page, boolean progress) {
        // The status 1 is sent as the string "1". page is passed through as given. A successful
        // result is cast to OrderInfoListResult.
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.orderList(order_status + "", token, page), new MyRequestCallBack(getActivity(), RequestType.ORDER_LIST, progress) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                OrderInfoListResult mResult = (OrderInfoListResult) obj;
                // info gets the same list object that setupData receives below.
                info = mResult.getData();
                setupData(mResult.getData());
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
                // Reverses a footer step. If page 2 fails, currentPage returns to 1 so the next
                // footer pull retries page 2.
                if (currentPage > 1) {
                    currentPage -= 1;
                    swipeLayout.onFooterRefreshComplete();
                } else if (typeStr.equals("1")) {
                    swipeLayout.onHeaderRefreshComplete();
                }
            }
        });
    }

    /**
     * When currentPage is 1, old rows are dropped; a null or empty result shows linear_no_order,
     * and otherwise the data becomes rvInfos behind a fresh adapter. Otherwise the footer
     * animation ends and non-empty data is appended. currentPage is read at response time.
     */
    private void setupData(List<OrderInfo> data) {
        swipeLayout.setVisibility(View.VISIBLE);
        // Clears the old list in place before the field is nulled.
        if (currentPage == 1 && rvInfos != null) {
            rvInfos.clear();
        }
        if (currentPage == 1) {
            rvInfos = null;
            if (typeStr.equals("1"))
                swipeLayout.onHeaderRefreshComplete();
            if (data == null || data.size() == 0) {
                swipeLayout.setVisibility(View.GONE);
                linear_no_order.setVisibility(View.VISIBLE);
            } else {
                linear_no_order.setVisibility(View.GONE);
                // The response list is adopted directly, so later appends modify that list.
                rvInfos = data;
                adapter = new OrderFragmentListAdapter(getActivity(), rvInfos, type, order_type);
                listView.setAdapter(adapter);
            }
        } else {
            swipeLayout.onFooterRefreshComplete();
            // When rvInfos is still null after an empty first page, later data is not shown.
            if (data != null && data.size() > 0 && rvInfos != null) {
                rvInfos.addAll(data);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Only message 2 concerns this list. Without an explicit threadMode, EventBus invokes this on
     * the thread that posted.
     */
    @Subscribe
    public void onEventMainThread(TeacherOrderEventBus event) {
        if (event.getMsg() == 2) {
            currentPage = 1;
            getOrderList(1, token, "1", true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before the base class's onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        typeStr = "2";
        // Incremented first, so after page 1 this requests "2". OnDataFail undoes the increment.
        currentPage += 1;
        getOrderList(1, token, "" + currentPage, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        typeStr = "1";
        // Page 1 makes setupData rebuild the adapter instead of appending.
        currentPage = 1;
        getOrderList(1, token, "" + currentPage, true);
    }


}
