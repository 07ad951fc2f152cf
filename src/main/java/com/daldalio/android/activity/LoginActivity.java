/*
 * Runs a phone-number login screen: the user enters an 11-digit number, asks for an SMS code and
 * submits it, logging in as a regular user or, when opened with the isSwitchStudent extra, as a
 * student with the stored number locked in place. The click handler, the sendCode callbacks and
 * MyCountDownTimer share canGetCode, countDownTimer and phoneNumber to keep the get-code button in
 * one state at a time. A successful login stores the token and user in PreferenceUtils and MyApp,
 * may connect RongIM, opens MainActivity and finishes; a 404 reply moves to RegisterActivity. The
 * screen also offers QQ, WEIXIN and SINA authorization through UMShareAPI and a kefu call gated by
 * the CALL_PHONE permission.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.BannerInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.utils.GetConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * kefu starts the support-call flow in callKefu; cancel runs the same toCustom path as the
     * back key.
     */
    private TextView getCode, register, clear_phone, cancel, kefu;
    private TextView login_qq, login_wx, login_sina;
    /**
     * Non-null only while a countdown is live; it is created only after the server accepts a send
     * request, and is cancelled and nulled both by clear_phone and by onDestroy.
     */
    private MyCountDownTimer countDownTimer = null;
    private EditText phone, code;
    /**
     * Guards against repeat send requests. It goes false when a send starts and returns to true on
     * send failure, on timer finish, or when the phone field is cleared.
     */
    private boolean canGetCode = true;
    /**
     * Holds the number the last code was sent to, so onFinish can tell whether the field still
     * shows that number.
     */
    private String phoneNumber;
    /**
     * Read once in initVariable; toCustom uses it to decide whether a session existed when the
     * screen opened.
     */
    private String token;
    private boolean isSwitchStudent;

    @Override
    protected int getLayoutId() {
        // Swipe-back is turned off here, so the only ways out of this screen are the cancel
        // button, the back key or a finished login.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        return R.layout.login_window;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
        // tel is cached from MyApp so callKefu can skip the config request when a support number
        // is already known.
        tel = MyApp.getInstance().getKefu_tel();
        isSwitchStudent = getIntent().getBooleanExtra("isSwitchStudent", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancel = (TextView) findViewById(R.id.cancel);
        phone = (EditText) findViewById(R.id.input_phone);
        clear_phone = (TextView) findViewById(R.id.clear_phone);
        code = (EditText) findViewById(R.id.input_pwd);
        getCode = (TextView) findViewById(R.id.get_code);
        register = (TextView) findViewById(R.id.register);
        kefu = (TextView) findViewById(R.id.kefu);

        login_qq = (TextView) findViewById(R.id.login_qq);
        login_wx = (TextView) findViewById(R.id.login_wx);
        login_sina = (TextView) findViewById(R.id.login_sina);
    }

    @Override
    protected void initListener() {
        cancel.setOnClickListener(this);
        clear_phone.setOnClickListener(this);
        getCode.setOnClickListener(this);
        register.setOnClickListener(this);
        kefu.setOnClickListener(this);

        login_qq.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        login_sina.setOnClickListener(this);

        // Watches the phone field to highlight the get-code button once the number reaches 11
        // characters, and to keep the field from going beyond that length.
        phone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers the full new text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = phone.getSelectionStart();
                selectionEnd = phone.getSelectionEnd();
                // At exactly 11 characters the button is highlighted, but only if no send is
                // pending or counting down.
                if (temp.length() == 11) {
                    if (canGetCode) {
                        getCode.setBackground(getResources().getDrawable(R.drawable.shape_67f));
                    }
                }
                // For input beyond 11 characters, the span from one before the cursor to the
                // selection end is deleted and written back, so the text drops back toward 11; the
                // cursor is then put back at its old start position.
                if (temp.length() > 11) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    phone.setText(s);
                    phone.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        // In switch-student mode the number is prefilled from the logged-in user and the field is
        // disabled, so a code can only be requested for that number.
        if (isSwitchStudent) {
            if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getMobile() != null) {
                phone.setText(MyApp.getInstance().getUserInfo().getMobile());
                phone.setEnabled(false);
            }
        }
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                toCustom();
                break;
            case R.id.clear_phone:
                // Clearing the number also resets the send state: the button goes grey, any live
                // countdown stops and its label returns to the default text, and canGetCode is
                // restored so a new number can be sent a code.
                if (phone != null)
                    phone.setText("");
                //清除按钮后--手机号应重新输入  验证码重置
                getCode.setBackground(getResources().getDrawable(R.drawable.shape_c5));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    getCode.setText("获取验证码");
                    countDownTimer = null;
                }
                canGetCode = true;
                break;
            case R.id.get_code:
                // The flag is cleared and the button set to "60" before the request goes out, so a
                // second tap during the request only shows the already-sent toast. onTick later
                // counts down from this text.
                if (checkPhone()) {
                    if (canGetCode) {
                        canGetCode = false;
                        getCode.setBackground(getResources().getDrawable(R.drawable.shape_c5));
                        getCode.setText("60");
                        // The trimmed number is saved before sending so onFinish can compare it
                        // with the field later.
                        phoneNumber = phone.getText().toString().trim();
                        sendCode(this, phone.getText().toString().trim());
                    } else {
                        Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.register:
                if (checkPhone()) {
                    // A code counts as usable only when its trimmed length is at least 4
                    // characters, so a 3-character entry like "123" is rejected with a toast
                    // before any request is made.
                    if (code.getText() != null && !code.getText().toString().trim().equals("") && code.getText().toString().trim().length() > 3) {
                        if (isSwitchStudent) {
                            loginByStudent(phone.getText().toString().trim(), code.getText().toString().trim());
                        } else {
                            login(phone.getText().toString().trim(), code.getText().toString().trim());
                        }
                    } else {
                        Toast.makeText(this, "请输入有效的验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.kefu:
                callKefu();
                break;
            case R.id.login_qq:
                threeLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_wx:
                threeLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_sina:
                threeLogin(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the outcome of UMShareAPI.getPlatformInfo. On completion it reads the name, gender
     * and avatar URL from the returned map: the screen_name and profile_image_url keys on API
     * level 23 and below, and name and iconurl above that. All three platforms use the same keys.
     * Each outcome shows a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String name;
            String gender;
            String iconurl;
            if (Build.VERSION.SDK_INT <= 23) {
                if (platform == SHARE_MEDIA.WEIXIN && data != null && data.size() > 0) {
                    name = data.get("screen_name");
                    gender = data.get("gender");
                    iconurl = data.get("profile_image_url");
                } else if (platform == SHARE_MEDIA.QQ && data != null && data.size() > 0) {
                    name = data.get("screen_name");
                    gender = data.get("gender");
                    iconurl = data.get("profile_image_url");
                } else if (platform == SHARE_MEDIA.SINA && data != null && data.size() > 0) {
                    name = data.get("screen_name");
                    gender = data.get("gender");
                    iconurl = data.get("profile_image_url");
                }
            } else {
                if (platform == SHARE_MEDIA.WEIXIN && data != null && data.size() > 0) {
                    name = data.get("name");
                    gender = data.get("gender");
                    iconurl = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.QQ && data != null && data.size() > 0) {
                    name = data.get("name");
                    gender = data.get("gender");
                    iconurl = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.SINA && data != null && data.size() > 0) {
                    name = data.get("name");
                    gender = data.get("gender");
                    iconurl = data.get("iconurl");
                }
            }
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts platform authorization for the chosen platform; the result reaches umAuthListener.
     */
    private void threeLogin(SHARE_MEDIA meadia) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.getPlatformInfo(this, meadia, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so authorization that went through another
        // screen can reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same flow as login, but it posts to the student login endpoint and first clears MyApp's
     * teacher index.
     */
    private void loginByStudent(String phone, String code) {
        XHttpsClient.getInstance(this).doPost(HttpAction.loginByStudent(phone, code), new MyRequestCallBack(this, RequestType.LOGIN) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                MyApp.getInstance().setTeacherIndex(null);
                final LoginResult result = (LoginResult) obj;
                MobclickAgent.onEvent(LoginActivity.this, "login", result.getData().getId() + "");
                // The token is saved to preferences and read back; the log records only whether a
                // non-empty token was stored, not its value.
                PreferenceUtils.setPrefString(LoginActivity.this, "token", result.getData().getToken());
                String token = PreferenceUtils.getPrefString(LoginActivity.this, "token", "");
                Log.e("lzf_token", "登陆获取的token   " + (token != null && !token.equals("")));
                if (result.getData() != null) {
                    MyApp.getInstance().setUserInfo(result.getData());
                    String RyToken = result.getData().getRongyunToken();
                    // The RongIM connection is attempted only when the reply carries a non-empty
                    // Rongyun token.
                    if (RyToken != null && !RyToken.equals(""))
                        connect(result.getData().getRongyunToken(), result.getData());
                    MyActivityManager.getAppManager().reLoad();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    hintInput();
                    intent.putExtra("needRefresh", true);
                    startActivity(intent);
                    MyApp.getInstance().getUserInfo().setRongyunToken(result.getData().getRongyunToken());
                    MyActivityManager.getAppManager().finishActivity(LoginActivity.this);
                }
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
                Log.e("lzf_login", info);
                // The server's status text picks the reaction: "400" shows a wrong-code toast, and
                // "404" means the user does not exist, so registration takes over with the entered
                // number and code.
                if (info.equals("400")) {
                    Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                if (info.equals("404")) {
                    //没有此用户
                    goRegister();
                }
            }
        });
    }

    /**
     * Posts the number and code to the mobile login endpoint. On success it stores the session,
     * resets the activity stack through MyActivityManager.reLoad and opens MainActivity with
     * needRefresh set; on failure it handles the same status codes as loginByStudent.
     */
    private void login(String phone, String code) {
        XHttpsClient.getInstance(this).doPost(HttpAction.loginByMobile(phone, code), new MyRequestCallBack(this, RequestType.LOGIN) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                final LoginResult result = (LoginResult) obj;
                MobclickAgent.onEvent(LoginActivity.this, "login", result.getData().getId() + "");
                PreferenceUtils.setPrefString(LoginActivity.this, "token", result.getData().getToken());
                String token = PreferenceUtils.getPrefString(LoginActivity.this, "token", "");
                Log.e("lzf_token", "登陆获取的token   " + (token != null && !token.equals("")));
                if (result.getData() != null) {
                    MyApp.getInstance().setUserInfo(result.getData());
                    String RyToken = result.getData().getRongyunToken();
                    if (RyToken != null && !RyToken.equals(""))
                        connect(result.getData().getRongyunToken(), result.getData());
                    MyActivityManager.getAppManager().reLoad();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // The keyboard is hidden before MainActivity starts and this activity is
                    // finished.
                    hintInput();
                    intent.putExtra("needRefresh", true);
                    startActivity(intent);
                    MyApp.getInstance().getUserInfo().setRongyunToken(result.getData().getRongyunToken());
                    MyActivityManager.getAppManager().finishActivity(LoginActivity.this);
                }
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
                Log.e("lzf_login", info);
                if (info.equals("400")) {
                    Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                if (info.equals("404")) {
                    //没有此用户
                    goRegister();
                }
            }
        });
    }

    /**
     * Hands the trimmed number and the raw code text to RegisterActivity, then finishes this
     * screen, so back from registration does not return here.
     */
    private void goRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("phone", phone.getText().toString().trim());
        intent.putExtra("code", code.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Requests an SMS code for the number. Only a successful reply starts the 60-second countdown.
     * A failed reply makes the button usable and highlighted again at once, without starting a
     * timer.
     */
    private void sendCode(final Context context, String phone) {
        XHttpsClient.getInstance(context).doPost(HttpAction.sendRegisterCodeUrl(phone), new MyRequestCallBack(context, RequestType.REGISTERCODE, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(context, context.getString(R.string.send_success), Toast.LENGTH_LONG).show();
                startWait();
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
                canGetCode = true;
                getCode.setBackground(getResources().getDrawable(R.drawable.shape_67f));
            }
        });
    }

    private void startWait() {
        // 60000 ms total with a 1000 ms interval, so the label counts down about once a second
        // from 60.
        countDownTimer = new MyCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onTick and onFinish from touching this activity's views after it
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is parsed as an integer and decremented, so it must hold only digits while
            // the timer runs: "60" becomes "59", then "58", and so on.
            getCode.setText((Integer.valueOf(getCode.getText().toString()) - 1) + "");
        }

        /**
         * Shows "resend" only if the field still holds the number the code was sent to. The button
         * becomes active again, and is highlighted only when the field holds a full 11 digits.
         */
        @Override
        public void onFinish() {
            if (phone.getText().toString().trim().equals(phoneNumber)) {
                getCode.setText(getString(R.string.resend));
            } else {
                getCode.setText(getString(R.string.send));
            }
            canGetCode = true;
            if (phone.getText().toString().length() == 11) {
                getCode.setBackground(getResources().getDrawable(R.drawable.shape_67f));
            }

        }
    }


    /**
     * Without CALL_PHONE the permission is requested and the flow continues in
     * onRequestPermissionsResult. With it, a cached tel goes straight to ShowDialog; otherwise
     * getConfig fetches the number first.
     */
    private void callKefu() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    CALL_PHONE_CODE_MAIN);
        } else {
            if (tel != null && !tel.equals(""))
                ShowDialog(tel);
            else
                getConfig();
        }
    }

    private boolean checkPhone() {
        // Validity is decided by GennerUtils.isMobileNO on the trimmed text; both send and login
        // are blocked when it fails.
        return GennerUtils.isMobileNO(phone.getText().toString().trim());
    }

    private void connect(String token, final UserInfo userinfo) {
        // Connects to RongIM only when the current process name equals the package name, so other
        // processes of the app do not open a connection.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });

        }
    }

    private String tel;

    /**
     * Loads app config: it stores the share URL, service codes and support number in MyApp, caches
     * tel here, then calls ShowDialog with the fetched number.
     */
    private void getConfig() {
        Log.e("lzf_times", System.currentTimeMillis() + "  getConfig 开始");
        XHttpsClient.getInstance(this).doPost(HttpAction.getConfig(), new MyRequestCallBack(this, RequestType.GET_CONFIG) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);

                BannerInfoResult mResult = (BannerInfoResult) obj;
                if (mResult.getData() != null) {
                    MyApp.getInstance().setShareUrl(mResult.getData().getShareTeacher());
                    if (mResult.getData().getServiceCode() != null && !mResult.getData().getServiceCode().equals("")) {
                        // CUSTUM_ID and CUSTOM_ID both receive the service code when it is
                        // non-empty; SERVICE_CUSTOM_ID takes the separate activity service code.
                        MyApp.CUSTUM_ID = mResult.getData().getServiceCode();
                    }
                    tel = mResult.getData().getTel();
                    MyApp.getInstance().setKefu_tel(tel);
                    ShowDialog(tel);

                    if (mResult.getData().getServiceCode() != null && !mResult.getData().getServiceCode().equals(""))
                        MyApp.CUSTOM_ID = mResult.getData().getServiceCode();
                    if (mResult.getData().getActivityServiceCode() != null && !mResult.getData().getActivityServiceCode().equals(""))
                        MyApp.SERVICE_CUSTOM_ID = mResult.getData().getActivityServiceCode();
                }
            }

            @Override
            public void OnDataFail(String info) {
                super.OnDataFail(info);
            }

        });
    }

    /**
     * The emptiness check uses the argument, but the number passed to GetConfig.takePhone is
     * whatever MyApp holds as kefu_tel at that moment.
     */
    private void ShowDialog(String tel) {
        if (tel != null && !tel.equals(""))
            GetConfig.takePhone(MyApp.getInstance().getKefu_tel(), this);
        else
            GetConfig.getConfig(this);
    }

    /**
     * Request code that ties the permission prompt in callKefu to its handling in
     * onRequestPermissionsResult.
     */
    private static final int CALL_PHONE_CODE_MAIN = 8922;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_CODE_MAIN:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial. A grant resumes the same tel-or-config branch as callKefu.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (tel != null && !tel.equals(""))
                        ShowDialog(tel);
                    else
                        getConfig();
                } else {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // toCustom runs on back, and the method still returns super's result, so the default
            // back handling also happens afterwards.
            toCustom();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides where leaving goes: switch-student mode and sessionless opens go to comeBack, while
     * a token present at startup sends the user through reLogin.
     */
    public void toCustom() {
        hintInput();
        if (isSwitchStudent) {
            comeBack(this);
        } else {
            if (token != null && !token.equals("")) {
                reLogin();
            } else {
                Log.e("lzf_city", MyApp.getInstance().getCityId() + "  " + MyApp.getInstance().getCityName());
                comeBack(this);
            }
        }
    }

    /**
     * Logs out completely: it clears the stored token and MyApp's student index, teacher index and
     * user info, rebuilds the activity stack, starts MainActivity in a new task and finishes this
     * screen.
     */
    private void reLogin() {
        PreferenceUtils.setPrefString(this, "token", "");
        MyApp.getInstance().setStudentIndex(null);
        MyApp.getInstance().setTeacherIndex(null);
        MyApp.getInstance().setUserInfo(null);
        Log.e("lzf_city", MyApp.getInstance().getCityId() + "  " + MyApp.getInstance().getCityName());
        MyActivityManager.getAppManager().reLoad();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MyActivityManager.getAppManager().finishActivity(this);
    }

    /**
     * Asks the input method to hide the keyboard for the phone and code fields, each only while
     * the manager reports itself active.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) //true为打开，false为关闭
        {
            imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
        }
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
        }
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
        }
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
        }
    }
}
