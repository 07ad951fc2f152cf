package com.daldalio.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.student.StudentInfo;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.eventbus.MyEventUpdatePersonMes;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.MLMedia;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 学生个人资料: 头像 (相册选图上传), 姓名、昵称、地址 (逐项修改), 手机号只读。
 * 每次修改成功后发 MyEventUpdatePersonMes("update"), "我的"页随之刷新。
 */
public class StudentInfoActivity extends BaseActivity {

    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_GALLERY_CODE = 2;
    /** 可修改的资料: 服务器字段名和显示名 */
    private static final String[] KEYS = {"name", "nick", "address"};
    private static final String[] LABELS = {"姓名", "昵称", "地址"};

    private TextView back;
    private LinearLayout rows;
    private ImageView avatar;
    private TextView mobile;
    private TextView[] values = new TextView[KEYS.length];
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_info;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.header_tv)).setText("个人资料");
        rows = (LinearLayout) findViewById(R.id.rows);
        View row = addRow("头像");
        avatar = (ImageView) row.findViewById(R.id.row_avatar);
        avatar.setVisibility(View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(StudentInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startGallery();
                } else {
                    ActivityCompat.requestPermissions(StudentInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_REQUEST_GALLERY_CODE);
                }
            }
        });
        for (int i = 0; i < KEYS.length; i++) {
            final int index = i;
            row = addRow(LABELS[i]);
            values[i] = (TextView) row.findViewById(R.id.row_value);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(index);
                }
            });
        }
        mobile = (TextView) addRow("手机号").findViewById(R.id.row_value);
    }

    private View addRow(String label) {
        View row = LayoutInflater.from(this).inflate(R.layout.screen_info_row, rows, false);
        ((TextView) row.findViewById(R.id.row_label)).setText(label);
        rows.addView(row);
        return row;
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(StudentInfoActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        showInfo(MyApp.getInstance().getStudentInfo());
    }

    @Override
    protected void loadData() {
        XHttpsClient.getInstance(this).doPost(HttpAction.student_getProfile(token), new MyRequestCallBack(this, 26, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                StudentInfo info = ((StudentInfoResult) obj).getData();
                if (info != null) {
                    MyApp.getInstance().setStudentInfo(info);
                    showInfo(info);
                }
            }
        });
    }

    private void showInfo(StudentInfo info) {
        if (info == null) {
            return;
        }
        String[] texts = {info.getName(), info.getNick(), info.getAddress()};
        for (int i = 0; i < KEYS.length; i++) {
            values[i].setText(texts[i] != null && !texts[i].equals("") ? texts[i] : "未填写");
        }
        mobile.setText(info.getMobile() != null ? info.getMobile() : "");
        if (info.getAvatar() != null && !info.getAvatar().equals("")) {
            Glide.with(this).load(info.getAvatar()).into(avatar);
        }
    }

    private void showEditDialog(final int index) {
        final EditText input = new EditText(this);
        StudentInfo info = MyApp.getInstance().getStudentInfo();
        if (info != null) {
            String[] texts = {info.getName(), info.getNick(), info.getAddress()};
            input.setText(texts[index]);
        }
        new AlertDialog.Builder(this).setTitle("修改" + LABELS[index]).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString().trim();
                        if (value.equals("")) {
                            Toast.makeText(StudentInfoActivity.this, LABELS[index] + "不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            updateProfile(KEYS[index], value);
                        }
                    }
                }).show();
    }

    private void updateProfile(String key, String value) {
        XHttpsClient.getInstance(this).doPost(HttpAction.student_updateProfileUrl(token, key, value), new MyRequestCallBack(this, 27, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                StudentInfo info = ((StudentInfoResult) obj).getData();
                if (info != null) {
                    MyApp.getInstance().setStudentInfo(info);
                    showInfo(info);
                } else {
                    loadData();
                }
                Toast.makeText(StudentInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MyEventUpdatePersonMes("update"));
            }
        });
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = MLMedia.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            XHttpsClient.getInstance(this).doPost(HttpAction.student_updateAvatar(path, token), new MyRequestCallBack(this, 15, true) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    Toast.makeText(StudentInfoActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                    // 上传后重新获取资料, 拿到服务器上的头像地址
                    loadData();
                    EventBus.getDefault().post(new MyEventUpdatePersonMes("update"));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_REQUEST_GALLERY_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGallery();
            } else {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
