/*
 * Robolectric tests that walk a student through buying courses on the real screens while the
 * in-process AppServer keeps the records. Each test first makes a teacher, courses and a student
 * through server posts from BuyTestCase, then logs the student in and clicks through the course
 * detail, buy, attendee, schedule and order or pay screens. Navigation works by clicking a view
 * and then following the activity that click started, so a click must come before each follow or
 * waitAndFollow. Checks read toasts, dialog and screen texts, and the server's order, attendee,
 * wallet and payReturns records. teacher() must run before a course is made, and student() must
 * run before studentToken is used.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.AddAttendeeActivity;
import com.daldalio.android.activity.AttendeeActivity;
import com.daldalio.android.activity.BuyCourseStudentActivity;
import com.daldalio.android.activity.ClassSchduleActivity;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.OrderStudentActivity;
import com.daldalio.android.activity.PayActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.wxapi.WXPayEntryActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;
import com.ixderel.live_many.LookLiveActivity;
import com.ixderel.live_many.LookVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AppServer;
import server.Wallet;

/** Buying a course (J22), attendees (J24) and paying (J23, J28, the live/video detail). */
public class BuyTest extends BuyTestCase {

    @Test
    public void aStudentBuysATeachersOneOnOneCourseWithAnAttendeeAndATime() {
        teacher();
        String course = oneOnOne("钢琴一对一");
        startLoggedIn(student());
        BuyCourseStudentActivity buy = openBuy(course);

        // The attendee is added from the buy screen itself, so the saved name has to reach buy's
        // student_name once the add screen finishes.
        AttendeeActivity attendees = open(buy, R.id.buy_rl, AttendeeActivity.class);
        AddAttendeeActivity add = open(attendees, R.id.add_student, AddAttendeeActivity.class);
        type(add, R.id.input_name, "小明");
        type(add, R.id.input_mobile, "13700000003");
        click(add, R.id.save);
        // The test waits for the add screen to finish and then settles pending work before reading
        // the buy screen, because the save goes through the server first.
        waitFor("the attendee back on the buy screen", () -> add.isFinishing());
        settle();
        assertEquals("小明", ((TextView) buy.findViewById(R.id.student_name)).getText().toString());

        // The one-on-one course costs 100 a lesson when the student comes, so the total follows
        // the count: after add it is 3 × 100 = 300, and after jian it is 2 × 100 = 200.
        click(buy, R.id.jian);
        assertEquals("2课时", ((TextView) buy.findViewById(R.id.count)).getText().toString());
        click(buy, R.id.add);
        assertEquals("合计300.0元", ((TextView) buy.findViewById(R.id.total)).getText().toString());
        click(buy, R.id.jian);
        assertEquals("合计200.0元", ((TextView) buy.findViewById(R.id.total)).getText().toString());
        chooseTime(buy);

        click(buy, R.id.order);
        // The order summary and the server's first order record must agree on the attendee, the
        // visit type, the lesson count and the total.
        OrderStudentActivity pay = waitAndFollow(OrderStudentActivity.class);
        String shown = screen(pay);
        assertTrue(shown, shown.contains("小明") && shown.contains("学生上门") && shown.contains("共2课时") && shown.contains("合计200.0元"));
        Map<String, Object> o = orders().get(0);
        // The record keeps the unit price (100.0), while the screen shows the 2-lesson total of
        // 200.
        assertEquals("100.0", "" + o.get("price"));
        assertEquals(2, ((Number) o.get("lessonBought")).intValue());
        assertEquals("小明", o.get("studentName"));
        assertEquals("13700000003", o.get("studentMobile"));
        assertEquals(false, o.get("paid"));
    }

