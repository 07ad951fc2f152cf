/*
 * Shows a student's timetable: a month calendar whose days are marked from a server request, and a
 * list of the courses for the chosen day. When the calendar manager reports a month change, the
 * month listener works out the span of dates the grid covers into startTime and toTime, and
 * loadMyData posts that span and gives the returned strings to the calendar view. Choosing a day
 * posts that day and refills mDate, the list given to the course adapter, then shows either the
 * list or the empty-state text. An EventBus update event repeats both requests; the fragment
 * subscribes in getLayoutId and unsubscribes in onDestroy.
 */
package com.daldalio.android.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalor.widget.calendar.manager.CalendarManager;
import com.quavalor.widget.calendar.student.StudentCalendarView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CalendarCourse;
import com.daldalio.android.bean.DayCalendarResult;
import com.daldalio.android.bean.MonthCalendarResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.NewStudentCalendarAdapter;
import com.daldalio.android.z_tea.adapter.RecyclerDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

/**
 * 学生端/课程表
 */
public class StudentScheduleFragment extends BaseFragment implements View.OnClickListener,StudentCalendarView.OnDateSelect{

    private StudentCalendarView studentCalendarView;
    private CalendarManager mManager;//日历数据管理
    private ImageView lastMonth,nextMonth;
    private TextView goToday,selectData,no_info,line;
    private NewStudentCalendarAdapter adapter;
    /**
     * Strings returned for the visible grid span; the same list object is passed to the calendar
     * view in setViewData and again after each month load.
     */
    private  List<String> date;//日历数据
    private RecyclerView course_list;
    private String token;
    /**
     * Courses of the chosen day; the same list object goes to the adapter's constructor, so it is
     * only cleared and refilled, never reassigned.
     */
    private List<CalendarCourse> mDate;
    private Calendar calendar;//用于计算日历的起止日期
    /**
     * Grid bounds as year-MM-dd strings, written by computeGridRange and sent by loadMyData, so a
     * month change must compute them before any month request.
     */
    private String startTime, toTime;
    private State state= State.First;
    /**
     * Only the First check matters: while First, the month listener does not write the month
     * label, and the first month change moves state to Second.
     */
    enum State{
        First,Second,And
    }

