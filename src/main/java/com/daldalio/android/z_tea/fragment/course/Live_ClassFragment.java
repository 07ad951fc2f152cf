/*
 * Collects the fields of a live course made of several lessons and publishes it to the server.
 * Subject and introduction come back through onActivityResult with request codes 0 and 2. Lesson
 * duration comes from a bottom dialog. The lesson schedule arrives as an EventBus event whose
 * lesson list is read from the MemoryUtils singleton. Values gather in courseInfo and timeBeans,
 * and publishing validates every field in a fixed order before posting. On success it opens the
 * new course's detail page and finishes the host activity.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.activity.SelectLiveClassTimeActivity;
import com.daldalio.android.z_tea.activity.UpdateClassTimeActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForOpenLiveClass;
import com.daldalio.android.z_tea.utils.MemoryUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.ClassCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播多次课
 */
public class Live_ClassFragment extends BaseFragment implements View.OnClickListener {

    private EditText edit_course_name, edit_price;
    private TextView txt_subject_name, txt_course_num, txt_onecourse_time, txt_course_jieshao;
    private RelativeLayout rela_subject_name, rela_time, rela_onecourse_time, rela_course_jieshao;
    private TextView txt_time, txt_content;
    private TextView txt_publish;

    /**
     * Gathers subject, lesson duration, timeline id, description and price as the user fills the
     * form, and is sent whole when publishing.
     */
    private CourseInfo courseInfo;// 课程参数
    private String token;
    private List<MediaInfo> medias;
    private String timeLineId;
    private String content;
    /**
     * Assigned only by the EventBus handler below; once it is non-empty the lesson duration is
     * locked and the time row opens the update page instead of the selection page.
     */
    private ArrayList<LessonInfo> timeBeans;// 课时参数
    /**
     * Set to true only in getMsg after a valid wheel value, and gates the teaching-time row so a
     * schedule cannot be built before a duration exists.
     */
    private boolean selectMinutes = false;//是否选择一节课课时
    /**
     * The chosen lesson length in minutes, forwarded as the "duration" extra to both schedule
     * pages.
     */
    private int minutes;

    @Override
    protected int getLayoutId() {
        // Registering here is paired with the unregister in onDestroy, so the bus stops delivering
        // schedule events to this fragment once it is destroyed.
        EventBus.getDefault().register(this);//注册
        return R.layout.fram_liveclass_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        edit_course_name = (EditText) view.findViewById(R.id.edit_course_name);
        txt_subject_name = (TextView) view.findViewById(R.id.txt_subject_name);
        txt_course_num = (TextView) view.findViewById(R.id.txt_course_num);
        txt_onecourse_time = (TextView) view.findViewById(R.id.txt_onecourse_time);
        edit_price = (EditText) view.findViewById(R.id.edit_price);
        txt_course_jieshao = (TextView) view.findViewById(R.id.txt_course_jieshao);
        txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_time = (TextView) view.findViewById(R.id.txt_time);
        txt_publish = (TextView) view.findViewById(R.id.txt_publish);
        rela_subject_name = (RelativeLayout) view.findViewById(R.id.rela_subject_name);
        rela_time = (RelativeLayout) view.findViewById(R.id.rela_time);
        rela_onecourse_time = (RelativeLayout) view.findViewById(R.id.rela_onecourse_time);
        rela_course_jieshao = (RelativeLayout) view.findViewById(R.id.rela_course_jieshao);

    }

    @Override
    protected void initListener() {

        ViewUtils.hideSoft(getActivity(), edit_course_name);
        //小数点限制
        ViewUtils.max2point(edit_price);

        rela_time.setOnClickListener(this);
        rela_subject_name.setOnClickListener(this);
        txt_publish.setOnClickListener(this);
        rela_onecourse_time.setOnClickListener(this);
        rela_course_jieshao.setOnClickListener(this);
    }


