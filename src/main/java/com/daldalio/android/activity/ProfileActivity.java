/*
 * Base screen for profile pages. initViews builds an avatar row and then one row per label from
 * labels(), storing each value TextView in values. The subclass fills them later through
 * showValues. When editable() is true, tapping the avatar checks the read-storage permission and
 * either opens the gallery or requests the permission. The permission result opens the gallery
 * when granted, and the gallery result resolves a file path and posts the subclass's avatarParams.
 * A successful upload calls loadData and changed. initVariable reads the stored token into the
 * protected field for subclass requests.
 */
package com.daldalio.android.activity;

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
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.MLMedia;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

import org.xutils.http.RequestParams;

/**
 * 个人资料页 (screen_info) 的共同部分: 头像行 (相册选图上传, 先要读存储的权限), 一行行的资料 (空的显示"未填写"),
 * 返回键。子类给出各行、点一行做什么、上传头像的请求和资料改了以后通知谁。
 */
public abstract class ProfileActivity extends BaseActivity {

    /**
     * The gallery result and the permission callback use separate request codes so each handler
     * reacts only to its own.
     */
    private static final int PHOTO_REQUEST_GALLERY = 101;
    private static final int PHOTO_REQUEST_GALLERY_CODE = 102;

    protected String token;
    private LinearLayout rows;
    private ImageView avatar;
    /**
     * values[i] belongs to labels()[i]; showValues expects texts to have at least this many
     * entries.
     */
    private TextView[] values;

    /** 头像以下各行的显示名 */
    protected abstract String[] labels();

    /** 能否修改 (点头像选图, 点一行调 onRowClick) */
    protected abstract boolean editable();

    protected abstract void onRowClick(int index);

    /** 上传头像的请求 */
    protected abstract RequestParams avatarParams(String path);

    /** 资料改了: 通知别的页面 */
    protected abstract void changed();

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
        ((TextView) findViewById(R.id.header_tv)).setText("个人资料");
        rows = (LinearLayout) findViewById(R.id.rows);
        View row = addRow("头像");
        avatar = (ImageView) row.findViewById(R.id.row_avatar);
        avatar.setVisibility(View.VISIBLE);
        // When editable() is false, neither the avatar row nor the value rows get click listeners.
        if (editable()) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startGallery();
                    } else {
                        ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_REQUEST_GALLERY_CODE);
                    }
                }
            });
        }
        String[] labels = labels();
        values = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // A final copy of i is made for each row, so every listener reports its own row index.
            final int index = i;
            row = addRow(labels[i]);
            values[i] = (TextView) row.findViewById(R.id.row_value);
            if (editable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick(index);
                    }
                });
            }
        }
    }

    protected View addRow(String label) {
        // The row is inflated against rows for its layout params without attaching, then appended.
        // Rows that a subclass adds after super.initViews therefore appear below the labelled
        // ones.
        View row = LayoutInflater.from(this).inflate(R.layout.screen_info_row, rows, false);
        ((TextView) row.findViewById(R.id.row_label)).setText(label);
        rows.addView(row);
        return row;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(ProfileActivity.this);
            }
        });
    }

    /** 各行的值 (与 labels 对应) 和头像地址 */
    protected void showValues(String[] texts, String avatarUrl) {
        for (int i = 0; i < values.length; i++) {
            // A null or empty value is shown as "未填写".
            values[i].setText(texts[i] != null && !texts[i].equals("") ? texts[i] : "未填写");
        }
        // With no avatar URL, whatever image the view already holds is kept.
        if (avatarUrl != null && !avatarUrl.equals("")) {
            Glide.with(this).load(avatarUrl).into(avatar);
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
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = MLMedia.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same request type is used whichever subclass supplies the parameters.
            XHttpsClient.getInstance(this).doPost(avatarParams(path), new MyRequestCallBack(this, RequestType.TEACHER_UPDATEAVATAR, true) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    Toast.makeText(ProfileActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                    // 上传后重新获取资料, 拿到服务器上的头像地址
                    loadData();
                    changed();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_REQUEST_GALLERY_CODE) {
            // An empty grantResults array, from an interrupted request, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGallery();
            } else {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
