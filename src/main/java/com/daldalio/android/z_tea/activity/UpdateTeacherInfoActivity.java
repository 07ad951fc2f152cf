/*
 * Lets a teacher edit one profile field in a single text box. The caller passes that field's
 * current value as an intent extra, and whichever extra is non-empty picks the title, the
 * character limit and the server key used on save. initVariable reads the extras and the stored
 * token, and setViewData fills the box and the counter. The save listener then checks the input,
 * passes it through updateProfile's length check and on to updateInfo, which posts it. On success
 * the shared teacher data is replaced, a name change also refreshes the chat user cache, and the
 * screen returns RESULT_OK and closes.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.RyUserInfo;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.db.DbHelper;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.MyEditText;
import com.daldalio.android.z_tea.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateTeacherInfoActivity extends BaseActivity {

    private ImageView  comeback;
    private MyEditText input;
    private TextView   textView;
    private TextView   header_save;
    private TextView   title;
    /**
     * When this holds any non-null extra, updateInfo sends no request, so saving does nothing.
     */
    private String     from;
    /**
     * Read from preferences with an empty default and sent with every update request.
     */
    private String     token;
    /**
     * Stays null until setViewData assigns it; the text watcher and the initial counter both
     * switch on it to choose the limit.
     */
    private String     type;
    /**
     * Each field holds one intent extra; a missing extra is null, and hasText treats null and ""
     * alike, so absent fields are skipped in both setViewData and the save listener.
     */
    private String     name,school,discipline,company,year,introduce,more;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_update_teacherinfo;
    }

    @Override
    protected void initVariable() {

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        school = intent.getStringExtra("school");
        discipline = intent.getStringExtra("discipline");
        company = intent.getStringExtra("company");
        year = intent.getStringExtra("year");
        introduce = intent.getStringExtra("introduce");
        more = intent.getStringExtra("more");
        from=intent.getStringExtra("from");

        token = PreferenceUtils.getPrefString(UpdateTeacherInfoActivity.this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        comeback = (ImageView) findViewById(R.id.back);
        header_save = (TextView) findViewById(R.id.header_save);
        title = (TextView) findViewById(R.id.header_tv);
        input = (MyEditText) findViewById(R.id.input);
        header_save.setVisibility(View.VISIBLE);
        textView = (TextView) findViewById(R.id.text);

    }

    @Override
    protected void initListener() {

        // Back closes the screen without calling setResult, so the caller receives Android's
        // default cancelled result.
        comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivityManager.getAppManager().finishActivity(UpdateTeacherInfoActivity.this);
            }
        });

        header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hasText returns true when the value is present, so each block runs only for the
                // field this screen was opened with.
                if (hasText(name)) {
                    // The trimmed text only rejects blank or whitespace-only input; the untrimmed
                    // text is passed on, so updateProfile's length check also counts surrounding
                    // spaces, and updateInfo trims just before sending.
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("name",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"姓名不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }

                // The checks are independent ifs, so if a caller passed several extras, every
                // matching block runs and sends its own request with the same input.
                if (hasText(school)) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("graduationSchool",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"毕业院校不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }
                if (hasText(discipline)) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("institution",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"专业不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }
                if (hasText(company)) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("companyName",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"工作单位不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }
                if (hasText(year)) {
                    try {
                        // parseInt throws on non-digits or values beyond int range, such as "3.5"
                        // or "99999999999", and the catch shows the same toast used for zero or
                        // negatives. So "0" is refused and "5" is saved.
                        if (!TextUtils.isEmpty(input.getText().toString().trim()) && Integer.parseInt(input.getText().toString().trim())>0) {
                            updateProfile("teachYears",input.getText().toString());

                        } else {
                            Toast.makeText(UpdateTeacherInfoActivity.this,"请输入有效的教龄",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(UpdateTeacherInfoActivity.this,"请输入有效的教龄",Toast.LENGTH_SHORT).show();
                    }

                }

                if (hasText(introduce)) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("briefDesc",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"个人特点描述不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }

                if (hasText(more)) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        updateProfile("bio",input.getText().toString());

                    } else {
                        Toast.makeText(UpdateTeacherInfoActivity.this,"个性签名不能修改为空",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type != null) {
                    switch (type) {
                        case "more":
                            // These limits match updateProfile: "more" and bio allow 1000,
                            // "introduce" and briefDesc allow 50, and everything else allows 20.
                            setTextLast(input.getText().length(), 1000);
                            break;
                        case "introduce":
                            setTextLast(input.getText().length(), 50);
                            break;
                        default:
                            setTextLast(input.getText().length(), 20);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Caps the length before sending: briefDesc 50, bio 1000, any other key 20. Over the cap it
     * shows a toast and sends nothing. Length counts UTF-16 chars of the untrimmed value, so a
     * 21-character name, or a 20-character name followed by a space, is refused.
     */
    private void updateProfile(String key,String value){

        if (key.equals("bio")||key.equals("briefDesc")) {
            if (key.equals("briefDesc")) {
                if (value.length() > 50) {
                    Toast.makeText(UpdateTeacherInfoActivity.this, "请输入50字以内的个性签名", Toast.LENGTH_SHORT).show();
                } else {
                    updateInfo(key, value);
                }
            } else if(key.equals("bio")){
                if (value.length() > 1000) {
                    Toast.makeText(UpdateTeacherInfoActivity.this, "请输入1000字以内的个人介绍", Toast.LENGTH_SHORT).show();
                } else {
                    updateInfo(key, value);
                }
            }
    }else{
        if (value.length() > 20) {
            Toast.makeText(UpdateTeacherInfoActivity.this, "请输入20字以内的内容", Toast.LENGTH_SHORT).show();
        } else {
            updateInfo(key, value);
        }
    }}

    /**
     * The key and value are final because the success callback reads them after the request
     * returns.
     */
    public void updateInfo(final String key, final String value) {
        if (from==null){
            // The value is trimmed only here, so what reaches the server can be shorter than what
            // passed the length check.
            XHttpsClient.getInstance(UpdateTeacherInfoActivity.this).doPost(HttpAction.updateProfileUrl(token,key,value.trim()),
                new MyRequestCallBack(UpdateTeacherInfoActivity.this, RequestType.TEACHER_UPDATEROFILE,true) {

                    @Override
                    public void OnDataSuccess(Object response) {
                        super.OnDataSuccess(response);
                        TeacherInfoResult mResult = (TeacherInfoResult) response;
                        // The teacher object in the app-wide index is replaced only when the reply
                        // carries data; otherwise the previous object is kept.
                        if (mResult.getData()!=null) { //防空
                            MyApp.getInstance().getTeacherIndex().setTeacher(mResult.getData());
                        }
                        if (key.equals("name")) {
                            // A name change removes the first locally stored RyUserInfo row for
                            // the current user's id before the chat cache is refreshed.
                            List<RyUserInfo> ryusers= DbHelper.getUserInfoById(UpdateTeacherInfoActivity.this, ""+ MyApp.getInstance().getUserInfo().getId());
                            if (ryusers!=null && ryusers.size()>0)
                            DbHelper.delUserInfo(UpdateTeacherInfoActivity.this,ryusers.get(0));
                            // The RongIM cache gets a new UserInfo with the same id and current
                            // avatar but the new name, so chat views can show the changed name.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+ MyApp.getInstance().getUserInfo().getId(),value,Uri.parse(MyApp.getInstance().getUserInfo().getAvatar())));
                            if (MyApp.getInstance().getUserInfo()!=null){
                                MyApp.getInstance().getUserInfo().setName(value);
                            }

                        }
                        Toast.makeText(UpdateTeacherInfoActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                        // The result intent carries no extras; the caller only learns RESULT_OK
                        // and must reload the data itself.
                        Intent it=new Intent(UpdateTeacherInfoActivity.this, TeacherInfoActivity.class);
                        UpdateTeacherInfoActivity.this.setResult(RESULT_OK,it);
                        MyActivityManager.getAppManager().finishActivity(UpdateTeacherInfoActivity.this);
                    }

                    @Override
                    public void OnDataFail(String message) {
                        // Failures are left to the base callback, and the screen stays open so the
                        // user can edit and save again.
                        super.OnDataFail(message);

                    }
                });
        }

    }

    @Override
    protected void setViewData() {
        // The blocks run in order and each one overwrites title and type. If several extras are
        // set, the last one wins; for example, name plus year ends up titled for teaching years
        // with the 20 limit.
        if (hasText(name)) {
            title.setText("修改姓名");
            type = "name";
            // An extra equal to this fixed prompt string is not copied into the box, so the user
            // starts with an empty field instead of the prompt.
            if (!name.equals("请输入您的姓名")) {
                try {
                    input.setText(name);
                    input.setSelection(name.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(school)) {
            type = "school";
            title.setText("修改学校");
            if (!school.equals("请填写您的学校")) {
                try {
                    input.setText(school);
                    input.setSelection(school.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(discipline)) {
            type = "discipline";
            title.setText("修改专业");
            if (!discipline.equals("请输入您的专业")) {
                try {
                    input.setText(discipline);
                    input.setSelection(discipline.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(company)) {
            type = "company";
            title.setText("修改单位");
            if (!company.equals("请填写您的工作单位")) {
                try {
                    input.setText(company);
                    input.setSelection(company.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(year)) {
            type = "year";
            title.setText("修改教龄");
            if (!year.equals("请输入您的教龄")) {
                try {
                    input.setText(year);
                    input.setSelection(year.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(introduce)) {
            type = "introduce";
            title.setText("修改个性签名");
            if (!introduce.equals("请输入个性签名")) {
                try {
                    input.setText(introduce);
                    input.setSelection(introduce.length());
                } catch (Exception e) {
                }
            }
        }
        if (hasText(more)) {
            type = "more";
            title.setText("修改个人介绍");
            // Unlike the other blocks, this one compares against the literal "more" rather than a
            // prompt sentence.
            if (!more.equals("more")) {
                try {
                    input.setText(more);
                    input.setSelection(more.length());
                } catch (Exception e) {
                }
            }
        }
        // This sets the counter for the prefilled text; after this, only the text watcher updates
        // it.
        if (type != null) {
            switch (type) {
                case "more":
                    setTextLast(input.getText().length(), 1000);
                    break;
                case "introduce":
                    setTextLast(input.getText().length(), 50);
                    break;
                default:
                    setTextLast(input.getText().length(), 20);
                    break;
            }
        }

    }

    @Override
    protected void loadData() {

    }

    // Shows "now/max" and colours the current count red once it exceeds the limit.
    public void setTextLast(int now, int max) {
        // Within the limit the label is plain text, e.g. 12 and 20 give "12/20字"; only past the
        // limit does the count turn red.
        if (max < now) {
            SpannableString spannableString = new SpannableString(now + "/" + max + "字");
            // The digits of now become a regex, and every match in the label is coloured. For
            // now=25 and max=20, "25/20字" matches only at characters 0 to 2, so just "25" turns
            // red.
            Pattern p = Pattern.compile(now+"");
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A new label is built on every call, so the red span disappears as soon as the text
            // falls back within the limit.
            textView.setText(spannableString);
        } else {
            textView.setText(now + "/" + max + "字");
        }
    }

    // Returns true when the value is non-null and non-empty.
    public boolean hasText(@Nullable String value) {
        if (value != null && !value.equals("")) {
            return true;
        }
        return false;
    }
}
