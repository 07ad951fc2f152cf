/*
 * Sets a login password entered twice, submits it with the token passed in the launching intent,
 * and on success stores the token and the returned user, then leaves for the next screen. Each
 * field has a clear button and an eye checkbox that appear only while the field has text. The
 * checkbox switches between masked and plain display. After success the user may first be
 * connected to RongIM, if the response carries a RongIM token, and every outcome of that
 * connection leads to the same navigation. Users of type "1" go to GuideFirstActivity and all
 * others to MainActivity.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.guide.GuideFirstActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class SettingPwdActivity extends HeaderActivity {
    /**
     * Both fields are compared as typed and the first is sent.
     */
    private EditText input_pwd, input_pwd_confirm;
    private String token;
    /**
     * Eye toggles: checked shows the password in plain text, unchecked masks it.
     */
    private CheckBox check_one, check_two;
    private TextView clear_one, clear_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_setting_pwd, null);
        parentView.addView(mainView);

        input_pwd = (EditText) mainView.findViewById(R.id.input_pwd);
        input_pwd_confirm = (EditText) mainView.findViewById(R.id.input_pwd_confirm);
        check_one = (CheckBox) this.findViewById(R.id.check_one);
        clear_one = (TextView) this.findViewById(R.id.clear_one);
        check_two = (CheckBox) this.findViewById(R.id.check_two);
        clear_two = (TextView) this.findViewById(R.id.clear_two);
        TextView toHome = (TextView) mainView.findViewById(R.id.toHome);

        setTitleTv(getString(R.string.set_pas));
        toHome.setText(getString(R.string.into_first_page));
        // The launching intent must carry extras with the key "token"; getExtras() returns null
        // when there are none. This token is only saved to preferences after the server accepts
        // the password.
        token = getIntent().getExtras().getString("token");


        //点击完成，隐藏键盘
        input_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes the event only for an Enter key event. IME actions arrive with a null
                // event, return false, and fall through to default handling.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        //点击完成，隐藏键盘
        input_pwd_confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });


        //返回
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(SettingPwdActivity.this);
            }
        });
        //完成
        toHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData shows its own toast when it fails, so nothing more is needed here.
                if (checkData()) {
                    setPassword(input_pwd.getText().toString(), token);

                }

            }
        });

        //删除第一个输入框
        clear_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides both controls. The
                // explicit resets also put the toggle back to unchecked with the open-eyes icon
                // and masked display, so a later entry starts hidden.
                input_pwd.setText("");
                check_one.setChecked(false);
                clear_one.setVisibility(View.GONE);
                check_one.setVisibility(View.GONE);
                check_one.setBackgroundResource(R.drawable.open_eyes_icon);
                input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        });

        //删除第二个输入框
        clear_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the first field, applied to the confirmation field.
                input_pwd_confirm.setText("");
                check_two.setChecked(false);
                clear_two.setVisibility(View.GONE);
                check_two.setVisibility(View.GONE);
                check_two.setBackgroundResource(R.drawable.open_eyes_icon);
                input_pwd_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Type 1 binds a listener to the first field's controls; any other value binds to the
        // second field's.
        setEditIListenr(input_pwd, 1);
        setEditIListenr(input_pwd_confirm, 2);
        dealPwd(check_one, 1);
        dealPwd(check_two, 2);
    }

    /**
     * The checkbox state alone drives both the field's transformation and the checkbox's own icon.
     * The close-eyes icon marks a visible password and the open-eyes icon marks a masked one.
     */
    private void dealPwd(final CheckBox check, final int type) {
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    if (type == 1) {
                        // HideReturnsTransformationMethod leaves the characters readable, which is
                        // how the password is shown.
                        input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        input_pwd_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    check.setBackgroundResource(R.drawable.close_eyes_icon);
                } else {
                    if (type == 1) {
                        input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        input_pwd_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    check.setBackgroundResource(R.drawable.open_eyes_icon);
                }
            }
        });
    }

    private void setEditIListenr(EditText edit, final int type) {
        edit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp stores the sequence handed to beforeTextChanged; afterTextChanged reads its
                // length instead of s.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type == 1) {
                    // One or more characters shows both the clear button and the eye toggle; zero
                    // hides both.
                    if (temp.length() >= 1) {
                        clear_one.setVisibility(View.VISIBLE);
                        check_one.setVisibility(View.VISIBLE);
                    } else {
                        clear_one.setVisibility(View.GONE);
                        check_one.setVisibility(View.GONE);
                    }
                } else {
                    if (temp.length() >= 1) {
                        check_two.setVisibility(View.VISIBLE);
                        clear_two.setVisibility(View.VISIBLE);
                    } else {
                        check_two.setVisibility(View.GONE);
                        clear_two.setVisibility(View.GONE);
                    }

                }

            }
        });

    }


    //验证数据
    private boolean checkData() {
        boolean isOk = true;
        // Unlike the payment-password screen, there is no trim here, so a password made only of
        // spaces passes this check.
        if (TextUtils.isEmpty(input_pwd.getText().toString()) || TextUtils.isEmpty(input_pwd_confirm.getText().toString())) {
            isOk = false;
            Toast.makeText(SettingPwdActivity.this, getString(R.string.pas_no_null), Toast.LENGTH_LONG).show();
        } else {
            // Exact, case-sensitive comparison; any difference blocks the request and shows a
            // mismatch toast.
            if (!input_pwd.getText().toString().equals(input_pwd_confirm.getText().toString())) {
                isOk = false;
                Toast.makeText(SettingPwdActivity.this, getString(R.string.please_into_same_pas), Toast.LENGTH_LONG).show();
            }
        }
        return isOk;
    }


    /**
     * 设置密码
     *
     * @param password 密码
     * @param token    提交token
     */
    private void setPassword(String password, final String token) {
        XHttpsClient.getInstance(SettingPwdActivity.this).doPost(HttpAction.setPassword(
                password, token
        ), new MyRequestCallBack(SettingPwdActivity.this, RequestType.SETPASSWORD, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                LoginResult loginResult = (LoginResult) obj;
                // With no user data in the result, nothing is saved and the screen stays open.
                if (loginResult.getData() != null) {
                    // Logs an analytics event named "newUser" with the user id turned into a
                    // string.
                    MobclickAgent.onEvent(SettingPwdActivity.this, "newUser", loginResult.getData().getId() + "");
                    // Saving the token under "token" is what makes other screens, such as the
                    // settings list, treat the user as logged in.
                    PreferenceUtils.setPrefString(SettingPwdActivity.this, "token", token);
                    MyApp.getInstance().setUserInfo(loginResult.getData());
                    // A non-empty RongIM token defers navigation to the connect callbacks. With no
                    // such token, navigation happens right away, using the same type check.
                    if (loginResult.getData().getRongyunToken() != null && !loginResult.getData().getRongyunToken().equals("")) {
                        connect(loginResult.getData().getRongyunToken(), loginResult.getData());
                    } else {
                        // The type is read back from the user just stored in MyApp. "1" leads to
                        // the guide screen; a null, empty or other type leads to MainActivity.
                        if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && !MyApp.getInstance().getUserInfo().getType().equals("") &&
                                MyApp.getInstance().getUserInfo().getType().equals("1")) {
                            ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, GuideFirstActivity.class);
                        } else {
                            ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, MainActivity.class);
                        }
                    }

                }

            }
        });
    }

    private void connect(String token, UserInfo info) {
        // Connects only when running in the process whose name equals the package name. In any
        // other process nothing happens, including no navigation.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            // All three callbacks route the same way, so an invalid token or connection error does
            // not keep the user on this screen.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // The log tag reads "LoginActivity" even though the log comes from this
                    // screen.
                    Log.e("LoginActivity", "--onTokenIncorrect");
                    if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && !MyApp.getInstance().getUserInfo().getType().equals("") &&
                            MyApp.getInstance().getUserInfo().getType().equals("1")) {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, GuideFirstActivity.class);
                    } else {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, MainActivity.class);
                    }
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginActivity", "--onSuccess" + userid);
                    if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && !MyApp.getInstance().getUserInfo().getType().equals("") &&
                            MyApp.getInstance().getUserInfo().getType().equals("1")) {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, GuideFirstActivity.class);
                    } else {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, MainActivity.class);
                    }
                }


                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "--onError" + errorCode);
                    if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && !MyApp.getInstance().getUserInfo().getType().equals("") &&
                            MyApp.getInstance().getUserInfo().getType().equals("1")) {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, GuideFirstActivity.class);
                    } else {
                        ToActivityUtil.toNextActivityAndFinish(SettingPwdActivity.this, MainActivity.class);
                    }
                }
            });

        }
    }

}
