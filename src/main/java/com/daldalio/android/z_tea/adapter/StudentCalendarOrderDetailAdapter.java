/*
 * Shows one order's class sessions as list rows, each with a number, a time span and a colored
 * status label. Depending on the row's data, the student can also confirm a finished session by
 * entering a pay password, or request a refund. getView works out each label from the session's
 * status code, and for status "2" also from the current clock via getClassStateText. Only rows
 * labelled 待确认 show the operation button, which opens popupWindow. The dialog reads the app-wide
 * ScheduleInfo when one is set and otherwise uses the adapter's OrderInfo, then sends confirmClass
 * or cancelClassTime through XHttpsClient. On success, each request posts an EventBus update, sets
 * the shared schedule's status to "2" and closes the dialog held in myDialog.
 */
package com.daldalio.android.z_tea.adapter;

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
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Row data is the order's class-time list taken as is, with no filtering or reordering, so a row
 * position is the same as its index in getClassTimes().
 */
public class StudentCalendarOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private OrderInfo info;
    /**
     * Read once in the constructor, with "" as the default, and reused for every request this
     * adapter sends.
     */
    private String token;
    /**
     * Holds only the most recently built dialog; dismissDialog and both success callbacks close
     * whichever dialog this field points at.
     */
    private AlertDialog myDialog;
    /**
     * When null, the confirm and refund paths prefer the app-wide ScheduleInfo and its order; when
     * set, the refund path uses this adapter's own OrderInfo.
     */
    private String outTradeNo;

    public StudentCalendarOrderDetailAdapter(OrderInfo info, Context context, String outTradeNo) {
        this.info = info;
        this.context = context;
        this.outTradeNo = outTradeNo;
        token = PreferenceUtils.getPrefString(context, "token", "");
    }

    @Override
    public int getCount() {
        return info.getClassTimes().size();
    }

    @Override
    public Object getItem(int position) {
        return info.getClassTimes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // Recycled rows carry their holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.student_calendar_item, parent, false);
            holder.course_num = (TextView) convertView.findViewById(R.id.course_num);
            holder.course_state = (TextView) convertView.findViewById(R.id.course_state);
            holder.course_time = (TextView) convertView.findViewById(R.id.course_time);
            holder.operation = (TextView) convertView.findViewById(R.id.operation);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Stays black for status "1", unknown statuses and null entries, because
        // no branch assigns it.
        int color = Color.BLACK;
        if (info.getClassTimes() != null && info.getClassTimes().get(position) != null) {
            if(info.getClassTimes().get(position).getStatus()!=null) {
                if (info.getClassTimes().get(position).getStatus().equals("3")) {
                    color = Color.rgb(168, 170, 160);
                    holder.course_state.setText("已完成");
                } else if (info.getClassTimes().get(position).getStatus().equals("2")) {
                    // Status "2" is split by the clock, so the same row can move from 待上课 to 进行中
                    // to 待确认 across redraws with no change to its data.
                    String state = getClassStateText(info.getClassTimes().get(position).getStartTime(), info.getClassTimes().get(position).getEndTime());
                    if(state.equals("待确认")){
                        color = Color.rgb(255, 143, 23);
                    }else{
                        color = Color.rgb(108, 196, 160);
                    }

                    holder.course_state.setText(state);
                } else if (info.getClassTimes().get(position).getStatus().equals("4")) {
                    color= Color.rgb(168, 170, 160);
                    holder.course_state.setText("已取消");
                } else if (info.getClassTimes().get(position).getStatus().equals("1")) {
                    holder.course_state.setText("待支付");
                } else {
                    holder.course_state.setText("");
                }
            }else {
                holder.course_state.setText("");
            }
            if (info.getClassTimes().get(position).getStartTime() != null && info.getClassTimes().get(position).getEndTime() != null) {
                // The end time is expected in the yyyy-MM-dd HH:mm:ss pattern that
                // getClassStateText parses, where index 11 begins the HH:mm:ss part. A row
                // therefore shows the full start, then "~" and only the end's clock time. An end
                // string shorter than 11 characters makes substring throw.
                holder.course_time.setText(info.getClassTimes().get(position).getStartTime() + "~" + info.getClassTimes().get(position).getEndTime().substring(11));
            }
        }
        // The button depends on the label written above, so this literal must stay identical to
        // the one getClassStateText returns.
        if (holder.course_state.getText().toString().equals("待确认")) {
            holder.operation.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind, because a recycled view may still hold the
            // listener of the row it showed before.
            holder.operation.setOnClickListener(new MyOnClickListener(position));
        } else {
            holder.operation.setVisibility(View.GONE);
        }
        // Pads to two digits: position 0 shows 课时01, position 8 shows 课时09, and position 9 shows
        // 课时10.
        if ((position + 1) > 9) {
            holder.course_num.setText("课时" + (position + 1));
        } else {
            holder.course_num.setText("课时0" + (position + 1));
        }
        // Color is applied on every bind, so a recycled row never keeps the previous row's gray or
        // orange.
        holder.course_num.setTextColor(color);
        holder.course_state.setTextColor(color);
        holder.course_time.setTextColor(color);
        return convertView;
    }

    class MyViewHolder {
        TextView course_num, course_state, course_time;
        TextView operation;
    }

    /**
     * Builds a new confirm dialog from scratch on each call, wiring its password field, eye
     * toggle, clear, confirm, refund and close controls.
     */
    private void popupWindow() {
        final ScheduleInfo scheduleInfo = MyApp.getInstance().getScheduleInfo();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_confirm_course, null);
        final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
        final TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
        final TextView clear = (TextView) view.findViewById(R.id.clear);
        // The eye toggle and the clear button start hidden and appear only through the text
        // watcher below.
        check.setVisibility(View.GONE);
        clear.setVisibility(View.GONE);
        final EditText edi_pas = (EditText) view.findViewById(R.id.edi_pas);
        TextView txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        TextView txt_forget_pass = (TextView) view.findViewById(R.id.txt_forget_pass);
        RelativeLayout relative_cancel = (RelativeLayout) view.findViewById(R.id.rela_cancle);

        // The order id comes from the shared ScheduleInfo whenever one exists, and from this
        // adapter's OrderInfo otherwise.
        final String orderId = scheduleInfo != null ? scheduleInfo.getOrderId() : info.getId();
        if (scheduleInfo != null && scheduleInfo.getOrder() != null && scheduleInfo.getOrder().getPrice() != null) {
            txt_price.setText(scheduleInfo.getOrder().getPrice());
        } else {
            txt_price.setText(info.getPrice());
        }

        // Computed once when the dialog opens. It is sent with the confirm request, and it is
        // shown in txt_time when there is no ScheduleInfo.
        final String time = getStartTime();
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password blocks the request and shows a toast; a non-empty one is sent
                // exactly as typed.
                if (!TextUtils.isEmpty(edi_pas.getText().toString())) {
                    if (outTradeNo == null && scheduleInfo != null) {
                        confirmClass(scheduleInfo.getOrderId(), token, edi_pas.getText().toString(), time);
                    } else {
                        confirmClass(orderId, token, edi_pas.getText().toString(), time);
                    }
                } else {
                    Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
                }

            }
        });
        edi_pas.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Decides from the sequence captured in beforeTextChanged whether the toggle and
                // clear controls are shown.
                if (temp.length() >= 1) {
                    check.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                }

            }
        });
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password in plain text; unchecked masks it again, and the
                    // icon is swapped to match.
                    edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.close_eyes_icon);
                } else {
                    edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides emptying the field, this puts the masking, check state, icon and
                // visibility back to the dialog's starting state, so the toggle and the text stay
                // in step.
                edi_pas.setText("");
                check.setChecked(false);
                check.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
                check.setBackgroundResource(R.drawable.open_eyes_icon);
                edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // With outTradeNo null, the refund uses the shared schedule's order, or null if there is
        // no schedule; otherwise it uses this adapter's OrderInfo.
        final OrderInfo orderInfo = outTradeNo == null ? (scheduleInfo != null ? scheduleInfo.getOrder() : null) : info;
        txt_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control starts the refund cancellation for the chosen order.
                cancelClassTime(orderInfo);
            }
        });
        relative_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        if (scheduleInfo != null) {
            txt_time.setText(GennerUtils.parseCourseTime(scheduleInfo.getStartTime()));
        } else {
            txt_time.setText(GennerUtils.parseCourseTime(time));
        }


        // Each call replaces myDialog, so only the newest dialog can be closed through
        // dismissDialog.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Returns 待上课 by default. It returns 待确认 once the current time is past the end, and 进行中 while
     * the current time is strictly between start and end.
     */
    public static String getClassStateText(String time1, String time2) {
        String temp = "待上课";
        if (time1 == null || time2 == null) {
            return temp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date data1 = sdf.parse(time1); //获取时间
            Date data2 = sdf.parse(time2);
            // The end check comes first, so a session whose start and end have both passed is 待确认
            // rather than 进行中. A current time exactly equal to the start or the end leaves 待上课.
            if(System.currentTimeMillis()>data2.getTime()){
                temp= "待确认";
            }else if(System.currentTimeMillis()>data1.getTime()&&System.currentTimeMillis()<data2.getTime()){
                temp = "进行中";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return temp;
    }

    class MyOnClickListener implements View.OnClickListener {
        int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The session that gets confirmed is chosen by getStartTime across the whole order,
            // not from this row's position.
            popupWindow();

        }
    }

    private void cancelClassTime(OrderInfo orderInfo) {
        // With no order, the class-time id is "" and no request is made.
        String classTimeID = orderInfo == null ? "" : getClassTimeID(orderInfo);
        if (orderInfo != null && orderInfo.getOutTradeNo() != null) {
            cancelClassTime(orderInfo.getOutTradeNo(), classTimeID);
        }
        // The dialog closes here whether or not a request was sent.
        dismissDialog();
    }


    private void dismissDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    /**
     * Scans every session and keeps the start time of the last one with status "2" whose end time
     * passes GennerUtils.isShowTime. It returns "" when nothing matches or the list is null.
     */
    private String getStartTime() {
        String startTime = "";
        if (info.getClassTimes() != null) {
            List<ClassTimeInfo> classTimes = info.getClassTimes();
            for (int i = 0; i < classTimes.size(); i++) {
                if (classTimes.get(i) != null && classTimes.get(i).getStatus() != null && classTimes.get(i).getStatus().equals("2")) {
                    if (classTimes.get(i).getEndTime() != null && GennerUtils.isShowTime(classTimes.get(i).getEndTime())) {
                        startTime = classTimes.get(i).getStartTime();
                    }
                }
            }
        } else {
            return startTime = "";
        }
        return startTime;
    }

    /**
     * Unlike getStartTime, this stops at the first session with status "2" and a non-null id,
     * ignoring its times. It returns "" when there is none.
     */
    private String getClassTimeID(OrderInfo info) {
        String classTimeID = "";
        if (info.getClassTimes() != null) {
            List<ClassTimeInfo> classTimes = info.getClassTimes();
            for (int i = 0; i < classTimes.size(); i++) {
                if (classTimes.get(i) != null && classTimes.get(i).getStatus() != null && classTimes.get(i).getId() != null) {
                    if (classTimes.get(i).getStatus().equals("2")) {
                        classTimeID = classTimes.get(i).getId();
                        break;
                    }
                }
            }
        } else {
            return classTimeID = "";
        }
        return classTimeID;
    }

    private void cancelClassTime(String outTradeNo, String classTimes) {
        // Sends the refund cancellation for one class-time id under the given trade number.
        XHttpsClient.getInstance(context).doPost(HttpAction.cancelClassTime(token, outTradeNo, classTimes), new MyRequestCallBack(context, RequestType.CANCELCLASSTIMR) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context, "退款提交成功", Toast.LENGTH_SHORT).show();
                // Listeners of this event reload their course data; the shared schedule's status
                // is then set to "2" so screens reading ScheduleInfo see the change.
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                if (MyApp.getInstance().getScheduleInfo() != null)
                    MyApp.getInstance().getScheduleInfo().setStatus("2");
                dismissDialog();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }

    private void confirmClass(String orderId, String token, String payPassword, String classTime) {
        // Sends the order id, token, chosen session start time and pay password to mark the
        // session finished.
        XHttpsClient.getInstance(context).doPost(HttpAction.confirmClassFinish(orderId, token, classTime, payPassword), new MyRequestCallBack(context, RequestType.CONFIRMCLASSFINISH, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context, "支付成功!", Toast.LENGTH_SHORT).show();
                dismissDialog();
                // The same update event and status change as the refund path, so both flows leave
                // the shared schedule in the same state.
                EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                if (MyApp.getInstance().getScheduleInfo() != null)
                    MyApp.getInstance().getScheduleInfo().setStatus("2");
                dismissDialog();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }
}
