/*
 * Lets the user pick one session of an activity and any number of ticket types for it, keeps a
 * running price and ticket count, and submits the choice as an order. load fetches the sessions
 * with their tickets. The time grid switches the session and clears the selection. The price grid
 * toggles a ticket into ticketTemps and ids and changes sum and totalFree through updateDatas. The
 * handler, which is handed to ActiveEnrollSelectAdapter, drops an entry on message 0. The commit
 * button turns the selection into "{id:num,...}" and calls creatTicketOrder, with isNeedWaite
 * allowing one pending order request at a time.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TicketInfoResult;
import com.daldalio.android.bean.TicketOrderDetailResult;
import com.daldalio.android.bean.TicketPriceInfo;
import com.daldalio.android.bean.TicketTemp;
import com.daldalio.android.bean.TicketTimeInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyGridView;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.ActiveEnrollPriceAdapter;
import com.daldalio.android.z_tea.adapter.ActiveEnrollSelectAdapter;
import com.daldalio.android.z_tea.adapter.ActiveEnrollTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名活动
 *
 */
public class ActiveEnrollActivity extends BaseActivity{

    private MyGridView grid_time;
    private MyGridView grid_price;
    private SwipeRefreshLayout mRefreshableView;
    private TextView txt_total_free;
    private RelativeLayout rela_select_numbers;
    private MyListView listview_numbers;
    private String activeId;
    private String token;
    private String activityTimeId;
    /**
     * Index in timeInfos of the highlighted session; load resets it to 0 and setGridViewClick
     * changes it.
     */
    private int timePosition = 0;
    /**
     * Selected ticket count and total price; updateDatas changes them by the deltas it is given,
     * and setDefaultValues zeroes them.
     */
    private int sum = 0;
    private double totalFree;
    Handler handler;
    private ActiveEnrollSelectAdapter selectAdapter;
    /**
     * ticketTemps and ids are parallel: ids.get(i) is the ticket id of ticketTemps.get(i), so
     * every removal must use the same index in both lists.
     */
    private List<TicketTemp> ticketTemps = new ArrayList<TicketTemp>();
    private List<Integer> ids = new ArrayList<Integer>();
    private String priceIdAndNum = "";
    private List<TicketTimeInfo> timeInfos;
    private List<TicketPriceInfo> tickets;
    /**
     * True while an order request is pending; both order callbacks clear it.
     */
    private boolean isNeedWaite = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_activeenroll;
    }

    @Override
    protected void initVariable() {
        activeId = getIntent().getStringExtra("activeId");
        // The token comes from preferences, with an empty string as the default, and is sent with
        // both the ticket and order requests.
        token = PreferenceUtils.getPrefString(ActiveEnrollActivity.this, "token", "");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        grid_time = (MyGridView) findViewById(R.id.grid_time);
        grid_price = (MyGridView) findViewById(R.id.grid_price);
        txt_total_free = (TextView) findViewById(R.id.txt_total_free);
        rela_select_numbers = (RelativeLayout) findViewById(R.id.rela_select_numbers);
        listview_numbers = (MyListView) findViewById(R.id.listview_numbers);
        // Handles message 0, whose obj is an index into ticketTemps, by removing that entry and
        // resetting the look of its ticket cell.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 0) {
                    int pos = (int) msg.obj;
                    int temp = -1;
                    if(selectAdapter != null && ticketTemps.size() >= 1) {
                        int deleteId = ticketTemps.get(pos).getId();
                        // Finds the removed ticket's position in the current tickets list so its
                        // grid cell can be greyed out; if several share the id, the last match
                        // wins.
                        for(int i = 0;i<tickets.size();i++) {
                            if(tickets.get(i).getId() == deleteId) {
                                temp = i;
                            }
                        }
                        if(temp != -1) {
                            View view = grid_price.getChildAt(temp);
                            TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
                            TextView txt_remain = (TextView) view.findViewById(R.id.txt_remain);
                            txt_price.setTextColor(getResources().getColor(R.color.gray));
                            txt_remain.setTextColor(getResources().getColor(R.color.gray));
                            view.setBackgroundResource(R.drawable.yuan_no_solid);
                        }
                        // Removing from both lists at the same index keeps ticketTemps and ids
                        // aligned.
                        ticketTemps.remove(pos);
                        ids.remove(pos);
                        selectAdapter.notifyDataSetChanged();
                    }
                    // With nothing left selected, the total label is forced back to zero.
                    if(ticketTemps.size() == 0) {
                        txt_total_free.setText("总价：" + "0.00" + "元（" + "0" + "张）");
                    }
                    if(sum == 0) {
                        txt_total_free.setText("总价：" + "0.00" + "元（" + "0" + "张）");
                    }
                    if(ticketTemps.size() == 0) {
                        rela_select_numbers.setVisibility(View.GONE);
                    }


                }
            }
        };
    }

    @Override
    protected void initListener() {
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh waits 3000 ms, clears the selection, reloads without the
                // loading indicator and then stops the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDefaultValues();
                        load(false);

                        mRefreshableView.setRefreshing(false);
                    }
                }, 3000);

            }
        });
        //选择上课时间
        grid_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the session that is already highlighted does nothing; any other session
                // clears the selection and shows that session's tickets, or an empty price grid if
                // it has none.
                if(timePosition != position) {
                    setGridViewClick(position);
                    activityTimeId = timeInfos.get(position).getId() + "";
                    tickets = timeInfos.get(position).getTickets();
                    if(tickets != null && tickets.size() > 0) {
                        grid_price.setAdapter(new ActiveEnrollPriceAdapter(ActiveEnrollActivity.this,tickets));
                    } else {
                        grid_price.setAdapter(null);
                    }
                }
            }
        });

        //选择票名
        grid_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int tiketId = tickets.get(position).getId();
                // This fallback price is used when the ticket's activityPrice is null or empty.
                String price = "0.05";
                TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
                TextView txt_remain = (TextView) view.findViewById(R.id.txt_remain);

                if(tickets.get(position).getActivityPrice() != null && !tickets.get(position).getActivityPrice().equals("")) {
                    price = tickets.get(position).getActivityPrice();
                }
                int remain = tickets.get(position).getRemainNum();
                if(rela_select_numbers.getVisibility() == View.GONE) {
                    rela_select_numbers.setVisibility(View.VISIBLE);
                }
                // With an empty selection, the tapped ticket is always added with a quantity of 1
                // and its cell is highlighted.
                if(ticketTemps.size() < 1) {
                    TicketTemp ticketTemp = new TicketTemp(price, tiketId, 1,remain);
                    ids.add(tickets.get(position).getId());
                    ticketTemps.add(ticketTemp);
                    view.setBackgroundResource(R.drawable.onetoone);
                    txt_price.setTextColor(getResources().getColor(R.color.white));
                    txt_remain.setTextColor(getResources().getColor(R.color.white));
                    updateDatas(Double.parseDouble(price), 1);
                } else {
                    // Tapping a selected ticket deselects it and takes off its whole quantity: at
                    // price 20.00 with number 3, updateDatas(-60.0, -3) is applied.
                    if(ids.contains(tiketId)) {
                        int index = ids.indexOf(tiketId);
                        ids.remove(index);
                        TicketTemp ticketRemove = ticketTemps.get(index);
                        int number = ticketRemove.getNumber();
                        updateDatas(-Double.parseDouble(price) * number, -number);
                        ticketTemps.remove(index);
                        view.setBackgroundResource(R.drawable.yuan_no_solid);
                        txt_price.setTextColor(getResources().getColor(R.color.gray));
                        txt_remain.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        TicketTemp ticketTemp = new TicketTemp(price, tiketId, 1,remain);
                        ids.add(tickets.get(position).getId());
                        ticketTemps.add(ticketTemp);
                        view.setBackgroundResource(R.drawable.onetoone);
                        txt_price.setTextColor(getResources().getColor(R.color.white));
                        txt_remain.setTextColor(getResources().getColor(R.color.white));
                        updateDatas(Double.parseDouble(price), 1);
                    }

                }
                // The selection list gets a new adapter over the shared ticketTemps list after
                // every change; when the selection becomes empty, the counters and ids are zeroed
                // and the panel is hidden.
                if(ticketTemps.size() >= 1) {
                    selectAdapter = new ActiveEnrollSelectAdapter(ActiveEnrollActivity.this,ticketTemps,handler);
                    listview_numbers.setAdapter(selectAdapter);
                } else {
                    sum = 0;
                    totalFree = 0;
                    ids.clear();
                    updateDatas(0,0);
                    rela_select_numbers.setVisibility(View.GONE);
                }

            }
        });

        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(ActiveEnrollActivity.this);
            }
        });

        //提交
        findViewById(R.id.txt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit is refused when either the count or the selection list is empty.
                if(sum == 0 || ticketTemps.size() == 0 ) {
                    Toast.makeText(ActiveEnrollActivity.this,"请选择您要购买的票",Toast.LENGTH_SHORT).show();
                } else {
                    priceIdAndNum = "";

                    for(int i = 0;i<ticketTemps.size();i++) {
                        // Builds "id:num," for each entry and then wraps the result without its
                        // last comma: entries (5,2) and (8,1) give "{5:2,8:1}". The emptiness
                        // check above ensures substring has at least one character to cut.
                        priceIdAndNum = priceIdAndNum + ticketTemps.get(i).getId() + ":" + ticketTemps.get(i).getNumber() + ",";
                    }
                    priceIdAndNum = "{" + priceIdAndNum.substring(0,priceIdAndNum.length() - 1)+ "}";

                    // A tap while a request is pending is ignored, so the order is not submitted
                    // twice.
                    if(!isNeedWaite) {
                        isNeedWaite =true;
                        creatTicketOrder(activeId,token,activityTimeId,priceIdAndNum);
                    }
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        // Starts the total label at zero before any data arrives.
        updateDatas(0, 0);
    }

    @Override
    protected void loadData() {
        load(true);
    }

    /**
     * Posts the ticket request for activeId. On success it stores the sessions, resets to the
     * first one and fills both grids; an empty or null list leaves the grids as they were.
     */
    private void load(boolean showLoading) {
        //获取基本信息
        XHttpsClient.getInstance(ActiveEnrollActivity.this).doPost(HttpAction.getTicket(activeId, token), new MyRequestCallBack(ActiveEnrollActivity.this, RequestType.TICKET, showLoading) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TicketInfoResult mResult = (TicketInfoResult) obj;
                timeInfos = mResult.getData();
                timePosition = 0;
                if(timeInfos != null && timeInfos.size() > 0) {
                    tickets = timeInfos.get(0).getTickets();
                    setGridViewDatas(timeInfos);
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    /**
     * Rebuilds the time grid with pos highlighted, then clears any ticket selection belonging to
     * the previous session.
     */
    private void setGridViewClick(int pos) {
        timePosition = pos;
        grid_time.setAdapter(new ActiveEnrollTimeAdapter(ActiveEnrollActivity.this,timeInfos, timePosition));
        setDefaultValues();
        timePosition = pos;
        ids.clear();
        updateDatas(0,0);
    }

    /**
     * Clears the whole selection: hides the panel, empties ticketTemps and ids, detaches the list
     * adapter and zeroes the totals shown.
     */
    private void setDefaultValues() {
        rela_select_numbers.setVisibility(View.GONE);
        ticketTemps.clear();
        listview_numbers.setAdapter(null);
        sum = 0;
        totalFree = 0;
        ids.clear();
        updateDatas(0, 0);
    }

    /**
     * Callers only pass a non-empty list; the first session's id becomes activityTimeId to match
     * timePosition 0.
     */
    private void setGridViewDatas(List<TicketTimeInfo> timeInfos) {
        grid_time.setAdapter(new ActiveEnrollTimeAdapter(ActiveEnrollActivity.this,timeInfos,timePosition));
        activityTimeId = timeInfos.get(0).getId() + "";
        if(tickets != null && tickets.size() > 0) {
            grid_price.setAdapter(new ActiveEnrollPriceAdapter(ActiveEnrollActivity.this,tickets));
        } else {
            grid_price.setAdapter(null);
        }
    }

    /**
     * Adds price and num to the running totals and redraws the label. Any call with num 0, such as
     * updateDatas(0,0), shows zero whatever the totals are. From 30.0 and 2 tickets,
     * updateDatas(15.5,1) shows "总价：45.50元（3张）".
     */
    public void updateDatas(double price,int num) {
        sum = sum + num;
        totalFree = totalFree + price;
        if(num == 0 || totalFree == 0) {
            txt_total_free.setText("总价：" + "0.00" + "元（" + "0" + "张）");
        } else {
            String total_str = String.format("%.2f",totalFree);
            txt_total_free.setText("总价：" + total_str + "元（" + sum + "张）");
        }

    }

    /**
     * Posts the order request. A reply carrying a tradeNo opens TicketOrderConfirmActivity with
     * the order's details; refundable defaults to "0" when the reply has no marketActivity. Before
     * that, MyApp's activityList is reset to hold only this activity.
     */
    private void creatTicketOrder(String activeId,String token,String activityTimeId,String priceIdAndNum) {
        XHttpsClient.getInstance(ActiveEnrollActivity.this).doPost(HttpAction.creatTicketOrder(activeId, token,activityTimeId,priceIdAndNum), new MyRequestCallBack(ActiveEnrollActivity.this, RequestType.CREAT_TiCKET_ORDER, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TicketOrderDetailResult mRsult = (TicketOrderDetailResult) obj;
                if((mRsult != null) && (mRsult.getData() != null) && (mRsult.getData().getTradeNo() != null)) {
                    MyApp.getInstance().activityList.clear();
                    MyApp.getInstance().addActivity(ActiveEnrollActivity.this);
                    Intent intent = new Intent(ActiveEnrollActivity.this,TicketOrderConfirmActivity.class);
                    intent.putExtra("activityAddr",mRsult.getData().getActivityAddr());
                    intent.putExtra("activityStarttime",mRsult.getData().getActivityStarttime());
                    intent.putExtra("activityName",mRsult.getData().getActivityName());
                    if(mRsult.getData().getMarketActivity() != null) {
                        intent.putExtra("refundable",mRsult.getData().getMarketActivity().getRefundable());
                    } else {
                        intent.putExtra("refundable","0");
                    }
                    intent.putExtra("totalPrice",mRsult.getData().getTotalPrice());
                    intent.putExtra("totalNum",mRsult.getData().getTotalNum());
                    intent.putExtra("ticketMethod",mRsult.getData().getTicketMethod());
                    intent.putStringArrayListExtra("priceAndNum", mRsult.getData().getPriceAndNum());
                    intent.putExtra("tradeNo", mRsult.getData().getTradeNo());
                    intent.putExtra("orderId", mRsult.getData().getId());
                    startActivity(intent);
                }
                // Cleared whether or not a trade number came back, so the user can submit again.
                isNeedWaite = false;
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                isNeedWaite = false;
            }
        });
    }
}
