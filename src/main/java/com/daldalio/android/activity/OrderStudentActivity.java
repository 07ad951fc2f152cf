/*
 * Shows a student's course order summary from Intent extras and lets the user pay it by Alipay,
 * WeChat or wallet balance. onCreate builds the view, fills it from the extras and fetches wallet
 * data; the user record that comes back is cached in MyApp and later decides whether the wallet
 * option may be chosen. Tapping a row or radio button stores a method label in payMethod, and the
 * order button branches on it: the two online methods fetch signed parameters from the server and
 * pass them to the vendor SDK, while the wallet path asks for a pay password in a dialog and posts
 * it. Alipay results come back through mHandler and wallet results through a result dialog; on
 * success both open StudentOrderActivity. The header back button, onBackPressed and the back key
 * all lead to the same abandon-payment confirmation.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.daldalio.android.R;
import com.daldalio.android.alipay.PayResult;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.AlipayInfoResult;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.WXAliayInfoResult;
import com.daldalio.android.bean.WalletInfoResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.Urls;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.WXPayutils;
import com.daldalio.android.wx.MD5;
import com.daldalio.android.wxapi.WXPayEntryActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class OrderStudentActivity extends HeaderActivity implements View.OnClickListener {

    private View layout;
    private ImageView ima_hint;
    private TextView student_name, course_name, course_type, teacher_type, course_price, course_week, course_date, course_num;
    private TextView course_total_price;
    private TextView course_addresss;
    private TextView order;
    private Intent intent;
    private AlertDialog myDialog;
    private AlertDialog myDialog1;
    private RadioButton bt1, bt2, bt3;
    private RelativeLayout rela_zfb, rela_wx, rela_wallet, rela_tishi;
    /**
     * Label of the chosen payment method, compared by exact string in onClick; it stays null until
     * a row or radio button is tapped, and the order button refuses to pay while it is null.
     */
    private String payMethod;
    private TextView txt_wallettotal;
    /**
     * Session token from the Intent; it is passed to every server request made here (wallet data,
     * payment parameters, wallet pay, Alipay result report).
     */
    private String token;

    /**
     * One PayReq reused for every WeChat attempt; genPayReq overwrites all its fields before each
     * send, so it must exist before the first order click.
     */
    private PayReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off so the page can only be left through the back paths, each of
        // which asks for confirmation first.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        layout = getLayoutInflater().inflate(R.layout.activity_order_student, null);
        String order = getIntent().getStringExtra("order");//获取订单号
        // parentView comes from HeaderActivity; the order layout is added under the shared header.
        parentView.addView(layout);
        req = new PayReq();

        // initView must run before initSetText, because initSetText writes into the views that
        // initView looks up.
        initView();
        initSetText();
        this.order = (TextView) layout.findViewById(R.id.order);
        this.order.setOnClickListener(this);
        setTitleTv(getString(R.string.order_confirm));
        //返回
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
    }

    /**
     * 设置数据
     */
    private void initSetText() {
        // The summary rows are filled only for extras that are present, so a missing extra leaves
        // that view with its layout default.
        intent = getIntent();
        if (getIntent().getExtras() != null) {

        }
        if (intent.getStringExtra("price") != null) {
            course_price.setText(intent.getStringExtra("price"));
        }
        if (intent.getStringExtra("name") != null) {
            student_name.setText(intent.getStringExtra("name"));
        }
        if (intent.getStringExtra("count") != null) {
            course_num.setText("共" + intent.getStringExtra("count") + "课时");
        }
        // Any type other than the class-course value, including a missing one, falls to the
        // one-to-one branch and copies the raw type into teacher_type; with a null type, setText
        // shows empty text.
        if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("班课")) {
            course_type.setText("班课");
        } else {
            course_type.setText("一对一");
            teacher_type.setText(intent.getStringExtra("type"));
        }
        if (intent.getStringExtra("address") != null) {
            course_addresss.setText(intent.getStringExtra("address"));
        }
        if (intent.getStringExtra("times_week") != null) {
            course_week.setText(intent.getStringExtra("times_week"));
        }
        if (intent.getStringExtra("times_date") != null) {
            course_date.setText(intent.getStringExtra("times_date"));
        }
        if (intent.getStringExtra("coursename") != null) {
            course_name.setText(intent.getStringExtra("coursename"));
        }
        // The total multiplies count by unit price through BigDecimal. For example, count "10" and
        // price "50.5" give 10.0 × 50.5 = 505.00, shown as "合计505.0元". Both extras must parse as
        // numbers, because Double.valueOf throws on any other text.
        if (intent.getStringExtra("count") != null && intent.getStringExtra("price") != null) {
            course_total_price.setText("合计" + BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("count"))).multiply(BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("price")))).doubleValue() + "元");
        }

        token = intent.getStringExtra("token");
        // Fetches the first page of wallet transactions with no type filter; its success callback
        // is what refreshes MyApp's user info and the wallet total shown on this page.
        gettransactions(token, "1", null);

    }

    private void initView() {
        rela_tishi = (RelativeLayout) layout.findViewById(R.id.rela_tishi);
        ima_hint = (ImageView) layout.findViewById(R.id.ima_hint);
        student_name = (TextView) layout.findViewById(R.id.student_name);
        course_name = (TextView) layout.findViewById(R.id.course_name);
        course_type = (TextView) layout.findViewById(R.id.course_type);
        teacher_type = (TextView) layout.findViewById(R.id.teach_type);
        course_price = (TextView) layout.findViewById(R.id.course_price);
        course_week = (TextView) layout.findViewById(R.id.course_week);
        course_date = (TextView) layout.findViewById(R.id.course_date);
        course_num = (TextView) layout.findViewById(R.id.course_num);
        course_total_price = (TextView) layout.findViewById(R.id.course_total);
        course_addresss = (TextView) layout.findViewById(R.id.course_address);
        order = (TextView) layout.findViewById(R.id.order);
        rela_zfb = (RelativeLayout) layout.findViewById(R.id.rela_zfb);
        rela_wx = (RelativeLayout) layout.findViewById(R.id.rela_wx);
        rela_wallet = (RelativeLayout) layout.findViewById(R.id.rela_wallet);

        bt1 = (RadioButton) layout.findViewById(R.id.radiobut1);
        bt2 = (RadioButton) layout.findViewById(R.id.radiobut2);
        bt3 = (RadioButton) layout.findViewById(R.id.radiobut3);
        txt_wallettotal = (TextView) layout.findViewById(R.id.txt_wallettotal);

        // The rows and the radio buttons share one listener, so tapping a row and tapping its
        // button have the same effect.
        rela_zfb.setOnClickListener(this);
        rela_wx.setOnClickListener(this);
        rela_wallet.setOnClickListener(this);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        ima_hint.setOnClickListener(this);

    }


    /**
     * If the user confirms, comeBack leaves the page; if they cancel, they stay on it. The message
     * says an abandoned payment can still be completed from My Orders within 30 minutes.
     */
    private void ShowDialog() {
        Dialog_Comment.showDialog(OrderStudentActivity.this, "提示", "确定要放弃支付吗？放弃支付后30分钟内仍可前往我的订单继续支付", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    comeBack(OrderStudentActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        ShowDialog();
    }

    /**
     * The three radio buttons are cleared before one is checked, so each selection path leaves
     * exactly one of them checked.
     */
    private void clearRadioButtons() {
        bt1.setChecked(false);
        bt2.setChecked(false);
        bt3.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order://支付
                try{
                    // Any non-null label other than the Alipay and WeChat labels is treated as
                    // wallet payment.
                    if (payMethod != null) {
                        if (payMethod.equals("支付宝支付")) {
                            // If MyApp has no order info, this call throws; the catch below then
                            // logs the error and shows the pay-failed toast.
                            getPayString("1", MyApp.getInstance().getOrderInfo().getOutTradeNo(), token);
                        } else if (payMethod.equals("微信支付")) {//微信支付
                            // WeChat payment only starts when the WeChat app is installed and
                            // supported; otherwise the user just sees a toast.
                            boolean isHaveWX = WXPayutils.isWXAppInstalledAndSupported(OrderStudentActivity.this);
                            if (isHaveWX) {
                                getPayString("2", MyApp.getInstance().getOrderInfo().getOutTradeNo(), token);
                            } else {
                                Toast.makeText(OrderStudentActivity.this, "很抱歉，您还没有安装微信！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //钱包余额支付;
                            if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().isPayPassSet()) {
                                showWindow();
                            } else {
                                Intent intent = new Intent(OrderStudentActivity.this, VerifyPhoneActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            }

                        }
                    } else {
                        Toast.makeText(OrderStudentActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Log.e("order_pay", "pay failed", e);
                    Toast.makeText(OrderStudentActivity.this, getString(R.string.pay_fauil), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rela_zfb://支付宝
                clearRadioButtons();
                bt1.setChecked(true);
                payMethod = "支付宝支付";
                break;
            case R.id.radiobut1:
                clearRadioButtons();
                bt1.setChecked(true);
                payMethod = "支付宝支付";
                break;
            case R.id.rela_wx://微信支付
                clearRadioButtons();
                bt2.setChecked(true);
                payMethod = "微信支付";
                break;
            case R.id.radiobut2:
                clearRadioButtons();
                bt2.setChecked(true);
                payMethod = "微信支付";
                break;
            case R.id.rela_wallet://钱包余额支付
                // Wallet selection is only accepted when the order total is no more than the
                // cached wallet amount. For example, a total of "120.5" against 100.0 is refused
                // with the low-balance toast. A missing or empty total counts as 0.0, so any
                // non-null wallet amount passes.
                OrderInfo orderInfo = MyApp.getInstance().getOrderInfo();
                UserInfo userInfo = MyApp.getInstance().getUserInfo();
                Double price = 0.0;
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getTotalFee())) {
                    price = Double.parseDouble(orderInfo.getTotalFee());
                }
                // The balance comes from the user cached in MyApp, which gettransactions
                // refreshes. Before that response arrives, the check uses whatever user MyApp
                // already held, or refuses when there is none.
                if (userInfo != null && userInfo.getWalletAmount() != null && price <= userInfo.getWalletAmount()) {
                    clearRadioButtons();
                    payMethod = "钱包余额支付";
                    bt3.setChecked(true);
                } else {
                    Toast.makeText(OrderStudentActivity.this, "很遗憾，您钱包的余额不足", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.radiobut3:
                OrderInfo orderInfo1 = MyApp.getInstance().getOrderInfo();
                UserInfo userInfo1 = MyApp.getInstance().getUserInfo();
                Double price1 = 0.0;
                if (orderInfo1 != null && !TextUtils.isEmpty(orderInfo1.getTotalFee())) {
                    price1 = Double.parseDouble(orderInfo1.getTotalFee());
                }
                if (userInfo1 != null && userInfo1.getWalletAmount() != null && price1 <= userInfo1.getWalletAmount()) {
                    clearRadioButtons();
                    bt3.setChecked(true);
                    payMethod = "钱包余额支付";
                } else {
                    Toast.makeText(OrderStudentActivity.this, "很遗憾，您钱包的余额不足", Toast.LENGTH_LONG).show();
                    // A tap on the radio button checks it on its own, so a refused wallet
                    // selection has to uncheck it here. The row branch above doesn't need this
                    // because tapping the row never checks the button.
                    bt3.setChecked(false);
                }
                break;
            case R.id.ima_hint:
                // The close icon hides the tip banner for the rest of this page's life.
                rela_tishi.setVisibility(View.GONE);
                break;
        }

    }

    /*输入密码的弹窗*/
    private void showWindow() {
        try {
            // Builds the pay-password dialog and keeps it in myDialog, so the retry button of the
            // failure dialog can show it again with the same view.
            final View mview = LayoutInflater.from(OrderStudentActivity.this).inflate(R.layout.window_tx_input_pass, null);
            final TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
            TextView txt_forget_pass = (TextView) mview.findViewById(R.id.txt_forget_pass);

            final CheckBox check = (CheckBox) mview.findViewById(R.id.check);

            final TextView clear = (TextView) mview.findViewById(R.id.clear);
            check.setVisibility(View.GONE);
            clear.setVisibility(View.GONE);
            final EditText edi_pas = (EditText) mview.findViewById(R.id.edi_pas);

            txt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String edipas = edi_pas.getText().toString();
                    // An empty password only shows a toast and keeps the dialog open. Otherwise
                    // the dialog is dismissed before posting, and nothing is posted when the order
                    // or its trade number is missing.
                    if (edipas != null && !edipas.equals("")) {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (MyApp.getInstance().getOrderInfo() != null && MyApp.getInstance().getOrderInfo().getOutTradeNo() != null) {
                            walletPay(token, MyApp.getInstance().getOrderInfo().getOutTradeNo(), edipas);
                        }
                    } else {
                        Toast.makeText(OrderStudentActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The forget-password link only closes the dialog.
            txt_forget_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog != null && myDialog.isShowing()) {
                        myDialog.dismiss();
                    }
                }
            });
            // The reveal toggle and the clear button are shown while the text captured in
            // beforeTextChanged is non-empty, and hidden otherwise.
            edi_pas.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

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
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means the password is shown in plain text (returns are hidden
                    // instead of masking); unchecked restores masking. The eye icon is swapped to
                    // match each state.
                    if (isChecked) {
                        edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        check.setBackgroundResource(R.drawable.close_eyes_icon);
                    } else {
                        edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        check.setBackgroundResource(R.drawable.open_eyes_icon);
                    }
                }
            });

            // Resets the field, the reveal toggle and the masking to the same state the dialog
            // opened in.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edi_pas.setText("");
                    check.setChecked(false);
                    check.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                    edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            });

            // The dialog is created and shown only after every listener is attached.
            myDialog = new AlertDialog.Builder(OrderStudentActivity.this).create();
            myDialog.setView(mview);
            myDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The raw result and status are reported to the server before any branch, so
                    // every outcome is reported, including failure and cancellation.
                    alipayReturn(resultInfo, resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderStudentActivity.this, getString(R.string.pay_sucess), Toast.LENGTH_SHORT).show();
                        // On success, the update event is posted and this activity is registered
                        // with MyApp's activity queue before the order list opens with
                        // from=zfSucess.
                        EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
                        MyApp.getInstance().addActivity(OrderStudentActivity.this);//将支付成功的activity放入到activity管理队列中
                        Intent intent = new Intent(OrderStudentActivity.this, StudentOrderActivity.class);
                        intent.putExtra("from", "zfSucess");
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderStudentActivity.this, getString(R.string.pay_result_confirming), Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OrderStudentActivity.this, getString(R.string.pay_fauil), Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2: {
                    // Shows the check-result text followed by whatever object the message carries.
                    Toast.makeText(OrderStudentActivity.this, getString(R.string.check_result) + " " + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay(final String payInfo) {
        Log.e("payInfo url", payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a
                // new thread. The result string is passed to mHandler as what=1.
                PayTask alipay = new PayTask(OrderStudentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付
     *
     * @param prepay_id
     */
    private void genPayReq(String prepay_id) {

        // Fills req from the server's prepay id plus a fresh nonce and timestamp. The package
        // field must be "prepay_id=" followed by that id.
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = prepay_id;
        req.packageValue = "prepay_id=" + prepay_id;
        req.nonceStr = WXPayutils.genNonceStr();
        req.timeStamp = String.valueOf(WXPayutils.genTimeStamp());

        // The sign parameters are added in ascending key order (appid, noncestr, package,
        // partnerid, prepayid, timestamp), which is the order WeChat's signing scheme needs.
        // genAppSign joins them in list order, so reordering this list changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
        Log.e("orion", "----" + signParams.toString());
        // Timestamp, prepay id, nonce and sign are copied into WXPayEntryActivity's static fields.
        // This must happen before sendPayReq, which is the final step here.
        WXPayEntryActivity.type = "1";
        WXPayEntryActivity.timestamp = req.timeStamp;

        WXPayEntryActivity.prepayid = prepay_id;
        WXPayEntryActivity.noncestr = req.nonceStr;
        WXPayEntryActivity.sign = req.sign;
        sendPayReq();
    }

    // 按顺序拼接参数和密钥后取MD5作为签名
    private String genAppSign(List<NameValuePair> params) {
        // Each pair is written as name=value&, then "key=" and the API key are added, and the
        // whole string is MD5 hashed. For example, pairs appid=A and noncestr=N give
        // "appid=A&noncestr=N&key=" followed by the key.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        Log.e("orion-appSign", "------" + appSign);
        return appSign;
    }

    private void sendPayReq() {
        // The API object is created without an app id, so registerApp must run before sendReq. The
        // activity is also added to MyApp's queue before the app switch.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        MyApp.getInstance().addActivity(OrderStudentActivity.this);//将当前activity放入到activity管理队列中
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }


    //钱包余额支付
    private void walletPay(String token, String orderId, String passWord) {

        // Posts the order id and typed password. The callback's third argument is true here, as in
        // the payment-parameter requests but unlike the report and wallet-data requests. Success
        // shows the success dialog; failure passes the server message to the failure dialog.
        XHttpsClient.getInstance(this).doPost(HttpAction.walletPay(token, orderId, passWord),
                new MyRequestCallBack(OrderStudentActivity.this, RequestType.ALIPAY_RETURN, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Log.e("order_success", obj.toString());
                        showWindowConfirm("success", "");

                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                        Log.e("order_fail", string);
                        showWindowConfirm("falied", string);
                    }
                });
    }

    /**
     * 支付结果弹窗
     *
     * @param str "falied" "success"
     */
    private void showWindowConfirm(final String str, String result) {
        // Builds a new result dialog on each call. It is stored in myDialog1 only at the end, so
        // any myDialog1 reference before that still points to the previous result dialog.
        View mview = LayoutInflater.from(OrderStudentActivity.this).inflate(R.layout.popwidow_tx_seccuss, null);
        LinearLayout linear_confirm = (LinearLayout) mview.findViewById(R.id.linear_confirm);
        TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
        ImageView ima_result = (ImageView) mview.findViewById(R.id.ima_result);
        TextView txt_error_quest = (TextView) mview.findViewById(R.id.txt_error_quest);
        TextView txt_cansle = (TextView) mview.findViewById(R.id.txt_cansle);
        RelativeLayout rela_fgx = (RelativeLayout) mview.findViewById(R.id.rela_fgx);
        TextView txt_secuss = (TextView) mview.findViewById(R.id.txt_secuss);
        txt_cansle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on click, when myDialog1 already refers to this dialog.
                if (myDialog1.isShowing()) {
                    myDialog1.dismiss();
                }

            }
        });
        // Any value other than "success" gets the failure layout.
        if (str.equals("success")) {
            txt_secuss.setText("支付成功");
            txt_confirm.setText("确定");
            linear_confirm.setVisibility(View.GONE);
            ima_result.setBackgroundResource(R.drawable.ok_icon);
            txt_error_quest.setVisibility(View.GONE);

            // On success, the page navigates to the order list right away, before the user
            // dismisses the success dialog, and closes a previous result dialog if one is still
            // open.
            EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
            MyApp.getInstance().addActivity(OrderStudentActivity.this);//将支付成功的activity放入到activity管理队列中
            Intent intent = new Intent(OrderStudentActivity.this, StudentOrderActivity.class);
            intent.putExtra("from", "zfSucess");
            startActivity(intent);
            if (myDialog1 != null && myDialog1.isShowing()) {
                myDialog1.dismiss();
            }
        } else {
            txt_secuss.setText("支付失败");
            txt_confirm.setText("重新输入");
            txt_cansle.setVisibility(View.VISIBLE);
            rela_fgx.setVisibility(View.VISIBLE);
            ima_result.setBackgroundResource(R.drawable.no_icon);
            txt_error_quest.setVisibility(View.VISIBLE);
            // A non-empty server message only switches on a generic retry line; the message text
            // itself is not shown.
            if (result != null && !result.equals("")) {
                txt_error_quest.setText("支付失败，请重试！");
            }

        }
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure, confirm shows the password dialog again (its view and text kept) and
                // closes this one. On success it does nothing.
                if (!str.equals("success")) {
                    if (myDialog != null) {
                        if (!myDialog.isShowing()) {
                            myDialog.show();
                        }
                    }
                    if (myDialog1.isShowing()) {
                        myDialog1.dismiss();
                    }
                }
            }
        });

        myDialog1 = new AlertDialog.Builder(OrderStudentActivity.this).create();
        myDialog1.setView(mview);
        myDialog1.show();
    }


    /**
     * Posts the Alipay result and status with the token; both callbacks only delegate to the base
     * callback.
     */
    private void alipayReturn(String result, String resultStatus) {
        XHttpsClient.getInstance(this).doPost(HttpAction.alipayReturn(result, resultStatus, token),
                new MyRequestCallBack(OrderStudentActivity.this, RequestType.ALIPAY_RETURN) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);

                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });

    }


    /**
     * 获取支付参数
     */
    private void getPayString(final String type, String orderid, String token) {

        // Type "1" requests Alipay parameters and any other value requests WeChat ones. Urls is
        // switched to the matching mode before the request is built.
        if (type.equals("1")) {
            Urls.useAlipay();
            final int requestType = RequestType.ALIPAY;
            XHttpsClient.getInstance(this).doPost(HttpAction.useAlipay(orderid, token), new MyRequestCallBack(OrderStudentActivity.this, requestType, true) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    // type is captured per call, so in this callback only the Alipay arm runs; the
                    // server's payment string goes straight to pay().
                    if (type.equals("1")) {//支付宝
                        AlipayInfoResult mResult = (AlipayInfoResult) obj;
                        pay(mResult.getData().getAlipayStr());
                    } else {//微信
                        WXAliayInfoResult mResult = (WXAliayInfoResult) obj;
                        String prepay_id = mResult.getData().getPrepay_id();
                        genPayReq(prepay_id);
                    }
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        } else {
            Urls.useWxpay();
            final int requestType = RequestType.WX_ALIPAY;
            XHttpsClient.getInstance(this).doPost(HttpAction.useWxpay(orderid, token), new MyRequestCallBack(OrderStudentActivity.this, requestType, true) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    // Here type is never "1", so only the WeChat arm runs; the prepay id from the
                    // response feeds genPayReq.
                    if (type.equals("1")) {//支付宝
                        AlipayInfoResult mResult = (AlipayInfoResult) obj;
                        pay(mResult.getData().getAlipayStr());
                    } else {//微信
                        WXAliayInfoResult mResult = (WXAliayInfoResult) obj;
                        String prepay_id = mResult.getData().getPrepay_id();
                        genPayReq(prepay_id);

                    }
                }

                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);

                }
            });
        }
    }

    //请求钱包的列表数据
    private void gettransactions(String token, String pageid, String type) {

        XHttpsClient.getInstance(this).doPost(HttpAction.transactions(token, pageid, type),
                new MyRequestCallBack(OrderStudentActivity.this, RequestType.TRANSACTIONS) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        WalletInfoResult mResult = (WalletInfoResult) obj;
                        // The fetched user replaces MyApp's cached user, which the wallet
                        // selection check and the pay-password check in onClick read.
                        MyApp.getInstance().setUserInfo(mResult.getData().getUser());
                        txt_wallettotal.setText(mResult.getData().getUser().getWalletAmount() + "元");
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The result dialog is dismissed so its window does not outlive the activity.
        if (myDialog1 != null) {
            if (myDialog1.isShowing()) {
                myDialog1.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished here; leaving
        // happens only through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return true;//false方法继续传递或结束Activity
        }
        return super.onKeyDown(keyCode, event);
    }
}
