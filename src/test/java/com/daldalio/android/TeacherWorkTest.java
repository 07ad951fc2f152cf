/*
 * Drives the teacher's screens under Robolectric and checks them against the server's records.
 * Each test first builds its data through the same server calls the app makes: courses, orders,
 * wallet payments and refund requests. It then opens the logged-in main screen or a single
 * activity, clicks through it, and checks the visible texts, the intents started and what
 * AppServer, Wallet and Teachers hold afterwards. The static helpers chain together: oneOnOne
 * yields a course id, paidOrder registers a student and hands the created order to pay, and
 * firstLesson reads a class-time id back from the stored orders. Asynchronous loads are always
 * awaited with waitFor, settle or idle before anything is asserted.
 */
package com.daldalio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.fragment.TeacherStudentFragment;
import com.daldalio.android.view.PullToRefreshView;
import com.daldalio.android.z_tea.activity.AddressListActivity;
import com.daldalio.android.z_tea.activity.AddressManagerActivity;
import com.daldalio.android.z_tea.activity.AfterClassActivity;
import com.daldalio.android.z_tea.activity.AfterCourseGuideActivity;
import com.daldalio.android.z_tea.activity.CertATypeActivity;
import com.daldalio.android.z_tea.activity.CertActivity;
import com.daldalio.android.z_tea.activity.CertBTypeActivity;
import com.daldalio.android.z_tea.activity.CheckHaveCommentActivity;
import com.daldalio.android.z_tea.activity.CoutomsActivity;
import com.daldalio.android.z_tea.activity.LiveOrderDetailActivity;
import com.daldalio.android.z_tea.activity.OrderDetailActivity;
import com.daldalio.android.z_tea.activity.OrderRefundDetailActivity;
import com.daldalio.android.z_tea.activity.TeacherCalendarActivity;
import com.daldalio.android.z_tea.activity.TeacherInfoActivity;
import com.daldalio.android.z_tea.activity.TeacherOrderActivity;
import com.daldalio.android.z_tea.activity.TeacherStudentListActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.activity.UpdateTeacherAddressActivity;
import com.daldalio.android.z_tea.activity.UpdateTeacherInfoActivity;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.quavalor.widget.calendar.CollapseCalendarView;
import com.quavalor.widget.calendar.student.StudentCalendarView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import server.AppServer;
import server.Teachers;
import server.Wallet;

/**
 * The teacher's own jobs: calendar, orders and refunds, certification, profile, addresses, homework
 * reviews, students and the customer-service centre. A phone-sized screen, so the lists below the
 * calendar get room to lay out their rows.
 */
@Config(qualifiers = "w360dp-h760dp")
public class TeacherWorkTest extends AppTestCase {

    /**
     * Mobile numbers of the teacher and the first student. Further students use numbers written
     * inline. Some screens show STUDENT masked as 139****0002 instead of a name.
     */
    private static final String TEACHER = "13800000001", STUDENT = "13900000002";

    // ---- set-up through the server calls the app makes

    @SuppressWarnings("unchecked")
    static String id(Map<String, Object> answer) {
        // Reads data.id from a server answer and strips ".0", so an id that came back as a number
        // such as 12.0 becomes "12" before it is posted again as a form field.
        return String.valueOf(((Map<String, Object>) answer.get("data")).get("id")).replace(".0", "");
    }

    static int userIdOf(String mobile) {
        // The id may come back as any Number type, so intValue normalises it, e.g. 5.0 to 5. The
        // result is matched against intent URIs and passed to Wallet and Teachers lookups.
        return ((Number) AppServer.userByMobile(mobile).get("id")).intValue();
    }

    /** The teacher's one-on-one course (teacher visits), as the open-course screen posts it. */
    static String oneOnOne(String teacher) {
        // Posts a type "1" course of ten 60-minute lessons at 100 per lesson. That 100 is what
        // order rows later show as 100.0元/课时, and the wallet sums in the refund tests are built on
        // it.
        return id(post("/teacher/course/add", "token", teacher, "type", "1", "title", "钢琴入门", "freeTimes", "1,08:00,20:00",
                "subjectId", "1", "lessonCount", "10", "lessonDuration", "60", "priceTeacherVisit", "100", "addressTeacherV",
                "人民广场", "refundType", "1", "refundBeforeDays", "0", "description", "从零开始", "hasComment", "false", "cityId", "289"));
    }

    /** A student registers, orders lessons (weekly from the day when one-on-one) and pays from the wallet; answers the order number. */
    static String paidOrder(String courseId, String mobile, String name, String openDate, int lessons, boolean oneOnOne) {
        // Students register with role "2" and teachers with "1". The value returned serves as the
        // token the order is posted with.
        String student = register(mobile, "2");
        // One-on-one orders carry a weekly slot and an open date, so two lessons from day(1) fall
        // on day(1) and day(8), as the calendar tests expect. Class orders take their dates from
        // the course and post only the student fields.
        Map<String, Object> o = oneOnOne
                ? post("/order/create", "token", student, "courseId", courseId, "lessonBought", "" + lessons, "studentName", name,
                "studentMobile", mobile, "addressDiscuss", "徐汇区漕溪北路1号", "oneOnOneType", "1", "times", "周一,10:00,11:00",
                "classOpenDate", openDate)
                : post("/order/create", "token", student, "courseId", courseId, "lessonBought", "" + lessons, "studentName", name,
                "studentMobile", mobile);
        // The value returned is the order number (outTradeNo), which every later order, refund and
        // lesson call keys on.
        return pay(mobile, o);
    }

    /** The student sets a pay password, tops the wallet up and pays the created order from it. */
    @SuppressWarnings("unchecked")
    static String pay(String mobile, Map<String, Object> created) {
        // The order number is read from the create answer's data map, so callers must pass the raw
        // post result straight in.
        String no = (String) ((Map<String, Object>) created.get("data")).get("outTradeNo");
        // A pay password is set before paying from the wallet. The same "123456" is later sent
        // with confirmClassFinish.
        setPayPass(tokenOf(mobile), "123456");
        // The 1000 passed here is the sum the wallet checks below start from.
        payFromWallet(tokenOf(mobile), no, "123456", 1000);
        return no;
    }

