/*
 * Shows a teacher's month calendar and the courses for a picked day, and opens a live room once
 * camera, audio and storage permissions are granted. Each month change from the CalendarManager
 * points the shared Calendar at that month. getTime then turns it into a Monday-to-Sunday date
 * range, and loadMyData posts that range with the stored token and hands the returned strings to
 * the StudentCalendarView. Picking a date writes it into the header and fetches that day's courses
 * into the list the adapter shares. EventBus messages can jump to today or refresh the last picked
 * day, and the registration made in getLayoutId is undone in onDestroy.
 */
package com.daldalio.android.z_tea.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavalor.widget.calendar.manager.CalendarManager;
import com.quavalor.widget.calendar.student.StudentCalendarView;
import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CalendarCourse;
import com.daldalio.android.bean.CalendarStudent;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.DayCalendarResult;
import com.daldalio.android.bean.MonthCalendarResult;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.RecyclerDecoration;
import com.daldalio.android.z_tea.adapter.TeacherCalendarAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForHomeToday;
import com.daldalio.android.z_tea.utils.SchedulePermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

/**
 * Takes its own button clicks, date picks from the calendar view, and start requests as the
 * SchedulePermissionListener handed to the TeacherCalendarAdapter.
 */
public class TeacherScheduleFragment extends BaseFragment implements View.OnClickListener, StudentCalendarView.OnDateSelect, SchedulePermissionListener {

    private TextView goToday;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private TextView selectData;
    private StudentCalendarView studentCalendarView;
    private RecyclerView course_list;
    /**
     * Strings returned by the month request, handed to the calendar view; cleared and refilled in
     * place on each reply, so the view keeps the same list instance.
     */
    private List<String> date;
    /**
     * Starts at First so the first month callback leaves the header text alone, then moves to
     * Second; a date pick after that sets And.
     */
    private State state = State.First;
    private CalendarManager mManager;
    /**
     * Shared date cursor: monthChange and onDateSelected set its year and month, and getTime reads
     * them and then moves it to other days, so it must be set before getTime runs.
     */
    private Calendar calendar;
    private TeacherCalendarAdapter adapter;
    private String token;
    /**
     * toTime and startTime hold the range last computed by getTime as zero-padded year-month-day
     * text, which loadMyData sends.
     */
    private String toTime;
    private String startTime;
    /**
     * ISO text of the last picked date, kept so an "update" event can fetch that day again; stays
     * null until a date is picked.
     */
    private String day;
    /**
     * Courses for the picked day; the adapter holds this same list, so it is changed in place and
     * the adapter is then notified.
     */
    private List<CalendarCourse> mDate;
    private TextView line;
    private TextView no_info;

    private String roomId;
    private int status;
    CourseInfo courseInfo;
    private String lessonName;
    private String lessonId;
    private String pashAddr;

    /**
     * Request code that ties the permission request in request() to its result in
     * onRequestPermissionsResult.
     */
    private final static int SCHEDULE = 8988;

    private int coursetype;
    private String courseType;
    private String courseId;

