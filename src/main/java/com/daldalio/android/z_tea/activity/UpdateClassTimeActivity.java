/*
 * Lets the user review and edit a list of lessons in a RecyclerView, with one row per lesson
 * handled by TimeAdapter. Which lessons are shown depends on the fromWhere extra: they are either
 * copied from the list held in MemoryUtils or built from intent extras such as number, title,
 * startTime and duration. For live_many with a new duration, each lesson's end time is recomputed
 * from its start. Confirm writes the list back to MemoryUtils, posts an event in the two live
 * modes, and finishes every activity registered in the MemoryUtils update-time list, including
 * this one.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.TimeAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForOpenLiveClass;
import com.daldalio.android.z_tea.eventbus.MyEventBusForOpenLiveOne;
import com.daldalio.android.z_tea.utils.MemoryUtils;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改班级上课时间
 */
public class UpdateClassTimeActivity extends BaseActivity {
    private RecyclerView recycle;
    private TimeAdapter timeAdapter;
    /**
     * Stays null when fromWhere matches none of the cases or when the lessons cannot be built from
     * the extras.
     */
    ArrayList<LessonInfo> datas;
    /**
     * For live_many, startTime is split into date (its first 10 characters) and hour (the rest),
     * and these are joined again for each generated lesson.
     */
    private String startTime, date, hour;//上课开始时间
    private String number;//课时
    private String title;//标题
    private String fromWhere;//从哪个页面传过来的
    private TextView txt_confirm;
    private RelativeLayout rela_bottom;
    private TextView text;
    /**
     * Passed as minutes to TimeUtils.fromDateToDateByMinutes to derive each lesson's end time.
     */
    private int duration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_time;
    }

    @Override
    protected void initVariable() {
        // True when the caller already placed lessons in MemoryUtils that should be reused instead
        // of rebuilt.
        boolean haveBeans = getIntent().getBooleanExtra("haveBeans", false);
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere != null && fromWhere.equals("live_one")) {
            //大班讲直播
            if (haveBeans && MemoryUtils.getInstacnce().getLessonInfos() != null && MemoryUtils.getInstacnce().getLessonInfos().size() > 0) {
                datas = new ArrayList<LessonInfo>();
                // The list is new but its LessonInfo elements are the same objects held in
                // MemoryUtils, so edits to them are shared.
                datas.addAll(MemoryUtils.getInstacnce().getLessonInfos());
            } else {
                title = getIntent().getStringExtra("title");
                initBeans();
            }

        } else if (fromWhere != null && fromWhere.equals("live_many")) {//这个是多节课的开始直播界面时候
            duration = getIntent().getIntExtra("duration", 0);
            if (haveBeans && MemoryUtils.getInstacnce().getLessonInfos() != null && MemoryUtils.getInstacnce().getLessonInfos().size() > 0) {
                datas = new ArrayList<LessonInfo>();
                datas.addAll(MemoryUtils.getInstacnce().getLessonInfos());
                // Reused lessons may have been made with an older duration, so their end times are
                // brought in line with the duration passed in.
                updateDataEndTimes();
            } else {
                title = getIntent().getStringExtra("title");
                startTime = getIntent().getStringExtra("startTime");
                // A startTime of 10 characters or fewer skips initBeans, which leaves datas null.
                if (startTime != null && startTime.length() > 10) {
                    date = startTime.substring(0, 10);
                    hour = startTime.substring(10, startTime.length());
                    initBeans();
                }
            }
        } else if (fromWhere != null && fromWhere.contains("update_many")) {
            duration = getIntent().getIntExtra("duration", 0);
            datas = new ArrayList<LessonInfo>();
            datas.addAll(MemoryUtils.getInstacnce().getLessonInfos());
        } else if (fromWhere != null && fromWhere.contains("update_one")) {
            duration = getIntent().getIntExtra("duration", 0);
            datas = new ArrayList<LessonInfo>();
            datas.addAll(MemoryUtils.getInstacnce().getLessonInfos());
        } else if (fromWhere != null && fromWhere.contains("update_video")) {
            duration = getIntent().getIntExtra("duration", 0);
            datas = new ArrayList<LessonInfo>();
            datas.addAll(MemoryUtils.getInstacnce().getLessonInfos());
        }
    }

    //时长变化时重新计算每节课的结束时间
    private void updateDataEndTimes() {
        // Only the first lesson's duration is compared, so all lessons are treated as sharing one
        // duration.
        if (datas.get(0).getDuration() != duration) {
            for (int i = 0; i < datas.size(); i++) {
                // The end time is the lesson's start plus duration minutes, and the stored duration
                // becomes the new one, so a later change back is seen as a change too.
                String endTime = TimeUtils.fromDateToDateByMinutes(datas.get(i).getStartTime(), duration);
                datas.get(i).setEndTime(endTime);
                datas.get(i).setDuration(duration);
            }
        }
    }

    /**
     * 初始化多个课时的信息
     */
    private void initBeans() {
        // The extra is parsed with Integer.parseInt, so it must be a decimal integer; zero, or an
        // absent or empty value, leaves datas null.
        number = getIntent().getStringExtra("number");
        if (number != null && !number.equals("")) {
            if (Integer.parseInt(number) > 0) {
                datas = new ArrayList<LessonInfo>();
                if (fromWhere != null && fromWhere.equals("live_many")) {
                    for (int i = 0; i < Integer.parseInt(number); i++) {
                        // Each lesson's start is the date returned for index i joined with the
                        // same hour part, and its end is that start plus duration minutes.
                        String newDate = GennerUtils.getdate(date, i);
                        String startTime = newDate + hour;
                        String endTime = TimeUtils.fromDateToDateByMinutes(startTime, duration);
                        datas.add(new LessonInfo(title, startTime, endTime, duration));
                    }
                } else if (fromWhere != null && fromWhere.equals("live_one")) {
                    for (int i = 0; i < Integer.parseInt(number); i++) {
                        // live_one lessons carry only the title; no times are set here.
                        datas.add(new LessonInfo(title));
                    }
                }
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        rela_bottom = (RelativeLayout) findViewById(R.id.rela_bottom);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        text = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void initListener() {
        LinearLayoutManager mager = new LinearLayoutManager(this);
        mager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(mager);
        // The adapter receives the same list instance that confirm later stores, so edits made in
        // the rows are what get saved.
        timeAdapter = new TimeAdapter(datas, this, fromWhere, duration);
        recycle.setAdapter(timeAdapter);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores this activity's list instance back, replacing whatever list MemoryUtils
                // held before.
                MemoryUtils.getInstacnce().setLessonInfos(datas);
                if (fromWhere != null && fromWhere.equals("live_many")) {
                    EventBus.getDefault().post(new MyEventBusForOpenLiveClass(true));
                } else if (fromWhere != null && fromWhere.equals("live_one")) {
                    EventBus.getDefault().post(new MyEventBusForOpenLiveOne(true));
                }
                // Registering itself first guarantees that the loop below also finishes this
                // screen.
                if (!MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().contains(UpdateClassTimeActivity.this)) {
                    MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().add(UpdateClassTimeActivity.this);
                }
                if (MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().size() > 0) {
                    // Finishes every activity in the list, but the list is not emptied here.
                    for (int i = 0; i < MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().size(); i++) {
                        MemoryUtils.getInstacnce().getActivityListUpdateTimeTask().get(i).finish();
                    }
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setViewData() {
        // Every update mode hides the bottom bar that holds the confirm button, so in those modes
        // the screen can only be left with back.
        if (fromWhere != null && fromWhere.contains("update")) {
            rela_bottom.setVisibility(View.GONE);
        }
        text.setText("点击编辑可修改课时名称");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also tells MyActivityManager to finish this activity once it is destroyed.
        MyActivityManager.getAppManager().finishActivity(UpdateClassTimeActivity.this);

    }
}
