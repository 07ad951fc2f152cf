/*
 * Shows the list of users the current user follows and opens a tapped user's page. The stored
 * token is read first, a friend-list request is posted with it, and the response list either fills
 * the list view through an adapter or, when empty, swaps the list for a placeholder layout. The
 * adapter is given a Handler, and a message with what == 1 on that Handler switches the screen to
 * the same placeholder. Positions clicked in the list index straight into the same list the
 * adapter was built from.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.FriendInfoResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.ManageAttentionAdapter;

import java.util.List;

public class ManageAttentionActivity extends BaseActivity {
    private ListView listview;
    private ImageView back;
    private TextView txt_title;
    private String token;
    private ManageAttentionAdapter adapter;
    /**
     * Set only by setDataView when the response holds at least one user; until then it stays null,
     * but the list view also has no rows, so no click can reach it.
     */
    private List<UserInfo> userLists;
    private RelativeLayout rela_no_attention;
    /**
     * Shared with the adapter so it can switch this screen to its empty state; it must exist
     * before setDataView builds the adapter.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favous;
    }

    @Override
    protected void initVariable() {

        // Falls back to an empty string when no token has been saved, and that value is still sent
        // to the server in loadData.
        token = PreferenceUtils.getPrefString(this, "token", "");

        // Created without an explicit Looper, so it delivers messages on the looper of the thread
        // that constructs it.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is acted on; any other message is ignored after the base
                // handling.
                if (msg.what==1){
                    listview.setVisibility(View.GONE);
                    rela_no_attention.setVisibility(View.VISIBLE);
                }
            }
        };
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        listview = (ListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.back);
        txt_title = (TextView) findViewById(R.id.header_tv);
        rela_no_attention = (RelativeLayout) findViewById(R.id.rela_no_attention);
    }
    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(ManageAttentionActivity.this);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row position is used unchanged as an index into userLists, which holds
                // because the adapter was built from that same list.
                moveOrtherActive(i);
            }
        });
    }

    /**
     * 跳转到点击人的首页
     * @param pos
     */
    private void moveOrtherActive(int pos) {
        UserInfo userInfo = userLists.get(pos);
        // A null entry is skipped silently, so the tap does nothing instead of starting a screen
        // without user data.
        if (userInfo != null) {
            Intent intent = new Intent(ManageAttentionActivity.this, DynamaicActivity.class);
            // The whole UserInfo object travels as an extra under the key "userInfo", so the
            // target screen reads it back from that key.
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }


    }

    @Override
    protected void setViewData() {
        txt_title.setText("我关注的人");
    }

    @Override
    protected void loadData() {
        // The response is cast to FriendInfoResult on success; failures only get the base
        // callback's handling, so the screen stays as it was laid out.
        XHttpsClient.getInstance(this).doPost(HttpAction.friendList(token), new MyRequestCallBack(this, RequestType.FRIENDLIST, true) {
            @Override
            public void OnDataSuccess(Object response) {
                super.OnDataSuccess(response);
                FriendInfoResult friendInfoResult = (FriendInfoResult) response;
                setDataView(friendInfoResult.getData());
            }
            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    /**
     * Both a null list and an empty list take the else branch; for example, a response with zero
     * users hides the list and shows the placeholder.
     */
    private void setDataView(List<UserInfo> infos) {
        if (infos != null && infos.size() >= 1) {
            userLists = infos;
            // The list is shared by reference with the adapter, so the indices used in
            // moveOrtherActive match the rows it renders.
            adapter = new ManageAttentionAdapter(userLists, ManageAttentionActivity.this,mHandler);
            listview.setAdapter(adapter);
            // Only the placeholder is hidden here; the list view's own visibility is left as the
            // layout set it.
            rela_no_attention.setVisibility(View.GONE);

        } else {
            listview.setVisibility(View.GONE);
            rela_no_attention.setVisibility(View.VISIBLE);
        }
    }

}