    @Test
    public void aStudentPicksAnAttendeeForAClassCourseAndPaysFromTheWallet() {
        teacher();
        String course = classCourse("周末小班");
        student();
        // The pay password is set before the wallet is used, because without one the wallet leads
        // to VerifyPhoneActivity instead of the password dialog.
        ok(setPayPass(studentToken, "246810"));
        Wallet.topUp(Integer.parseInt(id(STUDENT)), 500);
        OrderStudentActivity pay = buyClassCourse(course);
        // The balance has to be loaded and shown before the wallet can be chosen as the payment
        // method.
        waitFor("the balance", () -> screen(pay).contains("500.0元"));

        click(pay, R.id.rela_wallet);
        click(pay, R.id.order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty field only gives a toast and keeps the password dialog open.
        dialog.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入支付密码", toast());
        ((EditText) dialog.findViewById(R.id.edi_pas)).setText("135790");
        dialog.findViewById(R.id.txt_confirm).performClick();
        waitFor("the refusal", () -> shown(ShadowDialog.getLatestDialog()).contains("支付失败"));
        // The refusal opens a second dialog. Closing it must leave the first password dialog
        // showing, so the student can type the right password again.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(500.0, Wallet.balance(Integer.parseInt(id(STUDENT))), 0.001);
        failed.findViewById(R.id.txt_confirm).performClick();
        assertTrue(dialog.isShowing() && !failed.isShowing());
        ((EditText) dialog.findViewById(R.id.edi_pas)).setText("246810");
        dialog.findViewById(R.id.txt_confirm).performClick();
        waitFor("paid", () -> shown(ShadowDialog.getLatestDialog()).contains("支付成功"));
        // A successful payment starts StudentOrderActivity, and only then is the order marked
        // paid.
        follow(StudentOrderActivity.class);
        assertEquals(200.0, Wallet.balance(Integer.parseInt(id(STUDENT))), 0.001);
        assertEquals(true, orders().get(0).get("paid"));
    }

    @Test
    public void theOrderScreenTotalsAFractionalPriceWithoutNoise() {
        teacher();
        // The course is posted directly because classCourse fixes the price at 150 and the lessons
        // at 2. Here 33.3 × 3 lessons must show as exactly 99.9, although a binary floating
        // product of these numbers need not print that way.
        String course = "" + ((Number) data(ok(post("/teacher/course/add", "title", "周末小班", "type", "2", "price", "33.3",
                "classOpenDate", day(7), "classStartTime", "14:00", "classEndTime", "15:00", "classStudentsMax", "5", "address", "文化宫3楼",
                "token", teacherToken, "subjectId", "101", "lessonCount", "3", "lessonDuration", "60", "refundType", "1"))).get("id")).intValue();
        student();
        OrderStudentActivity pay = buyClassCourse(course);
        assertTrue(screen(pay), screen(pay).contains("合计99.9元"));
    }

    @Test
    public void theBuyScreenAsksForAddressAttendeeAndTimeAndOffersShiftedTimesWhenAWeekIsTaken() {
        teacher();
        String course = oneOnOne("钢琴一对一");
        // A second student, registered with the same role "2" as student(), whose token books the
        // clashing hour.
        String other = register("13800000009", "2");
        student();
        // The attendee is stored before login, so the attendee list that pickAttendee opens has a
        // row to pick.
        ok(post("/student/addAttendee", "token", studentToken, "attendee", "小红", "mobile", "13700000004"));
        startLoggedIn(studentToken);
        BuyCourseStudentActivity buy = openBuy(course);

        // After xie_type the screen asks for course_addresss. The order that results carries the
        // typed address and the 80.0 price that oneOnOne sets for this choice.
        click(buy, R.id.xie_type);
        // The checks run in a fixed order: address first, then attendee, then time. Each missing
        // item stops the order with its own toast.
        click(buy, R.id.order);
        assertEquals("请输入上课地址", toast());
        type(buy, R.id.course_addresss, "南京路2号");
        click(buy, R.id.order);
        assertEquals("请添加上课人", toast());
        pickAttendee(buy);
        click(buy, R.id.order);
        assertEquals(buy.getString(R.string.please_choose_time), toast());

        String[] picked = chooseTime(buy);
        // another student takes the same hour in the second week
        String week2 = new java.text.SimpleDateFormat("yyyy-MM-dd").format(com.daldalio.android.util.GennerUtils.getDateByStr2(
                com.daldalio.android.util.GennerUtils.getdate(picked[0], 1)));
        // The hour comes from the "HH:mm" text, so "09:00" gives 9 and the rival's booking ends at
        // "10:00".
        int h = Integer.parseInt(picked[1].substring(0, 2));
        ok(post("/order/create", "token", other, "courseId", course, "lessonBought", "1", "studentName", "别人", "studentMobile",
                "13800000009", "addressDiscuss", "x", "oneOnOneType", "3", "times", "1," + picked[1] + "," + (h + 1) + ":00",
                "classOpenDate", week2));
        // This time the server finds the clash. The alert names the taken week and offers a
        // shifted date, and no order is made until the student accepts, so the rival's order is
        // still the only one.
        click(buy, R.id.order);
        waitFor("the shifted times", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog shifted = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(shifted).getMessage().toString();
        assertTrue(message, message.contains("已被占用") && message.contains(com.daldalio.android.util.GennerUtils.getdate(picked[0], 2)));
        assertEquals(1, orders().size());
        shifted.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitAndFollow(OrderStudentActivity.class);
        // Index 1 holds this student's order, because the rival's order was created first.
        Map<String, Object> o = orders().get(1);
        assertEquals("80.0", "" + o.get("price"));
        assertEquals("南京路2号", o.get("addressDiscuss"));
        assertEquals("小红", o.get("studentName"));
        String times = "" + o.get("classTimes");
        // The accepted times keep the first picked lesson and leave out the week the rival took.
        assertTrue(times, times.contains(picked[0] + " " + picked[1]) && !times.contains(week2));
    }

    @Test
    public void theOrderPageAsksForAMethodAndEnoughMoneyAndBackAsksBeforeLeaving() {
        teacher();
        String course = classCourse("周末小班");
        student();
        Wallet.topUp(Integer.parseInt(id(STUDENT)), 100);
        OrderStudentActivity pay = buyClassCourse(course);
        waitFor("the balance", () -> screen(pay).contains("100.0元"));

        click(pay, R.id.order);
        assertEquals("请选择支付方式", toast());
        click(pay, R.id.rela_wallet);
        assertEquals("很遗憾，您钱包的余额不足", toast());
        click(pay, R.id.order);
        assertEquals("请选择支付方式", toast());

        pay.onBackPressed();
        android.app.AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(leave).getMessage().toString().startsWith("确定要放弃支付吗？"));
        leave.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!pay.isFinishing());
        pay.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pay.isFinishing());
        assertEquals(false, orders().get(0).get("paid"));
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheWalletWithoutAPayPasswordLeadsToSettingOne() {
        teacher();
        String course = classCourse("周末小班");
        student();
        Wallet.topUp(Integer.parseInt(id(STUDENT)), 500);
        OrderStudentActivity pay = buyClassCourse(course);

        click(pay, R.id.rela_zfb);
        click(pay, R.id.order);
        waitFor("Alipay's answer", () -> "支付失败".equals(toast()));
        waitFor("the answer reported", () -> AppServer.records("payReturns").size() == 1);
        assertEquals("5000", AppServer.records("payReturns").get(0).get("resultStatus"));

        click(pay, R.id.rela_wx);
        click(pay, R.id.order);
        waitFor("WeChat", () -> shadowOf(app).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = follow(WXPayEntryActivity.class);
        assertEquals("已取消支付，订单未支付", toast());
        assertTrue(wx.isFinishing());
        assertEquals(false, orders().get(0).get("paid"));
        assertEquals(500.0, Wallet.balance(Integer.parseInt(id(STUDENT))), 0.001);

        // The balance has to be back on the screen before the wallet choice is checked against it.
        waitFor("the balance", () -> screen(pay).contains("500.0元"));
        click(pay, R.id.rela_wallet);
        click(pay, R.id.order);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void attendeesAreCheckedEditedAndDeletedAfterConfirming() {
        student();
        ok(post("/student/addAttendee", "token", studentToken, "attendee", "小红", "mobile", "13700000004"));
        ok(post("/student/addAttendee", "token", studentToken, "attendee", "小刚", "mobile", "13700000005"));
        startLoggedIn(studentToken);
        AddAttendeeActivity add = start(AddAttendeeActivity.class, new Intent(app, AddAttendeeActivity.class).putExtra("isAdd", "isAdd"));
        click(add, R.id.save);
        assertEquals("请输入姓名", toast());
        type(add, R.id.input_name, "小李");
        type(add, R.id.input_mobile, "1370000");
        click(add, R.id.save);
        assertEquals("请输入手机号", toast());
        // The mobile is made valid first, so that only the name-length rule can trip.
        type(add, R.id.input_mobile, "13700000006");
        type(add, R.id.input_name, "一二三四五六七八九十一");
        click(add, R.id.save);
        assertEquals("姓名不能超过10个字", toast());
        settle();
        assertEquals(2, AppServer.records("attendees").size());

        AttendeeActivity attendees = start(AttendeeActivity.class);
        ListView list = attendees.findViewById(R.id.listview);
        waitFor("the attendees", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The long-click on row 0 targets 小红, who was added first. After the confirmed deletion
        // only 小刚 is left, now at index 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此人?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals("小刚", AppServer.records("attendees").get(0).get("attendee"));

        // Tapping a row opens the edit screen with that attendee's fields filled in. Saving
        // changes that same record instead of adding a new one.
        list.performItemClick(null, 0, 0);
        AddAttendeeActivity edit = follow(AddAttendeeActivity.class);
        assertEquals("13700000005", ((TextView) edit.findViewById(R.id.input_mobile)).getText().toString());
        type(edit, R.id.input_name, "小刚刚");
        click(edit, R.id.save);
        waitFor("the edit", () -> edit.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("小刚刚", AppServer.records("attendees").get(0).get("attendee"));
    }

    @Test
    public void boughtLiveAndVideoCoursesOpenTheLiveRoomAndThePlayer() {
        teacher();
        String live = liveCourse("直播小班", "2", 50), video = liveCourse("录播课", "3", 30);
        student();
        videoOrder(video);   // an order given up before paying buys nothing
        ok(setPayPass(studentToken, "246810"));
        Wallet.topUp(Integer.parseInt(id(STUDENT)), 200);
        startLoggedIn(studentToken);

        assertEquals(LookLiveActivity.class.getName(), buyLiveAndEnter(live, "¥100.0").getComponent().getClassName());
        Intent player = buyLiveAndEnter(video, "¥60.0");
        assertEquals(LookVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video, player.getStringExtra("courseid"));
        assertEquals(40.0, Wallet.balance(Integer.parseInt(id(STUDENT))), 0.001);
        // Only the two wallet payments count here. The earlier video order was never paid, so it
        // is left out of the paid records.
        assertEquals(2, AppServer.records("orders").stream().filter(o -> Boolean.TRUE.equals(o.get("paid"))).count());
    }

    @Test
    public void aPendingOrderFromTheOrderListStaysUnpaidWithAlipayWechatTooLittleMoneyOrNoPayPassword() {
        teacher();
        String course = classCourse("周末小班");
        student();
        ok(post("/order/create", "token", studentToken, "courseId", course, "lessonBought", "2", "studentName", "小红",
                "studentMobile", "13700000004", "addressDiscuss", "文化宫3楼", "oneOnOneType", "0", "times", "null", "classOpenDate", "null"));
        PayActivity pay = payThePendingOrder();

        // Alipay is the method chosen first
        click(pay, R.id.topay);
        waitFor("Alipay's answer", () -> "支付失败".equals(toast()));
        click(pay, R.id.rela_wx);
        click(pay, R.id.topay);
        waitFor("WeChat", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(WXPayEntryActivity.class);
        assertEquals("已取消支付，订单未支付", toast());
        click(pay, R.id.rela_wallet);
        // The wallet still holds nothing against the 300 due, so it is refused.
        assertEquals("很遗憾，您钱包的余额不足", toast());

        // the money, then a pay password arrive from elsewhere; each is seen at the next login
        Wallet.topUp(Integer.parseInt(id(STUDENT)), 300);
        // The order list is opened again so that the new balance is loaded.
        pay = payThePendingOrder();
        click(pay, R.id.rela_wallet);
        click(pay, R.id.topay);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        ok(setPayPass(studentToken, "246810"));
        // The order list is entered once more so that the new pay password is seen.
        pay = payThePendingOrder();
        click(pay, R.id.rela_wallet);
        click(pay, R.id.topay);
        // An empty password stops at the toast, so the order stays unpaid.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入支付密码", toast());
        assertEquals(false, orders().get(0).get("paid"));
    }

    /** The student logs in, opens the order list and taps the pending order's 去支付. */
    private PayActivity payThePendingOrder() {
        startLoggedIn(studentToken);
        StudentOrderActivity list = start(StudentOrderActivity.class);
        // The wait lasts until the list shows a 去支付 row. Tapping that row opens PayActivity for
        // the order.
        View row = waitForView(list, "去支付");
        assertTrue(screen(list), screen(list).contains("待支付"));
        row.performClick();
        return follow(PayActivity.class);
    }

    // ---- helpers

    /** Buys a live or video course on its page, pays from the wallet (PayActivity) and enters it; answers the screen it starts. */
    private Intent buyLiveAndEnter(String course, String price) {
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class,
                new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", course));
        TextView buy = detail.findViewById(R.id.txt_buy);
        // The price label shows only after the course has loaded, for example "立即购买 ¥100.0" for
        // the live course at 50 a lesson.
        waitFor("the course", () -> buy.getText().toString().equals("立即购买 " + price));
        buy.performClick();
        PayActivity pay = waitAndFollow(PayActivity.class);
        click(pay, R.id.rela_wallet);
        click(pay, R.id.topay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edi_pas)).setText("246810");
        dialog.findViewById(R.id.txt_confirm).performClick();
        // A wallet payment that succeeds starts StudentOrderActivity. Following it lets the detail
        // screen go on showing.
        waitFor("paid", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(StudentOrderActivity.class);
        // After the purchase the same button reads 进入课程, and tapping it enters the course.
        waitFor("the bought course", () -> buy.getText().toString().equals("进入课程"));
        buy.performClick();
        // The intent is taken off the queue without launching it, so the caller can check which
        // screen would open.
        return shadowOf(app).getNextStartedActivity();
    }

    private void pickAttendee(BuyCourseStudentActivity buy) {
        AttendeeActivity attendees = open(buy, R.id.buy_rl, AttendeeActivity.class);
        ListView list = attendees.findViewById(R.id.listview);
        // The list loads from the server, so the pick waits for at least one row and then takes
        // the first.
        waitFor("the attendees", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        giveBack(attendees, buy);
    }

    /** Picks the first free day and its first hour in ClassSchduleActivity; answers them ("yyyy-MM-dd", "HH:mm"). */
    private String[] chooseTime(BuyCourseStudentActivity buy) {
        ClassSchduleActivity schedule = open(buy, R.id.rllb, ClassSchduleActivity.class);
        // The first day marked 可选 is picked. The teacher is free 09:00-12:00 every day, so a free
        // day exists.
        View day = waitForView(schedule, "可选");
        day.performClick();
        // Settling lets the hour list bind its rows. Position 0 then holds the first free hour.
        settle();
        RecyclerView hours = schedule.findViewById(R.id.mylist);
        View hour = hours.findViewHolderForAdapterPosition(0).itemView;
        hour.findViewById(R.id.parent).performClick();
        // The date and the hour are read before save, while the schedule screen still holds them.
        String[] picked = {((TextView) schedule.findViewById(R.id.selectdate)).getText().toString(),
                ((TextView) hour.findViewById(R.id.time)).getText().toString()};
        click(schedule, R.id.save);
        giveBack(schedule, buy);
        return picked;
    }

    /** From the course page to the order page: the attendee the student added before is picked from the list. */
    private OrderStudentActivity buyClassCourse(String course) {
        // Each call adds another attendee called 小红, so the list is never empty when pickAttendee
        // runs.
        ok(post("/student/addAttendee", "token", studentToken, "attendee", "小红", "mobile", "13700000004"));
        startLoggedIn(studentToken);
        BuyCourseStudentActivity buy = openBuy(course);
        pickAttendee(buy);
        click(buy, R.id.order);
        return waitAndFollow(OrderStudentActivity.class);
    }

    private BuyCourseStudentActivity openBuy(String course) {
        // The detail screen needs the teacher's id as tid, so TEACHER must already be registered.
        Intent it = new Intent(app, CourseDetailStudentActivity.class).putExtra("courseid", course).putExtra("tid", id(TEACHER));
        CourseDetailStudentActivity detail = start(CourseDetailStudentActivity.class, it);
        // tobuy is clicked only after the course title has loaded.
        waitFor("the course", () -> ((TextView) detail.findViewById(R.id.txt_coursetitle)).getText().length() > 0);
        click(detail, R.id.tobuy);
        return follow(BuyCourseStudentActivity.class);
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return follow(cls);
    }

    private <T extends Activity> T waitAndFollow(Class<T> cls) {
        // peekNextStartedActivity leaves the intent in the queue, so follow can still take it.
        waitFor(cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(cls);
    }

    private View waitForView(Activity a, String text) {
        // A one-element array carries the found view out of the lambda. withText fails with an
        // AssertionError while the text is not yet shown, and that failure is turned into a retry.
        View[] v = {null};
        waitFor(text, () -> {
            try {
                v[0] = withText(a.getWindow().getDecorView(), text);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return v[0];
    }
}
