/*
 * Lets the user pick a day within the coming year and one start hour on it, then returns that day,
 * the start hour and a computed end time to the calling screen as a result. On start it reads the
 * lesson count and the lesson length in minutes from the intent and posts a request for the user's
 * booked class times. The hour grid for the selected day is built only when that request succeeds
 * or fails. The grid adapter gets the states array, where booked hours are marked -1, and the
 * handler, whose messages with what 100 carry a list of start times whose first entry becomes the
 * choice. Picking another day clears the choice and rebuilds the grid from the same booked list.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ClassTimeAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.FreeTimeListResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.CommonData;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.OpenDwonCourseActivity;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import squareup.timessquare.CalendarPickerView;
import squareup.timessquare.CalendarPickerView.OnDateSelectedListener;

/**
 * Adds its layout into the parentView of HeaderActivity and uses that class's titleTv, commonBack
 * and header_save instead of setting its own content view.
 */
public class TimeActivity extends HeaderActivity {
    private GridView gridview;
    private CalendarPickerView calendar;

    private int lessonCount;// 共计课程
    private int lessonCountDura;// 课程时间长度

    private Handler mHandler;
    private TextView optv;// 顶部显示时间

    private String token;

    /**
     * The thirteen hour slots from 08:00 to 20:00; a slot's position here is the index used in
     * states and returned by getIndexByTime, so states needs the same length.
     */
    private String[] datas = {"08:00", "09:00", "10:00", "11:00", "12:00",
            "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
            "20:00"};
    ArrayList<String> selector = null;// 选择的时间段

    private String selectStr = null;// 选中的日期
    private String showDate = "";
    private String timeSTr = "";// 时间段

    private List<ClassTimeInfo> classTimes = new ArrayList<ClassTimeInfo>();// 已占用的时间

