/*
 * Shows the saved addresses of one kind, chosen by the "type" extra, and opens
 * UpdateTeacherAddressActivity to add one. loadData posts the address list request, and setUpData
 * binds the result to a new AddressListAdapter. Two @Subscribe handlers keep the list current: a
 * "delete" message removes a row locally, while "setting" or an added-address event reloads the
 * whole list from the server.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.AddressInfo;
import com.daldalio.android.bean.AddressInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.AddressListAdapter;
import com.daldalio.android.z_tea.eventbus.TeacherAddressAddedEventBus;
import com.daldalio.android.z_tea.eventbus.TeacherDefaultAddressChangeEventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 教学地址管理
 */

public class AddressListActivity extends BaseActivity {
    private ImageView comeback;
    private TextView header_tv;
    private ListView list_address;
    private AddressListAdapter adapter;
    private TextView add_address;
    private List<AddressInfo> info;
    private String token;
    private String type;
    /**
     * Tag naming the screen that opened this one; it may be null, and adapters can read it through
     * getFromWhere.
     */
    private String fromWhere = null;
    @Override
    protected int getLayoutId() {
        return R.layout.tea_address_list;
    }

    @Override
    protected void initVariable() {
        // type is "1", "2" or "3"; it picks the header text and is sent with the list request and
        // passed to the adapter.
        type = getIntent().getStringExtra("type");
        fromWhere = getIntent().getStringExtra("fromWhere");
        token = PreferenceUtils.getPrefString(this, "token", "");
    }
    public String getFromWhere() {
        return fromWhere;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        comeback = (ImageView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        list_address = (ListView) findViewById(R.id.list_address);
        add_address = (TextView) findViewById(R.id.add_address);

    }



    @Override
    protected void initListener() {
        comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(AddressListActivity.this);
            }
        });

        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this, UpdateTeacherAddressActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setVisibility(View.VISIBLE);
        // The type title is set first; a fromWhere of "addClassFram" then replaces it for every
        // type, while "teachCourseType" replaces it only for types "2" and "1".
        if (type.equals("2")) {
            header_tv.setText("学生上门地址管理");
        } else if (type.equals("1")) {
            header_tv.setText("老师上门地址管理");
        } else if (type.equals("3")) {
            header_tv.setText("班课地址管理");
        }
        if (fromWhere != null && fromWhere.equals("addClassFram")) {
            header_tv.setText("设置上课地址");
        }

        if (fromWhere != null && type != null && fromWhere.equals("teachCourseType")) {
            if (type.equals("2")) {
                header_tv.setText("设置学生上门地址");
            }
            if (type.equals("1")) {
                header_tv.setText("设置老师上门地址");
            }
        }

    }
    @Override
    protected void loadData() {
        XHttpsClient.getInstance(this).doPost(HttpAction.addresslist(token, type), new MyRequestCallBack(this, RequestType.ADDRESS_LIST) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                AddressInfoResult mResult = (AddressInfoResult) obj;
                // A null or empty reply leaves the previous adapter and rows on screen.
                if (mResult.getData() != null && mResult.getData().size() > 0) {
                    setUpData(mResult.getData());
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    private void setUpData(List<AddressInfo> data) {
        info = data;
        // Each load creates a new adapter over the fresh list, so info and the adapter always
        // share the same list.
        adapter = new AddressListAdapter(this, info, type);
        list_address.setAdapter(adapter);
    }

    @Subscribe
    public void onEventMainThread(TeacherDefaultAddressChangeEventBus event) {
        // A delete event removes the row at the event's position from the shared list, which needs
        // a load to have filled info first; a "setting" event refetches everything instead.
        if (event.getMsg().equals("delete")) {
            info.remove(event.getPosition());
            adapter.notifyDataSetChanged();
        }
        if (event.getMsg().equals("setting")) {
            loadData();
        }
    }

    @Subscribe
    public void onEventMainThread(TeacherAddressAddedEventBus event) {
        // A newly added address is shown by refetching the full list rather than inserting it
        // locally.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
