/*
 * Lists the activities the teacher has saved as favourites. The BaseActivity hooks split the
 * setup. initVariable reads the stored token and binds the shared data list to
 * StudentFavorActiveAdapter, while initViews and setViewData wire up the views. loadData fetches
 * the list from the server and switches between the list and the no_favor placeholder. Tapping a
 * row opens ActiveDetailActivity with that row's fields as extras, and an EventBus message of
 * "update" runs loadData again.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.StudentFavorActiveAdapter;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActiveList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 老师收藏的活动
 */

public class TeacherFavorActiveActivity extends BaseActivity{

    private ImageView back;
    private TextView header_tv,no_favor;
    private ListView list;

    /**
     * Shared with the adapter; loadData replaces its contents in place and then notifies the
     * adapter, so the adapter never needs rebuilding.
     */
    private List<ActiveBean> data;
    private String token;
    private StudentFavorActiveAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_favor_active;
    }

    @Override
    protected void initVariable() {
        // Empty when no token is stored, which makes loadData skip the request.
        token = PreferenceUtils.getPrefString(this,"token","");
        data = new ArrayList<>();
        adapter = new StudentFavorActiveAdapter(this, data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView)findViewById(R.id.back);
        header_tv = (TextView)findViewById(R.id.header_tv);
        list = (ListView)findViewById(R.id.list);
        no_favor = (TextView)findViewById(R.id.no_favor);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(TeacherFavorActiveActivity.this);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null row, or a row without a detail URL, only shows a toast with its position;
                // nothing is opened.
                if (data.get(position) != null) {
                    if (data.get(position).getDetailUrl() != null && !data.get(position).getDetailUrl().equals("")) {
                        // Optional string extras are put only when present, so for an absent field
                        // the key is missing from the intent rather than holding null or an empty
                        // string.
                        Intent intent = new Intent(TeacherFavorActiveActivity.this, ActiveDetailActivity.class);
                        intent.putExtra("url",data.get(position).getDetailUrl());
                        if (data.get(position).getType() != null) {
                            intent.putExtra("type",data.get(position).getType());
                        }
                        if (data.get(position).getIsExistTime() != null) {
                            intent.putExtra("isExistTime", data.get(position).getIsExistTime());
                        }
                        // These four values and isFavor are always put, whatever they hold.
                        intent.putExtra("totalApply", data.get(position).getTotalApply());
                        intent.putExtra("addr",data.get(position).getActivityAddr());
                        intent.putExtra("date",data.get(position).getActivityDate());
                        intent.putExtra("applyCount",data.get(position).getApplyCount());
                        if (data.get(position).getName() != null) {
                            intent.putExtra("title",data.get(position).getName());
                        }
                        if (data.get(position).getPicUrl() != null && !data.get(position).getPicUrl().equals("")) {
                            intent.putExtra("pic_url",data.get(position).getPicUrl());
                        }
                        if (data.get(position).getShareUrl() != null && !data.get(position).getShareUrl().equals("")) {
                            intent.putExtra("share_url",data.get(position).getShareUrl());
                        }
                        intent.putExtra("isFavor",data.get(position).isFavourite());
                        if (data.get(position).getId() != null && !data.get(position).getId().equals("")) {
                            intent.putExtra("activityId",data.get(position).getId());
                        }
                        startActivity(intent);
                    } else {
                        Toast.makeText(TeacherFavorActiveActivity.this, "获取链接失败"+position, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherFavorActiveActivity.this, "获取链接失败"+position, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("我的收藏");
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // With no token no request is sent, and neither the list nor no_favor has its visibility
        // changed.
        if (token != null && !token.equals("")) {
            XHttpsClient.getInstance(this).doPost(HttpAction.getFavorActiveList(token),
                    new MyRequestCallBack(this, RequestType.ACTIVE_LIST, true) {
                        @Override
                        public void OnDataSuccess(Object obj) {
                            super.OnDataSuccess(obj);
                            ActiveInfoResult mResult = (ActiveInfoResult) obj;
                            if (mResult != null) {
                                // Clearing before adding means a reload after an update event
                                // replaces the rows instead of appending duplicates.
                                data.clear();
                                data.addAll(mResult.getData());
                                adapter.notifyDataSetChanged();

                                // An empty result hides the list and shows no_favor, and any rows
                                // reverse that, so both views stay right across reloads.
                                if (data.size() == 0) {
                                    list.setVisibility(View.GONE);
                                    no_favor.setVisibility(View.VISIBLE);
                                } else {
                                    list.setVisibility(View.VISIBLE);
                                    no_favor.setVisibility(View.GONE);
                                }
                            } else {
                                // A null result is handled like an empty one.
                                list.setVisibility(View.GONE);
                                no_favor.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void OnDataFail(String string) {
                            super.OnDataFail(string);
                        }
                    });
        }
    }

    /**
     * Only the exact message "update" triggers a reload; any other message, or a null one, is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForUpdateActiveList event) {
        if (event.getMsg() != null && event.getMsg().equals("update")) {
            Log.e("zjc_log","isShow");
            loadData();
        }
    }
}
