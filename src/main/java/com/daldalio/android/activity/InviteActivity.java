/*
 * Shows the signed-in user's invite code and copies it to the clipboard on tap. It fills the
 * BaseActivity hooks. initVariable reads the code from MyApp's user info, and initViews finds the
 * widgets. setViewData and the listeners use both, so they depend on those two having run first.
 */
package com.daldalio.android.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.z_tea.BaseActivity;

public class InviteActivity extends BaseActivity {

    private TextView invite_code;
    private TextView copy_invite_code;
    private TextView header_tv;
    private ImageView back;
    /**
     * Null when the user info or its code is missing or empty.
     */
    private String user_invite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initVariable() {
        // Takes the code only when the user info exists and its code is neither null nor empty.
        // Otherwise it shows the failure toast and leaves user_invite null.
        if(MyApp.getInstance().getUserInfo() != null &&
                MyApp.getInstance().getUserInfo().getCode() != null &&
                !MyApp.getInstance().getUserInfo().getCode().equals("")){
            user_invite = MyApp.getInstance().getUserInfo().getCode();
        }else{
            Toast.makeText(this, "获取邀请码失败，请联系客服", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        invite_code = (TextView) findViewById(R.id.invite_code);
        copy_invite_code = (TextView) findViewById(R.id.copy_invite_code);
        header_tv = (TextView) findViewById(R.id.header_tv);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        copy_invite_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at tap time because user_invite may be null. The code is placed on
                // the clipboard as plain text under the label "first".
                if(user_invite != null && !user_invite.equals("")) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("first", user_invite);
                    clip.setPrimaryClip(clipData);
                    Toast.makeText(InviteActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(InviteActivity.this, "获取邀请码失败，请联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(InviteActivity.this);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("邀请好友");
        invite_code.setText(user_invite);
    }
}
