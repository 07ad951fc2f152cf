/*
 * Robolectric tests of the student's order screens, run against the in-process AppServer. Each
 * test has a teacher create courses and a student order or pay them. It then drives
 * StudentOrderActivity with its tab pages, the order detail, refund and comment screens. Checks
 * cover the texts on screen, the intents started and the records AppServer keeps. Tab index 0
 * lists all orders, and 1 to 4 are the 待支付, 进行中, 退款 and 已完成 pages. The helpers at the end find a
 * tab's page through its fragment's class name and a row by scanning every adapter position.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldalio.android.activity.CommentActivity;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.activity.PayActivity;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.z_tea.activity.LiveOrderDetailActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import server.AppServer;

/** My orders (J26), an order's detail (J27), refunds (J29, the refund detail), removal (J30), comments (J31). */
public class OrderTest extends BuyTestCase {

    @Test
    public void myOrdersAreListedByStatusFromTheMeTab() {
        teacher();
        // Three kinds of course, so that each order status can land in a different tab.
        String piano = oneOnOne("钢琴一对一"), group = classCourse("周末小班"), video = liveCourse("录播课", "3", 30);
        student();
        // The class course is ordered but not paid, so it is expected only under 待支付.
        order(group);
        // The paid one-on-one is expected under 进行中 and the paid video course under 已完成.
        payFromWallet(order(piano, day(3), "09:00", "10:00"));
        payFromWallet(videoOrder(video));
        MainActivity main = startLoggedIn(studentToken);
        // Row 1 of the Me tab opens the order list.
        tapMeRow(main, 1);
        StudentOrderActivity orders = follow(StudentOrderActivity.class);

        waitFor("all orders", () -> shown(orders, 0).contains("录播课") && shown(orders, 0).contains("周末小班"));
        assertTrue(shown(orders, 0), shown(orders, 0).contains("钢琴一对一"));
        // Each pair is a tab's label and the one course expected only in that tab. null for 退款
        // means the page only has to finish loading, because none of these orders is a refund.
        String[][] tabs = {{"待支付", "周末小班"}, {"进行中", "钢琴一对一"}, {"退款", null}, {"已完成", "录播课"}};
        for (int i = 0; i < tabs.length; i++) {
            // Page is i + 1 because tab 0 is the list of all orders; the final copy lets the
            // lambdas below use it.
            final int page = i + 1;
            ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(page).select();
            String want = tabs[i][1];
            // count is -1 until the page has an adapter, so > 0 waits for the refund page to load
            // even though it holds no order.
            waitFor(tabs[i][0], () -> want == null ? count(orders, page) > 0 : shown(orders, page).contains(want));
            for (String[] other : tabs) {
                // Every course that belongs to some other tab must be absent from this page.
                if (other[1] != null && !other[1].equals(want)) {
                    assertTrue(tabs[i][0] + " " + shown(orders, page), !shown(orders, page).contains(other[1]));
                }
            }
        }

        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(0).select();
        settle();
        // A video order's body opens LiveOrderDetailActivity, not the detail used for lesson
        // orders.
        row(orders, 0, "录播课").findViewById(R.id.body).performClick();
        LiveOrderDetailActivity live = follow(LiveOrderDetailActivity.class);
        waitFor("the video order", () -> screen(live).contains("录播课"));
        PullToRefreshView pull = page(orders, 0).findViewById(R.id.pullToRefresh);
        // All three orders fit on the first page, so pulling up only brings the toast.
        pull.footerRefreshing();
        waitFor("no more", () -> "没有更多".equals(toast()));
        // Four entries are three order rows plus the strip counted with them.
        assertEquals(4, count(orders, 0));
        // An order made after the list loaded shows only after a pull down reloads it.
        order(group);
        pull.headerRefreshing();
        waitFor("the order made meanwhile", () -> count(orders, 0) == 5);
    }

    @Test
    public void pullingUpAddsTheNextPageOfOrders() {
        teacher();
        String piano = oneOnOne("钢琴一对一"), video = liveCourse("录播课", "3", 30);
        student();
        // The one-on-one is the oldest order, so the first page holds the ten newer video orders
        // and leaves it for the second page.
        order(piano, day(3), "09:00", "10:00");
        for (int i = 0; i < 10; i++) {
            videoOrder(video);
        }
        StudentOrderActivity orders = myOrders("录播课");
        // the rows and the strip above them
        assertEquals(11, count(orders, 0));
        ((PullToRefreshView) page(orders, 0).findViewById(R.id.pullToRefresh)).footerRefreshing();
        // Twelve entries are eleven rows plus the strip.
        waitFor("the second page", () -> shown(orders, 0).contains("钢琴一对一"));
        assertEquals(12, count(orders, 0));
    }

