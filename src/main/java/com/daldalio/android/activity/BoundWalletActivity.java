/*
 * Lets the user bind a payout account of one of two types, where radioZFB selects "1" and radioWX
 * selects "2". On start it reads the stored token and a "code" extra, and if the cached user is
 * already bound it prefills the account and name and checks the radio for the stored pay type.
 * Switching radios clears both fields and refills them only when the chosen type equals the bound
 * one. Confirm requires both fields to be non-blank, posts bindAlipay, and on success copies the
 * sent values into the cached user info and closes the screen.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
 * 绑定电子钱包
 * **/
public class BoundWalletActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    private TextView txt_confirm;
    /**
     * Wallet type sent with the bind request; it stays "1" until a radio listener changes it.
     */
    private String pay_type = "1";
    /**
     * Pay type the user is already bound with, copied from user info in setViewData; it stays null
     * when nothing is bound, which stops setBoundData from refilling the fields.
     */
    private String pay_typeFlag;
    /**
     * zhanghao and name hold the bound account and name used for refilling; code comes from the
     * intent and is passed unchanged to the request.
     */
    private String zhanghao, name, code;
    private EditText edit_zhanghao, edit_name;
    private RadioButton radioZFB, radioWX;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_stuwallet;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        edit_zhanghao = (EditText) findViewById(R.id.edit_zhanghao);
        back = (ImageView) findViewById(R.id.back);
        edit_name = (EditText) findViewById(R.id.edit_name);
        radioZFB = (RadioButton) findViewById(R.id.radio_zfb);
        radioWX = (RadioButton) findViewById(R.id.radio_wx);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                comeBack(BoundWalletActivity.this);
            }
        });
        radioZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setBoundData("1");
                }
            }
        });
        radioWX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setBoundData("2");
                }
            }
        });
        txt_confirm.setOnClickListener(this);
        hideEditext();
    }

    /**
     * Runs only when a radio becomes checked. The fields are always cleared first and refilled
     * only when type matches pay_typeFlag, and for "2" only when both saved values are non-null.
     * Example: bound with "1", tapping radioWX leaves both fields empty, and tapping radioZFB
     * again restores the saved account and name.
     */
    private void setBoundData(String type) {
        pay_type = type;
        edit_zhanghao.setText("");
        edit_name.setText("");
        if (pay_type.equals("2") && pay_typeFlag != null && pay_typeFlag.equals("2") && name != null && zhanghao != null) {
            edit_zhanghao.setText(zhanghao);
            edit_name.setText(name);
        } else if (pay_type.equals("1") && pay_typeFlag != null && pay_typeFlag.equals("1")) {
            edit_zhanghao.setText(zhanghao);
            edit_name.setText(name);
        }

    }

    /**
     * Nothing happens unless the cached user is marked as bound. The saved values and pay_typeFlag
     * are set before a radio is checked because checking it fires its listener, and setBoundData
     * then clears the fields and refills them from those saved values.
     */
    @Override
    protected void setViewData() {
        if (MyApp.getInstance().getUserInfo().isAlipayBind()) {
            this.pay_typeFlag = MyApp.getInstance().getUserInfo().getPayType();
            if (MyApp.getInstance().getUserInfo() != null&&MyApp.getInstance().getUserInfo().getAlipayAccount()!=null) {
                zhanghao = MyApp.getInstance().getUserInfo().getAlipayAccount();
                edit_zhanghao
                        .setText(MyApp.getInstance().getUserInfo().getAlipayAccount());
            }
            if (MyApp.getInstance().getUserInfo() != null&&MyApp.getInstance().getUserInfo().getAlipayName() !=null) {
                name = MyApp.getInstance().getUserInfo().getAlipayName();
                edit_name.setText(MyApp.getInstance().getUserInfo()
                        .getAlipayName());
            }
            // Only pay types "1" and "2" change the radios; any other value leaves them as the
            // layout sets them.
            if (MyApp.getInstance().getUserInfo() != null
                    && MyApp.getInstance().getUserInfo().getPayType().equals("1")) {
                radioZFB.setChecked(true);
                radioWX.setChecked(false);
            } else if (MyApp.getInstance().getUserInfo() != null
                    && MyApp.getInstance().getUserInfo().getPayType().equals("2")) {
                radioZFB.setChecked(false);
                radioWX.setChecked(true);
            }
        }
    }

    /**
     * Nothing is fetched here; all prefill comes from MyApp's cached user info.
     */
    @Override
    protected void loadData() {

    }

    // 点击软键盘弹开消失
    private void hideEditext() {
        edit_zhanghao.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean ret = false;
                // Only the search action hides the soft keyboard and consumes the event; every
                // other action returns false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_zhanghao
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ret = true;
                } else {
                    ret = false;
                }
                return ret;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_confirm:
                // 确认
                if (edit_zhanghao.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入绑定账号", Toast.LENGTH_SHORT).show();
                } else if (edit_name.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入与您绑定账号一致的姓名",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The blank checks use trimmed text, but the untrimmed text is what gets sent,
                    // along with the currently selected pay_type.
                    bindAlipay(code, edit_zhanghao.getText().toString(), edit_name
                            .getText().toString(), pay_type);
                }
                break;
            default:
                break;
        }

    }

    // 绑定支付宝及电子钱包
    private void bindAlipay(String code, final String zhanghao,
                            final String alipayName, final String pay_type) {
        XHttpsClient.getInstance(this).doPost(
                HttpAction.bindAlipay(token, code, zhanghao, alipayName, pay_type),
                new MyRequestCallBack(this, RequestType.BANDALIPAY) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(
                                BoundWalletActivity.this,
                                BoundWalletActivity.this
                                        .getString(R.string.bangding_sucess),
                                Toast.LENGTH_SHORT).show();
                        // The cached user info receives the same values that were sent, so a later
                        // visit prefills from them.
                        MyApp.getInstance().getUserInfo().setAlipayBind(true);
                        MyApp.getInstance().getUserInfo()
                                .setAlipayAccount(zhanghao);
                        MyApp.getInstance().getUserInfo()
                                .setAlipayName(alipayName);
                        MyApp.getInstance().getUserInfo().setPayType(pay_type);

                        comeBack(BoundWalletActivity.this);
                    }

                    @Override
                    public void OnDataFail(String string) {
                        // On failure only the base callback runs and the screen stays open with
                        // the entered values.
                        super.OnDataFail(string);
                    }

                });
    }

}
