/*
 * Student profile built on ProfileActivity. setViewData shows the copy cached in MyApp, and
 * loadData fetches the profile from the server. keep stores any returned data in MyApp and
 * redisplays it. Tapping a row opens a dialog prefilled from the cache, and a non-empty value is
 * sent under KEYS at the same index. A successful update keeps the returned data or refetches it,
 * then changed posts the refresh event. The phone row is read-only.
 */
package com.daldalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.eventbus.MyEventUpdatePersonMes;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 学生个人资料: 头像 (相册选图上传), 姓名、昵称、地址 (逐项修改), 手机号只读。
 * 每次修改成功后发 MyEventUpdatePersonMes("update"), "我的"页随之刷新。
 */
public class StudentInfoActivity extends ProfileActivity {

    /** 可修改的资料: 服务器字段名和显示名 */
    private static final String[] KEYS = {"name", "nick", "address"};
    /**
     * Index-aligned with KEYS and with the value order in showInfo and onRowClick; index 1, for
     * example, edits "nick" under the label 昵称.
     */
    private static final String[] LABELS = {"姓名", "昵称", "地址"};

    private TextView mobile;

    @Override
    protected String[] labels() {
        return LABELS;
    }

    @Override
    protected boolean editable() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Added after the base rows, so it sits at the bottom, has no click listener and is not
        // part of values; only showInfo fills it.
        mobile = (TextView) addRow("手机号").findViewById(R.id.row_value);
    }

    @Override
    protected void setViewData() {
        // The cache can be null, for example before any fetch, and showInfo then leaves the rows
        // empty.
        showInfo(MyApp.getInstance().getStudentInfo());
    }

    @Override
    protected void loadData() {
        XHttpsClient.getInstance(this).doPost(HttpAction.student_getProfile(token), new MyRequestCallBack(this, RequestType.STUDENT_PROFILE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // The boolean from keep is not needed here; an empty response simply leaves the
                // display as it was.
                keep(obj);
            }
        });
    }

    /** 记下并显示服务器给的资料; 没有资料时返回 false */
    private boolean keep(Object obj) {
        StudentInfo info = ((StudentInfoResult) obj).getData();
        if (info != null) {
            MyApp.getInstance().setStudentInfo(info);
            showInfo(info);
        }
        // false tells updateProfile to fall back to a full reload.
        return info != null;
    }

    private void showInfo(StudentInfo info) {
        if (info == null) {
            return;
        }
        showValues(new String[]{info.getName(), info.getNick(), info.getAddress()}, info.getAvatar());
        // A missing phone number is shown as blank, not as "未填写".
        mobile.setText(info.getMobile() != null ? info.getMobile() : "");
    }

    @Override
    protected void onRowClick(final int index) {
        final EditText input = new EditText(this);
        StudentInfo info = MyApp.getInstance().getStudentInfo();
        if (info != null) {
            String[] texts = {info.getName(), info.getNick(), info.getAddress()};
            // The texts order matches KEYS and LABELS, so index selects the same field being
            // edited.
            input.setText(texts[index]);
        }
        new AlertDialog.Builder(this).setTitle("修改" + LABELS[index]).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString().trim();
                        // A blank value after trimming sends no request and only shows a toast.
                        if (value.equals("")) {
                            Toast.makeText(StudentInfoActivity.this, LABELS[index] + "不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            updateProfile(KEYS[index], value);
                        }
                    }
                }).show();
    }

    private void updateProfile(String key, String value) {
        XHttpsClient.getInstance(this).doPost(HttpAction.student_updateProfileUrl(token, key, value), new MyRequestCallBack(this, RequestType.STUDENT_UPDATEROFILE, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // When the update response carries no profile, the profile is fetched again so the
                // new value still appears.
                if (!keep(obj)) {
                    loadData();
                }
                Toast.makeText(StudentInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                changed();
            }
        });
    }

    @Override
    protected RequestParams avatarParams(String path) {
        return HttpAction.student_updateAvatar(path, token);
    }

    @Override
    protected void changed() {
        // Posted after both a field update and an avatar upload.
        EventBus.getDefault().post(new MyEventUpdatePersonMes("update"));
    }
}
