/*
 * Renders a teacher's calendar as RecyclerView rows, one per CalendarCourse, showing times, title,
 * address, a summary line and one action button. Courses of type "1" are shown only when an order
 * class time on the same day has the status text 待上课, 进行中 or 待确认. Types "2" and "3" are built from
 * their first live class time. The button's MyOnClickListener takes one of three paths: it opens a
 * chat with the student, it requests a push address and passes it to the
 * SchedulePermissionListener, or it opens a dialog listing the attendees. In that dialog,
 * MyAdapter rows can open a chat or fetch an order and open its detail screen.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CalendarCourse;
import com.daldalio.android.bean.CalendarStudent;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.PushUrlResult;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.OrderDetailActivity;
import com.daldalio.android.z_tea.activity.OrderRefundDetailActivity;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.utils.SchedulePermissionListener;

import java.util.List;

/**
 * Each row stays bound to calendarCourses by position, including after a network response arrives,
 * so the list must not change behind the adapter without a matching notify call.
 */
public class TeacherCalendarAdapter extends RecyclerView.Adapter<TeacherCalendarAdapter.FamilyTypeHolder> {

    private List<CalendarCourse> calendarCourses;

    private Context mContext;

    /**
     * The list is kept by reference, so any change the caller makes to it shows up on the next
     * bind or count. The listener may be null; the live-course path then shows an error toast
     * instead of starting.
     */
    public TeacherCalendarAdapter(
            Context mContext, List<CalendarCourse> calendarCourses, SchedulePermissionListener schedulePermissionListener) {
        this.mContext = mContext;
        this.calendarCourses = calendarCourses;
        this.schedulePermissionListener = schedulePermissionListener;
    }

