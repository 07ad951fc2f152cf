/*
 * The page loads one course by the id in the intent and keeps it in courseInfo, which every click
 * handler checks for null until the request returns. setViewData fills every view from courseInfo.
 * BaseActivity calls it once before data exists, and loadData calls it again on success and on
 * either subscribed event. The buy button and lesson rows share one rule: the course's own
 * teacher, a buyer, or anyone on a free course enters through enterLesson. That method routes by
 * course type, lesson status and role. A teacher's route goes from getPushUrl to intoLive, with a
 * stop in onRequestPermissionsResult when permissions are missing.
 */
package com.daldalio.android.z_tea.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.PayActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.bean.OrderInfoResult;
import com.daldalio.android.bean.PushUrlResult;
import com.daldalio.android.bean.ResponseResultDataString;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForLiveDetail;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixderel.live_many.LookLiveActivity;
import com.ixderel.live_many.LookVideoActivity;
import com.ixderel.live_one.LookLiveOneActivity;
import com.ixderel.live_room.LiveKit;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课 / 视频课详情（extra courseid）：课程、课时、老师、收藏。未购买的付费课程在这里下单
 * （/order/createLiveOrder、/order/createVideoOrder），订单交给 PayActivity 支付；已购买、免费或自己的课程：
 * 直播课进入 LookLiveActivity（班课）/ LookLiveOneActivity（一对一），视频课进入 LookVideoActivity；
 * 老师在自己的直播课上开始授课（/course/begPush → LiveKit.SetChatUserInfo）。
 */
