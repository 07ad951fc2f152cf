/*
 * Lets the user choose the start date-time and the lesson count for a live course, then opens
 * UpdateClassTimeActivity with these plus the title and duration received from the caller. The
 * date picker is built and shown at once in initViews. Tapping the time row reopens it at the
 * current value, or builds a new one if no time is set yet. The lesson count comes from a
 * ClassCustomDialog wheel and is tracked by selectedNum. Save checks the time first and then the
 * count, and records this activity in a MemoryUtils list before starting the next screen.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.utils.MemoryUtils;
import com.daldalio.android.z_tea.view.ClassCustomDialog;
import com.daldalio.android.z_tea.view.canlender.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择直播课程时间
 */

public class SelectLiveClassTimeActivity extends BaseActivity {

    private RelativeLayout rela_time;
    private TextView txt_time;
    private CustomDatePicker customDatePicker2;
    private TextView txt_course_num;
    private String title;
    /**
     * Defaults to 0 when the intent has no "duration", and is forwarded unchanged.
     */
    private int duration;//直播时间
    /**
     * Set to true only when the wheel's save button runs with a non-null item; the save check uses
     * this flag, not txt_course_num's text.
     */
    private boolean selectedNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_live_time;
    }

    @Override
    protected void initVariable() {
        title = getIntent().getStringExtra("title");
        duration = getIntent().getIntExtra("duration", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rela_time = (RelativeLayout) findViewById(R.id.rela_time);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_course_num = (TextView) findViewById(R.id.txt_course_num);
        // The picker pops up as soon as the screen opens, starting at the current time.
        initDatePicker();
    }

    @Override
    protected void initListener() {
        rela_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no time chosen, a new picker is built, which shows the current time;
                // otherwise the existing picker reopens at the chosen value.
                if (txt_time.getText() == null || txt_time.getText().toString().equals("")) {
                    initDatePicker();
                } else {
                    customDatePicker2.show(txt_time.getText().toString());
                }
            }
        });
        findViewById(R.id.rela_course_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("1");
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.header_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing inputs are reported one at a time, time first, so a missing count is
                // only reported after a time is set.
                if (txt_time.getText() == null || txt_time.getText().toString().equals("")) {
                    ToastUtil.showToast(SelectLiveClassTimeActivity.this, "请选择时间");

                } else {

                    if (!selectedNum) {
                        ToastUtil.showToast(SelectLiveClassTimeActivity.this, "请选择课时数");
                    } else {
                        Intent it1 = new Intent(SelectLiveClassTimeActivity.this, UpdateClassTimeActivity.class);
                        it1.putExtra("title", title);
                        it1.putExtra("duration", duration);
                        it1.putExtra("number", txt_course_num.getText().toString());
                        it1.putExtra("startTime", txt_time.getText().toString());
                        // Passes "live_many" as the "fromWhere" extra to the next screen.
                        it1.putExtra("fromWhere", "live_many");
                        // The contains check keeps this activity from being added more than once
                        // when save is pressed repeatedly.
                        if (!MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().contains
                                (SelectLiveClassTimeActivity.this)) {
                            MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().add
                                    (SelectLiveClassTimeActivity.this);

                        }
                        startActivity(it1);

                    }
                }
            }
        });
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Opens the wheel dialog full-width at the bottom of the screen. The index must be numeric for
     * Integer.valueOf, and only "1" gets save and cancel listeners.
     */
    private void showDialog(final String index) {
        final ClassCustomDialog dialog = new ClassCustomDialog(this, index, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); //添加动画
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is set to the display width in pixels after the dialog is shown, so the dialog
        // spans the screen horizontally.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        switch (Integer.valueOf(index)) {
            case 1:
                dialog.getTosave().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the wheel has no current item, the dialog stays open and
                        // selectedNum is left unchanged.
                        if (dialog.getCurrentWheelItem() != null) {
                            txt_course_num.setText(dialog.getCurrentWheelItem());
                            selectedNum = true;
                            dialog.dismiss();
                        }
                    }
                });
                dialog.getCancle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }

    }

    private void initDatePicker() {
        // The first four characters of this format are the year, which the next line uses to set
        // the upper bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // If the current year is N, the picker's range runs from now to 23:59 on 31 December of
        // year N+5.
        int curr = Integer.valueOf(now.substring(0, 4)) + 5;
        String endTime = curr + "-12-31 23:59";
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // A null result leaves the shown time unchanged.
                if (time != null) {
                    txt_time.setText(time);
                }

            }
        }, now, endTime, false, null);
        customDatePicker2.show(now);
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);//允许循环滚动

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the activity is also passed to
        // MyActivityManager.finishActivity.
        MyActivityManager.getAppManager().finishActivity(SelectLiveClassTimeActivity.this);
    }
}