    @Test
    public void theRefundTabPullsUpPastAPageOfRefundsWithoutLessons() {
        teacher();
        String piano = oneOnOne("钢琴一对一");
        student();
        String paid = order(piano, day(3), "09:00", "10:00");
        payFromWallet(paid);
        // The teacher cancelling a paid order turns it into a refund.
        ok(post("/order/cancelCourse", "token", teacherToken, "outTradeNo", paid, "cancelDesc", "老师有事"));
        // ten newer refunds of video orders: they hold no lessons, and the 退款 tab leaves them out
        for (int i = 0; i < 10; i++) {
            String video = videoOrder(liveCourse("录播课" + i, "3", 30));
            payFromWallet(video);
            ok(post("/order/cancelCourse", "token", teacherToken, "outTradeNo", video, "cancelDesc", "下架"));
        }
        // 录播课9 is the newest order, so seeing it means the first page of all orders has loaded.
        StudentOrderActivity orders = myOrders("录播课9");
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 is 退款; it may show no row yet, because the video refunds on the server's first
        // page are left out.
        waitFor("the first page", () -> count(orders, 3) > 0);
        ((PullToRefreshView) page(orders, 3).findViewById(R.id.pullToRefresh)).footerRefreshing();
        // The one-on-one refund is reached only if paging goes on past a server page that gave the
        // tab nothing to show.
        waitFor("the refund on the second page", () -> shown(orders, 3).contains("钢琴一对一"));
    }

