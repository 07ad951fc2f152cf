/*
 * Drives the app's ticket screens end to end under Robolectric against AppServer, whose records
 * the tests read directly. Each test adds an activity to ArtPark, logs a user in and clicks
 * through the screens. Before reading server records and wallet balances, it waits on screen text,
 * a toast or the next started activity. The helpers build on one another: buy and student set up
 * state through direct server posts, openActivity and order walk the UI to the detail and confirm
 * screens, and waitForScreen holds off following a screen until its start has been recorded.
 */
package com.daldalio.android;

import static com.daldalio.android.ArtParkTest.confirm;
import static com.daldalio.android.ArtParkTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.ActiveEnrollActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.UpLoadActiveActivtity;
import com.daldalio.android.z_tea.activity.TeacherFavorActiveActivity;
import com.daldalio.android.z_tea.activity.TicketDetailActivity;
import com.daldalio.android.z_tea.activity.TicketListActivity;
import com.daldalio.android.z_tea.activity.TicketOrderConfirmActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AppServer;
import server.ArtPark;
import server.Wallet;

/** Activities of the art park: favourite, enrol, pay for tickets; the ticket list and detail, refund. */
public class TicketTest extends AppTestCase {

    /**
     * One session, given as a start and an end time; with a single row, buy and order both take
     * time slot 0.
     */
    static final String[][] SLOT = {{"2099-05-01 10:00:00", "2099-05-01 12:00:00"}};

