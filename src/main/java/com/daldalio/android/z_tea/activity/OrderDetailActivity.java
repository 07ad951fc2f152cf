/*
 * Shows a teacher's view of one order and lets the teacher delete it, cancel it or contact the
 * student. The order cached in MyApp is put into info first; when an outTradeNo extra is present,
 * loadData clears info, fetches the order again, writes it back to the cache and runs setViewData
 * once more. setViewData fills the summary fields and picks the unit price and address by visit
 * type. It then works out the total paid from the lesson count and the unit price already shown.
 * It switches the footer between a delete action for completed orders and a cancel action for
 * in-progress ones. The footer button, the contact dialog and the delete request all read the
 * shared info field, and MyAdapter lists the order's class times.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.TeacherOrderEventBus;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until initStatus finds at least one class time, so it is only touched after
     * initStatus returns true.
     */
    private MyAdapter adapter;
    private TextView order_num, order_state, student, course_name, course_type, teach_type, course_address, refund_type,
            course_price, course_num, course_price_total, order_time, order_type, time, student_name, comment_time,
            comment, text_left, text_right, header_tv, times;
    private ImageView comeback;
    private ListView list_course;
    private SimpleDraweeView student_photo;
    private LinearLayout chat_student, student_comment, finish_time, foot;
    private String token, outTradeNo;
    /**
     * The order_type extra, default 1 when absent; it is used only as the payload of the event
     * posted after a successful delete.
     */
    private int order_types;
    /**
     * Shared order model read by rendering, click handlers and dialogs; replaced by the server
     * copy in loadData's success callback and set to null while that request is pending.
     */
    private OrderInfo info;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_order_detail;
    }

    @Override
    protected void initVariable() {
        info = MyApp.getInstance().getCurrentOrderContent();
        token = PreferenceUtils.getPrefString(this, "token", MyApp.getInstance()
                .getUserInfo().getToken());
        // Read once here and never changed afterwards.
        order_types = getIntent().getIntExtra("order_type", 1);
        outTradeNo = getIntent().getStringExtra("outTradeNo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        order_num = (TextView) findViewById(R.id.order_num);
        order_state = (TextView) findViewById(R.id.order_state);
        student = (TextView) findViewById(R.id.student);
        course_name = (TextView) findViewById(R.id.course_name);
        course_type = (TextView) findViewById(R.id.course_type);
        teach_type = (TextView) findViewById(R.id.teach_type);
        course_address = (TextView) findViewById(R.id.course_address);
        refund_type = (TextView) findViewById(R.id.refund_type);
        course_price = (TextView) findViewById(R.id.course_price);
        list_course = (ListView) findViewById(R.id.list_course);
        course_num = (TextView) findViewById(R.id.course_num);
        course_price_total = (TextView) findViewById(R.id.course_price_total);
        order_time = (TextView) findViewById(R.id.order_time);
        order_type = (TextView) findViewById(R.id.order_type);
        time = (TextView) findViewById(R.id.time);
        student_photo = (SimpleDraweeView) findViewById(R.id.student_photo);
        student_name = (TextView) findViewById(R.id.student_name);
        comment_time = (TextView) findViewById(R.id.comment_time);
        comment = (TextView) findViewById(R.id.comment);
        chat_student = (LinearLayout) findViewById(R.id.chat_student);
        text_left = (TextView) findViewById(R.id.text_left);
        text_right = (TextView) findViewById(R.id.text_right);
        comeback = (ImageView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        times = (TextView) findViewById(R.id.times);
        student_comment = (LinearLayout) findViewById(R.id.student_comment);
        finish_time = (LinearLayout) findViewById(R.id.finished_time);
        foot = (LinearLayout) findViewById(R.id.foot);
    }

    @Override
    protected void initListener() {
        chat_student.setOnClickListener(this);
        text_left.setOnClickListener(this);
        text_right.setOnClickListener(this);
        comeback.setOnClickListener(this);
    }

    @Override
    protected void setViewData() {
        header_tv.setText("订单详情");
        // Nothing renders while info is null, for example between loadData clearing it and the
        // response arriving.
        if (info != null && isNotNull(info)) {
            if (hasText(info.getOutTradeNo())) {
                order_num.setText(info.getOutTradeNo());
            }
            if (hasText(info.getOrderStatusText())) {
                order_state.setText(info.getOrderStatusText());
            }
            // The display name falls back from the order's studentName to the student's name, then
            // to the nick; if all are empty the field is left as it was.
            if (hasText(info.getStudentName())) {
                student.setText(info.getStudentName());
            } else if (isNotNull(info.getStudent())) {
                if (hasText(info.getStudent().getName())) {
                    student.setText(info.getStudent().getName());
                } else if (hasText(info.getStudent().getNick())) {
                    student.setText(info.getStudent().getNick());
                }
            }
            if (isNotNull(info.getCourse()) && hasText(info.getCourse().getTitle())) {
                course_name.setText(info.getCourse().getTitle());
            }
            // Course type 1 is one-on-one: the address comes from the first getTypeStr overload,
            // which also sets the unit price for the chosen visit mode, and the teaching label
            // comes from the second. Any other type uses the course's own address and price with a
            // fixed visit label.
            if (info.getCourse() != null && info.getCourse().getType() == 1) {
                course_type.setText("一对一");
                course_address.setText(getTypeStr(info.getOneononeType(), info));
                teach_type.setText(getTypeStr(info.getOneononeType()));
            } else {
                course_type.setText("班课");
                course_address.setText(info.getCourse().getAddress());
                course_price.setText(info.getCourse().getPrice() + "元/课时");
                teach_type.setText("学生上门");
            }
            if (info.getCourse() != null) {
                // Refund types 1 and 2 map to string resources and 3 shows the number of days in
                // advance; any other value leaves the field unchanged.
                switch (info.getCourse().getRefundType()) {
                    case 1:
                        refund_type.setText(getString(R.string.every_time_back));
                        break;
                    case 2:
                        refund_type.setText(getString(R.string.contback));
                        break;
                    case 3:
                        refund_type.setText("提前" + info.getCourse().getRefundBeforeDays() + "天退");
                        break;
                }
            }
            if (info.getLessonBought() != null && !info.getLessonBought().equals("")) {
                course_num.setText("共" + info.getLessonBought() + "课时");
            }
            // Depends on course_price having been set above: its text is split at the currency
            // character and the leading number is used. For example, lessonBought "3" and a price
            // text of "80元/课时" give 3.0 * 80.0 = "240.0", which getPrice keeps as is, so the field
            // shows 共支付240.0元.
            course_price_total.setText("共支付" + getPrice("" + Double.parseDouble
                    (info.getLessonBought()) * Double.parseDouble
                    (course_price.getText().toString().split("元")[0])) + "元");
            // getData turns the millisecond timestamp string into local time text, or an empty
            // string if it cannot be parsed.
            order_time.setText(getData(info.getNotifyRegTime()));
            // Matched by substring, so any pay method containing Weixin or Alipay is labelled as
            // such; null or anything else is shown as wallet balance.
            if (info.getPayMethod() != null && info.getPayMethod().contains("Weixin")) {
                order_type.setText("微信支付");
            } else if (info.getPayMethod() != null && info.getPayMethod().contains("Alipay")) {
                order_type.setText("支付宝支付");
            } else {
                order_type.setText("钱包余额支付");
            }

            // A completed order shows the footer with only the delete button, the completion time
            // taken from updated, and the student's comment section.
            if (info.getOrderStatusText() != null && info.getOrderStatusText().equals
                    ("已完成")) {
                foot.setVisibility(View.VISIBLE);
                student_comment.setVisibility(View.VISIBLE);
                text_right.setVisibility(View.GONE);
                finish_time.setVisibility(View.VISIBLE);
                times.setText("完成时间");
                time.setText(getData(info.getUpdated()));
                text_left.setText("删除");
                text_left.setOnClickListener(this);
                // Reuses the name already chosen for the summary field so both places agree.
                student_name.setText(student.getText().toString());
                student_photo.setImageURI(Uri.parse(info.getStudent().getAvatar()));
                // Only the first comment is shown. An empty list shows a placeholder message, and
                // a null list leaves the comment views untouched.
                if (isNotNull(info.getComment())) {
                    if (info.getComment().size() > 0) {
                        if (info.getComment().get(0).getCreated() != null) {
                            comment_time.setText(getData(info.getComment().get(0).getCreated()));
                        }
                        if (info.getComment().get(0).getContent() != null) {
                            comment.setText(info.getComment().get(0).getContent());
                        }
                    } else {
                        comment.setText("该学生还没有评价哟");
                    }
                }
            } else if (info.getOrderStatusText() != null && info.getOrderStatusText().equals
                    ("进行中")) {
                // An in-progress order hides the footer unless at least one class time is still
                // waiting to be held; when shown, its left button cancels.
                foot.setVisibility(View.GONE);
                for (int i = 0; i < info.getClassTimes().size(); i++) {
                    if (info.getClassTimes().get(i).getStatusText() != null && info.getClassTimes().get(i).
                            getStatusText().equals("待上课")) {
                        foot.setVisibility(View.VISIBLE);
                    }
                }
                finish_time.setVisibility(View.GONE);
                student_comment.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                text_left.setText("取消订单");
                text_left.setOnClickListener(this);
            }
            // The list is bound only when there are class times.
            if (initStatus(info.getClassTimes())) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates a new adapter over the given list and binds it when the list is non-empty, returning
     * true; an empty list returns false and leaves any earlier adapter in place.
     */
    private boolean initStatus(List<ClassTimeInfo> course_info) {
        boolean mbool = false;

        if (course_info.size() > 0) {
            adapter = new MyAdapter(course_info);
            list_course.setAdapter(adapter);
            mbool = true;
        }

        return mbool;
    }

    /**
     * 转换时间戳
     */
    public String getData(String time) {
        // Treats the input as epoch milliseconds and formats it in the device's default time zone.
        // Null or non-numeric input throws inside the try, and the empty string is returned.
        String date = "";
        try {
            long times = Long.parseLong(time);
            Date currentTime = new Date(times);
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(currentTime);
            SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = dd.format(c.getTime());
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * Copies the number's text and cuts it two digits after the decimal point by shrinking the
     * loop bound, which truncates rather than rounds. For "12.3456", the point at index 2 sets the
     * bound to 5, giving "12.34"; "12.3" is kept whole. Null input returns an empty string.
     */
    private String getPrice(String price) {
        String s = "";
        try {
            char[] ch = price.toCharArray();
            int length = ch.length;
            for (int i = 0; i < length; i++) {
                if (!("" + ch[i]).equals(".")) {
                    s += ch[i];
                } else {
                    s += ".";
                    // keep at most two decimal places
                    if (i + 3 < length) {
                        length = i + 3;
                    }
                }
            }
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Besides returning the address text for visit type 1, 2 or 3, this writes the matching visit
     * price into course_price, which the total in setViewData then parses. If the needed course
     * data is missing, a default label is returned and the price is left unset.
     */
    private String getTypeStr(String type, OrderInfo info) {
        String addressText = "";
        if (type.equals("1")) { // 老师上门
            if (info.getCourse() != null && info.getCourse().getAddressTeacherV() != null) {
                course_price.setText(info.getCourse().getPriceTeacherVisit() + "元/课时");
                addressText += info.getAddressDiscuss();
            } else {
                addressText = "老师上门";
            }
        } else if (type.equals("2")) { // 学生上门
            if (info.getCourse() != null && info.getCourse().getAddressStudentV() != null) {
                course_price.setText(info.getCourse().getPriceStudentVisit() + "元/课时");
                addressText = info.getCourse().getAddressStudentV();
            } else {
                addressText = "学生上门";
            }
        } else if (type.equals("3")) { // 协商地点
            if (info.getAddressDiscuss() != null) {
                course_price.setText(info.getCourse().getPriceDiscuss() + "元/课时");
                addressText = info.getAddressDiscuss();
            } else {
                addressText = "协商地址";
            }
        }
        return addressText;
    }

    /**
     * Maps visit type 1, 2 or 3 to its string resource; any other value yields an empty string.
     */
    private String getTypeStr(String type) {
        String addressText = "";
        if (type.equals("1")) { // 老师上门
            addressText = getString(R.string
                    .teacher_to_dorll);
        } else if (type.equals("2")) { // 学生上门
            addressText = getString(R.string
                    .student_to_dorll);
        } else if (type.equals("3")) { // 协商地点
            addressText = getString(R.string.yueding_place);
        }

        return addressText;
    }

    @Override
    protected void loadData() {
        // Refetches only when the launching intent named an order; otherwise the cached order in
        // info stays as rendered.
        if (outTradeNo != null && !outTradeNo.equals("")) {
            info = null;
            loadData(token, outTradeNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                MyActivityManager.getAppManager().finishActivity(this);
                break;
            case R.id.text_left:
                // The action depends on the status text currently on screen, so a completed order
                // deletes and any other status cancels.
                if (order_state.getText().toString().equals("已完成")) {
                    ShowDeleteDialog();
                } else {
                    ShowCancleDialog();
                }
                break;
            case R.id.chat_student:
                // The contact dialog opens only once CALL_PHONE is granted; otherwise request code
                // 1 is asked for, and onRequestPermissionsResult opens the dialog after a grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ShowChatDialog();
                } else {
                    //申请权限
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                break;
        }
    }

    /**
     * Builds a two-option contact dialog: one option opens the dialer for the student and the
     * other starts an in-app chat. The dialog's own text_left and text_right are local views and
     * do not shadow-affect the activity's footer buttons.
     */
    private void ShowChatDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(OrderDetailActivity.this)
                .inflate(R.layout.dialog_order_calltea, null);
        TextView text_left = (TextView) view.findViewById(R.id.text_left);
        TextView text_right = (TextView) view.findViewById(R.id.text_right);
        LinearLayout tel = (LinearLayout) view.findViewById(R.id.tel);
        LinearLayout go_tea = (LinearLayout) view.findViewById(R.id.go_tea);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        SimpleDraweeView img_tel = (SimpleDraweeView) view.findViewById(R.id.img_tel);
        SimpleDraweeView img_go_tea = (SimpleDraweeView) view.findViewById(R.id.img_go_tea);
        text_left.setText("联系学生");
        text_right.setText("在线交流");
        img_go_tea.setImageURI(Uri.parse("res://com.daldalio.android/2130837664"));
        img_tel.setImageURI(Uri.parse("res://com.daldalio.android/2130837659"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is attached only when both the student name and the order's student
                // mobile have text; it is read from the student object's mobile. The intent starts
                // only if some app can handle it.
                if (hasText(info.getStudentName()) && hasText(info.getStudentMobile())) {
                    intent.setData(Uri.parse("tel:" + info.getStudent().getMobile()));
                }
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        go_tea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chat needs a non-empty student id; the dialog is dismissed whether or not a
                // chat started.
                if (info.getStudent() != null && info.getStudent().getId() != null && !info.getStudent().getId().equals
                        ("")) {
                    chatWithStudent();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Picks the chat display name in order: name, then nick, then a masked mobile. Any exception,
     * such as a null student or a mobile shorter than 11 characters, is swallowed and no chat
     * starts.
     */
    private void chatWithStudent() {
        try {
            if (info != null && info.getStudent().getName() != null && !info
                    .getStudent().getName().equals("")) {
                RongChatUtil.chat(OrderDetailActivity.this, info
                        .getStudent().getId(), info.getStudent().getName(), token);
            } else if (info != null && info.getStudent().getNick() != null && !info
                    .getStudent().getNick().equals("")) {
                RongChatUtil.chat(OrderDetailActivity.this, info
                        .getStudent().getId(), info.getStudent().getNick(), token);
            } else if (info != null && info.getStudent().getMobile() != null &&
                    !info.getStudent().getMobile().equals("")) {
                // Keeps the first three and the last four of eleven digits, for example
                // 13812345678 becomes 138****5678.
                RongChatUtil.chat(OrderDetailActivity.this, info
                        .getStudent().getId(), info.getStudent().getMobile().substring
                        (0, 3) + "****" + info.getStudent().getMobile().substring(7,
                        11), token);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 取消订单
     */
    private void ShowCancleDialog() {
        // On confirmation, the order is handed over through MyApp's order-info slot, which is
        // separate from the current-order cache, before opening RefundActivity and closing this
        // screen.
        Dialog_Comment.showDialog(this, "提示", "确认取消此订单?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    MyApp.getInstance().setOrderInfo(info);
                    Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
                    startActivity(intent);
                    MyActivityManager.getAppManager().finishActivity(OrderDetailActivity.this);
                }
            }
        });
    }

    /**
     * 删除订单
     */
    private void ShowDeleteDialog() {
        // On confirmation, the delete request is sent with the order's outTradeNo.
        Dialog_Comment.showDialog(this, "提示", "确认删除此订单?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    removeOrder(info.getOutTradeNo());
                }
            }
        });
    }

    /**
     * On success, shows a toast, closes this screen and posts a TeacherOrderEventBus with the
     * launch order_type. A failure is left to the base callback.
     */
    private void removeOrder(String id) {
        XHttpsClient.getInstance(OrderDetailActivity.this).doPost(HttpAction.orderRemove(token, id),
                new MyRequestCallBack(OrderDetailActivity.this, RequestType.ORDER_REMOVE, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(OrderDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        MyActivityManager.getAppManager().finishActivity(OrderDetailActivity.this);
                        EventBus.getDefault().post(new TeacherOrderEventBus(order_types));
                    }

                    @Override
                    public void OnDataFail(String description) {
                        super.OnDataFail(description);
                    }
                });
    }


    /**
     * Rows for the order's class times, one per ClassTimeInfo in the list it was built with.
     */
    class MyAdapter extends BaseAdapter {
        private List<ClassTimeInfo> data;

        public MyAdapter(List<ClassTimeInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Inflates a row once and caches its views in a holder on the tag so that recycled
            // rows skip the lookups.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                        .order_detail_student_item, parent, false);
                holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
                holder.image_icon = (ImageView) convertView.findViewById(R.id.ima_icon);
                holder.text_date = (TextView) convertView.findViewById(R.id.txt_content);
                holder.text_state = (TextView) convertView.findViewById(R.id.txt_statu);
                holder.text_refund = (TextView) convertView.findViewById(R.id.text_state);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // Alternates row shades by index: the first row (index 0) is light grey and the second
            // is white.
            if ((position + 1) % 2 == 0) {
                holder.parent.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.parent.setBackgroundColor(Color.rgb(249, 249, 249));
            }
            // Every visibility and colour is set again on each bind because a recycled row may
            // carry state from another position.
            holder.image_icon.setVisibility(View.GONE);
            holder.text_state.setVisibility(View.VISIBLE);
            holder.text_date.setVisibility(View.VISIBLE);
            holder.text_date.setTextColor(Color.rgb(85, 85, 85));
            holder.text_state.setTextColor(Color.rgb(85, 85, 85));
            holder.text_date.setText(data.get(position).getStartTime());
            // In-progress orders show each class's own status; for other orders the cell shows a
            // 1-based lesson number, for example index 2 shows 第3节.
            if (order_state.getText().toString().equals("进行中")) {
                holder.text_state.setText(data.get(position).getStatusText());
            } else {
                holder.text_state.setText("第" + (position + 1) + "节");
            }
            return convertView;
        }

        class MyViewHolder {
            LinearLayout parent;
            ImageView image_icon;
            TextView text_date;
            TextView text_state;

            TextView text_refund;
        }
    }

    /**
     * Fetches the order by its number, caches it in MyApp as the current order and re-renders with
     * setViewData on success. A failure only runs the base callback, so info stays null.
     */
    private void loadData(String token, String id) {
        XHttpsClient.getInstance(OrderDetailActivity.this).doPost(HttpAction.order_ing(token, id),
                new MyRequestCallBack(OrderDetailActivity.this, RequestType.GETORDER, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        OrderInfoResult mResult = (OrderInfoResult) obj;
                        info = mResult.getData();
                        MyApp.getInstance().setCurrentOrderContent(info);
                        setViewData();
                    }

                    @Override
                    public void OnDataFail(String description) {
                        super.OnDataFail(description);
                    }
                });
    }

    /* 判断字符串是否为空 */
    public boolean hasText(@Nullable String str) {
        // False for null, empty or whitespace-only strings.
        boolean mbool = false;
        if (str != null && !str.trim().equals("")) {
            mbool = true;
        }
        return mbool;
    }

    /* 判断对象是否为空 */
    public boolean isNotNull(@Nullable Object obj) {
        boolean mbool = false;
        if (obj != null) {
            mbool = true;
        }

        return mbool;
    }

    /**
     * Handles only request code 1 from the chat_student click; a denial or an empty result array,
     * as when the request is interrupted, shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    ShowChatDialog();
                } else {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
