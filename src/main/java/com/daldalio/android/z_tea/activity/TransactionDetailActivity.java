/*
 * Shows wallet statistics in a list and, when the logged-in user's type is "1", also shows a
 * student count fetched with a second request. For type "1" the count text goes both into a header
 * added to the list and into a view on the page; other users get no header and the page view is
 * hidden. Tapping either count view opens InComeDetailFromStuActivity. Pull-to-refresh on either
 * swipe layout calls loadData again after one second, which reruns both requests. The wallet
 * response decides which of the two swipe layouts is visible.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.WalletStatInfo;
import com.daldalio.android.bean.WalletStatResult;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.TranscationDetailAdapter;

import java.util.List;

/**
 * 交易明细（需要 分老师和学生）
 */
public class TransactionDetailActivity extends BaseActivity {
    private ImageView back;
    private ListView listview;
    private View headView;
    /**
     * Both views end up holding the same "共计 N 名学生上课" text; one lives in the list header and the
     * other in the page layout.
     */
    private TextView txt_stu_num,txt_header_stuNum;//共计多少名学生上课

    TranscationDetailAdapter adapter;
    private SwipeRefreshLayout mRefreshableView;
    private String token;
    private SwipeRefreshLayout mRefreshableView1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_transactiondetail;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(TransactionDetailActivity.this, "token",
                "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        mRefreshableView1 = (SwipeRefreshLayout) findViewById(R.id.refresh_root1);
        txt_stu_num = (TextView) findViewById(R.id.txt_stu_num);
        // Inflated without a parent because it is only attached to the list as a header, and only
        // for type "1" users.
        headView =
                LayoutInflater.from(TransactionDetailActivity.this).inflate( R.layout.transcation_head, null);
        txt_header_stuNum = (TextView) headView.findViewById(R.id.header_stu_num);
        back = (ImageView) findViewById(R.id.back);
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initListener() {
        //返回键处理
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(TransactionDetailActivity.this);
            }
        });
        // The header view and the page view open the same screen, so the count can be tapped
        // whichever of them is shown.
        txt_header_stuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransactionDetailActivity.this, InComeDetailFromStuActivity.class);
                startActivity(intent);
            }
        });

        txt_stu_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionDetailActivity.this, InComeDetailFromStuActivity.class);
                startActivity(intent);
            }

        });

        reFresh(mRefreshableView);
        reFresh(mRefreshableView1);
    }

    /**
     * 刷新
     */
    private void reFresh(final SwipeRefreshLayout mRefreshableView) {
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 延迟一秒回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reruns both requests, including the teacher request for type "1" users;
                        // the spinner is stopped right after they are sent, without waiting for
                        // their replies.
                        loadData();
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }

        });

    }


    @Override
    protected void setViewData() {
        // Type "1" users get the header with the count; for everyone else the page-level count
        // view is hidden, while the header is still inflated but never attached.
        if (MyApp.getInstance().getUserInfo()!=null&& MyApp.getInstance().getUserInfo().getType()!=null &&
                MyApp.getInstance().getUserInfo().getType().equals("1")) {
            listview.addHeaderView(headView);
        } else {
            txt_stu_num.setVisibility(View.GONE);
        }
        // The list layout starts visible, and the wallet response may later switch to the
        // alternate layout.
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView1.setVisibility(View.GONE);
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
               android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        mRefreshableView1.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
    }

    @Override
    protected void loadData() {
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null  &&
                MyApp.getInstance().getUserInfo().getType().equals("1")) {
            // The user's id is turned into a string to build the request.
            XHttpsClient.getInstance(TransactionDetailActivity.this).doPost(HttpAction.teacher_view
                    (MyApp.getInstance().getUserInfo().getId() + ""), new MyRequestCallBack(TransactionDetailActivity.this,
                    RequestType.TEACHER_VIEW, false) {
                @Override
                public void OnDataSuccess(Object result) {
                    super.OnDataSuccess(result);
                    TeacherInfoResult mResult = (TeacherInfoResult) result;
                    // Both count views are updated only when the reply carries data; otherwise
                    // they keep their previous text.
                    if (mResult.getData() != null) {
                        txt_header_stuNum.setText("共计" + mResult.getData().getStudentNum() + "名学生上课");
                        txt_stu_num.setText("共计" + mResult.getData().getStudentNum() + "名学生上课");
                    }
                }
                @Override
                public void OnDataFail(String message) {
                    super.OnDataFail(message);

                }
            });
        }
        // This request runs for every user type, independently of the teacher request above.
        XHttpsClient.getInstance(TransactionDetailActivity.this).doPost(HttpAction.walletState(token), new MyRequestCallBack(TransactionDetailActivity.this, RequestType.WALLET_STATE){
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);
                WalletStatResult walletStatResult=(WalletStatResult)result;
                // A null result or null data shows the alternate layout here; an empty list is
                // handled the same way inside setListViewData.
                if(walletStatResult!=null&&walletStatResult.getData()!=null){
                    setListViewData(walletStatResult.getData());
                }else{
                    mRefreshableView1.setVisibility(View.VISIBLE);
                    mRefreshableView.setVisibility(View.GONE);
                }
            }
            @Override
            public void OnDataFail(String message) {
                // A failed request leaves both layouts and any existing rows as they were.
                super.OnDataFail(message);
            }
        });
    }

    private void setListViewData(List<WalletStatInfo> infos){
        if(infos!=null&&infos.size()>=1){
            mRefreshableView.setVisibility(View.VISIBLE);
            mRefreshableView1.setVisibility(View.GONE);
            // A new adapter is made on each load, so a refresh replaces the rows instead of adding
            // to them.
            adapter=new TranscationDetailAdapter(TransactionDetailActivity.this,infos);
            listview.setAdapter(adapter);
        }else{
            mRefreshableView1.setVisibility(View.VISIBLE);
            mRefreshableView.setVisibility(View.GONE);
        }
    }
}
