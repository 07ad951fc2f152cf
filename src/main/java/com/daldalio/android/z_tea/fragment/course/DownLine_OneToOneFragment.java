/*
 * A form screen for creating a one-to-one course. Its state lives in one CourseInfo, which
 * setViewData creates with defaults. Wheel and radio dialogs fill the count, duration and refund
 * fields. Child activities return the subject, the introduction and the address options through
 * onActivityResult, keyed by request codes 0, 2 and 3. On publish, addCourse checks the displayed
 * texts and two flags in a fixed order, then posts the CourseInfo once, guarded by isCanClick. An
 * EventBus subscription, active between onCreate and onDestroy, trims the media list when a photo
 * is deleted on the introduction screen.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.daldalio.android.activity.OneOnOneTimeActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.view.CustomDialog;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.activity.TeachCourseTypeActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDeleteCoursePhotos;
import com.daldalio.android.z_tea.view.ClassCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownLine_OneToOneFragment extends BaseFragment implements View.OnClickListener {

    private TextView        txt_time;
    /**
     * Media items shown on the introduction screen. They are sent to PhotoCreataActivity and
     * replaced wholesale by its request-code-2 result. Null until that first result.
     */
    private List<MediaInfo> medias;
    private String          content;
    /**
     * Timeline id returned with the introduction. It is sent back to the introduction screen on
     * the next visit and copied into courseInfo.
     */
    private String          timeLineId;
    /**
     * Read once in initVariable, with an empty-string default, and passed as the token argument of
     * the add request.
     */
    private String          token;
    /**
     * The request body being built. It stays null until setDefaultData runs, so every handler that
     * writes to it without a null check needs setViewData to have run first.
     */
    private CourseInfo      courseInfo  = null;
    private EditText        edit_course_name;
    /**
     * City sent only when a negotiated price is chosen. It falls back to -1 when the address
     * result carries no cityId, which then goes out as the string "-1".
     */
    private Integer         cityId;
    /**
     * True only when the most recent address result held at least one of the three teaching
     * options. addCourse requires it.
     */
    private boolean         isChoicedType       = false;
    /**
     * Reset to true in both the success and the failure callback of the add request, so a failed
     * post can be retried.
     */
    private boolean         isCanClick          = true;                   //防止快速点提交，生成多门课
    /**
     * Becomes true on any change of the radio group. The default hasComment value in courseInfo
     * does not satisfy validation: the user must touch the group at least once.
     */
    private boolean         isHasSetComment     = false;
    //教学地点以及价格
    private String          stuAddress, stuAddressId, stuPrice;
    /**
     * Kept between visits so the teaching-mode screen opens with the previous choices filled in.
     */
    private String          teaAddress, teaAddressId, teaPrice;
    private String          xieshangPrice;
    //编辑
    private TextView        txt_subject_name, txt_course_num, txt_onecourse_time, txt_backmoney_type, txt_course_jieshao, txt_address_type;
    //学生上门地点以及价格，老师上门地点以及价格，协商地点，协商价格，以及课堂日志内容
    private TextView        txt_stu_address, txt_tea_address, txt_xieshang_address, txt_stu_price, txt_tea_price, txt_xieshang_price, txt_content;
    //已选择的教学地点
    private TextView        txt_choiced_type;

    private RelativeLayout  rela_stu, rela_tea, rela_xieshang, rela_subject_name, rela_course_num, rela_onecourse_time, rela_backmoney_type, rela_course_jieshao, rela_address_type;
    private TextView        txt_publish;
    private RadioGroup      radioGroups;
    private RadioButton     radio_yes, radio_no;
    private RelativeLayout  rela_time;

    /**
     * Registration here pairs with the unregister in onDestroy; without it onEventMainThread never
     * receives photo-deletion events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids initView binds below.
        return R.layout.tea_fram_one_course;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        txt_time = (TextView) view.findViewById(R.id.txt_time);
        edit_course_name = (EditText) view.findViewById(R.id.edit_course_name);
        txt_subject_name = (TextView) view.findViewById(R.id.txt_subject_name);
        txt_course_num = (TextView) view.findViewById(R.id.txt_course_num);
        txt_onecourse_time = (TextView) view.findViewById(R.id.txt_onecourse_time);
        txt_backmoney_type = (TextView) view.findViewById(R.id.txt_backmoney_type);
        txt_course_jieshao = (TextView) view.findViewById(R.id.txt_course_jieshao);
        txt_address_type = (TextView) view.findViewById(R.id.txt_address_type);

        // The numbered ids map in order: 1 is the student visit, 2 is the teacher visit, 3 is the
        // negotiated option. The price ids below follow the same order.
        txt_stu_address = (TextView) view.findViewById(R.id.txt_address1);
        txt_tea_address = (TextView) view.findViewById(R.id.txt_address2);
        txt_xieshang_address = (TextView) view.findViewById(R.id.txt_address3);

        txt_content = (TextView) view.findViewById(R.id.txt_content);

        txt_stu_price = (TextView) view.findViewById(R.id.txt_price1);
        txt_tea_price = (TextView) view.findViewById(R.id.txt_price2);
        txt_xieshang_price = (TextView) view.findViewById(R.id.txt_price3);

        txt_choiced_type = (TextView) view.findViewById(R.id.txt_choiced_type);

        // These three rows stay hidden until an address result makes their option visible.
        rela_stu = (RelativeLayout) view.findViewById(R.id.rela_stu_up);
        rela_tea = (RelativeLayout) view.findViewById(R.id.rela_tea_up);
        rela_xieshang = (RelativeLayout) view.findViewById(R.id.rela_xieshang_up);

        txt_publish = (TextView) view.findViewById(R.id.txt_publish);

        radioGroups = (RadioGroup) view.findViewById(R.id.radiogroup);
        radio_yes = (RadioButton) view.findViewById(R.id.radio_yes);
        radio_no = (RadioButton) view.findViewById(R.id.radio_no);
        rela_time = (RelativeLayout) view.findViewById(R.id.rela_time);
        rela_address_type = (RelativeLayout) view.findViewById(R.id.rela_address_type);
        rela_subject_name = (RelativeLayout) view.findViewById(R.id.rela_subject_name);
        rela_course_num = (RelativeLayout) view.findViewById(R.id.rela_course_num);
        rela_onecourse_time = (RelativeLayout) view.findViewById(R.id.rela_onecourse_time);
        rela_course_jieshao = (RelativeLayout) view.findViewById(R.id.rela_course_jieshao);
        rela_backmoney_type = (RelativeLayout) view.findViewById(R.id.rela_backmoney_type);
    }

    @Override
    protected void initListener() {
        hideEditext();
        // Consumes Enter and hides the keyboard, so Enter never reaches the field itself. onKey
        // fires for both key down and key up, and both are consumed.
        edit_course_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hintInput();
                    flag = true;
                }
                return flag;
            }
        });

        rela_time.setOnClickListener(this);
        rela_subject_name.setOnClickListener(this);
        rela_course_num.setOnClickListener(this);
        rela_onecourse_time.setOnClickListener(this);
        rela_backmoney_type.setOnClickListener(this);
        rela_course_jieshao.setOnClickListener(this);
        // Address and price rows are clickable, but onClick has no case for their ids, so taps on
        // them do nothing.
        txt_stu_address.setOnClickListener(this);
        txt_tea_address.setOnClickListener(this);
        txt_xieshang_address.setOnClickListener(this);

        txt_stu_price.setOnClickListener(this);
        txt_tea_price.setOnClickListener(this);
        txt_xieshang_price.setOnClickListener(this);

        txt_publish.setOnClickListener(this);

        rela_address_type.setOnClickListener(this);

        // Keeps courseInfo.hasComment in sync with the yes/no choice. The null checks cover
        // changes that arrive before setDefaultData has created courseInfo.
        radioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isHasSetComment = true;
                if (checkedId == R.id.radio_yes) {
                    if (courseInfo != null) {
                        courseInfo.setHasComment(true);
                    }
                }
                if (checkedId == R.id.radio_no) {
                    if (courseInfo != null) {
                        courseInfo.setHasComment(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initVariable() {
        // Missing preference yields an empty token rather than null.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
    }

    @Override
    protected void setViewData() {
        //以下都置为不可见
        rela_stu.setVisibility(View.GONE);
        rela_tea.setVisibility(View.GONE);
        rela_xieshang.setVisibility(View.GONE);
        txt_choiced_type.setVisibility(View.GONE);
        setDefaultData();
    }

    /**
     * Defaults for a new course: type 1, 5 lessons, 60 minutes per lesson, refund type 0, no
     * subject. The count, duration and refund still have to be confirmed through their dialogs,
     * because addCourse checks the placeholder texts and not these values.
     */
    private void setDefaultData() {
        courseInfo = new CourseInfo();
        courseInfo.setType(1);
        courseInfo.setLessonCount(5);
        courseInfo.setLessonDuration(60);
        courseInfo.setSubjectName("");
        courseInfo.setRefundType(0);
        courseInfo.setHasComment(true); //由于不选时没监听到 RadioButton 的选中状态，默认选中
    }

    /**
     * 点击软键盘中的搜索键，隐藏软键盘
     */
    private void hideEditext() {
        // Handles only the search IME action. Other actions return false, so the editor's default
        // handling still applies.
        edit_course_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) edit_course_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Request codes used here are 0 for the subject, 2 for the introduction and 3 for the address.
     * onActivityResult switches on the same numbers, so they must change together. Dialog indexes
     * "1", "2" and "4" select the lesson-count, duration and refund dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_time:
                //可授课时间
                ToActivityUtil.toNextActivity(getActivity(), OneOnOneTimeActivity.class, "teacherid", "");
                break;
            case R.id.rela_course_num:
                //起售课时
                showDialog("1", courseInfo);
                break;
            case R.id.rela_subject_name:
                //科目选择
                Intent it = new Intent(getActivity(), CategoryStudentActivity.class);
                it.putExtra("from", "add");
                startActivityForResult(it, 0);
                break;
            case R.id.rela_onecourse_time:
                //课时时长
                showDialog("2", courseInfo);
                break;
            case R.id.rela_course_jieshao:
                //课程介绍
                Intent intent = new Intent(getActivity(), PhotoCreataActivity.class);
                // The cast holds because medias is only assigned from getParcelableArrayListExtra,
                // which returns an ArrayList. Before the first result the value is null, and null
                // is passed on.
                intent.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
                intent.putExtra("timeLineId", timeLineId);
                intent.putExtra("content", content);
                // This tag is the same string onEventMainThread matches, so only deletions made
                // from this screen shrink medias.
                intent.putExtra("fromWhere", "addOneCoursePics");
                // Limits the introduction to 5 media items.
                intent.putExtra("addMaxNum", 5);
                startActivityForResult(intent, 2);
                break;
            case R.id.txt_publish:
                //发布
                addCourse();
                break;
            case R.id.rela_backmoney_type:
                //退款方式
                showDialog("4", courseInfo);
                break;
            case R.id.rela_address_type:
                Intent intent_choice_type = new Intent(getActivity(), TeachCourseTypeActivity.class);
                intent_choice_type.putExtra("stuAddress", stuAddress);
                intent_choice_type.putExtra("stuAddressId", stuAddressId);
                intent_choice_type.putExtra("stuPrice", stuPrice);
                intent_choice_type.putExtra("teaAddress", teaAddress);
                intent_choice_type.putExtra("teaAddressId", teaAddressId);
                intent_choice_type.putExtra("teaPrice", teaPrice);
                intent_choice_type.putExtra("xieshangPrice", xieshangPrice);
                startActivityForResult(intent_choice_type, 3);
                break;
        }
    }

    /**
     * Runs the checks top to bottom, and the first failure shows its toast and stops. Most checks
     * compare the view text with a literal placeholder string, so these strings must match the
     * initial texts in the layout exactly. Only when every check passes is the request sent.
     */
    private void addCourse() {
        if (MyApp.getInstance().getTeacherIndex() != null && MyApp.getInstance().getTeacherIndex().getTeacher() != null) {
            // The free-time check only shows a toast. The validation chain below runs whatever its
            // outcome.
            boolean isComp = MyApp.getInstance().getTeacherIndex().getTeacher().isFreetimeComplete();
            if (isComp == false) {
                Toast.makeText(getActivity(), "请添加可授课时间", Toast.LENGTH_SHORT).show();
            }
        }
        if (edit_course_name.getText() == null || edit_course_name.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入课程名称", Toast.LENGTH_SHORT).show();
        } else if (txt_subject_name.getText() == null || txt_subject_name.getText().toString().trim().equals("") || txt_subject_name.getText().toString().equals("请选择授课科目")) {
            Toast.makeText(getActivity(), "请选择授课科目", Toast.LENGTH_SHORT).show();
        } else if (txt_course_num.getText() == null || txt_course_num.getText().toString().equals("请选择起售课时数")) {
            Toast.makeText(getActivity(), "请选择起售课时数", Toast.LENGTH_SHORT).show();
        } else if (txt_onecourse_time.getText() == null || txt_onecourse_time.getText().toString().equals("请选择课时时长")) {
            Toast.makeText(getActivity(), "请选择课时时长", Toast.LENGTH_SHORT).show();
        } else if (!isChoicedType || txt_address_type.getText().toString().equals("请设置授课方式")) {
            Toast.makeText(getActivity(), "请设置授课方式", Toast.LENGTH_SHORT).show();
        } else if (txt_backmoney_type.getText() == null || txt_backmoney_type.getText().toString().equals("请选择退款方式")) {
            Toast.makeText(getActivity(), "请选择退款方式", Toast.LENGTH_SHORT).show();
        } else if (txt_content.getText() == null || txt_content.getText().toString().trim().equals("") || txt_content.getText().toString().equals("请填写课程介绍")) {
            Toast.makeText(getActivity(), "请填写课程介绍", Toast.LENGTH_SHORT).show();
        } else if (!isHasSetComment) {
            Toast.makeText(getActivity(), "请选择课后指导方式", Toast.LENGTH_SHORT).show();
        } else {
            // Blocks a second tap from posting again while a request is in flight, so only one
            // course is created.
            if (isCanClick) {
                isCanClick = false;
                addCourse(edit_course_name.getText().toString().trim(), token, courseInfo);
            }
        }
    }

    /**
     * 弹出不同的Dialog框
     *
     * @param index
     * @param courseInfo
     */
    private void showDialog(final String index, CourseInfo courseInfo) {
        final ClassCustomDialog dialog = new ClassCustomDialog(getActivity(), index, courseInfo);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); //添加动画
        dialog.show();
        //获取屏幕的宽度 并使Dialog框占满屏幕宽度
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Display width in pixels. The attributes are reapplied after show() so the dialog fills
        // the screen horizontally.
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // Index must be a numeric string, or Integer.valueOf throws. Any other number falls
        // through with no buttons wired.
        switch (Integer.valueOf(index)) {
            case 1:
            case 2:
            case 4:
                dialog.getTosave().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.hintInput();
                        getMsg(index, dialog);
                    }
                });
                dialog.getCancle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.hintInput();
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 获取Dialog框中的信息
     *
     * @param index
     * @param dialog
     */
    private void getMsg(final String index, final ClassCustomDialog dialog) {
        switch (Integer.valueOf(index)) {
            case 1:
                if (dialog.getCurrentWheelItem() != null) { //防止滑动后，不点击其他地方，直接点保存，使用户期望的起售课时无效
                    String str = dialog.getCurrentWheelItem();
                    // Parses the wheel string as an integer, so the wheel items must be plain
                    // numbers without units.
                    courseInfo.setLessonCount(Integer.valueOf(dialog.getCurrentWheelItem()));
                    txt_course_num.setTextColor(Color.rgb(85, 85, 85));
                    txt_course_num.setText(str + "课时");
                }
                dialog.dismiss();
                break;
            case 2:
                String str1 = dialog.getCurrentWheelItem();
                if (str1 != null) {
                    courseInfo.setLessonDuration(Integer.parseInt(str1));
                    txt_onecourse_time.setTextColor(Color.rgb(85, 85, 85));
                    txt_onecourse_time.setText(str1 + "分钟");
                }
                dialog.dismiss();
                break;
            case 4:
                String str = dialog.getSelectRadioData(); //获取单选按钮选中状态
                if (str != null && !str.equals("")) {
                    txt_backmoney_type.setTextColor(Color.rgb(85, 85, 85));
                    // "1" maps to refund type 1 (随时退) and "2" to type 2 (不可退). Any other non-empty
                    // value is treated as refund type 3, refund a set number of days in advance.
                    if (str.equals("1")) {
                        courseInfo.setRefundType(1);
                        txt_backmoney_type.setText("随时退");
                        dialog.dismiss();
                        break;
                    } else if (str.equals("2")) {
                        courseInfo.setRefundType(2);
                        txt_backmoney_type.setText("不可退");
                        dialog.dismiss();
                        break;
                    } else {
                        //当时间为默认时间，即 “提前” “——” “天” 时，不允许点保存
                        if (dialog.getDay() != (-1)) {
                            courseInfo.setRefundType(3);
                            courseInfo.setRefundBeforeDays(dialog.getDay());
                            txt_backmoney_type.setText("提前" + dialog.getDay() + "天退");
                            dialog.dismiss();
                            break;
                        } else {
                            Toast.makeText(getActivity(), "请设置提前退课时间", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * 添加课程
     *
     * @param name
     * @param token
     * @param courseInfo
     */
    private void addCourse(String name, String token, CourseInfo courseInfo) {
        // Posts the course with the trimmed name, the token and the current courseInfo. On success
        // the callback casts the result to CourseDetailResult, re-enables publishing and opens
        // CourseDetailActivity with the new id. It then finishes the host activity whether or not
        // the result carried data.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.courseAdd(name, "1", token, courseInfo), new MyRequestCallBack(getActivity(), RequestType.COURSE_ADD, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                CourseDetailResult courseInfoResult = (CourseDetailResult) obj;
                CourseInfo courseInfo = courseInfoResult.getData();
                Toast.makeText(getActivity(), getActivity().getString(R.string.add_success), Toast.LENGTH_LONG).show();
                CustomDialog.setAdd_tv(null);
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                isCanClick = true;
                if (courseInfo != null) {
                    // Id is passed as a string. An id of 42 becomes the extra "42".
                    intent.putExtra("courseid", courseInfo.getId() + "");
                    // Course state is added only when the server sent a non-empty status text.
                    if (courseInfo.getStatusText() != null && !courseInfo.getStatusText().equals("")) {
                        intent.putExtra("courseState", courseInfo.getStatusText());
                    }
                    getActivity().startActivity(intent);
                }
                getActivity().finish();
            }

            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
                // Re-enables the publish button so the user can retry after a failure.
                isCanClick = true;
            }
        });
    }

    /**
     * Hides the keyboard using the course-name field's window token. It does so only when the
     * input method reports it is active.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //查看输入法是否处于打开状态
        if (imm.isActive()) {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(edit_course_name.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hintInput();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: //科目选择或返回
                    String str1 = data.getExtras()
                            .getString("str1");//得到新Activity关闭后返回的数据
                    String str2 = data.getExtras().getString("str2");//得到新Activity关闭后返回的数据
                    courseInfo.setSubjectName(str1);
                    // Subject id arrives as a string and is parsed to long, so "17" becomes 17L. A
                    // non-numeric value throws.
                    courseInfo.setSubjectId(Long.parseLong(str2));
                    txt_subject_name.setTextColor(Color.rgb(85, 85, 85));
                    txt_subject_name.setText(str1);
                    break;
                case 2: //课程介绍选择或返回
                    medias = data.getParcelableArrayListExtra("medias");
                    content = data.getExtras().getString("content");//得到新Activity关闭后返回的数据
                    timeLineId = data.getExtras().getString("timeLineId");//得到新Activity关闭后返回的数据
                    if (content != null) {
                        txt_content.setTextColor(Color.rgb(85, 85, 85));
                        // The text is still set even though the view is hidden, because addCourse
                        // validates the introduction by reading txt_content.
                        txt_content.setVisibility(View.GONE);
                        txt_content.setText(content);
                        txt_course_jieshao.setText("");
                    }
                    // Written even when content is null, so courseInfo always mirrors the last
                    // result from the introduction screen.
                    courseInfo.setTimelineId(timeLineId);
                    courseInfo.setDescription(content);
                    break;
                case 3: //地址选择或返回
                    setAddressAndPrice(data);
                    break;
            }
        }
    }

    /**
     * 教学地点选择或返回后，处理地址、价格问题
     *
     * @param data
     */
    private void setAddressAndPrice(Intent data) {
        isChoicedType = false;

        stuAddress = data.getExtras().getString("stuAddress");
        stuAddressId = data.getExtras().getString("stuAddressId");
        stuPrice = data.getExtras().getString("stuPrice");

        teaAddress = data.getExtras().getString("teaAddress");
        teaAddressId = data.getExtras().getString("teaAddressId");
        teaPrice = data.getExtras().getString("teaPrice");

        xieshangPrice = data.getExtras().getString("xieshangPrice");

        // Read with a -1 default and only used when the negotiated option is present.
        cityId = data.getExtras().getInt("cityId", -1);

        txt_choiced_type.setVisibility(View.VISIBLE);

        if (stuAddress != null) {
            isChoicedType = true;
            rela_stu.setVisibility(View.VISIBLE);
            txt_stu_address.setText(stuAddress);
            if (stuPrice != null) {
                // Parsing and re-printing normalises the price, so "80" is displayed as "80.0".
                txt_stu_price.setText(Double.parseDouble(stuPrice) + "");
            }
            courseInfo.setAddressStudentV(stuAddress);
            courseInfo.setAddressStudentVId(stuAddressId);
            courseInfo.setPriceStudentVisit(Double.parseDouble(stuPrice));
        } else {
            rela_stu.setVisibility(View.GONE);
            courseInfo.setAddressStudentV(null);
            courseInfo.setAddressStudentVId(null);
            courseInfo.setPriceStudentVisit(null);
        }

        if (teaAddress != null) {
            isChoicedType = true;
            rela_tea.setVisibility(View.VISIBLE);
            txt_tea_address.setText(teaAddress);
            if (teaPrice != null) {
                txt_tea_price.setText(Double.parseDouble(teaPrice) + "");
            }
            courseInfo.setAddressTeacherV(teaAddress);
            courseInfo.setAddressTeacherVId(teaAddressId);
            courseInfo.setPriceTeacherVisit(Double.parseDouble(teaPrice));
        } else {
            rela_tea.setVisibility(View.GONE);
            courseInfo.setAddressTeacherV(null);
            // The distance field is cleared only in this branch; the present branch leaves it
            // untouched.
            courseInfo.setAddressTeacherVKm(null);
            courseInfo.setAddressTeacherVId(null);
            courseInfo.setPriceTeacherVisit(null);
        }

        if (xieshangPrice != null) {
            isChoicedType = true;
            rela_xieshang.setVisibility(View.VISIBLE);
            txt_xieshang_price.setText(Double.parseDouble(xieshangPrice) + "");
            courseInfo.setPriceDiscuss(Double.parseDouble(xieshangPrice));
            // cityId is stored as a string, so -1 becomes "-1".
            courseInfo.setCityId(cityId + "");
        } else {
            rela_xieshang.setVisibility(View.GONE);
            courseInfo.setPriceDiscuss(null);
        }

        // Clearing the text also clears the placeholder that addCourse checks for. Otherwise the
        // grey placeholder is restored so validation fails again.
        if (isChoicedType == true) {
            txt_address_type.setText("");
        } else {
            txt_address_type.setTextColor(Color.rgb(180, 180, 180));
            txt_address_type.setText("请设置授课方式");
        }
    }

    /**
     * 单节课程例图删除的事件（来自课程例图编辑界面）
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForDeleteCoursePhotos event) {
        // Acts only on events tagged "addOneCoursePics" and only when medias is non-empty. Any
        // exception thrown during the removal is caught and dropped.
        try {
            if (event.getStr() != null && event.getStr().equals("addOneCoursePics")) {
                if (medias != null && medias.size() > 0) {
                    medias.remove(event.getPos());
                }
            }
        } catch (Exception e) {
        }
    }
}
