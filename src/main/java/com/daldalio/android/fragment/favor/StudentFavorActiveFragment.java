/*
 * Lists the user's favourite activities through BaseFragment's hooks: layout, variables, view,
 * listener, view data and loading. loadData fetches the favourites with the stored token and
 * refills the list shared with the adapter. Tapping an item opens ActiveDetailActivity, passing
 * the item's fields as extras. An EventBus "update" message runs loadData again.
 */
package com.daldalio.android.fragment.favor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActiveList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StudentFavorActiveFragment extends BaseFragment {
    private ListView listView;
    private String token;
    /**
     * The same instance is passed to the adapter. loadData refills it in place so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<ActiveBean> data;
    private StudentFavorActiveAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_favor;
    }

    @Override
    protected void initVariable() {
        // Registering here lets onEventMainThread receive update messages and reload the list.
        EventBus.getDefault().register(this);
        // Empty when no token is stored, in which case loadData sends no request.
        token = PreferenceUtils.getPrefString(getContext(),"token","");
        data = new ArrayList<>();
        adapter = new StudentFavorActiveAdapter(getContext(),data);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.list);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item or an empty detail URL gives a toast that includes the row position
                // instead of opening the detail screen.
                if(data.get(position) != null) {
                    if (data.get(position).getDetailUrl() != null && !data.get(position).getDetailUrl().equals("")) {
                        Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
                        // Optional extras are added only when non-null (and non-empty for the URLs
                        // and id), so the detail screen finds those keys absent rather than null.
                        if (data.get(position).getType() != null) {
                            intent.putExtra("type", data.get(position).getType());
                        }
                        if (data.get(position).getIsExistTime() != null) {
                            intent.putExtra("isExistTime", data.get(position).getIsExistTime());
                        }
                        intent.putExtra("url", data.get(position).getDetailUrl());
                        // The apply counts, address and date are added with no checks.
                        intent.putExtra("totalApply", data.get(position).getTotalApply());
                        intent.putExtra("applyCount", data.get(position).getApplyCount());
                        intent.putExtra("addr", data.get(position).getActivityAddr());
                        intent.putExtra("date", data.get(position).getActivityDate());
                        if (data.get(position).getName() != null) {
                            intent.putExtra("title", data.get(position).getName());
                        }
                        if (data.get(position).getPicUrl() != null && !data.get(position).getPicUrl().equals("")) {
                            intent.putExtra("pic_url", data.get(position).getPicUrl());
                        }
                        if (data.get(position).getShareUrl() != null && !data.get(position).getShareUrl().equals("")) {
                            intent.putExtra("share_url", data.get(position).getShareUrl());
                        }

                        // The favourite flag is always passed, as a boolean.
                        intent.putExtra("isFavor", data.get(position).isFavourite());

                        if (data.get(position).getId() != null && !data.get(position).getId().equals("")) {
                            intent.putExtra("activityId", data.get(position).getId());
                        }
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "获取链接失败" + position, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), "获取链接失败" + position, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // With no token, the request is skipped and the list keeps its current rows.
        if(token != null && !token.equals("")) {
            XHttpsClient.getInstance(getContext()).doPost(HttpAction.getFavorActiveList(token), new MyRequestCallBack(getContext(), RequestType.ACTIVE_LIST, false) {

                @Override
                public void OnDataSuccess(Object response) {
                    super.OnDataSuccess(response);

                    ActiveInfoResult activeInfoResult = (ActiveInfoResult) response;
                    // A null result or null data leaves the previous rows on screen.
                    if (activeInfoResult != null && activeInfoResult.getData() != null) {
                        // Clearing and refilling the shared list replaces all rows on each
                        // successful load.
                        data.clear();
                        data.addAll(activeInfoResult.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void OnDataFail(String message) {
                    // A failure only runs the base callback, so the list is unchanged.
                    super.OnDataFail(message);
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForUpdateActiveList event) {

        // The message is null-checked, and only "update" reloads.
        if(event.getMsg() != null && event.getMsg().equals("update")){
            Log.e("app_log", "isShow");
            loadData();
        }
    }

}