    @Test
    public void anOrdersDetailShowsItsLessonsAndTheTeacherAndItsButtonFollowsTheStatus() throws Exception {
        teacher();
        String piano = oneOnOne("钢琴一对一"), group = classCourse("周末小班");
        student();
        String pending = order(group);
        payFromWallet(order(piano, day(3), "09:00", "10:00"));
        StudentOrderActivity orders = myOrders("钢琴一对一", "周末小班");

        OrderDetailNewActivity ongoing = detail(orders, "钢琴一对一");
        String shown = screen(ongoing);
        // An ongoing order's detail shows its status, its lesson count, where lessons are held and
        // the lesson state.
        assertTrue(shown, shown.contains("进行中") && shown.contains("共2课时") && shown.contains("学生上门") && shown.contains("待上课"));
        // The teacher name opens a dialog whose buttons lead to the teacher's page and to a phone
        // call.
        click(ongoing, R.id.teacher_name);
        Dialog teacher = ShadowDialog.getLatestDialog();
        teacher.findViewById(R.id.go_tea).performClick();
        assertEquals(TeacherZoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dialer(TEACHER);
        click(ongoing, R.id.teacher_name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tel).performClick();
        assertEquals("tel:" + TEACHER, shadowOf(app).getNextStartedActivity().getDataString());
        // For an ongoing order the main button starts the refund screen.
        click(ongoing, R.id.order);
        assertEquals(RefundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        OrderDetailNewActivity toPay = detail(orders, "周末小班");
        shown = screen(toPay);
        // A pending order shows the amount still due and its trade number.
        assertTrue(shown, shown.contains("待支付") && shown.contains("需要支付300.0元") && shown.contains(pending));
        click(toPay, R.id.order);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Before PayActivity starts, the app's current order is set to the one being paid.
        assertEquals(pending, MyApp.getInstance().getOrderInfo().getOutTradeNo());

        // half an hour later the order can no longer be paid
        Field created = OrderInfo.class.getDeclaredField("created");
        created.setAccessible(true);
        created.set(MyApp.getInstance().getCurrentOrderContent(), "" + (System.currentTimeMillis() - 31 * 60000L));
        click(toPay, R.id.order);
        android.app.AlertDialog late = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单已超时，请重新购买", shadowOf(late).getMessage().toString());
        // Confirming the timeout dialog sends the student to the course page to buy again, with
        // the course id as extra.
        late.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailStudentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(group, again.getStringExtra("courseid"));
    }

    @Test
    public void remainingLessonsAreRefundedAndTheRefundShowsInTheListAndTheOrder() {
        teacher();
        // A second course whose refund the app refuses, as the toast checked below shows.
        String piano = oneOnOne("钢琴一对一"), fixed = oneOnOne("不退课", "2");
        student();
        payFromWallet(order(fixed, day(3), "10:00", "11:00"));
        payFromWallet(order(piano, day(3), "09:00", "10:00"));
        StudentOrderActivity orders = myOrders("钢琴一对一", "不退课");
        // 进行中 and 退款 are looked at before the refund, and again after it without a pull
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor("进行中", () -> shown(orders, 2).contains("钢琴一对一"));
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor("退款", () -> count(orders, 3) > 0);
        // The delete button of a row in the list of all orders asks for a refund, or toasts when
        // the course cannot be refunded.
        row(orders, 0, "不退课").findViewById(R.id.delete).performClick();
        assertEquals("该课程不可退，请联系老师", toast());
        row(orders, 0, "钢琴一对一").findViewById(R.id.delete).performClick();
        RefundActivity refund = follow(RefundActivity.class);

        // Submitting with no lesson chosen sends nothing, so AppServer has no refund record.
        click(refund, R.id.refund);
        settle();
        assertTrue(AppServer.records("refunds").isEmpty());
        ListView lessons = refund.findViewById(R.id.listview);
        assertEquals(2, lessons.getAdapter().getCount());
        // Choosing the first of the two lessons makes the refund one lesson's worth, 100.0.
        lessons.performItemClick(null, 0, 0);
        idle();
        click(refund, R.id.refund);
        // A sent refund closes the screen with RESULT_OK.
        waitFor("the refund", () -> refund.isFinishing());
        assertEquals("退款申请已提交", toast());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(refund).getResultCode());
        Map<String, Object> asked = AppServer.records("refunds").get(0);
        assertEquals("退款中", asked.get("status"));
        assertEquals("100.0", "" + asked.get("amount"));

        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(2).select();
        // 进行中 must drop the refunded order while keeping the other one, without a pull.
        waitFor("进行中 without the refund", () -> shown(orders, 2).contains("不退课") && !shown(orders, 2).contains("钢琴一对一"));
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor("the refund tab", () -> shown(orders, 3).contains("钢琴一对一"));
        assertTrue(shown(orders, 3), shown(orders, 3).contains("退款中") && !shown(orders, 3).contains("不退课"));
        View row = row(orders, 3, "钢琴一对一");
        // The refunded lesson is the first one booked, at 09:00 three days ahead.
        String lesson = day(3) + " 09:00";
        row.findViewById(R.id.body).performClick();
        OrderDetailNewActivity detail = follow(OrderDetailNewActivity.class);
        settle();
        String shown = screen(detail);
        // The refund detail shows the refunded lessons and amount, the lesson time and the refund
        // number AppServer recorded.
        assertTrue(shown, shown.contains("共退1课时") && shown.contains("共退款100.0元") && shown.contains(lesson)
                && shown.contains("" + asked.get("refundNo")));
    }

    @Test
    public void aFinishedCourseIsRatedOnceAndTheCommentIsShownReadOnly() {
        String piano = finishedPiano();
        StudentOrderActivity orders = myOrders("已完成");
        // On a finished order the row's pay button reads 去评价 and opens the rating dialog.
        Button rate = row(orders, 0, "钢琴一对一").findViewById(R.id.pay);
        assertEquals("去评价", rate.getText().toString());
        rate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edit_tv);
        // Text made only of spaces counts as empty.
        text.setText("   ");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("评价内容不能为空", toast());
        // 301 characters, one over the 300 limit: a char array of 301 zeros with each zero
        // replaced.
        text.setText(new String(new char[301]).replace('\0', '好'));
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("评价内容不能超过300字", toast());
        // The spaces around the text are trimmed before it is saved, as the stored content shows.
        text.setText(" 老师很耐心 ");
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.confirm).performClick();
        waitFor("the comment", () -> "评价成功".equals(toast()));
        Map<String, Object> c = AppServer.records("comments").get(0);
        assertEquals("老师很耐心", c.get("content"));
        assertEquals(4, ((Number) c.get("stars")).intValue());

