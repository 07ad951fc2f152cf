/*
 * Collects a payment password twice and submits it together with the code passed in the launching
 * intent and the stored login token. The BaseActivity hooks share state through fields:
 * initVariable reads the token and code, initViews binds the views, and initListener wires those
 * views, so it needs them already bound. The confirm handler validates both fields before setPass
 * sends the request. On success the app-wide user info is marked as having a payment password and
 * the screen closes.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;

/**
 * 设置支付密码
 */

public class SettingPayPasStuActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_first_pass;
    private EditText edit_repassword;
    private TextView txt_confirm;
    private ImageView back;
    /**
     * Clear buttons for the two fields; the text watchers show them only while their field has
     * text.
     */
    private TextView clear_frist_pass, clear_second_pass;
    private String token;
    /**
     * Read from the intent extra "code" and sent unchanged with the request; it is null if the
     * extra is absent.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settingpay_stupassword;
    }

    @Override
    protected void initVariable() {
        // Empty string when no token is stored.
        token = PreferenceUtils.getPrefString(this, "token", "");
        code = getIntent().getStringExtra("code");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        edit_first_pass = (EditText) findViewById(R.id.edit_first_pass);
        edit_repassword = (EditText) findViewById(R.id.edit_repet_pass);
        clear_frist_pass = (TextView) findViewById(R.id.clear_frist_pass);
        clear_second_pass = (TextView) findViewById(R.id.clear_second_pass);


    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(SettingPayPasStuActivity.this);
            }
        });
        clear_frist_pass.setOnClickListener(this);
        clear_second_pass.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
        // The keyboard-hiding action is attached to the first field only.
        hideEditext();
        // Type 1 drives the first clear button; any other value drives the second.
        setDeletImag(edit_first_pass, 1);
        setDeletImag(edit_repassword, 2);

    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    private void setDeletImag(EditText editPass, final int type) {
        editPass.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp stores the sequence handed to beforeTextChanged, and afterTextChanged
                // decides visibility from its length rather than from s.
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (type == 1) {
                    // One or more characters shows the clear button; zero hides it.
                    if (temp.length() >= 1) {
                        clear_frist_pass.setVisibility(View.VISIBLE);
                    } else {
                        clear_frist_pass.setVisibility(View.GONE);

                    }
                } else {
                    if (temp.length() >= 1) {
                        clear_second_pass.setVisibility(View.VISIBLE);
                    } else {
                        clear_second_pass.setVisibility(View.GONE);
                    }

                }

            }
        });

    }

    private void hideEditext() {
        edit_first_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search IME action hides the keyboard and consumes the event; other
                // actions return false so default handling runs. The window token comes from the
                // currently focused view.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) edit_first_pass.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SettingPayPasStuActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                // Because of trim, input made only of spaces counts as empty, and both fields get
                // the same "please enter password" toast.
                if (edit_first_pass.getText().toString().trim().equals("") || edit_first_pass.getText().toString().trim() == null) {
                    Toast.makeText(SettingPayPasStuActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (edit_repassword.getText().toString().trim().equals("") || edit_repassword.getText().toString().trim() == null) {
                    Toast.makeText(SettingPayPasStuActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The match check uses untrimmed text, so "ab " and "ab" differ even though
                    // both pass the empty checks. The untrimmed second field is what gets sent.
                    if (edit_first_pass.getText().toString().equals(edit_repassword.getText().toString())) {
                        setPass(code, token, edit_repassword.getText().toString());
                    } else {
                        Toast.makeText(SettingPayPasStuActivity.this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.clear_frist_pass:
                // Setting empty text also lets the watcher hide the button; the explicit call
                // hides it either way.
                edit_first_pass.setText("");
                clear_frist_pass.setVisibility(View.GONE);
                break;
            case R.id.clear_second_pass:
                edit_repassword.setText("");
                clear_second_pass.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }


    /**
     * @param code    验证码
     * @param token
     * @param payPass 支付密码
     */
    private void setPass(String code, String token, String payPass) {

        // The request is built by HttpAction.setPayPass from code, token and password, in that
        // order.
        XHttpsClient.getInstance(SettingPayPasStuActivity.this).
                doPost(HttpAction.setPayPass(code, token, payPass), new MyRequestCallBack(SettingPayPasStuActivity.this, RequestType.SETPAYPASS) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(SettingPayPasStuActivity.this, "密码设置成功!", Toast.LENGTH_SHORT).show();
                        // Updates the user info held by MyApp so later checks of the pay-password
                        // flag see it as set without reloading, then leaves the screen.
                        MyApp.getInstance().getUserInfo().setPayPassSet(true);
                        comeBack(SettingPayPasStuActivity.this);
                    }

                    @Override
                    public void OnDataFail(String string) {
                        // On failure only the superclass handling runs and the screen stays open,
                        // so the user can retry.
                        super.OnDataFail(string);
                    }
                });

    }


}
