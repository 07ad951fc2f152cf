/*
 * Shows the teacher's four certification rows and their review states, and opens the matching edit
 * screen when a row is tapped. setViewData builds the rows, then getCerts posts a request. Its
 * success callback writes each server record into a row by type and calls setupData, which
 * attaches the adapter and click handling. Row 0 combines the ID-card record (type "1") and the
 * passport record (type "2"), and rows 1 to 3 hold types "3", "4" and "5". A MyEventBusForCert
 * "update" event runs getCerts again, so the list is rebuilt with fresh states.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.CertAdapter;
import com.daldalio.android.bean.CertInfo;
import com.daldalio.android.bean.CertInfoResult;
import com.daldalio.android.bean.FragmentInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForCert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资质认证
 */

public class CertActivity extends BaseActivity {

    private ImageView back;
    private ListView listview;
    /**
     * Row order is fixed: index 0 is identity and indexes 1 to 3 are types "3", "4" and "5". Both
     * getCerts and the click handler depend on this order.
     */
    private List<FragmentInfo> infos = new ArrayList<>();
    private String token;
    private String fromWhere;

    //认证信息
    private String peopelText;
    /**
     * Together with peopelText, these hold the type "1" record from getCerts and are passed to
     * CertATypeActivity as the ID-card extras.
     */
    private String peopleNum;
    private String peopleIdType;

    /**
     * Fields of the type "2" record, passed to CertATypeActivity as the passport extras.
     */
    private String huzhaoName;
    private String huzhaoId;

