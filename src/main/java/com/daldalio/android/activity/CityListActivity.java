/*
 * Fetches the city list from the server with the saved token and shows it in a ListView. The
 * adapter and the item click listener are set only after a successful response. Choosing a city
 * stores its name and id in the MyApp singleton, posts a "changeCity" MyEventForUpdateStuCourse on
 * the default EventBus, and closes the screen.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.CityListAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CityInfoResult;
import com.daldalio.android.eventbus.MyEventForUpdateStuCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends HeaderActivity {
    private ListView listview = null;
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_city_list, null);
        listview = (ListView) mainView.findViewById(R.id.listview);
        // Defaults to "" when no token is stored, and the request is still sent with that value.
        token = PreferenceUtils.getPrefString(this, "token", "");
        parentView.addView(mainView);
        setTitleTv(getString(R.string.city_list));

        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(CityListActivity.this);
            }
        });
        getCityList();

    }


    private void getCityList() {
        XHttpsClient.getInstance(this).doPost(HttpAction.getCityList(token), new MyRequestCallBack(this, RequestType.CITY_LIST) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Kept final so the click listener indexes the same list that the adapter
                // displays, with position matching row order.
                final CityInfoResult mResult = (CityInfoResult) obj;
                listview.setAdapter(new CityListAdapter(CityListActivity.this, mResult.getData()));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MyApp.getInstance().setCityName(mResult.getData().get(position).getName());
                        // The id is turned into a String by concatenation, so 12 becomes "12".
                        MyApp.getInstance().setCityId(mResult.getData().get(position).getId() + "");

                        // Posted before closing, so subscribers can react to the new city.
                        EventBus.getDefault().post(new MyEventForUpdateStuCourse("changeCity"));
                        comeBack(CityListActivity.this);
                    }
                });
            }

            @Override
            public void OnDataFail(String msg) {
                // On failure, only the superclass handling runs, and the list stays without an
                // adapter.
                super.OnDataFail(msg);
            }
        });
    }
}
