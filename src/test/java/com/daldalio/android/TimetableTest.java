/*
 * Exercises the student side of one-on-one and live courses: the schedule tab and its calendar,
 * confirming a finished class with the pay password, asking a refund, chat and customer service,
 * and handing in homework and reading its review. paidOrder builds the shared starting state
 * through server posts: a teacher's two-lesson course, bought and paid by a student. Each test
 * then logs the student in, walks the screens and checks wallet balances and AppServer records.
 * schedule, row and confirmPopup find a day's class in the RecyclerView. homework and fragment
 * find the homework pages among nested fragments. pickVideo and clickText drive the video picker's
 * dialogs.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.CheckCommentActivity;
import com.daldalio.android.activity.CommitHomeWorkActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.activity.StudentCalendarOrderDetailActivity;
import com.daldalio.android.activity.UpdateHomeWorkActivity;
import com.daldalio.android.fragment.course.CourseFmStuDHaveComment;
import com.daldalio.android.fragment.course.CourseFmStuDNoComment;
import com.daldalio.android.qiniuvideo.PlayActivity;
import com.daldalio.android.view.CommonDialog;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.OrderRefundDetailActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;
import com.quavalor.widget.calendar.CalendarActivity;
import com.quavalor.widget.calendar.CollapseCalendarView;
import com.quavalor.widget.calendar.student.StudentCalendarView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;

import server.AppServer;
import server.Wallet;

/** The student's timetable, class confirmation and homework. */
public class TimetableTest extends AppTestCase {

    /**
     * Phone numbers of the teacher and the student, and the pay password each paid order here
     * uses.
     */
    static final String TEACHER = "13800000001", STUDENT = "13900000002", PASS = "123456";

    /** Tokens of a teacher and a student, and the outTradeNo of the student's paid order of the teacher's one-on-one
     *  course: two weekly lessons from yesterday 08:00-09:00 (the first one over), as the app's calls make them. */
    static String[] paidOrder() {
        // daysAgo 1 puts the first lesson yesterday.
        return paidOrder(register(STUDENT, "2"), 1);
    }

    /** The same, the first lesson the given days ago. */
    @SuppressWarnings("unchecked")
    static String[] paidOrder(String student, int daysAgo) {
        String teacher = register(TEACHER, "1");
        // Two lessons of 60 minutes at 100 each at the teacher's address, with refundType "1" and
        // refundBeforeDays "0".
        Map<String, Object> course = (Map<String, Object>) post("/teacher/course/add", "token", teacher, "title", "钢琴一对一",
                "type", "1", "freeTimes", "", "subjectId", "1", "lessonCount", "2", "lessonDuration", "60",
                "priceTeacherVisit", "100", "addressTeacherV", "人民广场", "addressTeacherVId", "", "refundType", "1",
                "refundBeforeDays", "0", "description", "钢琴").get("data");
        // This name is what the chat and review screens later show.
        post("/teacher/updateProfile", "token", teacher, "name", "王老师");
        setPayPass(student, PASS);
        // The times value gives a day and hours. The lessons land on classOpenDate and a week
        // later, so daysAgo 1 gives today − 1 and today + 6, the two days the tests query.
        Map<String, Object> order = post("/order/create", "token", student, "courseId", id(course), "lessonBought", "2",
                "studentName", "小明", "studentMobile", STUDENT, "oneOnOneType", "1",
                "times", "周一,08:00,09:00", "classOpenDate", today.minusDays(daysAgo).toString());
        String no = (String) ((Map<String, Object>) order.get("data")).get("outTradeNo");
        // Paid from the student's wallet with the password set just above.
        payFromWallet(student, no, PASS, 500);
        return new String[]{teacher, student, no};
    }

    static String id(Map<String, Object> m) {
        Object id = m.get("id");
        // Ids may arrive as numbers with a fraction part, such as 3.0, which intValue turns into
        // "3"; anything else is printed as it stands, and a missing id becomes "null".
        return id instanceof Number ? "" + ((Number) id).intValue() : "" + id;
    }

