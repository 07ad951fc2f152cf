package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherIndexResult;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.MLMedia;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师个人资料。自己的资料 (isFromSelf) 从 /teacher/index 读取, 每行点开 UpdateTeacherInfoActivity 修改一项,
 * 头像从相册选图上传; 其他老师的资料 (teacherId) 从 /teacher/view 读取, 只读。
 */
public class TeacherInfoActivity extends BaseActivity {

    private static final int REQUEST_UPDATE = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_GALLERY_CODE = 3;
    /**
     * UpdateTeacherInfoActivity 按哪个 extra 非空决定修改哪一项; 资料为空时传它认得的提示语,
     * 这样输入框不会被提示语填上
     */
    private static final String[] EXTRAS = {"name", "school", "discipline", "company", "year", "introduce", "more"};
    private static final String[] LABELS = {"姓名", "毕业院校", "专业", "工作单位", "教龄", "个性签名", "个人介绍"};
    private static final String[] HINTS = {"请输入您的姓名", "请填写您的学校", "请输入您的专业", "请填写您的工作单位", "请输入您的教龄", "请输入个性签名", "more"};

    private TextView back;
    private LinearLayout rows;
    private ImageView avatar;
    private TextView[] values = new TextView[EXTRAS.length];
    private String[] texts = new String[EXTRAS.length];
    private String token, teacherId;
    private boolean isFromSelf;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_info;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
        teacherId = getIntent().getStringExtra("teacherId");
        // 老师首页在没有缓存的首页数据时不带参数打开本页, 那也是自己的资料
        isFromSelf = getIntent().getBooleanExtra("isFromSelf", false) || teacherId == null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.header_tv)).setText("个人资料");
        rows = (LinearLayout) findViewById(R.id.rows);
        View row = addRow("头像");
        avatar = (ImageView) row.findViewById(R.id.row_avatar);
        avatar.setVisibility(View.VISIBLE);
        if (isFromSelf) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContextCompat.checkSelfPermission(TeacherInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startGallery();
                    } else {
                        ActivityCompat.requestPermissions(TeacherInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_REQUEST_GALLERY_CODE);
                    }
                }
            });
        }
        for (int i = 0; i < EXTRAS.length; i++) {
            final int index = i;
            row = addRow(LABELS[i]);
            values[i] = (TextView) row.findViewById(R.id.row_value);
            if (isFromSelf) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeacherInfoActivity.this, UpdateTeacherInfoActivity.class);
                        intent.putExtra(EXTRAS[index], texts[index] != null && !texts[index].equals("") ? texts[index] : HINTS[index]);
                        startActivityForResult(intent, REQUEST_UPDATE);
                    }
                });
            }
        }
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
                comeBack(TeacherInfoActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        TeacherIndex index = MyApp.getInstance().getTeacherIndex();
        if (isFromSelf && index != null) {
            showInfo(index.getTeacher());
        }
    }

    @Override
    protected void loadData() {
        if (isFromSelf) {
            XHttpsClient.getInstance(this).doPost(HttpAction.teacherIndex(token), new MyRequestCallBack(this, 6, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    TeacherIndex index = ((TeacherIndexResult) obj).getData();
                    if (index != null) {
                        MyApp.getInstance().setTeacherIndex(index);
                        showInfo(index.getTeacher());
                    }
                }
            });
        } else {
            XHttpsClient.getInstance(this).doPost(HttpAction.teacher_view(teacherId), new MyRequestCallBack(this, 52, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    showInfo(((TeacherInfoResult) obj).getData());
                }
            });
        }
    }

    private void showInfo(TeacherInfo info) {
        if (info == null) {
            return;
        }
        texts = new String[]{info.getName(), info.getGraduationSchool(), info.getInstitution(), info.getCompanyName(),
                info.getTeachYears(), info.getBriefDesc(), info.getBio()};
        for (int i = 0; i < EXTRAS.length; i++) {
            values[i].setText(texts[i] != null && !texts[i].equals("") ? texts[i] : "未填写");
        }
        if (info.getAvatar() != null && !info.getAvatar().equals("")) {
            Glide.with(this).load(info.getAvatar()).into(avatar);
        }
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UPDATE) {
            // UpdateTeacherInfoActivity 已把新资料写进 MyApp 的老师首页数据
            if (MyApp.getInstance().getTeacherIndex() != null) {
                showInfo(MyApp.getInstance().getTeacherIndex().getTeacher());
            }
            EventBus.getDefault().post(new MyEventBusForTeacherIndex("update"));
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
            String path = MLMedia.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            XHttpsClient.getInstance(this).doPost(HttpAction.updateAvatar(path, token), new MyRequestCallBack(this, 15, true) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    Toast.makeText(TeacherInfoActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                    loadData();
                    EventBus.getDefault().post(new MyEventBusForTeacherIndex("update"));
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