    private int[] states = null;// 课程可选状态
    Date date = null;// 选择的日期对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = getLayoutInflater().inflate(
                R.layout.activity_time, null);
        parentView.addView(layout);

        optv = (TextView) layout.findViewById(R.id.optv);
        TextView optv0 = (TextView) layout.findViewById(R.id.optv0);
        titleTv.setText(CommonData.getStringByResId(TimeActivity.this,
                R.string.xzsksj_tv));
        commonBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                comeBack(TimeActivity.this);

            }
        });
        // Both extras must be present as decimal strings, or parsing throws and the screen fails
        // to open; lessoncountDura is read by getEndDate as minutes.
        lessonCount = Integer.valueOf(getIntent().getExtras().getString(
                "lessoncount"));
        lessonCountDura = Integer.valueOf(getIntent().getExtras().getString(
                "lessoncountDura"));
        optv0.setText(CommonData.getStringByResId(TimeActivity.this,
                R.string.gcx_tv)
                + lessonCount
                + CommonData.getStringByResId(TimeActivity.this,
                R.string.zhou_tv));
        header_save.setVisibility(View.VISIBLE);
        header_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectStr is already set during onCreate, so after that only the selector check
                // can make saving fail.
                if (selector == null || selector.size() <= 0
                        || selectStr == null) {
                    Toast.makeText(
                            TimeActivity.this,
                            CommonData.getStringByResId(TimeActivity.this,
                                    R.string.choosedate_tv), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The intent is only handed back through setResult and is not started here.
                    // Its end time comes from getEndDate on the first chosen start, e.g. 10:00
                    // with 90 minutes gives 11:30.
                    Intent it = new Intent(TimeActivity.this,
                            OpenDwonCourseActivity.class);
                    it.putExtra("classOpenDate", selectStr);
                    it.putExtra("classStartTime", selector.get(0));
                    it.putExtra("classEndTime", getEndDate(selector.get(0)));
                    setResult(RESULT_OK, it);
                    comeBack(TimeActivity.this);
                }
            }
        });

        // The picker offers days from now until one year ahead, in single-selection mode with
        // today preselected.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar nowyear = Calendar.getInstance();
        nowyear.add(Calendar.YEAR, 0);

        gridview = (GridView) layout.findViewById(R.id.gridview);
        calendar = (CalendarPickerView) layout.findViewById(R.id.calendar_view);

        calendar.setDecorators(Collections.emptyList());
        selectStr = TimeActivity.convertDateToString(nowyear.getTime());
        calendar.init(nowyear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());

        // Each newly picked day resets the shown time range and calls setupTimeData, which clears
        // selector, so a start time picked on another day is never carried over.
        calendar.setOnDateSelectedListener(new OnDateSelectedListener() {

            @Override
            public void onDateUnselected(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {
                selectStr = TimeActivity.convertDateToString(date);
                Log.e("info", "date:" + date);
                Log.e("info", "----------selectStr:" + selectStr);
                TimeActivity.this.date = date;
                showDate = parseDate(date);
                timeSTr = "";
                optv.setText(showDate);
                optv.setText(showDate + "  " + timeSTr);
                setupTimeData(date);
            }
        });
        // The field date keeps the selected day. It is the day the grid is built for once the
        // busy times arrive.
        date = calendar.getSelectedDate();
        selectStr = TimeActivity.convertDateToString(date);
        showDate = parseDate(date);
        Log.e("selectStr", "---------selectStr+++:" + selectStr);
        optv.setText(showDate + "  " + timeSTr);

        // Created before getTimeAble so the adapter built later in the callbacks receives a live
        // handler. Only the first entry of the list counts; a null or empty list clears the shown
        // range.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    selector = (ArrayList<String>) msg.obj;
                    if (selector != null && selector.size() > 0) {
                        timeSTr = selector.get(0) + "-"
                                + getEndDate(selector.get(0));
                        optv.setText(showDate + "  " + timeSTr);
                    } else {
                        timeSTr = "";
                        optv.setText(showDate + "  " + timeSTr);
                    }

                }
            }
        };

        // The saved token, or an empty string if none is stored, is sent with the request.
        token = PreferenceUtils.getPrefString(this, "token", "");

        // This local string shadows the date field, which is why the callbacks reach the field as
        // TimeActivity.this.date. The query starts at 08:00:00 on the day TimeUtils.getDateDay
        // returns.
        String date = TimeUtils.getDateDay();
        getTimeAble(date + " 08:00:00");
    }

    /**
     * 设置可选择的时间
     *
     * @param selectdt 选中的时间
     */
    private void setupTimeData(Date selectdt) {
        // 设置时间为不可选状态
        if (classTimes != null && classTimes.size() > 0) {
            // Entries stay 0 unless a booking on the selected day marks them -1. Example: a
            // booking starting at 10:00:00 on the selected day matches its date part, and its time
            // part 10:00:00 contains 10:00, so states[2] becomes -1.
            states = new int[13];
            String[] strs = dateToString(selectdt).split(" ");
            for (int i = 0; i < classTimes.size(); i++) {
                // Bookings are matched by the yyyy-MM-dd text of the selected day occurring in
                // their start time, so start times must have that form with a space before the
                // clock time.
                if (classTimes.get(i).getStartTime().contains(strs[0])) {
                    int index = getIndexByTime(classTimes.get(i).getStartTime()
                            .split(" ")[1]);
                    if (index != -1)
                        states[index] = -1;
                }
            }
            // With selector cleared, the save button refuses until a start time is chosen again in
            // the new grid.
            selector = null;
            initGridData();
        } else {
            selector = null;
            initGridData();
        }
    }

    /**
     * Returns the index of the first slot in datas whose text occurs in the given clock time, or
     * -1. Example: 10:00:00 gives 2, while 10:30:00 matches no slot and gives -1, so such a
     * booking marks nothing.
     */
    private int getIndexByTime(String selecttime) {
        int index = -1;
        for (int i = 0; i < datas.length; i++) {
            if (selecttime.contains(datas[i])) {
                index = i;
                break;
            }

        }
        return index;
    }

    /**
     * Full date and time text; setupTimeData uses only the part before the space.
     */
    private String dateToString(Date selectdt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = sdf.format(selectdt);

        return formatted;
    }

    /**
     * 输出日期格式
     */
    private String parseDate(Date time) {
        // The month and day pattern comes from the yueri_tv string resource and a weekday name
        // resource is appended. re_time stays empty if no weekday case matches or the calendar
        // lookup throws.
        String re_time = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                CommonData.getStringByResId(TimeActivity.this,
                        R.string.yueri_tv));

        String dateStr = sdf.format(time);

        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            // Sunday takes week_7 and Monday..Saturday take week_1..week_6.
            switch (weekday) {
                case Calendar.SUNDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_7);
                    break;
                case Calendar.MONDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_1);

                    break;
                case Calendar.TUESDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_2);

                    break;
                case Calendar.WEDNESDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_3);

                    break;
                case Calendar.THURSDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_4);

                    break;
                case Calendar.FRIDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_5);

                    break;
                case Calendar.SATURDAY:
                    re_time = dateStr
                            + CommonData.getStringByResId(TimeActivity.this,
                            R.string.week_6);

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Yields yyyy-MM-dd text, the form kept in selectStr, passed to the adapter and returned as
     * classOpenDate.
     */
    public static String convertDateToString(java.util.Date dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(dateTime);
    }

    // 获取所选日期所有时间段
    private String getSelectDate() {
        // Builds one entry per lesson, on the selected day and then every seven days, each as
        // date,start,end, joined with a bar. Example: lessonCount 3, start 10:00 and 60 minutes
        // give D,10:00,11:00 then D+7 and D+14 with the same times, D being the picked day. A
        // start time must already be in selector.
        Date date = calendar.getSelectedDate();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        String selectDate = "";
        for (int i = 0; i < lessonCount; i++) {
            if (i != 0) {
                cal.add(Calendar.DATE, +7);
            }
            selectDate = selectDate + convertDateToString(cal.getTime()) + ","
                    + selector.get(0) + "," + getEndDate(selector.get(0)) + "|";
        }
        // Drops the bar left after the last entry.
        return selectDate.substring(0, selectDate.length() - 1);

    }

    // 获取结束时间
    private String getEndDate(String startTime) {
        String endTime = "";
        // Removing :00 leaves the hour text, e.g. 10:00 becomes 10; the slots in datas are all
        // whole hours.
        String startHour = startTime.replace(":00", "");
        // Under an hour the minutes are appended to the start hour: 10:00 with 45 gives 10:45.
        if (lessonCountDura < 60) {
            endTime = startHour + ":" + lessonCountDura;
        } else if (lessonCountDura == 60) {
            // Exactly one hour adds one to the parsed hour: 10:00 gives 11:00.
            int hour = Integer.valueOf(startHour) + 1;
            endTime = hour + ":00";
        } else if (lessonCountDura > 60) {
            // Whole hours are added to the start hour and the leftover minutes come from
            // getHoursMunite: 10:00 with 150 minutes gives hours 2, leftover 30, end 12:30. For
            // 08:00 with one hour and some minutes the hour is written as 09, e.g. 90 minutes
            // gives 09:30.
            int hours = lessonCountDura / 60;
            String detailTime = getHoursMunite(lessonCountDura, hours);
            int hour = Integer.parseInt(startHour);
            if (startHour.equals("08")) {
                if (hours == 1) {
                    endTime = "09" + detailTime;
                } else {
                    hour = hour + hours;
                    endTime = hour + detailTime;
                }
            } else {
                hour = hour + hours;
                endTime = hour + detailTime;
            }
        }
        return endTime;
    }

    private String getHoursMunite(int leassondura, int hours) {
        String muniteStr = "";
        // The minutes left after whole hours are padded to two digits: 120 with 2 hours gives :00,
        // 135 gives :15 and 125 gives :05.
        if ((leassondura - hours * 60) == 0) {
            muniteStr = ":00";
        } else if ((leassondura - hours * 60) >= 10) {
            muniteStr = ":" + (leassondura - hours * 60);
        } else if ((leassondura - hours * 60) > 0
                && (leassondura - hours * 60) < 10) {
            muniteStr = ":0" + (leassondura - hours * 60);
        }
        return muniteStr;
    }

    /**
     * 时间数据初始化.
     */
    private void initGridData() {
        try {
            // A fresh adapter is built on each call from the current states, the selected day and
            // the handler. The transparent selector hides the grid's default press highlight.
            ClassTimeAdapter adpter = new ClassTimeAdapter(this, mHandler,
                    states, selectStr);
            gridview.setAdapter(adpter);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTimeAble(String fromTime) {
        // Posts the busy-time query with the token, the start time and the logged-in user's id;
        // the grid is first built from inside these callbacks.
        XHttpsClient httpClient = XHttpsClient.getInstance(this);
        MyRequestCallBack mcBack = new MyRequestCallBack(this, RequestType.TIME_ABLE) {
            @Override
            public void OnDataSuccess(Object response) {
                super.OnDataSuccess(response);
                FreeTimeListResult mResult = (FreeTimeListResult) response;

                // Without data, classTimes stays as it is and the grid is built without taken slots.
                if (mResult.getData() != null) {
                    // The old list is cleared before the field is pointed at the new one; if the
                    // new list is null, setupTimeData treats it as having no bookings.
                    TimeActivity.this.classTimes.clear();
                    TimeActivity.this.classTimes = mResult.getData().getClassTimes();
                }
                setupTimeData(TimeActivity.this.date);
            }

            @Override
            public void OnDataFail(String reason) {
                super.OnDataFail(reason);
                // On failure the grid is still built from whatever classTimes holds, empty at
                // first, so a day and hour can be chosen without any slots marked busy.
                setupTimeData(TimeActivity.this.date);
            }
        };
        httpClient.doPost(
                HttpAction.getTimeTable(token, fromTime, MyApp.getInstance()
                        .getUserInfo().getId() + ""), mcBack);
    }
}
