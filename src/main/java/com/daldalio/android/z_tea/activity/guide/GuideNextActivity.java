/*
 * Collects a teacher's student status, school and education level, checks that all three are set
 * and posts them as a profile update, then moves on to GuideLastActivity. The two images act as a
 * radio pair that sets identity. The level label opens a bottom wheel-picker that writes the
 * chosen index into educationLevel_position. update reads these fields and passes them as three
 * key-value pairs to updateInfo. A skip button goes straight to the main screen without sending
 * anything, while swipe-back and key presses are disabled.
 */
package com.daldalio.android.z_tea.activity.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.view.wheelview.adapter.ArrayWheelAdapter;
import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class GuideNextActivity extends BaseActivity {
    private ImageView image_isStudent;
    private ImageView image_notStudent;
    private EditText edit_school;

    private TextView text_xl;
    private TextView next;
    private TextView jump;

    /**
     * Either "1" or "2", depending on which image was last tapped; null until one is, which update
     * treats as missing.
     */
    private String identity = null;
    /**
     * Chosen level as its index in the picker list, kept as text; null until the picker is
     * confirmed.
     */
    private String educationLevel_position = null;

    private String token;

    @Override
    protected int getLayoutId() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        return R.layout.tea_guide_activity_two;
    }

    @Override
    protected void initVariable() {
        // Token saved in preferences, or an empty string if none; it is sent with the update
        // request.
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        image_isStudent = (ImageView) findViewById(R.id.image_isStudent);
        image_notStudent = (ImageView) findViewById(R.id.image_notStudent);
        edit_school = (EditText) findViewById(R.id.edit_school);
        text_xl = (TextView) findViewById(R.id.text_xl);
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
        text_xl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintInput();
                List<String> list1 = new ArrayList<>();
                // The list order defines what is sent: the first entry is index 0 and the last is
                // 7, so reordering changes the stored level.
                list1.add("未知");
                list1.add("高中");
                list1.add("中专");
                list1.add("大专");
                list1.add("本科");
                list1.add("硕士");
                list1.add("博士");
                list1.add("博士后");
                // The picker opens at the first entry every time, not at the earlier choice.
                int currentEdu = 0;
                openTeacherYearWindows("educationLevel", list1, currentEdu);
            }
        });
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves without sending this step's data and finishes the activity
                // directly, not through MyActivityManager.
                Intent intent = new Intent(GuideNextActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        image_isStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image sets identity and swaps the two drawables so only the tapped one
                // looks selected.
                identity = "1";
                image_notStudent.setImageResource(R.drawable.unselect_student_sex);
                image_isStudent.setImageResource(R.drawable.select_student_sex);
            }
        });
        image_notStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identity = "2";
                image_isStudent.setImageResource(R.drawable.unselect_student_sex);
                image_notStudent.setImageResource(R.drawable.select_student_sex);
            }
        });
    }

    /**
     * Same bottom picker as on the last guide screen, but confirm ignores type and always writes
     * the education level.
     */
    private void openTeacherYearWindows(final String type, final List<String> list, int currentEdu) {
        final Dialog mDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.tea_dialog_teacher_year, null);
        TextView cancel = (TextView) root.findViewById(R.id.cancel);
        TextView comfirm = (TextView) root.findViewById(R.id.comfirm);
        final WheelView wheelView = (WheelView) root.findViewById(R.id.wheelView);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Common);
        wheelView.setWheelData(list);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index as text; confirming the fifth entry, for example, gives "4".
                educationLevel_position = wheelView.getCurrentPosition() + "";
                text_xl.setText(list.get(wheelView.getCurrentPosition()));
                mDialog.dismiss();
            }
        });
        wheelView.setSelection(currentEdu);
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popupAnimation); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes unspecified specs so the root reports its natural size; the window
        // is then made twice that height and as wide as the screen.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight() * 2;
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Checks identity, then school, then level, and shows a toast only for the first one missing;
     * the request is sent only when all three are present. The returned value is always true.
     */
    private boolean update() {
        if (identity != null) {
            if (edit_school.getText() != null && (!edit_school.getText().toString().trim().equals(""))) {
                if (educationLevel_position != null && (!educationLevel_position.trim().equals(""))) {
                    updateInfo("graduationSchool", edit_school.getText().toString().trim(), "identity",
                            identity, "educationLevel", educationLevel_position);
                } else {
                    Toast.makeText(this, "请选择您的选择学历", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请选择您的学校", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请选择您的身份", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Sends the three pairs with the token. On success with non-null data it refreshes the cached
     * teacher, shows a toast, opens GuideLastActivity and finishes this one; with null data
     * nothing happens and the user stays here. On failure a toast lets the user retry.
     */
    public void updateInfo(String key1, String value1, String key2, String value2, String key3, String value3) {
        XHttpsClient.getInstance(this).doPost(HttpAction.updateProfileUrlAtGuideNext(token, key1, value1,
                key2, value2, key3, value3), new MyRequestCallBack(this, RequestType.TEACHER_UPDATEROFILE, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TeacherInfoResult mResult = (TeacherInfoResult) obj;
                if (mResult.getData() != null) {
                    MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                    Toast.makeText(GuideNextActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(GuideNextActivity.this, GuideLastActivity.class);
                    startActivity(intent);
                    MyActivityManager.getAppManager().finishActivity(GuideNextActivity.this);
                }
            }

            @Override
            public void OnDataFail(String message) {
                Toast.makeText(GuideNextActivity.this, "更新失败，请重试", Toast.LENGTH_SHORT).show();
                super.OnDataFail(message);
            }
        });
    }

    /**
     * Hides the keyboard opened for the school field before the picker appears.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_school.getWindowToken(), 0);
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_school.getWindowToken(), 0);
        }
    }

    /**
     * Returning true consumes every key, including back, so this screen can't be left that way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
