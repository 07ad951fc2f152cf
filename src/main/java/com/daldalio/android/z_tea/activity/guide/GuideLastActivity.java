/*
 * Collects a teacher's major, teaching years, optional employer and title, checks them and posts
 * them as a profile update, then opens the main screen on success. Clicks on the title and years
 * labels open a bottom wheel-picker dialog. Its confirm handler writes the choice into fields that
 * changeFinishColor and update read later. update gathers the inputs into the shared map and hands
 * it to updateInfo, whose callback refreshes the cached teacher in MyApp. Swipe-back is disabled
 * and every key press is consumed, so a successful submit is the only way out the code offers.
 */
package com.daldalio.android.z_tea.activity.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;

public class GuideLastActivity extends BaseActivity {
    private EditText edit_zy;
    private TextView teacher_year;
    private TextView text;
    private TextView edit_gz;
    private TextView text_zc;
    private TextView finish;

    private List<String> list1 = new ArrayList<>();
    /**
     * Numeric part of the chosen teaching years, null until a year is confirmed; both
     * changeFinishColor and update treat null as missing.
     */
    private String teacher_year_update = null;
    /**
     * Index of the chosen title in list1, kept as text. It starts at "0", the first entry, and is
     * only replaced by String.valueOf of a wheel position, so update always puts a position into
     * the map.
     */
    private String teacher_zc_position = "0";

    /**
     * This is a field, so keys put by an earlier submit attempt stay in later attempts unless
     * removed.
     */
    private HashMap<String, String> map = new HashMap<>();

    private String token;

    @Override
    protected int getLayoutId() {
        // Swipe-back is turned off so the guide screen can't be dismissed by gesture; together
        // with onKeyDown below, submitting is the way out.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        return R.layout.tea_guide_activity_three;
    }

    @Override
    protected void initVariable() {
        // Token saved in preferences, or an empty string if none; it is passed unchanged into the
        // update request.
        token = PreferenceUtils.getPrefString(this, "token", "");
        // The order of list1 matters: the index confirmed in the wheel is what gets sent as
        // position, so the first entry maps to 0 and the last to 7.
        list1.add("未知");
        list1.add("初级");
        list1.add("中级");
        list1.add("高级");
        list1.add("助教");
        list1.add("讲师");
        list1.add("副教授");
        list1.add("教授");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edit_zy = (EditText) findViewById(R.id.edit_zy);
        teacher_year = (TextView) findViewById(R.id.teacher_year);
        text = (TextView) findViewById(R.id.text);
        edit_gz = (TextView) findViewById(R.id.edit_gz);
        text_zc = (TextView) findViewById(R.id.text_zc);
        finish = (TextView) findViewById(R.id.finish);
    }

