/*
 * Lets a user withdraw part or all of a balance that the starting intent passes in. onCreate reads
 * the extras and checks the typed amount against that balance, then opens a pay-password dialog
 * (showWindow). On confirm, type "1" posts a withdraw request directly (withDraw). Any other type
 * stores the request details in static fields of WXEntryActivity and starts WeChat authorization
 * (loginWithWeixin). Both routes end in showWindowConfirm, called from the request callback or
 * from onEventMainThread. The isSuccess flag set by those outcomes decides whether leaving the
 * screen returns a result through back() or just closes it.
 */
package com.daldalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventForWXEntryResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.wxapi.WXEntryActivity;
import com.daldalio.android.z_tea.utils.GetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/***
 * 提现界面
 */
public class WithdrawStuActivity extends HeaderActivity {

    /**
     * Balance parsed once from the "amount" extra; every amount the user types is compared against
     * it.
     */
    private double total;
    /**
     * Amount from the last successful parse of the input field; the type "1" route sends this
     * value, not the raw text.
     */
    private double inmoney;
    /**
     * Raw balance text, kept so the screen and the "withdraw all" button show exactly the string
     * that was passed in, with no double formatting.
     */
    private String strTotal;
    private EditText edit_amount;
    /**
     * "1" selects the direct request route; any other value selects the WeChat route.
     */
    private String payType;
    /**
     * Read from preferences with "" as the default, and forwarded to whichever route runs.
     */
    private String token;
    /**
     * Pay-password dialog; the result dialog shows it again after some failures, so the same
     * instance and typed text come back.
     */
    private AlertDialog myDialog;
    /**
     * Result dialog, replaced by a new instance on each showWindowConfirm call.
     */
    private AlertDialog myDialog1;
    /**
     * Set true only by a successful outcome; the back arrow and the back key read it to choose
     * back(), which returns a result, over a plain close.
     */
    private boolean isSuccess = false;
    public static  boolean WXIsSuccess=false;