    /**
     * Only logs visibility changes; no data is loaded or refreshed here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("dev_log", "Live_ClassFragment:" + isVisibleToUser);
    }

    @Override
    protected void initVariable() {
        courseInfo = new CourseInfo();
        // Falls back to an empty string when no token is stored, and that value is passed
        // unchanged to the publish request.
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");
    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void loadData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.rela_time://授课时间
                // The course name is required first because it is passed as the "title" extra to
                // the schedule selection page.
                if (edit_course_name.getText() == null || edit_course_name.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getActivity(), "请输入课程名称");
                    return;
                }
                if (selectMinutes) {
                    // Both pages are started without a result code, so the chosen schedule comes
                    // back through the EventBus handler rather than onActivityResult.
                    if (timeBeans == null || timeBeans.size() == 0) {
                        Intent it = new Intent(getActivity(), SelectLiveClassTimeActivity.class);
                        it.putExtra("title", edit_course_name.getText().toString());
                        it.putExtra("duration", minutes);
                        startActivity(it);
                    } else {
                        //已有时间，去修改时间的页面
                        Intent it = new Intent(getActivity(), UpdateClassTimeActivity.class);
                        it.putExtra("duration", minutes);
                        it.putExtra("fromWhere", "live_many");
                        it.putExtra("haveBeans", true);
                        startActivity(it);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "请选则课时时长");
                }
                break;


            case R.id.rela_subject_name://授课科目
                Intent it = new Intent(getActivity(), CategoryStudentActivity.class);
                it.putExtra("from", "add");
                // Request code 0 is matched in onActivityResult, which reads the subject name and
                // id from the returned extras.
                startActivityForResult(it, 0);
                break;

            case R.id.rela_onecourse_time://一节课时长
                // Lessons were already generated with the current duration, so changing it
                // afterwards would leave the schedule inconsistent; the dialog is refused instead.
                if (timeBeans != null && timeBeans.size() != 0) {
                    ToastUtil.showToast(getActivity(), "课时已经生成,时长不能再修改");
                } else {
                    // "2" selects the lesson-duration mode, and the same value picks the matching
                    // branches in showDialog and getMsg.
                    showDialog("2", courseInfo);
                }

                break;
            case R.id.rela_course_jieshao://课程介绍
                Intent intent = new Intent(getActivity(), PhotoCreataActivity.class);
                // medias, timeLineId and content stay null until the first successful return with
                // request code 2, so the first launch carries no previous introduction.
                intent.putParcelableArrayListExtra("medias", (ArrayList<? extends Parcelable>) medias);
                intent.putExtra("timeLineId", timeLineId);
                intent.putExtra("content", content);
                intent.putExtra("fromWhere", "addLiveClassCoursePics");
                intent.putExtra("addMaxNum", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.txt_publish://发布
                addLiveClassCourse();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the dialog, anchors it to the bottom with an animation, shows it, then stretches it
     * to the full display width. The index is parsed with Integer.valueOf, so a non-numeric value
     * throws. Only index 2 gets save and cancel listeners; any other value shows a dialog whose
     * buttons do nothing here.
     */
    private void showDialog(String index, final CourseInfo info) {
        final ClassCustomDialog dialog = new ClassCustomDialog(getActivity(), index, info);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        dialog.show();

        final WindowManager windowManager = getActivity().getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);
        switch (Integer.valueOf(index)) {
            case 2://一节课课时
                dialog.getTosave().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving delegates to getMsg, which also dismisses the dialog.
                        getMsg(index, dialog);
                    }
                });

                dialog.getCancle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;


        }
    }

    /**
     * Reads the selected wheel text and applies it as the duration. For example, "45" sets
     * lessonDuration to 45, the label to "45分钟", minutes to 45 and selectMinutes to true. A null
     * or empty selection changes nothing, and the dialog is closed either way. A non-numeric item
     * would make parseInt throw.
     */
    private void getMsg(String index, ClassCustomDialog dialog) {
        switch (Integer.valueOf(index)) {
            case 2://一节课课时
                String wheelItem = dialog.getCurrentWheelItem();
                if (wheelItem != null && !wheelItem.equals("")) {
                    courseInfo.setLessonDuration(Integer.parseInt(wheelItem));
                    txt_onecourse_time.setText(wheelItem + "分钟");
                    // Switches the label from placeholder styling to the dark gray used for
                    // filled-in values, matching the subject label.
                    txt_onecourse_time.setTextColor(Color.rgb(85, 85, 85));
                    selectMinutes = true;//已选择
                    minutes = Integer.parseInt(wheelItem);
                }
                dialog.dismiss();
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pages leave the current values untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0://授课科目
                    // The picker returns the name in "str1" and the id as text in "str2". For
                    // example, "12" becomes subject id 12L; a non-numeric id would throw from
                    // Long.parseLong.
                    String subName = data.getExtras().getString("str1");
                    String subId = data.getExtras().getString("str2");
                    courseInfo.setSubjectName(subName);
                    courseInfo.setSubjectId(Long.parseLong(subId));
                    txt_subject_name.setText(subName);
                    txt_subject_name.setTextColor(Color.rgb(85, 85, 85));
                    break;
                case 2://课程介绍
                    // The media list is replaced wholesale. If content is null the labels are left
                    // as they were, but description and timeline id are still overwritten,
                    // possibly with null.
                    medias = data.getParcelableArrayListExtra("medias");
                    content = data.getExtras().getString("content");
                    timeLineId = data.getExtras().getString("timeLineId");
                    if (content != null) {
                        txt_content.setText(content);
                        txt_course_jieshao.setText("");
                    }
                    courseInfo.setTimelineId(timeLineId);
                    courseInfo.setDescription(content);
                    break;

            }

        }

    }

    /**
     * Each check shows a toast and returns on the first failure, in the order name, subject,
     * duration, price, schedule, introduction, so only one message appears per tap.
     */
    public void addLiveClassCourse() {
        if (edit_course_name.getText() == null || edit_course_name.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入课程名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The subject label still holds its placeholder until a subject is picked, so any text
        // containing "请选择" counts as unselected.
        if (txt_subject_name.getText() == null || txt_subject_name.getText().toString().trim().equals("") || txt_subject_name.getText().toString().contains("请选择")) {
            Toast.makeText(getActivity(), "请选择授课科目", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes only when the duration label is non-empty and differs from the exact placeholder
        // "请选择课时时长".
        if (txt_onecourse_time != null && !txt_onecourse_time.getText().toString().equals("") && !txt_onecourse_time.getText().toString().equals("请选择课时时长")) {

        } else {
            Toast.makeText(getActivity(), "请选择课时时长", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects an empty price or a lone "." that the decimal filter still allows. Values such
        // as "12." or ".5" pass and parse to 12.0 and 0.5.
        if (edit_price.getText() == null || edit_price.getText().toString().trim().equals("") || edit_price.getText().toString().trim().equals(".")) {
            Toast.makeText(getActivity(), "请输入课时金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (timeBeans == null || timeBeans.size() == 0) {
            Toast.makeText(getActivity(), "请选择授课时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txt_content.getText() == null || txt_content.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请填写课程介绍", Toast.LENGTH_SHORT).show();
            return;
        }

        // Price is parsed only after validation, so courseInfo carries no price until the user
        // publishes.
        courseInfo.setPrice(Double.parseDouble(edit_price.getText().toString()));


        addClassCourse(edit_course_name.getText().toString().trim(), token, courseInfo);
    }

    /**
     * Posts the course with type "2", the token, the gathered courseInfo and the lesson list. On
     * success the result is cast to CourseDetailResult and its id is passed as a string to the
     * detail page. The host activity is then finished so the form is not returned to. On failure
     * only the base callback's handling runs.
     */
    private void addClassCourse(String title, String token, CourseInfo info) {
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.AddLivecourse(title, "2", token, info, timeBeans),
                new MyRequestCallBack(getActivity(), RequestType.COURSE_ADD, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        CourseDetailResult courseInfoResult = (CourseDetailResult) obj;

                        // This local shadows the courseInfo field and holds the course the server
                        // returned, not the form data.
                        CourseInfo courseInfo = courseInfoResult.getData();
                        Intent intent = new Intent(getActivity(), LiveCourseDetailActivity.class);
                        intent.putExtra("courseid", courseInfo.getId() + "");
                        startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in getLayoutId so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择授课时间后的结果
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForOpenLiveClass event) {
        // Only events flagged as a time selection are handled. The lesson list is taken from the
        // MemoryUtils singleton rather than from the event. Only the first lesson's start time is
        // shown. An empty list still replaces timeBeans, which keeps publishing blocked while
        // leaving the time label unchanged.
        if (event.isSeleTime) {
            timeBeans = MemoryUtils.getInstacnce().getLessonInfos();
            if (timeBeans != null && timeBeans.size() > 0) {
                if (timeBeans.get(0).getStartTime() != null) {
                    txt_time.setText(timeBeans.get(0).getStartTime());
                }
            }
        }

    }
}