    /**
     * Image URLs of the type "1" and type "2" records. These are separate from the single URL kept
     * on row 0.
     */
    private String IDUrl;
    private String HuzhaoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_cert;
    }

    @Override
    protected void initVariable() {
        // Only the exact value "fromCourse" matters; setupData then shows a reminder that courses
        // can't open before certification.
        fromWhere = getIntent().getStringExtra("fromCourse");
        // Falls back to "" when no token is stored; the value is sent as-is with getCerts.
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        TextView header_tv = (TextView) findViewById(R.id.header_tv);
        listview = (ListView) findViewById(R.id.listview);
        header_tv.setText("身份认证");
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(CertActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        // Clearing first keeps the list at four rows if this runs again.
        infos.clear();

        // Only the identity row gets a parenthesised second string as its starting state; the
        // other rows start with "".
        FragmentInfo info1 = new FragmentInfo(getString(R.string.people_cd), "(" + getString(R.string.must_into) + ")", null);
        FragmentInfo info2 = new FragmentInfo(getString(R.string.teacher_cd), "", null);
        FragmentInfo info3 = new FragmentInfo(getString(R.string.edu_level), "", null);
        FragmentInfo info4 = new FragmentInfo(getString(R.string.zhuanye_zizhi), "", null);

        infos.add(info1);
        infos.add(info2);
        infos.add(info3);
        infos.add(info4);
        // Row states and URLs are filled in asynchronously, and the list gets its adapter only in
        // the success callback.
        getCerts(token);
    }

    @Override
    protected void loadData() {
    }

    private void setupData() {
        // A new adapter is set on each successful fetch, which is how refreshed states reach the
        // screen.
        listview.setAdapter(new CertAdapter(this, infos));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The state "审核中" set in getCerts contains "审核", so a row under review shows a
                    // toast instead of opening.
                    if (infos.get(position).getState().contains("审核")) {
                        Toast.makeText(CertActivity.this, "审核期间无法修改，请耐心等待", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both records are sent so the next screen has the ID card and the passport
                    // data. "1" and "2" are the same type codes getCerts uses.
                    Intent intent = new Intent(CertActivity.this, CertATypeActivity.class);
                    intent.putExtra("IDCard", "1");
                    intent.putExtra("IDName", CertActivity.this.peopelText);
                    intent.putExtra("IDNum", CertActivity.this.peopleNum);
                    // 身份证url
                    intent.putExtra("imgIdUrl", IDUrl);
                    intent.putExtra("HuZhao", "2");
                    // 护照name
                    intent.putExtra("HuZhaoName", CertActivity.this.huzhaoName);
                    // 护照id
                    intent.putExtra("HuZhaoNum", CertActivity.this.huzhaoId);
                    // 护照url
                    intent.putExtra("imgHuzhaoUrl", HuzhaoUrl);
                    startActivity(intent);
                } else {
                    if (infos.get(position).getState().contains("审核")) {
                        Toast.makeText(CertActivity.this, "审核期间无法修改，请耐心等待", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(CertActivity.this, CertBTypeActivity.class);
                    // The row position maps to a type code: 1 gives "3", 2 gives "4" and 3 gives
                    // "5", matching the rows getCerts fills.
                    intent.putExtra("type", (position + 2) + "");
                    // Null when the server returned no record for this type.
                    String url = infos.get(position).getUrl();
                    intent.putExtra("imgUrl", url);
                    startActivity(intent);
                }
            }
        });


        // This runs after every successful fetch, so the reminder repeats after each refresh.
        if (fromWhere != null && fromWhere.equals("fromCourse")) {
            Toast.makeText(this, "身份认证成功前无法开课，请先认证", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches all certification records for the token and maps them onto the four rows, then calls
     * setupData.
     */
    private void getCerts(String token) {
        XHttpsClient.getInstance(this).doPost(HttpAction.getCerts(token), new MyRequestCallBack(this, RequestType.GET_CERTS, true) {
            @Override
            public void OnDataSuccess(Object model) {
                super.OnDataSuccess(model);

                CertInfoResult certInfoResult = (CertInfoResult) model;
                // With null or empty data, the rows keep their starting states and the list is
                // still shown.
                if (certInfoResult.getData() != null && certInfoResult.getData().size() > 0) {
                    // This list is shared across the whole loop, so the ID-card and passport
                    // statuses combine into one state for row 0.
                    List<String> listStatus = new ArrayList<>();
                    for (int i = 0; i < certInfoResult.getData().size(); i++) {
                        if (certInfoResult.getData().get(i).getType().equals("1") || certInfoResult.getData().get(i).getType().equals("2")) {
                            peopleIdType = certInfoResult.getData().get(i).getType();
                             /*身份证*/
                            if (peopleIdType.equals("1")) {
                                peopelText = certInfoResult.getData().get(i).getIdname();
                                peopleNum = certInfoResult.getData().get(i).getIdnum();
                                IDUrl = certInfoResult.getData().get(i).getImg();
                                listStatus.add(certInfoResult.getData().get(i).getVerifyStatus());
                            } else {
                                huzhaoName = certInfoResult.getData().get(i).getIdname();
                                huzhaoId = certInfoResult.getData().get(i).getIdnum();
                                HuzhaoUrl = certInfoResult.getData().get(i).getImg();
                                listStatus.add(certInfoResult.getData().get(i).getVerifyStatus());
                            }
                            // Priority is "3" over "2" over "4", and anything else gives 未认证. For
                            // example, ID card "4" with passport "2" gives 审核中.
                            if (listStatus.contains("3")) {
                                infos.get(0).setState("已认证");
                            } else if (listStatus.contains("2")) {
                                infos.get(0).setState("审核中");
                            } else if(listStatus.contains("4")) {
                                infos.get(0).setState("未通过");
                            }else{
                                infos.get(0).setState("未认证");
                            }
                            // Row 0's URL comes from whichever type "1" or "2" record appears last
                            // in the data.
                            infos.get(0).setUrl(certInfoResult.getData().get(i).getImg());
                        } else if (certInfoResult.getData().get(i).getType().equals("3")) {
                            // Rows 1 to 3 show the server's status text directly instead of a
                            // derived state.
                            infos.get(1).setState(certInfoResult.getData().get(i).getStatusText());
                            infos.get(1).setUrl(certInfoResult.getData().get(i).getImg());
                        } else if (certInfoResult.getData().get(i).getType().equals("4")) {
                            infos.get(2).setUrl(certInfoResult.getData().get(i).getImg());
                            infos.get(2).setState(certInfoResult.getData().get(i).getStatusText());
                        } else if (certInfoResult.getData().get(i).getType().equals("5")) {
                            infos.get(3).setUrl(certInfoResult.getData().get(i).getImg());
                            infos.get(3).setState(certInfoResult.getData().get(i).getStatusText());
                        }
                    }
                }
                // Not reached on failure, so a failed fetch leaves the list without an adapter or
                // click handling.
                setupData();
            }

            @Override
            public void OnDataFail(String error) {
                super.OnDataFail(error);
            }
        });
    }


    /**
     * Posted by CertBTypeActivity after an upload. The token is read again before fetching.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForCert event) {
        if (event.getUpdate().equals("update")) {
            token = PreferenceUtils.getPrefString(this, "token", "");
            getCerts(token);
        }
    }
}
