/*
 * Shows a paged list of orders fetched with status 4 and opens an order's detail screen on tap.
 * Visibility, pull-down refresh and a comment event with message "2" each request page 1, while
 * pull-up requests the next page. Every successful response passes the server's list straight to
 * setupData. setupData reads the shared mode string typeStr ("1", "2" or "3") and currentPage,
 * which each caller sets before its request, to replace the list, append to it, or step the page
 * back. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so events
 * reach it across view recreation.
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

public class OrderStuFmE extends ViewPagerFragment implements PullToRefreshView
        .OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    public static boolean isUpdate=false;

    private PullToRefreshView swipeLayout;        //上下刷新
    private ListView mList;    //主ListView
    private List<OrderInfo> rvInfos;          //订单实体集合
    private OrderInfoNewListAdapter mDadapter;  //适配器
    private String typeStr = "3";    //1刷新，2加载，3初始化
    private int currentPage = 1;  //页数

    private String token;

    public static OrderStuFmE newInstance(int position) {
        OrderStuFmE f = new OrderStuFmE();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps one registration for the fragment's
        // whole life, matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // rootView is held by the fragment, so a recreated view reuses the existing layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_a, container, false);
        }
        // Resets to init mode with no list, so the next response builds a fresh adapter.
        rvInfos = null;
        typeStr = "3";
        swipeLayout = (PullToRefreshView) rootView.findViewById(R.id.pullToRefresh);
        swipeLayout.setOnHeaderRefreshListener(this);
        swipeLayout.setOnFooterRefreshListener(this);
        mList = (ListView) rootView.findViewById(R.id.listview);

        //头部空白的处理 规避顶部
        TextView textView = new TextView(getContext());
        textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setHeight(5);
        textView.setBackgroundColor(Color.rgb(239, 239, 239));
        // Only one spacer header is added, even when the reused ListView comes back. Each extra
        // header would shift tapped positions further.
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
            // Always page 1, loaded in init mode.
            typeStr = "3";
            currentPage = 1;
            getOrderList(4, token, "1", true);
        }
    }

    /**
     * 加载数据
     */
    private void setupData(List<OrderInfo> infos) {
        swipeLayout.setVisibility(View.VISIBLE);
        //初始化集合
        if (typeStr.equals("3")&&currentPage==1) {
            // Init of page 1 drops the old list, so a new adapter is built below.
            rvInfos =null;
        }

        //分页数据初始化
        if (infos != null && infos.size() > 0) {

            swipeLayout.footFlag(true);
            // Appending or replacing needs a non-empty current list. With an empty or null list,
            // the else branch handles the mode instead.
            if (rvInfos != null && rvInfos.size() > 0) {

                if (currentPage == 1 && typeStr.equals("1")) {
                    // The server's list object itself becomes the adapter's data, so a later load
                    // more adds to that same list.
                    rvInfos = infos;
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,5);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    rvInfos.addAll(infos);
                    mDadapter.notifyDataSetChanged();
                    swipeLayout.onFooterRefreshComplete();


                }
            } else {
                if (typeStr.equals("3")) {
                    rvInfos = new ArrayList<OrderInfo>();
                    rvInfos = infos;
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,5);
                    mList.setAdapter(mDadapter);
                } else if (typeStr.equals("2")) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                    swipeLayout.onFooterRefreshComplete();
                } else if(typeStr.equals("1")){

                    rvInfos = new ArrayList<OrderInfo>();
                    rvInfos = infos;
                    swipeLayout.footFlag(true);
                    mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,5);
                    mList.setAdapter(mDadapter);
                    swipeLayout.onHeaderRefreshComplete();
                }
            }
        } else {
            if (typeStr.equals("3")) {
                rvInfos = new ArrayList<OrderInfo>();
                rvInfos = infos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,5);
                mList.setAdapter(mDadapter);
                // An empty first page turns pull-up loading off for this list.
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);
            } else if (typeStr.equals("2")) {
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_LONG).show();
                swipeLayout.onFooterRefreshComplete();
                // Steps the page back after an empty result, for example from 3 to 2, so the next
                // pull asks for page 3 again.
                currentPage--;

            } else if(typeStr.equals("1")){
                rvInfos = infos;
                mDadapter = new OrderInfoNewListAdapter(getActivity(), rvInfos,5);
                mList.setAdapter(mDadapter);
                swipeLayout.onHeaderRefreshComplete();
                swipeLayout.setisCanFoot(false);
                swipeLayout.footFlag(false);

            }
        }


        //Listview点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //position 包含头部空白，需减去头部数量
                int index = position - mList.getHeaderViewsCount();
                // With one spacer header, position 1 is rvInfos[0]. The spacer itself gives index
                // -1 and is ignored.
                if (rvInfos != null && rvInfos.size() > 0 && index >= 0 && index < rvInfos.size()) {
                    // The chosen order is stored on the app singleton first, and then the detail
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
        // Each resume returns to page 1 in init mode, so a later pull-up asks for page 2.
        currentPage = 1;
        Log.e("info", "------onResumeE--------currentPage:" + currentPage + "typeStr:" + typeStr);
        MobclickAgent.onPageStart("OrderStuFmE"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderStuFmE");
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

                // A null data list skips setupData, which leaves the displayed list as it was.
                if (mResult.getData() != null) {
                    setupData(mResult.getData());
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // On failure, only the current mode's own spinner is stopped. Init mode changes
                // nothing here.
                if (typeStr.equals("1")) {
                    swipeLayout.onHeaderRefreshComplete();
                } else if (typeStr.equals("2")) {
                    // For example, a failed load of page 3 sets currentPage back to 2, so a retry
                    // asks for page 3 again.
                    currentPage--;
                    swipeLayout.onFooterRefreshComplete();
                }
            }
        });
    }
    ////////////////////////////////////////////////EventBus
    @Subscribe
    public void onEventMainThread(MyEventBusForComment event){
        // Message "2" reloads page 1 in init mode. Any other message is ignored.
        if (event.getMsg().equals("2")) {
            typeStr = "3";
            currentPage = 1;
            getOrderList(4, token, "1", true);
        }
    }
    //结束时取消注册
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a fragment that
        // is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        typeStr = "2";
        // The page is advanced before the request and is rolled back if it fails.
        currentPage++;
        getOrderList(4, token, "" + currentPage, true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Refresh sets page 1, so setupData replaces the list instead of appending to it.
        typeStr = "1";
        currentPage = 1;
        getOrderList(4, token, "1", true);
    }
}
