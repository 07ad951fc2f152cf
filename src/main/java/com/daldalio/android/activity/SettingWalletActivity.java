/*
 * Lets the user bind a payout account protected by an SMS-style verification code, with the phone
 * number on file shown masked. onCreate builds the form and wires three click targets into
 * onClick. The code button starts a countdown on the button and asks the server for a code in
 * parallel. The bind button checks the inputs and posts them with the current pay_type. The type
 * label opens a bottom sheet that changes pay_type and the form's wording. On a successful bind
 * the shared user info in MyApp is updated and the screen closes.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.ActionSheetDialog;

public class SettingWalletActivity extends HeaderActivity implements View.OnClickListener {
    private EditText reg_code;
    private Button djs_code;
    private EditText zfbcount, zfbname;
    private String token;
    private TextView bzfb;
    private boolean isSet = false;
    /**
     * Sent as-is with the bind request and only ever changed by the two bottom-sheet items.
     */
    private String pay_type = "1";//1 支付宝（默认）2 微信
    /**
     * Replaced with a new timer on each code-button press and cancelled in onDestroy.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = getLayoutInflater().inflate(R.layout.activity_setting_mywallet,
                null);
        parentView.addView(mView);
        titleTv.setText(getString(R.string.wallet_set));
        TextView settv = (TextView) mView.findViewById(R.id.settv);
        TextView txt_settyep = (TextView) mView.findViewById(R.id.txt_settyep);
        bzfb = (TextView) mView.findViewById(R.id.bzfb);
        djs_code = (Button) mView.findViewById(R.id.djs_code);
        djs_code.setOnClickListener(this);
        reg_code = (EditText) mView.findViewById(R.id.reg_code);
        zfbcount = (EditText) mView.findViewById(R.id.zfbcount);
        zfbname = (EditText) mView.findViewById(R.id.zfbname);
        // The stored login token, or "" when none is saved, is reused for both the code request
        // and the bind request.
        token = PreferenceUtils.getPrefString(this, "token", "");
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(SettingWalletActivity.this);
            }
        });
        // Masking keeps the first three and everything from the eighth character on, e.g.
        // 13812345678 is shown as 138****5678.
        String moblie = MyApp.getInstance().getUserInfo().getMobile();
        settv.setText(getString(R.string.for_yourmoney_safe) + "\n" + getString(
                R.string.alreay_bangding_phone) + moblie.substring(0, 3) + "****"
                + moblie.substring(7));
        bzfb.setOnClickListener(this);
        txt_settyep.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.djs_code:
                // The button stays unclickable until MyCountDownTimer.onFinish re-enables it, so a
                // new code cannot be requested mid-countdown.
                djs_code.setClickable(false);
                djs_code.setBackgroundColor(getResources().getColor(R.color.sendgray));
                djs_code.setTextColor(getResources().getColor(R.color.black));
                // The text must start as a number because every tick parses the current text and
                // subtracts one.
                djs_code.setText("59");
                countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
                // The request goes out after the countdown has started, so the countdown runs
                // whether or not sending succeeds.
                setSendCode(token);
                break;
            case R.id.bzfb:
                // All three inputs must be non-empty or only a toast is shown and nothing is
                // posted; their content is not otherwise checked.
                if (TextUtils.isEmpty(reg_code.getText().toString()) || TextUtils.isEmpty(zfbcount
                        .getText().toString()) || TextUtils.isEmpty(zfbname.getText().toString())) {
                    Toast.makeText(SettingWalletActivity.this, getString(R.string
                                    .please_input_mes),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                bindAlipay(reg_code.getText().toString(), zfbcount.getText().toString(), zfbname
                        .getText().toString(), pay_type);
                break;
            case R.id.txt_settyep:
                showBottomDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the timer never touches the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts code, account, name and pay type with the stored token; failure handling is left
     * entirely to MyRequestCallBack.
     */
    private void bindAlipay(String code, final String alipayAccount, String alipayName, final
    String pay_type) {
        XHttpsClient.getInstance(SettingWalletActivity.this).doPost(HttpAction.bindAlipay(token,
                code, alipayAccount,
                alipayName, pay_type), new MyRequestCallBack(SettingWalletActivity.this,
                RequestType.BANDALIPAY) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(SettingWalletActivity.this, getString(R.string.bangding_sucess),
                        Toast.LENGTH_SHORT).show();
                // Marks the in-memory user as bound and records the submitted account and pay type
                // before leaving, so other code reading MyApp's user info sees the new binding.
                MyApp.getInstance().getUserInfo().setAlipayBind(true);
                MyApp.getInstance().getUserInfo().setAlipayAccount(alipayAccount);
                MyApp.getInstance().getUserInfo().setPayType(pay_type);
                comeBack(SettingWalletActivity.this);
            }

            @Override
            public void OnDataFail(String mResult) {
                super.OnDataFail(mResult);
            }
        });
    }

    /**
     * Drives the countdown text on djs_code, one step per interval.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Decrements whatever number is shown, so the sequence depends on the "59" set before
            // start() rather than on the remaining milliseconds passed in.
            djs_code.setText("" + (Integer.valueOf(djs_code.getText().toString()) - 1));
        }

        @Override
        public void onFinish() {
            // Puts the button back to its resend label and active colours, which also ends the
            // numeric text that onTick relies on.
            djs_code.setText(getString(R.string.resend));
            djs_code.setClickable(true);
            djs_code.setTextColor(getResources().getColor(R.color.white));
            djs_code.setBackgroundColor(getResources().getColor(R.color.sendhuang));
        }
    }


    /**
     * Requests a verification code for the token's account; only success is reported to the user
     * here.
     */
    private void setSendCode(String token) {
        XHttpsClient.getInstance(SettingWalletActivity.this).doPost(HttpAction
                        .getAlipayBindCode(token),
                new MyRequestCallBack(SettingWalletActivity.this, RequestType.SENDPAYPASS) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(SettingWalletActivity.this, getString(R.string
                                .send_success), Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void OnDataFail(String mResult) {
                        super.OnDataFail(mResult);
                    }
                });
    }

    /**
     * 收款账户类型 底部选择框
     */
    private void showBottomDialog() {
        // Both items only rewrite local state: pay_type plus the bind button label and account
        // hint, while text already typed in the fields is kept.
        new ActionSheetDialog(SettingWalletActivity.this).builder().setTitle("选项")
                .setCancelable
                        (true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("支付宝账户", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Matches the default "1", so choosing this item restores the
                                // initial form wording.
                                pay_type = "1";
                                bzfb.setText("绑定支付宝");
                                zfbcount.setHint("支付宝账号");
                            }
                        }).addSheetItem
                ("微信账户", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // From here on bindAlipay sends "2" until the user picks the other
                                // item.
                                pay_type = "2";
                                bzfb.setText("绑定微信");
                                zfbcount.setHint("微信账号");
                            }
                        }).show();
    }
}