    @Override
    protected int getLayoutId() {
        // Registers with EventBus here, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return R.layout.fragment_student_schedule;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        studentCalendarView = (StudentCalendarView) view.findViewById(R.id.calendar);
        course_list = (RecyclerView) view.findViewById(R.id.course_list);
        goToday = (TextView) view.findViewById(R.id.goToday);
        lastMonth = (ImageView) view.findViewById(R.id.lastMonth);
        nextMonth = (ImageView) view.findViewById(R.id.nextMonth);
        selectData = (TextView) view.findViewById(R.id.selectData);
        no_info = (TextView) view.findViewById(R.id.no_info);
        line = (TextView) view.findViewById(R.id.line);

        // The manager opens on today in month mode, with bounds from year 100 of today's date to a
        // hundred years after today.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now()
                .plusYears(100));
        calendar = Calendar.getInstance();
    }

    private void initToolbar() {
        Resources resources = getResources();
        // Looks up the platform's status bar height dimension so the spacer view can match it.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("dbw", "Status height:" + height);
        line.setHeight(height);
    }

    // Computes the Monday-to-Sunday range shown for the given month into startTime and toTime.
    private void getTime(int month, int year) {
        int startMonth;
        int endMonth;
        int startYear;
        int endYear;
        int startDay;
        int endDay;
        Log.e("lzf_current", year + "  " + month);
        // Moves to the 1st of the month the caller set, so that weekDay is the weekday of that 1st
        // (1 is Sunday, 2 is Monday, up to 7 for Saturday).
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // The range only starts on the 1st when the 1st is a Monday; otherwise it reaches back
        // into the previous month, wrapping January back to December of the year before.
        if (weekDay == 2) {
            startMonth = month;
            startYear = year;
            startDay = 1;
        } else {
            int distance = 0;
            if (month == 1) {
                startMonth = 12;
                startYear = year - 1;
            } else {
                startMonth = month - 1;
                startYear = year;
            }
            calendar.set(Calendar.YEAR, startYear);
            calendar.set(Calendar.MONTH, startMonth - 1);
            // distance counts the days from Monday back from the 1st's weekday: Tuesday gives 1,
            // Saturday 5, Sunday 6.
            switch (weekDay) {
                case 1:
                    distance = 6;
                    break;
                case 3:
                    distance = 1;
                    break;
                case 4:
                    distance = 2;
                    break;
                case 5:
                    distance = 3;
                    break;
                case 6:
                    distance = 4;
                    break;
                case 7:
                    distance = 5;
                    break;
            }
            // Counts back from the last day of the previous month. Example: the 1st is a
            // Wednesday, so distance is 2, and a 30-day previous month gives startDay 29 (Monday
            // 29, Tuesday 30).
            startDay = calendar.getActualMaximum(Calendar.DATE) - distance + 1;
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // The day is still 1 here, so the month set just above is the one measured; the cursor
        // ends on the month's last day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // A month ending on a Sunday closes the range on its own last day; otherwise the range
        // runs into the next month, wrapping December to January of the next year.
        if (weekDay == 1) {
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
            endYear = year;
            endMonth = month;
        } else {
            if (month == 12) {
                endYear = year + 1;
                endMonth = 1;
            } else {
                endMonth = month + 1;
                endYear = year;
            }
            // Days left until Sunday in the next month. Example: a month ending on Thursday
            // (weekDay 5) gives endDay 3 (Friday 1, Saturday 2, Sunday 3); one ending on Saturday
            // gives 1.
            endDay = 7 - weekDay + 1;
        }
        // Pads month and day to two digits, so month 3 and day 5 become startYear-03-05.
        if (startMonth < 10) {
            if (startDay < 10) {
                startTime = startYear + "-0" + startMonth + "-0" + startDay;
            } else {
                startTime = startYear + "-0" + startMonth + "-" + startDay;
            }
        } else {
            if (startDay < 10) {
                startTime = startYear + "-" + startMonth + "-0" + startDay;
            } else {
                startTime = startYear + "-" + startMonth + "-" + startDay;
            }
        }
        if (endMonth < 10) {
            if (endDay < 10) {
                toTime = endYear + "-0" + endMonth + "-0" + endDay;
            } else {
                toTime = endYear + "-0" + endMonth + "-" + endDay;
            }
        } else {
            if (endDay < 10) {
                toTime = endYear + "-" + endMonth + "-0" + endDay;
            } else {
                toTime = endYear + "-" + endMonth + "-" + endDay;
            }
        }
    }

    @Override
    protected void initListener() {
        goToday.setOnClickListener(this);
        lastMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        studentCalendarView.setDateSelectListener(this);
        mManager.setStateChangeLister(new CalendarManager.StateChangeLister() {
            @Override
            public void onChange(CalendarManager.State state) {
                Log.e("lzf_state", "当前日历状态" + state.toString());
            }
        });
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String date, LocalDate mSelected) {
                int month;
                // A date of length 10 carries a one-digit month at index 7; longer ones carry two
                // digits at indices 7 and 8. The year is always the first four characters.
                if (date.length() == 10) {
                    Log.e("lzf_monthChange", date + "  选中日期" + mSelected.toString() + "  " + date.substring(0, 4) + "  " + date.substring(7, 8));
                    // The year and month go into the shared cursor before getTime, which reads
                    // them.
                    calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(7, 8)) - 1);
                    // The header shows year.month only after the first callback; on the first
                    // callback it is left as it was.
                    if (state != State.First) {
                        selectData.setText(date.substring(0, 4) + ".0" + date.substring(7, 8));
                    }
                    month = Integer.parseInt(date.substring(7, 8));
                    getTime(Integer.parseInt(date.substring(7, 8)), Integer.parseInt(date.substring(0, 4)));
                } else {
                    calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(7, 9)) - 1);
                    if (state != State.First) {
                        selectData.setText(date.substring(0, 4) + "." + date.substring(7, 9));
                    }
                    month = Integer.parseInt(date.substring(7, 9));
                    getTime(Integer.parseInt(date.substring(7, 9)), Integer.parseInt(date.substring(0, 4)));
                }
                if (state == State.First) {
                    state = State.Second;
                }
                // Every month change, the first included, fetches the calendar strings for the new
                // range.
                loadMyData();
                // When the selected date falls in the shown month, the header shows the full
                // padded date instead of just the month, and the manager's selection is set again
                // before the view is redrawn.
                if (mSelected.getYear() == Integer.parseInt(date.substring(0, 4)) && mSelected.getMonthOfYear() == month) {
                    if (mSelected.getMonthOfYear() < 10) {
                        if (mSelected.getDayOfMonth() < 10) {
                            selectData.setText(mSelected.getYear() + ".0" + mSelected.getMonthOfYear() + ".0" + mSelected.getDayOfMonth());
                        } else {
                            selectData.setText(mSelected.getYear() + ".0" + mSelected.getMonthOfYear() + "." + mSelected.getDayOfMonth());
                        }
                    } else {
                        if (mSelected.getDayOfMonth() < 10) {
                            selectData.setText(mSelected.getYear() + "." + mSelected.getMonthOfYear() + ".0" + mSelected.getDayOfMonth());
                        } else {
                            selectData.setText(mSelected.getYear() + "." + mSelected.getMonthOfYear() + "." + mSelected.getDayOfMonth());
                        }
                    }
                    mManager.setSelectDay(mSelected);
                    studentCalendarView.populateLayout();
                }
            }
        });
    }


    @Override
    protected void initVariable() {
        date = new ArrayList<>();
        mDate = new ArrayList<>();
        // The adapter is only built when user info and its type exist. Otherwise it stays null,
        // which is why getDayCalendar checks it before notifying.
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null)
            adapter = new TeacherCalendarAdapter(getContext(), mDate, this);
        // An empty string is used when no token is stored.
        token = PreferenceUtils.getPrefString(getContext(), "token", "");
    }

    private void loadMyData() {
        Log.e("lzf_time", startTime + "   " + toTime);
        // Uses the range most recently computed by getTime; a failed reply leaves the calendar
        // strings unchanged.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getMonthCalendar(token, startTime, toTime), new MyRequestCallBack(getContext(), RequestType.MONTH_CALENDAR, true) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                date.clear();
                MonthCalendarResult monthCalendarResult = (MonthCalendarResult) obj;
                // Replaces rather than appends, so the view shows only the current range's
                // strings.
                date.addAll(monthCalendarResult.getData());
                studentCalendarView.setArrayData(date);
                studentCalendarView.populateLayout();
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
            }
        });
    }

    @Override
    protected void setViewData() {
        // Sizes the spacer to the status bar, sets up the course list, then hands the strings list
        // to the calendar view before init attaches the manager.
        initToolbar();
        course_list.setLayoutManager(new LinearLayoutManager(getContext()));
        course_list.addItemDecoration(new RecyclerDecoration());
        course_list.setAdapter(adapter);
        studentCalendarView.setArrayData(date);
        studentCalendarView.init(mManager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToday:
                // LocalDate.toString gives ISO year-month-day text, the form changeDate receives
                // here and in the "today" event.
                studentCalendarView.changeDate(LocalDate.now().toString());
                break;
            case R.id.lastMonth:
                studentCalendarView.prev();
                break;
            case R.id.nextMonth:
                studentCalendarView.next();
                break;
        }
    }

    @Override
    public void onDateSelected(LocalDate day) {
        // A pick made while still First leaves the state First, so the next month callback still
        // skips its header update.
        if (state != State.First) {
            state = State.And;
        }
        // Pads month and day to two digits after the year: month 3, day 5 shows as year.03.05.
        if (day.getMonthOfYear() < 10) {
            if (day.getDayOfMonth() < 10) {
                selectData.setText(day.getYear() + ".0" + day.getMonthOfYear() + ".0" + day.getDayOfMonth());
            } else {
                selectData.setText(day.getYear() + ".0" + day.getMonthOfYear() + "." + day.getDayOfMonth());
            }
        } else {
            if (day.getDayOfMonth() < 10) {
                selectData.setText(day.getYear() + "." + day.getMonthOfYear() + ".0" + day.getDayOfMonth());
            } else {
                selectData.setText(day.getYear() + "." + day.getMonthOfYear() + "." + day.getDayOfMonth());
            }
        }
        // Points the shared cursor at the picked day.
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonthOfYear() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());
        this.day = day.toString();
        Log.e("lzf_day", day.toString());
        getDayCalendar(day.toString());
    }

    private void getDayCalendar(final String day) {
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getDayCalendar(token, day), new MyRequestCallBack(getContext(), RequestType.DAY_CALENDAR, true) {

            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                DayCalendarResult dayCalendarResult = (DayCalendarResult) obj;
                mDate.clear();
                // Flattens every list in the reply's map into one course list. Courses with no
                // attendees are dropped.
                for (Map.Entry<String, List<CalendarCourse>> entry : dayCalendarResult.getData().entrySet()) {
                    for (CalendarCourse calendarCourse : entry.getValue()) {
                        if (calendarCourse.getAttendeeInfos() != null && calendarCourse.getAttendeeInfos().size() > 0) {
                            List<CalendarStudent> calendarStudentList = calendarCourse.getAttendeeInfos();
                            if (calendarCourse.getClasstimes() != null) {
                                List<ScheduleInfo> s = calendarCourse.getClasstimes();
                                // For each attendee, every class time with the same student id
                                // sets that attendee's display name, using the student's name or
                                // else the nick; if several match, the last one wins.
                                for (int i = 0; i < calendarStudentList.size(); i++) {
                                    for (int j = 0; j < s.size(); j++) {
                                        if (calendarStudentList.get(i).getStudentId().equals(s.get(j).getStudentId())) {
                                            if (s.get(j).getStudent().getName() != null) {
                                                calendarStudentList.get(i).setStudentName(s.get(j).getStudent().getName());
                                            } else {
                                                calendarStudentList.get(i).setStudentName(s.get(j).getStudent().getNick());
                                            }

                                        }
                                    }
                                }

                            }
                            // Courses with attendees but no class times are still kept, with names
                            // left unfilled.
                            mDate.add(calendarCourse);
                        }
                    }
                }
                // With no courses, the list is hidden and the empty-state text shown; the adapter
                // is only notified when there is something to show.
                if (mDate.size() > 0) {
                    Log.e("lzf_size", mDate.size() + " " + day);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    course_list.setVisibility(View.VISIBLE);
                    no_info.setVisibility(View.GONE);
                } else {
                    course_list.setVisibility(View.GONE);
                    no_info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForHomeToday event) {
        // "today" jumps the calendar to the current date once the view exists; "update" fetches
        // the last picked day again, and does nothing before any pick.
        if (event.getMsg().equals("today")) {
            if (studentCalendarView != null)
                studentCalendarView.changeDate(LocalDate.now().toString());
        } else if (event.getMsg().equals("update")) {
            if (day != null && !day.equals("")) {
                getDayCalendar(day);
            }
        }
    }

    @Override
    public void start(String pashAddr, String roomId, int status, CourseInfo courseInfo, String lessonName, String lessonId) {
        // Stores the arguments in fields so the permission callback can still open the room after
        // an asynchronous grant.
        this.pashAddr = pashAddr;
        this.roomId = roomId;
        this.status = status;
        this.courseInfo = courseInfo;
        this.lessonName = lessonName;
        this.lessonId = lessonId;
        // Opens the room at once when all three permissions are already held; otherwise asks for
        // them.
        if (check()) {
            LiveKit.SetChatUserInfo(getContext(), pashAddr, 0, roomId, status, courseInfo, lessonName, lessonId);
        } else {
            request();
        }
    }

    private void request() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, SCHEDULE);
    }

    private boolean check() {
        // True only when camera, storage write and audio recording are all granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SCHEDULE:
                // grantResults follows the order requested: storage, audio, camera. All three
                // entries must be present and granted before the room opens with the stored
                // fields; anything else shows a short failure toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    LiveKit.SetChatUserInfo(getContext(), pashAddr, 0, roomId, status, courseInfo, lessonName, lessonId);
                } else {
                    Toast.makeText(getContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks whether the first month callback has run (First to Second) and whether a date has
     * been picked since (And).
     */
    enum State {First, Second, And}

}