        // After rating, the list reloads and the button reads 查看评价.
        waitFor("the list reloaded", () -> shown(orders, 0).contains("查看评价"));
        OrderDetailNewActivity detail = detail(orders, "钢琴一对一");
        assertTrue(screen(detail), screen(detail).contains("查看评价"));
        // In the detail, this button shows the saved comment read-only, with its stars.
        click(detail, R.id.cancelorder);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("老师很耐心", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        assertEquals(4f, ((RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        // The main button of a finished order starts the course page to buy again.
        click(detail, R.id.order);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailStudentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(piano, again.getStringExtra("courseid"));
    }

    @Test
    public void aFinishedOrderIsDeletedFromTheListOnlyAfterConfirming() {
        String piano = finishedPiano();
        StudentOrderActivity orders = myOrders("已完成");
        // list is read from the list of all orders, where the finished order sits.
        ListView list = page(orders, 0).findViewById(R.id.listview);
        View delete = row(orders, 0, "钢琴一对一").findViewById(R.id.delete);
        delete.performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除此订单?", shadowOf(ask).getMessage().toString());
        // Cancelling the confirm leaves the server's removedBy list empty, printed as [].
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("[]", "" + AppServer.records("orders").get(0).get("removedBy"));
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the removal", () -> "删除成功!".equals(toast()));
        assertTrue(shown(orders, 0), !shown(orders, 0).contains("钢琴一对一"));
        // Removal only hides the order from the student: the record stays, with the student's id
        // in removedBy.
        assertTrue(("" + AppServer.records("orders").get(0).get("removedBy")).contains(id(STUDENT)));
    }

    @Test
    public void theCommentScreenNeedsTextAndPostsTheRating() {
        teacher();
        String piano = oneOnOne("钢琴一对一");
        student();
        // finishedOrder answers the order's trade number, used below to read the order's detail
        // from the server.
        String no = finishedOrder(piano);
        startLoggedIn(studentToken);
        // The screen takes the course id and the server's record id of the order as extras.
        Intent it = new Intent(app, CommentActivity.class).putExtra("courseid", piano)
                .putExtra("id", "" + AppServer.records("orders").get(0).get("id"));
        CommentActivity comment = start(CommentActivity.class, it);
        // No text typed yet, so the screen only toasts.
        click(comment, R.id.comfirm);
        assertEquals("请输入评价内容", toast());
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(3);
        type(comment, R.id.edit_tv, "下次还来");
        click(comment, R.id.comfirm);
        // A posted comment closes the screen with RESULT_OK.
        waitFor("the comment", () -> comment.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(comment).getResultCode());
        Map<String, Object> c = AppServer.records("comments").get(0);
        assertEquals(3, ((Number) c.get("stars")).intValue());
        // The order's detail on the server now reports that it has a comment.
        assertEquals("true", "" + data(ok(post("/order/detail", "token", studentToken, "outTradeNo", no))).get("hasComment"));
    }

    // ---- helpers

    /** A teacher's 钢琴一对一 that the student ordered, took and confirmed (已完成); answers the course id. */
    private String finishedPiano() {
        // Courses are made as the teacher, then the order is placed as the student.
        teacher();
        String piano = oneOnOne("钢琴一对一");
        student();
        finishedOrder(piano);
        return piano;
    }

    /** The student's orders, once the list of all of them shows each of the texts. */
    private StudentOrderActivity myOrders(String... showing) {
        // Opens the order screen directly, after a logged-in main screen. With no texts given,
        // allMatch over an empty stream is true, so the wait ends at once.
        startLoggedIn(studentToken);
        StudentOrderActivity orders = start(StudentOrderActivity.class);
        waitFor("the orders", () -> java.util.Arrays.stream(showing).allMatch(t -> shown(orders, 0).contains(t)));
        return orders;
    }

    /** The row of the order of that course on the order page at that tab. */
    private static View row(StudentOrderActivity orders, int tab, String course) {
        // getView(i, null, list) builds a row for each adapter position, so rows scrolled off
        // screen are found too. The row returned is a fresh view from the adapter, not one
        // attached to the list.
        ListView list = page(orders, tab).findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(course)) {
                return row;
            }
        }
        // Fails the test with the whole page's text, to show what was there.
        throw new AssertionError("no order of " + course + " in " + shown(orders, tab));
    }

    /** Taps the order of that course in the list of all orders and opens its detail. */
    private OrderDetailNewActivity detail(StudentOrderActivity orders, String course) {
        row(orders, 0, course).findViewById(R.id.body).performClick();
        OrderDetailNewActivity d = follow(OrderDetailNewActivity.class);
        // Lets the detail load its order before the caller reads the screen.
        settle();
        return d;
    }

    /** The root view of the order page at that tab. */
    private static View page(StudentOrderActivity orders, int tab) {
        // Tab 0 maps to class OrderStuFmA and tab 3 to OrderStuFmD. get() throws if that fragment
        // does not exist yet, and the view is null before the fragment has created it.
        return orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("OrderStuFm" + (char) ('A' + tab))).findFirst().get().getView();
    }

    /** The texts of every row of the order page at that tab (not only those on screen). */
    private static String shown(StudentOrderActivity orders, int tab) {
        // An empty string stands for a page without a view, so waits just keep polling.
        View v = page(orders, tab);
        return v == null ? "" : rows(v.findViewById(R.id.listview));
    }

    private static int count(StudentOrderActivity orders, int tab) {
        ListView list = page(orders, tab).findViewById(R.id.listview);
        // -1 before the page has an adapter, so that count > 0 and count == n stay false while it
        // loads.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
