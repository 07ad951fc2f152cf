/*
 * Shows a list of students for the logged-in user, choosing one of three server lists by the
 * "type" argument: "1" loads tbuycourseList, "2" tfavouriteList with the token, "3"
 * tShoucangiteList. newInstance stores the type, onCreate reads it back, and onCreateView starts
 * the matching request. Each success callback fills the list through setupTeacherData, or shows
 * tvop when the reply's list is null or empty. Any other type sends no request and leaves the list
 * empty with tvop hidden.
 */
package com.daldalio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.daldalio.android.util.PreferenceUtils;

import java.util.List;

public class TeacherStudentFragment extends Fragment{
    /**
     * Read in onCreate from the "type" argument. onCreateView calls equals on it, so the fragment
     * needs that argument.
     */
    private String types=null;
    private ListView list;
    /**
     * Empty-list message. It is hidden while a request is pending, and only an empty reply shows
     * it.
     */
    private TextView tvop;
    /**
     * Puts the type into the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static TeacherStudentFragment newInstance(String type) {
        TeacherStudentFragment fragment = new TeacherStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance.
        types = getArguments().getString("type");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemnt_teacherstudent,
                container, false);
        list = (ListView) view.findViewById(R.id.listview);
        tvop= (TextView) view.findViewById(R.id.tvop);
        tvop.setVisibility(View.GONE);
        String token = PreferenceUtils.getPrefString(getActivity(), "token", "");

        if(types.equals("1")){
            getBuycourseList();
        }else if(types.equals("2")){
            getTeacherFavor(token);
        }
        else if(types.equals("3")){
            getTeacherShouCang();
        }


        return view;
    }

    /**
     * Sets an adapter over the received students and also passes types to it. The click listener
     * is empty, so tapping a row does nothing.
     */
    private void setupTeacherData(List<StudentInfo> data) {
        list.setAdapter(new FavStudentAdapter(getActivity(), data,types));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    //获取老师收藏的学生
    private void getTeacherFavor(String token) {
        // The user id comes from MyApp's cached UserInfo and is turned into a string by appending
        // "". This request needs a logged-in user and also sends the token.
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.tfavouriteList(token,MyApp
                        .getInstance().getUserInfo().getId()+""),
                new MyRequestCallBack(getActivity(), RequestType.T_FAVOR, true) {

                    @Override
                    public void OnDataSuccess(Object object) {
                        super.OnDataSuccess(object);
                        // All three requests use the T_FAVOR request type, and each reply is cast
                        // to StudentSearchResult.
                        StudentSearchResult result = (StudentSearchResult) object;
                        if(result.getData()!=null&&result.getData().size()>0){
                            tvop.setVisibility(View.GONE);
                            setupTeacherData(result.getData());
                        }else{
                            tvop.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                    }
                });
    }

    //获取老师的收藏列表
    private void getTeacherShouCang() {
        // Handles the reply the same way as getTeacherFavor, but sends only the user id and no
        // token.
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.tShoucangiteList(MyApp
                        .getInstance().getUserInfo().getId()+""),
                new MyRequestCallBack(getActivity(), RequestType.T_FAVOR, true) {

                    @Override
                    public void OnDataSuccess(Object object) {
                        super.OnDataSuccess(object);
                        StudentSearchResult result = (StudentSearchResult) object;
                        if(result.getData()!=null&&result.getData().size()>0){
                            tvop.setVisibility(View.GONE);
                            setupTeacherData(result.getData());
                        }else{
                            tvop.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                    }
                });
    }

    //购买了课程的学生
    private void getBuycourseList() {
        // Same reply handling as the other two requests, keyed only by the cached user id.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.tbuycourseList(MyApp
                        .getInstance().getUserInfo().getId()+""),
                new MyRequestCallBack(getActivity(), RequestType.T_FAVOR, true) {

                    @Override
                    public void OnDataSuccess(Object object) {
                        super.OnDataSuccess(object);
                        StudentSearchResult result = (StudentSearchResult) object;
                        if(result.getData()!=null&&result.getData().size()>0){
                            tvop.setVisibility(View.GONE);
                            setupTeacherData(result.getData());
                        }else{
                            tvop.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                    }
                });
    }
}
