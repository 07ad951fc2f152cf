/*
 * Collects the details of a new course in a form and posts them to the server as one CourseInfo.
 * setDefaultData seeds that CourseInfo when the view is built. Each row then either opens a bottom
 * ClassCustomDialog whose save button is routed through getMsg, or starts another screen whose
 * result returns through onActivityResult; address choices and photo deletions arrive instead as
 * EventBus events. Each of these paths writes both the shared courseInfo field and the matching
 * TextView, and saveCourse validates those TextViews before addCourse sends courseInfo. A server
 * code of 419 lists the class times and, once the user confirms, resubmits with a confirm flag
 * set.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.TimeActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.NoContinueTimeResult;
import com.daldalio.android.bean.ResponseResult;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.AddressListActivity;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForChooseAddress;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCoursePhotos;
import com.daldalio.android.z_tea.view.ClassCustomDialog;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own OnClickListener, so the single onClick below handles every form row and
 * the publish button.
 */
public class DownLine_ClassFragment extends BaseFragment implements View.OnClickListener{
    private EditText edit_course_name,edit_price;
    private TextView txt_subject_name,txt_course_num,txt_onecourse_time,txt_time,txt_stu_num,txt_address,txt_backmoney_type,txt_course_jieshao,txt_publish,txt_content;
    private RelativeLayout rela_time,rela_stu_num,rela_address,rela_subject_name,rela_course_num,rela_onecourse_time,rela_course_jieshao,rela_backmoney_type;
    private RadioGroup radioGroups;
    private String token;
    /**
     * Single working copy of the course being built. It is created in setDefaultData, changed by
     * the dialogs, returned screens and events, and sent as it stands by addCourse, including on
     * the 419 resubmit.
     */
    private CourseInfo courseInfo;
    /**
     * Media list returned by the intro screen. It is passed back to that screen for editing and
     * trimmed by photo-delete events, and stays null until the intro screen first returns.
     */
    private List<MediaInfo> medias;
    private String timeLineId;
    private String content,fromWhere;
    /**
     * isCanClick drops repeated publishes while a request is in flight: saveCourse clears it
     * before addCourse, and the 419, success and failure paths set it true again. isHasSetComment
     * turns true only after the user touches the radio group, so the default hasComment value
     * alone never passes validation.
     */
    private boolean isCanClick = true,isHasSetComment = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the fragment's whole lifetime, including while another screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tea_fram_class_course;
    }
    @Override
    protected void initView(View view , Bundle savedInstanceState) {
        // Falls back to an empty string when no token is stored; that value is passed unchanged to
        // addCourse.
        token = PreferenceUtils.getPrefString(getActivity(),"token","");
        edit_course_name = (EditText) view.findViewById(R.id.edit_course_name);
        txt_subject_name = (TextView) view.findViewById(R.id.txt_subject_name);
        txt_course_num = (TextView) view.findViewById(R.id.txt_course_num);
        txt_onecourse_time = (TextView) view.findViewById(R.id.txt_onecourse_time);
        txt_time = (TextView) view.findViewById(R.id.txt_time);
        rela_time = (RelativeLayout) view.findViewById(R.id.rela_time);
        txt_stu_num = (TextView) view.findViewById(R.id.txt_stu_num);
        edit_price = (EditText) view.findViewById(R.id.edit_price);
        txt_address = (TextView) view.findViewById(R.id.txt_address);
        txt_backmoney_type = (TextView) view.findViewById(R.id.txt_backmoney_type);
        txt_course_jieshao = (TextView) view.findViewById(R.id.txt_course_jieshao);
        txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_publish = (TextView) view.findViewById(R.id.txt_publish);
        radioGroups = (RadioGroup) view.findViewById(R.id.radiogroup);
        RadioButton button = (RadioButton) view.findViewById(R.id.radio_yes);
        RadioButton button1 = (RadioButton) view.findViewById(R.id.radio_no);

        rela_stu_num = (RelativeLayout) view.findViewById(R.id.rela_stu_num);
        rela_address = (RelativeLayout) view.findViewById(R.id.rela_address);
        rela_subject_name = (RelativeLayout) view.findViewById(R.id.rela_subject_name);
        rela_course_num = (RelativeLayout) view.findViewById(R.id.rela_course_num);
        rela_onecourse_time = (RelativeLayout) view.findViewById(R.id.rela_onecourse_time);
        rela_course_jieshao = (RelativeLayout) view.findViewById(R.id.rela_course_jieshao);
        rela_backmoney_type = (RelativeLayout) view.findViewById(R.id.rela_backmoney_type);
        // Has to run after the views are bound, because it may write the teacher's default address
        // into txt_address.
        setDefaultData();
    }

    @Override
    protected void initListener() {
        hideEditext();
        // Limits the price to two decimal places while the user types.
        del2point(edit_price);
        // Enter in either field hides the keyboard and consumes the key, so the field receives no
        // newline.
        edit_course_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean backValue = false;
                if (i == KeyEvent.KEYCODE_ENTER) {
                    hintInput();
                    backValue = true;
                }
                return backValue;
            }
        });

        edit_price.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean backValue = false;
                if (i == KeyEvent.KEYCODE_ENTER) {
                    hintInput();
                    backValue = true;
                }
                return backValue;
            }
        });

        // Every row uses the same onClick, which tells them apart by view id.
        rela_subject_name.setOnClickListener(this);
        rela_course_num.setOnClickListener(this);
        rela_onecourse_time.setOnClickListener(this);
        rela_time.setOnClickListener(this);
        rela_stu_num.setOnClickListener(this);
        rela_address.setOnClickListener(this);
        rela_backmoney_type.setOnClickListener(this);
        rela_course_jieshao.setOnClickListener(this);
        txt_publish.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void setViewData() {
        // Any change marks the comment choice as made. The value is copied into courseInfo only
        // when it exists, which holds once initView has run setDefaultData.
        radioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedid) {
                isHasSetComment =true;
                if(checkedid == R.id.radio_yes && courseInfo != null){
                    courseInfo.setHasComment(true);
                }
                if(checkedid == R.id.radio_no && courseInfo != null){
                    courseInfo.setHasComment(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Cuts anything past two decimal places. Example: with "12.345", posDot is 2 and three digits
     * follow it, so the character at index 5 is deleted, leaving "12.34". Changing the Editable
     * inside afterTextChanged fires this watcher again, so a pasted "1.23456" loses one digit per
     * call until two remain. Text without a dot is left alone.
     */
    private void del2point(final EditText input){
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0){
                    return;
                }
                if (temp.length() - posDot - 1 > 2){
                    edt.delete(posDot + 3,posDot + 4);
                }

            }
        });
    }
    /**
     * Seeds courseInfo with a 5-lesson, 60-minute course for 2 to 2 students, refund type 0 and
     * comments on. Only the address is also written to a TextView, and saveCourse judges every
     * other row by its text alone.
     */
    private void setDefaultData(){
        courseInfo = new CourseInfo();
        courseInfo.setType(1);
        courseInfo.setLessonCount(5);
        courseInfo.setSubjectName("");
        courseInfo.setLessonDuration(60);
        courseInfo.setClassStudentsMin(2);
        courseInfo.setClassStudentsMax(2);
        courseInfo.setRefundType(0);
        courseInfo.setHasComment(true);

        TeacherIndex teacherIndex = MyApp.getInstance().getTeacherIndex();
        // When the teacher profile has a class address, it fills the address, its id and the
        // visible row, so the address check can pass without the user picking one.
        if(teacherIndex != null && teacherIndex.getTeacher() != null && teacherIndex.getTeacher().getAddrClass() != null){
            courseInfo.setAddress(teacherIndex.getTeacher().getAddrClass());
            courseInfo.setAddressId(teacherIndex.getTeacher().getAddrClassId());
            txt_address.setText(teacherIndex.getTeacher().getAddrClass());
        }
    }
    /**
     * Hides the keyboard when the course-name field sends the IME search action, and reports that
     * action as handled.
     */
    private void hideEditext(){
        edit_course_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean backValue = false;
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) edit_course_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    backValue = true;
                }
                return backValue;
            }
        });
    }
    /**
     * Hides the soft keyboard from the windows of both edit fields, doing nothing when the input
     * method reports it is not active. Called on Enter and whenever another screen returns.
     */
    private void hintInput(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_course_name.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(edit_price.getWindowToken(), 0);
        }
    }
    @Override
    public void onClick(View view) {
        // Request codes 0 (subject), 1 (time) and 2 (intro) have to match the cases in
        // onActivityResult. The address list is started without a result because its choice comes
        // back as a MyEventBusForChooseAddress event.
        switch (view.getId()){
            case R.id.rela_time:
                Intent it1 = new Intent(getActivity(),TimeActivity.class);
                // Count and duration are read from courseInfo and sent as strings, so the time
                // screen sees the defaults 5 and 60 until the user changes them.
                it1.putExtra("lessoncount",""+courseInfo.getLessonCount());
                it1.putExtra("lessoncountDura",""+courseInfo.getLessonDuration());
                startActivityForResult(it1,1);
                break;
            case R.id.rela_course_num:
                showDialog("1",courseInfo);
                break;
            case R.id.rela_subject_name:
                Intent it = new Intent(getActivity(),CategoryStudentActivity.class);
                it.putExtra("from","add");
                startActivityForResult(it,0);
                break;
            case R.id.rela_onecourse_time:
                showDialog("2",courseInfo);
                break;
            case R.id.rela_course_jieshao:
                Intent intent = new Intent(getActivity(),PhotoCreataActivity.class);
                // The current media list, timeline id and text are passed so the screen can edit
                // an earlier intro; before the first visit all three are null.
                intent.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
                intent.putExtra("timeLineId",timeLineId);
                intent.putExtra("content",content);
                // The photo-delete handler checks for this same tag before it removes an item from
                // medias.
                intent.putExtra("fromWhere","addClassCoursePics");
                intent.putExtra("addMaxNum",5);
                startActivityForResult(intent,2);
                break;
            case R.id.txt_publish:
                saveCourse();
                break;
            case R.id.rela_stu_num:
                showDialog("3",courseInfo);
                break;
            case R.id.rela_address:
                Intent intent_student = new Intent(getActivity(), AddressListActivity.class);
                intent_student.putExtra("type","3");
                intent_student.putExtra("fromWhere", "addClassFram");
                startActivity(intent_student);
                break;
            case R.id.rela_backmoney_type:
                showDialog("4",courseInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Checks the rows in screen order and shows a toast for the first one that is empty or still
     * shows its prompt text, so each tap gives at most one message. The price must be non-empty,
     * not a lone dot and not zero. Only when every row passes and the comment radio has been
     * touched does it copy the price into courseInfo and call addCourse.
     */
    private void saveCourse(){
        if(edit_course_name.getText() != null && !edit_course_name.getText().toString().trim().equals("")){
            if(txt_subject_name.getText()!= null && !txt_subject_name.getText().toString().trim().equals("") && !txt_subject_name.getText().toString().equals("请选择授课科目")){
                if(txt_course_num.getText()!= null && !txt_course_num.getText().toString().trim().equals("") && !txt_course_num.getText().toString().equals("请选择课时数")){
                    if(txt_onecourse_time!= null && !txt_onecourse_time.getText().toString().equals("") && !txt_onecourse_time.getText().toString().equals("请选择课时时长")){
                        if(txt_time.getText()!= null && !txt_time.getText().toString().trim().equals("") && !txt_time.getText().toString().equals("请选择授课时间")){
                            if(txt_stu_num!= null && !txt_stu_num.getText().toString().equals("") && !txt_stu_num.getText().toString().equals("请选择班课人数")){
                                if(edit_price.getText() != null && !edit_price.getText().toString().trim().equals("") && !edit_price.getText().toString().trim().equals(".") && Double.parseDouble(edit_price.getText().toString().trim()) != 0.0 ){
                                    if(txt_address.getText() != null && !txt_address.getText().toString().trim().equals("")){
                                        if(txt_backmoney_type!= null && !txt_backmoney_type.getText().toString().equals("") && !txt_backmoney_type.getText().toString().equals("请选择退款方式")){
                                            if(txt_content.getText() != null && !txt_content.getText().toString().trim().equals("")){
                                                if(!isHasSetComment){
                                                    Toast.makeText(getActivity(),"请选择课后指导方式",Toast.LENGTH_SHORT).show();
                                                }else {
                                                    // Cleared before the request so a double tap cannot
                                                    // post two courses; addCourse's callbacks set it
                                                    // back.
                                                    if(isCanClick){
                                                        isCanClick = false;
                                                        // Price is the only value read at publish time.
                                                        // Every other value was already written into
                                                        // courseInfo when its row was chosen.
                                                        courseInfo.setPrice(Double.parseDouble(edit_price.getText().toString()));
                                                        addCourse(edit_course_name.getText().toString().trim(),token,courseInfo);
                                                    }
                                                }
                                            }else{
                                                Toast.makeText(getActivity(),"请填写课程介绍",Toast.LENGTH_SHORT).show();
                                            }
                                        }else{
                                            Toast.makeText(getActivity(),"请选择退款方式",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        Toast.makeText(getActivity(),"请选择地址",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getActivity(),"请输入课时金额",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getActivity(),"请选择班课人数",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(),"请选择授课时间",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(),"请选择课时时长",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getActivity(),"请选择课时数",Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getActivity(),"请选择授课科目",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(),"请输入课程名称",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the dialog in mode index: 1 for lesson count, 2 for lesson length, 3 for student
     * range, 4 for refund rule, matching the onClick rows. The dialog is docked at the bottom with
     * the mystyle animation.
     */
    private void showDialog(final String index, final CourseInfo info) {
        final ClassCustomDialog dialog = new ClassCustomDialog(getActivity(),index,info);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.getWindow().setWindowAnimations(
                R.style.mystyle); // 添加动画
        dialog.show();
        // Width is set after show() and takes the full display width, so the bottom dialog spans
        // the screen.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        switch (Integer.valueOf(index)){
            case 1:case 2:case 3:case 4:
                // Save hides the dialog's keyboard and hands the dialog to getMsg, which decides
                // whether to dismiss it. Cancel always dismisses and leaves courseInfo untouched.
                dialog.getTosave().setOnClickListener(new View.OnClickListener() {//保存

                    @Override
                    public void onClick(View v) {
                        dialog.hintInput();
                        getMsg(index,dialog);
                    }
                });

                dialog.getCancle().setOnClickListener(new View.OnClickListener() {//取消

                    @Override
                    public void onClick(View v) {
                        dialog.hintInput();
                        dialog.dismiss();
                    }
                });
                break;
            default:break;
        }
    }
    /**
     * Recomputes the end time after the lesson length changes, taking the hour from the first two
     * characters of the stored start time. For exactly 60 minutes, a start hour of 09 gives 10:00,
     * 07 gives "0"+8 = 08:00 and 14 gives 15:00. Above 60, the whole hours are added and
     * getHoursMunite supplies the minutes, so 90 minutes from hour 14 gives 1 hour plus ":30",
     * that is 15:30.
     */
    private void setTime(int leassondura){
        try{
            String endTime;
            String startTime = courseInfo.getClassStartTime().substring(0,2);
            Log.e("info", "startTime-------------" + startTime);
            if (leassondura < 60) {
                endTime = startTime + ":" + leassondura;
            } else if (leassondura == 60) {
                if (startTime.startsWith("0")) {
                    if (startTime.endsWith("9")) {
                        endTime = "10:00";
                    } else {
                        endTime = "0" + (Integer.parseInt(startTime) + 1) + ":00";
                    }
                } else {
                    endTime = Integer.parseInt(startTime) + 1 + ":00";
                }
            } else {
                int hours = leassondura / 60;
                String detailTime = getHoursMunite(leassondura, hours);
                int hour = Integer.parseInt(startTime);
                if (startTime.equals("08")) {
                    if (hours == 1) {
                        endTime = "09" + detailTime;
                    } else {
                        endTime = (hour + hours) + detailTime;
                    }
                } else {
                    endTime = (hour + hours) + detailTime;
                }
            }
            // The new end time goes into courseInfo as well as the label, so the next publish
            // sends it.
            courseInfo.setClassEndTime(endTime);
            // Uses the same date,start~end layout that onActivityResult case 1 writes.
            String times = courseInfo.getClassOpenDate() +","+courseInfo.getClassStartTime()+"~"+endTime;
            txt_time.setText(times);
        }catch (Exception e){

        }
    }

    /**
     * Turns the minutes left after the whole hours into a ":mm" suffix: 120 minutes with 2 hours
     * gives ":00", 135 gives ":15" and 125 gives ":05". The empty default is returned only for a
     * negative remainder, which the caller's division by 60 never produces.
     */
    private String getHoursMunite(int leassondura, int hours) {
        String muniteStr = "";
        if (leassondura - hours * 60 == 0) {
            muniteStr = ":00";
        } else if (leassondura - hours * 60 >= 10) {
            muniteStr = ":" + (leassondura - hours * 60);
        } else if (leassondura - hours * 60 > 0 && (leassondura - hours * 60) < 10) {
            muniteStr = ":0" + (leassondura - hours * 60);
        }
        return muniteStr;
    }
    /**
     * Applies the saved dialog value for mode index to courseInfo and its row. Modes 1 and 2
     * always close the dialog; modes 3 and 4 keep it open on invalid input.
     */
    private void getMsg(String index,ClassCustomDialog dialog){
        switch (Integer.valueOf(index)){
            case 1:
                 // An empty or null item leaves courseInfo and the label unchanged but still
                 // closes the dialog.
                 String str = dialog.getCurrentWheelItem();
                if(str != null && !str.equals("")){
                    courseInfo.setLessonCount(Integer.valueOf(dialog.getCurrentWheelItem()));
                    txt_course_num.setText(str+"课时");
                    // rgb 85,85,85 is the colour every row is given once a value is chosen.
                    txt_course_num.setTextColor(Color.rgb(85,85,85));
                }
                dialog.dismiss();
                break;
            case 2:
                String str1 = dialog.getCurrentWheelItem();
                if(str1 != null && !str1.equals("")){
                    courseInfo.setLessonDuration(Integer.parseInt(str1));
                    txt_onecourse_time.setText(str1+"分钟");
                    txt_onecourse_time.setTextColor(Color.rgb(85,85,85));
                }
                // The end time is recalculated only when the time row already shows text; setTime
                // reads the start time from courseInfo.
                if(str1 != null && !str1.equals("") && txt_time.getText()!= null && !txt_time.getText().toString().equals("")){
                   setTime(Integer.parseInt(str1));
                }
                dialog.dismiss();
                break;
            case 3:
                try{
                    // Expects an item such as "2-5", with the minimum before the dash and the
                    // maximum after it. A minimum above the maximum shows a toast and keeps the
                    // dialog open; a malformed item throws, the exception is swallowed, and the
                    // dialog also stays open.
                    String[] ary = dialog.getCurrentWheelItem().split("-");
                    if(Integer.valueOf(ary[0])>Integer.valueOf(ary[1])){
                        Toast.makeText(getActivity(),"班课最多人数不得低于最少人数",Toast.LENGTH_SHORT).show();
                    }else{
                        txt_stu_num.setText(dialog.getCurrentWheelItem());
                        txt_stu_num.setTextColor(Color.rgb(85,85,85));
                        courseInfo.setClassStudentsMax(Integer.valueOf(ary[1]));
                        courseInfo.setClassStudentsMin(Integer.valueOf(ary[0]));
                        dialog.dismiss();
                    }
                }catch(Exception e){

                }
                break;
            case 4:
                // The dialog reports "1", "2" or "3" for the three refund kinds. For "3", a day
                // count of -1 means no day was set and keeps the dialog open. Any other non-empty
                // value only shows a toast.
                String priceType = dialog.getSelectRadioData();
                if(priceType != null && !priceType.equals("")){
                    if(priceType.equals("1")){//随时退
                        courseInfo.setRefundType(1);
                        txt_backmoney_type.setText("随时退");
                        dialog.dismiss();
                    }else if(priceType.equals("2")){//不可退
                        courseInfo.setRefundType(2);
                        txt_backmoney_type.setText("不可退");
                        dialog.dismiss();
                    }else if(priceType.equals("3")){//提前退
                        if(dialog.getDay() == -1){
                            Toast.makeText(getActivity(),"请设置提前退课时间",Toast.LENGTH_SHORT).show();
                        }else{
                            courseInfo.setRefundType(3);
                            courseInfo.setRefundBeforeDays(dialog.getDay());
                            txt_backmoney_type.setText("提前"+dialog.getDay()+"天退");
                            dialog.dismiss();
                        }
                    }else{
                        Toast.makeText(getContext(),"请选择退款方式",Toast.LENGTH_SHORT).show();
                    }
                    // The colour changes for any non-empty selection, including the ones rejected
                    // above.
                    txt_backmoney_type.setTextColor(Color.rgb(85,85,85));
                }
                break;
            default:break;
        }
    }
    /**
     * Posts the title, the fixed value "2", the token and the whole courseInfo. The callback
     * object is first read as a ResponseResult for its code, and that code then decides whether it
     * is treated as a NoContinueTimeResult or a CourseDetailResult.
     */
    private void addCourse(String title,String token,CourseInfo info){
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.courseAdd(title, "2", token, info), new MyRequestCallBack(getActivity(), RequestType.COURSE_ADD, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ResponseResult mResult = (ResponseResult) obj;
                if(mResult.getCode().equals("419")){//不连续
                    // Publishing is re-enabled before the dialog opens, so cancelling it leaves
                    // the form usable.
                    isCanClick = true;
                    NoContinueTimeResult mResult2 = (NoContinueTimeResult) obj;
                    String str = "";
                    List<ClassTimeInfo> infos = mResult2.getData().getClassTimes();
                    // Each class time becomes one line: the start time, a dash, and the part of
                    // the end time after its first space. For example, an end time of "day 10:00"
                    // contributes "10:00".
                    for(int i = 0;i < infos.size() ; i++){
                        str = str +infos.get(i).getStartTime()+"-"+infos.get(i).getEndTime().split(" ")[1]+"\n";
                    }
                    ShowDialog(str);
                }else{
                    CourseDetailResult courseInfoResult = (CourseDetailResult) obj;
                    CourseInfo courseInfo = courseInfoResult.getData();
                    // Success opens the course detail screen only when the server returned a
                    // course, and then finishes the host activity in every case, which closes this
                    // form.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.add_success), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    if(courseInfo!=null) {
                        intent.putExtra("courseid", ""+courseInfo.getId());
                        if(courseInfo.getStatusText()!=null && !courseInfo.getStatusText().equals("")){
                            intent.putExtra("courseState", courseInfo.getStatusText());
                        }
                        getActivity().startActivity(intent);
                    }
                    isCanClick = true;
                    getActivity().finish();
                }
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // A failed request only re-enables publishing; the form keeps all its values.
                isCanClick = true;
            }
        });
    }
    /**
     * Shows the returned times and asks whether to continue. On confirm it sets confirmUpdate to 1
     * on the same courseInfo, re-reads the token from preferences and resubmits. On cancel nothing
     * changes.
     */
    private void ShowDialog(String str){
        Dialog_Comment.showDialog(getActivity(), "提示", "您开设的课程不连续,确认要继续吗?", str , new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if(isConfirm){
                    String token = PreferenceUtils.getPrefString(getActivity(),"token","");
                    courseInfo.setConfirmUpdate(1);
                    isCanClick = false;
                    addCourse(edit_course_name.getText().toString().trim(),token,courseInfo);
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden for every returning screen, even one that was cancelled.
        hintInput();
        // Request codes 0, 1 and 2 match the subject, time and intro
        // screens started in onClick.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 0:
                    // The subject id arrives as a string and is parsed to a long. The name goes
                    // into courseInfo and into the row.
                    String subName = data.getExtras().getString("str1");
                    String subId = data.getExtras().getString("str2");
                    courseInfo.setSubjectName(subName);
                    courseInfo.setSubjectId(Long.parseLong(subId));
                    txt_subject_name.setText(subName);
                    txt_subject_name.setTextColor(Color.rgb(85,85,85));
                    break;
                case 1:
                    String openDate = data.getExtras().getString("classOpenDate");
                    String startTime = data.getExtras().getString("classStartTime");
                    String endTime = data.getExtras().getString("classEndTime");
                    // All three time values are stored before the label is set, so a later
                    // lesson-length change can rebuild the end time through setTime.
                    setCourseTime(openDate,startTime,endTime);
                    txt_time.setText(openDate +","+startTime+"~"+endTime);
                    txt_time.setTextColor(Color.rgb(85,85,85));
                    break;
                case 2:
                    medias = data.getParcelableArrayListExtra("medias");
                    content = data.getExtras().getString("content");
                    timeLineId = data.getExtras().getString("timeLineId");
                    if(content != null){
                        // txt_content stays hidden but still holds the text, because saveCourse
                        // checks its text to decide whether an intro exists. txt_course_jieshao's
                        // text is cleared.
                        txt_content.setVisibility(View.GONE);
                        txt_content.setText(content);
                        txt_course_jieshao.setText("");
                    }
                    // The timeline id and description are copied into courseInfo even when content
                    // is null.
                    courseInfo.setTimelineId(timeLineId);
                    courseInfo.setDescription(content);
                    break;
                default:break;
            }
        }
    }
    /**
     * Writes the three time values into courseInfo without touching any view; the caller updates
     * txt_time itself.
     */
    public void setCourseTime(String classOpenDate, String classStartTime, String classEndTime){
        courseInfo.setClassEndTime(classEndTime);
        courseInfo.setClassStartTime(classStartTime);
        courseInfo.setClassOpenDate(classOpenDate);
    }
    @Subscribe
    public void onEventMainThread(MyEventBusForChooseAddress event){
        if (event.getAddress() != null
                && !event.getAddress().equals("")) {
            txt_address.setText(event.getAddress());
            courseInfo.setAddress(event.getAddress());
            courseInfo.setAddressId(event.getAddressId());
        }
    }
    @Subscribe
    public void onEventMainThread(MyEventBusForDeleteCoursePhotos event){
        try{
            if(event.getStr() != null && event.getStr().equals("addClassCoursePics")){
                if(medias != null && medias.size()>0){
                    medias.remove(event.getPos());
                }
            }
        }catch (Exception e){

        }
    }
}