    public static  List<Activity> listActivity = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_withdraw);
        ImageView ima_back = (ImageView) findViewById(R.id.back);
        TextView txt_guize = (TextView) findViewById(R.id.header_guize);
        TextView txt_tx_type = (TextView) findViewById(R.id.text2);
        TextView txt_zhanghu = (TextView) findViewById(R.id.txt_zhanghu);
        TextView txt_total_money = (TextView) findViewById(R.id.txt_total_money);
        TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        edit_amount = (EditText) findViewById(R.id.edit_amount);
        Button but_tx_all = (Button) findViewById(R.id.but_tx_all);

        // The intent must carry extras with "type", or the equals call below throws a
        // NullPointerException.
        payType = getIntent().getExtras().getString("type"); // 支付方式(1:支付宝,其他:微信)
        strTotal = getIntent().getExtras().getString("amount"); //可提现金额

        String alipayaccount = getIntent().getExtras().getString("alipayaccount"); //支付宝/微信账号
        // "amount" must parse as a double, e.g. "100.5" becomes 100.5; otherwise
        // NumberFormatException ends onCreate.
        total = Double.parseDouble(strTotal);
        txt_total_money.setText(strTotal);
        txt_zhanghu.setText(alipayaccount);

        if(payType.equals("1")){
            txt_tx_type.setText("提现到支付宝账号：");
        }else{
            txt_tx_type.setText("提现到微信账号：");
        }

        token = PreferenceUtils.getPrefString(WithdrawStuActivity.this, "token", "");
        /** 点击返回按钮 */
        ima_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a success, leaving goes through back() so the caller gets the result code.
                if (isSuccess) {
                    back();
                } else {
                    comeBack(WithdrawStuActivity.this);
                }
            }
        });

        /**全部提现*/
        but_tx_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the original balance string, so the field matches the displayed total
                // character for character.
                edit_amount.setText(strTotal);
            }
        });

        /** 点击提现规则 */
        txt_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules URL comes from app-wide config; when it is null or empty, this tap
                // only starts a config fetch and opens no page.
                if (MyApp.getInstance().getWithdrawRules() != null && !MyApp.getInstance().getWithdrawRules().equals("")) {
                    Intent it = new Intent(WithdrawStuActivity.this, WapActivity.class);
                    it.putExtra("url", MyApp.getInstance().getWithdrawRules());
                    startActivity(it);
                } else {
                    //从网上继续获取配置文件
                    GetConfig.getConfig(WithdrawStuActivity.this);
                }
            }
        });

        /**
         * 点击提现确定按钮
         */
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ediamout = edit_amount.getText().toString();

                // Parse first so bad text such as "abc" shows a toast and stops before any
                // comparison is made.
                if (!ediamout.equals("") && ediamout != null) {
                    try {
                        inmoney = Double.parseDouble(edit_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(WithdrawStuActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (!ediamout.equals("") && ediamout != null) {
                    // Trace with total 100.5: "120" gives "余额不足", "0" or "0.00" parse to 0.0 and
                    // give "金额不能为0", and "50" opens the password dialog.
                    if (inmoney > total ) {
                        Toast.makeText(WithdrawStuActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                    }else if(inmoney == 0){
                        Toast.makeText(WithdrawStuActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();
                    } else {
                        showWindow();
                    }
                } else {
                    Toast.makeText(WithdrawStuActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    private  void showWindow(){

        // The password dialog is inflated anew on each call, with its own listeners bound to these
        // local views.
        View mview = LayoutInflater.from(WithdrawStuActivity.this).inflate(R.layout.window_tx_input_pass,null);
        TextView txt_confirm= (TextView) mview.findViewById(R.id.txt_confirm);
        TextView txt_forget_pass= (TextView) mview.findViewById(R.id.txt_forget_pass);
        final EditText edi_pas= (EditText) mview.findViewById(R.id.edi_pas);
        final CheckBox check= (CheckBox) mview.findViewById(R.id.check);
        final TextView clear= (TextView) mview.findViewById(R.id.clear);

        // The eye toggle and the clear button stay hidden until the password field holds text.
        check.setVisibility(View.GONE);
        clear.setVisibility(View.GONE);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edi_pas.getText()==null || edi_pas.getText().toString().equals("")){
                    Toast.makeText(WithdrawStuActivity.this,"请输入支付密码",Toast.LENGTH_SHORT).show();
                }else{
                    //"1":支付宝, 其他:微信
                    if(payType.equals("1")){
                        // Double-to-string formatting changes the text, e.g. input "50" is sent as
                        // "50.0".
                        withDraw(token, inmoney+"",edi_pas.getText().toString());
                    }else{
                        // The WeChat route hands token, password and the raw amount text to
                        // WXEntryActivity through static state before authorization starts.
                        WXEntryActivity.setWithdrawPending(true);
                        WXEntryActivity.token=token;
                        WXEntryActivity.setPayPass(edi_pas.getText().toString());
                        WXEntryActivity.setMoney(edit_amount.getText().toString());
                        loginWithWeixin();
                    }



                }
            }
        });

        edi_pas.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the eye and clear controls once there is at least one character, and hides
                // them when the field is empty.
                if (temp.length()>=1){
                    check.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.VISIBLE);
                }else{
                    check.setVisibility(View.GONE);
                    clear.setVisibility(View.GONE);
                }
            }
        });


        //忘记密码
        txt_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password only closes the dialog here.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });

        //眼睛
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password in plain text and switches the icon; unchecked
                    // masks it again.
                    edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.close_eyes_icon);
                } else {
                    edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                }
            }
        });

        //删除
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also resets the eye to unchecked, masked and hidden, so the next input
                // starts in the initial state.
                edi_pas.setText("");
                check.setChecked(false);
                check.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
                check.setBackgroundResource(R.drawable.open_eyes_icon);
                edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Reassigning myDialog makes later dismiss and show calls act on this newest password
        // dialog.
        myDialog = new AlertDialog.Builder(WithdrawStuActivity.this).create();
        myDialog.setView(mview);
        myDialog.show();
    }

    private void loginWithWeixin() {
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(WithdrawStuActivity.this, "YOUR_WECHAT_APP_ID", false);

        // Without the WeChat app the route stops with a toast and the password dialog stays open.
        if (!mWeixinAPI.isWXAppInstalled()) {
            Toast.makeText(WithdrawStuActivity.this, "抱歉，您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {

            // Clearing first leaves this activity as the only entry in
            // WXEntryActivity.listActivity.
            WXEntryActivity.listActivity.clear();
            WXEntryActivity.token=token;
            WXEntryActivity.listActivity.add(this);
            UMShareAPI mShareAPI = UMShareAPI.get(WithdrawStuActivity.this);
            // onComplete only shows a toast; this activity shows a withdraw result on this route
            // only when a MyEventForWXEntryResult reaches onEventMainThread.
            mShareAPI.getPlatformInfo(WithdrawStuActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Toast.makeText(WithdrawStuActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {}

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                }
            });

            // The password dialog closes right after authorization starts, without waiting for its
            // outcome.
            if(myDialog != null && myDialog.isShowing()){
                myDialog.dismiss();
            }

        }

    }


    private  void showWindowConfirm(final String status,final String failError){

        // A result dialog is built per call; status picks its icon, title and which controls are
        // visible.
        View mview = LayoutInflater.from(WithdrawStuActivity.this).inflate(R.layout.popwidow_tx_seccuss,null);
        TextView txt_confirm= (TextView) mview.findViewById(R.id.txt_confirm);
        ImageView ima_result= (ImageView) mview.findViewById(R.id.ima_result);
        TextView txt_error_quest= (TextView) mview.findViewById(R.id.txt_error_quest);
        TextView txt_cansle= (TextView) mview.findViewById(R.id.txt_cansle);
        RelativeLayout rela_fgx= (RelativeLayout) mview.findViewById(R.id.rela_fgx);
        TextView txt_secuss= (TextView) mview.findViewById(R.id.txt_secuss);
        // Cancel closes both the result dialog and any password dialog still open.
        txt_cansle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog1 != null && myDialog1.isShowing()) {
                    myDialog1.dismiss();
                }
                if(myDialog != null && myDialog.isShowing()){
                    myDialog.dismiss();
                }
            }
        });

        // Success hides the cancel button, the divider and the error text, leaving a single
        // confirm button.
        if(status.equals("success")){

            txt_secuss.setText("提现成功");
            txt_confirm.setText("确定");

            txt_cansle.setVisibility(View.GONE);
            rela_fgx.setVisibility(View.GONE);
            ima_result.setBackgroundResource(R.drawable.ok_icon);
            txt_error_quest.setVisibility(View.GONE);

        }else if(status.equals("failed")){
            txt_secuss.setText("提现失败");
            txt_confirm.setText("确定");

            txt_cansle.setVisibility(View.VISIBLE);
            rela_fgx.setVisibility(View.VISIBLE);

            ima_result.setBackgroundResource(R.drawable.no_icon);
            txt_error_quest.setVisibility(View.VISIBLE);

            // An empty or null failure text falls back to a network-error message.
            if(failError!=null && !failError.equals("")){
                txt_error_quest.setText(failError);
            }else{
                txt_error_quest.setText("网络错误，请查看您的网络状况");
            }

        }else{

            if(failError!=null && (failError.equals("提现金额需大于1元")||failError.equals("钱包余额不够"))){

                txt_secuss.setText("提现失败");
                txt_confirm.setText("确定");

                txt_cansle.setVisibility(View.VISIBLE);
                rela_fgx.setVisibility(View.VISIBLE);

                ima_result.setBackgroundResource(R.drawable.no_icon);
                txt_error_quest.setVisibility(View.VISIBLE);



                if(failError!=null && !failError.equals("")){
                    txt_error_quest.setText(failError);
                }

            }else if(failError!=null && failError.equals("错误的支付密码")){
                txt_secuss.setText("提现失败");
                txt_confirm.setText("重新输入");

                txt_cansle.setVisibility(View.VISIBLE);
                rela_fgx.setVisibility(View.VISIBLE);

                ima_result.setBackgroundResource(R.drawable.no_icon);
                txt_error_quest.setVisibility(View.VISIBLE);


                if(failError!=null && !failError.equals("")){
                    txt_error_quest.setText(failError);
                }


            }

        }


        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm after a success leaves through back(), so the caller receives the result
                // code.
                if (status != null && status.equals("success")) {
                    back();
                } else {
                    // For these two messages the password dialog is closed, because retyping the
                    // password cannot change the outcome.
                    if(failError!=null && (failError.equals("提现金额需大于1元")||failError.equals("钱包余额不够"))){

                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }else if(failError!=null && failError.equals("错误的支付密码")){


                        // A wrong password reopens the same password dialog, still holding the
                        // text entered before.
                        if (myDialog != null && !myDialog.isShowing()) {
                            myDialog.show();
                        }
                    }else{
                        if (myDialog != null && !myDialog.isShowing()) {
                            myDialog.show();
                        }
                    }


                    // On every non-success outcome the result dialog closes after the password
                    // dialog is handled.
                    if (myDialog1 != null && myDialog1.isShowing()) {
                        myDialog1.dismiss();
                    }
                }

            }
        });
        myDialog1 = new AlertDialog.Builder(WithdrawStuActivity.this).create();
        myDialog1.setView(mview);
        myDialog1.show();
    }

    /**
     * Closes the result dialog, sets result code 0x2d and finishes through MyActivityManager;
     * setResult only attaches the intent as result data and starts nothing.
     */
    private void back() {

        if (myDialog1 != null && myDialog1.isShowing()) {
          myDialog1.dismiss();
        }

        Intent it = new Intent(WithdrawStuActivity.this, MyWalletStuActivity.class);
        setResult(0x2d, it);
        MyActivityManager.getAppManager().finishActivity(WithdrawStuActivity.this);
    }

    /**
     * 提交提现请求
     *
     * @param token
     * @param amount
     * @param payPass
     */
    private void withDraw(String token, String amount, String payPass) {
        // The empty third argument goes to HttpAction.initWithdraw as given; the callback decides
        // which result dialog appears.
        XHttpsClient.getInstance(WithdrawStuActivity.this).doPost(HttpAction.initWithdraw(token,
                amount, "", payPass), new MyRequestCallBack(WithdrawStuActivity.this, RequestType.WITHDRAW) {
            @Override
            public void OnDataSuccess(Object data) {
                super.OnDataSuccess(data);
                // The password dialog is dismissed only on success, so after a failure it stays
                // open beneath the result dialog.
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                isSuccess = true;
                // On success the second argument is not read by showWindowConfirm.
                showWindowConfirm("success", "success");
            }

            @Override
            public void OnDataFail(String error) {
                super.OnDataFail(error);
                Log.e("info", "-----------" + error);
                isSuccess = false;
                showWindowConfirm("failed", error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back arrow after a success; before one, it finishes
        // without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSuccess) {
                back();
            } else {
                MyActivityManager.getAppManager().finishActivity(WithdrawStuActivity.this);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Subscribe
    public  void onEventMainThread(MyEventForWXEntryResult event) {
        // isSuccess() decides success or failure; getResult() is shown as the error text on failure
        // and ignored on success.
        if(event.isSuccess()){
            // The same flag and dialog are used as on the direct route, so the back key and result
            // buttons behave alike whichever route ran.
            isSuccess = true;
            showWindowConfirm("success", event.getResult());
        }else{
            isSuccess = false;
            showWindowConfirm("failed", event.getResult());
        }


    }

}
