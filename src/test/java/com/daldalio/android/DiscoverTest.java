/*
 * Drives the student's discovery screens in Robolectric against courses, teachers, activities and
 * comments set up through the server's own endpoints (post, upload, ArtPark). Static helpers
 * create data (teacher, offline, live, buy) and return tokens or ids. tap, touch, find, row and
 * pull work screens by visible text and synthetic touch events. Each test then checks screen text
 * against regular expressions, toasts, started activities caught with follow, and records kept by
 * AppServer. Ids that come back through Gson as Double go through id() or have ".0" stripped
 * before they are compared with intent extras.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalio.android.activity.BaiduMapActivity;
import com.daldalio.android.activity.BigCategoryActivity;
import com.daldalio.android.activity.BuyCourseStudentActivity;
import com.daldalio.android.activity.CaptureActivity;
import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.CityListActivity;
import com.daldalio.android.activity.CourseCommentsListActivity;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.LiveCourseListActivity;
import com.daldalio.android.activity.StudentCourseListActivity;
import com.daldalio.android.activity.VideoCourseListActivity;
import com.daldalio.android.activity.LoadingActivity;
import com.daldalio.android.activity.LoginActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.NearByNewActivity;
import com.daldalio.android.activity.SeachActivity;
import com.daldalio.android.activity.SearchActivity;
import com.daldalio.android.activity.StudentSubActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.bean.ActiveSearchInfo;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.fragment.StudentFirstPagerFragment;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.ArtSearchActivity;
import com.daldalio.android.z_tea.activity.BigphotoActivity;
import com.daldalio.android.z_tea.activity.CategoryActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.ArtSearchAdapter;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import server.AppServer;
import server.ArtPark;

/**
 * Student discovery: the home feed, cities, interest subjects, course lists, search, finding teachers,
 * a course's detail and comments, a teacher's page and the scanner, against courses and teachers
 * that teachers made through the server's own calls.
 * A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class DiscoverTest extends AppTestCase {

    /** A registered teacher with a name; answers the token. */
    static String teacher(String mobile, String name) {
        // Role "1" registers a teacher; every student in these tests registers with "2".
        String token = register(mobile, "1");
        // Identity "2" is the value that the "在校学生" filter in the subject-list test drops, while
        // identity "1" is kept; teachYears 5 shows as "教龄5年".
        post("/teacher/updateProfile", "token", token, "name", name, "identity", "2", "companyName", "琴行", "teachYears", "5",
                "lat", "31.25", "lng", "121.48");
        return token;
    }

    /** An offline one-on-one course (students visit) in Shanghai; answers its id. */
    @SuppressWarnings("unchecked")
    static String offline(String token, String title) {
        // The cityId "289" is also the id the app falls back to when location is denied, so these
        // courses belong to the default city; hasComment "false" is sent as text like every other
        // field.
        Map<String, Object> r = post("/teacher/course/add", "token", token, "title", title, "type", "1", "subjectId", "101",
                "lessonCount", "10", "lessonDuration", "60", "priceStudentVisit", "200", "addressStudentV", "上海市徐汇区",
                "refundType", "1", "description", title + "的介绍", "hasComment", "false", "cityId", "289");
        // The server's whole reply goes into the failure message; the code is compared as the
        // string "200".
        assertEquals(r.toString(), "200", r.get("code"));
        // The id arrives as a Gson number, so id() turns it into plain digits.
        return id(((Map<String, Object>) r.get("data")).get("id"));
    }

    /** A live ("2") or video ("3") course with two lessons from tomorrow; answers its id. */
    @SuppressWarnings("unchecked")
    static String live(String token, String type, String title) {
        // Start times use the "yyyy-MM-dd HH:mm" form; the lessons are set one day and eight days
        // from now, so both are still ahead when the lists load.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long day = 86400000L;
        // The name and startTime keys are given once per lesson, in lesson order, after
        // lessonCount "2".
        Map<String, Object> r = post("/teacher/course/addLive", "token", token, "title", title, "type", type, "subjectId", "101",
                "lessonDuration", "45", "price", "30", "description", title, "lessonCount", "2",
                "name", "第一课", "startTime", f.format(new Date(System.currentTimeMillis() + day)),
                "name", "第二课", "startTime", f.format(new Date(System.currentTimeMillis() + 8 * day)));
        assertEquals(r.toString(), "200", r.get("code"));
        return id(((Map<String, Object>) r.get("data")).get("id"));
    }

    static String id(Object o) {
        // Gson maps JSON numbers in Object maps to Double, so 17.0 becomes "17"; any other value
        // is turned into a string as it is.
        return o instanceof Double ? "" + ((Double) o).longValue() : "" + o;
    }

    /** The home tab of a student (or of a guest, for ""), once its feed has answered. */
    MainActivity home(String token) {
        MainActivity main = startLoggedIn(token);
        // The "找老师" entry shows only once the feed has loaded, so its text marks a loaded home.
        waitFor("the feed", () -> screen(main).contains("找老师"));
        return main;
    }

    /** Taps the visible text (or the nearest clickable view around it). */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not on " + visibleTexts(root), v);
        View hit = v;
        // Climbs from the found view to the nearest ancestor that has a click listener, but stops
        // at a direct child of an AdapterView, because list rows take their taps through the list.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // Three outcomes: the climb reached the root without a listener, so the original view gets
        // a real touch; a listener was found, so it is clicked; or the climb stopped at a list
        // row, which is clicked as an item at its adapter position.
        if (!(v.getParent() instanceof View)) {
            touch(hit);
        } else if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        // Runs the work the click posted to the main looper, so the next line sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the middle of the view (for lists that take taps through touch listeners). */
    static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates of the view's centre: a 100×40 view at (20, 300) is touched at (70,
        // 320).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Sent to the root so ordinary hit-testing delivers it; the up comes 50 ms after the down
        // at the same point, well inside the long-press timeout, so it reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both lookups go through first; they differ only in its boolean argument and in the test,
     * class membership or shown text.
     */
    static View find(View v, Class<?> cls) {
        return first(v, false, cls::isInstance);
    }

    static View find(View v, String text) {
        return first(v, true, x -> shows(x, text));
    }

    /** Drags a refresh layout's content down (refresh) or up (load more, from its empty bottom) by a finger, past its header. */
    void pull(Activity a, int id, boolean down) {
        View layout = a.findViewById(id);
        // The drag starts 5 px inside the top edge for a refresh, or 5 px above the bottom for
        // load-more, and goes 800 px; downward it runs 5 → 805.
        float y0 = down ? 5 : layout.getHeight() - 5, y1 = y0 + (down ? 800 : -800);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Four moves at quarter steps (for a refresh 205, 405, 605, 805), so the layout sees a
        // drag rather than a jump.
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y1, 0));
        // Lets the refresh or load-more request run and its reply land before the caller waits on
        // the screen.
        idle();
    }

    @Test
    public void homeFeedShowsBannerCoursesAndTeachersMadeThroughTheAppAndFollowsATeacher() {
        String t = teacher("13900000001", "王老师");
        offline(t, "钢琴一对一");
        live(t, "2", "钢琴直播");
        live(t, "3", "钢琴视频");
        String student = register("13800000001", "2");
        MainActivity main = home(student);
        String feed = screen(main);
        // Recommended courses show the video before the live course, and the teacher row shows
        // name, subject, follow button, years and city; the offline course is left out of the
        // feed.
        assertTrue(feed, feed.matches(".*推荐课程, 钢琴视频, .*钢琴直播, .*推荐老师, 王老师, 钢琴, 关注, 教龄5年.*上海市.*"));
        assertFalse(feed, feed.contains("钢琴一对一"));
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the banner's first page opens a WapActivity, which is expected to show the
        // "新学期好课推荐" page.
        banner.getChildAt(0).performClick();
        WapActivity page = follow(WapActivity.class);
        assertTrue(screen(page), screen(page).contains("新学期好课推荐"));

        tap(main, "关注");
        waitFor("the follow", () -> "关注成功".equals(toast()));
        // After a follow succeeds the "关注" button disappears, and the server keeps exactly one
        // follow record.
        assertFalse(screen(main), screen(main).contains("关注"));
        assertEquals(1, AppServer.records("follows").size());

        live(t, "3", "小提琴视频");
        // A pull-down refresh has to pick up a course made after the feed first loaded.
        pull(main, R.id.refresh, true);
        waitFor("the new course", () -> screen(main).contains("小提琴视频"));
    }

    @Test
    public void aGuestWhoFollowsOrAddsSubjectsLogsInFirst() {
        offline(teacher("13900000001", "王老师"), "钢琴一对一");
        MainActivity main = home("");
        // A guest's home does not offer "我的课程".
        assertFalse(screen(main), screen(main).contains("我的课程"));
        tap(main, "关注");
        follow(LoginActivity.class);
        tap(main, "添加课程");
        follow(LoginActivity.class);
        // Both taps only sent the guest to login, so no follow was recorded.
        assertTrue(AppServer.records("follows").isEmpty());
    }

    @Test
    public void aChosenCityRelabelsTheHomeAndPutsItsTeachersFirst() {
        offline(teacher("13900000001", "王老师"), "钢琴一对一");
        String bj = teacher("13900000002", "李老师");
        // A second teacher whose course is in city "131", which the city list labels 北京.
        post("/teacher/course/add", "token", bj, "title", "北京钢琴", "type", "1", "subjectId", "101", "priceStudentVisit", "100",
                "cityId", "131");
        MainActivity main = home(register("13800000001", "2"));
        // Before a city is chosen, the home shows the first teacher first and the default city's
        // label.
        assertTrue(screen(main), screen(main).matches(".*推荐老师, 王老师.*李老师.*上海市.*"));
        click(main, R.id.locationCity);
        CityListActivity cities = follow(CityListActivity.class);
        waitFor("the cities", () -> screen(cities).contains("北京"));
        tap(cities, "北京");
        // The city id changes as soon as the city is tapped, before the home reloads with the
        // other teacher first.
        assertEquals("131", MyApp.getInstance().getCityId());
        waitFor("the Beijing feed", () -> screen(main).matches(".*推荐老师, 李老师.*王老师.*北京.*"));
    }

    @Test
    public void interestSubjectsAreSavedUpToNine() {
        String student = register("13800000001", "2");
        MainActivity main = home(student);
        tap(main, "添加课程");
        CategoryActivity category = follow(CategoryActivity.class);
        waitFor("the subjects", () -> screen(category).contains("钢琴"));
        click(category, R.id.txt_confirm);
        // Confirming with nothing picked only shows a toast; the screen stays open.
        assertEquals("请选择专业", toast());
        tap(category, "钢琴");
        tap(category, "书法");
        // The counter text has three spaces between the label and the number.
        assertTrue(screen(category), screen(category).contains("已选中   2"));
        click(category, R.id.txt_confirm);
        waitFor("the save", () -> "保存成功".equals(toast()));
        assertTrue(category.isFinishing());
        // Both picks are stored on the user's record on the server.
        assertTrue(String.valueOf(AppServer.userByToken(student).get("interestSubjects")).matches(".*书法.*钢琴.*"));

        tap(main, "添加课程");
        CategoryActivity again = follow(CategoryActivity.class);
        waitFor("the subjects", () -> screen(again).contains("小提琴"));
        // Reopening the screen restores the two saved picks.
        assertTrue(screen(again), screen(again).contains("已选中   2"));
        // Seven more picks bring the count to nine, the limit.
        for (String s : new String[]{"小提琴", "声乐", "吉他", "古筝", "素描", "油画", "芭蕾"}) {
            tap(again, s);
        }
        assertTrue(screen(again), screen(again).contains("已选中   9"));
        // A tenth pick is refused with a toast, and the count stays at nine.
        tap(again, "街舞");
        assertEquals("最多可选9个专业", toast());
        assertTrue(screen(again), screen(again).contains("已选中   9"));
    }

    @Test
    public void aNewStudentPicksWhatToLearnFromTheCategoriesAndDeletesOne() {
        String student = register("13800000001", "2");
        // With a stored token and the "preview" flag set, LoadingActivity is expected to lead to
        // MainActivity and then to the subject screen.
        PreferenceUtils.setPrefString(app, "token", student);
        PreferenceUtils.setPrefBoolean(app, "preview", true);
        start(LoadingActivity.class);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(MainActivity.class);
        StudentSubActivity subjects = follow(StudentSubActivity.class);
        // The same subject is picked twice, so the second round hits the "该科目已存在" check.
        for (String pick : new String[]{"钢琴", "钢琴"}) {
            click(subjects, R.id.header_save);
            CategoryStudentActivity category = follow(CategoryStudentActivity.class);
            waitFor("the categories", () -> screen(category).contains("钢琴"));
            tap(category, pick);
            giveBack(category, subjects);
            settle();
        }
        assertEquals("该科目已存在", toast());
        assertTrue(screen(subjects), screen(subjects).contains("钢琴"));
        assertTrue(String.valueOf(AppServer.userByToken(student).get("interestSubjects")).contains("钢琴"));

        GridView grid = (GridView) subjects.findViewById(R.id.gridview);
        // The grid's long-click listener is called directly on its first cell, then the confirm
        // dialog's positive button is pressed.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only subject hides the grid and empties the server's list to "[]".
        waitFor("the deletion", () -> grid.getVisibility() == View.GONE);
        assertEquals("[]", String.valueOf(AppServer.userByToken(student).get("interestSubjects")));
    }

    @Test
    public void aCategoryWithoutSubjectsLeavesTheShownSubjectsToPick() {
        // MyApp's category data is filled in directly: one category with a single subject, and one
        // with no children at all.
        TypeInfo music = new TypeInfo("1", "音乐", "");
        music.setChild(new ArrayList<>(Arrays.asList(new TypeInfo("101", "钢琴", ""))));
        MyApp.getInstance().setData(new ArrayList<>(Arrays.asList(music, new TypeInfo("7", "曲艺", ""))));
        CategoryStudentActivity category = start(CategoryStudentActivity.class,
                new Intent(app, CategoryStudentActivity.class).putExtra("from", "11"));
        tap(category, "曲艺");
        // Tapping a category with no subjects only shows a toast; tapping a shown subject returns
        // its name as "str1".
        assertEquals("尚未开设课程,敬请期待", toast());
        tap(category, "钢琴");
        assertEquals("钢琴", shadowOf(category).getResultIntent().getStringExtra("str1"));
    }

    /** The student buys the course through the server's order calls and pays from a topped-up wallet. */
    @SuppressWarnings("unchecked")
    static void buy(String student, String courseId, String path, String... more) {
        // Token and courseId come first, followed by any extra order fields as key/value pairs.
        String[] kv = new String[]{"token", student, "courseId", courseId};
        Map<String, Object> order = post(path, concat(kv, more));
        assertEquals(order.toString(), "200", order.get("code"));
        setPayPass(student, "123456");
        // A payment password is set first because wallet payment needs one; the order's outTradeNo
        // names the order being paid.
        payFromWallet(student, (String) ((Map<String, Object>) order.get("data")).get("outTradeNo"), "123456", 10000);
    }

    static String[] concat(String[] a, String[] b) {
        // copyOf pads with nulls to the combined length, and arraycopy fills the tail: 4 + 2 keys
        // and values make 6 entries.
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void allLiveCoursesArePagedAndAVideoCourseOpensItsDetail() {
        String t = teacher("13900000001", "王老师");
        // Eleven live courses fill more than one page, so paging is needed to reach the first one.
        for (int i = 1; i <= 11; i++) {
            live(t, "2", "直播" + i);
        }
        live(t, "3", "视频课一");
        MainActivity main = home(register("13800000001", "2"));
        tap(main, "直播课");
        LiveCourseListActivity lives = follow(LiveCourseListActivity.class);
        waitFor("the first page", () -> screen(lives).contains("直播11"));
        // The comma in "直播1," keeps it from matching "直播10" or "直播11"; the oldest course is not on
        // the first page.
        assertFalse(screen(lives), screen(lives).contains("直播1,"));
        pull(lives, R.id.refresh, false);
        waitFor("the second page", () -> screen(lives).contains("直播1,"));
        pull(lives, R.id.refresh, false);
        // A third load-more finds nothing left and shows the end toast.
        waitFor("the end", () -> "没有更多啦".equals(toast()));

        tap(main, "视频课");
        VideoCourseListActivity videos = follow(VideoCourseListActivity.class);
        waitFor("the videos", () -> screen(videos).contains("视频课一"));
        // The video list holds only type "3" courses.
        assertFalse(screen(videos), screen(videos).contains("直播1"));
        tap(videos, "视频课一");
        LiveCourseDetailActivity detail = follow(LiveCourseDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("视频课一"));
    }

    @Test
    public void myCoursesListsWhatTheStudentBoughtAndOpensEachKind() {
        String t = teacher("13900000001", "王老师");
        String video = live(t, "3", "视频课一");
        String piano = offline(t, "钢琴一对一");
        live(t, "3", "没买的课");
        String student = register("13800000001", "2");
        // The video course is bought through its own order call; the one-on-one course needs a
        // lesson count, a time slot and an opening date a week away.
        buy(student, video, "/order/createVideoOrder");
        buy(student, piano, "/order/create", "oneOnOneType", "2", "lessonBought", "2", "times", "1,10:00,11:00",
                "classOpenDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
        MainActivity main = home(student);
        tap(main, "我的课程");
        StudentCourseListActivity mine = follow(StudentCourseListActivity.class);
        waitFor("my courses", () -> screen(mine).contains("视频课一"));
        assertTrue(screen(mine), screen(mine).contains("钢琴一对一"));
        assertFalse(screen(mine), screen(mine).contains("没买的课"));
        tap(mine, "视频课一");
        // A bought video course opens the live detail screen, with its id in "courseid".
        assertEquals(video, follow(LiveCourseDetailActivity.class).getIntent().getStringExtra("courseid"));
        tap(mine, "钢琴一对一");
        CourseDetailStudentActivity detail = follow(CourseDetailStudentActivity.class);
        waitFor("the course", () -> screen(detail).contains("钢琴一对一"));
    }

    @Test
    public void searchFindsCoursesActivitiesAndUsersAndKeepsItsHistory() {
        String t = teacher("13900000001", "钢琴王老师");
        offline(t, "钢琴一对一");
        live(t, "3", "钢琴视频");
        offline(t, "书法课");
        // A published activity at TicketTest's slot, which the search should list under
        // activities.
        ArtPark.addActivity("钢琴音乐会", "上海大剧院", TicketTest.SLOT, new double[]{100}, 10, true);
        MainActivity main = home(register("13800000001", "2"));
        click(main, R.id.edi_search);
        SearchActivity search = follow(SearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edit_back);
        // A search with an empty box only shows a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());
        box.setText("钢琴");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each section heading carries its count; the 书法 course does not match "钢琴" and is left
        // out.
        waitFor("all results", () -> screen(search).contains("课程 2"));
        assertTrue(screen(search), screen(search).matches(".*课程 2, 钢琴视频, .*钢琴一对一, .*活动 1, 钢琴音乐会, .*用户 1, 钢琴王老师, .*"));
        assertFalse(screen(search), screen(search).contains("书法课"));
        tap(search, "钢琴一对一");
        follow(CourseDetailStudentActivity.class);
        tap(search, "钢琴音乐会");
        follow(ActiveDetailActivity.class);
        tap(search, "钢琴王老师");
        // The id is read back from the server record as a Double string, so ".0" is stripped to
        // compare it with the extra.
        assertEquals(AppServer.userByToken(t).get("id").toString().replace(".0", ""),
                follow(TeacherZoneActivity.class).getIntent().getStringExtra("teacherid"));

        ViewPager pages = (ViewPager) search.findViewById(R.id.search_viewpager);
        // Index 0 is the all-results tab, which the loop skips; tabs 1 to 3 are courses,
        // activities and users, each with the pattern of its visible texts.
        String[] tabs = {"", "\\[钢琴视频, .*钢琴一对一, .*", "\\[钢琴音乐会, .*", "\\[钢琴王老师, .*\\+关注.*"};
        for (int tab = 1; tab <= 3; tab++) {
            pages.setCurrentItem(tab);
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab);
            String want = tabs[tab];
            // Each tab's fragment loads on its own, so the test waits until its texts match.
            waitFor(want, () -> visibleTexts(page.getView()).toString().matches(want));
        }
        tap(search, "+关注");
        waitFor("the follow", () -> "关注成功".equals(toast()));
        assertEquals(1, AppServer.records("follows").size());
        // "取消" closes the search screen.
        tap(search, "取消");
        assertTrue(search.isFinishing());

        click(main, R.id.edi_search);
        SearchActivity again = follow(SearchActivity.class);
        // The saved query shows as a history entry, and tapping it runs the search again.
        tap(again, "钢琴");
        waitFor("the results again", () -> screen(again).contains("课程 2"));
        click(again, R.id.clear_record);
        // Clearing the history empties the "art_search" set in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("art_search", null).isEmpty());
    }

    @Test
    public void artSearchWantsAQueryAndFindsActivitiesAndUsers() {
        teacher("13900000001", "钢琴王老师");
        ArtPark.addActivity("钢琴音乐会", "上海大剧院", TicketTest.SLOT, new double[]{100}, 10, true);
        ArtSearchActivity search = start(ArtSearchActivity.class);
        click(search, R.id.txt_search);
        // An empty query only shows a toast.
        assertEquals("请输入合理的搜索条件", toast());
        type(search, R.id.edit_back, "钢琴");
        click(search, R.id.txt_search);
        waitFor("the results", () -> screen(search).matches(".*活动, 钢琴音乐会, .*用户, 钢琴王老师.*"));
        // Every result fits on one page, so load-more ends with the "没有更多了" toast.
        pull(search, R.id.refreshLayout, false);
        waitFor("the end", () -> "没有更多了".equals(toast()));
    }

    @Test
    public void aKeyboardSearchThatFindsNothingReplacesTheEarlierResults() {
        ArtPark.addActivity("钢琴音乐会", "上海大剧院", TicketTest.SLOT, new double[]{100}, 10, true);
        ArtSearchActivity search = start(ArtSearchActivity.class);
        type(search, R.id.edit_back, "钢琴");
        click(search, R.id.txt_search);
        waitFor("the results", () -> screen(search).contains("钢琴音乐会"));
        type(search, R.id.edit_back, "小提琴");
        // The keyboard's done action also runs a search; a query with no hits shows the no-result
        // view instead of the earlier rows.
        search.<EditText>findViewById(R.id.edit_back).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("no result", () -> search.findViewById(R.id.no_result).isShown());
        assertFalse(screen(search), screen(search).contains("钢琴音乐会"));
    }

    /** An activity as the search reply gives it: with that many likes, favoured by the student or not. */
    static ActiveBean activity(String likes, boolean favoured) {
        // The activity is created on the server first so the bean carries a real id that the star
        // call can act on.
        int id = ArtPark.addActivity("钢琴音乐会", "上海大剧院", TicketTest.SLOT, new double[]{100}, 10, true);
        // likeCount is sent as a JSON string and favourite as a boolean, matching the search
        // reply.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"钢琴音乐会\",\"likeCount\":\"" + likes
                + "\",\"favourite\":" + favoured + "}", ActiveBean.class);
    }

    /** A student's ArtSearchAdapter whose row 1 is the activity (index 0 holds the header). */
    ArtSearchAdapter results(ActiveBean activity) {
        // A stored student token makes the adapter act for a logged-in student.
        PreferenceUtils.setPrefString(app, "token", register("13800000001", "2"));
        ActiveSearchInfo info = new ActiveSearchInfo();
        info.setActivitys(new ArrayList<>(Arrays.asList(null, activity)));
        info.setUsers(new ArrayList<UserInfo>());
        // The started ArtSearchActivity is the adapter's context; the users list is left empty so
        // only the activity row matters.
        return new ArtSearchAdapter(start(ArtSearchActivity.class), info);
    }

    /** Taps the row's star and waits for the server's answer; answers the like count the row shows. */
    String star(View row, ActiveBean activity) {
        boolean was = activity.isFavourite();
        row.findViewById(R.id.shoucang).performClick();
        // The favourite flag flips only when the server's answer has been handled, so its change
        // marks the end of the request.
        waitFor("the star", () -> activity.isFavourite() != was);
        return ((TextView) row.findViewById(R.id.care_number)).getText().toString();
    }

    @Test
    public void unfavouringAnActivityOfThousandsOfLikesKeepsItsCountANumber() {
        ActiveBean concert = activity("1500", true);
        ArtSearchAdapter search = results(concert);
        // The adapter builds row 1 with no recycled view and no parent.
        View row = search.getView(1, null, null);
        // Unfavouring takes 1500 down to 1499, which the row shows in thousands as "1千".
        assertEquals("1千", star(row, concert));
        // The same row is rebound to the changed bean, after which the stored count must still be
        // plain digits.
        search.getView(1, row, null);
        assertEquals("1499", concert.getLikeCount());
    }

    @Test
    public void favouringAnActivityOfThousandsOfLikesShowsThemInThousandsAndKeepsItsCountANumber() {
        ActiveBean concert = activity("1500", false);
        View row = results(concert).getView(1, null, null);
        // Favouring takes 1500 up to 1501, still shown as "1千", and the bean keeps "1501".
        assertEquals("1千", star(row, concert));
        assertEquals("1501", concert.getLikeCount());
    }

    View popup() {
        // The most recently shown popup window; the sort and filter menus open as popups.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The row of a list that shows the text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs to the view whose parent is the list, so the text must sit inside a list row.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void findTeachersSearchesByKeywordAndOpensATeacher() {
        offline(teacher("13900000001", "王老师"), "钢琴一对一");
        String li = teacher("13900000002", "李老师");
        // Subject "202" instead of the piano courses' "101", so a search for "钢琴" leaves this
        // teacher out.
        post("/teacher/course/add", "token", li, "title", "书法课", "type", "1", "subjectId", "202", "priceStudentVisit", "100");
        MainActivity main = home(register("13800000001", "2"));
        tap(main, "找老师");
        SeachActivity find = follow(SeachActivity.class);
        click(find, R.id.search_btn);
        assertEquals("请输入搜索内容", toast());
        type(find, R.id.search_input, "钢琴");
        click(find, R.id.search_btn);
        waitFor("the teachers", () -> screen(find).contains("王老师"));
        assertFalse(screen(find), screen(find).contains("李老师"));
        // The teacher's photo in the row opens the zone with the teacher's id.
        row(find, "王老师").findViewById(R.id.ima_teaphoto).performClick();
        TeacherZoneActivity zone = follow(TeacherZoneActivity.class);
        assertEquals(AppServer.userByMobile("13900000001").get("id").toString().replace(".0", ""), zone.getIntent().getStringExtra("teacherid"));
    }

    @Test
    public void teachersOfASubjectArePagedFollowedAndMapped() {
        offline(teacher("13900000001", "王老师"), "钢琴一对一");
        String li = teacher("13900000002", "李老师");
        post("/teacher/course/add", "token", li, "title", "书法课", "type", "1", "subjectId", "202", "priceStudentVisit", "100");
        PreferenceUtils.setPrefString(app, "token", register("13800000001", "2"));
        BigCategoryActivity categories = start(BigCategoryActivity.class);
        waitFor("the categories", () -> screen(categories).contains("钢琴"));
        tap(categories, "钢琴");
        NearByNewActivity near = follow(NearByNewActivity.class);
        waitFor("the teachers", () -> screen(near).contains("王老师"));
        assertFalse(screen(near), screen(near).contains("李老师"));
        // One teacher fills less than a page, so load-more ends with the "没有更多老师了" toast.
        pull(near, R.id.pullToRefresh, false);
        waitFor("the end", () -> "没有更多老师了".equals(toast()));

        row(near, "王老师").findViewById(R.id.shoucang).performClick();
        waitFor("the follow", () -> AppServer.records("follows").size() == 1);
        // The distance label opens the map with the course's student-visit address as the
        // destination.
        row(near, "王老师").findViewById(R.id.txt_kil).performClick();
        assertEquals("上海市徐汇区", follow(BaiduMapActivity.class).getIntent().getStringExtra("end"));
        tap(near, "王老师");
        follow(TeacherZoneActivity.class);
    }

    @Test
    public void theSubjectListFiltersByWeekdayAndIdentityAndSortsByTeachingYears() {
        String wang = teacher("13900000001", "王老师");
        String zhao = register("13900000003", "1");
        // This teacher has identity "1" and 8 years against the other's 5, so sorting by longest
        // teaching puts this one first and the "在校学生" filter keeps only this one.
        post("/teacher/updateProfile", "token", zhao, "name", "赵老师", "identity", "1", "teachYears", "8");
        offline(zhao, "钢琴入门");
        offline(wang, "钢琴一对一");
        // The free time "1,09:00,12:00" is what the "星期一" choice matches, so only the first
        // teacher stays in the Monday list.
        post("/teacher/updateFreeTime", "token", wang, "freeTimes", "1,09:00,12:00");
        PreferenceUtils.setPrefString(app, "token", register("13800000001", "2"));
        BigCategoryActivity categories = start(BigCategoryActivity.class);
        waitFor("the categories", () -> screen(categories).contains("钢琴"));
        tap(categories, "钢琴");
        NearByNewActivity near = follow(NearByNewActivity.class);
        waitFor("the teachers", () -> screen(near).matches(".*王老师.*赵老师.*"));

        click(near, R.id.sp3_real);
        tap(popup(), "教龄最长");
        waitFor("the sorted list", () -> screen(near).matches(".*赵老师.*王老师.*"));

        click(near, R.id.sp4_real);
        View filters = popup();
        tap(filters, "在校学生");
        tap(filters, "确定");
        waitFor("the students", () -> !screen(near).contains("王老师"));
        assertTrue(screen(near), screen(near).contains("赵老师"));

        click(near, R.id.sp4_real);
        // popup() is read again because reset and confirm each act on the latest popup.
        tap(popup(), "重置");
        tap(popup(), "确定");
        waitFor("all teachers again", () -> screen(near).contains("王老师") && screen(near).contains("赵老师"));
        click(near, R.id.sp2_real);
        tap(popup(), "星期一");
        waitFor("Monday's teachers", () -> screen(near).contains("王老师") && !screen(near).contains("赵老师"));
    }

    @Test
    public void aTeachersPageShowsProfileCoursesPhotosAndCommentsAndFollowsChatsAndShowsItsCode() throws Exception {
        String t = teacher("13900000001", "王老师");
        String piano = offline(t, "钢琴一对一");
        // Uploads two files as a type "1" timeline post with a caption, which the zone's timeline
        // shows.
        upload("/timeline/create", new String[]{"file1", "file2"}, "token", t, "type", "1", "txt", "今天的课");
        String student = register("13800000001", "2");
        post("/course/comment", "token", student, "courseId", piano, "content", "讲得很清楚", "stars", "5");
        MainActivity main = home(student);
        tap(main, "教龄5年");
        TeacherZoneActivity zone = follow(TeacherZoneActivity.class);
        waitFor("the teacher", () -> screen(zone).contains("今天的课"));
        // The price "200" is shown as "200.0元/课时", after the studio title, name and workplace.
        assertTrue(screen(zone), screen(zone).matches(".*王老师的工作室.*王老师, 就职于：琴行.*钢琴一对一, 10课时起售.*200.0元/课时.*"));
        row(zone, "今天的课").findViewById(R.id.ima_one).performClick();
        BigphotoActivity big = follow(BigphotoActivity.class);
        // The post's first photo opens the viewer with both uploaded pictures.
        assertEquals(2, big.getIntent().getStringArrayListExtra("listpic").size());

        tap(zone, "评价");
        waitFor("the comments", () -> screen(zone).contains("讲得很清楚"));

        // The same button follows and then unfollows, with a different toast each way and the
        // server record added, then removed.
        click(zone, R.id.fav_add);
        waitFor("the follow", () -> "已关注".equals(toast()));
        assertEquals(1, AppServer.records("follows").size());
        click(zone, R.id.fav_add);
        waitFor("the unfollow", () -> "关注已取消".equals(toast()));
        assertTrue(AppServer.records("follows").isEmpty());

        click(zone, R.id.txt_workhome);
        assertEquals(AppServer.userByToken(t).get("id").toString().replace(".0", ""),
                follow(ConversationActivity.class).getIntent().getStringExtra("targetId"));
        click(zone, R.id.txt_qr);
        ImageView qr = (ImageView) popup().findViewById(R.id.ima_qr);
        // The QR image is set after the popup opens, so the test waits for it; the popup's only
        // text is the teacher's name.
        waitFor("the code", () -> qr.getDrawable() != null);
        assertEquals("[王老师]", visibleTexts(popup()).toString());
    }

    /** The course detail as a student opens it from the teacher's page. */
    CourseDetailStudentActivity detail(String teacherToken, String title) {
        // Opens the zone directly with the teacher's id, whether a student token is stored or not.
        Intent page = new Intent(app, TeacherZoneActivity.class)
                .putExtra("teacherid", AppServer.userByToken(teacherToken).get("id").toString().replace(".0", ""));
        TeacherZoneActivity zone = start(TeacherZoneActivity.class, page);
        waitFor("the courses", () -> screen(zone).contains(title));
        tap(zone, title);
        CourseDetailStudentActivity detail = follow(CourseDetailStudentActivity.class);
        waitFor("the course", () -> screen(detail).contains(title));
        return detail;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aOneOnOneCourseShowsEachWayToMeetItsPlaceAndPhotosAndIsFavouredAndShared() throws Exception {
        String t = teacher("13900000001", "王老师");
        post("/teacher/address/update", "token", t, "type", "1", "addr", "上海市长宁区", "nearbyKm", "5");
        // The address list reply gives the id of the teacher-visit address just set, and the type
        // "2" timeline upload gives the id of the course's photo set.
        Object addr = ((Map<String, Object>) ((List<Object>) post("/teacher/address/list", "token", t, "type", "1").get("data")).get(0)).get("id");
        Object photos = ((Map<String, Object>) upload("/timeline/create", new String[]{"file1", "file2"}, "token", t, "type", "2").get("data")).get("id");
        post("/teacher/course/add", "token", t, "title", "钢琴一对一", "type", "1", "subjectId", "101", "lessonCount", "10",
                "priceStudentVisit", "200", "addressStudentV", "上海市徐汇区", "priceTeacherVisit", "300", "addressTeacherV", "上海市长宁区",
                "addressTeacherVId", id(addr), "priceDiscuss", "150", "refundType", "1", "hasComment", "true", "timelineId", id(photos),
                "description", "琴课");
        PreferenceUtils.setPrefString(app, "token", register("13800000001", "2"));
        CourseDetailStudentActivity detail = detail(t, "钢琴一对一");
        // (?s) lets . cross line breaks in the long text; the description follows two full-width
        // spaces.
        assertTrue(screen(detail), screen(detail).matches("(?s).*钢琴一对一, 一对一课程, 钢琴, 200.0, .*10课时起.*上海市徐汇区.*随时退, 支持课后点评, 　　琴课.*"));
        tap(detail, "老师上门");
        // Each way to meet brings its own price and place: teacher visits show 300.0 and the 5 km
        // range, an agreed place shows 150.0 and a prompt to arrange it.
        assertTrue(screen(detail), screen(detail).matches("(?s).*300.0.*上海市长宁区, 5km内可上门教学.*"));
        tap(detail, "约定地点");
        assertTrue(screen(detail), screen(detail).matches("(?s).*150.0.*请与老师协商.*"));
        click(detail, R.id.linearLayout);
        // With the agreed-place option chosen, the address row starts nothing; with student visits
        // it opens the map to that address.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        tap(detail, "学生上门");
        click(detail, R.id.linearLayout);
        assertEquals("上海市徐汇区", follow(BaiduMapActivity.class).getIntent().getCharSequenceExtra("end").toString());

        // The photo pager lives in the fragment inside layout_container, and its first page opens
        // the viewer with both photos.
        Fragment pager = detail.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        ViewPager images = (ViewPager) find(pager.getView(), ViewPager.class);
        images.getChildAt(0).performClick();
        assertEquals(2, follow(BigphotoActivity.class).getIntent().getStringArrayListExtra("listpic").size());

        click(detail, R.id.fav);
        waitFor("the favourite", () -> "收藏成功".equals(toast()));
        // Favouriting and unfavouring add and then remove the server's "courseFavs" record.
        assertEquals(1, AppServer.records("courseFavs").size());
        click(detail, R.id.fav);
        waitFor("the unfavourite", () -> "取消收藏成功".equals(toast()));
        assertTrue(AppServer.records("courseFavs").isEmpty());

        click(detail, R.id.share);
        // Choosing the share target in the share dialog leads to the "取消分享" toast.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        waitFor("the share's answer", () -> "取消分享".equals(toast()));
    }

    @Test
    public void aClassCourseShowsItsSeatsAndAGuestLogsInToFavourOrBuy() {
        String t = teacher("13900000001", "王老师");
        // An opening date three days away, formatted the way the detail screen shows it.
        String open = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        post("/teacher/course/add", "token", t, "title", "钢琴小班", "type", "2", "subjectId", "101", "lessonCount", "4", "price", "100",
                "classOpenDate", open, "classStartTime", "10:00", "classEndTime", "11:00", "classStudentsMin", "1",
                "classStudentsMax", "5", "address", "上海市静安区", "refundType", "2");
        CourseDetailStudentActivity detail = detail(t, "钢琴小班");
        // With 5 seats and no buyers, all 5 remain; refundType "2" reads as 不可退, and a course
        // without hasComment reads as 不支持课后点评.
        assertTrue(screen(detail), screen(detail).matches("(?s).*钢琴小班, 班课, 钢琴, 100.0, .*总课时数, 4课时, 班级人数5人  剩余名额5人, 上课时间, .*"
                + open + ".*上海市静安区, 不可退, 不支持课后点评.*"));
        click(detail, R.id.fav);
        follow(LoginActivity.class);
        click(detail, R.id.tobuy);
        follow(LoginActivity.class);
    }

    @Test
    public void aGuestWhoLogsInFromACourseCanBuyItThere() {
        String t = teacher("13900000001", "王老师");
        offline(t, "钢琴一对一");
        CourseDetailStudentActivity detail = detail(t, "钢琴一对一");
        click(detail, R.id.tobuy);
        follow(LoginActivity.class);
        // The token is stored while the detail screen stays open, so the next buy tap acts as
        // logged in and starts the buying screen.
        PreferenceUtils.setPrefString(app, "token", register("13800000001", "2"));
        click(detail, R.id.tobuy);
        assertEquals(BuyCourseStudentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoursesCommentsArePagedUnderTheirTotals() {
        String t = teacher("13900000001", "王老师");
        String piano = offline(t, "钢琴一对一");
        String student = register("13800000001", "2");
        for (int i = 1; i <= 11; i++) {
            // The first comment has 3 stars and the other ten have 5, which gives the 90% and the
            // 4.8 average (53/11 ≈ 4.82) asserted below.
            post("/course/comment", "token", student, "courseId", piano, "content", "评价" + i, "stars", i == 1 ? "3" : "5");
        }
        Intent intent = new Intent(app, CourseCommentsListActivity.class).putExtra("courseId", piano)
                .putExtra("teacherId", AppServer.userByToken(t).get("id").toString().replace(".0", ""));
        CourseCommentsListActivity comments = start(CourseCommentsListActivity.class, intent);
        waitFor("the comments", () -> screen(comments).contains("评价11"));
        assertTrue(screen(comments), screen(comments).matches(".*11条, 90%, 4.8, .*评价11, .*评价2]"));
        // \b stops "评价10" and "评价11" from counting as "评价1".
        assertFalse(screen(comments), screen(comments).matches(".*评价1\\b.*"));
        pull(comments, R.id.refresh, false);
        waitFor("the second page", () -> screen(comments).matches(".*评价1\\b.*"));
        pull(comments, R.id.refresh, false);
        waitFor("the end", () -> "没有更多啦".equals(toast()));
    }

    /** Opens the scanner from the home and shows its camera a QR code of the text; answers the scanner. */
    CaptureActivity scan(MainActivity main, String text) throws Exception {
        click(main, R.id.scan);
        CaptureActivity scan = follow(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview);
        // Calling the preview surface's callbacks by hand stands for the surface being created.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // The scanner's private camera field is read so the test can learn the preview size and
        // feed it frames.
        Camera camera = (Camera) ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The buffer is width × height × 3/2, the size of a YUV 4:2:0 frame: a 640×480 preview
        // gives a 460800-byte buffer whose first 307200 bytes are brightness.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the brightness plane is drawn, 0 for dark modules and 255 for light ones;
                // the colour bytes stay 0.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes once it decodes a code.
        waitFor("the code", () -> scan.isFinishing());
        return scan;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theScannerOpensATeachersCodeAsTheTeacherAndOtherLinksAsAPage() throws Exception {
        String t = teacher("13900000001", "王老师");
        offline(t, "钢琴一对一");
        String teacherId = AppServer.userByToken(t).get("id").toString().replace(".0", "");
        // The teacher code is the config's shareTeacher prefix followed by the teacher's id.
        String code = ((Map<String, Object>) post("/app/getConfig").get("data")).get("shareTeacher") + teacherId;
        MainActivity main = home(register("13800000001", "2"));
        // The share address has to be loaded first so the scanner recognises the prefix.
        waitFor("the share address", () -> MyApp.getInstance().getShareUrl() != null);
        // Three codes, three outcomes: a teacher code opens the zone, a link opens a web page, and
        // other text comes back as the "result" extra and as a toast.
        assertEquals(RESULT_OK, shadowOf(scan(main, code)).getResultCode());
        assertEquals(teacherId, follow(TeacherZoneActivity.class).getIntent().getStringExtra("teacherid"));
        String page = AppServer.base() + "/files/help-student.html";
        scan(main, page);
        assertEquals(page, follow(WapActivity.class).getIntent().getStringExtra("url"));
        assertEquals("GIFT-2024", shadowOf(scan(main, "GIFT-2024")).getResultIntent().getStringExtra("result"));
        assertEquals("GIFT-2024", toast());
    }

    @Test
    public void withoutLocationPermissionTheHomeFallsBackToShanghai() {
        offline(teacher("13900000001", "王老师"), "钢琴一对一");
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = startLoggedIn(register("13800000001", "2"));
        // While the location request is pending, the home has not loaded its recommended teachers.
        assertFalse(screen(main), screen(main).contains("推荐老师"));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Only the last requested permission is denied; the other entries stay 0, which is
        // PERMISSION_GRANTED.
        answers[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentFirstPagerFragment) {
                // The support library packs a fragment's index into the high bits of the request
                // code, so the low 16 bits give back the code the fragment itself used.
                f.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode & 0xffff, asked, answers);
            }
        }
        assertEquals("获取权限失败", toast());
        // Denial shows a toast and sets city "289", whose feed then loads.
        assertEquals("289", MyApp.getInstance().getCityId());
        waitFor("the feed", () -> screen(main).contains("推荐老师, 王老师"));
    }
}
