/*
 * Robolectric tests that drive the teacher side of the app through its screens: the home page, the
 * weekly free-time grid, and opening, editing, selling and deleting offline, live and video
 * courses. Each test first sets up data with the inherited register, post and upload calls against
 * AppServer. It then starts activities, taps views, fills dialogs and moves to each newly started
 * screen with follow. It checks toasts, the text that screen() gathers and the records AppServer
 * keeps. The private helpers at the end walk the sub-screens that several forms share and hand
 * their results back to the form with back(). Many steps read ShadowDialog.getLatestDialog(), so a
 * dialog must be opened right before it is used.
 */
package com.daldalio.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.OneOnOneTimeActivity;
import com.daldalio.android.activity.TimeActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.view.MyImageView;
import com.daldalio.android.z_tea.activity.AddressListActivity;
import com.daldalio.android.z_tea.activity.CertActivity;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.CourseManagerActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.LiveOrderDetailActivity;
import com.daldalio.android.z_tea.activity.OpenCoursesActivity;
import com.daldalio.android.z_tea.activity.OpenDwonCourseActivity;
import com.daldalio.android.z_tea.activity.OpenLiveCourseActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.activity.PlanClassRoomAcitivity;
import com.daldalio.android.z_tea.activity.SelectLiveClassTimeActivity;
import com.daldalio.android.z_tea.activity.TeachCourseTypeActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.activity.UpdateClassCourseActivity;
import com.daldalio.android.z_tea.activity.UpdateClassTimeActivity;
import com.daldalio.android.z_tea.activity.UpdateOneCourseActivity;
import com.daldalio.android.z_tea.view.ClassCustomDialog;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.Teachers;

/** Teacher jobs: home, weekly free time, opening and managing courses. */
public class TeacherCourseTest extends AppTestCase {