    @Test
    public void anActivityIsFavouritedAndListedInMyClassroom() throws Exception {
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        MainActivity main = startLoggedIn(register("13800000001", "1"));
        click(main, R.id.tab_art);
        click(main, R.id.active);
        waitFor("the activity", () -> screen(main).contains("春季写生"));
        row(main, "春季写生", R.id.image).performClick();
        ActiveDetailActivity detail = follow(ActiveDetailActivity.class);
        WebView web = detail.findViewById(R.id.webView);
        waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The detail is a web page whose URL carries the activity id as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("?activityId="));
        click(detail, R.id.fav_add);
        waitFor("the favourite", () -> "收藏成功".equals(toast()));
        click(detail, R.id.txt_add_dynamic);
        // The upload screen gets the activity id as a string extra, equal to the id of the only
        // activities record, the one added at the top.
        assertEquals("" + AppServer.records("activities").get(0).get("id"),
                follow(UpLoadActiveActivtity.class).getIntent().getStringExtra("activeId"));
        // The page's JavaScript bridge is called directly, as page script would call it;
        // setAccessible lets reflection invoke the method even when the bridge's class is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        java.lang.reflect.Method into = bridge.getClass().getMethod("intoDynamicDetail", String.class);
        into.setAccessible(true);
        into.invoke(bridge, "1234");
        assertEquals("1234", follow(DynamicDetailActivity.class).getIntent().getStringExtra("timelineId"));
        // Back on the main screen, the classroom must list the activity favourited above.
        click(main, R.id.tab_me);
        click(main, R.id.goto_teacherRoom);
        TeacherFavorActiveActivity room = follow(TeacherFavorActiveActivity.class);
        waitFor("my classroom", () -> screen(room).contains("春季写生"));
        ArtParkTest.item(room, "春季写生");
        follow(ActiveDetailActivity.class);
    }

    @Test
    public void aStudentEnrolsAndPaysFromTheWallet() {
        // Two prices with 2 as the count: with the first kind picked, the count stops at 2 tickets
        // and the next add is refused with a toast, so the total reads 2 × 20 = 40.00.
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20, 50}, 2, true);
        String s = student(100);
        MainActivity main = startLoggedIn(s);
        ActiveDetailActivity detail = openActivity(main);
        click(detail, R.id.txt_join);
        ActiveEnrollActivity enrol = follow(ActiveEnrollActivity.class);
        GridView prices = enrol.findViewById(R.id.grid_price);
        // Both price kinds must be laid out before an item can be clicked.
        waitFor("the tickets", () -> prices.getChildCount() == 2);
        // Committing before a kind is chosen only toasts.
        click(enrol, R.id.txt_commit);
        assertEquals("请选择您要购买的票", toast());
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        settle();
        View add = ((ListView) enrol.findViewById(R.id.listview_numbers)).getChildAt(0).findViewById(R.id.txt_add);
        add.performClick();
        add.performClick();
        assertEquals("没有剩余票了", toast());
        assertTrue(screen(enrol), screen(enrol).contains("总价：40.00元（2张）"));
        click(enrol, R.id.txt_commit);
        TicketOrderConfirmActivity pay = waitForScreen(TicketOrderConfirmActivity.class);
        // The confirm screen shows the balance from the server, printed as 100.0 for the 100
        // top-up.
        waitFor("the balance", () -> screen(pay).contains(", 100.0元"));
        click(pay, R.id.rela_wallet);
        click(pay, R.id.txt_commit);
        // Wallet payment asks for the pay password in a dialog; an empty password is refused
        // first.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入支付密码", toast());
        ((EditText) d.findViewById(R.id.edi_pas)).setText("123456");
        d.findViewById(R.id.txt_confirm).performClick();
        waitFor("the payment", () -> "支付成功".equals(toast()));
        TicketDetailActivity ticket = follow(TicketDetailActivity.class);
        waitFor("the ticket", () -> screen(ticket).contains("交易成功"));
        // 100 minus 40 for two tickets leaves 60, and payStatus "1" on the ticket record marks it
        // paid.
        assertEquals(60.0, Wallet.balance(userId(s)), 0.001);
        assertEquals("1", AppServer.records("tickets").get(0).get("payStatus"));
    }

    @Test
    public void theWalletNeedsEnoughMoneyAndAPayPassword() {
        // This user has 100 in the wallet but no pay password, so choosing the wallet leads to
        // phone verification.
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        String s = register("13800000002", "2");
        Wallet.topUp(userId(s), 100);
        TicketOrderConfirmActivity pay = order(s, 1);
        click(pay, R.id.rela_wallet);
        click(pay, R.id.txt_commit);
        follow(com.daldalio.android.z_tea.activity.VerifyPhoneActivity.class);
        // A student holding 10 cannot choose the wallet for a 20 ticket.
        TicketOrderConfirmActivity dear = order(student(10), 1);
        click(dear, R.id.rela_wallet);
        assertEquals("余额不足", toast());
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        TicketOrderConfirmActivity pay = order(student(0), 1);
        // Committing without choosing a method waits on the Alipay answer, a failure toast here.
        click(pay, R.id.txt_commit);
        waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
        click(pay, R.id.rela_wx);
        click(pay, R.id.txt_commit);
        // The WeChat path ends in WXPayEntryActivity, which reports the cancel; the ticket stays
        // unpaid with payStatus "0".
        waitFor("the WeChat answer", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(com.daldalio.android.wxapi.WXPayEntryActivity.class);
        assertEquals("已取消支付，订单未支付", toast());
        assertEquals("0", AppServer.records("tickets").get(0).get("payStatus"));
    }

    @Test
    public void ticketsAreListedShownWithTheirCodeRefundedAndPaid() {
        int act = ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        String s = student(100);
        String paid = buy(s, act, 2);
        // The first order is paid straight through the wallet endpoint; the second stays pending.
        post("/activity/activityUseWallet", "token", s, "tradeNo", paid, "payPass", "123456");
        String pending = buy(s, act, 1);
        MainActivity main = startLoggedIn(s);
        // Row 2 of the me tab opens the ticket list.
        tapMeRow(main, 2);
        TicketListActivity list = follow(TicketListActivity.class);
        // Both orders must be listed, matched by trade number, before their rows are tapped.
        waitFor("the tickets", () -> screen(list).contains("订单编号  " + pending) && screen(list).contains("订单编号  " + paid));

        // The pending order's option button leads to paying its one ticket, 20.00.
        row(list, "订单编号  " + pending, R.id.option).performClick();
        TicketOrderConfirmActivity pay = follow(TicketOrderConfirmActivity.class);
        assertTrue(screen(pay), screen(pay).contains("应付：20.00元"));

        row(list, "订单编号  " + paid, R.id.parent).performClick();
        TicketDetailActivity detail = follow(TicketDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("退款"));
        click(detail, R.id.get_code);
        PopupWindow code = shadowOf(app).getLatestPopupWindow();
        // The QR code reaches the popup's image only after loading, so the test waits for a
        // drawable.
        waitFor("the QR code", () -> ((ImageView) code.getContentView().findViewById(R.id.code_image)).getDrawable() != null);
        code.getContentView().findViewById(R.id.confirm).performClick();
        // The bottom bar offers the refund and the popup's yes confirms it. The first record is
        // the paid one, and payStatus "2" marks it refunded. The 40 comes back, restoring 100.
        click(detail, R.id.bottom);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
        waitFor("the refund", () -> "2".equals(AppServer.records("tickets").get(0).get("payStatus")));
        assertEquals(100.0, Wallet.balance(userId(s)), 0.001);
    }

    @Test
    public void anActivityThatTakesNoRefundsOffersNone() {
        // The last argument is false here, and the paid ticket's detail then shows no refund bar.
        int act = ArtPark.addActivity("闭门讲座", "书院", SLOT, new double[]{10}, 5, false);
        String s = student(100);
        String paid = buy(s, act, 1);
        post("/activity/activityUseWallet", "token", s, "tradeNo", paid, "payPass", "123456");
        startLoggedIn(s);
        // The detail opens directly by trade number, with type 1, not through the list.
        TicketDetailActivity detail = start(TicketDetailActivity.class, new Intent(app, TicketDetailActivity.class)
                .putExtra("type", 1).putExtra("tradeNo", paid));
        waitFor("the detail", () -> screen(detail).contains("交易成功"));
        assertTrue(screen(detail), !detail.findViewById(R.id.bottom).isShown());
    }

    // ---- helpers

    /** Orders n tickets of the activity's first kind through the server, as ActiveEnrollActivity does; answers the trade number. */
    @SuppressWarnings("unchecked")
    static String buy(String token, int activity, int n) {
        // The activity's first time slot and, below, that slot's first ticket kind.
        Map<String, Object> time = ((java.util.List<Map<String, Object>>) post("/activity/timeTicket", "activityId", "" + activity).get("data")).get(0);
        Map<String, Object> ticket = ((java.util.List<Map<String, Object>>) time.get("tickets")).get(0);
        // priceIdAndNum maps ticket id to count inside braces; ticket id 7 and n = 2 give "{7:2}".
        Map<String, Object> o = post("/activity/createActivity", "token", token, "activityId", "" + activity,
                "activityTimeId", "" + ((Number) time.get("id")).intValue(),
                "priceIdAndNum", "{" + ((Number) ticket.get("id")).intValue() + ":" + n + "}");
        return (String) ((Map<String, Object>) o.get("data")).get("tradeNo");
    }

    /** A student with a pay password (123456) and that much in the wallet; answers the token. */
    static String student(double money) {
        // Every call registers the same phone number.
        String s = register("13800000003", "2");
        setPayPass(s, "123456");
        Wallet.topUp(userId(s), money);
        return s;
    }

    /** The art park's activity tab, the first activity's page. */
    ActiveDetailActivity openActivity(MainActivity main) {
        click(main, R.id.tab_art);
        click(main, R.id.active);
        waitFor("the activity", () -> screen(main).contains("春季写生"));
        row(main, "春季写生", R.id.image).performClick();
        ActiveDetailActivity detail = follow(ActiveDetailActivity.class);
        waitFor("the enrol button", () -> detail.findViewById(R.id.txt_join).isShown());
        return detail;
    }

    /** The user logs in and orders n tickets of the first kind; answers the confirm screen. */
    TicketOrderConfirmActivity order(String token, int n) {
        MainActivity main = startLoggedIn(token);
        click(openActivity(main), R.id.txt_join);
        ActiveEnrollActivity enrol = follow(ActiveEnrollActivity.class);
        GridView prices = enrol.findViewById(R.id.grid_price);
        waitFor("the tickets", () -> prices.getChildCount() > 0);
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        click(enrol, R.id.txt_commit);
        TicketOrderConfirmActivity pay = waitForScreen(TicketOrderConfirmActivity.class);
        // Waits for the balance printed as Java prints a double, such as ", 10.0元" for a 10
        // top-up, showing that the confirm screen's server answer has arrived.
        waitFor("the balance", () -> screen(pay).contains(", " + Wallet.balance(userId(token)) + "元"));
        return pay;
    }

    <T extends android.app.Activity> T waitForScreen(Class<T> cls) {
        // The next screen is started only after a server answer, so the wait lasts until a start
        // is recorded.
        waitFor(cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(cls);
    }
}
