/*
 * Lists a student's scheduled lessons, each row built from a ScheduleInfo's order and course: time
 * range, title, an address chosen by course type and visit type, a lesson label with the teacher's
 * name, and a state derived from the lesson's class-time status and the clock. Rows pending
 * confirmation offer a button that opens a password dialog; confirming there posts a finish
 * request, and a second link in the dialog posts a refund for the order's first scheduled lesson.
 * Scheduled rows that are not pending offer a chat with the teacher instead. Either request, on
 * success, broadcasts an update event, sets the schedule held by MyApp to status "2" and closes
 * the dialog.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.utils.RongChatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学生端我的课程列表
 */
public class StudentCalendarAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as the same object, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<ScheduleInfo> infos = new ArrayList<>();
    private Context mContext;
    /**
     * Read once at construction and sent with every request and chat; a later login is not picked
     * up by this instance.
     */
    private String token;
    /**
     * Most recently created confirm dialog; dismissDialog only ever closes this one.
     */
    private AlertDialog myDialog;

    public StudentCalendarAdapter(Context mContext, List<ScheduleInfo> infos) {
        this.mContext = mContext;
        this.infos = infos;
        token = PreferenceUtils.getPrefString(mContext, "token", "");
    }

    @Override
    public int getCount() {
        return infos.size();
    }


    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final FamilyTypeHolder holder;
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.student_calendar_list_item, null);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
            holder.course_state = (TextView) convertView.findViewById(R.id.course_state);
            holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.course_address = (TextView) convertView.findViewById(R.id.course_address);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.operation = (TextView) convertView.findViewById(R.id.operation);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        // A row whose schedule, course or order is null is shown empty, with no operation
        // button.
        if (infos.get(position) != null && infos.get(position).getCourse() != null && infos.get(position).getOrder() != null) {
            CourseInfo courseInfo = infos.get(position).getCourse();
            OrderInfo orderInfo = infos.get(position).getOrder();
            // Rows are recycled, so the start time is reset to grey on every bind and only
            // scheduled lessons that are not pending confirmation darken it.
            holder.start_time.setTextColor(Color.rgb(199, 206, 218));
            if (orderInfo.getClassStartTime() != null) {
                holder.start_time.setText(orderInfo.getClassStartTime());
            } else {
                holder.start_time.setText("");
            }
            if (orderInfo.getClassEndTime() != null) {
                holder.stop_time.setText(" - " + orderInfo.getClassEndTime());
            } else {
                holder.stop_time.setText("");
            }
            if (courseInfo.getTitle() != null) {
                holder.course_name.setText(courseInfo.getTitle());
            } else {
                holder.course_name.setText("");
            }

            // Type 2 uses the course's own address; other types choose by the order's visit type:
            // "2" the student's address, "1" the teacher's, "3" the address agreed in the order,
            // and any other value sets no text.
            if (courseInfo.getType() == 2) {// 按照类型显示地址
                if (courseInfo.getAddress() != null) {
                    holder.course_address.setText(courseInfo.getAddress());
                } else {
                    holder.course_address.setText("");
                }
            } else {
                if (infos.get(position).getOrder() != null && infos.get(position).getOrder().getOneononeType() != null) {

                    if (infos.get(position).getOrder().getOneononeType().equals("2")) {//2学生上门
                        holder.course_address.setText(courseInfo.getAddressStudentV());
                    } else if (infos.get(position).getOrder().getOneononeType().equals("1")) {//1老师上门
                        holder.course_address.setText(courseInfo.getAddressTeacherV());
                    } else if (infos.get(position).getOrder().getOneononeType().equals("3")) {
                        if (infos.get(position).getOrder().getAddressDiscuss() != null) {
                            holder.course_address.setText(infos.get(position).getOrder().getAddressDiscuss());
                        } else {
                            holder.course_address.setText("");
                        }
                    }
                } else {
                    holder.course_address.setText("");
                }
            }

            // The info line is the lesson label followed by the teacher part; either may be
            // missing.
            StringBuffer stringBuffer = new StringBuffer();
            if (infos.get(position).getNo() != null) {
                stringBuffer.append("第").append(infos.get(position).getNo()).append("课时");
                // getNo is a 1-based lesson number used to index the order's class times, so "3"
                // reads entry 2; a non-numeric value, a null class-time list or an index past its
                // end throws out of getView.
                int pos = Integer.parseInt(infos.get(position).getNo()) - 1;
                ClassTimeInfo classInfo = infos.get(position).getOrder().getClassTimes().get(pos);
                // A null status throws from the string switch; statuses other than 2, 3 and 4 hide
                // the button and clear the state text.
                switch (classInfo.getStatus()) {
                    case "2":// 已排课
                        // For status 2 the text comes from the clock: past the end gives the
                        // pending state with a confirm button, anything else a chat button.
                        String statusText = getClassStateText(classInfo.getStartTime(), classInfo.getEndTime());
                        holder.course_state.setText(statusText);
                        if (statusText.equals("待确认")) {
                            holder.course_state.setTextColor(Color.rgb(255, 143, 23));
                            holder.operation.setVisibility(View.VISIBLE);
                            holder.operation.setText("确认完成");
                            holder.operation.setTextColor(Color.rgb(255, 143, 23));
                            holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                        } else {
                            holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                            holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                            holder.operation.setVisibility(View.VISIBLE);
                            holder.operation.setText("联系老师");
                            holder.operation.setTextColor(Color.rgb(108, 196, 160));
                            holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                        }
                        break;
                    case "3":// 已完成
                        holder.course_state.setText("已完成");
                        holder.course_state.setTextColor(Color.rgb(214, 218, 224));
                        holder.operation.setVisibility(View.GONE);
                        break;
                    case "4"://取消订单
                        holder.course_state.setText("已取消");
                        holder.operation.setVisibility(View.GONE);
                        break;

                    default:
                        holder.operation.setVisibility(View.GONE);
                        holder.course_state.setText("");
                        break;
                }
            } else {
                holder.course_state.setText("");
                holder.operation.setText("");
                holder.operation.setVisibility(View.GONE);
            }
            // The teacher's name wins over the nickname; with neither, nothing is appended.
            if (orderInfo.getTeacher() != null) {
                if (orderInfo.getTeacher().getName() != null) {
                    stringBuffer.append("/授课老师：").append(orderInfo.getTeacher().getName());
                } else if (orderInfo.getTeacher().getNick() != null) {
                    stringBuffer.append("/授课老师：").append(orderInfo.getTeacher().getNick());
                }
            }
            holder.info.setText(stringBuffer);
            // The listener captures the button text of this bind, so a click acts on the label the
            // row shows; a hidden button may keep an older text but receives no clicks.
            holder.operation.setOnClickListener(new MyOnClickListener(holder.operation.getText().toString(), position));
        } else {
            holder.start_time.setText("");
            holder.stop_time.setText("");
            holder.course_state.setText("");
            holder.course_name.setText("");
            holder.course_address.setText("");
            holder.info.setText("");
            holder.operation.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from acting on an earlier row's position.
            holder.operation.setOnClickListener(null);
        }
        return convertView;
    }


    /**
     * Click handler for the row button, holding the label it was bound with and the row position;
     * labels other than the two checked below do nothing.
     */
    class MyOnClickListener implements View.OnClickListener {
        private String state;
        private int position;

        public MyOnClickListener(String state, int position) {
            this.state = state;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (state.equals("确认完成")) {
                popupWindow(infos.get(position));
            } else if (state.equals("联系老师")) {
                OrderInfo info = infos.get(position).getOrder();
                chat(info);
            }
        }
    }


    /**
     * Builds and shows the completion dialog for one lesson; the eye toggle and clear button stay
     * hidden until the password field has text, and confirming with an empty field only shows a
     * toast.
     */
    private void popupWindow(ScheduleInfo scheduleInfo) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_confirm_course, null);


        TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);

        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
        final TextView clear = (TextView) view.findViewById(R.id.clear);
        check.setVisibility(View.GONE);
        clear.setVisibility(View.GONE);

        final EditText edi_pas = (EditText) view.findViewById(R.id.edi_pas);
        final TextView txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        final TextView txt_forget_pass = (TextView) view.findViewById(R.id.txt_forget_pass);
        RelativeLayout relative_cancel = (RelativeLayout) view.findViewById(R.id.rela_cancle);

        // The order id is read from the schedule itself, while price and class time come from its
        // order; with no order the price text is left unset and the time stays empty.
        final String orderId = scheduleInfo.getOrderId();
        String time = "";
        if (scheduleInfo.getOrder() != null) {
            if (scheduleInfo.getOrder().getPrice() != null)
                txt_price.setText(scheduleInfo.getOrder().getPrice());
            time = getStartTime(scheduleInfo.getOrder());
        }

        final String finalTime = time;
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edi_pas.getText().toString())) {
                    confirmClass(orderId, token, edi_pas.getText().toString(), finalTime);
                } else {
                    Toast.makeText(mContext, "请输入支付密码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        edi_pas.addTextChangedListener(new TextWatcher() {

            // Set in beforeTextChanged and read in afterTextChanged to decide whether the eye
            // toggle and clear button are shown.
            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() >= 1) {
                    check.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                }
            }


        });

        //密码可视开关
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password in plain text with the closed-eye icon; unchecked
                // masks it again.
                if (isChecked) {
                    edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.close_eyes_icon);
                } else {
                    edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                }
            }
        });

        //清空 密码
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the field and toggle to the state the dialog opened with: empty, masked,
                // unchecked and hidden.
                edi_pas.setText("");
                check.setChecked(false);
                check.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
                check.setBackgroundResource(R.drawable.open_eyes_icon);
                edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Captured for the refund link below, which works on the whole order rather than on this
        // lesson's class time.
        final OrderInfo orderInfo = scheduleInfo.getOrder();
        // 申请退款
        txt_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelClassTime(orderInfo);
            }
        });

        // 取消
        relative_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The dialog's time text is the schedule's start time passed through
        // GennerUtils.parseCourseTime.
        txt_time.setText(GennerUtils.parseCourseTime(scheduleInfo.getStartTime()));
        // A new dialog is built on each call and replaces the reference, so only the latest one
        // can be closed by dismissDialog.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Looks up the first scheduled class time and posts a refund only when the order has an
     * outTradeNo; the dialog is closed right away whether or not a request was sent.
     */
    private void cancelClassTime(OrderInfo orderInfo) {
        String classTimeID = getClassTimeID(orderInfo);
        if (orderInfo.getOutTradeNo() != null) {
            cancelClassTime(orderInfo.getOutTradeNo(), classTimeID);
        }
        dismissDialog();
    }

    /**
     * Returns the id of the first class time with status "2" and a non-null id, or an empty string
     * when there is none or the list is null.
     */
    private String getClassTimeID(OrderInfo info) {
        String classTimeId = "";
        if (info.getClassTimes() != null) {
            List<ClassTimeInfo> classTimes = info.getClassTimes();
            for (int i = 0; i < classTimes.size(); i++) {
                if (classTimes.get(i) != null && classTimes.get(i).getStatus() != null && classTimes.get(i).getId() != null && classTimes.get(i).getStatus().equals("2")) {
                    classTimeId = classTimes.get(i).getId();
                    break;
                }
            }
        } else {
            classTimeId = "";
        }
        return classTimeId;
    }

    /**
     * 取消未完成订单
     *
     * @param outTradeNo
     * @param classTimeID
     */
    private void cancelClassTime(String outTradeNo, String classTimeID) {
        // On success shows a toast, broadcasts an update event, marks the schedule held by MyApp
        // with status "2" and closes the dialog; failures are left to the base callback.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.cancelClassTime(token, outTradeNo, classTimeID), new MyRequestCallBack(mContext, RequestType.CANCELCLASSTIMR) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, "退款提交成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                MyApp.getInstance().getScheduleInfo().setStatus("2");
                dismissDialog();
            }

            @Override
            public void OnDataFail(String error) {
                super.OnDataFail(error);
            }
        });
    }

    private void confirmClass(String orderId, String token, String s, String finalTime) {
        // The entered password is passed last, after the order id, token and class start time;
        // success mirrors the refund path, except that the schedule held by MyApp is only updated
        // when present.
        XHttpsClient.getInstance(mContext).doPost(HttpAction.confirmClassFinish(orderId, token, finalTime, s), new MyRequestCallBack(mContext, RequestType.CONFIRMCLASSFINISH, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, "支付成功!", Toast.LENGTH_SHORT).show();
                dismissDialog();
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                if (MyApp.getInstance().getScheduleInfo() != null)
                    MyApp.getInstance().getScheduleInfo().setStatus("2");
            }

            @Override
            public void OnDataFail(String error) {
                super.OnDataFail(error);
            }
        });
    }

    /**
     * Can be called when no dialog was ever created or after it has closed.
     */
    private void dismissDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    /**
     * Unlike getClassTimeID this does not stop at the first match: it keeps the start time of the
     * last class time with status "2" and an end time accepted by GennerUtils.isShowTime, or an
     * empty string.
     */
    private String getStartTime(OrderInfo info) {
        String time = "";
        if (info.getClassTimes() != null) {
            List<ClassTimeInfo> classTimes = info.getClassTimes();
            for (int i = 0; i < classTimes.size(); i++) {
                if (classTimes.get(i) != null && classTimes.get(i).getStatus() != null
                        && classTimes.get(i).getStatus().equals("2") && classTimes.get(i).getEndTime() != null
                        && GennerUtils.isShowTime(classTimes.get(i).getEndTime()))
                    time = classTimes.get(i).getStartTime();
            }
        } else {
            time = "";
        }
        return time;
    }

    /**
     * Does nothing without a teacher; the display name is the non-empty name, else the non-empty
     * nickname, else an empty string, and the chat is opened by the teacher's id.
     */
    private void chat(OrderInfo info) {
        String name = "";
        if (info.getTeacher() == null)
            return;
        if (info.getTeacher().getName() != null && !info.getTeacher().getName().equals(""))
            name = info.getTeacher().getName();
        else if (info.getTeacher().getNick() != null && !info.getTeacher().getNick().equals(""))
            name = info.getTeacher().getNick();

        RongChatUtil.chat(mContext, info.getTeacher().getId(), name, token);
    }


    private class FamilyTypeHolder {
        TextView start_time, stop_time, course_state, course_name, course_address, info, operation;
    }

    /**
     * 根据当前时间判断课时状态
     *
     * @param startTime:开始时间
     * @param stopTime：结束时间
     * @return 待确认、进行中或待上课
     */
    public static String getClassStateText(String startTime, String stopTime) {
        // Start and end must match the yyyy-MM-dd HH:mm:ss pattern; an unparseable value falls
        // back to the not-started text.
        String stateText = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        Date d1;
        try {
            d = sdf.parse(startTime);
            d1 = sdf.parse(stopTime);

            // Example: thirty minutes after the start and thirty before the end gives the
            // in-progress text; any moment after the end gives the pending-confirmation text;
            // before the start, or exactly at the start or end instant, gives the not-started
            // text.
            if (System.currentTimeMillis() > d1.getTime()) {
                stateText = "待确认";
            } else if (System.currentTimeMillis() > d.getTime() && System.currentTimeMillis() < d1.getTime()) {
                stateText = "进行中";
            } else {
                stateText = "待上课";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            stateText = "待上课";
        }
        return stateText;
    }
}
