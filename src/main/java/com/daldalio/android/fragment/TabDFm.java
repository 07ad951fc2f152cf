/*
 * Builds the profile tab: a list whose first row is a header for the current user or a login
 * prompt, followed by eight fixed menu rows that open other screens. The saved token and the user
 * and student info cached in MyApp decide what the header shows. When the token is set, the cached
 * user type is "2" and no student profile is cached yet, onCreateView fetches the profile first,
 * and the reply rebuilds the list and refreshes the RongIM user cache. The fragment listens on
 * EventBus from onCreate to onDestroy, where an "update" event fetches the profile again; page
 * start and end are reported to MobclickAgent on resume and pause.
 */
package com.daldalio.android.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.activity.InviteActivity;
import com.daldalio.android.activity.MyWalletStuActivity;
import com.daldalio.android.activity.SettingActivity;
import com.daldalio.android.activity.StudentFavorActivity;
import com.daldalio.android.activity.StudentInfoActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.adapter.PersonStuAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FragmentInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.eventbus.MyEventUpdatePersonMes;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.CoutomsActivity;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.TicketListActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabDFm extends Fragment {

    /**
     * Saved login token read in onCreateView. Every login check below treats null or empty as
     * logged out.
     */
    private String token;

    private ListView listview;
    /**
     * Rows shown by the list, cleared and refilled on each rebuild. The order of the adds must
     * match the position switch in the click listener.
     */
    private List<FragmentInfo> infos = new ArrayList<FragmentInfo>();
    /**
     * View stretched to the system status bar height by initToolbar.
     */
    private TextView line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d, container, false);

        listview = (ListView) view.findViewById(R.id.listview);
        line = (TextView) view.findViewById(R.id.line);

        // The default is the empty string, so a missing preference counts as logged out.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
        // The profile is fetched only when a token exists, user info is cached and its type is
        // "2". In every other case the list is built at once from whatever is cached.
        if (token != null && !token.equals("") && MyApp.getInstance().getUserInfo()!=null &&
                MyApp.getInstance().getUserInfo().getType().equals("2")) {
            // With no cached student profile the list is not built here. setUpDefaultData runs
            // later from the success callback, and only if the reply carries data, so until then
            // the list has no adapter.
            if (MyApp.getInstance().getStudentInfo() == null) {
                getStudentProfile();
            } else {
                setUpDefaultData();
            }
        } else {
            setUpDefaultData();
        }

        return view;
    }

    /**
     * Looks up the framework's "status_bar_height" dimension in the "android" package and gives
     * its pixel size to the line view. Runs at the start of every list rebuild.
     */
    private void initToolbar() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("dbw", "Status height:" + height);
        line.setHeight(height);
    }

    /**
     * Rebuilds the whole list from the token and the cached info, then sets a new adapter and
     * click listener. Called from onCreateView and from the profile reply, so each call replaces
     * the previous adapter and listener.
     */
    private void setUpDefaultData() {
        initToolbar();
        StudentInfo studentInfo = null;
        // Defaults used when no student data applies: an empty name and a fixed default avatar
        // address.
        String studentName = "", studentAvatar = "http://app.example/drive/avatar/dft_teacher.png";
        if (token != null && !token.equals("") && MyApp.getInstance().getUserInfo()!=null &&
                MyApp.getInstance().getUserInfo().getType().equals("2")) {
            studentInfo = MyApp.getInstance().getStudentInfo();
            // Display name preference is name, then nickname, then the masked mobile, e.g.
            // "13800001234" becomes "138****1234". A mobile shorter than 11 characters is not
            // masked and the name stays empty, as in the chat cache below.
            if (studentInfo != null && studentInfo.getName() != null && !studentInfo.getName().equals("")) {
                studentName = studentInfo.getName();
            } else if (studentInfo != null && studentInfo.getNick() != null && !studentInfo.getNick().equals("")) {
                studentName = studentInfo.getNick();
            } else if (studentInfo != null && studentInfo.getMobile() != null && studentInfo.getMobile().length() >= 11) {
                studentName = studentInfo.getMobile().substring(0, 3) + "****"
                        + studentInfo.getMobile().substring(7, 11);
            }
            // A null or empty avatar keeps the default image.
            if (studentInfo != null && studentInfo.getAvatar() != null && !studentInfo.getAvatar().equals("")) {
                studentAvatar = studentInfo.getAvatar();
            }
        }
        infos.clear();
        FragmentInfo info_header = null;
        // When logged in but with no student profile, info_header stays null and is still added
        // as row 0.
        if (token != null && !token.equals("")) {
            if (studentInfo != null) {
                info_header = new FragmentInfo(studentName, "", "", studentAvatar, studentName);
            }
        } else {
            // Logged out: the header keeps the default avatar, and the prompt text takes the place
            // the name has in the logged-in header.
            info_header = new FragmentInfo("", "", "", studentAvatar, "请先登录/注册");
        }

        // Menu rows use the constructor form ending in a drawable icon id, while the header uses
        // the form ending in a string.
        FragmentInfo info_order = new FragmentInfo("我的订单", "", "", "", R.drawable.order_icon);
        FragmentInfo info_money = new FragmentInfo("我的钱包", "", "", "", R.drawable.wallet_icon);
        FragmentInfo info_favor = new FragmentInfo("我的收藏", "", "", "", R.drawable.course_icon);
        FragmentInfo info_dynamaic = new FragmentInfo("我的动态", "", "", "", R.drawable.my_active_user_info);
        FragmentInfo info_huisu = new FragmentInfo("客服中心", "", "", "", R.drawable.icon_stu_contom);
        FragmentInfo info_setting = new FragmentInfo("设置", "", "", "", R.drawable.set_icon);
        FragmentInfo info_ticket = new FragmentInfo("我的票务", "", "", "", R.drawable.ticket_icon);
        FragmentInfo info_invite = new FragmentInfo("邀请好友", "", "", "", R.drawable.invite_icon);
        // The add order fixes the positions: 0 header, 1 order, 2 ticket, 3 money, 4 favor, 5
        // dynamaic, 6 huisu, 7 invite, 8 setting.
        infos.add(info_header);
        infos.add(info_order);
        infos.add(info_ticket);
        infos.add(info_money);
        infos.add(info_favor);
        infos.add(info_dynamaic);
        infos.add(info_huisu);
        infos.add(info_invite);
        infos.add(info_setting);

        // Each rebuild creates a fresh adapter over the shared infos list.
        listview.setAdapter(new PersonStuAdapter(getActivity(), infos));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row except 6 and 8 needs a token. Without one, a LoginWindow is created
                // instead of opening a screen.
                switch (position) {
                    case 0:
                        if (token != null && !token.equals("")) {
                            ToActivityUtil.toNextActivity(getActivity(), StudentInfoActivity.class);
                        } else {
                            new LoginWindow(getActivity());
                        }
                        break;
                    case 1:
                        if (token != null && !token.equals("")) {
                            MyApp.getInstance().activityList.clear();
                            ToActivityUtil.toNextActivity(getActivity(), StudentOrderActivity.class);
                        } else {
                            new LoginWindow(getActivity());
                        }

                        break;
                    case 2:
                        if (token != null && !token.equals("")) {
                            ToActivityUtil.toNextActivity(getActivity(), TicketListActivity.class);
                        } else {
                            new LoginWindow(getActivity());
                        }
                        break;

                    case 3:
                        if (token != null && !token.equals("")) {
                            ToActivityUtil.toNextActivity(getActivity(), MyWalletStuActivity.class);
                        } else {
                            new LoginWindow(getActivity());
                        }
                        break;
                    case 4:
                        if (token != null && !token.equals("")) {
                            ToActivityUtil.toNextActivity(getActivity(), StudentFavorActivity.class);
                        } else {
                            new LoginWindow(getActivity());
                        }
                        break;
                    case 5:
                        if (token != null && !token.equals("")) {
                            // DynamaicActivity receives the cached UserInfo as the "userInfo"
                            // extra. If no UserInfo is cached, the tap does nothing.
                            Intent intent = new Intent(getActivity(), DynamaicActivity.class);
                            UserInfo info = MyApp.getInstance().getUserInfo();
                            if (info != null) {
                                intent.putExtra("userInfo", info);
                                startActivity(intent);
                            }
                        } else {
                            new LoginWindow(getActivity());
                        }
                        break;
                    case 6:
                        // The customer service row and the settings row open without a login
                        // check.
                        ToActivityUtil.toNextActivity(getActivity(), CoutomsActivity.class);
                        break;
                    case 7:
                        if (token != null && !token.equals("")) {
                            // The invite screen opens only when the cached user has a non-empty
                            // code. Otherwise a short toast says fetching the invite code failed.
                            if(MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getCode()!=null
                                    && !MyApp.getInstance().getUserInfo().getCode().equals("")){
                                Intent intent_invite = new Intent(getContext(),InviteActivity.class);
                                startActivity(intent_invite);

                            }else {
                                Toast.makeText(getContext(),"获取邀请码失败，请联系客服",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            new LoginWindow(getContext());
                        }
                        break;

                    case 8:
                        ToActivityUtil.toNextActivity(getActivity(), SettingActivity.class);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts the profile request built from the current token. A success with data stores the
     * profile in MyApp, redraws the list while the fragment is attached and updates the chat
     * cache. A failure only runs the base callback.
     */
    private void getStudentProfile() {
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.student_getProfile(token),
                new MyRequestCallBack(getActivity(), RequestType.STUDENT_PROFILE, true) {

                    @Override
                    public void OnDataSuccess(Object object) {
                        super.OnDataSuccess(object);
                        // The cast expects the STUDENT_PROFILE callback to deliver a
                        // StudentInfoResult; any other type throws ClassCastException here.
                        StudentInfoResult result = (StudentInfoResult) object;
                        if (result.getData() != null) {
                            MyApp.getInstance().setStudentInfo(result.getData());
                            // A reply arriving after the fragment left its activity only updates
                            // the caches; the list is drawn again when the tab is recreated.
                            if (isAdded()) {
                                setUpDefaultData();
                            }
                            // The chat cache is updated only when the profile has an id and a
                            // non-empty avatar; otherwise it is left as it was.
                            if (result.getData().getId() != null && result.getData().getAvatar() != null && !result.getData().getAvatar().equals("")) {
                                Uri uri = Uri.parse(result.getData().getAvatar());
                                io.rong.imlib.model.UserInfo userInfo;
                                String mobile = result.getData().getMobile();
                                // 没有姓名时用打码的手机号作为显示名
                                if ((result.getData().getName() != null && !result.getData().getName().equals(""))
                                        || mobile == null || mobile.length() < 11) {
                                    userInfo = new io.rong.imlib.model.UserInfo(result.getData().getId(),
                                            result.getData().getName(), uri);
                                } else {
                                    userInfo = new io.rong.imlib.model.UserInfo(result.getData().getId(),
                                            mobile.substring(0, 3) + "****" + mobile.substring(7, 11), uri);
                                }
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }
                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                    }
                });
    }

    // 收到 "update" 消息时重新获取学生资料
    @Subscribe
    public void onEventMainThread(MyEventUpdatePersonMes event) {
        // getMsg must not be null. Any message other than "update" is ignored.
        if (event.getMsg().equals("update")) {
            getStudentProfile();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("AAAAAAAAAA____onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("AAAAAAAAAA____onResume");
        // Paired with onPageEnd in onPause under the same page name "TabDFm".
        MobclickAgent.onPageStart("TabDFm");

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("AAAAAAAAAA____onPause");
        MobclickAgent.onPageEnd("TabDFm");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("AAAAAAAAAA____onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("AAAAAAAAAA____onDestroyView");

    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView means events keep arriving after the
        // view is destroyed, for as long as the fragment itself lives.
        super.onDestroy();
        // 注销 EventBus
        EventBus.getDefault().unregister(this);
        System.out.println("AAAAAAAAAA____onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("AAAAAAAAAA____onDetach");

    }
}
