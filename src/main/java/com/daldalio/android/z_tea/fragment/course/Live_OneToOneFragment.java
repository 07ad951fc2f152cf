/*
 * A form for creating a course collects a name, subject, lesson count, lesson duration, price,
 * description and lesson names, then submits them through HttpAction.AddLivecourse with the type
 * "1". The subject comes back from CategoryStudentActivity (request 0) and the description from
 * PhotoCreataActivity (request 2), both through onActivityResult. Lesson count and duration are
 * picked in a bottom ClassCustomDialog. The lesson list arrives indirectly:
 * UpdateClassTimeActivity is started without a result, and a MyEventBusForOpenLiveOne event later
 * makes the fragment read the list from MemoryUtils. Choices accumulate in one CourseInfo until
 * addLiveOneCourse validates the form and posts it.
 */
package com.daldalio.android.z_tea.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.daldalio.android.z_tea.activity.UpdateClassTimeActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForOpenLiveOne;
import com.daldalio.android.z_tea.utils.MemoryUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.ClassCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Live_OneToOneFragment extends BaseFragment implements View.OnClickListener {


    private TextView txt_subject_name;
    private TextView txt_course_num;
    private TextView txt_onecourse_time;
    private TextView txt_course_jieshao;
    private TextView txt_publish;
    private TextView txt_lesson_name;
    private TextView txt_content;


    private EditText edit_course_name;
    private EditText edit_price;


    private RelativeLayout rela_subject_name;
    private RelativeLayout rela_lesson_name;
    private RelativeLayout rela_course_num;
    private RelativeLayout rela_onecourse_time;
    private RelativeLayout rela_course_jieshao;


    /**
     * Receives each confirmed choice (subject, lesson count, duration, timeline id, description)
     * as it is made; the price is only copied in at submit time.
     */
    private CourseInfo courseInfo;
    /**
     * Read once in initVariable, falling back to an empty string when no token is stored, and sent
     * with the add request.
     */
    private String token;

    //内容id
    private String timeLineId;
    /**
     * Null until the description editor first returns; content, timeLineId and medias are passed
     * back into that editor so it reopens with the earlier state.
     */
    private String content;
    private List<MediaInfo> medias;
    /**
     * The last lesson count chosen, forwarded as a string to the lesson-name screen.
     */
    private int courseNumber;

    /**
     * Becomes true after a non-empty lesson count is confirmed; the lesson-name row refuses to
     * open until then.
     */
    private boolean selectNumber = false;

    /**
     * Replaced whenever the lesson-list event arrives; once non-empty it locks the duration row
     * and satisfies the publish check.
     */
    private ArrayList<LessonInfo> timeBeans;//课时数据


    @Override
    protected int getLayoutId() {
        // The subscription lasts until onDestroy unregisters it, so a lesson-list event posted
        // while another screen is in front still reaches this fragment.
        EventBus.getDefault().register(this);

        return R.layout.fram_liveone_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        edit_course_name = (view).findViewById(R.id.edit_course_name);
        txt_subject_name = (view).findViewById(R.id.txt_subject_name);
        txt_course_num = (view).findViewById(R.id.txt_course_num);
        txt_onecourse_time = (view).findViewById(R.id.txt_onecourse_time);
        edit_price = (view).findViewById(R.id.edit_price);
        txt_course_jieshao = (view).findViewById(R.id.txt_course_jieshao);
        txt_content = (view).findViewById(R.id.txt_content);
        txt_lesson_name = (view).findViewById(R.id.txt_lesson_name);

        rela_subject_name = (view).findViewById(R.id.rela_subject_name);
        rela_lesson_name = (view).findViewById(R.id.rela_lesson_name);

        rela_course_num = (view).findViewById(R.id.rela_course_num);
        rela_onecourse_time = (view).findViewById(R.id.rela_onecourse_time);

        rela_course_jieshao = (view).findViewById(R.id.rela_course_jieshao);
        txt_publish = (view).findViewById(R.id.txt_publish);


    }

    @Override
    protected void initListener() {
        ViewUtils.hideSoft(getActivity(), edit_course_name);
        ViewUtils.max2point(edit_price);

        // Every row and the publish button route to onClick, which dispatches by view id.
        rela_lesson_name.setOnClickListener(this);
        rela_subject_name.setOnClickListener(this);
        rela_course_num.setOnClickListener(this);
        rela_onecourse_time.setOnClickListener(this);
        rela_course_jieshao.setOnClickListener(this);
        rela_lesson_name.setOnClickListener(this);
        txt_publish.setOnClickListener(this);



    }

    @Override
    protected void initVariable() {
        courseInfo = new CourseInfo();
        token = PreferenceUtils.getPrefString(getActivity(), "token", "");

    }

    @Override
    protected void setViewData() {


    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("trace", "Live_OneToOneFragment:"+isVisibleToUser);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_course_num: //课时数量
                // Index "1" puts both the dialog and getMsg into lesson-count mode; "2" below
                // selects duration.
                showDialog("1", courseInfo);
                break;


            case R.id.rela_subject_name:
                Intent it = new Intent(getActivity(), CategoryStudentActivity.class);
                it.putExtra("from", "add");
                // Request code 0 is matched in onActivityResult, which reads the subject name from
                // "str1" and its id from "str2".
                startActivityForResult(it, 0);
                break;
            case R.id.rela_onecourse_time:
                // Once lesson names exist, the duration cannot be changed; the toast explains this
                // instead of opening the dialog.
                if (timeBeans!=null&&timeBeans.size()!=0) {
                    ToastUtil.showToast(getActivity(), "课时已经生成,时长不能再修改");
                } else {
                    showDialog("2", courseInfo);
                }
                break;
            case R.id.rela_course_jieshao:
                Intent intent = new Intent(getActivity(), PhotoCreataActivity.class);
                intent.putParcelableArrayListExtra("medias", (ArrayList<MediaInfo>) medias);
                intent.putExtra("timeLineId", timeLineId);
                intent.putExtra("content", content);
                intent.putExtra("fromWhere", "addLiveOneCoursePics");
                // Request code 2 routes the editor's result back to onActivityResult; addMaxNum
                // limits the editor to one added item.
                intent.putExtra("addMaxNum", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.txt_publish:
                addLiveOneCourse();
                break;

            case R.id.rela_lesson_name:
                // Lesson names can be edited only after a non-blank course name and a lesson count
                // are set. The count is passed as "number", and "haveBeans" is sent only when a
                // list already exists.
                if (edit_course_name.getText() != null && !edit_course_name.getText().toString().trim().equals("")) {
                    if (!selectNumber) {
                        ToastUtil.showToast(getActivity(), "请选则课时数");
                    } else {
                        Intent in = new Intent(getActivity(), UpdateClassTimeActivity.class);
                        if(timeBeans!=null&&timeBeans.size()>0){
                            in.putExtra("haveBeans",true);
                        }
                        in.putExtra("title",edit_course_name.getText().toString());
                        in.putExtra("fromWhere","live_one");
                        in.putExtra("number",""+courseNumber);
                        // Started without a result; the edited lessons come back through
                        // MemoryUtils and the EventBus handler at the bottom of the class.
                        startActivity(in);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "请输入课程名称");
                }
                break;

        }

    }


    /**
     * Shows a ClassCustomDialog anchored to the bottom of the window. Only for index "1" or "2"
     * are its save and cancel buttons wired up; any other index leaves them without listeners.
     */
    private void showDialog(final String index, CourseInfo info) {
        final ClassCustomDialog dialog = new ClassCustomDialog(
                getActivity(), index, info);
        Window window = dialog.getWindow();

        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        // 设置弹出的动画效果
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        WindowManager msManager;
        Display mDisplay;

        msManager = getActivity().getWindowManager();
        mDisplay = msManager.getDefaultDisplay();

        android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();


        // The width is applied after show() and set to the full display width, so the sheet spans
        // the screen.
        lp.width = mDisplay.getWidth();

        dialog.getWindow().setAttributes(lp);
        // Integer.valueOf throws NumberFormatException on a non-numeric index; every call here
        // passes "1" or "2".
        switch (Integer.valueOf(index)) {


            case 1:
            case 2:
                dialog.getTosave().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
            default:
                break;
        }
    }


    /**
     * Reads the dialog's selected wheel item and stores it for the given mode. A null or empty
     * item changes nothing, but the dialog is still dismissed.
     */
    private void getMsg(String index, ClassCustomDialog dialog) {

        switch (Integer.valueOf(index)) {


            // For example, wheel item "8" sets lessonCount to 8, shows "8课时", sets courseNumber to
            // 8 and marks selectNumber true, which unlocks the lesson-name row.
            case 1://课时数
                String str = dialog.getCurrentWheelItem();
                if (str != null && !str.equals("")) {
                    courseInfo
                            .setLessonCount(Integer.valueOf(dialog
                                    .getCurrentWheelItem()));
                    txt_course_num.setText(str + "课时");
                    // The recolour marks the label as filled; addLiveOneCourse tells a placeholder
                    // from a chosen value by its text, not by its colour.
                    txt_course_num.setTextColor(Color.rgb(85, 85, 85));
                    selectNumber = true;
                    courseNumber = Integer.valueOf(str);
                }
                dialog.dismiss();
                break;
            case 2://课时时长
                String str1 = dialog.getCurrentWheelItem();
                if (str1 != null && !str1.equals("")) {

                    // For example, "45" sets lessonDuration to 45 and shows "45分钟".
                    courseInfo.setLessonDuration(Integer.parseInt(str1));
                    txt_onecourse_time.setText(str1 + "分钟");
                    txt_onecourse_time.setTextColor(Color.rgb(85, 85, 85));
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves all state untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String subName = data.getExtras().getString("str1");
                    String subId = data.getExtras().getString("str2");
                    courseInfo.setSubjectName(subName);
                    // Long.parseLong throws if "str2" is null or not numeric, so the picker must
                    // return a numeric id.
                    courseInfo.setSubjectId(Long.parseLong(subId));
                    txt_subject_name.setText(subName);
                    txt_subject_name.setTextColor(Color.rgb(85, 85, 85));
                    break;
                case 2:

                    // All three values are overwritten even when missing from the result, but the
                    // visible description changes only when content is non-null; the placeholder
                    // text is then cleared.
                    medias = data.getParcelableArrayListExtra("medias");
                    content = data.getExtras().getString("content");
                    timeLineId = data.getExtras().getString("timeLineId");
                    if (content!=null){
                        txt_content.setText(content);
                        txt_course_jieshao.setText("");
                    }
                    courseInfo.setTimelineId(timeLineId);
                    courseInfo.setDescription(content);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first one missing. Because the
     * checks form one else-if chain, the request is sent only when every check passes, including
     * the branches that have no return.
     */
    public void addLiveOneCourse() {

        if (edit_course_name.getText() == null || edit_course_name.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入课程名称", Toast.LENGTH_SHORT).show();
            return;
        } else if (txt_subject_name.getText() == null || txt_subject_name.getText().toString().trim().equals("")
                || txt_subject_name.getText().toString().contains("请选择")) {
            Toast.makeText(getActivity(), "请选择授课专业", Toast.LENGTH_SHORT).show();
            return;
        } else if (txt_course_num.getText() == null || txt_course_num.getText().toString().trim().equals("")
                || txt_course_num.getText().toString().equals("请选择课时数")) {
            Toast.makeText(getActivity(), "请选择课时数", Toast.LENGTH_SHORT).show();
        } else if (txt_onecourse_time == null || txt_onecourse_time.getText().toString().equals("")
                || txt_onecourse_time.getText().toString().equals("请选择课时时长")) {
            Toast.makeText(getActivity(), "请选择课时时长", Toast.LENGTH_SHORT).show();

        } else if (edit_price.getText() == null || edit_price.getText().toString().trim().equals("")
                || edit_price.getText().toString().trim().equals(".")) {
            Toast.makeText(getActivity(), "请输入课时金额", Toast.LENGTH_SHORT).show();
            return;
        } else if (timeBeans==null||timeBeans.size()==0){
            Toast.makeText(getActivity(),"填写课时名称",Toast.LENGTH_SHORT).show();
            return;
        } else if (txt_content.getText()==null||txt_content.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请填写课程介绍", Toast.LENGTH_SHORT).show();
            return;
        } else if(txt_lesson_name.getText()==null||txt_lesson_name.getText().toString().trim().equals("")){
            Toast.makeText(getActivity(),"请填写课时名称",Toast.LENGTH_SHORT).show();
        } else {

            // For example, "99.5" becomes the price 99.5 in courseInfo.
            courseInfo.setPrice(Double.parseDouble(edit_price.getText().toString()));
            addOneCourse(edit_course_name.getText().toString().trim(), token,courseInfo);
        }
    }

    //添加1对1直播课程
    private void addOneCourse(String title, String token,CourseInfo info) {

        // Posts the title, type "1", token, courseInfo and lesson list. On success the response is
        // cast to CourseDetailResult, and its course id opens the detail screen.
        XHttpsClient.getInstance(getContext()).doPost(HttpAction.AddLivecourse(title, "1", token, info,timeBeans),
                new MyRequestCallBack(getActivity(), RequestType.COURSE_ADD, true) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        CourseDetailResult courseInfoResult = (CourseDetailResult) obj;
                        // This local variable hides the field; the id comes from the server's copy
                        // of the course, not from the form's copy.
                        CourseInfo courseInfo = courseInfoResult.getData();

                        Intent intent = new Intent(getActivity(), LiveCourseDetailActivity.class);
                        intent.putExtra("courseid",""+courseInfo.getId());
                        startActivity(intent);
                        // Finishing the host activity takes the filled form off the back stack
                        // once the detail screen opens.
                        getActivity().finish();

                    }

                    @Override
                    public void OnDataFail(String string) {
                        // Failure handling is left entirely to MyRequestCallBack.
                        super.OnDataFail(string);
                    }
                });
    }


    /**
     * Acts only when isSeleTime is set. The list is swapped in even if it is empty or its first
     * name is null; in those cases the label keeps its old text. With three lessons whose first
     * name is "A", the label shows "A...".
     */
    @Subscribe
    public void onEventMainThread(MyEventBusForOpenLiveOne event) {
        if (event.isSeleTime) {
            timeBeans = MemoryUtils.getInstacnce().getLessonInfos();
            if (timeBeans!=null&&timeBeans.size()>0&&timeBeans.get(0).getName()!=null)
            {
                if (timeBeans.size()>1)
                {
                    txt_lesson_name.setText(timeBeans.get(0).getName()+"...");

                } else {
                    txt_lesson_name.setText(timeBeans.get(0).getName());
                }

            }
        }
    }
}
