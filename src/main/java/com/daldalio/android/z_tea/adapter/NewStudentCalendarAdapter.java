/*
 * Turns a list of CalendarCourse entries into calendar rows in two layouts. Course type "1" rows
 * are built from the first scheduled class time and its order; every other non-null type is built
 * from the first live class time. Binding writes a label on each row's action button and attaches
 * a MyOnClickListener keyed by that exact label, so the listener's switch cases must match the
 * texts set during binding. Confirming a class opens a password dialog held in myDialog. Its
 * submit calls confirmClass and its txt_forget_pass view calls cancelClassTime; on success both
 * post an EventBus update, set status "2" on the ScheduleInfo kept in MyApp, and dismiss the
 * dialog.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.StudentCalendarOrderDetailActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CalendarCourse;
import com.daldalio.android.bean.CalendarStudent;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;
import com.daldalio.android.z_tea.utils.RongChatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//家长端日历
public class NewStudentCalendarAdapter extends RecyclerView.Adapter<NewStudentCalendarAdapter.FamilyTypeHolder> {
    private Context context;
    private List<CalendarCourse> calendarCourses;
    /**
     * Only the most recently opened confirm dialog is referenced here, because each popupWindow
     * call replaces it; dismissDialog and the request callbacks act on this reference.
     */
    private AlertDialog myDialog;
    private String type;
    /**
     * Read once in the constructor with "" as the default, then reused by every request and by
     * chat, so a value stored in preferences later is not picked up by an existing adapter.
     */
    private String token;

    public NewStudentCalendarAdapter(Context context, List<CalendarCourse> calendarCourses,String type) {
        this.context = context;
        // The list is kept by reference, not copied, so callers that change it must notify the
        // adapter themselves before the next layout pass.
        this.calendarCourses=calendarCourses;
        this.type=type;
        this.token= PreferenceUtils.getPrefString(context,"token","");
    }

    @Override
    public FamilyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches the view itself.
        return new FamilyTypeHolder(LayoutInflater.from(context).inflate(R.layout.student_calendar_list_item, parent, false));

    }

    @Override
    public void onBindViewHolder(FamilyTypeHolder holder, int position) {

        // The row is filled only when the entry and its course type are non-null. Type "1" takes
        // the scheduled-class branch, and any other value takes the live/video branch.
        if (calendarCourses.get(position)!=null&&calendarCourses.get(position).getCourseType()!=null){
                if (calendarCourses.get(position).getCourseType().equals("1")){
                    CalendarCourse calendarCourse=calendarCourses.get(position);
                    //课程名称
                    if (calendarCourse.getTitle()!=null){
                        holder.course_name.setText(calendarCourse.getTitle());
                    }else {
                        holder.course_name.setText("");
                    }

                    //上课地址
                    switch (calendarCourse.getType()){
                        case 2://小班地址
                            if (calendarCourse.getAddress()!=null){
                                holder.course_address.setText("地址："+calendarCourse.getAddress());
                            }else {
                                holder.course_address.setText("");
                            }
                            break;
                        default:
                            if (calendarCourses.get(position).getClasstimes()!=null&&calendarCourses.get(position).getClasstimes().get(0)!=null){
                                if (calendarCourses.get(position).getClasstimes().get(0).getOrder()!=null&&calendarCourses.get(position).getClasstimes().get(0).getOrder().getOneononeType()!=null){
                                    OrderInfo orderInfo=calendarCourses.get(position).getClasstimes().get(0).getOrder();
                                    switch (orderInfo.getOneononeType()){
                                        case "3"://双方上课
                                            if (orderInfo.getAddressDiscuss()!=null){
                                                holder.course_address.setText("地址："+orderInfo.getAddressDiscuss());
                                            }else {
                                                holder.course_address.setText("");
                                            }
                                            break;case "1"://老师上门
                                        holder.course_address.setText("地址："+calendarCourse.getAddressTeacherV());
                                        break;
                                        case "2"://学生上门
                                            holder.course_address.setText("地址："+calendarCourse.getAddressStudentV());
                                            break;
                                    }
                                }
                            }else {
                                holder.course_address.setText("");
                                holder.course_address.setText("");
                            }
                            break;
                    }


                    //上课时间
                    if (calendarCourses.get(position).getClasstimes()!=null&&!calendarCourses.get(position).getClasstimes().isEmpty()&&calendarCourses.get(position).getClasstimes().get(0).getOrder()!=null){
                        OrderInfo orderInfo=calendarCourses.get(position).getClasstimes().get(0).getOrder();
                        if (orderInfo.getClassStartTime()!=null){
                            holder.start_time.setTextColor(Color.rgb(199,206,218));
                            holder.start_time.setText(orderInfo.getClassStartTime());
                        }else {
                            holder.start_time.setText("");
                        }
                        if (orderInfo.getClassEndTime()!=null){
                            holder.stop_time.setText(" - "+orderInfo.getClassEndTime());
                        }else {
                            holder.stop_time.setText("");
                        }
                    }

                    //课时、状态及上课老师
                    StringBuffer stringBuffer=new StringBuffer();
                    if (calendarCourses.get(position).getClasstimes()!=null&&!calendarCourses.get(position).getClasstimes().isEmpty()&&calendarCourses.get(position).getClasstimes().get(0).getNo()!=null){
                        stringBuffer.append("第").append(calendarCourses.get(position).getClasstimes().get(0).getNo()).append("课时");
                        // Converts the 1-based lesson number into an index into the order's class
                        // times, so No "3" selects index 2. parseInt throws NumberFormatException
                        // on a non-numeric value.
                        int pos=Integer.parseInt(calendarCourses.get(position).getClasstimes().get(0).getNo())-1;
                        ClassTimeInfo classInfo=calendarCourses.get(position).getClasstimes().get(0).getOrder()!=null?calendarCourses.get(position).getClasstimes().get(0).getOrder().getClassTimes().get(pos):null;
                        // A missing class time or status maps to "" and falls into the default
                        // case, which hides the button and blanks the state.
                        switch (classInfo!=null&&classInfo.getStatus()!=null?classInfo.getStatus():""){
                            // Status "2" is labelled by time through getClassStateText. Only the
                            // after-end label offers the confirm action, while the "waiting" and
                            // "in progress" labels offer chat with the teacher.
                            case "2":
                                // Start and end times arrive without seconds, so ":00" is appended
                                // to fit getClassStateText's "yyyy-MM-dd HH:mm:ss" pattern. For example,
                                // "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd HH:mm:00".
                                String stateText=getClassStateText(classInfo.getStartTime()+":00",classInfo.getEndTime()+":00");
                                holder.course_state.setText(stateText);
                                // This compares against the literal that getClassStateText returns once the
                                // end time has passed. Both strings must change together.
                                if (stateText.equals("待确认")){
                                    holder.course_state.setTextColor(Color.rgb(255,143,23));
                                    holder.operation.setVisibility(View.VISIBLE);
                                    // This label doubles as the key that MyOnClickListener matches
                                    // to open the payment-password dialog.
                                    holder.operation.setText("确认完成");
                                    holder.operation.setTextColor(Color.rgb(255,143,23));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                }else {
                                    holder.course_state.setTextColor(Color.rgb(108,196,160));
                                    holder.start_time.setTextColor(Color.rgb(35,35,35));
                                    holder.operation.setVisibility(View.VISIBLE);
                                    // This label is the key that MyOnClickListener matches to open
                                    // a chat with the order's teacher.
                                    holder.operation.setText("联系老师");
                                    holder.operation.setTextColor(Color.rgb(108,196,160));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                }
                                break;
                            // Finished and cancelled lessons hide the action button, so no click
                            // key on it can be triggered while it is gone.
                            case "3":
                                holder.course_state.setText("已完成");
                                holder.course_state.setTextColor(Color.rgb(214,218,224));
                                holder.operation.setVisibility(View.GONE);
                                break;
                            case "4":
                                holder.course_state.setText("已取消");
                                holder.operation.setVisibility(View.GONE);
                                break;
                            default:
                                holder.operation.setVisibility(View.GONE);
                                holder.course_state.setText("");
                                break;
                        }
                    }
                    // The teacher's name is used when present, then the nick; with neither, the
                    // info line holds only the lesson part.
                    if (calendarCourses.get(position).getClasstimes()!=null&&!calendarCourses.get(position).getClasstimes().isEmpty()&&calendarCourses.get(position).getClasstimes().get(0).getOrder()!=null&&calendarCourses.get(position).getClasstimes().get(0).getOrder().getTeacher()!=null){
                        if (calendarCourses.get(position).getClasstimes().get(0).getOrder().getTeacher().getName() != null) {
                            stringBuffer.append("/授课老师：").append(calendarCourses.get(position).getClasstimes().get(0).getOrder().getTeacher().getName());
                        } else if (calendarCourses.get(position).getClasstimes().get(0).getOrder().getTeacher().getNick() != null) {
                            stringBuffer.append("/授课老师：").append(calendarCourses.get(position).getClasstimes().get(0).getOrder().getTeacher().getNick());
                        }else {
                            stringBuffer.append("");
                        }
                    }
                    // StringBuffer is a CharSequence, so it is passed directly without calling
                    // toString.
                    holder.info.setText(stringBuffer);
                }else {
                    // The live/video layout is drawn only when the first live class time exists;
                    // otherwise the row's views are not rewritten in this branch.
                    if (calendarCourses.get(position).getLiveClassTimes()!=null&&calendarCourses.get(position).getLiveClassTimes().size()>0 &&calendarCourses.get(position).getLiveClassTimes().get(0)!=null){
                        LiveCourse liveCourse=calendarCourses.get(position).getLiveClassTimes().get(0);

                        if (liveCourse.getStartTime()!=null){
                            // substring(11) drops the leading "yyyy-MM-dd " part, so a value
                            // shaped "yyyy-MM-dd HH:mm" shows as "HH:mm". A string shorter than 11
                            // characters throws StringIndexOutOfBoundsException.
                            holder.start_time.setText(liveCourse.getStartTime().substring(11));
                        }else {
                            holder.start_time.setText("");
                        }

                        if (liveCourse.getEndTime()!=null){
                            holder.stop_time.setText("-"+liveCourse.getEndTime().substring(11));
                        }else {
                            holder.stop_time.setText("");
                        }

                        if (calendarCourses.get(position).getTitle()!=null){
                            holder.course_name.setText(calendarCourses.get(position).getTitle());
                        }else {
                            holder.course_name.setText("");
                        }

                        // The lesson number and name go into the address view, for example "课时3 "
                        // followed by the lesson name.
                        if (liveCourse.getName()!=null){
                            holder.course_address.setText("课时"+liveCourse.getNo()+" "+liveCourse.getName());
                        }else {
                            holder.course_address.setText("");
                        }

                        if (liveCourse.getTeacher()!=null){
                            if (liveCourse.getTeacher().getName()!=null){
                                // Course type "2" prefixes the teacher with a live-class label and
                                // "3" with a video-class label; any other type leaves the info
                                // empty.
                                if (calendarCourses.get(position).getCourseType().equals("2")){
                                    holder.info.setText("直播课/授课老师:"+liveCourse.getTeacher().getName());
                                }else if (calendarCourses.get(position).getCourseType().equals("3")){
                                    holder.info.setText("视频课/授课老师:"+liveCourse.getTeacher().getName());
                                }else {
                                    holder.info.setText("");
                                }
                            }else if (liveCourse.getTeacher().getNick()!=null){
                                if (calendarCourses.get(position).getCourseType().equals("2")){
                                    holder.info.setText("直播课/授课老师:"+liveCourse.getTeacher().getNick());
                                }else if (calendarCourses.get(position).getCourseType().equals("3")){
                                    holder.info.setText("视频课/授课老师:"+liveCourse.getTeacher().getNick());
                                }else {
                                    holder.info.setText("");
                                }
                            }else {
                                holder.info.setText("");
                            }
                        }else {
                            holder.info.setText("");
                        }


                        // Any non-null status makes the button visible, and statuses "1" to "4"
                        // all set the same "进入课程" key, differing only in state text and colours.
                        if (liveCourse.getStatus()!=null){
                            holder.operation.setVisibility(View.VISIBLE);
                            switch (liveCourse.getStatus()){
                                case "1":
                                    // 1进行中，2即将开始，3未开始，4直播结束
                                    holder.start_time.setTextColor(Color.BLACK);
                                    holder.course_state.setText("进行中");
                                    holder.course_state.setTextColor(Color.rgb(108,196,160));
                                    holder.operation.setText("进入课程");
                                    holder.operation.setTextColor(Color.rgb(108,196,160));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                    break;
                                case "2":
                                    holder.start_time.setTextColor(Color.BLACK);
                                    holder.course_state.setText("即将开始");
                                    holder.course_state.setTextColor(Color.rgb(108,196,160));
                                    holder.operation.setText("进入课程");
                                    holder.operation.setTextColor(Color.rgb(108,196,160));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                    break;
                                case "3":
                                    holder.start_time.setTextColor(Color.BLACK);
                                    holder.course_state.setText("未开始");
                                    holder.course_state.setTextColor(Color.rgb(35,35,35));
                                    holder.operation.setText("进入课程");
                                    holder.operation.setTextColor(Color.rgb(35,35,35));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_efefef);
                                    break;
                                case "4":
                                    holder.start_time.setTextColor(Color.rgb(35,35,35));
                                    holder.course_state.setText("回放");
                                    holder.course_state.setTextColor(Color.rgb(255,143,23));
                                    holder.operation.setText("进入课程");
                                    holder.operation.setTextColor(Color.rgb(255,143,23));
                                    holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                    break;
                            }
                        }
                    }
                }
            // The whole row uses the fixed key "itemClick", which opens the order detail screen.
            holder.container.setOnClickListener(new MyOnClickListener("itemClick",position));
            // The key is read from the button text at this point, so it must come after every
            // setText above. The position is also fixed at bind time.
            holder.operation.setOnClickListener(new MyOnClickListener(holder.operation.getText().toString(),position));
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return calendarCourses.size();
    }

    /**
     * Caches the row's views by id from student_calendar_list_item, so binding avoids repeated
     * findViewById calls.
     */
    class FamilyTypeHolder extends RecyclerView.ViewHolder {
        TextView start_time,stop_time,course_state,course_name,course_address,info,operation;
        RelativeLayout container;
        public FamilyTypeHolder(View itemView) {
            super(itemView);
            start_time=(TextView)itemView.findViewById(R.id.start_time);
            stop_time=(TextView)itemView.findViewById(R.id.stop_time);
            course_state=(TextView)itemView.findViewById(R.id.course_state);
            course_name=(TextView)itemView.findViewById(R.id.course_name);
            course_address=(TextView)itemView.findViewById(R.id.course_address);
            info=(TextView)itemView.findViewById(R.id.info);
            operation=(TextView)itemView.findViewById(R.id.operation);
            container=(RelativeLayout)itemView.findViewById(R.id.container);
        }
    }

    /**
     * Dispatches on the string captured at bind time, either a button label or "itemClick"; a
     * string with no matching case does nothing.
     */
    class MyOnClickListener implements View.OnClickListener {
        private String state;
        private int position;

        public MyOnClickListener(String state, int position) {
            this.state = state;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            switch (state) {
                // A user with a payment password set gets the confirm dialog for the first class
                // time. Otherwise VerifyPhoneActivity is started with the extra "type" = 2.
                case "确认完成":
                    if (calendarCourses.get(position)!=null&&calendarCourses.get(position).getClasstimes()!=null&&calendarCourses.get(position).getClasstimes().size()>0 &&calendarCourses.get(position).getClasstimes().get(0)!=null){
                        if (MyApp.getInstance().getUserInfo().isPayPassSet()) {
                            popupWindow(calendarCourses.get(position).getClasstimes().get(0));
                        } else {
                            Intent intent=new Intent(context, VerifyPhoneActivity.class);
                            intent.putExtra("type", 2);
                            context.startActivity(intent);
                        }
                    }
                    break;
                case "联系老师":
                    if (calendarCourses.get(position)!=null&&calendarCourses.get(position).getClasstimes()!=null&&calendarCourses.get(position).getClasstimes().size()>0 &&calendarCourses.get(position).getClasstimes().get(0)!=null&&calendarCourses.get(position).getClasstimes().get(0).getOrder()!=null){
                        chat(calendarCourses.get(position).getClasstimes().get(0).getOrder());
                    }
                    break;
                // Requires the first attendee's outTradeNo and at least one class time. The first
                // class time is stored in MyApp as shared state before the detail activity starts
                // with outTradeNo as an extra.
                case "itemClick":
                    if (calendarCourses.get(position)!=null&&calendarCourses.get(position).getAttendeeInfos()!=null&&calendarCourses.get(position).getAttendeeInfos().size()>0 &&calendarCourses.get(position).getAttendeeInfos().get(0)!=null&&calendarCourses.get(position).getAttendeeInfos().get(0).getOutTradeNo()!=null&&calendarCourses.get(position).getClasstimes()!=null&&calendarCourses.get(position).getClasstimes().size()>0){
                        MyApp.getInstance().setScheduleInfo(calendarCourses.get(position).getClasstimes().get(0));
                        Intent intent=new Intent(context, StudentCalendarOrderDetailActivity.class);
                        intent.putExtra("outTradeNo",calendarCourses.get(position).getAttendeeInfos().get(0).getOutTradeNo());
                        context.startActivity(intent);
                    }
                    break;
                // Opens LiveCourseDetailActivity with the first live class time's course id under
                // the key "courseid", and shows a failure toast when any part of that chain is
                // missing.
                case "进入课程":{
                    if (calendarCourses.get(position)!=null&&calendarCourses.get(position).getLiveClassTimes()!=null&&calendarCourses.get(position).getLiveClassTimes().size()>0 && calendarCourses.get(position).getLiveClassTimes().get(0)!=null&&calendarCourses.get(position).getLiveClassTimes().get(0).getCourseId()!=null){
                        ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class,"courseid",calendarCourses.get(position).getLiveClassTimes().get(0).getCourseId());
                    }else {
                        ToastUtil.showToast(context,"获取课程信息失败");
                    }
                }
                    break;
            }
        }

    }

    /**
     * Builds the payment-password dialog for one scheduled class. The view-password toggle and the
     * clear button start hidden, and the text watcher shows them once text is typed.
     */
    private void popupWindow(ScheduleInfo scheduleInfo) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_confirm_course, null);

        TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        CheckBox check = (CheckBox) view.findViewById(R.id.check);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        check.setVisibility(View.GONE);
        clear.setVisibility(View.GONE);
        final EditText edi_pas = (EditText) view.findViewById(R.id.edi_pas);
        TextView txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        TextView txt_forget_pass = (TextView) view.findViewById(R.id.txt_forget_pass);
        RelativeLayout relative_cancel = (RelativeLayout) view.findViewById(R.id.rela_cancle);

        // The order id and the stored ScheduleInfo are captured now; the success callbacks later
        // change the status of that same stored object.
        final String orderId = scheduleInfo.getOrderId();
        MyApp.getInstance().setScheduleInfo(scheduleInfo);
        if (scheduleInfo.getOrder() != null && scheduleInfo.getOrder().getPrice() != null) {
            txt_price.setText(scheduleInfo.getOrder().getPrice());
        } else {
            txt_price.setText(scheduleInfo.getOrder().getPrice());
        }
        // The start time sent on confirmation is worked out once, when the dialog opens, and not
        // again when the button is pressed.
        final String time = getStartTime(scheduleInfo.getOrder());

        //确定支付按钮
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password shows a toast and sends no request.
                if (!TextUtils.isEmpty(edi_pas.getText().toString())) {
                    confirmClass(orderId, token, edi_pas.getText().toString(), time);
                } else {
                    Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //输入密码设置
        edi_pas.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // afterTextChanged checks the length of the sequence saved in beforeTextChanged to
            // decide whether the toggle and clear controls are shown.
            @Override
            public void afterTextChanged(Editable s) {
                //输入了密码时显示眼睛和清空按钮，否则隐藏
                if (temp.length() >= 1) {
                    check.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                }
            }
        });

        //显示密码
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and switches to the closed-eye icon;
                // unchecked masks it again with the open-eye icon.
                if (isChecked) {
                    edi_pas.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    check.setBackgroundResource(R.drawable.close_eyes_icon);
                } else {
                    edi_pas.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                }
            }
        });

        //清空EditText
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the dialog to its initial state: empty text, unchecked toggle, both
                // controls hidden, and the password masked.
                edi_pas.setText("");
                check.setChecked(false);
                check.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
                check.setBackgroundResource(R.drawable.open_eyes_icon);
                edi_pas.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
        });

        // The order is captured so that the txt_forget_pass click can build its cancel request
        // from it.
        final OrderInfo orderInfo = scheduleInfo.getOrder();
        txt_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelClassTime(orderInfo);
            }
        });
        relative_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The time label is formatted by GennerUtils.parseCourseTime from the schedule's start
        // time.
        txt_time.setText(GennerUtils.parseCourseTime(scheduleInfo.getStartTime()));

        // A new dialog is created on each call and replaces the previous reference in myDialog.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Sends the cancel request only when the order has an outTradeNo, then dismisses the dialog at
     * once without waiting for the request to finish.
     */
    private void cancelClassTime(OrderInfo ord) {
        String classTimes = getClassTimeID(ord);
        if (ord.getOutTradeNo() != null) {
            cancelClassTime(ord.getOutTradeNo(), classTimes);
        }
        dismissDialog();

    }

    //取消课程时要传入的课时ID
    private String getClassTimeID(OrderInfo ord) {
        String classTimes = "";
        if (ord.getClassTimes() != null) {
            List<ClassTimeInfo> info = ord.getClassTimes();
            for (int i = 0; i < info.size(); i++) {
                if (info.get(i) != null && info.get(i).getStatus() != null && info.get(i).getId() != null && info.get(i).getStatus().equals("2")) {
                    classTimes = info.get(i).getId();
                    break;
                }
            }
            return classTimes;
        } else {
            return classTimes;
        }
    }

    //取消课程
    private void cancelClassTime(String id, String classTimes) {
        XHttpsClient.getInstance(context).doPost(HttpAction.cancelClassTime(token, id, classTimes), new MyRequestCallBack(context, RequestType.CANCELCLASSTIMR) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context, "退款提交成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                MyApp.getInstance().getScheduleInfo().setStatus("2");
                dismissDialog();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    //确认完成课程
    private void confirmClass(String orderId, String token, String pss, String classTime) {
        XHttpsClient.getInstance(context).doPost(HttpAction.confirmClassFinish(orderId, token, classTime, pss), new MyRequestCallBack(context, RequestType.CONFIRMCLASSFINISH, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context, "支付成功!", Toast.LENGTH_SHORT).show();
                dismissDialog();
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                MyApp.getInstance().getScheduleInfo().setStatus("2");
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });

    }

    /**
     * The null check covers calls made before any dialog has been opened, and the showing check
     * skips a dialog that is already closed.
     */
    private void dismissDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    //获取确认完成时要传入的开始时间
    private String getStartTime(OrderInfo ord) {
        String time = "";
        if (ord.getClassTimes() != null) {
            List<ClassTimeInfo> info = ord.getClassTimes();
            for (int i = 0; i < info.size(); i++) {
                if (info.get(i) != null && info.get(i).getStatus() != null && info.get(i).getStatus().equals("2")&& info.get(i).getEndTime() != null && GennerUtils.isShowTime(info.get(i).getEndTime())) {
                    time = info.get(i).getStartTime();
                }
            }
        } else {
            time = "";
        }

        return time;
    }

    //聊天
    private void chat(OrderInfo ord) {
        String name = "";
        // Chat prefers a non-empty teacher name, then a non-empty nick, and otherwise passes "".
        // A null teacher opens no chat.
        if (ord.getTeacher() == null) {
            return;
        }
        if (ord.getTeacher().getName() != null && !ord.getTeacher().getName().equals("")) {
            name = ord.getTeacher().getName();
        } else if (ord.getTeacher().getNick() != null && !ord.getTeacher().getNick().equals("")) {
            name = ord.getTeacher().getNick();
        }
        // The teacher id, the chosen display name and the cached token are passed to
        // RongChatUtil.chat.
        RongChatUtil.chat(context, ord.getTeacher().getId(), name, token);
    }

    //判断是否已下课
    public static String getClassStateText(String startTime, String stopTime) {
        String time = "待上课";
        // A new SimpleDateFormat is made on each call and parses in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        Date d1;
        try {
            d = sdf.parse(startTime);
            d1 = sdf.parse(stopTime);
            if (System.currentTimeMillis() > d1.getTime()) {
                time = "待确认";
            } else if (System.currentTimeMillis() > d.getTime() && System.currentTimeMillis() < d1.getTime()) {
                time = "进行中";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
