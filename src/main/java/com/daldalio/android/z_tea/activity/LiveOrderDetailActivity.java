/*
 * Shows one order's details, fetched by the trade number passed in the intent, and switches labels
 * and actions between a teacher view (user type "1") and any other user type. loadData requests
 * the order, stores it in orderInfo and on MyApp, and then calls setViewData again to fill the
 * text fields and the lesson list. Until that response arrives, orderInfo is null and setViewData
 * sets only the role-dependent labels. Clicks open chats, an edit screen for class times, or the
 * course page, each depending on the user type and on which order fields are present.
 * Pull-to-refresh and an event bus message with isUpdate set both trigger loadData again.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.CoursePlanAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.utils.MemoryUtils;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class LiveOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mRefreshableView;

    private TextView statuxt;
    private TextView outTradeNo;
    private TextView courseName;
    private TextView teacherName;
    private TextView courseType;
    private TextView totalFree;
    private TextView isRefund;
    private TextView orderTime;
    private TextView courseNum;
    private MyListView listView;
    private TextView go_course;
    private TextView chat_custom;
    private TextView chat_teacher;
    private TextView tz_back;


    private String token;
    private String outTradeNumber;
    private OrderInfo orderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_order_detail;
    }

    @Override
    protected void initVariable() {
        // Unlike the income list, there is no fallback token here; a null token stops loadData
        // from sending any request.
        token = PreferenceUtils.getPrefString(this, "token", null);
        // The trade number comes from the "outTradeNo" intent extra; when it is null or empty,
        // loadData does nothing.
        outTradeNumber = getIntent().getStringExtra("outTradeNo");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
        statuxt = (TextView) findViewById(R.id.statuxt);
        outTradeNo = (TextView) findViewById(R.id.outTradeNo);
        courseName = (TextView) findViewById(R.id.courseName);
        teacherName = (TextView) findViewById(R.id.teacherName);
        courseType = (TextView) findViewById(R.id.courseType);
        totalFree = (TextView) findViewById(R.id.totalFree);
        isRefund = (TextView) findViewById(R.id.isRefund);
        orderTime = (TextView) findViewById(R.id.orderTime);
        courseNum = (TextView) findViewById(R.id.courseNum);

        listView = (MyListView) findViewById(R.id.listview);
        go_course = (TextView) findViewById(R.id.go_course);
        chat_custom = (TextView) findViewById(R.id.chat_custom);
        chat_teacher = (TextView) findViewById(R.id.chat_teacher);
        tz_back = (TextView) findViewById(R.id.tz_back);
    }

    @Override
    protected void initListener() {
        tz_back.setOnClickListener(this);
        chat_teacher.setOnClickListener(this);
        go_course.setOnClickListener(this);
        chat_custom.setOnClickListener(this);

        mRefreshableView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                // Waits 1000 ms, reloads, then stops the spinner once the request is sent rather
                // than when it returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void setViewData() {
        // Keeps the embedded lesson list from taking focus.
        listView.setFocusable(false);
        // The code checks for user type "1" (teacher per the inline comment) at each step, so a
        // missing user info or type falls into the non-teacher branch.
        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null
                && MyApp.getInstance().getUserInfo().getType().equals("1")) {//老师
            chat_teacher.setText("联系学生");
            go_course.setText("编辑");
            if (orderInfo != null) {
                if (orderInfo.getStudent() != null) {
                    // The student label uses the name, then the nick, then only the prefix when
                    // both are null.
                    if (orderInfo.getStudent().getName() != null)
                        teacherName.setText("上课学生：" + orderInfo.getStudent().getName());
                    else if (orderInfo.getStudent().getNick() != null) {
                        teacherName.setText("上课学生：" + orderInfo.getStudent().getNick());
                    } else {
                        teacherName.setText("上课学生：");
                    }
                } else {
                    teacherName.setText("上课学生：");
                }
            }
        } else {
            if (orderInfo != null && orderInfo.getTeacher() != null) {
                // Non-teacher users get the teacher name through ViewUtils with the given prefix;
                // without a teacher the field keeps its layout text.
                ViewUtils.setTeacherName(orderInfo.getTeacher(), teacherName, "授课老师：");
            }
            chat_teacher.setText("联系老师");
        }

        // Each field is set only when its source value is non-null, so a missing value leaves the
        // text from the earlier fill or from the layout.
        if (orderInfo != null) {
            if (orderInfo.getOutTradeNo() != null) {
                outTradeNo.setText(orderInfo.getOutTradeNo());
            }
            if (orderInfo.getOrderStatusText() != null) {
                statuxt.setText(orderInfo.getOrderStatusText());
            }
            if (orderInfo.getCourse() != null && orderInfo.getCourse().getTitle() != null) {
                courseName.setText(orderInfo.getCourse().getTitle());
            }
            // Course type "2" is a live course whose type 1 or 2 picks one-to-one or one-to-many;
            // "3" is a video course. Any other combination leaves the label unchanged.
            if (orderInfo.getCourse() != null && orderInfo.getCourse().getCourseType() != null
                    && orderInfo.getCourse().getCourseType().equals("2")) {
                if (orderInfo.getCourse().getType() == 1) {
                    courseType.setText("课程类型：直播课/一对一");
                } else if (orderInfo.getCourse().getType() == 2) {
                    courseType.setText("课程类型：直播课/一对多");
                }
            } else if (orderInfo.getCourse() != null && orderInfo.getCourse().getCourseType() != null
                    && orderInfo.getCourse().getCourseType().equals("3")) {
                courseType.setText("课程类型：视频课");
            }

            // Only refundType 2 shows "not refundable"; every other value, and a missing course,
            // shows "refundable".
            if (orderInfo.getCourse() != null && orderInfo.getCourse().getRefundType() == 2) {//1是可退款，2是不可退款
                isRefund.setText("能否退款：不可退");
            } else {
                isRefund.setText("能否退款：可退");
            }

            // The created value must be a numeric string, because Long.parseLong throws
            // NumberFormatException on anything else.
            if (orderInfo.getCreated() != null && !orderInfo.getCreated().equals("")) {
                orderTime.setText("订购时间：" + TimeUtils.getDate(Long.parseLong(orderInfo.getCreated())));
            }
            if (orderInfo.getTotalFee() != null && orderInfo.getCourse() != null) {
                // For example, fee "300" with 10 lessons gives "总支付： ¥300元/10节".
                totalFree.setText("总支付： ¥" + orderInfo.getTotalFee() + "元/" + orderInfo.getCourse().getLessonCount() + "节");
            }
            if (orderInfo.getCourse() != null) {
                courseNum.setText("共" + orderInfo.getCourse().getLessonCount() + "课时");
            }

            lessons();
        }
    }

    /**
     * Rebuilds the adapter from the order's live class times in "orderDetail" mode; it is called
     * only after orderInfo is non-null.
     */
    private void lessons() {
        CoursePlanAdapter courseAdapter = new CoursePlanAdapter(orderInfo.getLiveClassTimes(), "orderDetail");
        listView.setAdapter(courseAdapter);
    }


    @Override
    protected void loadData() {
        // No request is made without both a trade number and a token, so the screen keeps the
        // labels from the first setViewData call.
        if (outTradeNumber != null && !outTradeNumber.equals("") && token != null) {
            XHttpsClient.getInstance(this).doPost(HttpAction.order_ing(token, outTradeNumber),
                    new MyRequestCallBack(this, RequestType.GETORDER, true) {
                        @Override
                        public void OnDataSuccess(Object response) {
                            super.OnDataSuccess(response);
                            OrderInfoResult mResult = (OrderInfoResult) response;
                            orderInfo = mResult.getData();
                            // The fetched order is also stored on MyApp, so other screens can read
                            // the current order there.
                            MyApp.getInstance().setCurrentOrderContent(orderInfo);
                            // setViewData runs again so the fields reflect the fetched order.
                            setViewData();
                        }

                        @Override
                        public void OnDataFail(String message) {
                            super.OnDataFail(message);
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tz_back:
                comeBack(this);
                break;
            case R.id.go_course:
                // Teachers get the class-time edit screen, others the course page; both paths need
                // a loaded order with a course.
                if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null
                        && MyApp.getInstance().getUserInfo().getType().equals("1")) {//老师
                    Intent it1 = new Intent(this, UpdateClassTimeActivity.class);
                    // Only live (type "2") or video (type "3") courses with at least one lesson
                    // open the editor; otherwise the click does nothing.
                    if (orderInfo != null && orderInfo.getCourse() != null && orderInfo.getCourse().getCourseType() != null
                            && orderInfo.getCourse().getCourseType().equals("2") && orderInfo.getCourse().getLessonCount() > 0) {
                        // Type 1 sends "order_update_one" and any other type "order_update_many",
                        // which tells the editor which mode to use.
                        if (orderInfo.getCourse().getType() == 1) {
                            it1.putExtra("fromWhere", "order_update_one");
                        } else {
                            it1.putExtra("fromWhere", "order_update_many");
                        }
                        it1.putExtra("haveBeans", true);
                        it1.putExtra("duration", orderInfo.getCourse().getLessonDuration());
                        // The lesson list is passed through the MemoryUtils singleton, not the
                        // intent, so it must be set before startActivity.
                        MemoryUtils.getInstacnce().setLessonInfos(orderInfo.getLiveClassTimes());
                        startActivity(it1);
                    } else if (orderInfo != null && orderInfo.getCourse() != null && orderInfo.getCourse().getCourseType() != null
                            && orderInfo.getCourse().getCourseType().equals("3") && orderInfo.getCourse().getLessonCount() > 0) {
                        it1.putExtra("fromWhere", "order_update_video");
                        it1.putExtra("haveBeans", true);
                        it1.putExtra("duration", orderInfo.getCourse().getLessonDuration());
                        MemoryUtils.getInstacnce().setLessonInfos(orderInfo.getLiveClassTimes());
                        startActivity(it1);
                    }
                } else {
                    if (orderInfo != null && orderInfo.getCourse() != null) {
                        Intent intent = new Intent(this, LiveCourseDetailActivity.class);
                        // The course id goes into the intent as a string.
                        intent.putExtra("courseid", "" + orderInfo.getCourse().getId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.chat_teacher:
                // All of the token, orderInfo, the teacher and the teacher id must be present;
                // when any of them is missing, the login window opens instead.
                if (token != null && !token.equals("") && orderInfo != null && orderInfo.getTeacher() != null && orderInfo.getTeacher().getId() != null) {
                    // Type "2" users chat with the teacher, labelled with the name or, if that is
                    // empty, the nick plus a suffix. Other types chat with the student when one is
                    // present.
                    if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null
                            && MyApp.getInstance().getUserInfo().getType().equals("2")) {// 学生
                        if (orderInfo.getTeacher().getName() != null && !orderInfo.getTeacher().getName().equals("")) {
                            RongChatUtil.chat(this, orderInfo.getTeacher().getId(), orderInfo.getTeacher().getName() + "老师", token);
                        } else {
                            RongChatUtil.chat(this, orderInfo.getTeacher().getId(), orderInfo.getTeacher().getNick() + "老师", token);
                        }
                    } else if (orderInfo.getStudent() != null) {
                        if (orderInfo.getStudent().getName() != null && !orderInfo.getStudent().getName().equals("")) {
                            RongChatUtil.chat(this, orderInfo.getStudent().getId(), orderInfo.getStudent().getName(), token);
                        } else {
                            RongChatUtil.chat(this, orderInfo.getStudent().getId(), orderInfo.getStudent().getNick(), token);
                        }
                    }
                } else {
                    new LoginWindow(this);
                }
                break;
            case R.id.chat_custom:
                // Support chat uses a fixed target id and needs only a non-empty token.
                if (token != null && !token.equals("")) {
                    RongChatUtil.chat(this, "KF_id", "客服", token);
                } else {
                    new LoginWindow(this);
                }
                break;
        }
    }
    /**
     * Reloads the order when an event with isUpdate set is received; events with isUpdate false
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForLiveDetail event) {
        if (event.isUpdate) {
            loadData();
        }
    }
}
