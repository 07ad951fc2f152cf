/*
 * Shows one ticket order fetched from the server by trade number, and offers paying, refunding or
 * showing a pickup QR code depending on the order's state. initVariable reads the initial type,
 * trade number and origin flag from the Intent, and initListener wires the buttons using that
 * initial type. loadData posts a detail request whose callback stores the result in info,
 * recomputes type from the server's status codes through refreshType, then calls addViews.
 * addViews inserts state-specific sections into body at indexes 0 and 2, and addCommentViewData
 * then fills the fields that every state shares. The bottom button picks its action by its current
 * text, which addViews sets, so the button's label and the displayed state must stay in step.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.utils.QRCodeUtil;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TicketOrderDetailInfo;
import com.daldalio.android.bean.TicketOrderDetailResult;
import com.daldalio.android.eventbus.MyTicketTypeChange;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.utils.RongChatUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketDetailActivity extends BaseActivity {

    private ImageView back;
    /**
     * Opens a chat through RongChatUtil with fixed arguments and the token read in initVariable.
     */
    private TextView come_service;
    //所有布局
    private LinearLayout body;
    //上部分布局
    //活动的名字
    private TextView active_name;
    //活动日期
    private TextView active_time;
    //活动地址
    private TextView active_address;
    //价格
    private TextView price_count;
    //门票数量
    private TextView ticket_number;
    //门票时间
    private TextView ticket_detail_time;
    //退款说明
    private TextView can_refund;
    //查看二维码
    private TextView get_code;
    /**
     * Original label of get_code, captured in initListener before the else branch there may
     * replace it with the disabled text, so refreshType can restore it when the order becomes
     * code-viewable again.
     */
    private CharSequence getCodeText;
    //下部
    private TextView bottom;
    //订单创建时间
    private TextView create_order_time;
    private int type = -1; // 0:待支付，1:支付完成，2：取消支付 ,3:退款完成 4：退款中 5：退款失败
    /**
     * Key for the detail request; when it is null loadData sends nothing, so no state sections are
     * added and the shared fields keep their layout defaults.
     */
    private String tradeNo;
    private static final int NO_PAY = 0;//待支付
    private static final int TRADE_SUCCESSFUL=1;//支付成功
    private static final int TRADE_CANCEL = 2;//交易取消
    private static final int REFUND_FINISH = 3;//退款成功
    private static final int REFUNDING = 4;//退款中
    private static final int REFUND_FAILED = 5;//退款失败
    //兑票方式
    private TextView getTicketType;
    //来源页面标记
    private String strFlag;
    /**
     * Latest order detail from the server, null until the first successful response; the pay
     * button and the QR popup both check it before use.
     */
    private TicketOrderDetailInfo info;

    /**
     * Read once in initVariable and used for the chat button; the refund confirmation reads the
     * preference again instead of using this copy.
     */
    private String token;
    /**
     * Set when the QR popup is closed while the order is code-viewable, telling the next loadData
     * response to remove the sections inserted earlier before adding new ones; cleared right after
     * that removal.
     */
    private boolean isPointGetCode = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    protected void initVariable() {
        if (getIntent() != null) {
            // Defaults to -1, which matches no state constant; initListener decides the QR
            // button's look from this value until refreshType replaces it with the server's
            // status.
            type = getIntent().getIntExtra("type", -1);
            tradeNo = getIntent().getStringExtra("tradeNo");
            strFlag = getIntent().getStringExtra("from");
        }
        // Falls back to an empty string when no token has been stored.
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        come_service = (TextView) findViewById(R.id.come_service);
        body = (LinearLayout) findViewById(R.id.body);
        bottom = (TextView) findViewById(R.id.bottom);
        active_name = (TextView) findViewById(R.id.active_name);
        active_time = (TextView) findViewById(R.id.active_time);
        active_address = (TextView) findViewById(R.id.active_address);
        price_count = (TextView) findViewById(R.id.price_count);
        ticket_number = (TextView) findViewById(R.id.ticket_number);
        ticket_detail_time = (TextView) findViewById(R.id.ticket_detail_time);
        can_refund = (TextView) findViewById(R.id.can_refund);
        get_code = (TextView) findViewById(R.id.get_code);
        create_order_time = (TextView) findViewById(R.id.order_time);
        getTicketType = (TextView) findViewById(R.id.get_ticket_type);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面跳转
                if (strFlag != null && strFlag.equals("zfSucess")) {
                    // When the page was opened with from equal to "zfSucess", back hands this
                    // activity to MyApp.addActivity and calls exit instead of comeBack; onKeyDown
                    // repeats the same branch for the hardware back key.
                    MyApp.getInstance().addActivity(TicketDetailActivity.this);
                    MyApp.getInstance().exit();
                } else {
                    comeBack(TicketDetailActivity.this);
                }

            }
        });
        come_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //联系客服
                RongChatUtil.chat(TicketDetailActivity.this, "KF_id", "学管家", token);
            }
        });

        // Must run before the else branch below overwrites the label, otherwise the saved text
        // would be the disabled label and refreshType could not restore the original.
        getCodeText = get_code.getText();
        // Types 1, 4 and 5 (paid, refunding, refund failed) allow viewing the code; refreshType
        // applies the same rule again once the server's status is known.
        if (type == TRADE_SUCCESSFUL || type == REFUND_FAILED || type == REFUNDING) {
            get_code.setTextColor(Color.rgb(255, 143, 23));
            get_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCode();
                }
            });
        } else {
            get_code.setTextColor(Color.rgb(153, 153, 153));
            get_code.setText("无法查看二维码");
        }

        //按钮的三种情况   去支付、退款   不显示
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当订单是待支付的时候显示去支付
                if (bottom.getText().equals("去支付")) {
                    // Pressing before the detail has loaded does nothing.
                    if (info != null) {
                        // Passes the order's fields on to TicketOrderConfirmActivity, including
                        // the trade number and the order id used as its identifiers.
                        Intent intent_pay = new Intent(TicketDetailActivity.this, TicketOrderConfirmActivity.class);
                        intent_pay.putExtra("activityAddr", info.getActivityAddr());
                        intent_pay.putExtra("activityStarttime", info.getActivityTime().getActivityStarttime());
                        intent_pay.putExtra("activityName", info.getActivityName());
                        intent_pay.putExtra("isRefund", info.getIsRefund());
                        intent_pay.putExtra("totalPrice", info.getTotalPrice());
                        intent_pay.putExtra("totalNum", info.getTotalNum());
                        intent_pay.putExtra("ticketMethod", info.getTicketMethod());
                        intent_pay.putStringArrayListExtra("priceAndNum", info.getPriceAndNum());
                        intent_pay.putExtra("tradeNo", info.getTradeNo());
                        intent_pay.putExtra("orderId", info.getId());
                        startActivity(intent_pay);
                    }
                } else if (bottom.getText().equals("退款")) {
                    //申请退款
                    try {
                        // A null info, activity time or other needed field throws
                        // NullPointerException here, which the catch below turns into a short
                        // toast instead of a crash.
                        getRefundTicketPop(info.getId(), info.getActivityName(), info.getActivityTime().getActivityStarttime(), info.getTotalPrice(), info.getTotalNum());
                    } catch (NullPointerException e) {
                        Toast.makeText(TicketDetailActivity.this, "订单有误", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    public void refundTicket(String id, String token) {
        // Posts the refund request; only the success path adds behaviour, showing a popup, while
        // failure is left entirely to MyRequestCallBack's own handling.
        XHttpsClient.getInstance(TicketDetailActivity.this).doPost(HttpAction.refundTicket(id, token), new MyRequestCallBack(this, RequestType.REFUND_TICKET) {
            @Override
            public void OnDataSuccess(Object result) {
                super.OnDataSuccess(result);
                //成功弹窗
                showSuccess();
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }
    private void showSuccess() {
        View view = LayoutInflater.from(TicketDetailActivity.this).inflate(R.layout.refund_ticket_success, null);
        final TextView yes = (TextView) view.findViewById(R.id.yes);
        // Full-screen, non-focusable popup shown centred over the decor view; only its yes button
        // dismisses it.
        final PopupWindow pop = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Builds and shows the refund confirmation; for example price "50" and num "2" give a summary
     * whose last two lines read "商品总额：50元" and "商品数量：2张".
     */
    private void getRefundTicketPop(final String id, String name, String time, String price, String num) {
        View view = LayoutInflater.from(TicketDetailActivity.this).inflate(R.layout.refund_ticket, null);
        TextView active_name = (TextView) view.findViewById(R.id.active_name);
        final TextView content = (TextView) view.findViewById(R.id.content);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        active_name.setText(name);
        String contentStr = "退款场次时间：" + time + "\n" + "商品总额：" + price + "元\n" + "商品数量：" + num + "张";
        content.setText(contentStr);
        // Same full-screen, non-focusable popup setup as showSuccess; no dismisses it without any
        // request.
        final PopupWindow pop = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                //申请退款
                String token = PreferenceUtils.getPrefString(TicketDetailActivity.this, "token", "");
                // The token is read from preferences again at confirm time, and the id captured
                // from the order is sent with it; the popup is already dismissed before the
                // request starts.
                refundTicket(id, token);

            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    // 弹出取票二维码
    private void getCode() {
        View view = LayoutInflater.from(TicketDetailActivity.this).inflate(R.layout.get_ticket_code, null);
        final ImageView code_image = (ImageView) view.findViewById(R.id.code_image);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView getCodeMethod = (TextView) view.findViewById(R.id.top);
        // Copies the pickup method shown on the page into the popup header; when unavailable the
        // header keeps its layout text.
        if (getTicketType != null && getTicketType.getText() != null) {
            getCodeMethod.setText(getTicketType.getText().toString());
        }
        final PopupWindow pop = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                    //可取码状态下关闭弹窗后重新获取详情
                    if (type == TRADE_SUCCESSFUL || type == REFUND_FAILED || type == REFUNDING) {
                        // Only in a code-viewable state is a reload triggered; the flag makes the
                        // reload remove the sections inserted by the previous addViews before
                        // adding fresh ones.
                        isPointGetCode = true;
                        loadData();
                    }
                }
            }
        });
        // The timestamp in the name keeps each popup's temporary image file separate.
        final String filePath = getFileRoot(this) + File.separator + "qr_ticket" + System.currentTimeMillis() + ".jpg";
        // QR side length is four fifths of the window width reported by MyApp, e.g. 1080 gives
        // 1080 * 4 / 5 = 864 px, used for both width and height.
        final int hei = MyApp.getInstance().getWindowWid() * 4 / 5;
        // Without info or a detail URL nothing is generated, but the popup below still shows with
        // an empty image.
        if (info != null && info.getDetailUrl() != null) {
            // QR generation and file writing run on a worker thread; only setting the bitmap and
            // deleting the file go back to the UI thread through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = QRCodeUtil.createQRImage(info.getDetailUrl(), hei, hei, null, filePath);
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                code_image.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                // The file is deleted once its bitmap is decoded into memory; when
                                // createQRImage returns false nothing is shown and no delete
                                // happens here.
                                new File(filePath).delete();
                            }
                        });
                    }
                }
            }).start();
        }
        // Shown at once, before the worker finishes, so the code image appears a moment later.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private String getFileRoot(Context context) {
        // Uses the app's external files directory when storage is mounted and that directory is
        // available, otherwise the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Left empty; the views are filled from the loadData callback instead.
     */
    @Override
    protected void setViewData() {

    }

    //根据不同的情况添加上部分的内容
    private void addViews(TicketOrderDetailInfo info) {
        // Uses type as just set by refreshType; -1 or any other value adds no sections, yet
        // addCommentViewData below still runs.
        switch (type) {
            case NO_PAY:
                //待付款
                //xml布局文件
                View ticket_top_one_with_remind_wait_pay = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_one_with_remind, null);
                //提醒布局
                TextView top_wait_pay = (TextView) ticket_top_one_with_remind_wait_pay.findViewById(R.id.remind);
                top_wait_pay.setText("请在30分钟内完成支付，超过30分钟该笔订单将被自动取消");
                top_wait_pay.setVisibility(View.VISIBLE);
                //订单编号布局
                TextView order_number_no_pay = (TextView) ticket_top_one_with_remind_wait_pay.findViewById(R.id.order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "订单编号   " + info.getTradeNo();
                    order_number_no_pay.setText(number);
                }
                //订单状态布局
                TextView order_state_no_pay = (TextView) ticket_top_one_with_remind_wait_pay.findViewById(R.id.order_state);
                if (info.getStatusText() != null && !info.getStatusText().equals("")) {
                    order_state_no_pay.setText(info.getStatusText());
                }
                // Index 0 puts the state header above the layout's own children; the refresh path
                // in loadData removes it at that same index.
                body.addView(ticket_top_one_with_remind_wait_pay, 0);
                // Pending payment: an orange button labelled "去支付", the text the bottom listener
                // matches to open the confirm page.
                bottom.setBackgroundColor(Color.rgb(255, 143, 23));
                bottom.setVisibility(View.VISIBLE);
                bottom.setTextColor(Color.WHITE);
                bottom.setText("去支付");
                break;
            case TRADE_SUCCESSFUL:
                //支付完成
                //xml布局文件
                View ticket_top_one_with_remind_finish = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_one_with_remind, null);
                //提醒布局
                TextView top_finish = (TextView) ticket_top_one_with_remind_finish.findViewById(R.id.remind);
                top_finish.setText("此订单详情页面即为您的订单凭证，直接出示此页面即可取票");
                // The reminder text is set but the view is hidden in this state.
                top_finish.setVisibility(View.GONE);
                //订单编号布局
                TextView order_number_trade_successful = (TextView) ticket_top_one_with_remind_finish.findViewById(R.id.order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "订单编号   " + info.getTradeNo();
                    order_number_trade_successful.setText(number);
                }
                //订单状态布局
                TextView order_state_trade_successful = (TextView) ticket_top_one_with_remind_finish.findViewById(R.id.order_state);
                if (info.getStatusText() != null && !info.getStatusText().equals("")) {
                    order_state_trade_successful.setText(info.getStatusText());
                }
                body.addView(ticket_top_one_with_remind_finish, 0);
                bottom.setBackgroundColor(Color.WHITE);
                bottom.setTextColor(Color.rgb(255, 143, 23));
                //未入场时显示退款按钮
                if (info.getPayStatus() != null && !info.getPayStatus().equals("4")) {
                    bottom.setText("退款");
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }

                break;
            case TRADE_CANCEL:
                //交易取消
                //xml布局文件
                View ticket_top_one_cancel = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_one, null);
                //订单编号布局
                TextView order_number_trade_cancel = (TextView) ticket_top_one_cancel.findViewById(R.id.order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "订单编号   " + info.getTradeNo();
                    order_number_trade_cancel.setText(number);
                }
                //订单状态布局
                TextView order_state_trade_cancel = (TextView) ticket_top_one_cancel.findViewById(R.id.order_state);
                if (info.getStatusText() != null && !info.getStatusText().equals("")) {
                    order_state_trade_cancel.setText(info.getStatusText());
                }
                body.addView(ticket_top_one_cancel, 0);
                // Cancelled orders get no action button.
                bottom.setVisibility(View.GONE);

                break;
            case REFUND_FINISH:
                //退款完成
                //xml布局文件
                View ticket_top_two_refunded = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_two, null);
                //退款订单编号
                TextView order_refund_number = (TextView) ticket_top_two_refunded.findViewById(R.id.refund_order_number);
                // The refund number line is filled only when the transaction exists and its refund
                // number is non-empty; otherwise the layout's default text stays.
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getRefundNo() != null && !info.getActivityTransaction().getRefundNo().equals("")) {
                    String refundNo = "退款订单编号    " + info.getActivityTransaction().getRefundNo();
                    order_refund_number.setText(refundNo);
                }
                //原订单编号
                TextView old_order_number = (TextView) ticket_top_two_refunded.findViewById(R.id.old_order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "原订单编号        " + info.getTradeNo();
                    old_order_number.setText(number);
                }
                //订单状态布局
                TextView order_state_refund_finish = (TextView) ticket_top_two_refunded.findViewById(R.id.order_state);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getStatusText() != null && !info.getActivityTransaction().getStatusText().equals("")) {
                    order_state_refund_finish.setText(info.getActivityTransaction().getStatusText());
                }
                body.addView(ticket_top_two_refunded, 0);
                // Refund states never show the bottom button, so its listener has nothing to
                // dispatch.
                bottom.setVisibility(View.GONE);
                //下面布局文件
                View ticket_bottom_one_refunded = LayoutInflater.from(this).inflate(R.layout.ticket_detail_bottm_one, null);
                //时间标题
                TextView refund_time_finish_left = (TextView) ticket_bottom_one_refunded.findViewById(R.id.refund_time);
                refund_time_finish_left.setText("退款时间");
                //时间布局
                TextView refund_time_finish_right = (TextView) ticket_bottom_one_refunded.findViewById(R.id.time);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getApplyRefundTime() != null && !info.getActivityTransaction().getApplyRefundTime().equals("")) {
                    refund_time_finish_right.setText(info.getActivityTransaction().getApplyRefundTime());
                }
                // The lower section goes in at index 2, after the header at 0 and the first
                // original child now at 1.
                body.addView(ticket_bottom_one_refunded, 2);
                break;
            case REFUNDING:
                //退款中
                //xml布局文件
                View ticket_top_two_refunding = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_two, null);
                //退款订单编号
                TextView order_refund_number_refunding = (TextView) ticket_top_two_refunding.findViewById(R.id.refund_order_number);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getRefundNo() != null && !info.getActivityTransaction().getRefundNo().equals("")) {
                    String refundNo = "退款订单编号    " + info.getActivityTransaction().getRefundNo();
                    order_refund_number_refunding.setText(refundNo);
                }
                //原订单编号
                TextView old_order_number_refunding = (TextView) ticket_top_two_refunding.findViewById(R.id.old_order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "原订单编号        " + info.getTradeNo();
                    old_order_number_refunding.setText(number);
                }
                //订单状态布局
                TextView order_state_refund_refunding = (TextView) ticket_top_two_refunding.findViewById(R.id.order_state);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getStatusText() != null && !info.getActivityTransaction().getStatusText().equals("")) {
                    order_state_refund_refunding.setText(info.getActivityTransaction().getStatusText());
                }
                body.addView(ticket_top_two_refunding, 0);
                bottom.setVisibility(View.GONE);
                //下面布局文件
                View ticket_bottom_one_refunding = LayoutInflater.from(this).inflate(R.layout.ticket_detail_bottm_one, null);
                //时间标题
                TextView refund_time_refunding_left = (TextView) ticket_bottom_one_refunding.findViewById(R.id.refund_time);
                // Refunding uses the same lower layout as a finished refund; only the title
                // differs, and both show the apply-refund time.
                refund_time_refunding_left.setText("申请退款时间");
                //时间布局
                TextView refund_time_refunding_right = (TextView) ticket_bottom_one_refunding.findViewById(R.id.time);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getApplyRefundTime() != null && !info.getActivityTransaction().getApplyRefundTime().equals("")) {
                    refund_time_refunding_right.setText(info.getActivityTransaction().getApplyRefundTime());
                }
                body.addView(ticket_bottom_one_refunding, 2);
                break;
            case REFUND_FAILED:
                //退款失败
                //xml布局文件
                View ticket_top_two_refund_fail = LayoutInflater.from(this).inflate(R.layout.ticket_detail_top_two, null);
                //退款订单编号
                TextView order_refund_number_fail = (TextView) ticket_top_two_refund_fail.findViewById(R.id.refund_order_number);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getRefundNo() != null && !info.getActivityTransaction().getRefundNo().equals("")) {
                    String refundNo = "退款订单编号    " + info.getActivityTransaction().getRefundNo();
                    order_refund_number_fail.setText(refundNo);
                }

                //原订单编号
                TextView old_order_number_fail = (TextView) ticket_top_two_refund_fail.findViewById(R.id.old_order_number);
                if (info.getTradeNo() != null && !info.getTradeNo().equals("")) {
                    String number = "原订单编号        " + info.getTradeNo();
                    old_order_number_fail.setText(number);
                }
                //订单状态布局
                TextView order_state_refund_finish_fail = (TextView) ticket_top_two_refund_fail.findViewById(R.id.order_state);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getStatusText() != null && !info.getActivityTransaction().getStatusText().equals("")) {
                    order_state_refund_finish_fail.setText(info.getActivityTransaction().getStatusText());
                }
                body.addView(ticket_top_two_refund_fail, 0);
                bottom.setVisibility(View.GONE);
                //下面布局文件
                View ticket_bottom_two_refund_fail = LayoutInflater.from(this).inflate(R.layout.ticket_detail_bottm_two, null);
                //时间标题
                TextView refund_time = (TextView) ticket_bottom_two_refund_fail.findViewById(R.id.refund_time);
                // Refund failure uses a second lower layout that also holds a reason, filled from
                // the transaction's cause below.
                refund_time.setText("退款失败时间");
                //时间布局
                TextView refund_time_fail_right = (TextView) ticket_bottom_two_refund_fail.findViewById(R.id.time);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getApplyRefundTime() != null && !info.getActivityTransaction().getApplyRefundTime().equals("")) {
                    String time = info.getActivityTransaction().getApplyRefundTime();
                    refund_time_fail_right.setText(time);
                }

                //退款原因
                TextView refund_fail_reason = (TextView) ticket_bottom_two_refund_fail.findViewById(R.id.refund_reason_des);
                if (info.getActivityTransaction() != null && info.getActivityTransaction().getCause() != null && !info.getActivityTransaction().getCause().equals("")) {
                    String refund_reason = info.getActivityTransaction().getCause();
                    refund_fail_reason.setText(refund_reason);
                }
                body.addView(ticket_bottom_two_refund_fail, 2);
                break;
        }
        // Runs after the switch so the bottom button's text is already set when the refundable
        // check decides whether to hide a refund button.
        addCommentViewData(info);
    }

    //添加所有类型都有相同的项目
    private void addCommentViewData(TicketOrderDetailInfo info) {
        //活动名字
        if (info.getActivityName() != null && !info.getActivityName().equals("")) {
            active_name.setText(info.getActivityName());
        } else {
            active_name.setText("");
        }
        //活动日期
        if (info.getActivityTime() != null && info.getActivityTime().getActivityStarttime() != null && !info.getActivityTime().getActivityStarttime().equals("")) {
            active_time.setText(info.getActivityTime().getActivityStarttime());
        } else {
            active_time.setText("");
        }
        //活动地址
        if (info.getActivityAddr() != null && !info.getActivityAddr().equals("")) {
            active_address.setText(info.getActivityAddr());
        } else {
            active_address.setText("");
        }
        //价格
        if (info.getTotalPrice() != null && !info.getTotalPrice().equals("")) {
            price_count.setText(info.getTotalPrice() + "元");
        } else {
            price_count.setText("");
        }
        //票卷数量
        if (info.getTotalNum() != null && !info.getTotalNum().equals("")) {
            ticket_number.setText(info.getTotalNum() + "张");
        } else {
            ticket_number.setText("");
        }
        //门票时间
        if (info.getPriceAndNum() != null) {
            // Each entry is followed by two spaces and a line break is added after every third;
            // five entries a to e give "a  b  c  \nd  e  ".
            List<String> list = info.getPriceAndNum();
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                str += list.get(i) + "  ";
                if ((i + 1) % 3 == 0 && i < list.size()) {
                    str += "\n";
                }
            }
            ticket_detail_time.setText(str);
        } else {
            ticket_detail_time.setText("");
        }
        //取票方式
        if (info.getMarketActivity() != null && info.getMarketActivity().getTicketWay() != null && !info.getMarketActivity().getTicketWay().equals("")) {
            getTicketType.setText(info.getMarketActivity().getTicketWay());
        } else {
            getTicketType.setText("");
        }
        //是否可退款
        if (info.getMarketActivity() != null && info.getMarketActivity().getRefundable() != null) {
            // "0" hides the button only when it currently reads "退款"; "1" just sets the label; any
            // other value leaves can_refund with its earlier text.
            if (info.getMarketActivity().getRefundable().equals("0")) {
                can_refund.setText("不支持退款");
                //订单状态为不可退款时，按钮不显示
                if (bottom.getText().toString().equals("退款")) {
                    bottom.setVisibility(View.GONE);
                }
            }
            if (info.getMarketActivity().getRefundable().equals("1")) {
                can_refund.setText("支持退款");
            }
        } else {
            can_refund.setText("");
        }
        //订单创建时间
        if (info.getCreated() != null && !info.getCreated().equals("")) {
            //订单创建时间
            Date dt = new Date(Long.parseLong(info.getCreated()));
            // created is parsed above as epoch milliseconds and formatted in the device's default
            // time zone; a non-numeric value makes Long.parseLong throw NumberFormatException,
            // which this method does not catch.
            SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ss = matter.format(dt);
            create_order_time.setText(ss);
        } else {
            create_order_time.setText("");
        }
    }

    @Override
    protected void loadData() {
        // Also re-run after the QR popup is closed in a code-viewable state, with isPointGetCode
        // set.
        if (tradeNo != null) {
            XHttpsClient.getInstance(TicketDetailActivity.this).doPost(HttpAction.getTicketDetail(tradeNo),
                    new MyRequestCallBack(this, RequestType.TICKET_DETAIL, true) {
                        @Override
                        public void OnDataSuccess(Object result) {
                            super.OnDataSuccess(result);
                            TicketOrderDetailResult detailResult = (TicketOrderDetailResult) result;
                            final TicketOrderDetailInfo ticketOrderDetail = detailResult.getData();
                            // info and ticketOrderDetail refer to the same object; info is what
                            // the button and QR handlers read later.
                            info = detailResult.getData();
                            // Runs even when the data is null: the resulting NullPointerException
                            // is caught inside refreshType, which sets type to -1 and disables the
                            // code button, and the checks below then skip addViews.
                            refreshType(ticketOrderDetail, type);
                            if (type != -1) {
                                if (ticketOrderDetail != null) {
                                    //取码后刷新时，先移除之前添加的上部和下部布局
                                    if (isPointGetCode) {
                                        // For the refund states, removing index 0 shifts the lower
                                        // section inserted at index 2 down to index 1, which the
                                        // next call removes when more than one child remains.
                                        body.removeViewAt(0);
                                        if (body.getChildCount() > 1) {
                                            body.removeViewAt(1);
                                        }
                                        isPointGetCode = false;
                                    }
                                    addViews(ticketOrderDetail);
                                }
                            }
                        }

                        @Override
                        public void OnDataFail(String msg) {
                            super.OnDataFail(msg);
                        }
                    }


            );
        }

    }

    /**
     * Maps the server's payStatus, and for refunds the transaction status, onto type, then updates
     * the QR button and announces the change.
     */
    private void refreshType(TicketOrderDetailInfo ticketOrderDetailInfo, int lastType) {
        try {
            // A null payStatus makes the string switch throw NullPointerException, caught below to
            // set type to -1.
            switch (ticketOrderDetailInfo.getPayStatus()) {
                case "0":
                    type = NO_PAY;
                    break;
                case "1":
                    type = TRADE_SUCCESSFUL;
                    break;
                case "2":
                    //退款
                    switch (ticketOrderDetailInfo.getActivityTransaction().getStatus()) {
                        case "0":
                            type = REFUNDING;
                            break;
                        case "1":
                            type = REFUND_FINISH;
                            break;
                        case "2":
                            type = REFUND_FAILED;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    break;
                case "3":
                    type = TRADE_CANCEL;
                    break;
                // Treated like a paid order so the code stays viewable, while addViews hides the
                // refund button for this status.
                case "4":
                    //已入场
                    type = TRADE_SUCCESSFUL;
                    break;
                default:
                    type = -1;
                    break;
            }
        } catch (Exception e) {
            type = -1;
            e.printStackTrace();
        }

        //改变二维码状态
        if (type != TRADE_SUCCESSFUL && type != REFUND_FAILED && type != REFUNDING) {
            get_code.setClickable(false);
            get_code.setText("无法查看二维码");
            get_code.setTextColor(Color.rgb(153, 153, 153));
        } else {
            get_code.setClickable(true);
            // Restores the label saved in initListener, undoing any disabled text set before.
            get_code.setText(getCodeText);
            get_code.setTextColor(Color.rgb(255, 143, 23));
            get_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCode();
                }
            });
        }
        // Posted on every refresh, whether or not type actually changed.
        EventBus.getDefault().post(new MyTicketTypeChange("typeChange"));
    }

    //保证点击手机back键和页面中back键都跳转到指定页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true keeps the default handling from running after
        // the custom navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (strFlag != null && strFlag.equals("zfSucess")) {
                MyApp.getInstance().addActivity(this);
                MyApp.getInstance().exit();
            } else {
                comeBack(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
