package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.StudentOrderActivity;
import com.daldalio.android.view.PullToRefreshView;

import org.junit.Test;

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

    // ---- helpers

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
