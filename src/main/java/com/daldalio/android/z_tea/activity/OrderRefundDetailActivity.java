/*
 * Shows one order's refund details. The order header goes into fixed text views, and each refund
 * transaction becomes a TextView row added to refund_list. The order field starts as the object
 * MyApp holds and is replaced by the server's answer whenever that answer is non-null. showOrder
 * draws both versions and clears the rows first, so drawing twice does not duplicate them. time()
 * turns millisecond strings into readable dates and returns any other text unchanged.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.TimeInfo;
import com.daldalio.android.bean.TransactionInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.z_tea.BaseActivity;

/**
 * 退款详情。订单由打开者放在 MyApp.getCurrentOrderContent() (课表、订单列表), 先显示它,
 * 再按其第一笔退款的 refundNo 请求 /order/refundDetail (答复与订单详情同形) 刷新。
 * 每笔退款显示申请时间、状态和退掉的课时 (服务器给的是毫秒数)。
 */
public class OrderRefundDetailActivity extends BaseActivity {

    private TextView back, header_tv, course_name, person_name, order_no, order_price, order_status;
    private LinearLayout refund_list;
    /**
     * The order currently on screen. It may be null if the opener stored nothing, and loadData and
     * showOrder both check for that.
     */
    private OrderInfo order;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_refund_detail;
    }

    @Override
    protected void initVariable() {
        order = MyApp.getInstance().getCurrentOrderContent();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        course_name = (TextView) findViewById(R.id.course_name);
        person_name = (TextView) findViewById(R.id.person_name);
        order_no = (TextView) findViewById(R.id.order_no);
        order_price = (TextView) findViewById(R.id.order_price);
        order_status = (TextView) findViewById(R.id.order_status);
        refund_list = (LinearLayout) findViewById(R.id.refund_list);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(OrderRefundDetailActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("退款详情");
        showOrder(order);
    }

    @Override
    protected void loadData() {
        // With no order or no transactions there is no refundNo to send, so the page keeps
        // whatever showOrder drew from the cached order.
        if (order == null || order.getTransactions() == null || order.getTransactions().isEmpty()) {
            return;
        }
        // Only the first transaction's refundNo is sent, even when the order has several refunds.
        XHttpsClient.getInstance(this).doPost(HttpAction.getRefundDetail(order.getTransactions().get(0).getRefundNo()),
                new MyRequestCallBack(this, RequestType.GETORDER, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // The cast relies on the GETORDER request type producing an
                        // OrderInfoResult.
                        OrderInfo info = ((OrderInfoResult) obj).getData();
                        // A null payload leaves both the field and the screen as they were.
                        if (info != null) {
                            order = info;
                            showOrder(info);
                        }
                    }
                });
    }

    private void showOrder(OrderInfo info) {
        if (info == null) {
            return;
        }
        // A missing course or title gives empty text instead of the string "null".
        course_name.setText(info.getCourse() != null && info.getCourse().getTitle() != null ? info.getCourse().getTitle() : "");
        // 老师看到学生, 学生看到老师
        boolean isTeacher = MyApp.getInstance().getUserInfo() != null && "1".equals(MyApp.getInstance().getUserInfo().getType());
        // A teacher sees studentName. Otherwise the teacher's name is used, or null when the
        // teacher object is missing, and null is then shown as empty text.
        String name = isTeacher ? info.getStudentName() : info.getTeacher() != null ? info.getTeacher().getName() : null;
        person_name.setText((isTeacher ? "学生：" : "老师：") + (name != null ? name : ""));
        order_no.setText("订单号：" + (info.getOutTradeNo() != null ? info.getOutTradeNo() : ""));
        order_price.setText("订单金额：￥" + (info.getTotalFee() != null ? info.getTotalFee() : ""));
        order_status.setText("订单状态：" + (info.getOrderStatusText() != null ? info.getOrderStatusText() : ""));
        // showOrder runs again after the refresh, so the earlier rows must be removed first.
        refund_list.removeAllViews();
        // With null transactions the header is still filled in and the list stays empty.
        if (info.getTransactions() == null) {
            return;
        }
        for (TransactionInfo refund : info.getTransactions()) {
            StringBuilder sb = new StringBuilder();
            sb.append("退款单号：").append(refund.getRefundNo() != null ? refund.getRefundNo() : "");
            sb.append("\n申请时间：").append(time(refund.getCreated()));
            sb.append("\n退款状态：").append(refund.getStatusText() != null ? refund.getStatusText() : "");
            // The class-time heading appears only when at least one class time exists.
            if (refund.getClassTimes() != null && !refund.getClassTimes().isEmpty()) {
                sb.append("\n退掉的课时：");
                for (TimeInfo time : refund.getClassTimes()) {
                    sb.append("\n    ").append(time(time.getStartTime()));
                }
            }
            TextView row = new TextView(this);
            // These paddings are raw pixels, not dp.
            row.setPadding(0, 20, 0, 20);
            row.setText(sb.toString());
            refund_list.addView(row);
        }
    }

    /** 毫秒数显示为 yyyy-MM-dd HH:mm，其他原样 */
    private static String time(String ms) {
        // Only strings of at least 11 digits count as milliseconds. For example, "1500000000000"
        // is formatted, while "2017-07-14" or a 10-digit value is returned as given.
        if (ms == null || !ms.matches("\\d{11,}")) {
            return ms == null ? "" : ms;
        }
        // The date is formatted in the device's default time zone and locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(ms)));
    }
}
