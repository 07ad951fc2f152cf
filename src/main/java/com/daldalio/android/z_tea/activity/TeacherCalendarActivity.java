/*
 * Shows a collapsible month calendar of the teacher's schedule above a course list. onCreate finds
 * the views and builds a CalendarManager. It then posts a schedule request with the stored token.
 * The callback collects one entry per distinct class day into date, the same list handed to the
 * calendar through setArrayData, and then calls onDateSelected for today. The toToday label moves
 * the calendar back to today, and comeback finishes the screen through MyActivityManager. Umeng
 * analytics is told about pause, resume and destroy.
 */
package com.daldalio.android.z_tea.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalor.widget.calendar.CollapseCalendarView;
import com.quavalor.widget.calendar.manager.CalendarManager;
import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.activity.HeaderActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.bean.ScheduleInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.adapter.TeacherCalendarCourseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

/***
 * 我的课程表
 */

public class TeacherCalendarActivity extends HeaderActivity implements CollapseCalendarView.OnDateSelect,View.OnClickListener{

    /**
     * Distinct class days, each the first ten characters of a class start time, filled in by the
     * schedule callback.
     */
    private List<String> date;
    /**
     * Backing list of TeacherCalendarCourseAdapter; the course list view shows whatever this list
     * holds.
     */
    private List<ScheduleInfo> mDate;
    private CollapseCalendarView calendarView;
    private CalendarManager mManager;

    private ScheduleInfoResult mResult;

    private TeacherCalendarCourseAdapter adapter;
    private String nowDay = null;
    private LinearLayout parent;

    private String token,time;
    private TextView today,toToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tea_activity_calendar);
        date=new ArrayList<>();
        mDate=new ArrayList<>();
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.setDateSelectListener(this);
        ListView list=(ListView)findViewById(R.id.course);
        parent=(LinearLayout)findViewById(R.id.parent);
        parent.setBackgroundColor(Color.rgb(64,69,77));
        today=(TextView)findViewById(R.id.today);
        toToday=(TextView)findViewById(R.id.toToday);
        ImageView comeback=(ImageView)findViewById(R.id.comeback);
        toToday.setOnClickListener(this);
        comeback.setOnClickListener(this);

        adapter=new TeacherCalendarCourseAdapter(this,mDate);
        list.setAdapter(adapter);

        // Opens on today in month view. The selectable range runs from today's month and day in
        // year 100 to the same day one hundred years ahead.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100),
                LocalDate.now().plusYears(100));
        // An absent token falls back to the empty string, which is still sent in the request.
        token = PreferenceUtils.getPrefString(TeacherCalendarActivity.this,"token","");
        String type = MyApp.getInstance().getUserInfo().getType();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 9);
        cal.set(Calendar.DAY_OF_MONTH, 0);
        // The request is asynchronous, so date is still empty when it is handed to the calendar
        // below; the callback fills it in later.
        scheduledClass(token, type, true);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        calendarView.setArrayData(date);
        calendarView.init(mManager);

    }

    /**
     * Posts the teacher calendar request for the given token; b is passed unchanged to
     * MyRequestCallBack, and onCreate passes true.
     */
    private void scheduledClass(String token, String type, boolean b) {
        XHttpsClient.getInstance(this).doPost(HttpAction.teacher_Calendar(token),
                new MyRequestCallBack(this, RequestType.TEACHER_SCHEDULEDCLASS, b) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        mResult = (ScheduleInfoResult) obj;
                        for (int i = 0; i < mResult.getData().size(); i++) {
                            // Keeps the first ten characters of the start time as the day key; a
                            // start time shorter than ten characters throws
                            // StringIndexOutOfBoundsException.
                            time = mResult.getData().get(i).getStartTime().substring(
                                    0, 10);

                            // Skips days already listed, so three classes on one day add a single
                            // entry.
                            if (!date.contains(time)) {
                                date.add(time);
                            }
                        }
                        //初始化  展示当天
                        onDateSelected(LocalDate.now());
                    }
                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }


    @Override
    public void onDateSelected(LocalDate localDate) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comeback:
                MyActivityManager.getAppManager().finishActivity(this);
                break;
            case R.id.toToday:
                // Joda's LocalDate.toString gives the ISO yyyy-MM-dd text that changeDate receives
                // here.
                calendarView.changeDate(LocalDate.now().toString());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics session covers only the time this screen
        // is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Logs the calendar event before super.onDestroy tears the activity down.
        MobclickAgent.onEvent(this, "calendar");
        super.onDestroy();
    }
}
