/*
 * Shows a collapsible course calendar with a list of the courses on the selected day. onCreate
 * wires the views and registers with EventBus, then requests the schedule from the teacher or the
 * student endpoint depending on the user type. The success callback collects the distinct day
 * strings of all start times into date, which the calendar uses to mark days, and then calls
 * onDateSelected for today. onDateSelected filters the stored response into mDate, which is the
 * adapter's own list. Tapping a course opens a bottom dialog whose actions depend on the user
 * type: order detail, chat, or (for teachers) cancelling with a reason.
 */
package com.quavalor.widget.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavalor.widget.calendar.manager.CalendarManager;
import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.adapter.CalendarCourseAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.bean.ScheduleInfoResult;
import com.daldalio.android.eventbus.MyEventBusForCalendar;
import com.daldalio.android.eventbus.MyEventBusForCourseFmA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.CommonDialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

/**
 * Course calendar built on the custom components
 * CollapseCalendarView &amp; CalendarManager.
 */
public class CalendarActivity extends Activity implements CollapseCalendarView.OnDateSelect, View.OnClickListener {
    /**
     * Last schedule response; stays null until the first successful request, and until then
     * onDateSelected leaves the course list empty.
     */
    private ScheduleInfoResult mResult;
    /**
     * Scratch value reused by both response loops; it holds the date part of the start time being
     * examined.
     */
    private String time;
    /**
     * Built over the mDate instance itself, so mDate must be changed in place (clear/add) and
     * never reassigned, or the list view would keep showing a stale list.
     */
    private CalendarCourseAdapter adapter;
    /**
     * Courses of the currently selected day; list positions index into it, so the dialog handlers
     * read mDate.get(pos) at click time.
     */
    private List<ScheduleInfo> mDate;
    /**
     * Distinct "yyyy-MM-dd" day strings that have at least one course; handed to calendarView with
     * setArrayData.
     */
    private List<String> date;
    private TextView days, month, year;
    private Button toWeek, toMonth, today;
    private CollapseCalendarView calendarView;
    /**
     * Read from preferences in onCreate and reused by cancelCourse; it is an empty string when the
     * preference is absent.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Needed for the @Subscribe handler below; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Both lists must exist before the adapter is built and before any response callback
        // appends to them.
        date = new ArrayList<String>();
        mDate = new ArrayList<ScheduleInfo>();
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.setDateSelectListener(this);
        ListView list = (ListView) findViewById(R.id.coures);
        days = (TextView) findViewById(R.id.day);
        month = (TextView) findViewById(R.id.month);
        year = (TextView) findViewById(R.id.year);
        today = (Button) findViewById(R.id.today);
        toWeek = (Button) findViewById(R.id.toWeek);
        toMonth = (Button) findViewById(R.id.toMonth);
        ImageView comeback = (ImageView) findViewById(R.id.comeback);
        today.setOnClickListener(this);
        toWeek.setOnClickListener(this);
        toMonth.setOnClickListener(this);
        comeback.setOnClickListener(this);
        adapter = new CalendarCourseAdapter(this, mDate);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // An entry without a start time gets a toast instead of the action dialog, because
                // the dialog handlers assume a real course.
                if (mDate.get(position).getStartTime() == null) {
                    Toast.makeText(CalendarActivity.this, "这个时间没课哟", Toast.LENGTH_LONG).show();
                } else {
                    showDialog(CalendarActivity.this, position);
                }
            }
        });

        /**
         * Initial state of the calendar view with the range of dates it can display.
         */
        CalendarManager mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH,
                LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        // The token is stored in a field so the later cancel request can send the same credential.
        token = PreferenceUtils.getPrefString(this, "token", "");
        // The type decides which schedule endpoint is used; "1" selects the teacher calendar.
        String type = MyApp.getInstance().getUserInfo().getType();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 9);
        cal.set(Calendar.DAY_OF_MONTH, 0);
        // The response fills date and mResult. On success onDateSelected passes date to the view
        // again and repopulates it, so the day markers do not depend on the list being full by the
        // next line.
        scheduledClass(token, type, true);
        cal.add(Calendar.DATE, 1);
        calendarView.setArrayData(date);
        // init runs after setArrayData so the view is initialised with the day list already
        // attached.
        calendarView.init(mManager);
    }

    /**
     * @param token 标识
     * @param type  老师学生
     */

    private void scheduledClass(String token, String type, boolean b) {
        // Any type other than "1", including an unexpected value, falls through to the student
        // endpoint.
        if (type.equals("1")) {
            // The flag b is forwarded to the teacher callback; the student branch always passes
            // false instead.
            XHttpsClient.getInstance(this).doPost(HttpAction.getTeacherCalendar(token), new MyRequestCallBack(CalendarActivity.this, RequestType.TEACHER_SCHEDULEDCLASS, b) {
                @Override
                public void OnDataSuccess(Object result) {
                    super.OnDataSuccess(result);
                    mResult = (ScheduleInfoResult) result;
                    // Keeps the first ten characters of each start time, the part matching
                    // LocalDate.toString() ("yyyy-MM-dd"); the contains check drops repeats, so
                    // three courses on one day add that day once.
                    for (int i = 0; i < mResult.getData().size(); i++) {
                        time = mResult.getData().get(i).getStartTime()
                                .substring(0, 10);
                        if (!date.contains(time)) {
                            date.add(time);
                        }
                    }
                    // Shows today's courses as soon as data arrives, and also passes the filled
                    // date list to the view again.
                    onDateSelected(LocalDate.now());
                }

                @Override
                public void OnDataFail(String message) {
                    // On failure only the base handling runs; date, mResult and the list keep
                    // their previous contents.
                    super.OnDataFail(message);

                }
            });
        } else {
            // Same processing as the teacher branch, against the student calendar endpoint.
            XHttpsClient.getInstance(this).doPost(HttpAction.getStudentCalendar(token), new MyRequestCallBack(CalendarActivity.this, RequestType.STUDENT_SCHEDULEDCLASS, false) {
                @Override
                public void OnDataSuccess(Object result) {
                    super.OnDataSuccess(result);
                    mResult = (ScheduleInfoResult) result;
                    for (int i = 0; i < mResult.getData().size(); i++) {
                        time = mResult.getData().get(i).getStartTime()
                                .substring(0, 10);
                        if (!date.contains(time)) {
                            date.add(time);
                        }
                    }
                    onDateSelected(LocalDate.now());
                }

                @Override
                public void OnDataFail(String message) {
                    super.OnDataFail(message);

                }
            });

        }

    }

    /**
     *
     * @param mContext 上下文
     * @param pos      数据的item值
     */
    private void showDialog(Activity mContext, final int pos) {//显示课程后的弹出dialog
        // Read once and captured by the button handlers below.
        final String userType = MyApp.getInstance().getUserInfo().getType();
        final CommonDialog dialog = new CommonDialog(mContext);//弹出dialog
        Window window = dialog.getWindow();
        // Anchors the dialog at the bottom edge with the mystyle window animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is changed after show() and written back with setAttributes, so the dialog
        // spans the full display width.
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);
        // Teacher layout: bt4 opens the order, bt3 chats with the student and bt1 cancels the
        // course; the else branch is the other user type.
        if (userType.equals("1")) {
            dialog.getBt4().setText(mContext.getString(R.string.check_order));
            dialog.getBt4().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The order is stored on MyApp before the activity starts;
                    // OrderDetailNewActivity is given only the "type" extra, so the order it shows
                    // comes from MyApp.
                    if (mDate.get(pos).getOrder() != null) {
                        MyApp.getInstance().setCurrentOrderContent(mDate.get(pos).getOrder());
                        // Both branches start OrderDetailNewActivity with the "type" extra set to
                        // userType.
                        if (MyApp.getInstance().getUserInfo().getType().equals("2")) {
                            ToActivityUtil.toNextActivity(CalendarActivity.this, OrderDetailNewActivity.class, "type", userType);
                        } else {
                            ToActivityUtil.toNextActivity(CalendarActivity.this, OrderDetailNewActivity.class, "type", userType);
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CalendarActivity.this,
                                mContext.getString(R.string.huoqu_order_fail), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
            dialog.getBt3().setText(mContext.getString(R.string.chat_stu));
            dialog.getBt3().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDate.get(pos).getOrder() == null) {
                        Toast.makeText(CalendarActivity.this,
                                mContext.getString(R.string.huoqu_order_fail), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    // Chat needs a non-null, non-empty Rong token for the user; otherwise only a
                    // toast is shown.
                    if ((MyApp.getInstance().getUserInfo().getRongyunToken() != null)
                            && (!MyApp.getInstance().getUserInfo().getRongyunToken().equals(""))) {
                        // When RongIM has no instance nothing happens and the dialog stays open.
                        if (RongIM.getInstance() != null) {
                            MyApp.isRun = false;
                            // The chat target is the student id. The chat title is the student's
                            // name when it has at least one character, otherwise the nick.
                            if (mDate.get(pos).getOrder().getStudent().getName() != null && mDate.get(pos).getOrder().getStudent().getName().length() >= 1) {
                                RongIM.getInstance().startPrivateChat(
                                        CalendarActivity.this,
                                        mDate.get(pos).getStudentId(),
                                        mDate.get(pos).getOrder().getStudent()
                                                .getName());
                            } else {
                                RongIM.getInstance().startPrivateChat(
                                        CalendarActivity.this,
                                        mDate.get(pos).getStudentId(),
                                        mDate.get(pos).getOrder().getStudent()
                                                .getNick());
                            }
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(CalendarActivity.this, mContext.getString(R.string.huoqu_token_fail), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
            // Cancelling closes this dialog first, then asks for a reason for the order's
            // outTradeNo.
            dialog.getBt1().setText(mContext.getString(R.string.cansle_course));
            dialog.getBt1().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDate.get(pos).getOrder() == null) {
                        Toast.makeText(CalendarActivity.this,
                                mContext.getString(R.string.huoqu_order_fail), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    dialog.dismiss();
                    ShowDialog(mDate.get(pos).getOrder().getOutTradeNo());
                }
            });
        } else {
            // INVISIBLE rather than GONE, so bt4 still takes up its slot in the dialog layout.
            dialog.getBt4().setVisibility(View.INVISIBLE);
            dialog.getBt3().setText(mContext.getString(R.string.check_order));
            dialog.getBt3().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDate.get(pos).getOrder() != null) {
                        MyApp.getInstance().setCurrentOrderContent(mDate.get(pos).getOrder());
                        if (MyApp.getInstance().getUserInfo().getType().equals("2")) {
                            // In this branch a type "2" user gets the literal string "type" as the
                            // extra value, while other users get userType.
                            ToActivityUtil.toNextActivity(CalendarActivity.this, OrderDetailNewActivity.class, "type", "type");
                        } else {
                            ToActivityUtil.toNextActivity(CalendarActivity.this, OrderDetailNewActivity.class, "type", userType);
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CalendarActivity.this,
                                mContext.getString(R.string.huoqu_order_fail), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
            dialog.getBt1().setText(mContext.getString(R.string.chat_tea));
            // Chats with the course's teacher. Unlike the teacher layout, the order is not checked
            // here because the teacher comes straight from the schedule entry.
            dialog.getBt1().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((MyApp.getInstance().getUserInfo().getRongyunToken() != null)
                            && (!MyApp.getInstance().getUserInfo().getRongyunToken().equals(""))) {
                        if (RongIM.getInstance() != null) {
                            MyApp.isRun = false;
                            // The teacher's name is used as the chat title when it is non-empty,
                            // otherwise the nick.
                            if (mDate.get(pos).getTeacher().getName() != null && mDate.get(pos).getTeacher().getName().length() >= 1) {
                                RongIM.getInstance().startPrivateChat(
                                        CalendarActivity.this,
                                        mDate.get(pos).getTeacherId(),
                                        mDate.get(pos).getTeacher()
                                                .getName());
                            } else {
                                RongIM.getInstance().startPrivateChat(
                                        CalendarActivity.this,
                                        mDate.get(pos).getTeacherId(),
                                        mDate.get(pos).getTeacher()
                                                .getNick());
                            }
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(CalendarActivity.this, mContext.getString(R.string.huoqu_token_fail), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    }


    /**
     * Asks for a cancellation reason in an AlertDialog holding a single EditText; no is the
     * order's outTradeNo.
     */
    private void ShowDialog(final String no) {
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.input_cansle_rqe));
        builder.setView(inputServer);
        builder.setTitle(getString(R.string.tishi));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank reason sends no request and shows a prompt toast instead.
                if (!TextUtils.isEmpty(inputServer.getText().toString())) {
                    dialog.dismiss();
                    cancelCourse(no, inputServer.getText().toString());
                } else {
                    Toast.makeText(CalendarActivity.this,
                            CalendarActivity.this.getString(R.string.input_cansle_yuanyin),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cansle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The builder is only turned into a dialog once both buttons are set.
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Sends the cancel request with the token saved in onCreate, the order number and the user's
     * reason.
     */
    private void cancelCourse(String outTradeNo, String cancelDesc) {
        XHttpsClient.getInstance(CalendarActivity.this).doPost(
                HttpAction.cancelCourse(token, outTradeNo, cancelDesc),
                new MyRequestCallBack(CalendarActivity.this, RequestType.CANCELCOURSE) {
                    @Override
                    public void OnDataSuccess(Object result) {
                        super.OnDataSuccess(result);
                        Toast.makeText(CalendarActivity.this,
                                getString(R.string.course_cansle_scuess), Toast.LENGTH_LONG).show();
                        // Other screens are told to refresh through this event. This activity
                        // subscribes only to MyEventBusForCalendar, so it does not reload its own
                        // schedule here.
                        EventBus.getDefault().post(new MyEventBusForCourseFmA("update"));
                    }

                    @Override
                    public void OnDataFail(String message) {
                        // Failure gets only the base handling; no event is posted.
                        super.OnDataFail(message);
                    }
                });

    }

    @Override
    public void onDateSelected(LocalDate day) {
        // The substrings rely on LocalDate.toString() being ISO "yyyy-MM-dd": 0–4 is the year, 5–7
        // the month and 8–10 the day.
        year.setText(day.toString().substring(0, 4) + "年");
        // A leading zero is removed, so month "03" is shown as "3月", while "11" is kept as "11月".
        if (day.toString().substring(5, 7).startsWith("0")) {
            month.setText(day.toString().substring(5, 7).substring(1) + "月");
        } else {
            month.setText(day.toString().substring(5, 7) + "月");
        }
        // The day number is treated the same way: "07" becomes "7日" and "21" stays "21日".
        if (day.toString().substring(8, 10).startsWith("0")) {
            days.setText(day.toString().substring(8, 10).substring(1) + "日");
        } else {
            days.setText(day.toString().substring(8, 10) + "日");
        }
        // Cleared on every selection. It is refilled, and the adapter notified, only after a
        // response has been stored in mResult.
        mDate.clear();
        if (mResult != null && date != null) {
            for (int i = 0; i < mResult.getData().size(); i++) {
                // A course belongs to the day when the date part of its start time equals the
                // day's ISO string.
                if (mResult.getData().get(i).getStartTime()
                        .substring(0, 10).equals(day.toString())) {
                    mDate.add(mResult.getData().get(i));
                }
            }

            adapter.notifyDataSetChanged();
        }
        // The today button looks pressed only when the chosen day is the current date.
        if (day.equals(LocalDate.now())) {
            today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left_pressed));
            today.setTextColor(Color.WHITE);
        } else {
            today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left));
            today.setTextColor(Color.BLACK);
        }
        // Passes the day list again and rebuilds the grid, so markers added by a later response
        // appear.
        calendarView.setArrayData(date);//添加item数据
        calendarView.populateLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeback:
                finish();
                break;
            case R.id.today:
                // Jumps the calendar to today's ISO date string and resets both mode buttons to
                // their unpressed look.
                calendarView.changeDate(LocalDate.now().toString());
                today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left_pressed));
                today.setTextColor(Color.WHITE);
                toMonth.setTextColor(Color.BLACK);
                toWeek.setTextColor(Color.BLACK);
                toWeek.setBackgroundColor(Color.WHITE);
                toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right));
                break;
            case R.id.toWeek:
                today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left));
                today.setTextColor(Color.BLACK);
                // A calendar taller than 400 px counts as month mode and is collapsed to a week
                // and rebuilt. Otherwise only the buttons change style. At exactly 400 px neither
                // this nor toMonth switches modes.
                if (calendarView.getHeight() > 400) {
                    toWeek.setBackgroundColor(0xFF8492AB);
                    toWeek.setTextColor(Color.WHITE);
                    toMonth.setTextColor(Color.BLACK);
                    toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right));
                    calendarView.monthToWeek();
                    calendarView.populateLayout();
                } else {
                    toWeek.setBackgroundColor(0xFF8492AB);
                    toWeek.setTextColor(Color.WHITE);
                    toMonth.setTextColor(Color.BLACK);
                    toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right));
                }
                break;
            case R.id.toMonth:
                today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left));
                today.setTextColor(Color.BLACK);
                // The mirror case: a calendar shorter than 400 px counts as week mode and is
                // expanded to a month. Taller views only get the pressed style.
                if (calendarView.getHeight() < 400) {
                    toWeek.setBackgroundColor(Color.WHITE);
                    toMonth.setTextColor(Color.WHITE);
                    toWeek.setTextColor(Color.BLACK);
                    toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right_pressed));
                    calendarView.weekToMonth();
                    calendarView.populateLayout();
                } else {
                    toWeek.setBackgroundColor(Color.WHITE);
                    toMonth.setTextColor(Color.WHITE);
                    toWeek.setTextColor(Color.BLACK);
                    toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right_pressed));
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so the time spent on this screen is counted.
        MobclickAgent.onPause(this);
    }

    // 统计时长
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Records a "calendar" event and unregisters from EventBus before the base teardown.
        MobclickAgent.onEvent(this, "calendar");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread. This handler changes views, so
     * the event must be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForCalendar event) {
        // Only restyles the buttons for month mode; calendarView itself is not switched here. Both
        // height branches apply the same styles.
        if (event.getMsg().equals("toMonth")) {
            today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left));
            today.setTextColor(Color.BLACK);
            if (calendarView.getHeight() < 400) {
                toWeek.setBackgroundColor(Color.WHITE);
                toMonth.setTextColor(Color.WHITE);
                toWeek.setTextColor(Color.BLACK);
                toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right_pressed));

            } else {
                toWeek.setBackgroundColor(Color.WHITE);
                toMonth.setTextColor(Color.WHITE);
                toWeek.setTextColor(Color.BLACK);
                toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right_pressed));
            }
        }
        // Restyles the buttons for week mode in the same way; messages other than "toMonth" and
        // "toWeek" are ignored.
        if (event.getMsg().equals("toWeek")) {
            today.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_left));
            today.setTextColor(Color.BLACK);
            if (calendarView.getHeight() > 400) {
                toWeek.setBackgroundColor(0xFF8492AB);
                toWeek.setTextColor(Color.WHITE);
                toMonth.setTextColor(Color.BLACK);
                toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right));
            } else {
                toWeek.setBackgroundColor(0xFF8492AB);
                toWeek.setTextColor(Color.WHITE);
                toMonth.setTextColor(Color.BLACK);
                toMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_button_right));
            }
        }
    }
}
