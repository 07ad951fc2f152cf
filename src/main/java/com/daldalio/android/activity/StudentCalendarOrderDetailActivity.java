/*
 * Shows one student's course order: the student, course, teacher, place of class, a per-lesson
 * list, and buttons to view the order, chat with the teacher or call support. The order comes from
 * either of two sources. When the launching intent carries "outTradeNo" it is fetched from the
 * server. Otherwise the order already held as MyApp's current order is used. Both paths end in
 * setUpData, which fills the views and keeps info as the order that later clicks act on. An update
 * event triggers a reload and makes leaving the screen post a calendar refresh event.
 */
package com.daldalio.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.eventbus.MyEventBusForRefreshCalendar;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.OrderRefundDetailActivity;
import com.daldalio.android.z_tea.adapter.StudentCalendarOrderDetailAdapter;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StudentCalendarOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView student_name, course_name, teacher_name, course_address, course_number;

    private TextView checkOrder, chatWithTeacher, chatWithCustom;

    /**
     * Set from the intent extra, or later from the order itself in setUpData; it is also passed to
     * the lesson-list adapter.
     */
    private String outTradeNo;

    private ImageView back;

    private ScrollView scrollView;
    private RelativeLayout header;

    /**
     * Stays null until an order has been rendered, and the order and chat buttons do nothing while
     * it is null.
     */
    private OrderInfo info;

    private ListView listView;

    /**
     * Becomes true after an update event; both exit paths then post
     * MyEventBusForRefreshCalendar("update") before leaving.
     */
    private boolean needRefresh = false;

    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_content_student;
    }

    @Override
    protected void initVariable() {
        // A missing extra leaves this null, which selects the cached-order path in setViewData
        // instead of the network path in loadData.
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        token = PreferenceUtils.getPrefString(StudentCalendarOrderDetailActivity.this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        listView = (ListView) findViewById(R.id.list);
        scrollView= (ScrollView) findViewById(R.id.scrollview);

        student_name = (TextView) findViewById(R.id.student_name);
        course_name = (TextView) findViewById(R.id.course_name);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        course_address = (TextView) findViewById(R.id.course_address);

        checkOrder = (TextView) findViewById(R.id.checkOrder);
        chatWithTeacher = (TextView) findViewById(R.id.chatWithTeacher);
        back = (ImageView) findViewById(R.id.back);
        chatWithCustom= (TextView) findViewById(R.id.chatWithCustom);
        header= (RelativeLayout) findViewById(R.id.header);
        course_number= (TextView) findViewById(R.id.course_number);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        chatWithCustom.setOnClickListener(this);
        chatWithTeacher.setOnClickListener(this);
        checkOrder.setOnClickListener(this);

    }

    @Override
    protected void setViewData() {
        // Only one of setViewData and loadData acts, depending on whether an order number was
        // supplied.
        if (outTradeNo == null) {
            info = MyApp.getInstance().getCurrentOrderContent();
            setUpData(info);
        }
    }

    @Override
    protected void loadData() {
        if (outTradeNo!= null) {
            loadData(token, outTradeNo);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Scrolls so the header sits at the top whenever the window gains focus, including each
        // return to this screen.
        scrollView.scrollTo(0,(int)header.getY());
    }


    private void setUpData(OrderInfo info) {
        // Overwrites outTradeNo with the order's own number, so the cached-order path ends with
        // the same field set as the fetched path.
        outTradeNo = info.getOutTradeNo();
        student_name.setText("上课人：" + info.getStudentName());
        course_name.setText(info.getCourse().getTitle());
        teacher_name.setText("授课老师：" + info.getTeacher().getName());
        // Type 2 courses show the course's address; any other type takes the place of class from
        // oneononeType through getTypeStr.
        if (info.getCourse().getType() == 2) {
            //公开课
            course_address.setText("上课地址：" + info.getCourse().getAddress());
        } else {
            //1老师上门 2学生上门 3约定地点
            course_address.setText("上课地址：" + getTypeStr(info.getOneononeType(), info));
        }
        // The adapter gets the whole order plus its order number and supplies the lesson rows.
        StudentCalendarOrderDetailAdapter adapter = new StudentCalendarOrderDetailAdapter(info, StudentCalendarOrderDetailActivity.this, outTradeNo);

        // The lesson count is the size of the order's class-time list, e.g. eight entries give
        // "共8课时".
        course_number.setText("共"+info.getClassTimes().size()+"课时");
        listView.setAdapter(adapter);
    }


    /**
     * For each one-on-one arrangement a stored address wins over the generic label: "1" and "3"
     * use the order's agreed address, "2" the course's student-side address; any other code yields
     * an empty string.
     */
    private String getTypeStr(String type, OrderInfo info) {
        String addressText = "";
        switch (type) {
            case "1":
                addressText = info.getAddressDiscuss() != null ? info.getAddressDiscuss() : getString(R.string.teacher_to_dorll);
                break;
            case "2":
                addressText = info.getCourse().getAddressStudentV() != null ? info.getCourse().getAddressStudentV() : getString(R.string.student_to_dorll);
                break;
            case "3":
                addressText = info.getAddressDiscuss() != null ? info.getAddressDiscuss() : getString(R.string.yueding_place);
                break;
        }
        return addressText;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is consumed. Like the back button, this path
        // posts the calendar refresh event when needed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (needRefresh) {
                EventBus.getDefault().post(new MyEventBusForRefreshCalendar("update"));
            }
            comeBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                // Same exit handling as the first back-key press in onKeyDown.
                if (needRefresh) {
                    EventBus.getDefault().post(new MyEventBusForRefreshCalendar("update"));
                }
                comeBack(this);
                break;

            case R.id.chatWithCustom:
                // Without CALL_PHONE granted, a request with code 1 is made and the dialog is
                // shown later from onRequestPermissionsResult instead.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // Nothing is shown when the support number held in MyApp is null or empty.
                    if (MyApp.getInstance().getKefu_tel() != null && !MyApp.getInstance().getKefu_tel().equals("")) {
                        showDialog(MyApp.getInstance().getKefu_tel());

                    }
                }
                break;

            case R.id.checkOrder:
                if (info != null) {
                    // The order is stored as MyApp's current order before either screen is
                    // started.
                    MyApp.getInstance().setCurrentOrderContent(info);
                    //2申请退款 正在退款
                    if (info.getOrderStatus() == 2) {
                        Intent intent = new Intent(StudentCalendarOrderDetailActivity.this, OrderRefundDetailActivity.class);
                        startActivity(intent);
                    }
                    //正常的订单
                    else {
                        Intent intent = new Intent(StudentCalendarOrderDetailActivity.this, OrderDetailNewActivity.class);
                        // Normal orders pass their status code along as "order_type"; refund
                        // orders, status 2, go to the refund screen with no extra.
                        intent.putExtra("order_type", info.getOrderStatus());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.chatWithTeacher:
                if (info != null) {
                    chat(info);
                }
                break;
        }
    }

    /**
     * Opens a chat with the teacher's id, labelled by the teacher's name, falling back to the
     * nickname, and to "" when both are null or empty.
     */
    private void chat(OrderInfo info) {
        String name = "";
        //优先使用老师姓名，姓名为空时使用昵称
        if (info.getTeacher().getName() != null && !info.getTeacher().getName().equals("")) {
            name = info.getTeacher().getName();
        } else if (info.getTeacher().getNick() != null && !info.getTeacher().getNick().equals("")) {
            name = info.getTeacher().getNick();
        }
        RongChatUtil.chat(StudentCalendarOrderDetailActivity.this, info.getTeacher().getId(), name, token);
    }

    private void showDialog(String phone) {
        // The dialog shows the phone argument, which is also the number dialled.
        Dialog_Comment.showDialog(this, "提示", "客服电话：" + phone + "\n工作时间：08:00—22:00", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    // The number is only dialled after the user confirms; cancelling does nothing.
                    dialPhoneNumber(phone);
                }
            }
        });
    }

    private void dialPhoneNumber(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, leaving the call itself to the
        // user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // The intent is only started when some activity can handle it, so a device without a
        // dialer just does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Fetches the order for this token and order number, then makes it both this screen's order
     * and MyApp's current order before rendering.
     */
    private void loadData(String token, String id) {
        XHttpsClient.getInstance(StudentCalendarOrderDetailActivity.this).doPost(HttpAction.order_ing(token, id),
                new MyRequestCallBack(StudentCalendarOrderDetailActivity.this, RequestType.GETORDER,
                        true) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // The callback was created with RequestType.GETORDER, and the result
                        // object is cast to OrderInfoResult on that basis.
                        OrderInfoResult mResult = (OrderInfoResult) obj;
                        info = mResult.getData();
                        MyApp.getInstance().setCurrentOrderContent(info);
                        setUpData(info);
                    }

                    @Override
                    public void OnDataFail(String mResult) {
                        super.OnDataFail(mResult);
                    }
                });
    }

    /**
     * Handles the answer to the CALL_PHONE request made with code 1: if granted, the support
     * dialog is shown with the same empty-number check as onClick, otherwise a toast reports the
     * failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (MyApp.getInstance().getKefu_tel() != null && !MyApp.getInstance().getKefu_tel().equals("")) {
                        showDialog(MyApp.getInstance().getKefu_tel());
                    }

                } else {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventUpdateCourseFramStuA event) {
        if (event != null) {
            if (event.getMsg().equals("update")) {
                loadData();
                // Remembered so the calendar refresh event is posted once the user leaves.
                needRefresh = true;
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
