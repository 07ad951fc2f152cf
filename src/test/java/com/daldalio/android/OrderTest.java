package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.activity.PayActivity;
import com.daldalio.android.activity.RefundActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** My orders (J26), an order's detail (J27), refunds (J29, the refund detail), removal (J30), comments (J31). */
public class OrderTest extends BuyTestCase {

    @Test
    public void myOrdersAreListedByStatusFromTheMeTab() {
        teacher();
        String piano = oneOnOne("钢琴一对一"), group = classCourse("周末小班"), video = liveCourse("录播课", "3", 30);
        student();
        order(group);
        payFromWallet(order(piano, day(3), "09:00", "10:00"));
        payFromWallet(videoOrder(video));
        MainActivity main = startLoggedIn(studentToken);
        main.<android.widget.RadioButton>findViewById(R.id.tab_me).performClick();
        settle();
        ListView rows = main.findViewById(R.id.listview);
        rows.performItemClick(null, 1, 1);
        StudentOrderActivity orders = follow(StudentOrderActivity.class);

        waitFor("all orders", () -> shown(orders, 0).contains("录播课") && shown(orders, 0).contains("周末小班"));
        assertTrue(shown(orders, 0), shown(orders, 0).contains("钢琴一对一"));
        String[][] tabs = {{"待支付", "周末小班"}, {"进行中", "钢琴一对一"}, {"退款", null}, {"已完成", "录播课"}};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i + 1;
            ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(page).select();
            String want = tabs[i][1];
            waitFor(tabs[i][0], () -> want == null ? count(orders, page) > 0 : shown(orders, page).contains(want));
            for (String[] other : tabs) {
                if (other[1] != null && !other[1].equals(want)) {
                    assertTrue(tabs[i][0] + " " + shown(orders, page), !shown(orders, page).contains(other[1]));
                }
            }
        }

        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(0).select();
        settle();
        PullToRefreshView pull = page(orders, 0).findViewById(R.id.pullToRefresh);
        pull.footerRefreshing();
        waitFor("no more", () -> "没有更多".equals(toast()));
        pull.headerRefreshing();
        settle();
        assertEquals(3, ((ListView) page(orders, 0).findViewById(R.id.listview)).getAdapter().getCount() - 1);
    }

    @Test
    public void anOrdersDetailShowsItsLessonsAndTheTeacherAndItsButtonFollowsTheStatus() throws Exception {
        teacher();
        String piano = oneOnOne("钢琴一对一"), group = classCourse("周末小班");
        student();
        String pending = order(group);
        payFromWallet(order(piano, day(3), "09:00", "10:00"));
        startLoggedIn(studentToken);
        StudentOrderActivity orders = start(StudentOrderActivity.class);
        waitFor("the orders", () -> shown(orders, 0).contains("钢琴一对一") && shown(orders, 0).contains("周末小班"));

        OrderDetailNewActivity ongoing = detail(orders, "钢琴一对一");
        String shown = screen(ongoing);
        assertTrue(shown, shown.contains("进行中") && shown.contains("共2课时") && shown.contains("学生上门") && shown.contains("待上课"));
        click(ongoing, R.id.teacher_name);
        Dialog teacher = ShadowDialog.getLatestDialog();
        teacher.findViewById(R.id.go_tea).performClick();
        assertEquals(TeacherZoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(ongoing, R.id.order);
        assertEquals(RefundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        OrderDetailNewActivity toPay = detail(orders, "周末小班");
        shown = screen(toPay);
        assertTrue(shown, shown.contains("待支付") && shown.contains("需要支付300.0元") && shown.contains(pending));
        click(toPay, R.id.order);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(pending, MyApp.getInstance().getOrderInfo().getOutTradeNo());

        // half an hour later the order can no longer be paid
        Field created = OrderInfo.class.getDeclaredField("created");
        created.setAccessible(true);
        created.set(MyApp.getInstance().getCurrentOrderContent(), "" + (System.currentTimeMillis() - 31 * 60000L));
        click(toPay, R.id.order);
        android.app.AlertDialog late = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单已超时，请重新购买", shadowOf(late).getMessage().toString());
        late.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailStudentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(group, again.getStringExtra("courseid"));
    }

    // ---- helpers

    /** Taps the order of that course in the list of all orders and opens its detail. */
    private OrderDetailNewActivity detail(StudentOrderActivity orders, String course) {
        ListView list = page(orders, 0).findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(course)) {
                row.findViewById(R.id.body).performClick();
                OrderDetailNewActivity d = follow(OrderDetailNewActivity.class);
                settle();
                return d;
            }
        }
        throw new AssertionError("no order of " + course + " in " + shown(orders, 0));
    }

    /** The root view of the order page at that tab. */
    private static View page(StudentOrderActivity orders, int tab) {
        return orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("OrderStuFm" + (char) ('A' + tab))).findFirst().get().getView();
    }

    /** The texts of every row of the order page at that tab (not only those on screen). */
    private static String shown(StudentOrderActivity orders, int tab) {
        View v = page(orders, tab);
        return v == null ? "" : rows(v.findViewById(R.id.listview));
    }

    private static int count(StudentOrderActivity orders, int tab) {
        ListView list = page(orders, tab).findViewById(R.id.listview);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
