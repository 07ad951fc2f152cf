/*
 * Finishes sign-up for a phone number and verification code passed in through the launching
 * Intent, letting the user register as a student or a teacher with an optional invite code. A
 * successful register call stores the returned user and token, connects to RongIM when a chat
 * token came back, reloads the managed activities and routes teachers to GuideFirstActivity and
 * everyone else to MainActivity. Cancelling or pressing back instead clears the saved login state
 * and opens MainActivity with no account.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.guide.GuideFirstActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone and code come only from the launching Intent's extras and stay null when the Intent
     * lacks them.
     */
    private String phone;
    private String code;

    private TextView student;
    private TextView teacher;
    private TextView cancel;
    private EditText invite;//邀请码

    private String token;//登录token

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initVariable() {
        Intent intent = getIntent();
        if(intent != null){
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
        }
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        student = (TextView) findViewById(R.id.student);
        teacher = (TextView) findViewById(R.id.teacher);
        cancel = (TextView) findViewById(R.id.cancel);
        invite = (EditText) findViewById(R.id.invite);
    }

    @Override
    protected void initListener() {
        student.setOnClickListener(this);
        teacher.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.student:
                // Registration is sent only when both phone and code are non-empty; otherwise the
                // tap does nothing. Type "2" marks a student and "1" a teacher, and the invite
                // code is sent trimmed, possibly empty.
                if(phone != null && !phone.equals("") && code != null && !code.equals("")){
                    register(phone, code, "2", invite.getText().toString().trim());
                }
                break;
            case R.id.teacher:
                if(phone != null && !phone.equals("") && code != null && !code.equals("")){
                    register(phone, code, "1", invite.getText().toString().trim());
                }
                break;
            case R.id.cancel:
                toCustom();
                break;
        }
    }

    /**
     * 注册
     * @param mobile
     * @param registerCode
     * @param type
     * @param invite
     */
    private void register(String mobile, String registerCode, String type, String invite) {
        XHttpsClient.getInstance(this).doPost(
                HttpAction.register(mobile, registerCode, type, invite),
                new MyRequestCallBack(this, RequestType.REGISTER){

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        LoginResult loginResult = (LoginResult) obj;
                        // A null data payload skips every step below, leaving the user on this
                        // screen.
                        if(loginResult.getData() != null){
                            // User info is cleared and then set to the new account before routing,
                            // because the teacher check below reads the type back from MyApp.
                            MyApp.getInstance().setUserInfo(null);

                            MyApp.getInstance().setUserInfo(loginResult.getData());
                            PreferenceUtils.setPrefString(RegisterActivity.this, "token", loginResult.getData().getToken());
                            // The RongIM connection starts only when a non-empty chat token came
                            // back.
                            if(loginResult.getData().getRongyunToken() != null && !loginResult.getData().getRongyunToken().equals("")){
                                connect(loginResult.getData().getRongyunToken(), loginResult.getData());
                            }
                            MyActivityManager.getAppManager().reLoad();
                            // Only type "1" counts as teacher; any other, empty or missing type
                            // takes the MainActivity branch.
                            if(MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && !MyApp.getInstance().getUserInfo().getType().equals("") &&
                                    MyApp.getInstance().getUserInfo().getType().equals("1") ){
                                //教师
                                ToActivityUtil.toNextActivityAndFinish(RegisterActivity.this, GuideFirstActivity.class);
                            }else {
                                //学生
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                // In the student branch the returned chat token is also set on the
                                // user info held by MyApp.
                                MyApp.getInstance().getUserInfo().setRongyunToken(loginResult.getData().getRongyunToken());
                                MyActivityManager.getAppManager().finishActivity(RegisterActivity.this);
                            }
                        }
                    }
                }
        );
    }
    /**
     * connect RongIM server
     *
     * @param token 服务器返回给客户端的Token
     */
    private void connect(String token, final UserInfo info ) {

        // Connects only in the app's main process, found by comparing the package name with the
        // current process name; in any other process nothing happens.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {

            // All three callbacks are empty, so connection results are neither reported nor
            // retried here.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误.
                 */
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Guest path: opens MainActivity, then resets the saved token to "" and clears the student
     * index, teacher index and user info in MyApp, reloads the managed activities and finishes
     * this one.
     */
    public void toCustom(){
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        startActivity(intent);
        PreferenceUtils.setPrefString(RegisterActivity.this, "token", "");
        MyApp.getInstance().setStudentIndex(null);
        MyApp.getInstance().setTeacherIndex(null);
        MyApp.getInstance().setUserInfo(null);
        MyActivityManager.getAppManager().reLoad();
        MyActivityManager.getAppManager().finishActivity(RegisterActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs toCustom and then still hands the key to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            toCustom();
        }
        return super.onKeyDown(keyCode, event);
    }
}