    @Override
    protected int getLayoutId() {
        // Subscribing here pairs with the unsubscribe in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.fragment_student_schedule;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        studentCalendarView= (StudentCalendarView) view.findViewById(R.id.calendar);
        course_list= (RecyclerView) view.findViewById(R.id.course_list);
        goToday= (TextView) view.findViewById(R.id.goToday);
        lastMonth= (ImageView) view.findViewById(R.id.lastMonth);
        nextMonth= (ImageView) view.findViewById(R.id.nextMonth);
        selectData= (TextView) view.findViewById(R.id.selectData);
        no_info= (TextView) view.findViewById(R.id.no_info);
        line= (TextView) view.findViewById(R.id.line);
        // Allowed range runs from today's month and day in year 100 to today plus 100 years.
        mManager=new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH,LocalDate.now().withYear(100),LocalDate.now().plusYears(100));
        calendar= Calendar.getInstance();
    }

    /**
     * 状态栏解决方案
     */
    private void initToolbar() {
        Resources re=  getResources();
        // Reads the platform's status bar height resource so the placeholder view `line` can take
        // that height and push the content below the status bar.
        int resourceId = re.getIdentifier("status_bar_height", "dimen", "android");
        int height = re.getDimensionPixelSize(resourceId);
        Log.e("dbw", "Status height:" + height);
        line.setHeight(height);
    }

    /**
     *
     * @param currentMonth  当前日期的月份
     * @param currentYear 当前日期的年份
     */
    private void computeGridRange(int currentMonth,int currentYear){
        Log.e("lzf_current",currentYear+"  "+currentMonth);
        int startMonth,start_year, startDay, startDayOfWeek;//日历中的开始年、月、日
        // Relies on the caller having already set YEAR and MONTH to the shown month; only the day
        // is moved here.
        calendar.set(Calendar.DAY_OF_MONTH, 1);//设置为当月第一天
        startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Weeks start on Monday, so a month beginning on Monday needs no days from the month
        // before.
        if (startDayOfWeek==Calendar.MONDAY){
            startMonth=currentMonth;
            start_year=currentYear;
            startDay=1;
        }else  {
            if (currentMonth==1){//月份只有1~12
                startMonth=12;
                start_year=currentYear-1;
            }
            else {
                startMonth=currentMonth-1;
                start_year=currentYear;
            }
            calendar.set(Calendar.YEAR,start_year);
            calendar.set(Calendar.MONTH, startMonth-1);//切换到上个月
            int dayNum=0;
            // dayNum is how many days of the previous month fill the first row before the 1st,
            // e.g. a month starting on Wednesday needs Monday and Tuesday, so 2.
            switch (startDayOfWeek){
                case Calendar.SUNDAY:
                    dayNum=6;
                    break;
                case Calendar.TUESDAY:
                    dayNum=1;
                    break;
                case Calendar.WEDNESDAY:
                    dayNum=2;
                    break;
                case Calendar.THURSDAY:
                    dayNum=3;
                    break;
                case Calendar.FRIDAY:
                    dayNum=4;
                    break;
                case Calendar.SATURDAY:
                    dayNum=5;
                    break;
            }
            // Counts back from the previous month's last day: with 31 days and dayNum 2, the grid
            // starts on the 30th.
            startDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)-dayNum+1;
        }
        //以下代码获得日历中结束日期的时间段
        int to_year,toMonth,toDay,toDayOfWeek;
        // Moves back to the shown month, because the start calculation left the calendar on the
        // previous month.
        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, currentMonth-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));//设置为当月最后一天
        toDayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);//最后一天的星期
        // Saturday as the last day means only the following Sunday, the next month's 1st, is
        // needed to finish the row.
        if (toDayOfWeek==Calendar.SATURDAY){//如果最后一天为星期六，则结束日期取该月最后一天的下一天
            to_year=currentMonth==12?currentYear+1:currentYear;
            toMonth=currentMonth==12?1:currentMonth+1;
            toDay=1;
        }
        else {//如果最后一天不为星期六，则对于超出的日子，日期为下个月的
            if (currentMonth==12){//如果为12月份，则下个月为下一年的第一个月
                to_year=currentYear+1;
                toMonth=1;
            }else {
                to_year=currentYear;
                toMonth=currentMonth+1;
            }
            // Fills to the next Sunday: a last day on Wednesday (4) gives 8-4=4, i.e. Thursday 1st
            // to Sunday 4th of the next month.
            toDay=7-toDayOfWeek+1;
        }
        //以下代码将数字时间转换成字符串时间
        if (startMonth<10){
            if (startDay<10){
                startTime=start_year+"-0"+startMonth+"-0"+startDay;
            }else{
                startTime=start_year+"-0"+startMonth+"-"+startDay;
            }
        }else{
            if (startDay<10){
                startTime=start_year+"-"+startMonth+"-0"+startDay;
            }else{
                startTime=start_year+"-"+startMonth+"-"+startDay;
            }
        }
        if (toMonth<10){
            if (toDay<10){
                toTime=to_year+"-0"+toMonth+"-0"+toDay;
            }else{
                toTime=to_year+"-0"+toMonth+"-"+toDay;
            }
        }else{
            if (toDay<10){
                toTime=to_year+"-"+toMonth+"-0"+toDay;
            }else{
                toTime=to_year+"-"+toMonth+"-"+toDay;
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
                Log.e("lzf_state","当前日历状态" + state.toString());
            }
        });
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                int current_month;
                // A 10-character string holds a one-digit month at index 7; any other length is
                // read as a two-digit month at indexes 7 and 8, with the year in the first four
                // characters.
                if (month.length()==10){//月份为一位数
                    Log.e("lzf_monthChange",month+"  选中日期"+mSelected.toString()+"  "+month.substring(0,4)+"  "+month.substring(7,8));
                    // Points `calendar` at the new month before computeGridRange, which depends on that
                    // position.
                    calendar.set(Calendar.YEAR,Integer.parseInt(month.substring(0,4)));
                    calendar.set(Calendar.MONTH,Integer.parseInt(month.substring(7,8))-1);
                    // On the first month change the label is left alone; the selected-day block
                    // below can still write it.
                    if (state!= State.First){
                        selectData.setText(month.substring(0,4)+".0"+month.substring(7,8));
                    }
                    current_month=Integer.parseInt(month.substring(7,8));
                    computeGridRange(Integer.parseInt(month.substring(7,8)),Integer.parseInt(month.substring(0,4)));
                }else {
                    calendar.set(Calendar.YEAR,Integer.parseInt(month.substring(0,4)));
                    calendar.set(Calendar.MONTH,Integer.parseInt(month.substring(7,9))-1);
                    if (state!= State.First){
                        selectData.setText(month.substring(0,4)+"."+month.substring(7,9));
                    }
                    current_month=Integer.parseInt(month.substring(7,9));
                    computeGridRange(Integer.parseInt(month.substring(7,9)),Integer.parseInt(month.substring(0,4)));
                }
                if (state==State.First){
                    state=State.Second;
                }
                // Uses the startTime and toTime that computeGridRange has just written.
                loadMyData();//加载当前月份的数据
                // When the manager's selected day falls in the month now shown, the label shows
                // that full day and the selection is pushed back to the manager before redrawing.
                if (mSelected.getYear()==Integer.parseInt(month.substring(0,4))&&mSelected.getMonthOfYear()==current_month){
                    if (mSelected.getMonthOfYear()<10){
                        if (mSelected.getDayOfMonth()<10){
                            selectData.setText(mSelected.getYear()+".0"+mSelected.getMonthOfYear()+".0"+mSelected.getDayOfMonth());
                        }else {
                            selectData.setText(mSelected.getYear()+".0"+mSelected.getMonthOfYear()+"."+mSelected.getDayOfMonth());
                        }
                    }else {
                        if (mSelected.getDayOfMonth()<10){
                            selectData.setText(mSelected.getYear()+"."+mSelected.getMonthOfYear()+".0"+mSelected.getDayOfMonth());
                        }else {
                            selectData.setText(mSelected.getYear()+"."+mSelected.getMonthOfYear()+"."+mSelected.getDayOfMonth());
                        }
                    }
                    mManager.setSelectDay(mSelected);
                    studentCalendarView.populateLayout();
                }
            }
        });
    }

    /**
     * 获取月或日历数据
     */
    private void loadMyData() {
        Log.e("lzf_time",startTime+"   "+toTime);
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getMonthCalendar(token, startTime, toTime), new MyRequestCallBack(getContext(), RequestType.MONTH_CALENDAR, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Replaces the marks rather than appending, so marks from the previous month
                // disappear.
                date.clear();
                MonthCalendarResult monthCalendarResult= (MonthCalendarResult) obj;
                date.addAll(monthCalendarResult.getData());
                studentCalendarView.setArrayData(date);
                studentCalendarView.populateLayout();
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }

    @Override
    protected void initVariable() {
        date = new ArrayList<>();
        mDate=new ArrayList<>();
        // The adapter is created only when user info and its type exist; otherwise it stays null,
        // and getDayCalendar skips notifying it.
        if (MyApp.getInstance().getUserInfo()!=null&&MyApp.getInstance().getUserInfo().getType()!=null){
            adapter=new NewStudentCalendarAdapter(getContext(),mDate,MyApp.getInstance().getUserInfo().getType());
        }
        // Falls back to an empty token when none is stored.
        token=PreferenceUtils.getPrefString(getContext(),"token","");
    }

    @Override
    protected void setViewData() {
        initToolbar();
        course_list.addItemDecoration(new RecyclerDecoration());
        course_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Needs initVariable to have run first, since both the adapter and date are created there.
        course_list.setAdapter(adapter);
        studentCalendarView.setArrayData(date);
        studentCalendarView.init(mManager);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goToday:
                studentCalendarView.changeDate(LocalDate.now().toString());//跳到当前日期
                break;
            case R.id.lastMonth:
                studentCalendarView.prev();
                break;
            case R.id.nextMonth:
                studentCalendarView.next();
                break;
        }
    }

    /**
     * 日期点击后调用的方法
     */
    @Override
    public void onDateSelected(LocalDate day) {//除去首次加载时间之后的日期点击事件
        // Turns Second into And; a tap while still First leaves state unchanged.
        if (state!= State.First){
            state=State.And;
        }
        // Same padded year.MM.dd label format that the month listener uses.
        if (day.getMonthOfYear()<10){
            if (day.getDayOfMonth()<10){
                selectData.setText(day.getYear()+".0"+day.getMonthOfYear()+".0"+day.getDayOfMonth());
            }else {
                selectData.setText(day.getYear()+".0"+day.getMonthOfYear()+"."+day.getDayOfMonth());
            }
        }else {
            if (day.getDayOfMonth()<10){
                selectData.setText(day.getYear()+"."+day.getMonthOfYear()+".0"+day.getDayOfMonth());
            }else {
                selectData.setText(day.getYear()+"."+day.getMonthOfYear()+"."+day.getDayOfMonth());
            }
        }
        calendar.set(Calendar.YEAR,day.getYear());
        calendar.set(Calendar.MONTH,day.getMonthOfYear());
        calendar.set(Calendar.DAY_OF_MONTH,day.getDayOfMonth());
        Log.e("lzf_day",day.toString());
        // LocalDate.toString gives the ISO year-MM-dd form that is sent as the day.
        getDayCalendar(day.toString());
    }
    /**
     * 获取日课程
     * @param dayTime 日时间 如：2017-09-14
     */
    private void getDayCalendar(final String dayTime ) {
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.getDayCalendar(token, dayTime), new MyRequestCallBack(getContext(), RequestType.DAY_CALENDAR, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                mDate.clear();
                DayCalendarResult dayCalendarResult= (DayCalendarResult) obj;
                // Flattens every group in the returned map into one list, in the map's iteration
                // order.
                for (  Map.Entry<String, List<CalendarCourse>> entry : dayCalendarResult.getData().entrySet()){
                    for (CalendarCourse c:entry.getValue()){
                        mDate.add(c);
                    }
                }
                // An empty day hides the list and shows the no-info text instead.
                if (mDate.size()>0){
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    course_list.setVisibility(View.VISIBLE);
                    no_info.setVisibility(View.GONE);
                }else {
                    course_list.setVisibility(View.GONE);
                    no_info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }

    /**
     * 事件总线 课程表管理更改后 重新加载数据
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MyEventUpdateCourseFramStuA event) {
        if(event != null){
            // Only the message "update" reloads; any other message is ignored.
            if(event.getMsg().equals("update")){
                loadMyData();
                Log.e("lzf_event",LocalDate.now().toString());
                // loadMyData's success callback also calls populateLayout once the new month marks
                // are in.
                studentCalendarView.populateLayout();
                // Reloads courses for the day the calendar manager still holds as selected.
                getDayCalendar(mManager.getSelectedDay().toString());
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