    /** The id of the order's first class time. */
    @SuppressWarnings("unchecked")
    static String firstLesson(String no) {
        // Scans every stored order for the number. The first entry of its classTimes list is the
        // lesson that the cancel, refund and homework calls target.
        for (Map<String, Object> o : AppServer.records("orders")) {
            if (no.equals(o.get("outTradeNo"))) {
                return "" + ((List<Map<String, Object>>) o.get("classTimes")).get(0).get("id");
            }
        }
        // Null when no stored order carries the number.
        return null;
    }

    static String tokenOf(String mobile) {
        return (String) AppServer.userByMobile(mobile).get("token");
    }

    // ---- screens

    /** Clicks the first visible view under root that shows the text. */
    static boolean clickText(View root, String text) {
        // Returns false both when no visible view shows the text and when the view found has no
        // click listener, since performClick reports whether a listener ran.
        View v = first(root, true, x -> shows(x, text));
        return v != null && v.performClick();
    }

    static String texts(View v) {
        // Joins every visible text with a trailing '|'. A row showing 10:00 and -11:00 becomes
        // "10:00|-11:00|", the form the assertions match, and a view without texts gives "".
        StringBuilder b = new StringBuilder();
        for (String t : visibleTexts(v)) {
            b.append(t).append('|');
        }
        return b.toString();
    }

    void confirm() {
        // Clicks the positive button of the dialog Dialog_Comment last built. This is how the
        // delete, cancel, agree and refuse prompts are confirmed, so it must come right after the
        // click that opened the prompt.
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the confirmed action has started before the caller
        // follows or waits.
        idle();
    }

    void waitToast(String text) {
        // Waits until the latest toast equals the text exactly. If a later toast replaces it
        // first, the wait times out.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    MainActivity teacherTab(String token, int tab) {
        // Logs in with the token, switches to the bottom tab given (tab_schedule or tab_me in
        // these tests) and lets it settle, so its first load has run before any lookups.
        MainActivity main = startLoggedIn(token);
        click(main, tab);
        settle();
        return main;
    }

    // ---- J8 calendar