    @Override
    protected void initListener() {
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        text_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintInput();
                // The wheel always opens on the first entry, not on the earlier choice.
                int currentPos = 0;
                openTeacherYearWindows("position", list1, currentPos);
            }
        });
        teacher_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintInput();
                int currentYear = 0;
                List<String> list_year = new ArrayList<>();
                // Builds 70 labels, 1年 through 70年; the confirm handler later drops the trailing
                // character to get the number.
                for (int i = 0; i < 70; i++) {
                    list_year.add((i + 1) + "年");
                }
                openTeacherYearWindows("year", list_year, currentYear);
            }
        });
        edit_zy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the finish button after every edit so it reflects the major field at
                // once.
                changeFinishColor();
            }
        });
    }

    /**
     * Enables finish only when the major is non-blank, the years label is non-empty and a year has
     * been confirmed; otherwise it greys the button and makes it unclickable. It runs after each
     * major edit and after a year is confirmed, but not after a title pick, since the title is not
     * required.
     */
    private void changeFinishColor() {
        if (edit_zy != null && edit_zy.getText() != null && (!edit_zy.getText().toString().trim().equals("")) &&
                teacher_year != null && (!(teacher_year.getText().toString().equals(""))) && teacher_year_update != null) {
            finish.setClickable(true);
            finish.setBackgroundResource(R.drawable.shape_course_type_select);
            finish.setTextColor(Color.WHITE);
        } else {
            finish.setClickable(false);
            finish.setBackgroundResource(R.drawable.shape_course_type_guoqi);
            finish.setTextColor(Color.rgb(125, 125, 125));
        }
    }

    /**
     * Copies inputs into the shared map in a fixed order. A blank major or missing year shows a
     * toast and returns before any request is sent, while employer and title are optional.
     */
    private void update() {
        if (edit_zy.getText() != null && (!edit_zy.getText().toString().trim().equals(""))) {
            map.put("institution", edit_zy.getText().toString().trim());
        } else {
            Toast.makeText(this, "请填写您的专业", Toast.LENGTH_SHORT).show();
            return;
        }
        if (teacher_year_update != null && (!teacher_year_update.equals(""))) {
            map.put("teachYears", teacher_year_update);
        } else {
            Toast.makeText(this, "请选择您的教龄", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edit_gz.getText() != null && (!edit_gz.getText().toString().trim().equals(""))) {
            map.put("companyName", edit_gz.getText().toString().trim());
        } else {
            // Removing the key matters because map outlives each attempt: an employer that was
            // typed, submitted and then cleared would otherwise still be sent.
            map.remove("companyName");
        }
        if (teacher_zc_position != null && (!teacher_zc_position.trim().equals(""))) {
            map.put("position", teacher_zc_position);
        }
        updateInfo(map);
    }

    /**
     * Builds a bottom dialog with a wheel over list, scrolled to currentYear. type selects which
     * fields the confirm button updates and must be "year" or "position"; any other value only
     * dismisses the dialog.
     */
    private void openTeacherYearWindows(final String type, final List<String> list, int currentYear) {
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
                if (type.equals("year")) {
                    teacher_year.setText(list.get(wheelView.getCurrentPosition()));
                    // Keeps the digits before the trailing unit: "12年" has length 3, so
                    // substring(0, 2) gives "12", while "7年" has length 2, so substring(0, 1)
                    // gives "7".
                    if (teacher_year.getText().length() > 2) {
                        teacher_year_update = teacher_year.getText().toString().substring(0, 2);
                    } else {
                        teacher_year_update = teacher_year.getText().toString().substring(0, 1);
                    }
                    changeFinishColor();
                }
                if (type.equals("position")) {
                    text_zc.setText(list.get(wheelView.getCurrentPosition()));
                    // Stores the index, not the label; picking the sixth entry, for example,
                    // stores "5".
                    teacher_zc_position = String.valueOf(wheelView.getCurrentPosition());
                }
                mDialog.dismiss();
            }
        });
        wheelView.setSelection(currentYear);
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
     * Posts the map with the token. On success the returned teacher replaces the one cached in
     * MyApp when both exist, then the main screen opens and this activity is finished through
     * MyActivityManager. On failure only a toast is shown, the screen stays, and the map keeps its
     * keys for a retry.
     */
    public void updateInfo(HashMap<String, String> map) {
        XHttpsClient.getInstance(this).doPost(HttpAction.updateProfileUrlAtGuideLast
                (token, map), new MyRequestCallBack(this, RequestType.TEACHER_UPDATEROFILE, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TeacherInfoResult mResult = (TeacherInfoResult) obj;
                if (mResult.getData() != null && MyApp.getInstance().getTeacherIndex() != null) {
                    MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                }
                Toast.makeText(GuideLastActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GuideLastActivity.this, MainActivity.class);
                startActivity(intent);
                MyActivityManager.getAppManager().finishActivity(GuideLastActivity.this);
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                Toast.makeText(GuideLastActivity.this, "更新失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void setViewData() {
        text.setText("如没有工作单位请直接点击完成");
    }

    @Override
    protected void loadData() {

    }

    /**
     * Hides the soft keyboard for both text fields before a picker opens, so the dialog is not
     * covered.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_zy.getWindowToken(), 0);
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_gz.getWindowToken(), 0);
        }
    }

    /**
     * Returning true consumes every key, including back, so the user can't leave the guide this
     * way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
