/*
 * Builds the settings list: one row per help entry, then a version row, and, when a token is
 * stored, an optional switch-student row and a logout row. Help entries come from the help list
 * held by MyApp when it has any, otherwise from a config request whose success callback builds the
 * list. Row clicks are routed by position counted back from the end of the list, so the order in
 * which setDefaultData appends rows is what the click handler depends on. Logout goes through a
 * confirmation dialog before the login window opens and the live session is logged out.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.adapter.SettingAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FragmentInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends HeaderActivity {
    private ListView listview;
    private String token;
    /**
     * Rows backing the adapter. Help rows come first, so row i and help entry i share an index,
     * which intoHelp relies on.
     */
    private List<FragmentInfo> info_fragment = new ArrayList<FragmentInfo>();
    /**
     * True only when the cached teacher record has isStudent == 1. It decides whether the switch
     * row is added, and it shifts every position check in the click handler by one.
     */
    private boolean isCanSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string stands for logged out: no switch or logout row is added and the version
        // row ends the list.
        token = PreferenceUtils.getPrefString(this, "token", "");
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        parentView.addView(mainView);

        listview = (ListView) mainView.findViewById(R.id.listview);
        setTitleTv(getString(R.string.set));
        if (MyApp.getInstance().getTeacherIndex() != null && MyApp.getInstance().getTeacherIndex().getTeacher() != null
                && MyApp.getInstance().getTeacherIndex().getTeacher().getIsStudent() == 1) {
            isCanSwitch = true;
        }

        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                comeBack(SettingActivity.this);
            }
        });

        // The cached help list is used only when it is non-empty; an empty or missing list
        // triggers a fresh config request instead.
        if (MyApp.getInstance().getBannerInfoHelp() != null && MyApp.getInstance().getBannerInfoHelp().getHelp() != null && MyApp.getInstance().getBannerInfoHelp().getHelp().size() > 0) {
            setDefaultData(MyApp.getInstance().getBannerInfoHelp().getHelp());
        } else {
            getConfig();
        }

    }

    private void getConfig() {
        XHttpsClient.getInstance(this).doPost(HttpAction.getConfig(), new MyRequestCallBack(SettingActivity.this, RequestType.GET_CONFIG) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                BannerInfoResult mResult = (BannerInfoResult) obj;
                // The list is built only here on the request path. If the request fails, only the
                // superclass handling runs and the list gets no adapter.
                setDefaultData(mResult.getData().getHelp());

            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    /**
     * Returns versionName. Falls back to "unKnow" if the package lookup
     * fails.
     */
    public static String getVersionName(Context ctx) {
        String version = "unKnow";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // The version row shows this name prefixed with "V".
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void setDefaultData(final List<BannerInfo> info) {


        // Clearing first keeps a repeated call from appending a second copy of every row.
        info_fragment.clear();
        if (info != null && info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                info_fragment.add(new FragmentInfo(info.get(i).getText(), "", "", ""));
            }
        }
        FragmentInfo info_version = new FragmentInfo(getString(R.string.version_num), "", "V" + getVersionName(this), "");
        FragmentInfo info_person = new FragmentInfo("", getString(R.string.switch_stu), "", "");
        FragmentInfo info_login = new FragmentInfo("", getString(R.string.down_login), "", "");
        info_fragment.add(info_version);

        // Example: three help entries, logged in, switch allowed gives six rows: 0 to 2 help, 3
        // version, 4 switch, 5 logout. Without the switch row the logout row is 4.
        if (token != null && !token.equals("")) {
            if (isCanSwitch) {
                info_fragment.add(info_person);
            }

            info_fragment.add(info_login);
        }

        listview.setAdapter(new SettingAdapter(this, info_fragment, isCanSwitch));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (token != null && !token.equals("")) {
                    // When logged in, the last row is always logout, whether or not the switch row
                    // exists.
                    if (i == info_fragment.size() - 1) {
                        showDialog();
                    } else {
                        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType().equals("1")) {
                            //切换学生
                            if (isCanSwitch) {
                                // With the switch row, size - 3 is the version row, which does
                                // nothing, and size - 2 is the switch row. In the six-row example
                                // these are 3 and 4.
                                if (i != info_fragment.size() - 3) {
                                    if (i == info_fragment.size() - 2) {
                                        new LoginWindow(SettingActivity.this, "switchStudent");
                                    } else {
                                        intoHelp(info, i);
                                    }
                                }
                            } else {
                                // Without the switch row, size - 2 is the version row.
                                if (i != info_fragment.size() - 2) {
                                    intoHelp(info, i);
                                }
                            }
                        } else {
                            // Only help rows open a page; the version and switch rows do nothing here.
                            if (i < info_fragment.size() - (isCanSwitch ? 3 : 2)) {
                                intoHelp(info, i);
                            }
                        }
                    }
                } else {
                    // Logged out, the last row is the version row; every earlier row is a help
                    // entry.
                    if (i != info_fragment.size() - 1) {
                        intoHelp(info, i);
                    }
                }


            }
        });

    }

    //条状去帮助中心详情
    private void intoHelp(List<BannerInfo> info, int i) {
        // Stores the chosen entry in MyApp for the next screen to read, then opens WapActivity
        // with the name extra set.
        MyApp.getInstance().setBannerInfo(info.get(i));
        ToActivityUtil.toNextActivity(SettingActivity.this, WapActivity.class, "name", "fromStingActivity");
    }


    private void showDialog() {
        Dialog_Comment.showDialog(this, "提示", "确认退出系统?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean confirm) {
                if (confirm) {
                    // Runs only on confirm; cancelling leaves the session as it is.
                    new LoginWindow(SettingActivity.this);
                    LiveKit.logout();
                }
            }
        });
    }


}
