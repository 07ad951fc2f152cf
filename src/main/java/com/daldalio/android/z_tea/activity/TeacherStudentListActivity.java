/*
 * Shows the students linked to the signed-in teacher. loadData posts a request with the current
 * user's id. The callback either reveals the tvop placeholder when no students come back or builds
 * a FavStudentAdapter over the returned list. The back icon closes the screen through
 * BaseActivity's comeBack.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.FavStudentAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.student.StudentSearchResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.List;

public class TeacherStudentListActivity extends BaseActivity{

    private ImageView comeBack;
    private TextView title,tvop;
    private ListView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_teacherstudent;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        list=findViewById(R.id.listview);
        tvop=findViewById(R.id.tvop);
        title=findViewById(R.id.header_tv);
        comeBack=findViewById(R.id.back);
        // The placeholder stays hidden until a response shows the list is empty.
        tvop.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        comeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                comeBack(TeacherStudentListActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        title.setText("我的学生");
    }

    @Override
    protected void loadData() {
        // The user id is turned into a string by joining it with an empty string.
        XHttpsClient.getInstance(this).doPost(HttpAction.tbuycourseList(MyApp.getInstance().getUserInfo().
                        getId()+""),
                new MyRequestCallBack(this, RequestType.T_FAVOR, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        StudentSearchResult mResult = (StudentSearchResult) obj;
                        // A null list and an empty list both show the placeholder; the list view
                        // keeps whatever adapter it already had.
                        if (mResult.getData() == null || mResult.getData().size() <= 0) {
                            tvop.setVisibility(View.VISIBLE);
                        } else {
                            tvop.setVisibility(View.GONE);
                            setupTeacherData(mResult.getData());
                        }

                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }

    private void setupTeacherData(List<StudentInfo> data) {
        // Each successful load builds a new adapter rather than updating the old one.
        list.setAdapter(new FavStudentAdapter(this, data,"1"));
    }
}