    /** The schedule tab of the student's main screen on the given day, its classes laid out. */
    private RecyclerView schedule(MainActivity main, LocalDate day) {
        click(main, R.id.tab_schedule);
        // settle lets the tab's views come up before the calendar is moved.
        settle();
        ((StudentCalendarView) main.findViewById(R.id.calendar)).changeDate(day.toString());
        RecyclerView list = main.findViewById(R.id.course_list);
        waitFor("the day's classes", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A row of a list that the small test screen leaves no room for, laid out on a page of its own. */
    static View row(RecyclerView list, int i) {
        // A measure with 0, an unspecified spec both ways, followed by a fixed 1080 × 1920 layout,
        // makes the list create its child views; getChildAt gives null when fewer than i + 1 rows
        // exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** The pay-password popup of the day's first class, opened from its 确认完成 button. */
    private View confirmPopup(MainActivity main) {
        RecyclerView list = schedule(main, today.minusDays(1));
        // Yesterday's lesson is over, so its operation button reads 确认完成.
        TextView button = row(list, 0).findViewById(R.id.operation);
        assertEquals("确认完成", button.getText().toString());
        button.performClick();
        // idle runs the work the click posted, so the dialog exists before it is read.
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void confirmingAFinishedClassPaysTheTeacher() {
        String[] t = paidOrder();
        MainActivity main = startLoggedIn(t[1]);
        View pop = confirmPopup(main);
        // The calendar's month marks load on their own; the test holds until yesterday is among
        // them before it confirms.
        waitFor("the month's marks", () -> marked(main.findViewById(R.id.calendar), today.minusDays(1)));
        pop.findViewById(R.id.txt_confirm).performClick();
        // An empty password only toasts.
        assertEquals("请输入支付密码", toast());
        ((EditText) pop.findViewById(R.id.edi_pas)).setText(PASS);
        pop.findViewById(R.id.txt_confirm).performClick();
        waitFor("paid", () -> "支付成功!".equals(toast()));
        // The teacher's wallet receives one lesson's price, 100.
        assertEquals(100, Wallet.balance(userId(t[0])), 0.001);
        // The list reloads after payment, and row lays it out again on each poll so the fresh
        // child is read.
        waitFor("the class shown finished", () -> "已完成".equals(
                ((TextView) row(main.findViewById(R.id.course_list), 0).findViewById(R.id.course_state)).getText().toString()));
    }

    @Test
    public void cancellingFromThePopupAsksARefund() {
        String[] t = paidOrder();
        MainActivity main = startLoggedIn(t[1]);
        View pop = confirmPopup(main);
        // In this popup the forget-password link asks a refund for the class.
        pop.findViewById(R.id.txt_forget_pass).performClick();
        waitFor("the refund", () -> "退款提交成功".equals(toast()));
        assertEquals("退款中", AppServer.records("refunds").get(0).get("status"));
        // the class's order now shows its refund
        row(main.findViewById(R.id.course_list), 0).findViewById(R.id.container).performClick();
        StudentCalendarOrderDetailActivity detail = follow(StudentCalendarOrderDetailActivity.class);
        waitFor("the order", () -> screen(detail).contains("钢琴一对一"));
        click(detail, R.id.checkOrder);
        OrderRefundDetailActivity refund = follow(OrderRefundDetailActivity.class);
        waitFor("the refund", () -> screen(refund).contains("退款状态：退款中"));
        String shown = screen(refund);
        // The refund page must show the course title, the lesson's date with 08:00, and the refund
        // number the server gave.
        assertTrue(shown, shown.contains("钢琴一对一") && shown.contains(today.minusDays(1) + " 08:00")
                && shown.contains("" + AppServer.records("refunds").get(0).get("refundNo")));
    }

    @Test
    public void aClassIsConfirmedFromItsOrderOpenedWithoutTheCalendar() {
        String[] t = paidOrder();
        startLoggedIn(t[1]);
        // the class's order opened afresh: no class was picked on the calendar in this run of the app
        StudentCalendarOrderDetailActivity detail = start(StudentCalendarOrderDetailActivity.class,
                new Intent(app, StudentCalendarOrderDetailActivity.class).putExtra("outTradeNo", t[2]));
        ListView list = detail.findViewById(R.id.list);
        waitFor("the classes", () -> list.getAdapter() != null && list.getCount() > 0);
        // getView builds the first row off screen, so its button can be clicked without a layout
        // pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.operation).performClick();
        idle();
        // Even without a class picked on the calendar, the same pay-password popup opens.
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pop.findViewById(R.id.edi_pas)).setText(PASS);
        pop.findViewById(R.id.txt_confirm).performClick();
        waitFor("paid", () -> "支付成功!".equals(toast()));
        assertEquals(100, Wallet.balance(userId(t[0])), 0.001);
    }

    @Test
    public void withoutAPayPasswordConfirmingAsksToSetOne() {
        // The student logs in before any pay password exists; paidOrder sets one on the server
        // afterwards.
        String student = register(STUDENT, "2");
        MainActivity main = startLoggedIn(student);
        // the pay password set and the order paid elsewhere after this login
        paidOrder(student, 1);
        RecyclerView list = schedule(main, today.minusDays(1));
        row(list, 0).findViewById(R.id.operation).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The verify screen is opened with type 2 in its intent.
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void aComingClassOffersAChatWithTheTeacher() {
        String[] t = paidOrder();
        // With the first lesson yesterday, the second falls a week later, on today + 6; it has not
        // happened yet, so its button offers a chat.
        RecyclerView list = schedule(startLoggedIn(t[1]), today.plusDays(6));
        TextView button = row(list, 0).findViewById(R.id.operation);
        assertEquals("联系老师", button.getText().toString());
        button.performClick();
        waitFor("the chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        ConversationActivity chat = follow(ConversationActivity.class);
        // The chat screen shows the teacher name set in paidOrder.
        assertTrue(screen(chat), screen(chat).contains("王老师"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLiveLessonIsEnteredFromTheSchedule() {
        String teacher = register(TEACHER, "1");
        String tomorrow = today.plusDays(1).toString();
        // A live course of one 45-minute lesson at 30, which the student pays exactly.
        Map<String, Object> course = (Map<String, Object>) post("/teacher/course/addLive", "token", teacher, "title", "乐理直播",
                "type", "1", "subjectId", "1", "lessonDuration", "45", "price", "30", "refundType", "2", "description", "乐理",
                "lessonCount", "1", "name", "音阶").get("data");
        String student = register(STUDENT, "2");
        setPayPass(student, PASS);
        Map<String, Object> order = (Map<String, Object>) post("/order/createLiveOrder", "token", student, "courseId", id(course),
                "studentName", "小明", "studentMobile", STUDENT, "lessonBought", "1").get("data");
        payFromWallet(student, (String) order.get("outTradeNo"), PASS, 30);
        // the one-to-one lesson gets its time from the teacher after the purchase
        post("/teacher/course/updateLiveClassTime", "token", teacher, "id", id(((List<Map<String, Object>>) course.get("liveClassTimes")).get(0)),
                "name", "音阶", "startTime", tomorrow + " 10:00");
        MainActivity main = startLoggedIn(student);
        RecyclerView list = schedule(main, today.plusDays(1));
        TextView button = row(list, 0).findViewById(R.id.operation);
        assertEquals("进入课程", button.getText().toString());
        button.performClick();
        // The start is read with getNextStartedActivity and checked by class name, not followed.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The live detail receives the course id as the string extra "courseid".
        assertEquals(id(course), next.getStringExtra("courseid"));
        // the lesson's order opens from the calendar, and the list tab shows its time without a confirm button
        row(list, 0).findViewById(R.id.container).performClick();
        StudentCalendarOrderDetailActivity detail = follow(StudentCalendarOrderDetailActivity.class);
        waitFor("the lesson", () -> screen(detail).contains(tomorrow + " 10:00"));
        click(main, R.id.course_tab_list);
        ListView rows = main.findViewById(R.id.listview_today);
        waitFor("the timetable", () -> rows.getAdapter() != null);
        View first = rows.getAdapter().getView(0, null, rows);
        // A live lesson's row in the list tab has a time, and its confirm button is GONE.
        assertTrue(visibleTexts(first).toString(), ((TextView) first.findViewById(R.id.txt_time)).length() > 0
                && first.findViewById(R.id.txt_confirm).getVisibility() == View.GONE);
    }

    @Test
    public void aClassOpensItsOrderWithChatAndCustomerService() {
        String[] t = paidOrder();
        // The service number is read once and checked both in the dial intent and in the dialog.
        String tel = serviceTel();
        dialer(tel);
        RecyclerView list = schedule(startLoggedIn(t[1]), today.minusDays(1));
        row(list, 0).findViewById(R.id.container).performClick();
        StudentCalendarOrderDetailActivity detail = follow(StudentCalendarOrderDetailActivity.class);
        waitFor("the order", () -> screen(detail).contains("钢琴一对一"));
        click(detail, R.id.chatWithTeacher);
        waitFor("the chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Each button's start is taken with getNextStartedActivity, so the next check sees only
        // the next start.
        assertEquals(ConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.checkOrder);
        assertEquals(OrderDetailNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.chatWithCustom);
        // The service dialog's positive button dials; idle lets the dial intent start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries the number as a tel URI, "tel:" followed by the number.
        assertEquals("tel:" + tel, call.getDataString());
    }

    @Test
    public void theServiceDialogShowsTheNumberItDials() {
        String[] t = paidOrder();
        RecyclerView list = schedule(startLoggedIn(t[1]), today.minusDays(1));
        row(list, 0).findViewById(R.id.container).performClick();
        StudentCalendarOrderDetailActivity detail = follow(StudentCalendarOrderDetailActivity.class);
        waitFor("the order", () -> screen(detail).contains("钢琴一对一"));
        click(detail, R.id.chatWithCustom);
        // The latest alert dialog's message must contain the same number.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains(serviceTel()));
    }

    @Test
    public void theOlderListConfirmsAClassAndItsCalendarShowsTheDay() {
        String[] t = paidOrder();
        MainActivity main = startLoggedIn(t[1]);
        click(main, R.id.tab_schedule);
        click(main, R.id.course_tab_list);
        ListView list = main.findViewById(R.id.listview_today);
        waitFor("the timetable", () -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        // The older list's first row is headed 剩余课程.
        assertTrue(screen(main), ((TextView) first.findViewById(R.id.text_today)).getText().toString().equals("剩余课程"));
        // Confirming from this row opens the same pay-password popup.
        first.findViewById(R.id.txt_confirm).performClick();
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pop.findViewById(R.id.edi_pas)).setText(PASS);
        pop.findViewById(R.id.txt_confirm).performClick();
        waitFor("paid", () -> "支付成功!".equals(toast()));
        assertEquals(100, Wallet.balance(userId(t[0])), 0.001);

        click(main, R.id.goCalendar);
        CalendarActivity calendar = follow(CalendarActivity.class);
        CollapseCalendarView days = calendar.findViewById(R.id.calendar);
        ListView day = calendar.findViewById(R.id.coures);
        // the month's answer selects today: the day is chosen again until it shows marked with its lesson
        waitFor("the marked day", () -> {
            // On each poll today + 6 is selected again; the wait ends when that day is marked and
            // its list holds its one lesson.
            days.changeDate(today.plusDays(6).toString());
            return marked(days, today.plusDays(6)) && day.getAdapter().getCount() == 1;
        });
        day.performItemClick(day.getAdapter().getView(0, null, day), 0, 0);
        CommonDialog actions = (CommonDialog) ShadowDialog.getLatestDialog();
        // The third button of the lesson's action dialog opens the order detail.
        actions.getBt3().performClick();
        assertEquals(OrderDetailNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The homework page (CourseFmStuD) of the student's 课表 tab, its list of the given page class loaded. */
    private ListView homework(MainActivity main, Class<? extends Fragment> page) {
        click(main, R.id.tab_schedule);
        click(main, R.id.course_tab_after);
        // The page fragment may sit in a child manager and get its view later, so both the
        // fragment and its view are awaited.
        waitFor("the homework pages", () -> fragment(main.getSupportFragmentManager(), page) != null
                && fragment(main.getSupportFragmentManager(), page).getView() != null);
        ListView list = fragment(main.getSupportFragmentManager(), page).getView().findViewById(R.id.listview);
        waitFor("the homework list", () -> list.getAdapter() != null);
        return list;
    }

    private static Fragment fragment(FragmentManager fm, Class<? extends Fragment> cls) {
        for (Fragment f : fm.getFragments()) {
            // Depth first: a fragment of the class is returned itself, otherwise its children are
            // searched. The first hit in getFragments order wins, and null means none was found.
            Fragment hit = cls.isInstance(f) ? f : fragment(f.getChildFragmentManager(), cls);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Picks a small local video through the screen's video button and waits for its upload (not allowed: stops at the permission request). */
    private void pickVideo(Activity screen, int button, boolean allowed) throws Exception {
        File video = new File(app.getCacheDir(), "homework.mp4");
        // 20000 zero bytes, the size the upload test later finds stored on the server.
        Files.write(video.toPath(), new byte[20000]);
        click(screen, button);
        // An alert dialog may show first; when it is showing, its positive button is pressed to go
        // on.
        AlertDialog offWifi = ShadowAlertDialog.getLatestAlertDialog();
        if (offWifi != null && offWifi.isShowing()) {
            offWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The source dialog's 选取本地 entry opens the picker, or the permission request when storage
        // is denied.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选取本地");
        idle();
        if (!allowed) {
            return;
        }
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The picker's answer is fed back as an OK result carrying the file's URI.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Done once the upload success toast has been shown at any point.
        waitFor("the upload", () -> ShadowToast.showedToast("上传视频成功"));
    }

    static boolean clickText(View v, String text) {
        View found = first(v, false, x -> shows(x, text));
        // Gives false when no view shows the text, or when performClick reports that no click
        // listener ran.
        return found != null && found.performClick();
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void homeworkIsHandedInWithAVideoAndEdited() throws Exception {
        String[] t = paidOrder();
        MainActivity main = startLoggedIn(t[1]);
        ListView list = homework(main, CourseFmStuDNoComment.class);
        View row = list.getAdapter().getView(0, null, list);
        // The first row of the unreviewed page starts as 作业未提交.
        assertTrue(screen(main), ((TextView) row.findViewById(R.id.txt_top_title)).getText().toString().equals("作业未提交"));
        row.findViewById(R.id.ima_add).performClick();
        CommitHomeWorkActivity commit = follow(CommitHomeWorkActivity.class);
        pickVideo(commit, R.id.linear_video, true);
        type(commit, R.id.editor, "练习了音阶");
        click(commit, R.id.txt_save);
        waitFor("handed in", () -> "提交成功".equals(toast()));
        Map<String, Object> review = AppServer.records("reviews").get(0);
        assertEquals("练习了音阶", review.get("workText"));
        String vid = (String) review.get("workVid");
        // The stored path is what follows "/files/", seven characters long;
        // ".../files/1001/3/v.mp4" gives "1001/3/v.mp4", and that file must hold the 20000 bytes
        // written.
        assertEquals(20000, AppServer.file(vid.substring(vid.indexOf("/files/") + 7)).length);

        // After handing in, the list reloads and the row's title becomes 已提交作业.
        waitFor("the list reloaded", () -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_top_title))
                .getText().toString().equals("已提交作业"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_edi).performClick();
        UpdateHomeWorkActivity update = follow(UpdateHomeWorkActivity.class);
        assertTrue(screen(update), screen(update).contains("已上传视频作业"));
        // Two clicks on the editor toggle lead to the video's removal, seen when its media label
        // hides.
        click(update, R.id.txt_editor);
        click(update, R.id.txt_editor);
        waitFor("the video removed", () -> !update.findViewById(R.id.txt_media_type).isShown());
        // A blank text, with the video removed, is refused.
        type(update, R.id.editor, " ");
        click(update, R.id.txt_save);
        assertEquals("作业不能修改为空", toast());
        type(update, R.id.editor, "练习了音阶和琶音");
        click(update, R.id.txt_save);
        // The edit must reach the same review record.
        waitFor("saved", () -> "练习了音阶和琶音".equals(AppServer.records("reviews").get(0).get("workText")));
    }

    @Test
    public void homeworkIsRefusedEmptyAndItsVideoNeedsTheStoragePermission() throws Exception {
        MainActivity main = startLoggedIn(paidOrder()[1]);
        ListView list = homework(main, CourseFmStuDNoComment.class);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ima_add).performClick();
        CommitHomeWorkActivity commit = follow(CommitHomeWorkActivity.class);
        click(commit, R.id.txt_save);
        assertEquals("请上传作业", toast());
        // With WRITE_EXTERNAL_STORAGE denied, picking stops at the permission request.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickVideo(commit, R.id.linear_video, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(commit).getLastRequestedPermission();
        // The recorded request is answered by hand with a denial.
        commit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", toast());
        // Nothing was handed in to the server.
        assertTrue(AppServer.records("reviews").isEmpty());
    }

    @Test
    public void theBackKeyAsksBeforeTypedHomeworkIsThrownAway() {
        MainActivity main = startLoggedIn(paidOrder()[1]);
        ListView list = homework(main, CourseFmStuDNoComment.class);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ima_add).performClick();
        CommitHomeWorkActivity commit = follow(CommitHomeWorkActivity.class);
        type(commit, R.id.editor, "练习了音阶");
        // Back, with text typed, must show a dialog and keep the screen open.
        commit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(commit.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTeachersReviewIsReadAndItsVideoPlayed() {
        // Eight days ago puts both lessons, at today − 8 and today − 1, in the past, so both can
        // take work and a review.
        String[] t = paidOrder(register(STUDENT, "2"), 8);
        List<Map<String, Object>> times = (List<Map<String, Object>>) AppServer.records("orders").get(0).get("classTimes");
        // The first class time gets text only, the second a video path only.
        post("/classreview/addWork", "token", t[1], "classtimeId", id(times.get(0)), "workText", "练习了音阶");
        post("/classreview/addWork", "token", t[1], "classtimeId", id(times.get(1)), "workVid", "1001/3/v.mp4");
        for (Map<String, Object> time : times) {
            post("/classreview/addReview", "token", t[0], "classtimeId", id(time), "reviewText", "节奏很稳");
        }
        MainActivity main = startLoggedIn(t[1]);
        ListView list = homework(main, CourseFmStuDHaveComment.class);
        // the earlier lesson: work in words only
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear_mes).performClick();
        CheckCommentActivity check = follow(CheckCommentActivity.class);
        assertTrue(screen(check), screen(check).contains("王老师老师已点评") && screen(check).contains("节奏很稳"));
        click(check, R.id.parent);
        // Tapping the video area of a lesson without a video only toasts.
        assertEquals("视频不存在", toast());
        // the later lesson: a video only, the review shown all the same
        list.getAdapter().getView(0, null, list).findViewById(R.id.linear_mes).performClick();
        CheckCommentActivity video = follow(CheckCommentActivity.class);
        assertTrue(screen(video), screen(video).contains("节奏很稳"));
        click(video, R.id.parent);
        PlayActivity play = follow(PlayActivity.class);
        // The player gets the stored path joined to the server's base and "/files/".
        assertEquals(AppServer.base() + "/files/1001/3/v.mp4", play.getIntent().getStringExtra("videoUrl"));
    }

    private static boolean marked(View v, LocalDate day) {
        // A day counts as marked when some view under v has that LocalDate as its tag and is
        // activated.
        return first(v, false, x -> day.equals(x.getTag()) && x.isActivated()) != null;
    }
}
