/*
 * Shows the income and order list for one student, identified by extras in the launching intent.
 * loadData posts those extras with the token and, when the reply has at least one order, builds a
 * new adapter from the reply's summary figures and order list. Pulling down repeats loadData after
 * a one-second delay.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TranscationOneStuResult;
import com.daldalio.android.bean.TranscationStuInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.Income_FromEachStuAdapter;

/**
 * 显示每位学生收入详情的Activity
 */

public class EachStuIncomeAcitivity extends BaseActivity {
    private String studentId;
    private String mobile;
    private String studentName;
    private String token;
    private ListView listview;
    private SwipeRefreshLayout mRefreshableView;
    private TextView header_tv;
    private ImageView back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eachstu_incomedetail;
    }

    @Override
    protected void initVariable() {
        // getUserInfo() is dereferenced even when a token is stored, so user info must be set
        // before this screen opens.
        token = PreferenceUtils.getPrefString(this, "token", MyApp.getInstance().getUserInfo().getToken());
        // The three extras are read under the keys "studentId", "studentName" and "mobile", and
        // all are sent in the request.
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        header_tv = (TextView) findViewById(R.id.header_tv);
        listview = (ListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.back);
        // 下拉刷新
        reFresh(mRefreshableView);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(EachStuIncomeAcitivity.this);
            }
        });
    }

    private void reFresh(final SwipeRefreshLayout mRefreshableView) {
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After one second the request is sent and the spinner is stopped right away, not
                // when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新数据
                        loadData();
                        // 更新完后调用该方法结束刷新
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void setViewData() {
        // With no name passed in, the header keeps the layout's own text.
        if (studentName != null && !studentName.equals("")) {
            header_tv.setText(studentName);
        }
        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
    }

    @Override
    protected void loadData() {
        XHttpsClient.getInstance(this).doPost(HttpAction.walletStudentOrderList(token, studentId, studentName, mobile), new MyRequestCallBack(this, RequestType.WALLET_STUDENT_ORDERLIST, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TranscationOneStuResult transcationOneStuResult = (TranscationOneStuResult) obj;
                // A reply with no data or an empty order list leaves the current adapter and list
                // unchanged.
                if (transcationOneStuResult != null && transcationOneStuResult.getData() != null && transcationOneStuResult.getData().getOrderList() != null && transcationOneStuResult.getData().getOrderList().size() >= 1) {
                    TranscationStuInfo info = transcationOneStuResult.getData();
                    String name = "";
                    // The name from the reply wins; if it is empty the mobile is masked instead,
                    // and if both are empty the adapter gets "".
                    if (info.getStudentName() != null && !info.getStudentName().equals("")) {
                        name = info.getStudentName();
                    } else {
                        if (info.getMobile() != null && !info.getMobile().equals("")) {
                            // For an 11-character number, the first three and last four characters
                            // are kept, with four asterisks between them.
                            name = info.getMobile().substring(0, 3) + "****" + info.getMobile().substring(7, 11);
                        }
                    }
                    int total = info.getLessonTotal();
                    int finished = info.getLessonFinished();
                    double income = info.getIncomeAmount();
                    // A new adapter replaces the old one on every successful load, so a refresh
                    // shows only the latest reply.
                    Income_FromEachStuAdapter adapter = new Income_FromEachStuAdapter(name, total, finished, income, transcationOneStuResult.getData().getOrderList(), EachStuIncomeAcitivity.this);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }
}