public class LiveCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onRequestPermissionsResult tell this page's permission request apart from any other and
     * resume only the teacher's push.
     */
    private static final int REQUEST_CAMERA_CODE_TEACHER = 8101;

    private TextView tz_back, txt_favourite, txt_course_title, txt_course_type, txt_price, txt_lesson_count,
            txt_description, txt_teacher_name, txt_buy;
    private SimpleDraweeView ima_teacher;
    private ListView lv_lessons;

    private String token;
    private String courseid;
    private CourseInfo courseInfo;
    /**
     * The adapter is built over this same list object, so setViewData refills it in place instead
     * of replacing it.
     */
    private final List<LessonInfo> lessons = new ArrayList<>();
    private ArrayAdapter<LessonInfo> lessonAdapter;
    /**
     * Blocks a second order request while one is pending. Both callbacks reset it.
     */
    private boolean isBuying;
    /** 开始授课的课时和推流地址（等待权限时保存） */
    private LessonInfo pushLesson;
    private String publishUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_course_detail;
    }

    @Override
    protected void initVariable() {
        // An empty token means not logged in, which isLogin checks before buying or favouriting.
        token = PreferenceUtils.getPrefString(this, "token", "");
        courseid = getIntent().getStringExtra("courseid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tz_back = (TextView) findViewById(R.id.tz_back);
        txt_favourite = (TextView) findViewById(R.id.txt_favourite);
        txt_course_title = (TextView) findViewById(R.id.txt_course_title);
        txt_course_type = (TextView) findViewById(R.id.txt_course_type);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_lesson_count = (TextView) findViewById(R.id.txt_lesson_count);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_teacher_name = (TextView) findViewById(R.id.txt_teacher_name);
        txt_buy = (TextView) findViewById(R.id.txt_buy);
        ima_teacher = (SimpleDraweeView) findViewById(R.id.ima_teacher);
        lv_lessons = (ListView) findViewById(R.id.lv_lessons);
        // simple_list_item_2 has two text views. Passing text1 satisfies ArrayAdapter, and both
        // texts are then overwritten. Row 0 named "Intro" reads "第1课时 Intro", with its state text
        // below.
        lessonAdapter = new ArrayAdapter<LessonInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, lessons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LessonInfo lesson = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText("第" + (position + 1) + "课时 "
                        + (lesson.getName() == null ? "" : lesson.getName()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(lessonState(lesson));
                return view;
            }
        };
        lv_lessons.setAdapter(lessonAdapter);
    }

    @Override
    protected void initListener() {
        tz_back.setOnClickListener(this);
        txt_favourite.setOnClickListener(this);
        txt_buy.setOnClickListener(this);
        findViewById(R.id.linear_teacher).setOnClickListener(this);
        lv_lessons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on rows before the course has loaded do nothing.
                if (courseInfo == null) {
                    return;
                }
                // The course's teacher can open any lesson without buying it.
                if (isTeacher() || canEnter()) {
                    enterLesson(lessons.get(position));
                } else {
                    Toast.makeText(LiveCourseDetailActivity.this, "请先购买课程", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        // Runs once from BaseActivity before any data exists, and again after each successful
        // load.
        if (courseInfo == null) {
            return;
        }
        txt_course_title.setText(courseInfo.getTitle());
        if (courseInfo.getCourseType() != null) {
            ViewUtils.setCouseType(courseInfo, txt_course_type);
        }
        // A null or non-positive price counts as free everywhere on the page, through isFree.
        txt_price.setText(isFree() ? "免费" : "¥" + courseInfo.getPrice());
        txt_lesson_count.setText("共" + courseInfo.getLessonCount() + "课时");
        txt_description.setText(courseInfo.getDescription());
        if (courseInfo.getTeacher() != null) {
            ViewUtils.setTeacherName(courseInfo.getTeacher(), txt_teacher_name, "授课老师：");
            ViewUtils.setTeacherAvatar(courseInfo.getTeacher(), ima_teacher);
        }
        // Clearing before adding keeps a reload from doubling the lesson list.
        lessons.clear();
        if (courseInfo.getLiveClassTimes() != null) {
            lessons.addAll(courseInfo.getLiveClassTimes());
        }
        lessonAdapter.notifyDataSetChanged();

        // For the teacher the button only enters, with a label that depends on whether the course
        // is video or live.
        if (isTeacher()) {
            // 老师看自己的课程：不收藏、不购买
            txt_favourite.setVisibility(View.GONE);
            txt_buy.setText(isVideoCourse() ? "查看课程" : "进入直播间");
        } else {
            txt_favourite.setVisibility(View.VISIBLE);
            txt_favourite.setText(courseInfo.isFavourite() ? "已收藏" : "收藏");
            // Entering takes priority over the sale state, so a buyer still gets in after sales
            // have ended.
            if (canEnter()) {
                txt_buy.setText("进入课程");
            } else if (courseInfo.isEndOfSale()) {
                txt_buy.setText("已停售");
            } else {
                // 价格按课时计，整门课按课时数下单（与直播课列表的"￥总价/N节"一致）
                txt_buy.setText("立即购买 ¥" + courseInfo.getPrice() * courseInfo.getLessonCount());
            }
        }
    }

    @Override
    protected void loadData() {
        // With a null or empty id no request is made and the page stays empty.
        if (courseid == null || courseid.equals("")) {
            Toast.makeText(this, "获取课程信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        XHttpsClient.getInstance(this).doPost(HttpAction.courseDetail(courseid, token), new MyRequestCallBack(this, RequestType.COURSE_DETAIL, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                courseInfo = ((CourseDetailResult) obj).getData();
                // 直播间的课程页（CourseFragment）和下单读同一个课程
                MyApp.getInstance().setBuyCourseInfo(courseInfo);
                // Refreshes every view and the lesson list from the new data.
                setViewData();
            }
        });
    }

    private boolean isVideoCourse() {
        // Course type "3" is what this page treats as a video course. Every other value, including
        // null, is handled as live.
        return "3".equals(courseInfo.getCourseType());
    }

    private boolean isFree() {
        // Any positive price counts as paid, even a small one such as 0.01.
        return courseInfo.getPrice() == null || courseInfo.getPrice() <= 0;
    }

    /** 当前用户是这门课的老师 */
    private boolean isTeacher() {
        UserInfo user = MyApp.getInstance().getUserInfo();
        // The user id is turned into text so it can equal the teacher id with String.equals, so
        // user 42 matches teacher id "42".
        return user != null && courseInfo != null && courseInfo.getTeacher() != null
                && ("" + user.getId()).equals(courseInfo.getTeacher().getId());
    }

    private boolean canEnter() {
        // Called only after courseInfo has loaded.
        return courseInfo.isBuy() || isFree();
    }

    private boolean isLogin() {
        // Opens the login window as a side effect when it returns false, so callers only need to
        // stop.
        if (token == null || token.equals("") || MyApp.getInstance().getUserInfo() == null) {
            new LoginWindow(this);
            return false;
        }
        return true;
    }

    private String lessonState(LessonInfo lesson) {
        // Any lesson of a video course, or a lesson flagged as video, shows "视频" whatever its
        // status. A status outside 1 to 4 shows only the start time.
        if (isVideoCourse() || lesson.getIsVideo() != 0) {
            return "视频";
        }
        String time = lesson.getStartTime() == null ? "" : lesson.getStartTime() + "  ";
        switch (lesson.getStatus()) {
            case 1:
                return time + "直播中";
            case 2:
                return time + "即将开始";
            case 3:
                return time + "待上课";
            case 4:
                return time + "回放";
            default:
                return time;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tz_back:
                // comeBack is provided by CommonActivity.
                comeBack(this);
                break;
            case R.id.linear_teacher:
                // The teacher row opens the teacher's zone only once the course and its teacher
                // are known.
                if (courseInfo != null && courseInfo.getTeacher() != null) {
                    Intent intent = new Intent(this, TeacherZoneActivity.class);
                    intent.putExtra("teacherid", courseInfo.getTeacher().getId());
                    startActivity(intent);
                }
                break;
            case R.id.txt_favourite:
                if (courseInfo != null && isLogin()) {
                    // Asks for the opposite of the current state, so each tap toggles.
                    favourite(!courseInfo.isFavourite());
                }
                break;
            case R.id.txt_buy:
                if (courseInfo == null) {
                    break;
                }
                if (isTeacher() || canEnter()) {
                    // currentLesson falls back to lessons.get(0), so an empty list has to be
                    // caught here first.
                    if (lessons.isEmpty()) {
                        Toast.makeText(this, "该课程暂无课时", Toast.LENGTH_SHORT).show();
                    } else {
                        enterLesson(currentLesson());
                    }
                } else if (courseInfo.isEndOfSale()) {
                    Toast.makeText(this, "很遗憾，该课程不在出售状态", Toast.LENGTH_SHORT).show();
                } else if (isLogin()) {
                    // buy() is reached only when isLogin is true, which is why it can use the
                    // stored user without checking.
                    buy();
                }
                break;
        }
    }

    /** 正在直播的课时，否则下一节未开始的课时，否则第一节 */
    private LessonInfo currentLesson() {
        // Video lessons are skipped. With live statuses [4, 3, 1] the status-1 lesson wins; with
        // [4, 3, 2] the status-3 lesson is the first upcoming one; with [4, 4] the first lesson is
        // returned.
        LessonInfo next = null;
        for (LessonInfo lesson : lessons) {
            if (lesson.getIsVideo() == 0 && lesson.getStatus() == 1) {
                return lesson;
            }
            if (next == null && lesson.getIsVideo() == 0 && (lesson.getStatus() == 2 || lesson.getStatus() == 3)) {
                next = lesson;
            }
        }
        return next != null ? next : lessons.get(0);
    }

    private void enterLesson(LessonInfo lesson) {
        // Order matters. A video course always goes to the video player, and a recorded or replay
        // lesson plays its play address as status 4 even for the teacher. Only live lessons reach
        // the teacher's push path, and students of a lesson marked live check with the server
        // first.
        if (isVideoCourse()) {
            Intent intent = new Intent(this, LookVideoActivity.class);
            intent.putExtra("roomId", lesson.getChatroomId());
            intent.putExtra("live_url", lesson.getPlayAddr());
            intent.putExtra("courseid", courseid);
            intent.putExtra("title", lesson.getName());
            startActivity(intent);
        } else if (lesson.getIsVideo() != 0 || lesson.getStatus() == 4) {
            // The play address is used here, and the live address in the last branch.
            openLive(lesson, lesson.getPlayAddr(), 4);
        } else if (isTeacher()) {
            getPushUrl(lesson);
        } else if (lesson.getStatus() == 1) {
            getBegLive(lesson);
        } else {
            openLive(lesson, lesson.getLiveAddr(), lesson.getStatus());
        }
    }

    private void openLive(LessonInfo lesson, String url, int status) {
        // Course type 1 opens the one-to-one player, and every other type opens the class player.
        Intent intent = new Intent(this, courseInfo.getType() == 1 ? LookLiveOneActivity.class : LookLiveActivity.class);
        intent.putExtra("live_url", url);
        intent.putExtra("roomId", lesson.getChatroomId());
        intent.putExtra("courseid", courseid);
        intent.putExtra("title", lesson.getName());
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /** 学生进入正在直播的课时前问服务器老师是否在推流：是 → 1 直播中，否 → 2 即将开始 */
    private void getBegLive(final LessonInfo lesson) {
        XHttpsClient.getInstance(this).doPost(HttpAction.getBegLive(token, courseid, lesson.getId()), new MyRequestCallBack(this, RequestType.BEG_LIVE) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                String data = ((ResponseResultDataString) obj).getData();
                // Any response containing "true" counts as the teacher pushing. A null or other
                // answer opens the lesson as about to start.
                openLive(lesson, lesson.getLiveAddr(), data != null && data.contains("true") ? 1 : 2);
            }
        });
    }

    /** 老师开始授课：推流地址 → 权限 → 推流界面 */
    private void getPushUrl(final LessonInfo lesson) {
        XHttpsClient.getInstance(this).doPost(HttpAction.getPushUrl(courseid, lesson.getId(), token), new MyRequestCallBack(this, RequestType.PUSH_URL, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                PushUrlResult result = (PushUrlResult) obj;
                // The lesson and address are kept in fields so the permission callback can resume
                // the push after the dialog.
                if (result != null && result.getData() != null && result.getData().getPushAddr() != null) {
                    pushLesson = lesson;
                    publishUrl = result.getData().getPushAddr();
                    intoLive();
                } else {
                    Toast.makeText(LiveCourseDetailActivity.this, "获取推流地址失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void intoLive() {
        // If any of the three permissions is missing, all three are requested, and the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_CODE_TEACHER);
        } else {
            // Every value comes from the saved fields, so this branch depends on getPushUrl having
            // stored them.
            LiveKit.SetChatUserInfo(this, publishUrl, 0, pushLesson.getChatroomId(), pushLesson.getStatus(), courseInfo,
                    pushLesson.getName(), pushLesson.getId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_CODE_TEACHER) {
            return;
        }
        // A single denial stops the flow with a message, and the teacher has to tap again to
        // retry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An empty result array, which is what an interrupted request returns, leads nowhere, and
        // so does a missing saved lesson.
        if (grantResults.length > 0 && pushLesson != null) {
            intoLive();
        }
    }

    /** 下单，订单交给 PayActivity 支付 */
    private void buy() {
        if (isBuying) {
            return;
        }
        isBuying = true;
        UserInfo user = MyApp.getInstance().getUserInfo();
        // A missing phone number is sent as an empty string.
        String mobile = user.getMobile() == null ? "" : user.getMobile();
        // A video order needs only the token and course id. A live order also sends the buyer's
        // name, phone number, lesson count, start time and open date, with null dates sent as
        // empty strings.
        org.xutils.http.RequestParams params = isVideoCourse() ? HttpAction.creatVideoOrder(token, courseid)
                : HttpAction.creatLiveOrder(token, courseid, ViewUtils.getUserName(user), mobile,
                "" + courseInfo.getLessonCount(), courseInfo.getClassStartTime() == null ? "" : courseInfo.getClassStartTime(),
                courseInfo.getClassOpenDate() == null ? "" : courseInfo.getClassOpenDate());
        XHttpsClient.getInstance(this).doPost(params, new MyRequestCallBack(this, RequestType.CREATE_ORDER, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                isBuying = false;
                if (obj instanceof OrderInfoResult && ((OrderInfoResult) obj).getData() != null) {
                    // PayActivity and later WXPayEntryActivity read this stored order. The course
                    // path of WXPayEntryActivity takes its out-trade number from it.
                    MyApp.getInstance().setOrderInfo(((OrderInfoResult) obj).getData());
                    startActivity(new Intent(LiveCourseDetailActivity.this, PayActivity.class));
                }
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
                isBuying = false;
            }
        });
    }

    private void favourite(final boolean add) {
        XHttpsClient.getInstance(this).doPost(add ? HttpAction.cfavourite(courseid, token) : HttpAction.cunfavourite(courseid, token),
                new MyRequestCallBack(this, add ? RequestType.CFAVOURITE : RequestType.CUNFAVOURITE) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(LiveCourseDetailActivity.this,
                                getString(add ? R.string.shoucang_scueess : R.string.cansle_sueccss), Toast.LENGTH_SHORT).show();
                        // The local flag and label change only after the server accepts, so a
                        // failed request leaves them as they were.
                        courseInfo.setFavourite(add);
                        txt_favourite.setText(add ? "已收藏" : "收藏");
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MyEventBusForLiveDetail event) {
        if (event.isUpdate) {
            // Reloads only when the event asks for an update.
            loadData();
        }
    }

    /** 支付成功后刷新（已购买） */
    @Subscribe
    public void onEventMainThread(MyEventUpdateCourseFramStuA event) {
        // Posted by WXPayEntryActivity after a course payment is confirmed. Reloading sets isBuy,
        // and the button then offers to enter.
        loadData();
    }
}
