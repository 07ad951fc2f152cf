/*
 * Lists the users who liked an item and opens a tapped user's DynamaicActivity page. The list is
 * read from MyApp in initVariable and handed to the adapter in setViewData, so item positions in
 * the view match indexes in listFavours. Nothing is fetched over the network here.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FavourInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.FavorsAdapter;

import java.util.List;

/**
 * 点赞页面
 */
public class FavoursActivity extends BaseActivity {
    private ListView listview;
    private ImageView back;
    /**
     * This is the list held by MyApp, taken as is; the adapter and the click handler both read
     * this same instance.
     */
    List<FavourInfo> listFavours;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favous;
    }

    @Override
    protected void initVariable() {
        listFavours = MyApp.getInstance().getListFavours();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listview = (ListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.back);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(FavoursActivity.this);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveOrtherActive(position);
            }
        });
    }

    // 切换到另一个用户的朋友圈
    private void moveOrtherActive(int pos) {
        // The click position indexes listFavours directly, which relies on the adapter showing
        // that list in order.
        UserInfo userInfo = listFavours.get(pos).getUser();
        Intent intent = new Intent(FavoursActivity.this, DynamaicActivity.class);
        // An entry with no user opens nothing.
        if (userInfo != null) {
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void setViewData() {
        listview.setAdapter(new FavorsAdapter(this, listFavours));
    }

    @Override
    protected void loadData() {

    }
}