    @Override
    public FamilyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated with attachToRoot false because the RecyclerView attaches the
        // view itself.
        return new FamilyTypeHolder(LayoutInflater.from(mContext).inflate(R.layout.student_calendar_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return calendarCourses.size();
    }

    @Override
    public void onBindViewHolder(FamilyTypeHolder holder, int position) {
        // Holders are recycled, so every text, click listener and the button's visibility are
        // cleared first. Without this, a row whose conditions fail would keep the previous
        // course's content and listener. Text colors and backgrounds are not reset here; only the
        // branches below set them.
        holder.start_time.setText("");
        holder.stop_time.setText("");
        holder.course_name.setText("");
        holder.course_state.setText("");
        holder.course_address.setText("");
        holder.info.setText("");
        holder.operation.setText("");
        holder.operation.setOnClickListener(null);
        holder.operation.setVisibility(View.VISIBLE);
        if (calendarCourses.get(position) != null) {
            // getCourseType() is compared with equals directly, so this line requires a non-null
            // course type.
            if (calendarCourses.get(position).getCourseType().equals("1")) {
                if (calendarCourses.get(position).getAttendeeInfos() != null && calendarCourses.get(position).getClasstimes() != null) {
                    // Only the first scheduled class time is used, and it must exist. Its start
                    // time is expected to look like "yyyy-MM-dd HH:mm". The first 10 characters
                    // give the day that the order's class times are matched against.
                    ScheduleInfo scheduleInfo = calendarCourses.get(position).getClasstimes().get(0);
                    String nowDay = scheduleInfo.getStartTime().substring(0, 10);
                    if (calendarCourses.get(position).getType() == 2) {//班课
                        // The order's class times are indexed by the lesson number below. The row
                        // stays blank unless the order exists, has at least one class time and the
                        // lesson number is set.
                        if (isNotNull(scheduleInfo.getOrder()) && scheduleInfo.getOrder().getClassTimes().size() > 0 && scheduleInfo.getNo() != null) {
                            // getNo() is a 1-based lesson number, so "3" selects index 2. A value
                            // that is not numeric throws NumberFormatException, and a number
                            // larger than the list throws IndexOutOfBoundsException.
                            int courseNo = Integer.parseInt(scheduleInfo.getNo()) - 1;

                            // The row is filled only when that lesson exists, has a status and
                            // start time, falls on the same day as the schedule entry, and has one
                            // of the three open status texts. In any other case the row keeps the
                            // empty values from the reset.
                            if (isNotNull(scheduleInfo.getOrder().getClassTimes().get(courseNo))
                                    && hasText(scheduleInfo.getOrder().getClassTimes().get(courseNo).getStatusText())
                                    && hasText(scheduleInfo.getOrder().getClassTimes().get(courseNo).getStartTime())
                                    && scheduleInfo.getOrder().getClassTimes().get(courseNo).getStartTime().substring(0, 10).equals(nowDay)
                                    && (scheduleInfo.getOrder().getClassTimes().get(courseNo).getStatusText().equals("待上课")
                                    || scheduleInfo.getOrder().getClassTimes().get(courseNo).getStatusText().equals("进行中")
                                    || scheduleInfo.getOrder().getClassTimes().get(courseNo).getStatusText().equals("待确认"))) {
                                // Characters 11 to 15 of a "yyyy-MM-dd HH:mm" string give the
                                // HH:mm part. The same cut is applied to the end time, which gets
                                // a leading dash.
                                holder.start_time.setText(scheduleInfo.getStartTime().substring(11, 16));
                                holder.stop_time.setText("-" + scheduleInfo.getEndTime().substring(11, 16));
                                if (isNotNull(calendarCourses.get(position)) && hasText(calendarCourses.get(position).getTitle())) {
                                    holder.course_name.setText(calendarCourses.get(position).getTitle());
                                }
                                holder.course_state.setText("");
                                // For class courses the button opens the attendee list. Its
                                // listener type "班课" falls through to the final else branch in
                                // MyOnClickListener.onClick.
                                holder.operation.setText("查看上课人");
                                if (calendarCourses.get(position).getAddress() != null) {
                                    holder.course_address.setText("地址：" + calendarCourses.get(position).getAddress());
                                } else {
                                    holder.course_address.setText("");
                                }
                                holder.info.setText("第" + scheduleInfo.getNo() + "课时/班课");
                                holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                                // ":00" is added to both times to extend them with seconds before
                                // NewStudentCalendarAdapter.getClassStateText classifies them.
                                // Only the result 待确认 switches the button to orange and greys out
                                // the start time. Any other result uses the green chat styling.
                                if (NewStudentCalendarAdapter.getClassStateText(calendarCourses.get(position).getClasstimes().get(0).getStartTime() + ":00",
                                        calendarCourses.get(position).getClasstimes().get(0).getEndTime() + ":00").equals("待确认")) {
                                    holder.operation.setTextColor(Color.rgb(255, 143, 23));
                                    holder.start_time.setTextColor(Color.rgb(199, 206, 218));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                } else {
                                    holder.operation.setTextColor(Color.rgb(108, 196, 160));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                    holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                                }
                                holder.operation.setOnClickListener(new MyOnClickListener(position, "班课"));
                            }
                        }

                    } else {//一对一
                        // For one-to-one courses every class time in the order is scanned rather
                        // than the one at the lesson index. Each entry on the same day with an
                        // open status rewrites the views, so the last matching entry decides the
                        // status shown.
                        if (isNotNull(scheduleInfo.getOrder())) {
                            if (isNotNull(scheduleInfo.getOrder().getClassTimes()) && scheduleInfo.getOrder().getClassTimes().size() > 0) {
                                for (int i = 0; i < scheduleInfo.getOrder().getClassTimes().size(); i++) {
                                    if (isNotNull(scheduleInfo.getOrder().getClassTimes().get(i))
                                            && hasText(scheduleInfo.getOrder().getClassTimes().get(i).getStatusText())
                                            && hasText(scheduleInfo.getOrder().getClassTimes().get(i).getStartTime())
                                            && scheduleInfo.getOrder().getClassTimes().get(i).getStartTime().substring(0, 10).equals(nowDay)) {

                                        String statu = scheduleInfo.getOrder().getClassTimes().get(i).getStatusText();
                                        if (statu.equals("待上课") || statu.equals("进行中") || statu.equals("待确认")) {
                                            holder.start_time.setText(scheduleInfo.getStartTime().substring(11, 16));
                                            holder.stop_time.setText("-" + scheduleInfo.getEndTime().substring(11, 16));

                                            // 待确认 gets orange state and button text and a grey
                                            // start time. The other two open statuses get green
                                            // text and a dark start time.
                                            if (statu.equals("待确认")) {
                                                holder.start_time.setTextColor(Color.rgb(199, 206, 218));
                                                holder.course_state.setTextColor(Color.rgb(255,143,23));
                                                holder.operation.setTextColor(Color.rgb(255,143,23));
                                                holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                            } else {
                                                holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                                                holder.course_state.setTextColor(Color.rgb(108,196,160));
                                                holder.operation.setTextColor(Color.rgb(108,196,160));
                                                holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                            }

                                            if (isNotNull(calendarCourses.get(position)) && hasText(calendarCourses.get(position).getTitle())) {
                                                holder.course_name.setText(calendarCourses.get(position).getTitle());
                                            }
                                            holder.course_state.setText(statu);
                                            // The address source depends on the order's one-on-one
                                            // type. "1" uses the teacher-side address, "2" the
                                            // student-side address, and "3" the address stored on
                                            // the order. Any other value leaves the cleared
                                            // address in place.
                                            if (scheduleInfo.getOrder() != null && scheduleInfo.getOrder().getOneononeType() != null) {
                                                switch (scheduleInfo.getOrder().getOneononeType()) {
                                                    case "1":
                                                        holder.course_address.setText("地址：" + calendarCourses.get(position).getAddressTeacherV());
                                                        break;
                                                    case "2":
                                                        holder.course_address.setText("地址：" + calendarCourses.get(position).getAddressStudentV());
                                                        break;
                                                    case "3":
                                                        if (scheduleInfo.getOrder().getAddressDiscuss() != null) {
                                                            holder.course_address.setText("地址" + scheduleInfo.getOrder().getAddressDiscuss());
                                                        } else {
                                                            holder.course_address.setText("");
                                                        }
                                                        break;
                                                }
                                            } else {
                                                holder.course_address.setText("");
                                            }


                                            holder.operation.setText("联系学生");
                                            // Type "一对一" makes the button open a chat with the
                                            // order's student.
                                            holder.operation.setOnClickListener(new MyOnClickListener(position, "一对一"));
                                            holder.info.setText("第" + scheduleInfo.getNo() + "课时/一对一/上课人：" + scheduleInfo.getOrder().getStudentName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (calendarCourses.get(position).getCourseType().equals("2") || calendarCourses.get(position).getCourseType().equals("3")) {//直播课、视频课
                // Live and video courses use only their first live class time. The row stays blank
                // if that list is null, empty or starts with a null entry.
                if (calendarCourses.get(position).getLiveClassTimes() != null && calendarCourses.get(position).getLiveClassTimes().size() > 0 && calendarCourses.get(position).getLiveClassTimes().get(0) != null) {
                    LiveCourse liveCourse = calendarCourses.get(position).getLiveClassTimes().get(0);
                    if (liveCourse.getStartTime() != null) {
                        // substring(11) drops the 11-character date prefix and keeps everything
                        // after it. For "yyyy-MM-dd HH:mm" this is HH:mm.
                        holder.start_time.setText(liveCourse.getStartTime().substring(11));
                    } else {
                        holder.start_time.setText("");
                    }
                    if (liveCourse.getEndTime() != null) {
                        holder.stop_time.setText("-" + liveCourse.getEndTime().substring(11));
                    } else {
                        holder.stop_time.setText("");
                    }
                    if (calendarCourses.get(position).getTitle() != null) {
                        holder.course_name.setText(calendarCourses.get(position).getTitle());
                    } else {
                        holder.course_name.setText("");
                    }
                    if (liveCourse.getName() != null) {
                        holder.course_address.setText("课时" + liveCourse.getNo() + " " + liveCourse.getName());
                    } else {
                        holder.course_address.setText("");
                    }

                    // The summary depends on getType(). Type 1 names the first attendee as a
                    // one-to-one student, and type 2 shows the enrolment count only when it is
                    // non-zero. Other types leave the summary cleared.
                    if (calendarCourses.get(position).getCourseType() != null) {
                        switch (calendarCourses.get(position).getType()) {
                            case 1:
                                if (calendarCourses.get(position).getCourseType().equals("2")) {
                                    if (calendarCourses.get(position).getAttendeeInfos() != null && calendarCourses.get(position).getAttendeeInfos().size() > 0
                                            && calendarCourses.get(position).getAttendeeInfos().get(0).getAttendee() != null) {
                                        holder.info.setText("直播课/一对一/上课人:" + calendarCourses.get(position).getAttendeeInfos().get(0).getAttendee());
                                    }
                                } else if (calendarCourses.get(position).getCourseType().equals("3")) {
                                    if (calendarCourses.get(position).getAttendeeInfos() != null && calendarCourses.get(position).getAttendeeInfos().size() > 0
                                            && calendarCourses.get(position).getAttendeeInfos().get(0).getAttendee() != null) {
                                        holder.info.setText("视频课/一对一/上课人:" + calendarCourses.get(position).getAttendeeInfos().get(0).getAttendee());
                                    }
                                } else {
                                    holder.info.setText("");
                                }
                                break;
                            case 2:
                                if (calendarCourses.get(position).getCourseType().equals("2")) {
                                    if (calendarCourses.get(position).getOrderCount() != 0) {
                                        holder.info.setText("直播课/已有" + calendarCourses.get(position).getOrderCount() + "人报名");
                                    }
                                } else if (calendarCourses.get(position).getCourseType().equals("3")) {
                                    if (calendarCourses.get(position).getOrderCount() != 0) {
                                        holder.info.setText("视频课/已有" + calendarCourses.get(position).getOrderCount() + "人报名");
                                    }
                                } else {
                                    holder.info.setText("");
                                }
                                break;
                        }
                    } else {
                        holder.info.setText("");
                    }

                    // The live status string chooses the state label and button styling. "1", "2"
                    // and "3" keep the 开始授课 button, with "3" in dark grey on a plain background.
                    // "4" hides the button. A status outside these four values changes no colors
                    // or labels but still gets the listener below.
                    if (liveCourse.getStatus() != null) {
                        switch (liveCourse.getStatus()) {
                            case "1":
                                holder.start_time.setTextColor(Color.BLACK);
                                holder.course_state.setText("进行中");
                                holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                                holder.operation.setText("开始授课");
                                holder.operation.setTextColor(Color.rgb(108, 196, 160));
                                holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                break;
                            case "2":
                                holder.start_time.setTextColor(Color.BLACK);
                                holder.course_state.setText("即将开始");
                                holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                                holder.operation.setText("开始授课");
                                holder.operation.setTextColor(Color.rgb(108, 196, 160));
                                holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                break;
                            case "3":
                                holder.start_time.setTextColor(Color.BLACK);
                                holder.course_state.setText("未开始");
                                holder.course_state.setTextColor(Color.rgb(35, 35, 35));
                                holder.operation.setText("开始授课");
                                holder.operation.setTextColor(Color.rgb(35, 35, 35));
                                holder.operation.setBackgroundResource(R.drawable.calendar_student_efefef);
                                break;
                            case "4":
                                holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                                holder.course_state.setText("回放");
                                holder.course_state.setTextColor(Color.rgb(255,143,23));
                                holder.operation.setVisibility(View.GONE);
                                holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                break;
                        }
                        // The listener is set for every non-null status, including "4", whose
                        // button is hidden so it cannot be clicked.
                        holder.operation.setOnClickListener(new MyOnClickListener(position, "开始授课"));
                    }
                }
            }
        }
    }

    /**
     * Receives the push address and course details once getPushUrl succeeds. When it is null,
     * MyOnClickListener shows an error toast instead of making a request.
     */
    private SchedulePermissionListener schedulePermissionListener;

    /**
     * Returns true only when str is non-null and not empty.
     */
    private boolean hasText(@Nullable String str) {
        return str != null && !str.equals("");
    }

    /**
     * Returns true when object is non-null.
     */
    private boolean isNotNull(@Nullable Object object) {
        return object != null;
    }

    /**
     * Caches the seven text views of a calendar row so each bind avoids repeated findViewById
     * lookups.
     */
    class FamilyTypeHolder extends RecyclerView.ViewHolder {
        TextView start_time;
        TextView stop_time;
        TextView course_state;
        TextView course_address;
        TextView course_name;
        TextView info;
        TextView operation;

        public FamilyTypeHolder(View itemView) {
            super(itemView);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            stop_time = (TextView) itemView.findViewById(R.id.stop_time);
            course_state = (TextView) itemView.findViewById(R.id.course_state);
            course_address = (TextView) itemView.findViewById(R.id.course_address);
            course_name = (TextView) itemView.findViewById(R.id.course_name);

            info = (TextView) itemView.findViewById(R.id.info);
            operation = (TextView) itemView.findViewById(R.id.operation);
        }
    }

    /**
     * Position of the course whose attendees showStudentList displays. onClick sets it just before
     * calling showStudentList, which reads it.
     */
    private int index;

    /**
     * Holds the adapter position captured at bind time and a type string that chooses the action.
     * The only values created are "一对一", "开始授课" and "班课", and any type other than the first two
     * opens the attendee list.
     */
    class MyOnClickListener implements View.OnClickListener {

        int position;
        String type;

        public MyOnClickListener(int position, String type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Only the button with id operation triggers an action; clicks from other views are
            // ignored.
            switch (v.getId()) {
                case R.id.operation:
                    if (type.equals("一对一")) {
                        // Chatting needs the first class time's order with a student id and a
                        // student object. The display name is the student's name, then the nick if
                        // the name is null. When neither is available, or any earlier check fails,
                        // a toast reports bad student info.
                        if (calendarCourses.get(position).getClasstimes() != null && calendarCourses.get(position).getClasstimes().get(0).getOrder() != null
                                && calendarCourses.get(position).getClasstimes().get(0).getOrder().getStudentId() != null && calendarCourses.get(position).getClasstimes().get(0).getStudent() != null) {
                            if(calendarCourses.get(position).getClasstimes().get(0).getStudent().getName() != null){
                                chatWithStudent(calendarCourses.get(position).getClasstimes().get(0).getOrder().getStudentId(), calendarCourses.get(position).getClasstimes().get(0).getStudent().getName());
                            } else {
                                if(calendarCourses.get(position).getClasstimes().get(0).getStudent().getNick() != null){
                                    chatWithStudent(calendarCourses.get(position).getClasstimes().get(0).getOrder().getStudentId(), calendarCourses.get(position).getClasstimes().get(0).getStudent().getNick());
                                }else {
                                    Toast.makeText(mContext, "学生信息有误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "学生信息有误", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type.equals("开始授课")) {
                        // Every value that getPushUrl and its callback read must be present,
                        // including a non-zero course id, a live class time with a chatroom id and
                        // a status. Otherwise no request is sent and a toast is shown.
                        if (schedulePermissionListener != null
                                && calendarCourses.get(position) != null && calendarCourses.get(position).getLiveClassTimes() != null
                                && calendarCourses.get(position).getId() != 0
                                && calendarCourses.get(position).getLiveClassTimes().size() > 0
                                && calendarCourses.get(position).getLiveClassTimes().get(0)!=null
                                && calendarCourses.get(position).getLiveClassTimes().get(0).getChatroomId() != null
                                && calendarCourses.get(position).getLiveClassTimes().get(0).getStatus() != null) {
                            // The course id is turned into a string for the request and parsed
                            // back to an int in the callback. The token comes from preferences and
                            // defaults to an empty string.
                            getPushUrl(String.valueOf(calendarCourses.get(position).getId()),
                                    calendarCourses.get(position).getLiveClassTimes().get(0).getId(), PreferenceUtils.getPrefString(mContext, "token", ""), position);
                        } else {
                            Toast.makeText(mContext, "信息有误，请联系客服", Toast.LENGTH_SHORT).show();
                        }
                    } else {//查看上课人
                        // index is shared adapter state, so it must be set before showStudentList
                        // runs because that method reads it rather than taking a parameter.
                        index = position;
                        showStudentList();
                    }
                    break;
            }
        }

    }

    //获取推流地址，开始授课
    private void getPushUrl(String courseId, String liveClassTimeId, String token, int position) {
        // Posts the push-address request. On success it builds a CourseInfo from the current entry
        // at position and calls the listener's start method. The arguments are the push address,
        // chatroom id, numeric live status, that CourseInfo, and the class time's name and id. The
        // entry is read again when the response arrives, so the list must still hold the same
        // course at that position. A status that is not numeric makes Integer.parseInt throw
        // there.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.getPushUrl(courseId, liveClassTimeId, token), new MyRequestCallBack(mContext, RequestType.PUSH_URL, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                PushUrlResult pushUrlResult = (PushUrlResult) obj;
                String publishUrl;
                // A null result or missing data ends the callback silently, and start is not
                // called.
                if (pushUrlResult != null && pushUrlResult.getData() != null) {
                    publishUrl = pushUrlResult.getData().getPushAddr();
                    if (schedulePermissionListener != null) {
                        CourseInfo courseInfo = new CourseInfo();
                        courseInfo.setId(Integer.parseInt(courseId));
                        courseInfo.setCourseType(calendarCourses.get(position).getCourseType());
                        courseInfo.setType(calendarCourses.get(position).getType());
                        courseInfo.setSubjectName(calendarCourses.get(position).getSubjectName());
                        schedulePermissionListener.start(publishUrl, calendarCourses.get(position).getLiveClassTimes().get(0).getChatroomId(), Integer.parseInt(calendarCourses.get(position).getLiveClassTimes().get(0).getStatus()), courseInfo, calendarCourses.get(position).getLiveClassTimes().get(0).getName(), calendarCourses.get(position).getLiveClassTimes().get(0).getId());
                    }
                }
            }

            @Override
            public void OnDataFail(String message) {
                // Failures get only the base callback's handling, and the listener is not
                // notified.
                super.OnDataFail(message);
            }
        });

    }

    //和学生聊天
    private void chatWithStudent(String userId, String name) {
        // Reads the saved login token, defaulting to an empty string, and passes it with the
        // target user id and display name to RongChatUtil.chat.
        String token = PreferenceUtils.getPrefString(mContext, "token", "");
        RongChatUtil.chat(mContext, userId, name, token);
    }

    //展示本课程下的学生列表
    private void showStudentList() {
        // Builds a dialog from a custom layout with a ListView of the attendees at index and a
        // close view. The close listener is attached after create() so it can dismiss that dialog
        // instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.tea_calendar_student_list, null);

        ListView list = (ListView) view.findViewById(R.id.list);
        TextView close = (TextView) view.findViewById(R.id.close);

        // MyAdapter calls size() on this list, so a null attendee list would throw. The
        // class-course bind path only offers this action after checking that getAttendeeInfos() is
        // non-null.
        list.setAdapter(new MyAdapter(calendarCourses.get(index).getAttendeeInfos()));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Backs the attendee ListView in the dialog. Each row shows a name and class-time status, plus
     * two buttons that open a chat or load the order.
     */
    class MyAdapter extends BaseAdapter {

        private List<CalendarStudent> list_student;

        public MyAdapter(List<CalendarStudent> list_student) {
            this.list_student = list_student;
        }

        @Override
        public int getCount() {
            return list_student.size();
        }

        @Override
        public Object getItem(int position) {
            return list_student.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // Standard ListView recycling: a new row is inflated and its view lookups are stored
            // in the tag. Recycled rows take the holder from the tag.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tea_calendar_student_list_item, null);
                myViewHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
                myViewHolder.chat = (TextView) convertView.findViewById(R.id.chat);
                myViewHolder.check_order = (TextView) convertView.findViewById(R.id.check_order);
                myViewHolder.course_state = (TextView) convertView.findViewById(R.id.course_state);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            // A null attendee entry clears the row and removes both button listeners before
            // returning. This prevents a recycled row from still acting on the previous student.
            if (list_student.get(position) != null) {
                if (list_student.get(position).getAttendee() != null) {
                    myViewHolder.student_name.setText(list_student.get(position).getAttendee());
                } else {
                    myViewHolder.student_name.setText("");
                }

                if (list_student.get(position).getClassTimeStatusText() != null) {
                    myViewHolder.course_state.setText(list_student.get(position).getClassTimeStatusText());
                } else {
                    myViewHolder.course_state.setText("");
                }
            } else {
                myViewHolder.student_name.setText("");
                myViewHolder.course_state.setText("");
                myViewHolder.chat.setOnClickListener(null);
                myViewHolder.check_order.setOnClickListener(null);
                return convertView;
            }

            // A fresh listener is attached on each bind. The chat button gets the student id and
            // name, and the order button gets the out trade number, so these values are read when
            // the row is drawn.
            myViewHolder.chat.setOnClickListener(new MyDialogOnClickListener(list_student.get(position).getStudentId(), list_student.get(position).getStudentName()));
            myViewHolder.check_order.setOnClickListener(new MyDialogOnClickListener(list_student.get(position).getOutTradeNo()));

            return convertView;
        }

        class MyViewHolder {
            TextView student_name;
            TextView chat;
            TextView check_order;
            TextView course_state;
        }

        class MyDialogOnClickListener implements View.OnClickListener {
            /**
             * targetId holds the student id for chat or the out trade number for the order lookup.
             * name is set only by the two-argument constructor.
             */
            String targetId;
            String name;

            public MyDialogOnClickListener(String targetId) {
                this.targetId = targetId;
            }

            public MyDialogOnClickListener(String targetId, String name) {
                this.targetId = targetId;
                this.name = name;
            }

            @Override
            public void onClick(View v) {
                // Dispatching on the view id lets one listener class serve both buttons. The
                // one-argument constructor is only used for check_order, so name stays null there.
                switch (v.getId()) {
                    case R.id.chat:
                        chatWithStudent(targetId, name);
                        break;
                    case R.id.check_order:
                        getOrder(targetId);
                        break;
                }
            }
        }

        //获取订单信息
        private void getOrder(String outTradeNo) {
            // Posts an order lookup by out trade number. On success the order is stored as MyApp's
            // current order, which the detail screens can read. Order status 2 opens the refund
            // detail screen. Any other status opens the normal detail screen with the status
            // passed as the "order_type" extra. A null result or data would throw on the getData
            // or getOrderStatus call.
            XHttpsClient.getInstance(mContext).doPost(HttpAction.order_calendar(outTradeNo), new MyRequestCallBack(mContext, RequestType.GETORDER, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    OrderInfoResult mResult = (OrderInfoResult) obj;
                    OrderInfo order = mResult.getData();
                    MyApp.getInstance().setCurrentOrderContent(order);
                    Intent intent;
                    if (order.getOrderStatus() == 2) {//退款订单
                        intent = new Intent(mContext, OrderRefundDetailActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("order_type", order.getOrderStatus());
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void OnDataFail(String message) {
                    // Failures get only the base callback's handling, and no screen is opened.
                    super.OnDataFail(message);
                }
            });
        }
    }
}
