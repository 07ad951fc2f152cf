/*
 * First step of teacher onboarding: collects a non-empty name and a sex choice, posts both in one
 * profile update, and on success caches the returned teacher data in MyApp and moves on to
 * GuideNextActivity. The skip button goes straight to MainActivity and sends nothing. Swipe-back
 * is turned off and every key press is swallowed, so the screen is left only through next or skip.
 */
package com.daldalio.android.z_tea.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

public class GuideFirstActivity extends BaseActivity {
    private EditText edit_name;
    private ImageView image_man, image_woman;
    private TextView next, jump;
    private String token;
    /**
     * Stays null until one of the two sex images is tapped, and update refuses to send while it is
     * null; image_man sets "1" and image_woman sets "2".
     */
    private String sex = null;

    @Override
    protected int getLayoutId() {
        // Disables swipe-back for this page so the guide cannot be dismissed with a swipe gesture.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        return R.layout.tea_guide_activity_one;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edit_name = (EditText) findViewById(R.id.edit_name);
        image_man = (ImageView) findViewById(R.id.image_man);
        image_woman = (ImageView) findViewById(R.id.image_woman);
        next = (TextView) findViewById(R.id.next);
        jump = (TextView) findViewById(R.id.jump);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sends no profile data and finishes this screen, so going back from
                // MainActivity does not return here.
                Intent intent = new Intent(GuideFirstActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        image_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "1";
                // Tapping one image marks it selected and the other unselected, so after any tap
                // exactly one appears chosen.
                image_man.setImageResource(R.drawable.select_student_sex);
                image_woman.setImageResource(R.drawable.unselect_student_sex);
            }
        });
        image_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "2";
                image_woman.setImageResource(R.drawable.select_student_sex);
                image_man.setImageResource(R.drawable.unselect_student_sex);
            }
        });

    }

    private void update() {
        // The name is checked first and after trimming: a blank name shows its own toast even when
        // sex is also missing, and the trimmed name is what gets sent.
        if (edit_name.getText() != null && !edit_name.getText().toString().trim().equals("")) {
            if (sex != null) {
                updateInfo("name", edit_name.getText().toString().trim(), "sex", sex);
            } else {
                Toast.makeText(this, "性别不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Both key/value pairs go into a single request; the only caller here passes "name" and "sex".
     */
    public void updateInfo(String key, String value, String key1, String value1) {
        XHttpsClient.getInstance(this).doPost(HttpAction.updateProfileUrlAtGuideFirst(token, key, value, key1, value1),
                new MyRequestCallBack(this, RequestType.TEACHER_UPDATEROFILE, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        TeacherInfoResult mResult = (TeacherInfoResult) obj;
                        // With teacher data in the response, it replaces the teacher in the
                        // app-wide TeacherIndex, creating an empty TeacherIndex first when none
                        // exists; with null data the cache is left alone but the screen still
                        // advances.
                        if (mResult.getData() != null) {
                            if (MyApp.getInstance().getTeacherIndex() != null) {
                                MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                            } else {
                                MyApp.getInstance().setTeacherIndex(new TeacherIndex());
                                MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                            }
                        }
                        Toast.makeText(GuideFirstActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(GuideFirstActivity.this, GuideNextActivity.class);
                        startActivity(intent);
                        MyActivityManager.getAppManager().finishActivity(GuideFirstActivity.this);
                    }

                    @Override
                    public void OnDataFail(String string) {
                        // On failure the user stays on this screen with the fields kept and can
                        // press next again.
                        Toast.makeText(GuideFirstActivity.this, "更新失败，请重试", Toast.LENGTH_SHORT).show();
                        super.OnDataFail(string);
                    }
                });

    }

    /**
     * Returns true for every key without calling super, so the back key neither closes this guide
     * step nor navigates away from it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