    @Test
    public void calendarMarksTheLessonDayListsItsLessonAndChatsWithTheStudent() {
        String teacher = register(TEACHER, "1");
        // Two weekly lessons from day(1): day(1) gets a lesson and day(2) none.
        paidOrder(oneOnOne(teacher), STUDENT, "小明", day(1), 2, true);
        MainActivity main = teacherTab(teacher, R.id.tab_schedule);
        StudentCalendarView calendar = main.findViewById(R.id.calendar);
        // Selecting day(1) loads that day's lessons into course_list and the month's marks into
        // the calendar cells. The cells are found by their LocalDate tag, so day(...) must give an
        // ISO date string.
        calendar.changeDate(day(1));
        RecyclerView list = main.findViewById(R.id.course_list);
        waitFor("the day's lessons", () -> list.getChildCount() > 0);
        waitFor("the day marked", () -> calendar.findViewWithTag(LocalDate.parse(day(1))).isActivated());
        // day(2) stays unmarked, so marks follow the lesson days, not every day the order spans.
        assertFalse(calendar.findViewWithTag(LocalDate.parse(day(2))).isActivated());
        String row = texts(list.getChildAt(0));
        // The row reads start, end, state, title, address, then lesson number, kind and attendee,
        // and ends with the chat button.
        assertTrue(row, row.contains("10:00|-11:00|待上课|钢琴入门|地址：人民广场|第1课时/一对一/上课人：小明|联系学生"));

        // operation is the row's action button. For a one-on-one lesson it starts a chat instead
        // of opening a dialog.
        list.getChildAt(0).findViewById(R.id.operation).performClick();
        waitFor("the chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must target ConversationActivity, and the student's numeric user id must appear
        // somewhere in the intent's URI.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("" + userIdOf(STUDENT)));
    }

    /**
     * A cancelled lesson gives up its hour. After the teacher cancels 小明's first lesson and 小红
     * books the same weekly slot, day(1) must list exactly one lesson, 小红's.
     */
    @Test
    public void calendarShowsTheDaysLessonWhenAnEarlierOneThereWasCancelled() {
        String teacher = register(TEACHER, "1");
        String course = oneOnOne(teacher);
        String no = paidOrder(course, STUDENT, "小明", day(1), 2, true);
        // the teacher cancels the first lesson (as the refund screen posts it); another student takes its hour
        post("/order/cancelClassTime", "token", teacher, "outTradeNo", no, "classTimes", firstLesson(no));
        // Same course, open date and weekly slot, so 小红's single lesson lands on day(1) at 10:00,
        // the hour just freed.
        paidOrder(course, "13900000003", "小红", day(1), 1, true);
        MainActivity main = teacherTab(teacher, R.id.tab_schedule);
        ((StudentCalendarView) main.findViewById(R.id.calendar)).changeDate(day(1));
        RecyclerView list = main.findViewById(R.id.course_list);
        waitFor("the day's lesson", () -> list.getChildCount() > 0);
        // Counts adapter items rather than child views, so a second entry would fail this even if
        // it were not laid out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("10:00|-11:00|待上课|钢琴入门|地址：人民广场|第1课时/一对一/上课人：小红"));
    }

    /**
     * A class course (type "2") opens on day(1) with two lessons and up to five students. Two
     * students buy it, and the day shows one row for the whole class whose button lists its
     * attendees.
     */
    @Test
    public void calendarClassShowsItsAttendeesAndOpensAnOrder() {
        String teacher = register(TEACHER, "1");
        String course = id(post("/teacher/course/add", "token", teacher, "type", "2", "title", "书法班", "price", "80", "address", "静安寺",
                "classOpenDate", day(1), "classStartTime", "09:00", "classEndTime", "10:00", "classStudentsMin", "1", "classStudentsMax", "5",
                "subjectId", "1", "lessonCount", "2", "lessonDuration", "60", "refundType", "1", "cityId", "289"));
        // Class orders pass no open date, so paidOrder posts only the student fields and the
        // lesson count.
        String no = paidOrder(course, STUDENT, "小明", null, 2, false);
        paidOrder(course, "13900000003", "小红", null, 2, false);
        MainActivity main = teacherTab(teacher, R.id.tab_schedule);
        ((StudentCalendarView) main.findViewById(R.id.calendar)).changeDate(day(1));
        RecyclerView list = main.findViewById(R.id.course_list);
        waitFor("the day's class", () -> list.getChildCount() > 0);
        String row = texts(list.getChildAt(0));
        // Unlike a one-on-one row, this one names no attendee and ends with the view-attendees
        // button.
        assertTrue(row, row.contains("09:00|-10:00|书法班|地址：静安寺|第1课时/班课|查看上课人"));

        list.getChildAt(0).findViewById(R.id.operation).performClick();
        idle();
        // The attendees dialog is the latest one shown once idle has run the click. Each of its
        // rows carries a chat and a view-order button.
        Dialog attendees = ShadowDialog.getLatestDialog();
        ListView names = attendees.findViewById(R.id.list);
        assertEquals(2, names.getChildCount());
        assertTrue(texts(names), texts(names).contains("小明|聊天|查看订单|待上课|小红"));
        // check_order on the first row, 小明's, opens his order, so the detail must show the first
        // order number and the class kind.
        names.getChildAt(0).findViewById(R.id.check_order).performClick();
        waitFor("the order", () -> shadowOf(app).peekNextStartedActivity() != null);
        OrderDetailActivity order = follow(OrderDetailActivity.class);
        assertTrue(screen(order), screen(order).contains(no));
        assertTrue(screen(order), screen(order).contains("班课"));
    }

    // ---- J9 orders

    ListView orderPage(TeacherOrderActivity orders, int tab) {
        ((TabLayout) orders.findViewById(R.id.tab)).getTabAt(tab).select();
        // Selecting the tab makes the pager create that page, and settle lets it lay out before
        // its view is read.
        settle();
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Reads the page's listView through the adapter's fragment for that position. In the tests
        // below, tab 0 lists all orders, tab 2 finished ones and tab 3 refunds.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /**
     * The me tab's badge counts orders the teacher has not yet seen. One paid order shows 1, and
     * opening the order list marks it seen, so a later order brings the count back to 1 rather
     * than 2. The teacher also cancels a lesson through the refund screen.
     */
    @Test
    public void mineBadgeOrdersListDetailAndTheTeacherCancelsALesson() {
        String teacher = register(TEACHER, "1");
        String course = oneOnOne(teacher);
        String no = paidOrder(course, STUDENT, "小明", day(1), 2, true);
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        TextView badge = main.findViewById(R.id.orderCount);
        waitFor("the new-order badge", () -> badge.isShown());
        assertEquals("1", badge.getText().toString());
        // badge_me is the dot on the me tab itself, shown together with the order count.
        assertTrue(main.findViewById(R.id.badge_me).isShown());

        click(main, R.id.goto_teacherOrder);
        TeacherOrderActivity orders = follow(TeacherOrderActivity.class);
        ListView list = orders.findViewById(R.id.listView);
        waitFor("the orders", () -> list.getChildCount() == 1);
        String row = texts(list.getChildAt(0));
        // Row: state, attendee, title, unit price, then lessons and total (2 × 100.0 = 200.0),
        // then the cancel button.
        assertTrue(row, row.contains("进行中|上课人：小明|钢琴入门|100.0元/课时|共2课时   总价:200.0元|取消订单"));

        // A click on the row's body opens the order detail, which shows the order number and the
        // address given when ordering.
        list.getChildAt(0).findViewById(R.id.body).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains(no));
        assertTrue(screen(detail), screen(detail).contains("徐汇区漕溪北路1号"));
        detail.finish();

        // On an ongoing order, delete is the cancel button. After the confirm prompt it opens the
        // refund screen, where the lessons to give back are picked.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        RefundActivity refund = follow(RefundActivity.class);
        ListView times = refund.findViewById(R.id.listview);
        // Picks the first class time listed, one of the two lessons.
        shadowOf(times).performItemClick(0);
        idle();
        click(refund, R.id.refund);
        waitFor("the lesson refunded", () -> refund.isFinishing());
        // 1000 in the wallet, minus the 200 paid, plus the 100 of one refunded lesson, gives 900.
        assertEquals(900.0, Wallet.balance(userIdOf(STUDENT)), 0.001);
        // the order was seen: a new one makes the count 1 again
        paidOrder(course, "13900000003", "小红", day(2), 1, true);
        orders.finish();
        main.finish();
        // main and orders were closed and the tab reopened, so the badge is read from a fresh load
        // that includes the third student's order.
        TextView again = teacherTab(teacher, R.id.tab_me).findViewById(R.id.orderCount);
        waitFor("the new-order badge", () -> again.isShown());
        assertEquals("1", again.getText().toString());
    }

    /**
     * Loading a further page and switching tabs away and back must not append the same order
     * again. The adapter still holds exactly one item.
     */
    @Test
    public void anOrderTabShownAgainAfterAPullUpListsEachOrderOnce() {
        String teacher = register(TEACHER, "1");
        paidOrder(oneOnOne(teacher), STUDENT, "小明", day(1), 2, true);
        click(teacherTab(teacher, R.id.tab_me), R.id.goto_teacherOrder);
        TeacherOrderActivity orders = follow(TeacherOrderActivity.class);
        ListView all = orderPage(orders, 0);
        waitFor("the orders", () -> all.getChildCount() == 1);
        ((PullToRefreshView) all.getParent()).footerRefreshing();
        settle();
        orderPage(orders, 1);
        orderPage(orders, 0);
        assertEquals(1, all.getAdapter().getCount());
    }

    /** The student asks back the order's first lesson, as the student's refund screen posts it. */
    static void askRefund(String mobile, String no) {
        // "200" is the success code these server answers carry. Posted with the student's token,
        // the request waits in the teacher's refund tab until agreed or refused.
        assertEquals("200", post("/order/cancelClassTime", "token", tokenOf(mobile), "outTradeNo", no, "classTimes", firstLesson(no)).get("code"));
    }

    /** The order as the student's order screen loads it: the state of its refund and of its first lesson. */
    @SuppressWarnings("unchecked")
    static String refundState(String mobile, String no) {
        // Joins the status text of the order's first transaction with that of its first class
        // time, e.g. "已退款 已取消" after an agreed refund or "已拒绝 待上课" after a refused one.
        Map<String, Object> o = (Map<String, Object>) post("/order/detail", "token", tokenOf(mobile), "outTradeNo", no).get("data");
        return ((List<Map<String, Object>>) o.get("transactions")).get(0).get("statusText") + " "
                + ((List<Map<String, Object>>) o.get("classTimes")).get(0).get("statusText");
    }

    /**
     * Two refund requests are listed newest first. Agreeing refunds and cancels 小明's lesson, and
     * refusing keeps 小红's lesson. The refund detail then shows the date the request was made and
     * the refunded lesson's date and hour.
     */
    @Test
    public void studentsRefundsAreAgreedToOrRefusedFromTheRefundTab() {
        String teacher = register(TEACHER, "1");
        String course = oneOnOne(teacher);
        String first = paidOrder(course, STUDENT, "小明", day(1), 2, true);
        String second = paidOrder(course, "13900000003", "小红", day(2), 2, true);
        askRefund(STUDENT, first);
        askRefund("13900000003", second);
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherOrder);
        TeacherOrderActivity orders = follow(TeacherOrderActivity.class);
        settle();
        ListView refunds = orderPage(orders, 3);
        waitFor("the refunds", () -> refunds.getChildCount() == 2);
        // 小红 asked last, so her row comes first. Each row ends with the refuse and agree buttons.
        assertTrue(texts(refunds), texts(refunds).matches("退款中\\|上课人：小红.*拒绝\\|同意\\|退款中\\|上课人：小明.*拒绝\\|同意\\|"));

        // On a refund row, delete is the agree button and pay the refuse button. Child 1 is 小明's
        // request.
        refunds.getChildAt(1).findViewById(R.id.delete).performClick();
        confirm();
        waitToast("退款成功");
        assertEquals("已退款 已取消", refundState(STUDENT, first));
        // The agreed refund returns one lesson's 100, giving the same 900 as in the teacher-cancel
        // test.
        assertEquals(900.0, Wallet.balance(userIdOf(STUDENT)), 0.001);
        waitFor("the list reloaded", () -> texts(refunds).contains("已退款"));

        refunds.getChildAt(0).findViewById(R.id.pay).performClick();
        confirm();
        waitToast("拒绝成功");
        assertEquals("已拒绝 待上课", refundState("13900000003", second));
        waitFor("the list reloaded", () -> texts(refunds).contains("已拒绝"));
        // Once both requests are answered, no row offers agree any more.
        assertFalse(texts(refunds), texts(refunds).contains("同意"));
        // 小明's row is still second after the reload, and its body opens the refund detail.
        refunds.getChildAt(1).findViewById(R.id.body).performClick();
        OrderRefundDetailActivity detail = follow(OrderRefundDetailActivity.class);
        waitFor("the refund", () -> screen(detail).contains(first));
        // (?s) lets .* cross line breaks. The request must be dated day(0), with an HH:mm time,
        // and the refunded lesson must be day(1) at 10:00.
        assertTrue(screen(detail), screen(detail).matches("(?s).*学生：小明.*申请时间：" + day(0) + " \\d\\d:\\d\\d\n退款状态：已退款\n退掉的课时：\n    "
                + day(1) + " 10:00.*"));
    }

