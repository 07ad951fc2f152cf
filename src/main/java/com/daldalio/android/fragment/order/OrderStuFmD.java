/*
 * Shows a paged list of orders fetched with status 2, keeps only orders whose first transaction
 * has class times, and opens an order's detail screen on tap. Becoming visible or pulling down
 * requests page 1, and pulling up requests the next page. Each request goes through getOrderList,
 * whose success callback filters the page into infos_new and passes it to setupData. The mode
 * string typeStr ("1", "2" or "3") and currentPage are shared state and must be set before each
 * request. setupData and the failure callback read them to decide whether to replace the list,
 * append to it, or step the page back.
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

public class OrderStuFmD extends ViewPagerFragment implements PullToRefreshView
        .OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    public static boolean isUpdate=false;

    private PullToRefreshView swipeLayout;        //上下刷新
    private ListView mList;    //主ListView
    private List<OrderInfo> rvInfos;          //订单实体集合
    private OrderInfoNewListAdapter mDadapter;  //适配器
    private String typeStr = "3";    //1刷新，2加载，3初始化
    private int currentPage = 1;  //页数

    //分页模式结果 接收初始化
    private List<OrderInfo> infos = new ArrayList<OrderInfo>();
    /**
     * Filtered copy of the latest page. It is cleared and refilled on every successful response,
     * so setupData copies its orders into rvInfos instead of keeping this list.
     */
    private List<OrderInfo> infos_new=new ArrayList<OrderInfo>();
    private String token;

    public static OrderStuFmD newInstance(int position) {
        OrderStuFmD f = new OrderStuFmD();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // rootView is held by the fragment, so a recreated view reuses the layout that was already
        // inflated instead of inflating it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_a, container, false);

        }

        // Clearing rvInfos and returning to init mode makes the next setupData build a new adapter
        // rather than append to a stale list.
        rvInfos = null;
        typeStr = "3";
        swipeLayout = (PullToRefreshView) rootView.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
        mList = (ListView) rootView.findViewById(R.id.listview);

        //头部空白的处理
        TextView textView = new TextView(getContext());
        textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setHeight(5);
        textView.setBackgroundColor(Color.rgb(239, 239, 239));
        // The layout and its ListView can be reused, so the 5-pixel spacer is added only when the
        // list has no header yet. A second header would shift every tapped position by one more.
        if (mList.getHeaderViewsCount() == 0) {
            mList.addHeaderView(textView);
        }

        //得到token
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        if(isVisible){
            // Always requests page 1 as an initial load, resetting the mode and the page.
            typeStr = "3";
            currentPage = 1;
            getOrderList(2, token, "1", true);
        }
    }

    /**
     * 加载数据
     */
    private void setupData(List<OrderInfo> infos) {
        swipeLayout.setVisibility(View.VISIBLE);
        //初始化集合
        if (typeStr.equals("3")&&currentPage==1) {
            // Init of page 1 discards the old list, so the branches below take the path that
            // builds a fresh adapter.
            rvInfos =null;
        }

        //分页数据初始化
        if (infos != null && infos.size() > 0) {



            // A non-empty page means more may follow, so pull-up loading stays enabled.
            swipeLayout.footFlag(true);
            // Load more also appends to a list left empty by filtering the pages before.
            if (rvInfos != null && (rvInfos.size() > 0 || typeStr.equals("2"))) {

                if (currentPage == 1 && typeStr.equals("1")) {
                    // The orders are copied because infos_new is cleared on the next response.
                    // Refresh replaces the whole list with page 1.
                    rvInfos = new ArrayList<OrderInfo>(infos);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,4);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    // Appending relies on mDadapter existing, which holds because rvInfos is only
                    // non-null after an adapter was built.
                    rvInfos.addAll(infos);
                    mDadapter.notifyDataSetChanged();
                    swipeLayout.onFooterRefreshComplete();

                }
            } else {
                if (typeStr.equals("3")) {
                    rvInfos = new ArrayList<OrderInfo>();
                    rvInfos.addAll(infos);
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,4);
                    mList.setAdapter(mDadapter);
                } else if (typeStr.equals("2")) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    swipeLayout.onFooterRefreshComplete();
                } else if(typeStr.equals("1")){
                    swipeLayout.onHeaderRefreshComplete();
                    rvInfos = new ArrayList<OrderInfo>();
                    rvInfos.addAll(infos);
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,4);
                    mList.setAdapter(mDadapter);
                }
            }
        } else {
            // An empty page on init still sets an empty adapter. Pull-up loading is turned off only
            // when the server's page (this.infos) was empty, not when filtering emptied it.
            if (typeStr.equals("3")) {
                rvInfos = new ArrayList<OrderInfo>();
                rvInfos.addAll(infos);
                mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,4);
                mList.setAdapter(mDadapter);
                swipeLayout.setisCanFoot(!this.infos.isEmpty());
                swipeLayout.footFlag(!this.infos.isEmpty());
            } else if (typeStr.equals("2")) {
                if (this.infos.isEmpty()) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    // Only an empty server page steps currentPage back, for example from 3 to 2,
                    // so the next pull asks for page 3 again. A page that filtering emptied keeps
                    // its number, so the next pull moves past it.
                    currentPage--;
                }
                swipeLayout.onFooterRefreshComplete();

            } else if(typeStr.equals("1")){
                rvInfos = new ArrayList<OrderInfo>();
                mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,4);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
                swipeLayout.setisCanFoot(!this.infos.isEmpty());
                swipeLayout.footFlag(!this.infos.isEmpty());

            }
        }

        //Listview点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //position 包含头部空白，需减去头部数量
                int index = position - mList.getHeaderViewsCount();
                // A tap on the spacer gives a negative index and is ignored. With one header,
                // position 1 maps to rvInfos[0].
                if (rvInfos != null && rvInfos.size() > 0 && index >= 0 && index < rvInfos.size()) {
                    // The tapped order is stored on the app singleton first, and then the detail
                    // screen is started.
                    MyApp.getInstance().setCurrentOrderContent(rvInfos.get(index));
                    ToActivityUtil.toNextActivity(getActivity(), OrderDetailNewActivity.class, "type", "type");
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //每次resume重置为初始化状态
        typeStr = "3";
        // Returning to the screen always restarts from page 1 in init mode, so a later pull-up
        // asks for page 2.
        currentPage = 1;
        Log.e("info", "------onResumeD--------currentPage:" + currentPage + "typeStr:" + typeStr);
        MobclickAgent.onPageStart("OrderStuFmD"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderStuFmD");
    }

    /**
     * <p>
     * 获得数据
     * </p>
     */
    private void getOrderList(int status,
                              String token,
                              String page,
                              boolean bl) {
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.orderList("" + status, token, page), new MyRequestCallBack(getActivity(), RequestType.ORDER_LIST, bl) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                OrderInfoListResult mResult = (OrderInfoListResult) obj;
                // The unfiltered server page is kept in the infos field. setupData checks it to
                // tell an empty server page from one that filtering emptied.
                infos =mResult.getData();
                infos_new.clear();
                if (mResult.getData() != null) {
                    // An order is kept only if it has transactions and the first one lists at
                    // least one class time. For example, 10 orders where 3 lack either give 7 in
                    // infos_new.
                    for (int i = 0; i < infos.size(); i++) {
                        if (infos.get(i).getTransactions()!=null) {
                            if (infos.get(i).getTransactions().size() > 0) {
                                if (infos.get(i).getTransactions().get(0).getClassTimes().size() > 0) {
                                     infos_new.add(infos.get(i));

                                }
                            }
                        }
                    }
                    Log.e("orderFmD",infos_new.size()+" infos_new.size()");
                    setupData(infos_new);
                }

            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // On failure, only the spinner started by the current mode is stopped. Init mode
                // changes nothing here.
                if (typeStr.equals("1")) {
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    // For example, a failed request for page 3 leaves currentPage at 2, so the
                    // next pull asks for page 3 again.
                    currentPage--;
                    swipeLayout.onFooterRefreshComplete();
                }
            }
        });
    }


    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        typeStr = "2";
        // The page is advanced before the request and is rolled back if it fails.
        currentPage++;
        getOrderList(2, token, "" + currentPage, true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Refresh resets to page 1, and setupData then replaces rvInfos with a new adapter instead
        // of appending.
        typeStr = "1";
        currentPage = 1;
        getOrderList(2, token, "1", true);
    }
}
