/*
 * Fills the rows of the ProfileActivity screen with one teacher's data. It supplies labels, edit
 * permission, row clicks, avatar upload parameters and change notification. texts holds the shown
 * values in the same index order as EXTRAS, LABELS and HINTS, and showInfo rebuilds it from a
 * TeacherInfo before passing it to showValues. For the teacher's own profile, the cached teacher
 * index is shown first, then refreshed from the server and cached again. A successful edit makes
 * the page reread that cache and post an update event.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;

import com.daldalio.android.activity.ProfileActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.teacher.TeacherIndex;
import com.daldalio.android.bean.teacher.TeacherIndexResult;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.bean.teacher.TeacherInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherIndex;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 老师个人资料。自己的资料 (isFromSelf) 从 /teacher/index 读取, 每行点开 UpdateTeacherInfoActivity 修改一项,
 * 头像从相册选图上传; 其他老师的资料 (teacherId) 从 /teacher/view 读取, 只读。
 */
public class TeacherInfoActivity extends ProfileActivity {

    /**
     * The request code that onActivityResult checks to recognise a return from
     * UpdateTeacherInfoActivity.
     */
    private static final int REQUEST_UPDATE = 1;
    /**
     * UpdateTeacherInfoActivity 按哪个 extra 非空决定修改哪一项; 资料为空时传它认得的提示语,
     * 这样输入框不会被提示语填上
     */
    private static final String[] EXTRAS = {"name", "school", "discipline", "company", "year", "introduce", "more"};
    /**
     * LABELS and HINTS are matched to EXTRAS by index, so all three arrays must keep the same
     * order and length.
     */
    private static final String[] LABELS = {"姓名", "毕业院校", "专业", "工作单位", "教龄", "个性签名", "个人介绍"};
    private static final String[] HINTS = {"请输入您的姓名", "请填写您的学校", "请输入您的专业", "请填写您的工作单位", "请输入您的教龄", "请输入个性签名", "more"};

    /**
     * Every entry stays null until showInfo replaces the array, so a row clicked before loading
     * sends its hint.
     */
    private String[] texts = new String[EXTRAS.length];
    private String teacherId;
    private boolean isFromSelf;

    @Override
    protected void initVariable() {
        super.initVariable();
        teacherId = getIntent().getStringExtra("teacherId");
        // 老师首页在没有缓存的首页数据时不带参数打开本页, 那也是自己的资料
        isFromSelf = getIntent().getBooleanExtra("isFromSelf", false) || teacherId == null;
    }

    @Override
    protected String[] labels() {
        return LABELS;
    }

    @Override
    protected boolean editable() {
        return isFromSelf;
    }

    @Override
    protected void onRowClick(int index) {
        Intent intent = new Intent(this, UpdateTeacherInfoActivity.class);
        // For example, if texts[1] is null or "", the extra "school" carries "请填写您的学校". If
        // texts[1] is "X", it carries "X".
        intent.putExtra(EXTRAS[index], texts[index] != null && !texts[index].equals("") ? texts[index] : HINTS[index]);
        startActivityForResult(intent, REQUEST_UPDATE);
    }

    @Override
    protected void setViewData() {
        TeacherIndex index = MyApp.getInstance().getTeacherIndex();
        // Another teacher's page stays empty until teacher_view answers. The own page also starts
        // empty when nothing is cached.
        if (isFromSelf && index != null) {
            showInfo(index.getTeacher());
        }
    }

    @Override
    protected void loadData() {
        if (isFromSelf) {
            XHttpsClient.getInstance(this).doPost(HttpAction.teacherIndex(token), new MyRequestCallBack(this, RequestType.TEACHER_INDEX, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    TeacherIndex index = ((TeacherIndexResult) obj).getData();
                    if (index != null) {
                        // The refreshed index is cached because onActivityResult later reads the
                        // teacher from MyApp, not from this page.
                        MyApp.getInstance().setTeacherIndex(index);
                        showInfo(index.getTeacher());
                    }
                }
            });
        } else {
            XHttpsClient.getInstance(this).doPost(HttpAction.teacher_view(teacherId), new MyRequestCallBack(this, RequestType.TEACHER_VIEW, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    showInfo(((TeacherInfoResult) obj).getData());
                }
            });
        }
    }

    private void showInfo(TeacherInfo info) {
        if (info == null) {
            return;
        }
        // The order matters: 专业 shows getInstitution, 个性签名 shows getBriefDesc and 个人介绍 shows
        // getBio.
        texts = new String[]{info.getName(), info.getGraduationSchool(), info.getInstitution(), info.getCompanyName(),
                info.getTeachYears(), info.getBriefDesc(), info.getBio()};
        showValues(texts, info.getAvatar());
    }

    @Override
    protected RequestParams avatarParams(String path) {
        return HttpAction.updateAvatar(path, token);
    }

    @Override
    protected void changed() {
        // Posts "update" to MyEventBusForTeacherIndex subscribers. Here it is called after each
        // successful row edit.
        EventBus.getDefault().post(new MyEventBusForTeacherIndex("update"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the view unchanged.
        if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) {
            // UpdateTeacherInfoActivity 已把新资料写进 MyApp 的老师首页数据
            if (MyApp.getInstance().getTeacherIndex() != null) {
                showInfo(MyApp.getInstance().getTeacherIndex().getTeacher());
            }
            changed();
        }
    }
}
