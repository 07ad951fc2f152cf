/*
 * Lists the user's favourite courses through BaseFragment's hooks, loading them with favCourses
 * and the stored token into a list shared with the adapter. Tapping an item whose status text
 * contains the on-sale phrase opens a detail screen. Course type "1" opens
 * CourseDetailStudentActivity, and any other type opens LiveCourseDetailActivity. Other items show
 * a toast instead.
 */
package com.daldalio.android.fragment.favor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.adapter.StudentFavorCourseAdapter;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.CourseInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentFavorCourseFragment extends BaseFragment{
    private ListView listView;
    private String token;
    /**
     * Shared with the adapter and refilled in place by loadData.
     */
    private List<CourseInfo> data;
    private StudentFavorCourseAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_favor;
    }

    @Override
    protected void initVariable() {
        // May be empty. loadData sends it regardless.
        token = PreferenceUtils.getPrefString(getContext(),"token","");
        data = new ArrayList<>();
        adapter = new StudentFavorCourseAdapter(getContext(),data);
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
                // The check uses contains, so any status text that includes the phrase passes. A
                // null item or null status gives the toast.
                if (data.get(position) != null && data.get(position).getStatusText() != null && data.get(position).getStatusText().contains("出售中")) {
                    // Only the exact string "1" picks the student detail screen. A null or any
                    // other type goes to the live detail screen.
                    if (data.get(position).getCourseType()!= null && data.get(position).getCourseType().equals("1")){
                        Intent it=new Intent(getActivity(),CourseDetailStudentActivity.class);
                        if (data.get(position).getTeacher()!=null&&data.get(position).getTeacher().getId()!=null&&!data.get(position).getTeacher().getId().equals("")) {
                            it.putExtra("tid", data.get(position).getTeacher().getId());
                        }

                        // An id of 0 counts as missing, so courseid is left out. For example, id
                        // 57 is sent as "57".
                        if (data.get(position).getId()!=0) {
                            it.putExtra("courseid", data.get(position).getId() + "");
                        }
                        it.putExtra("full","full");
                        startActivity(it);
                    }else{
                        Intent intent = new Intent(getActivity(), LiveCourseDetailActivity.class);
                        // In the live branch, an id of 0 starts nothing and shows no toast.
                        if(data.get(position).getId()!=0) {
                            intent.putExtra("courseid", data.get(position).getId() + "");
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "该课程已失效", Toast.LENGTH_LONG).show();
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
        // Sent even when the token is empty.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.favCourses(token), new MyRequestCallBack(getContext() ,RequestType.FAVCOURSES,true) {
            @Override
            public void OnDataSuccess(Object response) {
                super.OnDataSuccess(response);
                CourseInfoResult mResult = (CourseInfoResult) response;
                // Each success replaces all rows in the list instance the adapter holds.
                data.clear();
                data.addAll(mResult.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }
}