    /**
     * An uncertified teacher's home page shows zero counts and 0% certification, and tapping the
     * open-course cell is refused with a toast before CertActivity starts. The two other tiles are
     * checked too: rela_mes must pass the teacher's own user id as the teacherId extra, and
     * rela_course must switch the bottom tabs to the schedule.
     */
    @Test
    public void homeSendsAnUncertifiedTeacherToCertificationAndTodayToTheSchedule() {
        MainActivity main = startLoggedIn(register("13800000001", "1"));
        // waitFor polls until the page has loaded, so the expected text must match the order and
        // separators that screen() produces from the visible labels.
        waitFor("the home page", () -> screen(main).contains("今天无课, 查看课表, 关注 , 0, 浏览 , 0, 认证完成度, 0%, 资料完成度"));
        assertTrue(screen(main), screen(main).contains("授课时间, 开设课程, 课程管理, 学生明细, 工作室预览, 客服中心, 首页"));
        clickGrid(main, "开设课程");
        assertEquals("请先认证您的身份信息", toast());
        // follow expects CertActivity to be the screen started next; a different activity, or
        // none, fails the test.
        follow(CertActivity.class);
        click(main, R.id.rela_mes);
        // The user id comes from the server record and is turned into a string, because the extra
        // is read with getStringExtra.
        assertEquals(AppServer.userByMobile("13800000001").get("id").toString(),
                shadowOf(app).getNextStartedActivity().getStringExtra("teacherId"));
        click(main, R.id.rela_course);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_schedule)).isChecked());
    }

    /**
     * A live course gets one lesson at 00:00 today and one a week later, and buy() creates a paid
     * student order for it. The home page must then count exactly one lesson today. Once the
     * teacher is certified, the open-course cell leads to OpenCoursesActivity and not to
     * certification.
     */
    @Test
    public void homeCountsTodaysLessonsForACertifiedTeacher() throws Exception {
        String token = certifiedTeacher("13800000001");
        String today = day(0);
        // Repeated name/startTime pairs define one lesson each, so this posts two lessons. The
        // 00:00 start keeps the first lesson on today's date whatever time the test runs.
        post("/teacher/course/addLive", "token", token, "title", "线上速写", "type", "2", "subjectId", "101", "lessonDuration", "60",
                "price", "30", "name", "第一课", "startTime", today + " 00:00", "name", "第二课", "startTime", week(today, 1) + " 10:00");
        buy();
        MainActivity main = startLoggedIn(token);
        waitFor("the home page", () -> screen(main).contains("今天1节课, 查看课表, 关注 , 0, 浏览 , 0, 认证完成度, 100%, 资料完成度, 0%"));
        clickGrid(main, "开设课程");
        follow(OpenCoursesActivity.class);
    }

    /**
     * Setting teachPoint on the profile makes the home grid offer a classroom booking cell. The
     * cell opens PlanClassRoomAcitivity with the server's classroom page as its url extra.
     */
    @Test
    public void aTeachingPointBooksAClassroom() {
        String token = register("13800000001", "1");
        post("/teacher/updateProfile", "token", token, "teachPoint", "1");
        MainActivity main = startLoggedIn(token);
        clickGrid(main, "预约教室");
        PlanClassRoomAcitivity room = follow(PlanClassRoomAcitivity.class);
        assertEquals(AppServer.base() + "/files/classroom.html", room.getIntent().getStringExtra("url"));
        assertTrue(screen(room), screen(room).contains("预约教室"));
    }

    /**
     * Tapping the first MyImageView banner in layout_container opens WapActivity, which shows that
     * banner's page.
     */
    @Test
    public void aHomeBannerOpensItsPage() {
        MainActivity main = startLoggedIn(register("13800000001", "1"));
        // A one-element array lets the waitFor lambda store the banner it finds, since a lambda
        // cannot assign a local variable.
        View[] banner = {null};
        waitFor("the banners", () -> (banner[0] = first(main.findViewById(R.id.layout_container), true, v -> v instanceof MyImageView)) != null);
        banner[0].performClick();
        WapActivity page = follow(WapActivity.class);
        assertTrue(screen(page), screen(page).contains("成为老师"));
    }

    /**
     * Saving with no slot selected is refused. The tap sequence then leaves exactly two slots,
     * which must be stored as the teacher's freeTimes.
     */
    @Test
    public void keepsTheWeeklyFreeTime() {
        String token = register("13800000001", "1");
        MainActivity main = startLoggedIn(token);
        clickGrid(main, "授课时间");
        OneOnOneTimeActivity week = follow(OneOnOneTimeActivity.class);
        GridView grid = week.findViewById(R.id.gridview);
        waitFor("the week", () -> grid.getChildCount() > 0);
        click(week, R.id.header_save);
        assertEquals("至少要保留一个授课时间", toast());
        // Trace of the taps: cell 0 is selected, and the second tap on 0 is refused because it
        // would clear the only slot. Cell 8 is then added, and cell 9 is tapped on and off again.
        // Cells 0 and 8 remain, which match the two entries asserted below.
        int[] cells = {0, 0, 8, 9, 9};
        for (int i = 0; i < cells.length; i++) {
            grid.getChildAt(cells[i]).findViewById(R.id.name).performClick();
            settle();
            // Only the second tap, the refused deselection, shows a toast; checking it here ties
            // the toast to that tap.
            if (i == 1) {
                assertEquals("至少保留一个授课时间", toast());
            }
        }
        click(week, R.id.header_save);
        // A successful save finishes the activity, so isFinishing doubles as the success signal.
        waitFor("saved", week::isFinishing);
        assertEquals("[{weekday=1, startTime=08:00, endTime=09:00}, {weekday=2, startTime=09:00, endTime=10:00}]",
                String.valueOf(AppServer.userByToken(token).get("freeTimes")));
    }

    /**
     * FreeTimeActivity, opened as a second user, lists the free times stored for the course's
     * teacher. Saving without a pick shows a toast, and saving after a pick shows none.
     */
    @Test
    public void theFreeTimesOfTheCoursesTeacherAreOfferedToPick() {
        String teacher = register("13800000001", "1");
        post("/teacher/updateFreeTime", "token", teacher, "freeTimes", "1,08:00,09:00|3,10:00,11:00");
        // Storing the second user's token in preferences makes the screen run as that user rather
        // than as the teacher.
        com.daldalio.android.util.PreferenceUtils.setPrefString(app, "token", register("13800000002", "2"));
        // the hand-off a course screen makes before it opens the teacher's times
        com.daldalio.android.bean.CourseInfo course = new com.daldalio.android.bean.CourseInfo();
        course.setUserId(String.valueOf(userId(teacher)));
        com.daldalio.android.app.MyApp.getInstance().setBuyCourseInfo(course);
        com.daldalio.android.activity.FreeTimeActivity free = start(com.daldalio.android.activity.FreeTimeActivity.class);
        GridView grid = free.findViewById(R.id.gridview);
        waitFor("the teacher's free times", () -> grid.getChildCount() > 0);
        click(free, R.id.header_save);
        assertEquals("请选择时间", toast());
        // The toast record is cleared so that the null check at the end only sees toasts from the
        // second save.
        ShadowToast.reset();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        click(free, R.id.header_save);
        // No toast after a save with a slot chosen means validation passed.
        assertNull(toast());
    }

    /**
     * A certified teacher fills every field of the offline one-on-one form, adds a photo to the
     * intro and publishes. The detail screen and the stored course must then show the chosen
     * values.
     */
    @Test
    public void opensAOneOnOneCourse() throws Exception {
        MainActivity main = startLoggedIn(certifiedTeacher("13800000001"));
        OpenDwonCourseActivity open = openOffline(main);
        View form = page(open, 0);
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("素描入门");
        pickSubject(open, form);
        // The lesson-count dialog is saved with its default value. The assertions below expect
        // this to be 5 lessons, shown as "5课时起".
        form.findViewById(R.id.rela_course_num).performClick();
        save();
        // The duration dialog is likewise saved unchanged, and its default is asserted as 60
        // minutes.
        form.findViewById(R.id.rela_onecourse_time).performClick();
        save();
        teachByArrangement(open, form);
        form.findViewById(R.id.rela_backmoney_type).performClick();
        ((android.widget.RadioGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随时退").getParent()).check(1);
        save();
        writeIntro(open, form, "零基础素描", true);
        // radio_yes is the after-class guidance answer; it is stored as hasComment true.
        form.findViewById(R.id.radio_yes).performClick();
        form.findViewById(R.id.txt_publish).performClick();
        // peekNextStartedActivity only looks without taking the intent, so follow can still take
        // it on the next line.
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        CourseDetailActivity detail = follow(CourseDetailActivity.class);
        // The 150 price and negotiated way come from teachByArrangement, and the subject from the
        // first row in pickSubject.
        waitFor("the detail", () -> screen(detail).contains("素描入门, ¥, 150.0, /课时, 授课方式, 协商, 请与老师协商, 一对一课程, 钢琴, 60分/课时, 5课时起"));
        Map<String, Object> course = AppServer.records("courses").get(0);
        // Fields are gathered into one list so that a single assertion reports every mismatch
        // together.
        assertEquals("[1, 5, 60, 1, 101, true, 零基础素描]", java.util.Arrays.asList(course.get("type"), course.get("lessonCount"),
                course.get("lessonDuration"), course.get("refundType"), course.get("subjectId"), course.get("hasComment"), course.get("description")).toString());
        // The intro photo becomes the one media of the course's timeline record.
        assertEquals(1, ((List<?>) AppServer.records("timelines").get(0).get("medias")).size());
    }

    /**
     * Each publish tap must name the first field still missing, in a fixed order. The switch then
     * fills exactly that field, so the next tap moves on to the next ask. After the eighth ask
     * (guidance, case 7 via default) the form is complete. Two quick taps then must create only
     * one course.
     */
    @Test
    public void theOneOnOneFormAsksForEachFieldInTurn() throws Exception {
        OpenDwonCourseActivity open = openOffline(startLoggedIn(certifiedTeacher("13800000001")));
        View form = page(open, 0);
        View publish = form.findViewById(R.id.txt_publish);
        String[] asks = {"请输入课程名称", "请选择授课科目", "请选择起售课时数", "请选择课时时长", "请设置授课方式", "请选择退款方式", "请填写课程介绍", "请选择课后指导方式"};
        for (int i = 0; i < asks.length; i++) {
            publish.performClick();
            assertEquals(asks[i], toast());
            switch (i) {
                case 0: ((EditText) form.findViewById(R.id.edit_course_name)).setText("素描"); break;
                case 1: pickSubject(open, form); break;
                case 2: form.findViewById(R.id.rela_course_num).performClick(); save(); break;
                case 3: form.findViewById(R.id.rela_onecourse_time).performClick(); save(); break;
                case 4: teachByArrangement(open, form); break;
                case 5: form.findViewById(R.id.rela_backmoney_type).performClick();
                    ((android.widget.RadioGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不可退").getParent()).check(2);
                    save(); break;
                case 6: writeIntro(open, form, "零基础", false); break;
                default: form.findViewById(R.id.radio_no).performClick();
            }
        }
        // Two taps in a row, with nothing run between them, test that the form does not submit
        // twice.
        publish.performClick();
        publish.performClick();
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        // With no other course seeded, a count of 1 shows the second tap did not add a course.
        assertEquals("one course for a double tap", 1, AppServer.records("courses").size());
    }

    /**
     * TeachCourseTypeActivity needs a way chosen, and choosing the negotiated way needs a city.
     * The price is checked for empty, bad format and zero, and the student-visit way needs an
     * address. A valid save returns RESULT_OK with the negotiated price and city id.
     */
    @Test
    public void theTeachingWaysNeedAPriceAboveZeroAndACity() {
        String token = register("13800000001", "1");
        startLoggedIn(token);
        TeachCourseTypeActivity type = start(TeachCourseTypeActivity.class);
        click(type, R.id.header_save);
        assertEquals("请选择授课方式", toast());
        // The city dialog may only open once the city list has loaded, so each poll taps the way
        // again until a dialog is showing.
        waitFor("the cities", () -> { click(type, R.id.txt_xieshang); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ShadowToast.reset();
        click(type, R.id.header_save);
        // Cancelling the city dialog leaves no way selected, so saving asks for a way again.
        assertEquals("no city cancels the way", "请选择授课方式", toast());
        click(type, R.id.txt_xieshang);
        Dialog cities = ShadowDialog.getLatestDialog();
        cities.findViewById(R.id.comfirm).performClick();
        // Each pair is an input and the toast it must cause; the order follows the checks: empty,
        // then format, then a value not above zero.
        for (String[] price : new String[][]{{"", "请输入协商价格"}, {".", "协商的价格格式不正确"}, {"0", "协商价格要大于0"}}) {
            type(type, R.id.edit_xieshang_price, price[0]);
            click(type, R.id.header_save);
            assertEquals(price[1], toast());
        }
        // Turning on the student-visit way with a price but no address makes the save ask for the
        // address. The second tap turns that way off again.
        click(type, R.id.txt_stu_up);
        type(type, R.id.edit_xieshang_price, "99.5");
        type(type, R.id.edit_stu_price, "120");
        click(type, R.id.header_save);
        assertEquals("请设置学生上门地址", toast());
        click(type, R.id.txt_stu_up);
        click(type, R.id.header_save);
        assertEquals(Activity.RESULT_OK, shadowOf(type).getResultCode());
        android.content.Intent ways = shadowOf(type).getResultIntent();
        // stuPrice is null because the student-visit way was turned off before the final save.
        assertEquals("99.5 289 null", ways.getStringExtra("xieshangPrice") + " " + ways.getIntExtra("cityId", 0) + " " + ways.getStringExtra("stuPrice"));
    }

    /**
     * An existing class course holds 10:00 to 11:00 on the chosen day. A new two-lesson class
     * course picked at the same time is then moved to later weeks. The app asks for confirmation
     * and lists the shifted lessons, here one and two weeks later. The test also covers class-size
     * and days-ahead refund validation and a second publish tap while the resubmit is pending.
     */
    @Test
    public void opensAClassCourseAndConfirmsTheShiftedWeeks() throws Exception {
        String token = certifiedTeacher("13800000001");
        post("/teacher/address/update", "token", token, "type", "3", "addr", "静安区画室");
        String day = day(1);
        post("/teacher/course/add", "token", token, "title", "速写", "type", "2", "subjectId", "101", "lessonCount", "1", "lessonDuration", "60",
                "price", "50", "classOpenDate", day, "classStartTime", "10:00", "classEndTime", "11:00", "classStudentsMin", "1", "classStudentsMax", "5");
        OpenDwonCourseActivity open = openOffline(startLoggedIn(token));
        click(open, R.id.linear_class);
        View form = page(open, 1);
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("色彩班");
        pickSubject(open, form);
        form.findViewById(R.id.rela_course_num).performClick();
        // The first picker of the count dialog is set to 2, giving a two-lesson course.
        pickers(ShadowDialog.getLatestDialog()).get(0).setValue(2);
        save();
        form.findViewById(R.id.rela_onecourse_time).performClick();
        save();
        form.findViewById(R.id.rela_time).performClick();
        pickTenOClock(open, day);
        form.findViewById(R.id.rela_stu_num).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        // A minimum of 5 and a maximum of 3 must be refused. Raising the maximum to 8 is then
        // accepted, and the stored record shows 5 and 8.
        pickers(size).get(0).setValue(5);
        pickers(size).get(1).setValue(3);
        save();
        assertEquals("班课最多人数不得低于最少人数", toast());
        pickers(size).get(1).setValue(8);
        save();
        ((EditText) form.findViewById(R.id.edit_price)).setText("80");
        form.findViewById(R.id.rela_address).performClick();
        AddressListActivity addresses = follow(AddressListActivity.class);
        ListView rows = addresses.findViewById(R.id.list_address);
        waitFor("the addresses", () -> rows.getChildCount() > 0);
        // The setting button on the first address row picks that address, the one posted during
        // setup, and AddressListActivity hands it back to the form.
        rows.getChildAt(0).findViewById(R.id.setting).performClick();
        settle();
        form.findViewById(R.id.rela_backmoney_type).performClick();
        Dialog refund = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) find(refund.getWindow().getDecorView(), "提前退").getParent()).check(3);
        save();
        assertEquals("请设置提前退课时间", toast());
        ((EditText) ((ViewGroup) find(refund.getWindow().getDecorView(), "提前").getParent()).getChildAt(1)).setText("2");
        save();
        writeIntro(open, form, "色彩基础", false);
        form.findViewById(R.id.radio_no).performClick();
        form.findViewById(R.id.txt_publish).performClick();
        waitFor("the answer", () -> Dialog_Comment.getMyDialog() != null && Dialog_Comment.getMyDialog().isShowing());
        // The message lists each shifted lesson on its own line, one and two weeks after the
        // picked day, each with seconds and a trailing newline.
        assertEquals("您开设的课程不连续,确认要继续吗?\n" + week(day, 1) + " 10:00:00-11:00:00\n" + week(day, 2) + " 10:00:00-11:00:00\n",
                shadowOf(Dialog_Comment.getMyDialog()).getMessage().toString());
        synchronized (AppServer.class) { // a second publish tap before the server answers the resubmit
            // Confirming resubmits the course; idle runs the queued main-thread work before the
            // extra publish tap inside the same block.
            Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            form.findViewById(R.id.txt_publish).performClick();
        }
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        CourseDetailActivity detail = follow(CourseDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("色彩班, ¥, 80.0, /课时, 静安区画室, 班课, 钢琴, 60分/课时, 2课时, 班级人数8人  剩余名额8人"));
        // Two records means the setup course plus exactly one new course, despite the extra tap.
        assertEquals(2, AppServer.records("courses").size());
        Map<String, Object> course = AppServer.records("courses").get(1);
        // refundType 3 with refundBeforeDays 2 is the days-ahead refund; hasComment is false from
        // radio_no.
        assertEquals("[5, 8, 3, 2, false]", java.util.Arrays.asList(course.get("classStudentsMin"), course.get("classStudentsMax"),
                course.get("refundType"), course.get("refundBeforeDays"), course.get("hasComment")).toString());
        // The first saved lesson is moved one week past the conflicting day, keeping the 10:00
        // start with seconds added.
        assertEquals(week(day, 1) + " 10:00:00", ((Map<?, ?>) ((List<?>) course.get("lessons")).get(0)).get("startTime"));
    }

    /**
     * A seeded one-on-one course appears in the management list, its detail screen shares to five
     * targets, and it is stopped, restarted and deleted. Each action is confirmed through
     * Dialog_Comment. Both the server record and the still-open list screen must follow each
     * change.
     */
    @Test
    public void managesACourse() {
        String token = register("13800000001", "1");
        post("/teacher/course/add", "token", token, "title", "素描入门", "type", "1", "subjectId", "101", "lessonCount", "5",
                "lessonDuration", "60", "priceDiscuss", "150", "refundType", "1", "description", "零基础");
        MainActivity main = startLoggedIn(token);
        clickGrid(main, "课程管理");
        CourseManagerActivity list = follow(CourseManagerActivity.class);
        ListView rows = list.findViewById(R.id.list);
        waitFor("the courses", () -> rows.getChildCount() == 1);
        assertTrue(screen(list), screen(list).contains("线下课, 一对一, 素描入门, 150.0元/课时, 已有0名学生, 出售中"));
        rows.getChildAt(0).findViewById(R.id.parent).performClick();
        CourseDetailActivity detail = follow(CourseDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("素描入门"));
        click(detail, R.id.share);
        // The share dialog's grid holds five targets.
        assertEquals("the share targets", 5, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).getCount());
        ShadowDialog.getLatestDialog().dismiss();
        click(detail, R.id.stopSell);
        confirm("确认停售此课程？");
        // The stop-sale button turns into the start-sale label once the server has answered, which
        // marks the stop as done.
        waitFor("stopped", () -> "开售".equals(((TextView) detail.findViewById(R.id.stopSell)).getText().toString()));
        assertEquals(true, AppServer.records("courses").get(0).get("endOfSale"));
        // The list activity stays alive under the detail screen, so it must refresh its status
        // text as well.
        waitFor("the list", () -> screen(list).contains("已停售"));
        click(detail, R.id.stopSell);
        confirm("确认开售此课程？");
        waitFor("on sale", () -> screen(list).contains("出售中"));
        click(detail, R.id.delete);
        confirm("确认删除此课程？");
        waitFor("deleted", detail::isFinishing);
        // Deleting keeps the record and sets removed to true, and the list then shows its empty
        // view.
        assertEquals(true, AppServer.records("courses").get(0).get("removed"));
        waitFor("the empty list", () -> list.findViewById(R.id.txt_no_course).isShown());
    }

    /**
     * Three seeded courses show newest first. Only two show until "查看更多" is tapped, and then the
     * oldest appears and the toggle reads "收起".
     */
    @Test
    public void theStudioPreviewShowsTheThirdCourseAfterMore() {
        String token = register("13800000001", "1");
        for (String title : new String[] {"素描一", "素描二", "素描三"}) {
            post("/teacher/course/add", "token", token, "title", title, "type", "1", "subjectId", "101", "priceDiscuss", "150");
        }
        MainActivity main = startLoggedIn(token);
        clickGrid(main, "工作室预览");
        TeacherZoneActivity zone = follow(TeacherZoneActivity.class);
        // The regexes check order as well as presence: the more label, then the newest course,
        // then the next.
        waitFor("two courses", () -> screen(zone).matches(".*查看更多.*素描三.*素描二.*"));
        assertFalse(screen(zone), screen(zone).contains("素描一"));
        click(zone, R.id.course_time);
        waitFor("the third course", () -> screen(zone).matches(".*收起.*素描二.*素描一.*"));
    }

    /**
     * The one-on-one edit screen rejects a blank name and saves a new name together with a new
     * intro text and photo. The detail screen refreshes, and the course points at the timeline
     * that holds the photo.
     */
    @Test
    public void editsAOneOnOneCourseAndItsIntroduction() throws Exception {
        String token = register("13800000001", "1");
        String id = addCourse(token, "type", "1", "lessonCount", "5", "priceDiscuss", "150", "refundType", "1");
        CourseDetailActivity detail = detail(id);
        click(detail, R.id.update);
        UpdateOneCourseActivity edit = follow(UpdateOneCourseActivity.class);
        // A single space counts as no name, so the name must be trimmed before it is checked.
        type(edit, R.id.edit_course_name, " ");
        click(edit, R.id.txt_publish);
        assertEquals("请输入课程名称", toast());
        type(edit, R.id.edit_course_name, "素描提高");
        click(edit, R.id.rela_course_jieshao);
        PhotoCreataActivity intro = follow(PhotoCreataActivity.class);
        type(intro, R.id.edit_content, "有基础的学生");
        takePhoto(intro);
        click(intro, R.id.header_save);
        waitFor("the intro saved", intro::isFinishing);
        back(intro, edit);
        click(edit, R.id.txt_publish);
        waitFor("saved", edit::isFinishing);
        back(edit, detail);
        waitFor("the new detail", () -> screen(detail).contains("素描提高"));
        Map<String, Object> course = AppServer.records("courses").get(0);
        assertEquals("有基础的学生", course.get("description"));
        Map<?, ?> timeline = AppServer.records("timelines").get(0);
        // timelineId is stored as text, so the id is compared through toString.
        assertEquals(timeline.get("id").toString(), course.get("timelineId"));
        assertEquals(1, ((List<?>) timeline.get("medias")).size());
    }

    /**
     * Picking a days-ahead refund without a day count is refused, and cancelling the dialog leaves
     * the refund type as it was. Publishing then saves the course with refundType 2 still in
     * place.
     */
    @Test
    public void aDaysAheadRefundLeftWithoutDaysAndCancelledKeepsTheOldRefund() {
        String token = register("13800000001", "1");
        String id = addCourse(token, "type", "1", "lessonCount", "5", "priceDiscuss", "150", "refundType", "2");
        click(detail(id), R.id.update);
        UpdateOneCourseActivity edit = follow(UpdateOneCourseActivity.class);
        click(edit, R.id.rela_backmoney_type);
        ClassCustomDialog refund = (ClassCustomDialog) ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) find(refund.getWindow().getDecorView(), "提前退").getParent()).check(3);
        save();
        assertEquals("请设置提前退课时间", toast());
        // getCancle returns the dialog's cancel control; after it the label must still show the
        // stored refund type.
        refund.getCancle().performClick();
        assertEquals("不可退", ((TextView) edit.findViewById(R.id.txt_backmoney_type)).getText().toString());
        click(edit, R.id.txt_publish);
        waitFor("saved", edit::isFinishing);
        assertEquals("2", String.valueOf(AppServer.records("courses").get(0).get("refundType")));
    }

    /**
     * The course being edited starts at 14:00 and a second course already holds 10:00 on the same
     * day. Moving the edited course to 10:00 must ask for confirmation, then save the new price
     * and both lessons shifted one and two weeks later. An empty price is refused first.
     */
    @Test
    public void movesAClassCourseOntoABusyWeekAfterConfirming() throws Exception {
        String token = register("13800000001", "1");
        String day = day(1);
        addCourse(token, "type", "2", "lessonCount", "1", "address", "静安区画室", "classOpenDate", day, "classStartTime", "10:00", "classEndTime", "11:00");
        String id = addCourse(token, "type", "2", "lessonCount", "2", "address", "静安区画室", "refundType", "2", "classOpenDate", day, "classStartTime", "14:00", "classEndTime", "15:00");
        CourseDetailActivity detail = detail(id);
        click(detail, R.id.update);
        UpdateClassCourseActivity edit = follow(UpdateClassCourseActivity.class);
        // type with an empty string clears the price field so that the price check fires.
        type(edit, R.id.edit_price, "");
        click(edit, R.id.txt_publish);
        assertEquals("请输入课时金额", toast());
        type(edit, R.id.edit_price, "90");
        click(edit, R.id.rela_time);
        pickTenOClock(edit, day);
        click(edit, R.id.txt_publish);
        waitFor("the answer", () -> Dialog_Comment.getMyDialog() != null && Dialog_Comment.getMyDialog().isShowing());
        assertTrue(shadowOf(Dialog_Comment.getMyDialog()).getMessage().toString().startsWith("您开设的课程不连续,确认要继续吗?"));
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("更新成功", toast());
        Map<String, Object> course = AppServer.records("courses").get(1);
        // The price is stored as a Double, so it is compared with 90.0 and not 90.
        assertEquals(90.0, course.get("price"));
        assertEquals("[{startTime=" + week(day, 1) + " 10:00:00, endTime=" + week(day, 1) + " 11:00:00}, {startTime=" + week(day, 2)
                + " 10:00:00, endTime=" + week(day, 2) + " 11:00:00}]", String.valueOf(course.get("lessons")));
    }

    /**
     * Changing a 90-minute 07:00 to 08:30 lesson to another duration recalculates the shown end
     * from the same start. The expected 08:00 means the picker value 2 chosen here is 60 minutes.
     */
    @Test
    public void anHourLongLessonFromSevenEndsAtEight() throws Exception {
        String token = register("13800000001", "1");
        String id = addCourse(token, "type", "2", "lessonCount", "1", "lessonDuration", "90", "address", "静安区画室", "classOpenDate", day(1),
                "classStartTime", "07:00", "classEndTime", "08:30");
        click(detail(id), R.id.update);
        UpdateClassCourseActivity edit = follow(UpdateClassCourseActivity.class);
        click(edit, R.id.rela_onecourse_time);
        pickers(ShadowDialog.getLatestDialog()).get(0).setValue(2);
        save();
        String time = ((TextView) edit.findViewById(R.id.txt_time)).getText().toString();
        assertTrue(time, time.endsWith("07:00~08:00"));
    }

    /**
     * The live class form is filled in order: name, duration, subject, then the lesson times. The
     * time screen generates two weekly lessons, the lesson list confirms them, and the duration
     * can then no longer change. Publishing needs an intro, and once it has one the course is
     * stored with both lessons a week apart.
     */
    @Test
    public void opensALiveClassCourseWithItsLessons() throws Exception {
        String token = certifiedTeacher("13800000001");
        clickGrid(startLoggedIn(token), "开设课程");
        click(follow(OpenCoursesActivity.class), R.id.txt_live_course);
        OpenLiveCourseActivity open = follow(OpenLiveCourseActivity.class);
        View form = page(open, 0);
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("线上速写");
        form.findViewById(R.id.rela_onecourse_time).performClick();
        // Picker value 1 gives the duration that is later stored as lessonDuration 45.
        pickers(ShadowDialog.getLatestDialog()).get(0).setValue(1);
        save();
        pickSubject(open, form);
        form.findViewById(R.id.rela_time).performClick();
        SelectLiveClassTimeActivity first = follow(SelectLiveClassTimeActivity.class);
        // The date dialog that SelectLiveClassTimeActivity shows on opening is accepted as is, and
        // the start it fills in is kept for later checks.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String start = ((TextView) first.findViewById(R.id.txt_time)).getText().toString();
        click(first, R.id.rela_course_num);
        pickers(ShadowDialog.getLatestDialog()).get(0).setValue(2);
        ((ClassCustomDialog) ShadowDialog.getLatestDialog()).getTosave().performClick();
        click(first, R.id.header_save);
        UpdateClassTimeActivity lessons = follow(UpdateClassTimeActivity.class);
        settle();
        // The lesson list shows dates with slashes where the time screen uses dashes.
        assertTrue(screen(lessons), screen(lessons).contains("课时1  线上速写, 课时时间：" + start.replace('-', '/') + "—"));
        click(lessons, R.id.txt_confirm);
        // Confirming the lesson list finishes both the list and the time screen under it, and
        // hands the start time back to the form.
        assertTrue(first.isFinishing() && lessons.isFinishing());
        assertEquals(start, ((TextView) form.findViewById(R.id.txt_time)).getText().toString());
        form.findViewById(R.id.rela_onecourse_time).performClick();
        assertEquals("课时已经生成,时长不能再修改", toast());
        ((EditText) form.findViewById(R.id.edit_price)).setText("30");
        form.findViewById(R.id.txt_publish).performClick();
        assertEquals("请填写课程介绍", toast());
        form.findViewById(R.id.rela_course_jieshao).performClick();
        PhotoCreataActivity intro = follow(PhotoCreataActivity.class);
        type(intro, R.id.edit_content, "每周一次线上速写");
        takePhoto(intro);
        click(intro, R.id.header_save);
        waitFor("the intro saved", intro::isFinishing);
        back(intro, open);
        form.findViewById(R.id.txt_publish).performClick();
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        LiveCourseDetailActivity detail = follow(LiveCourseDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("线上速写, 钢琴直播课, ¥30.0, 共2课时, 每周一次线上速写"));
        Map<String, Object> course = AppServer.records("courses").get(0);
        assertEquals("[2, 45, 1]", java.util.Arrays.asList(course.get("courseType"), course.get("lessonDuration"),
                ((List<?>) AppServer.records("timelines").get(0).get("medias")).size()).toString());
        List<?> lessons2 = (List<?>) course.get("lessons");
        assertEquals(start + ":00", ((Map<?, ?>) lessons2.get(0)).get("startTime"));
        // The start is read as its first ten characters, the date, plus the rest, the time. The
        // second lesson must fall exactly one week later at the same time of day.
        assertEquals(week(start.substring(0, 10), 1) + start.substring(10) + ":00", ((Map<?, ?>) lessons2.get(1)).get("startTime"));
    }

    /**
     * The lesson list is opened twice over the same stored lessons, first with a 60-minute
     * duration and then with 45. The shown end follows the duration passed in, so 10:00 ends at
     * 11:00 with 60. With 45 it returns to the stored 10:45, which also shows the first pass did
     * not overwrite the stored end.
     */
    @Test
    public void liveLessonsShownForAnotherDurationAndBackEndAfterTheirOwn() {
        String start = day(1) + " 10:00";
        // the hand-off the live class form makes before it opens its lessons again
        ArrayList<com.daldalio.android.bean.LessonInfo> kept = new ArrayList<>();
        kept.add(new com.daldalio.android.bean.LessonInfo("线上速写", start, day(1) + " 10:45", 45));
        com.daldalio.android.z_tea.utils.MemoryUtils.getInstacnce().setLessonInfos(kept);
        for (int minutes : new int[]{60, 45}) {
            UpdateClassTimeActivity lessons = start(UpdateClassTimeActivity.class, new android.content.Intent(app, UpdateClassTimeActivity.class)
                    .putExtra("fromWhere", "live_many").putExtra("haveBeans", true).putExtra("duration", minutes));
            // settle lets the list fill from the stored lessons before its text is read.
            settle();
            String shown = "课时1  线上速写, 课时时间：" + start.replace('-', '/') + "—" + (minutes == 60 ? "11:00" : "10:45");
            assertTrue(screen(lessons), screen(lessons).contains(shown));
            click(lessons, R.id.back);
        }
    }

    /**
     * The live class form refuses to open the time screen before it has a name and a duration. The
     * time screen then refuses to save without a lesson count, and the intro refuses to save
     * without a cover photo. Nothing is published, so no course record exists.
     */
    @Test
    public void theLiveClassFormWantsANameAndADurationBeforeTheTimesACountAndACover() throws Exception {
        clickGrid(startLoggedIn(certifiedTeacher("13800000001")), "开设课程");
        click(follow(OpenCoursesActivity.class), R.id.txt_live_course);
        OpenLiveCourseActivity open = follow(OpenLiveCourseActivity.class);
        View form = page(open, 0);
        form.findViewById(R.id.rela_time).performClick();
        assertEquals("请输入课程名称", toast());
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("线上速写");
        form.findViewById(R.id.rela_time).performClick();
        assertEquals("请选则课时时长", toast());
        form.findViewById(R.id.rela_onecourse_time).performClick();
        save();
        form.findViewById(R.id.rela_time).performClick();
        SelectLiveClassTimeActivity times = follow(SelectLiveClassTimeActivity.class);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        click(times, R.id.header_save);
        assertEquals("请选择课时数", toast());
        form.findViewById(R.id.rela_course_jieshao).performClick();
        PhotoCreataActivity intro = follow(PhotoCreataActivity.class);
        type(intro, R.id.edit_content, "每周一次线上速写");
        click(intro, R.id.header_save);
        assertEquals("请传一张图片作为课程封面", toast());
        assertTrue(AppServer.records("courses").isEmpty());
    }

    /**
     * The one-to-one live form asks for a lesson count before lesson names and for names before
     * publishing. The second lesson is renamed, with an empty name refused. The first lesson keeps
     * the course title as its name, which both the form label and the stored lessons show.
     */
    @Test
    public void opensAOneToOneLiveCourseWithNamedLessons() throws Exception {
        String token = certifiedTeacher("13800000001");
        clickGrid(startLoggedIn(token), "开设课程");
        click(follow(OpenCoursesActivity.class), R.id.txt_live_course);
        OpenLiveCourseActivity open = follow(OpenLiveCourseActivity.class);
        click(open, R.id.linear_one);
        View form = page(open, 1);
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("色彩视频");
        pickSubject(open, form);
        form.findViewById(R.id.rela_lesson_name).performClick();
        assertEquals("请选则课时数", toast());
        form.findViewById(R.id.rela_course_num).performClick();
        pickers(ShadowDialog.getLatestDialog()).get(0).setValue(2);
        save();
        form.findViewById(R.id.rela_onecourse_time).performClick();
        save();
        ((EditText) form.findViewById(R.id.edit_price)).setText("20");
        form.findViewById(R.id.txt_publish).performClick();
        assertEquals("填写课时名称", toast());
        form.findViewById(R.id.rela_lesson_name).performClick();
        UpdateClassTimeActivity lessons = follow(UpdateClassTimeActivity.class);
        RecyclerView rows = lessons.findViewById(R.id.recycle);
        // Two rows match the count of 2 chosen earlier.
        waitFor("the lessons", () -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.txt_update).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.intput_name)).setText("");
        name.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请填写课时名字", toast());
        ((EditText) name.findViewById(R.id.intput_name)).setText("调色");
        name.findViewById(R.id.txt_confirm).performClick();
        settle();
        click(lessons, R.id.txt_confirm);
        // The form shows the first lesson's name followed by "..." when there is more than one
        // lesson.
        assertEquals("色彩视频...", ((TextView) form.findViewById(R.id.txt_lesson_name)).getText().toString());
        writeIntro(open, form, "视频课", true);
        form.findViewById(R.id.txt_publish).performClick();
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        LiveCourseDetailActivity detail = follow(LiveCourseDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("色彩视频"));
        List<?> saved = (List<?>) AppServer.records("courses").get(0).get("lessons");
        assertEquals("[色彩视频, 调色]", java.util.Arrays.asList(((Map<?, ?>) saved.get(0)).get("name"), ((Map<?, ?>) saved.get(1)).get("name")).toString());
    }

    /**
     * From a bought live order, the second lesson gets a new name and a new hour. The server must
     * store the lesson one hour long at the new time, and the list must redraw it while the first
     * lesson is left unchanged. The confirm button is hidden on this path.
     */
    @Test
    public void renamesAndMovesALiveLessonFromTheOrder() throws Exception {
        String token = register("13800000001", "1");
        String day = day(2);
        post("/teacher/course/addLive", "token", token, "title", "线上速写", "type", "2", "subjectId", "101", "lessonDuration", "60",
                "price", "30", "name", "第一课", "startTime", day + " 10:00", "name", "第二课", "startTime", week(day, 1) + " 10:00");
        LiveOrderDetailActivity order = boughtOrder(token);
        click(order, R.id.go_course);
        UpdateClassTimeActivity edit = follow(UpdateClassTimeActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recycle);
        waitFor("the lessons", () -> rows.getChildCount() == 2);
        assertFalse(edit.findViewById(R.id.txt_confirm).isShown());
        rows.getChildAt(1).findViewById(R.id.txt_update).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) find(picker.getWindow().getDecorView(), "第二课")).setText("静物");
        // NumberPicker.setValue does not call the value-change listener, so the hidden
        // setValueInternal is called with notify true to act like a user scroll.
        java.lang.reflect.Method roll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        roll.setAccessible(true);
        // The fourth picker in tree order is set to 15; the assertions expect this to become a
        // 15:00 start.
        roll.invoke(pickers(picker).get(3), 15, true);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        waitFor("saved", () -> "更新成功".equals(toast()));
        Map<?, ?> lesson = (Map<?, ?>) ((List<?>) AppServer.records("courses").get(0).get("lessons")).get(1);
        // The end is one hour after the new start, matching the course's 60-minute lesson
        // duration.
        assertEquals("静物 " + week(day, 1) + " 15:00:00 " + week(day, 1) + " 16:00:00", lesson.get("name") + " " + lesson.get("startTime") + " " + lesson.get("endTime"));
        settle();
        assertTrue(screen(edit), screen(edit).contains("课时2  静物, 课时时间：" + week(day, 1).replace('-', '/') + " 15:00—16:00"));
        assertTrue(screen(edit), screen(edit).contains("课时1  第一课, 课时时间：" + day.replace('-', '/') + " 10:00—11:00"));
    }

    /**
     * A video course's single lesson has no time. Its order stays in progress, and the lesson can
     * still be renamed from the order.
     */
    @Test
    public void aOneToOneLiveLessonIsRenamedFromTheOrder() throws Exception {
        String token = register("13800000001", "1");
        post("/teacher/course/addLive", "token", token, "title", "色彩视频", "type", "1", "subjectId", "101", "price", "20", "name", "调色");
        LiveOrderDetailActivity order = boughtOrder(token);
        // its lesson has no time yet: not held, so the order goes on
        assertTrue(screen(order), screen(order).contains("进行中"));
        click(order, R.id.go_course);
        UpdateClassTimeActivity edit = follow(UpdateClassTimeActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recycle);
        waitFor("the lessons", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.txt_update).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.intput_name)).setText("调色基础");
        name.findViewById(R.id.txt_confirm).performClick();
        waitFor("saved", () -> "更新成功".equals(toast()));
        assertEquals("调色基础", ((Map<?, ?>) ((List<?>) AppServer.records("courses").get(0).get("lessons")).get(0)).get("name"));
    }

    /**
     * The first lesson is renamed, and the second lesson's editor is opened before the rename has
     * been answered. When the answer arrives it must rename only the first lesson and leave the
     * second as it was.
     */
    @Test
    public void aRenameAnsweredAfterAnotherLessonIsOpenedNamesItsOwnLesson() throws Exception {
        String token = register("13800000001", "1");
        post("/teacher/course/addLive", "token", token, "title", "色彩视频", "type", "1", "subjectId", "101", "price", "20",
                "name", "调色", "name", "构图");
        LiveOrderDetailActivity order = boughtOrder(token);
        click(order, R.id.go_course);
        UpdateClassTimeActivity edit = follow(UpdateClassTimeActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recycle);
        waitFor("the lessons", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.txt_update).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.intput_name)).setText("调色基础");
        name.findViewById(R.id.txt_confirm).performClick();
        // the second lesson's editor is opened before the server has answered
        rows.getChildAt(1).findViewById(R.id.txt_update).performClick();
        waitFor("saved", () -> "更新成功".equals(toast()));
        settle();
        assertTrue(screen(edit), screen(edit).contains("课时1  调色基础") && screen(edit).contains("课时2  构图"));
    }

    // ---- steps through the app's screens

    /** A student buys the teacher's live or video course from the wallet; the teacher opens the order. */
    private LiveOrderDetailActivity boughtOrder(String teacherToken) {
        // buy() registers a student and pays for the first course record, so a course must exist
        // before this call.
        String no = buy();
        startLoggedIn(teacherToken);
        // The order screen is started directly with the order number from buy as its outTradeNo
        // extra.
        LiveOrderDetailActivity order = start(LiveOrderDetailActivity.class,
                new android.content.Intent(app, LiveOrderDetailActivity.class).putExtra("outTradeNo", no));
        // The order is ready once the screen shows the same order number.
        waitFor("the order", () -> no.equals(((TextView) order.findViewById(R.id.outTradeNo)).getText().toString()));
        return order;
    }

    /** A student buys the first course from the wallet; answers the order number. */
    private static String buy() {
        // Each call registers the same student number, so a test can call buy at most once unless
        // register allows a repeat.
        String student = register("13900000002", "2");
        setPayPass(student, "123456");
        // The stored id may be any Number type; intValue keeps the text a plain integer such as
        // "1" rather than "1.0".
        String courseId = String.valueOf(((Number) AppServer.records("courses").get(0).get("id")).intValue());
        // The created order's number is read from the data object of the JSON answer.
        String no = (String) ((Map<?, ?>) post("/order/createLiveOrder", "token", student, "courseId", courseId).get("data")).get("outTradeNo");
        // The order is paid with the same password that setPayPass set just above.
        payFromWallet(student, no, "123456", 500);
        return no;
    }

    private static String week(String day, int weeks) {
        // The day must be ISO yyyy-MM-dd, or parse throws; plusWeeks carries over month and year
        // ends.
        return java.time.LocalDate.parse(day).plusWeeks(weeks).toString();
    }

    /** A course added as the app adds it; answers its id. */
    private static String addCourse(String token, String... fields) {
        // Defaults come first and the caller's fields are appended after them, so a test only
        // lists what it changes.
        List<String> form = new ArrayList<>(java.util.Arrays.asList("token", token, "title", "素描入门", "subjectId", "101",
                "lessonDuration", "60", "price", "80", "classStudentsMin", "1", "classStudentsMax", "5", "description", "零基础"));
        form.addAll(java.util.Arrays.asList(fields));
        Map<String, Object> answer = post("/teacher/course/add", form.toArray(new String[0]));
        // The id comes back as a Number in the data object and is returned as integer text for the
        // courseid extra.
        return String.valueOf(((Number) ((Map<?, ?>) answer.get("data")).get("id")).intValue());
    }

    private CourseDetailActivity detail(String id) {
        // The app logs in as the first user record, which in every test that calls this is the
        // teacher registered at its start.
        startLoggedIn(AppServer.records("users").get(0).get("token").toString());
        CourseDetailActivity detail = start(CourseDetailActivity.class,
                new android.content.Intent(app, CourseDetailActivity.class).putExtra("courseid", id).putExtra("fromWhere", "courseList"));
        // The footer with the edit and sale buttons appears only once the course has loaded.
        waitFor("the detail", () -> detail.findViewById(R.id.foot).isShown());
        return detail;
    }

    private void confirm(String question) {
        // The message must match exactly before the positive button is pressed, so a wrong
        // question fails rather than being confirmed.
        assertEquals(question, shadowOf(Dialog_Comment.getMyDialog()).getMessage().toString());
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the main-thread work the confirmation posts, before the caller waits on its
        // result.
        idle();
    }

    private OpenDwonCourseActivity openOffline(MainActivity main) {
        // Used only by certified teachers; the grid cell otherwise leads to certification.
        clickGrid(main, "开设课程");
        OpenCoursesActivity courses = follow(OpenCoursesActivity.class);
        click(courses, R.id.txt_down_course);
        return follow(OpenDwonCourseActivity.class);
    }

    /** The negotiated way at 150 in the first city on the wheel. */
    private void teachByArrangement(FragmentActivity host, View form) {
        // The way screen's city dialog opens only once cities load, so the tap is repeated until a
        // dialog shows, as in the teaching-way test.
        form.findViewById(R.id.rela_address_type).performClick();
        TeachCourseTypeActivity type = follow(TeachCourseTypeActivity.class);
        waitFor("the cities", () -> { click(type, R.id.txt_xieshang); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); });
        Dialog cities = ShadowDialog.getLatestDialog();
        ((WheelView<?>) cities.findViewById(R.id.wheelView)).setSelection(0);
        cities.findViewById(R.id.comfirm).performClick();
        type(type, R.id.edit_xieshang_price, "150");
        click(type, R.id.header_save);
        // back hands the way screen's result to the form that started it.
        back(type, host);
    }

    /**
     * Opens the subject list, taps its first row, and hands the chosen subject back to the form.
     */
    private void pickSubject(FragmentActivity host, View form) {
        form.findViewById(R.id.rela_subject_name).performClick();
        CategoryStudentActivity cat = follow(CategoryStudentActivity.class);
        RecyclerView subjects = cat.findViewById(R.id.recycler);
        waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() > 0);
        // The list is laid out first so its rows exist and have real positions to touch.
        layout(cat);
        View first = subjects.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. The pair makes a tap 5 pixels inside
        // the first row, because the rows react to touches and not to performClick.
        subjects.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, first.getLeft() + 5, first.getTop() + 5, 0));
        subjects.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, first.getLeft() + 5, first.getTop() + 5, 0));
        settle();
        back(cat, host);
    }

    /**
     * Opens the intro screen, types the text, adds a photo if asked, saves, and hands the result
     * back to the form.
     */
    private void writeIntro(FragmentActivity host, View form, String text, boolean photo) throws Exception {
        form.findViewById(R.id.rela_course_jieshao).performClick();
        PhotoCreataActivity intro = follow(PhotoCreataActivity.class);
        type(intro, R.id.edit_content, text);
        if (photo) {
            takePhoto(intro);
        }
        click(intro, R.id.header_save);
        // A finishing intro screen means the save passed its checks, such as the cover photo.
        waitFor("the intro saved", intro::isFinishing);
        back(intro, host);
    }

    /** The camera app answers with a picture where the screen asked it to put one. */
    private void takePhoto(Activity a) throws Exception {
        click(a, R.id.relat_take_photo);
        // The JPEG must exist at this path before the result arrives, because the screen reads the
        // photo from the file and not from the result intent.
        File shot = new File(Environment.getExternalStorageDirectory(), "CameraTemp.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with no data for the intent the tap started, which consumes that
        // intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /**
     * Pickers come in depth-first tree order, which the get(index) calls in the tests depend on.
     */
    private static List<NumberPicker> pickers(Dialog d) {
        List<NumberPicker> r = new ArrayList<>();
        collectPickers(d.getWindow().getDecorView(), r);
        return r;
    }

    private static void collectPickers(View v, List<NumberPicker> r) {
        // A NumberPicker is also a ViewGroup; checking it first keeps the search from entering its
        // inner views.
        if (v instanceof NumberPicker) {
            r.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectPickers(((ViewGroup) v).getChildAt(i), r);
            }
        }
    }

    /** On the time screen the host opened: the day's 10:00 slot, saved and handed back. */
    private void pickTenOClock(Activity host, String day) throws Exception {
        TimeActivity time = follow(TimeActivity.class);
        // The slot grid must have children before a day is tapped.
        waitFor("the slots", () -> ((GridView) time.findViewById(R.id.gridview)).getChildCount() > 0);
        clickDay(time.findViewById(R.id.calendar_view), day);
        settle();
        // The day tap reloads the slots, so the 10:00 cell is looked up only after settle.
        find(time.findViewById(R.id.gridview), "10:00").performClick();
        settle();
        click(time, R.id.header_save);
        back(time, host);
    }

    /** Scrolls the month list until the day's cell is there and taps it. */
    private void clickDay(ListView months, String day) throws Exception {
        // Cells are tagged with Date values. The day is parsed with the default time zone to
        // midnight, and Date.equals compares exact milliseconds.
        Date d = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day);
        for (int m = 0; m < months.getCount(); m++) {
            // Each month is scrolled into view and laid out so that the list creates that month's
            // rows before they are searched.
            months.setSelection(m);
            layout((Activity) months.getContext());
            for (int i = 0; i < months.getChildCount(); i++) {
                View cell = findTag(months.getChildAt(i), d);
                if (cell != null) {
                    cell.performClick();
                    return;
                }
            }
        }
        // Reached only when no month in the list holds the day.
        fail("no day " + day);
    }

    private static View findTag(View v, Object tag) {
        // Matches tags by equals, so cells without a tag never match.
        return first(v, false, x -> tag.equals(x.getTag()));
    }

    /** The result of a screen the host started for one, handed back as the system does. */
    private void back(Activity child, Activity host) {
        // settle runs the host's result handling before the caller reads the form.
        giveBack(child, host);
        settle();
    }

    private void save() {
        ((ClassCustomDialog) ShadowDialog.getLatestDialog()).getTosave().performClick();
        idle();
    }

    private static View page(FragmentActivity a, int i) {
        // The index follows the fragment manager's order; getView is null if the fragment has no
        // view yet.
        Fragment f = a.getSupportFragmentManager().getFragments().get(i);
        return f.getView();
    }

    private void clickGrid(Activity a, String text) {
        // The label may appear only after data loads, so the lookup waits for it.
        waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
        View cell = find(a.getWindow().getDecorView(), text);
        // Climbs from the label to the grid's direct child, because performItemClick needs that
        // child and its position.
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int pos = grid.getPositionForView(cell);
        // The position is also passed as the item id.
        grid.performItemClick(cell, pos, pos);
        settle();
    }

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Exact 480 by 800 measure specs give the views fixed sizes and positions, which touch
        // coordinates and list rows need.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    static View find(View v, String text) {
        // Searches the view tree for the first view that shows the text.
        return first(v, false, x -> shows(x, text));
    }

    // ---- set-up

    /** A registered teacher whose ID card the operator has passed; answers the token. */
    private static String certifiedTeacher(String mobile) {
        String token = register(mobile, "1");
        // Uploads an identity certificate image with type 1, then marks the review as passed so
        // the teacher counts as certified.
        upload("/teacher/updateCert", new String[]{"img"}, "token", token, "type", "1", "idname", "王老师", "idnum", "110101199001011234");
        Teachers.reviewCerts(userId(token), true);
        return token;
    }
}