    /**
     * An order whose only lesson the student confirmed as finished is listed under the finished
     * tab and can be deleted there. An order created but never paid does not join the all tab.
     */
    @Test
    public void finishedOrdersAreDeletedAndUnpaidOnesNotListed() {
        String teacher = register(TEACHER, "1");
        String course = oneOnOne(teacher);
        String no = paidOrder(course, STUDENT, "小明", day(-7), 1, true);
        // confirmClassFinish takes the lesson's date with the slot's start, 10:00:00, and the pay
        // password set in pay.
        assertEquals("200", post("/student/confirmClassFinish", "token", tokenOf(STUDENT), "orderId", no, "classTime", day(-7) + " 10:00:00",
                "payPass", "123456").get("code"));
        String unpaid = register("13900000003", "2");
        // Created but never paid, so it must not appear among the teacher's orders.
        post("/order/create", "token", unpaid, "courseId", course, "lessonBought", "1", "studentName", "小红", "studentMobile", "13900000003",
                "oneOnOneType", "1", "times", "周一,10:00,11:00", "classOpenDate", day(3));
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherOrder);
        TeacherOrderActivity orders = follow(TeacherOrderActivity.class);
        ListView all = orders.findViewById(R.id.listView);
        waitFor("the orders", () -> all.getChildCount() > 0);
        // Exactly one row: only the paid order is listed.
        assertEquals(texts(all), 1, all.getChildCount());
        ListView finished = orderPage(orders, 2);
        waitFor("the finished orders", () -> finished.getChildCount() == 1);
        assertTrue(texts(finished), texts(finished).contains("已完成|上课人：小明"));
        finished.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitToast("删除成功");
        // The list hides once emptied, and the screen shows the no-orders text instead.
        waitFor("the list emptied", () -> !finished.isShown());
        assertTrue(screen(orders), screen(orders).contains("暂无订单"));
    }

    // ---- J16 certification

    /** Picks a picture from the gallery for the screen (the system picker answers with a file). */
    void pickPhoto(Activity a, byte[] picture) throws Exception {
        // The picture is written to a temp file whose Uri is handed back as the gallery's answer.
        File f = File.createTempFile("photo", ".png");
        Files.write(f.toPath(), picture);
        click(a, R.id.ima_add);
        // The add button opens a chooser dialog, and the local-pick entry starts the
        // activity-for-result answered below.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选取本地"));
        idle();
        // Robolectric never answers a started activity by itself, so the picker's intent gets
        // RESULT_OK with the file Uri by hand.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        // Takes one more started intent off the queue, so later checks of started activities see
        // only what follows.
        shadowOf(app).getNextStartedActivity();
    }

    void submitCert(Activity a) {
        // Save opens a confirm dialog, and txt_confirm submits. The screen finishing marks the
        // upload as done.
        click(a, R.id.header_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        waitFor("the upload", () -> a.isFinishing());
    }

    /**
     * The identity screen asks for name, number and picture in that order before it saves.
     * Submitting puts a certificate under review, and a review passed or refused shows as a new
     * state once the list reloads.
     */
    @Test
    public void certificationChecksTheFieldsUploadsAndShowsTheReviewStates() throws Exception {
        String teacher = register(TEACHER, "1");
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherCet);
        CertActivity cert = follow(CertActivity.class);
        ListView rows = cert.findViewById(R.id.listview);
        waitFor("the certificates", () -> rows.getChildCount() == 4);
        // Four certificate kinds, only the first marked required, all unverified at first.
        assertEquals("身份认证|(必填)|未认证|教师资格认证|未认证|学历认证|未认证|专业资质|未认证|", texts(rows));

        shadowOf(rows).performItemClick(0);
        CertATypeActivity id = follow(CertATypeActivity.class);
        click(id, R.id.header_save);
        assertEquals("请输入姓名", toast());
        type(id, R.id.input_name, "张三");
        click(id, R.id.header_save);
        assertEquals("请输入证件号", toast());
        type(id, R.id.input_num, "310101199001011234");
        click(id, R.id.header_save);
        assertEquals("请上传图片", toast());
        // These bytes are compared with the stored file below, so the upload must pass them on
        // unchanged.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        pickPhoto(id, picture);
        submitCert(id);
        waitFor("审核中", () -> texts(rows).startsWith("身份认证|(必填)|审核中|"));
        Map<String, Object> stored = AppServer.records("certs").get(0);
        // The stored record keeps kind "1" for this first certificate, with the name and number
        // typed.
        assertEquals("1 张三 310101199001011234", stored.get("type") + " " + stored.get("idname") + " " + stored.get("idnum"));
        // img holds a path ending in /files/ plus a key. Stripping everything up to /files/ leaves
        // the key AppServer.file reads the bytes by.
        assertArrayEquals(picture, AppServer.file(((String) stored.get("img")).replaceAll(".*/files/", "")));
        shadowOf(rows).performItemClick(0);
        // While under review, a click only shows a toast and starts no screen.
        assertEquals("审核期间无法修改，请耐心等待", toast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Passes the pending identity certificate, so the teaching one can be submitted next.
        Teachers.reviewCerts(userIdOf(TEACHER), true);
        shadowOf(rows).performItemClick(1);
        CertBTypeActivity teaching = follow(CertBTypeActivity.class);
        click(teaching, R.id.header_save);
        assertEquals("请上传图片", toast());
        pickPhoto(teaching, picture);
        submitCert(teaching);
        waitFor("the new states", () -> texts(rows).startsWith("身份认证|(必填)|已认证|教师资格认证|审核中|"));

        // Refuses the pending teaching certificate. The list only shows this once it is reopened
        // and loads again.
        Teachers.reviewCerts(userIdOf(TEACHER), false);
        cert.finish();
        click(main, R.id.goto_teacherCet);
        ListView again = follow(CertActivity.class).findViewById(R.id.listview);
        waitFor("未通过", () -> texts(again).startsWith("身份认证|(必填)|已认证|教师资格认证|未通过|"));
    }

    /**
     * A refused identity certificate reopens with its stored number. Switching the document kind
     * to radio_hz must clear that number, so it cannot be submitted under another kind.
     */
    @Test
    public void switchingAnIdCertificateToPassportLeavesNoIdNumberToSubmit() throws Exception {
        String teacher = register(TEACHER, "1");
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherCet);
        CertActivity cert = follow(CertActivity.class);
        ListView rows = cert.findViewById(R.id.listview);
        waitFor("the certificates", () -> rows.getChildCount() == 4);
        shadowOf(rows).performItemClick(0);
        CertATypeActivity id = follow(CertATypeActivity.class);
        type(id, R.id.input_name, "张三");
        type(id, R.id.input_num, "310101199001011234");
        pickPhoto(id, new byte[]{1, 2, 3});
        submitCert(id);
        Teachers.reviewCerts(userIdOf(TEACHER), false);
        cert.finish();
        click(main, R.id.goto_teacherCet);
        ListView again = follow(CertActivity.class).findViewById(R.id.listview);
        waitFor("未通过", () -> texts(again).startsWith("身份认证|(必填)|未通过|"));
        shadowOf(again).performItemClick(0);
        CertATypeActivity redo = follow(CertATypeActivity.class);
        EditText number = redo.findViewById(R.id.input_num);
        // the screen shows the number handed to it, then again the one fetched, once its loading dialog closes
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the stored number", () -> !loading.isShowing() && "310101199001011234".equals(number.getText().toString()));
        click(redo, R.id.radio_hz);
        // Choosing radio_hz leaves the number field empty.
        assertEquals("", number.getText().toString());
    }

    // ---- J17 profile

    UpdateTeacherInfoActivity edit(TeacherInfoActivity info, int row, String value) {
        ((ViewGroup) info.findViewById(R.id.rows)).getChildAt(row).performClick();
        // Rows in R.id.rows are indexed from the top. By the checks below, 1 is the name, 2 to 4
        // school, major and workplace, 5 teaching years, 6 the signature and 7 the introduction.
        UpdateTeacherInfoActivity edit = follow(UpdateTeacherInfoActivity.class);
        type(edit, R.id.input, value);
        click(edit, R.id.header_save);
        return edit;
    }

    /** Saves the row's field and hands the editor's answer back to the profile screen. */
    void save(TeacherInfoActivity info, int row, String value) {
        UpdateTeacherInfoActivity edit = edit(info, row, value);
        // A saved field finishes the editor and shows the success toast.
        waitFor("saved", () -> edit.isFinishing());
        assertEquals("更新成功", toast());
        // The current index object is kept so the wait below detects a reload by reference, not by
        // content.
        Object index = MyApp.getInstance().getTeacherIndex();
        // Robolectric does not pass results between activities on its own, so the editor's result
        // code and intent are handed to the profile screen by hand.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        // the home tab reloads the teacher's index on the "update" the profile screen posts
        waitFor("the index reloaded", () -> MyApp.getInstance().getTeacherIndex() != index);
    }

    TeacherInfoActivity profile(MainActivity main) {
        // Opens the profile from the me tab and lets its rows load before they are clicked.
        click(main, R.id.goto_teacherInfo);
        TeacherInfoActivity info = follow(TeacherInfoActivity.class);
        settle();
        return info;
    }

    @Test
    public void profileFieldsAreSavedAndShownBack() {
        String teacher = register(TEACHER, "1");
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        TeacherInfoActivity info = profile(main);
        save(info, 1, "王老师");
        save(info, 5, "12");
        save(info, 7, "十年钢琴教学经验");
        // The profile lists label and value pairs in row order, with untouched fields shown as not
        // filled.
        assertTrue(screen(info), screen(info).contains("姓名, 王老师, 毕业院校, 未填写, 专业, 未填写, 工作单位, 未填写, 教龄, 12, 个性签名, 未填写, "
                + "个人介绍, 十年钢琴教学经验"));
        Map<String, Object> saved = AppServer.userByMobile(TEACHER);
        // The server keeps the three saved fields as name, teachYears and bio.
        assertEquals("王老师 12 十年钢琴教学经验", saved.get("name") + " " + saved.get("teachYears") + " " + saved.get("bio"));
        info.finish();
        main.finish();
        // A freshly loaded me tab shows the new name.
        assertTrue(screen(teacherTab(teacher, R.id.tab_me)).contains("王老师"));
    }

    @Test
    public void profileRefusesEmptyFieldsBadTeachingYearsAndTooLongTexts() {
        String teacher = register(TEACHER, "1");
        TeacherInfoActivity info = profile(teacherTab(teacher, R.id.tab_me));
        // Each entry holds a row index, the typed value and the expected toast. Refused are a
        // blank or empty name and major, teaching years of 0 or in words, and texts one character
        // over the limit: 21 for row 2, 51 for the signature and 1001 for the introduction.
        String[][] refused = {{"1", "  ", "姓名不能修改为空"}, {"3", "", "专业不能修改为空"}, {"5", "0", "请输入有效的教龄"}, {"5", "十二", "请输入有效的教龄"},
                {"2", "一二三四五六七八九十一二三四五六七八九十一", "请输入20字以内的内容"}, {"6", new String(new char[51]).replace('\0', '好'),
                "请输入50字以内的个性签名"}, {"7", new String(new char[1001]).replace('\0', '好'), "请输入1000字以内的个人介绍"}};
        for (String[] r : refused) {
            // A refused value keeps the editor open. It is finished by hand before the next row is
            // tried.
            UpdateTeacherInfoActivity edit = edit(info, Integer.parseInt(r[0]), r[1]);
            settle();
            assertEquals(r[2], toast());
            assertFalse(edit.isFinishing());
            edit.finish();
        }
        Map<String, Object> unchanged = AppServer.userByMobile(TEACHER);
        // No refusal reached the server, so name and teachYears are still unset.
        assertEquals(null, unchanged.get("name"));
        assertEquals(null, unchanged.get("teachYears"));
    }

    /**
     * A name set directly through updateProfile, without the profile guide, must still title the
     * studio. Grid item 4 on the home screen opens it.
     */
    @Test
    public void theStudioOfATeacherWhoSkippedTheProfileGuideShowsTheName() {
        String teacher = register(TEACHER, "1");
        post("/teacher/updateProfile", "token", teacher, "name", "王老师");
        ((GridView) startLoggedIn(teacher).findViewById(R.id.gridview)).performItemClick(null, 4, 4);
        TeacherZoneActivity zone = follow(TeacherZoneActivity.class);
        waitFor("the studio's name", () -> screen(zone).contains("王老师的工作室"));
    }

    // ---- J19 addresses

    /** Types the address (each change is geocoded), picks a distance when given, and saves. */
    UpdateTeacherAddressActivity address(UpdateTeacherAddressActivity edit, String text, String distance) {
        // Each change of the address text is geocoded, and settle waits for that answer before
        // save.
        type(edit, R.id.update_address, text);
        settle();
        if (distance != null) {
            // The distance is picked by its text in a dialog and confirmed with the comfirm
            // button, before saving.
            click(edit, R.id.select_distance);
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(clickText(picker.getWindow().getDecorView(), distance));
            picker.findViewById(R.id.comfirm).performClick();
        }
        click(edit, R.id.header_save);
        return edit;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        String teacher = register(TEACHER, "1");
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherAddress);
        click(follow(AddressManagerActivity.class), R.id.teacher_address);
        AddressListActivity list = follow(AddressListActivity.class);
        ListView rows = list.findViewById(R.id.list_address);
        // Two addresses are added, one limited to 5km and one covering the whole city.
        for (String[] a : new String[][]{{"人民广场", "5km"}, {"陆家嘴", "全市"}}) {
            click(list, R.id.add_address);
            UpdateTeacherAddressActivity add = address(follow(UpdateTeacherAddressActivity.class), a[0], a[1]);
            waitFor("saved", () -> add.isFinishing());
        }
        waitFor("two addresses", () -> rows.getChildCount() == 2);
        // The first address added becomes the default. Each row ends with edit and delete.
        assertEquals("人民广场|范围：5km|默认授课地址|编辑|删除|陆家嘴|范围：全市|设为默认|编辑|删除|", texts(rows));
        Map<String, Object> stored = AppServer.records("addresses").get(0);
        // The coordinates stored are those the geocoder returned for the typed text.
        assertEquals("31.2304 121.4737", stored.get("lat") + " " + stored.get("lng"));

        // setting on the second row makes it the default and turns the first back into a
        // set-default row.
        rows.getChildAt(1).findViewById(R.id.setting).performClick();
        waitToast("设置成功");
        waitFor("the new default", () -> texts(rows).startsWith("人民广场|范围：5km|设为默认|编辑|删除|陆家嘴|范围：全市|默认授课地址|"));

        rows.getChildAt(1).findViewById(R.id.delete).performClick();
        confirm();
        // The default address cannot be deleted, even after the confirm prompt.
        assertEquals("默认地址不能删除", toast());
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        UpdateTeacherAddressActivity edit = follow(UpdateTeacherAddressActivity.class);
        // The editor opens filled with the row's address and distance.
        assertEquals("人民广场", ((TextView) edit.findViewById(R.id.update_address)).getText().toString());
        assertEquals("5km", ((TextView) edit.findViewById(R.id.km)).getText().toString());
        // Only the text changes; the stored distance is kept.
        address(edit, "人民广场2号", null);
        waitFor("edited", () -> texts(rows).startsWith("人民广场2号|范围：5km|设为默认|"));
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        waitToast("删除成功");
        waitFor("one address", () -> rows.getChildCount() == 1);
        // Deleting the non-default address leaves one row on screen and one record on the server.
        assertEquals(1, AppServer.records("addresses").size());
    }

    /**
     * Save refuses an address no geocode has placed. A blank text finds no result. A teacher-visit
     * address (type "1") also needs a distance, while one for students (type "2") hides that
     * picker and saves without one.
     */
    @Test
    public void anAddressMustBeFoundAndAVisitNeedsADistance() {
        String teacher = register(TEACHER, "1");
        startLoggedIn(teacher);
        UpdateTeacherAddressActivity add = start(UpdateTeacherAddressActivity.class,
                new Intent(app, UpdateTeacherAddressActivity.class).putExtra("type", "1"));
        click(add, R.id.header_save);
        // Nothing typed yet, so no place is known and save is refused.
        assertEquals("您输入的地址不正确，请重新输入", toast());
        type(add, R.id.update_address, "  ");
        settle();
        // Blank text is still geocoded and finds no result.
        assertEquals("抱歉，未能找到结果", toast());
        click(add, R.id.header_save);
        assertEquals("您输入的地址不正确，请重新输入", toast());
        address(add, "人民广场", null);
        assertEquals("请选择上门授课的最远距离", toast());
        // None of the refused saves reached the server.
        assertTrue(AppServer.records("addresses").isEmpty());
        UpdateTeacherAddressActivity students = start(UpdateTeacherAddressActivity.class,
                new Intent(app, UpdateTeacherAddressActivity.class).putExtra("type", "2"));
        assertFalse(students.findViewById(R.id.select_distance).isShown());
        address(students, "静安寺", null);
        waitFor("saved", () -> students.isFinishing());
        // The saved record keeps the type the screen was opened with.
        assertEquals("2", AppServer.records("addresses").get(0).get("type"));
    }

    /**
     * 静安寺 is found first, then the text is cleared. Save must refuse rather than store the earlier
     * place under an empty text.
     */
    @Test
    public void aClearedAddressIsNotSavedWithTheOldPlace() {
        startLoggedIn(register(TEACHER, "1"));
        UpdateTeacherAddressActivity add = start(UpdateTeacherAddressActivity.class,
                new Intent(app, UpdateTeacherAddressActivity.class).putExtra("type", "2"));
        type(add, R.id.update_address, "静安寺");
        settle();
        address(add, "", null);
        assertEquals("您输入的地址不正确，请重新输入", toast());
        assertTrue(AppServer.records("addresses").isEmpty());
    }

    @Test
    public void anAddressFoundOnlyForEarlierTextIsNotSavedWithItsPlace() {
        startLoggedIn(register(TEACHER, "1"));
        UpdateTeacherAddressActivity add = start(UpdateTeacherAddressActivity.class,
                new Intent(app, UpdateTeacherAddressActivity.class).putExtra("type", "2"));
        type(add, R.id.update_address, "静安寺");
        // typed on before the map answers, and the map finds no place for the new text
        String place = System.getProperty("baidu.location");
        System.setProperty("baidu.location", "");
        try {
            type(add, R.id.update_address, "静安寺旁小路");
        } finally {
            System.setProperty("baidu.location", place);
        }
        settle();
        click(add, R.id.header_save);
        // The place found for 静安寺 no longer matches the text, so save is refused and nothing is
        // stored.
        assertEquals("您输入的地址不正确，请重新输入", toast());
        assertTrue(AppServer.records("addresses").isEmpty());
    }

    // ---- J27 reviewing homework after class

    @Test
    public void afterCourseGuideShowsItsTabsOnceLaidOut() {
        // A one-lesson order on day(-1), so the lesson is over and due for review. The guide lists
        // it with a two-digit lesson number, the title, the attendee and a review button.
        String teacher = register(TEACHER, "1");
        paidOrder(oneOnOne(teacher), STUDENT, "小明", day(-1), 1, true);
        startLoggedIn(teacher);
        AfterCourseGuideActivity guide = start(AfterCourseGuideActivity.class);
        waitFor("the lessons to review", () -> screen(guide).contains("第01课时, 钢琴入门, 上课人：小明"));
        assertTrue(screen(guide), screen(guide).contains("去评价"));
    }

    /**
     * Without homework, the review screen still shows the text box. After the review is sent, the
     * lesson leaves the pending list and appears under the reviewed tab, whose read view shows the
     * text back.
     */
    @Test
    public void aLessonWithoutHomeworkIsReviewedAndTheReviewShownBack() {
        String teacher = register(TEACHER, "1");
        paidOrder(oneOnOne(teacher), STUDENT, "小明", day(-1), 1, true);
        startLoggedIn(teacher);
        AfterClassActivity after = start(AfterClassActivity.class);
        ListView pending = after.findViewById(R.id.listview);
        waitFor("the lesson to review", () -> texts(pending).contains("去评价"));
        pending.getChildAt(0).findViewById(R.id.goComment).performClick();
        CheckHaveCommentActivity review = follow(CheckHaveCommentActivity.class);
        assertTrue(review.findViewById(R.id.txt_content).isShown());
        type(review, R.id.txt_content, "音阶很稳");
        click(review, R.id.header_save);
        waitToast("评论成功");
        waitFor("the list reloaded", () -> pending.getChildCount() == 0);
        ((TabLayout) after.findViewById(R.id.tab)).getTabAt(1).select();
        ListView reviewed = ((ViewPager) after.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.listview);
        waitFor("the reviewed lesson", () -> texts(reviewed).contains("钢琴入门"));
        // linear_mes on a reviewed row opens the review screen read-only.
        reviewed.getChildAt(0).findViewById(R.id.linear_mes).performClick();
        CheckHaveCommentActivity read = follow(CheckHaveCommentActivity.class);
        assertTrue(screen(read), screen(read).contains("音阶很稳"));
    }

    @Test
    public void theTeacherReviewsHomeworkAndTheStudentSeesIt() {
        String teacher = register(TEACHER, "1");
        String lesson = firstLesson(paidOrder(oneOnOne(teacher), STUDENT, "小明", day(-1), 1, true));
        // The student posts text homework for the lesson, so the review screen has work to show.
        post("/classreview/addWork", "token", tokenOf(STUDENT), "classtimeId", lesson, "workText", "我练了三遍音阶");
        startLoggedIn(teacher);
        AfterClassActivity after = start(AfterClassActivity.class);
        ListView pending = after.findViewById(R.id.listview);
        waitFor("the lesson to review", () -> texts(pending).contains("去评价"));
        assertTrue(texts(pending), texts(pending).contains("第01课时|钢琴入门|上课人：小明|"));
        pending.getChildAt(0).findViewById(R.id.goComment).performClick();
        CheckHaveCommentActivity review = follow(CheckHaveCommentActivity.class);
        // The homework shows under the student's masked mobile, not the order's student name.
        assertTrue(screen(review), screen(review).contains("上课人：139****0002, 我练了三遍音阶"));
        click(review, R.id.header_save);
        // Saving with an empty review is refused with a toast.
        assertEquals("请输入评论内容", toast());
        type(review, R.id.txt_content, "音阶很稳，下次练琶音");
        click(review, R.id.header_save);
        waitToast("评论成功");
        assertTrue(review.isFinishing());
        waitFor("the list reloaded", () -> pending.getChildCount() == 0);
        ((TabLayout) after.findViewById(R.id.tab)).getTabAt(1).select();
        ViewPager pager = after.findViewById(R.id.viewpager);
        ListView reviewed = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor("the reviewed lesson", () -> texts(reviewed).contains("第01课时|钢琴入门|上课人：小明|"));
        reviewed.getChildAt(0).findViewById(R.id.linear_mes).performClick();
        CheckHaveCommentActivity read = follow(CheckHaveCommentActivity.class);
        // The read-only screen hides save. It shows the homework, a note that no video was sent,
        // and the review.
        assertFalse(read.findViewById(R.id.header_save).isShown());
        assertTrue(screen(read), screen(read).contains("我练了三遍音阶, 未上传视频作业, 音阶很稳，下次练琶音"));

        // The student's review list with status "2" returns the teacher's text as reviewText.
        @SuppressWarnings("unchecked")
        Map<String, Object> seen = ((List<Map<String, Object>>) post("/classreview/list", "token", tokenOf(STUDENT), "page", "1",
                "status", "2").get("data")).get(0);
        assertEquals("音阶很稳，下次练琶音", seen.get("reviewText"));
    }

    // ---- J29 my students, fans and buyers

    ListView studentsOf(String type) {
        // Hosts the fragment alone in a bare FragmentActivity. commitNow makes its view exist
        // before the list is returned. Type "2" lists fans and "3" course favourites.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TeacherStudentFragment.newInstance(type)).commitNow();
        return host.findViewById(R.id.listview);
    }

    @Test
    public void myStudentsFansAndCourseFavouritesAreListed() {
        String teacher = register(TEACHER, "1");
        String course = oneOnOne(teacher);
        paidOrder(course, STUDENT, "小明", day(1), 1, true);
        String fan = register("13900000003", "2");
        post("/student/updateProfile", "token", fan, "name", "小红");
        // 小红 only follows the teacher and buys nothing, so she is a fan but not a buyer.
        post("/teacher/favourite", "token", fan, "teacherId", "" + userIdOf(TEACHER));
        startLoggedIn(teacher);
        TeacherStudentListActivity mine = start(TeacherStudentListActivity.class);
        ListView buyers = mine.findViewById(R.id.listview);
        waitFor("my students", () -> buyers.getChildCount() == 1);
        // The buyer row shows the masked mobile. tvop, the view shown when the list is empty,
        // stays hidden.
        assertTrue(texts(buyers), texts(buyers).contains("139****0002"));
        assertFalse(mine.findViewById(R.id.tvop).isShown());

        ListView fans = studentsOf("2");
        waitFor("the fans", () -> fans.getChildCount() == 1);
        assertTrue(texts(fans), texts(fans).contains("小红"));
        ListView favourites = studentsOf("3");
        // No course is favourited yet, so the fragment shows tvop, found through the list's
        // parent.
        waitFor("no favourites", () -> ((View) favourites.getParent()).findViewById(R.id.tvop).isShown());
        post("/course/favourite", "token", fan, "courseId", course);
        // A new fragment is built after the favourite, because the first one does not reload.
        ListView again = studentsOf("3");
        waitFor("the favourites", () -> again.getChildCount() == 1);
        assertTrue(texts(again), texts(again).contains("小红"));
    }

    // ---- J14 customer service

    @Test
    public void customerServiceFromTheHomeGridShowsTheTeacherHelp() {
        // Grid item 5 on the home screen opens customer service. Its WebView must load the teacher
        // help page under the server base.
        String teacher = register(TEACHER, "1");
        MainActivity main = startLoggedIn(teacher);
        GridView grid = main.findViewById(R.id.gridview);
        // Waits for at least six grid items so that index 5 exists before it is clicked.
        waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 6);
        shadowOf(grid).performItemClick(5);
        CoutomsActivity service = follow(CoutomsActivity.class);
        assertEquals(AppServer.base() + "/files/help-teacher.html", shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void calendarScreenMarksTheDaysOfTheLessons() {
        String teacher = register(TEACHER, "1");
        paidOrder(oneOnOne(teacher), STUDENT, "小明", day(1), 2, true);
        startLoggedIn(teacher);
        TeacherCalendarActivity screen = start(TeacherCalendarActivity.class);
        CollapseCalendarView calendar = screen.findViewById(R.id.calendar);
        // the screen draws the marks when a day is selected: select until the month's answer is in
        waitFor("the lesson days marked", () -> {
            // changeDate runs inside the wait, so each poll selects the day again and redraws the
            // marks.
            calendar.changeDate(day(1));
            return calendar.findViewWithTag(LocalDate.parse(day(1))).isActivated();
        });
        assertFalse(calendar.findViewWithTag(LocalDate.parse(day(2))).isActivated());
        // day(8) is a week after day(1), the second of the two weekly lessons.
        calendar.changeDate(day(8));
        assertTrue(calendar.findViewWithTag(LocalDate.parse(day(8))).isActivated());
    }

    @Test
    public void aLiveCourseOrderOpensTheLiveOrderDetail() {
        String teacher = register(TEACHER, "1");
        // A live course with two sessions, passed as repeated name and startTime pairs in order.
        String course = id(post("/teacher/course/addLive", "token", teacher, "type", "2", "title", "乐理直播", "subjectId", "1",
                "lessonDuration", "45", "price", "50", "refundType", "2", "description", "乐理", "lessonCount", "2",
                "name", "第一课", "startTime", day(1) + " 19:00", "name", "第二课", "startTime", day(2) + " 19:00"));
        String student = register(STUDENT, "2");
        // The live order is created through its own endpoint, and its answer goes straight to pay.
        String no = pay(STUDENT, post("/order/createLiveOrder", "token", student, "courseId", course, "studentName", "小明", "studentMobile", STUDENT));
        MainActivity main = teacherTab(teacher, R.id.tab_me);
        click(main, R.id.goto_teacherOrder);
        ListView list = follow(TeacherOrderActivity.class).findViewById(R.id.listView);
        waitFor("the order", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.body).performClick();
        // A live order's row opens LiveOrderDetailActivity rather than OrderDetailActivity. The
        // detail lists the course title and its sessions.
        LiveOrderDetailActivity detail = follow(LiveOrderDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains(no));
        assertTrue(screen(detail), screen(detail).contains("乐理直播"));
        assertTrue(screen(detail), screen(detail).contains("第二课"));
        click(detail, R.id.chat_teacher);
        waitFor("the chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        // chat_teacher on the teacher's side starts a chat that carries the student's user id.
        assertTrue(shadowOf(app).getNextStartedActivity().toUri(0).contains("" + userIdOf(STUDENT)));
    }
}
