/*
 * Checks the account's phone number by SMS before either binding an Alipay account (type 1) or
 * setting the payment password (type 2), the mode taken from the launching Intent's "type" extra.
 * initVariable and initViews fill the fields, setViewData shows a masked number and, when the
 * chosen item already exists, a warning banner, and initListener wires the buttons. Tapping the
 * code button starts a 60-second MyCountDownTimer and posts the send-code request for the mode.
 * Tapping next posts the entered code; on success the next screen opens with that code and this
 * one closes. onDestroy cancels the timer.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.BoundWalletActivity;
import com.daldalio.android.activity.SettingPayPasStuActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

public class VerifyPhoneActivity extends BaseActivity {
    private TextView txt_phonenum;
    private TextView txt_code;
    private EditText edit_code;
    private TextView txt_next;
    private String token;
    private ImageView back;
    private ImageView ima_hint;
    private RelativeLayout rela_tishi;
    private TextView txt_tishi_content;
    /**
     * Chooses both the request endpoints and the follow-up screen; any value other than 1 or 2,
     * such as 0 when the extra is missing, makes both the send and the verify taps post nothing.
     */
    private int type;//1绑定支付宝 2 设置密码
    /**
     * A new timer is created on each tap of the code button; it is cancelled in onDestroy so its
     * callbacks stop updating the button after the screen closes.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verifyphone;
    }

    @Override
    protected void initVariable() {
        // Empty string when no token is stored; it is passed unchanged into every request built in
        // this class.
        token = PreferenceUtils.getPrefString(this, "token", "");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        txt_phonenum = (TextView) findViewById(R.id.txt_phonenum);
        txt_code = (TextView) findViewById(R.id.txt_code);
        edit_code = (EditText) findViewById(R.id.edit_code);
        txt_next = (TextView) findViewById(R.id.txt_next);
        back = (ImageView) findViewById(R.id.back);
        ima_hint = (ImageView) findViewById(R.id.ima_hint);
        rela_tishi = (RelativeLayout) findViewById(R.id.rela_tishi);
        txt_tishi_content = (TextView) findViewById(R.id.txt_tishi_content);
    }

    @Override
    protected void initListener() {
        // Only registers the keyboard listener on the code field; nothing is hidden at this point.
        hideEditext();
        ima_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured once, before the animation starts, so every frame shrinks from the same
                // starting height.
                final int initialHeight = rela_tishi.getMeasuredHeight();
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // At the last frame the banner is removed with GONE instead of being left
                        // at height 0; before that the height drops linearly, e.g. 120 px at
                        // interpolatedTime 0.25 gives 120 - 30 = 90 px.
                        if (interpolatedTime == 1) {
                            rela_tishi.setVisibility(View.GONE);
                        } else {
                            rela_tishi.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                            rela_tishi.requestLayout();
                        }
                    }

                    // Returning true tells the framework that this animation changes the view's
                    // bounds, which the per-frame height change needs.
                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                a.setDuration(100);
                rela_tishi.startAnimation(a);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(VerifyPhoneActivity.this);
            }
        });
        txt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后改变背景色并开始倒计时
                txt_code.setClickable(false);
                txt_code.setBackgroundResource(R.drawable.shape_gray);
                txt_code.setTextColor(getResources().getColor(R.color.white));
                // The label must start with a number followed by "s", because onTick parses that
                // number back out of the text on each tick to count down.
                txt_code.setText(60 + "s后重新获取");
                // 60000 ms in total with a tick every 1000 ms; the button was made unclickable
                // just above, so a second timer cannot be started until onFinish makes it
                // clickable again.
                countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
                countDownTimer.start();
                //发送请求获取验证码
                setSendCode(token);
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; any non-empty text, spaces included, is sent
                // to the server as typed.
                if (edit_code.getText().toString() != null && !edit_code.getText().toString().equals("")) {
                    VerifyCode(token, edit_code.getText().toString());
                } else {
                    Toast.makeText(VerifyPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //点击搜索键时收起软键盘
    private void hideEditext() {
        edit_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled: the soft keyboard is hidden and
                // true consumes the event; any other action returns false so default handling goes
                // on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) edit_code.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * The warning banner appears only when the cached user info says the item for this mode
     * already exists (Alipay bound for type 1, payment password set for type 2); with no cached
     * user info it stays hidden.
     */
    @Override
    protected void setViewData() {
        //判断type
        if (type == 1 && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().isAlipayBind()) {
            rela_tishi.setVisibility(View.VISIBLE);
            txt_tishi_content.setText("您的账号已绑定，继续绑定将更换原有账号");
        } else if (type == 2 && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().isPayPassSet()) {
            rela_tishi.setVisibility(View.VISIBLE);
            txt_tishi_content.setText("您的密码已设置，重新设置将更换原有密码");
        } else {
            rela_tishi.setVisibility(View.GONE);
        }
        if (MyApp.getInstance().getUserInfo() != null &&
                MyApp.getInstance().getUserInfo().getMobile() != null &&
                !MyApp.getInstance().getUserInfo().getMobile().equals("")) {
            // Keeps characters 0 to 2 and 7 to 10 with four stars between, so it expects a number
            // of at least 11 characters: 12345678901 becomes 123****8901.
            String nick = MyApp.getInstance().getUserInfo().getMobile().substring(0, 3) + "****" + MyApp.getInstance().getUserInfo().getMobile().substring(7, 11);
            txt_phonenum.setText(nick);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Null when the code button was never tapped, since the timer is only created there.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts the code button's label down once a second and turns it back into a clickable blue
     * button when the 60 seconds end.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            txt_code.setText("重新获取");
            txt_code.setClickable(true);
            txt_code.setTextColor(getResources().getColor(R.color.white));
            txt_code.setBackgroundResource(R.drawable.shape_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // The label is read back instead of using millisUntilFinished: in "60s后重新获取" the
                // "s" is at index 2, so "60" is parsed and "59s后重新获取" is written. If parsing
                // fails, the exception is ignored and the label stays as it is.
                String time = txt_code.getText().toString();
                int index = time.indexOf("s");
                txt_code.setText(Integer.valueOf(time.substring(0, index)) - 1 + "s" + "后重新获取");
            } catch (Exception e) {

            }
        }
    }

    //发送验证码接口
    private void setSendCode(String token) {
        // Both branches use RequestType.VERIFY_CODE with the same flag and differ only in the
        // endpoint built from the token; success and failure are left to the base callback.
        if (type == 1) {//绑定支付宝
            XHttpsClient.getInstance(this).doPost(HttpAction.getAlipayBindCode(token),
                    new MyRequestCallBack(this, RequestType.VERIFY_CODE, false) {
                        @Override
                        public void OnDataSuccess(Object obj) {
                            super.OnDataSuccess(obj);
                        }

                        @Override
                        public void OnDataFail(String string) {
                            super.OnDataFail(string);
                        }
                    });
        } else if (type == 2) {//设置密码
            XHttpsClient.getInstance(this).doPost(HttpAction.sendSetPayPassCode(token),
                    new MyRequestCallBack(this, RequestType.VERIFY_CODE, false) {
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
    }

    //验证验证码
    private void VerifyCode(String token, final String code) {
        // Failure in either branch only reaches the base callback, so the user stays here and can
        // retype the code or request a new one.
        if (type == 1) {//绑定支付宝
            XHttpsClient.getInstance(this).doPost(HttpAction.verifyBoundCode(token, code),
                    new MyRequestCallBack(this, RequestType.VERIFY_CODE, false) {
                        @Override
                        public void OnDataSuccess(Object obj) {
                            super.OnDataSuccess(obj);
                            // The verified code goes on as the "code" extra to the binding screen,
                            // and this screen is then closed with comeBack.
                            Intent intent = new Intent(VerifyPhoneActivity.this, BoundWalletActivity.class);
                            intent.putExtra("code", code);
                            startActivity(intent);
                            comeBack(VerifyPhoneActivity.this);
                        }

                        @Override
                        public void OnDataFail(String string) {
                            super.OnDataFail(string);
                        }
                    });
        } else if (type == 2) {//设置密码
            XHttpsClient.getInstance(this).doPost(HttpAction.verifyPayPassCode(token, code),
                    new MyRequestCallBack(this, RequestType.VERIFY_CODE, false) {
                        @Override
                        public void OnDataSuccess(Object obj) {
                            super.OnDataSuccess(obj);
                            // Same hand-off as the Alipay branch, but to the payment-password
                            // screen.
                            Intent intent=new Intent(VerifyPhoneActivity.this,SettingPayPasStuActivity.class);
                            intent.putExtra("code",code);
                            startActivity(intent);
                            comeBack(VerifyPhoneActivity.this);
                        }

                        @Override
                        public void OnDataFail(String string) {
                            super.OnDataFail(string);
                        }
                    });
        }
    }
}
