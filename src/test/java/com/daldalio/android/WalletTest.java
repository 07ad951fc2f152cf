/*
 * Robolectric tests that drive the student and teacher wallet screens the way a user does and
 * check the results against the in-process test server. Most tests set up server state first
 * through direct posts and the server's Wallet, ArtPark and AppServer helpers, such as
 * registration, balance, pay password, binding and orders. Only then do they open the wallet
 * through wallet(), so that the profile and balance it loads already reflect that state. Dialog
 * and list-row contents are read through texts(), which joins the visible texts of a view tree.
 * Background answers are awaited with waitFor rather than asserted at once.
 */
package com.daldalio.android;

import static com.daldalio.android.TimetableTest.PASS;
import static com.daldalio.android.TimetableTest.STUDENT;
import static com.daldalio.android.TimetableTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.BoundWalletActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.MyWalletStuActivity;
import com.daldalio.android.activity.SettingPayPasStuActivity;
import com.daldalio.android.activity.SettingWalletActivity;
import com.daldalio.android.activity.WalletMonthListActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.activity.WithdrawStuActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.EachStuIncomeAcitivity;
import com.daldalio.android.z_tea.activity.InComeDetailFromStuActivity;
import com.daldalio.android.z_tea.activity.SearchDetailAtivity;
import com.daldalio.android.z_tea.activity.TicketTransactionDetailActivity;
import com.daldalio.android.z_tea.activity.TransactionDetailActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.ArtPark;
import server.Wallet;

/** The wallet of students and teachers. */
public class WalletTest extends AppTestCase {

    /** The wallet screen, opened from the 我的 tab of the user's main screen, its balance loaded. */
    private MyWalletStuActivity wallet(String token) {
        // Logging in with the token starts the main screen, and the 我的 tab must be shown and
        // settled before its wallet entry can be clicked.
        MainActivity main = startLoggedIn(token);
        click(main, R.id.tab_me);
        settle();
        // The server's user type picks the path: type "1" users get a dedicated teacher-wallet
        // button, and all others reach the wallet through the fourth row (index 3) of the tab's
        // list.
        if ("1".equals(AppServer.userByToken(token).get("type"))) {
            click(main, R.id.goto_teacherWallet);
        } else {
            // The row view is built from the adapter itself, because performItemClick needs a view
            // and the ListView has not laid out any rows under the test.
            ListView rows = main.findViewById(R.id.listview);
            rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        }
        MyWalletStuActivity wallet = follow(MyWalletStuActivity.class);
        // The balance is shown with a decimal point only once the server has answered, so a "." on
        // screen marks the loaded state.
        waitFor("the balance", () -> screen(wallet).contains("."));
        return wallet;
    }

    /** The SMS step (VerifyPhoneActivity) as the user takes it: the code the server sent. */
    private void verify(VerifyPhoneActivity verify, String mobile) {
        // The previous code is kept so that the wait below only ends when a new code has been
        // issued, and a stale code from an earlier step is never typed.
        String before = AppServer.lastSmsCode(mobile);
        click(verify, R.id.txt_code);
        waitFor("the SMS", () -> !before.equals(AppServer.lastSmsCode(mobile)));
        type(verify, R.id.edit_code, AppServer.lastSmsCode(mobile));
        click(verify, R.id.txt_next);
        // The verify screen moves on by starting the next activity only after the server accepts
        // the code, so a queued start is the sign the check is done.
        waitFor("the code checked", () -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** The withdraw screen of a student with a pay password, a binding of this pay type and this balance. */
    private WithdrawStuActivity withdrawScreen(String student, String payType, double balance) {
        // All server state is set before wallet() is called, because the wallet reads the binding
        // and pay-password flags from the profile it loads when it opens.
        setPayPass(student, PASS);
        bind(student, STUDENT, payType);
        Wallet.topUp(userId(student), balance);
        // Clearing this preference skips the rules dialog that the first withdrawal shows, so the
        // withdraw button goes straight to WithdrawStuActivity.
        PreferenceUtils.setPrefBoolean(app, "isFirstWith", false);
        click(wallet(student), R.id.txt_withdraw);
        return follow(WithdrawStuActivity.class);
    }

    /**
     * Users of type "2" take the non-teacher path in wallet().
     */
    private static String student() {
        return register(STUDENT, "2");
    }

    /**
     * Binding is two server calls: the first has an SMS code sent to the mobile, and the second
     * echoes that code back with the account. payType "1" is the Alipay path and "2" the WeChat
     * one, as the binding and withdraw tests show.
     */
    private static void bind(String token, String mobile, String payType) {
        post("/wallet/getAlipayBindCode", "token", token);
        post("/wallet/bindAlipay", "token", token, "code", AppServer.lastSmsCode(mobile), "alipayAccount", "pay@example.com",
                "alipayName", "王老师", "payType", payType);
    }

    /** Pulls a SwipeRefreshLayout down as the user does; the screens reload a second later. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // The listener is a private field with no public getter, so reflection is the only way
            // to fire the refresh callback without a real touch gesture.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A failed lookup becomes an AssertionError, which fails the test instead of passing a
            // checked exception up.
            throw new AssertionError(e);
        }
        // Idling the main looper for one second runs the reload that the screens post with that
        // delay after a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts a dialog shows. */
    static String texts(Dialog dialog) {
        // The decor view is used so that the dialog's title, body and buttons are all covered by
        // one tree walk.
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that appends each visible TextView's text followed by '|'. A split amount
     * such as 100.00 shown in two views therefore reads "100|.00".
     */
    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        // A hidden ViewGroup is not entered, so texts inside a gone or invisible container are
        // left out even if they are visible themselves.
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /**
     * 123.5 appears as the whole part "123" and the fraction ".50" in separate views, with the
     * fraction padded to two digits.
     */
    @Test
    public void theWalletShowsTheBalanceTheServerHolds() {
        String student = student();
        Wallet.topUp(userId(student), 123.5);
        MyWalletStuActivity wallet = wallet(student);
        assertTrue(screen(wallet), screen(wallet).contains("123, .50"));
    }

    @Test
    public void aPayPasswordIsSetWithAnSmsCode() {
        String student = student();
        click(wallet(student), R.id.set_pass);
        VerifyPhoneActivity step = follow(VerifyPhoneActivity.class);
        // Pressing next before any code is sent must be refused on the client with a toast.
        click(step, R.id.txt_next);
        assertEquals("请输入验证码", toast());
        verify(step, STUDENT);
        SettingPayPasStuActivity set = follow(SettingPayPasStuActivity.class);
        // Mismatched entries are refused locally, and the server stores the password only after
        // the matching retry.
        type(set, R.id.edit_first_pass, "123456");
        type(set, R.id.edit_repet_pass, "654321");
        click(set, R.id.txt_confirm);
        assertEquals("您输入的密码不一致", toast());
        type(set, R.id.edit_repet_pass, "123456");
        click(set, R.id.txt_confirm);
        waitFor("the password set", () -> "密码设置成功!".equals(toast()));
        assertEquals("123456", AppServer.userByToken(student).get("payPass"));
    }

    @Test
    public void aPayoutAccountIsBoundWithAnSmsCode() {
        String student = student();
        click(wallet(student), R.id.txt_bound);
        verify(follow(VerifyPhoneActivity.class), STUDENT);
        BoundWalletActivity bound = follow(BoundWalletActivity.class);
        // Empty account first, then account without name: each missing field gets its own toast
        // before anything is sent.
        click(bound, R.id.txt_confirm);
        assertEquals("请输入绑定账号", toast());
        type(bound, R.id.edit_zhanghao, "pay@example.com");
        click(bound, R.id.txt_confirm);
        assertEquals("请输入与您绑定账号一致的姓名", toast());
        // Picking the WeChat radio makes the server record payType "2".
        click(bound, R.id.radio_wx);
        type(bound, R.id.edit_zhanghao, "wx_xiaoming");
        type(bound, R.id.edit_name, "小明");
        click(bound, R.id.txt_confirm);
        waitFor("bound", () -> "wx_xiaoming".equals(AppServer.userByToken(student).get("alipayAccount")));
        assertEquals("2", AppServer.userByToken(student).get("payType"));
    }

    /**
     * Unlike the other withdraw tests, this one leaves the first-withdrawal preference alone, so
     * the rules dialog appears and its confirm button starts the withdraw screen.
     */
    @Test
    public void withdrawingToAlipayEmptiesTheWallet() {
        String student = student();
        setPayPass(student, PASS);
        bind(student, STUDENT, "1");
        Wallet.topUp(userId(student), 200);
        MyWalletStuActivity wallet = wallet(student);
        click(wallet, R.id.txt_withdraw);
        // the first withdrawal shows the rules first (a web page in a dialog)
        View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rules.findViewById(R.id.txt_confirm).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The captured intent is kept because the wallet's result must later be delivered against
        // that same intent.
        WithdrawStuActivity withdraw = start(WithdrawStuActivity.class, next);
        // The all-amount button fills in the whole 200 balance.
        click(withdraw, R.id.but_tx_all);
        click(withdraw, R.id.txt_confirm);
        View pass = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pass.findViewById(R.id.edi_pas)).setText(PASS);
        pass.findViewById(R.id.txt_confirm).performClick();
        waitFor("the result", () -> texts(ShadowDialog.getLatestDialog()).contains("提现成功"));
        assertEquals(0, Wallet.balance(userId(student)), 0.001);
        // Closing the success dialog finishes the withdraw screen with result code 45. Handing
        // that result to the wallet is what makes it reload and show 0.00.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals(45, shadowOf(withdraw).getResultCode());
        shadowOf(wallet).receiveResult(next, 45, shadowOf(withdraw).getResultIntent());
        waitFor("the balance reloaded", () -> screen(wallet).contains("0, .00"));
    }

    /**
     * The checks run in order: binding first, then pay password. Each refusal starts the matching
     * setup screen with a "type" extra of 1 or 2.
     */
    @Test
    public void withdrawingNeedsABindingAPayPasswordAnAmountWithinTheBalanceAndThePassword() {
        String student = student();
        Wallet.topUp(userId(student), 50);
        PreferenceUtils.setPrefBoolean(app, "isFirstWith", false);
        MyWalletStuActivity wallet = wallet(student);
        click(wallet, R.id.txt_withdraw);
        assertEquals("请先绑定账户", toast());
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        bind(student, STUDENT, "1");
        // Changing the server state is not enough; the wallet only sees it after a pull-to-refresh
        // reloads the profile into MyApp.
        pull(wallet.findViewById(R.id.refresh_root));
        waitFor("the profile reloaded", () -> MyApp.getInstance().getUserInfo().isAlipayBind());
        click(wallet, R.id.txt_withdraw);
        assertEquals("请设置支付密码", toast());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        setPayPass(student, PASS);
        pull(wallet.findViewById(R.id.refresh_root));
        waitFor("the profile reloaded", () -> MyApp.getInstance().getUserInfo().isPayPassSet());
        click(wallet, R.id.txt_withdraw);
        WithdrawStuActivity withdraw = follow(WithdrawStuActivity.class);
        // Each pair is the typed amount and the expected toast: empty, over the 50 balance, and
        // zero.
        for (String[] amount : new String[][]{{"", "请输入提现金额"}, {"500", "余额不足"}, {"0", "金额不能为0"}}) {
            type(withdraw, R.id.edit_amount, amount[0]);
            click(withdraw, R.id.txt_confirm);
            assertEquals(amount[1], toast());
        }
        click(withdraw, R.id.but_tx_all);
        click(withdraw, R.id.txt_confirm);
        // Confirming the password dialog with nothing typed must be refused, and the balance must
        // stay at 50.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入支付密码", toast());
        assertEquals(50, Wallet.balance(userId(student)), 0.001);
    }

    /**
     * A lone "." counts as an empty amount and gets the same toast, with no withdrawal.
     */
    @Test
    public void aLoneDecimalPointIsNoAmountToWithdraw() {
        String student = student();
        WithdrawStuActivity withdraw = withdrawScreen(student, "1", 50);
        type(withdraw, R.id.edit_amount, ".");
        click(withdraw, R.id.txt_confirm);
        assertEquals("请输入提现金额", toast());
        assertEquals(50, Wallet.balance(userId(student)), 0.001);
    }

    @Test
    public void withdrawingToWeChatEndsWhenTheLoginIsCancelled() {
        String student = student();
        WithdrawStuActivity withdraw = withdrawScreen(student, "2", 80);
        // The rules link opens WapActivity on the server's rules page.
        click(withdraw, R.id.header_guize);
        Intent rules = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(AppServer.base() + "/files/withdraw-rules.html", rules.getStringExtra("url"));
        type(withdraw, R.id.edit_amount, "80");
        click(withdraw, R.id.txt_confirm);
        View pass = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pass.findViewById(R.id.edi_pas)).setText(PASS);
        pass.findViewById(R.id.txt_confirm).performClick();
        // With payType "2", the withdrawal first asks for a WeChat login, which is cancelled under
        // the test. The checks below prove nothing moved on: no dialog, toast or next screen, and
        // the balance is still 80.
        settle();
        // the Umeng login cancels: the screen closes the password dialog and says nothing (its onCancel is empty)
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(80, Wallet.balance(userId(student)), 0.001);
    }

    /** A teacher paid 100 for a confirmed class of the student's order, 30 of it withdrawn to Alipay; the teacher's token. */
    @SuppressWarnings("unchecked")
    private static String teacherWithIncome() {
        // paidOrder returns the teacher token, the student token and the order id, in that order.
        String[] t = TimetableTest.paidOrder();
        Map<String, Object> order = AppServer.records("orders").get(0);
        String start = (String) ((List<Map<String, Object>>) order.get("classTimes")).get(0).get("startTime");
        // The student confirms the order's first class time, which moves its price to the
        // teacher's income.
        post("/student/confirmClassFinish", "token", t[1], "orderId", t[2], "classTime", start, "payPass", PASS);
        setPayPass(t[0], PASS);
        bind(t[0], TEACHER, "1");
        // Withdrawing 30 leaves the teacher a balance of 70. The wallet then shows balance 70,
        // income 100 and withdrawn 30.
        post("/wallet/initWithdraw", "token", t[0], "amount", "30", "payPass", PASS);
        return t[0];
    }

    @Test
    public void aTeachersMonthsAreSearchedByTypeCourseAndStudent() {
        MyWalletStuActivity wallet = wallet(teacherWithIncome());
        assertTrue(screen(wallet), screen(wallet).contains("70, .00") && screen(wallet).contains("100, .00") && screen(wallet).contains("30, .00"));
        click(wallet, R.id.check_pay);
        TransactionDetailActivity months = follow(TransactionDetailActivity.class);
        // The month totals row is at index 1 of a two-row list. It lists one income of 100 and one
        // withdrawal of 30.
        waitFor("the months", () -> screen(months).contains("共计1名学生上课") && ((ListView) months.findViewById(R.id.listview)).getCount() == 2);
        ListView list = months.findViewById(R.id.listview);
        View month = list.getAdapter().getView(1, null, list);
        assertTrue(texts(month), texts(month).contains("收入总计（1笔）|100|.00|提现总计（1笔）|30|.00"));
        month.findViewById(R.id.txt_check).performClick();
        WalletMonthListActivity entries = follow(WalletMonthListActivity.class);
        // The month's ledger has two entries: the class income and the withdrawal.
        waitFor("the month's entries", () -> ((ListView) entries.findViewById(R.id.list)).getAdapter().getCount() == 2);
        click(entries, R.id.getMore);
        SearchDetailAtivity search = follow(SearchDetailAtivity.class);
        click(search, R.id.rela_choose_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_income).performClick();
        type(search, R.id.edit_course, "钢琴");
        type(search, R.id.edit_stu_name, "小明");
        // Searching for income by course and student name opens the result list with type "4" and
        // finds only the class income.
        click(search, R.id.text_search);
        WalletMonthListActivity found = follow(WalletMonthListActivity.class);
        assertEquals("4", found.getIntent().getStringExtra("type"));
        waitFor("the found entries", () -> ((ListView) found.findViewById(R.id.list)).getAdapter().getCount() == 1);
    }

    /**
     * The student's only month shows the 200 spent on the paid order. An income search by a
     * student yields type "5" and no rows, so the empty page (swipe1) is shown.
     */
    @Test
    public void aStudentsSearchWithoutResultsShowsTheEmptyPage() {
        String[] t = TimetableTest.paidOrder();
        click(wallet(t[1]), R.id.check_pay);
        TransactionDetailActivity months = follow(TransactionDetailActivity.class);
        ListView list = months.findViewById(R.id.listview);
        waitFor("the months", () -> list.getAdapter() != null && list.getCount() == 1);
        View month = list.getAdapter().getView(0, null, list);
        assertTrue(texts(month), texts(month).contains("消费总计（1笔）|200|.00"));
        month.findViewById(R.id.txt_check).performClick();
        click(follow(WalletMonthListActivity.class), R.id.getMore);
        SearchDetailAtivity search = follow(SearchDetailAtivity.class);
        click(search, R.id.rela_choose_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_income).performClick();
        click(search, R.id.text_search);
        WalletMonthListActivity found = follow(WalletMonthListActivity.class);
        assertEquals("5", found.getIntent().getStringExtra("type"));
        waitFor("the empty page", () -> found.findViewById(R.id.swipe1).getVisibility() == View.VISIBLE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTicketLedgerListsBoughtAndRefundedTickets() {
        String student = student();
        setPayPass(student, PASS);
        Wallet.topUp(userId(student), 100);
        // One ticket kind priced 40, so buying two costs 80. Paying from the wallet and then
        // refunding gives two ledger rows, the purchase at -80.00 and the refund.
        int activity = ArtPark.addActivity("音乐会", "大剧院", TicketTest.SLOT, new double[]{40}, 10, true);
        Map<String, Object> slot = ((List<Map<String, Object>>) AppServer.records("activities").get(0).get("times")).get(0);
        Map<String, Object> kind = ((List<Map<String, Object>>) slot.get("tickets")).get(0);
        // priceIdAndNum maps the ticket kind's id to a count, here {id:2}.
        Map<String, Object> order = (Map<String, Object>) post("/activity/createActivity", "token", student, "activityId", "" + activity,
                "activityTimeId", TimetableTest.id(slot), "priceIdAndNum", "{" + TimetableTest.id(kind) + ":2}").get("data");
        post("/activity/activityUseWallet", "token", student, "tradeNo", (String) order.get("tradeNo"), "payPass", PASS);
        post("/activity/orderRefund", "token", student, "orderId", (String) order.get("tradeNo"));
        click(wallet(student), R.id.check_ticket);
        TicketTransactionDetailActivity ledger = follow(TicketTransactionDetailActivity.class);
        ListView list = ledger.findViewById(R.id.listview);
        waitFor("the ledger", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String rows = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
        assertTrue(rows, rows.contains("退款-票务退款") && rows.contains("消费") && rows.contains("-80.00"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTeachersIncomePerStudentIsPagedToItsEnd() {
        // The second order pays from the wallet without a confirmed class, so the teacher's
        // per-student row lists both orders.
        String teacher = teacherWithIncome();
        // a second order of the student's: the row then lists two orders and offers all of them
        String student = AppServer.userByMobile(STUDENT).get("token").toString();
        Map<String, Object> order = (Map<String, Object>) post("/order/create", "token", student, "courseId",
                TimetableTest.id(AppServer.records("courses").get(0)), "lessonBought", "1", "studentName", "小明", "studentMobile", STUDENT,
                "oneOnOneType", "1", "times", "周二,10:00,11:00", "classOpenDate", today.plusDays(7).toString()).get("data");
        post("/order/useWallet", "token", student, "outTradeNo", (String) order.get("outTradeNo"), "payPass", PASS);
        MyWalletStuActivity wallet = wallet(teacher);
        click(wallet, R.id.check_pay);
        TransactionDetailActivity months = follow(TransactionDetailActivity.class);
        waitFor("the student count", () -> screen(months).contains("共计1名学生上课"));
        click(months, R.id.txt_stu_num);
        InComeDetailFromStuActivity students = follow(InComeDetailFromStuActivity.class);
        ListView list = students.findViewById(R.id.listview);
        waitFor("the students", () -> list.getAdapter() != null);
        // The list's own scroll listener is taken from the shadow so that reaching the bottom can
        // be faked without layout.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // scrolled to the bottom until the next (empty) page has answered and the end is told
        waitFor("the end of the list", () -> {
            // Reporting the last row as visible and the scroll as idle asks for the next page.
            // This is repeated because each page arrives in the background, until the empty page
            // makes the screen toast the end of the list.
            scroll.onScroll(list, 0, list.getCount(), list.getCount());
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return "没有相关的明细了".equals(toast());
        });
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).startsWith("小明|100|.00|共购3课时 共确认1课时"));
        row.findViewById(R.id.txt_check_all).performClick();
        EachStuIncomeAcitivity one = follow(EachStuIncomeAcitivity.class);
        waitFor("the student's orders", () -> screen(one).contains("钢琴一对一"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStudentsOrderIncomeShowsTwoDecimals() {
        String teacher = register(TEACHER, "1");
        Map<String, Object> course = (Map<String, Object>) post("/teacher/course/add", "token", teacher, "title", "钢琴一对一",
                "type", "1", "freeTimes", "", "subjectId", "1", "lessonCount", "3", "lessonDuration", "60",
                "priceTeacherVisit", "33.3", "addressTeacherV", "人民广场", "addressTeacherVId", "", "refundType", "1",
                "refundBeforeDays", "0", "description", "钢琴").get("data");
        String student = register(STUDENT, "2");
        setPayPass(student, PASS);
        String no = (String) ((Map<String, Object>) post("/order/create", "token", student, "courseId", TimetableTest.id(course),
                "lessonBought", "3", "studentName", "小明", "studentMobile", STUDENT, "oneOnOneType", "1",
                "times", "周一,08:00,09:00", "classOpenDate", today.minusDays(21).toString()).get("data")).get("outTradeNo");
        payFromWallet(student, no, PASS, 500);
        for (int i = 0; i < 3; i++) {
            // Without a classTime, each call confirms the next open class of the order, so three
            // calls confirm all three.
            post("/student/confirmClassFinish", "token", student, "orderId", no, "payPass", PASS);
        }
        MyWalletStuActivity wallet = wallet(teacher);
        click(wallet, R.id.check_pay);
        TransactionDetailActivity months = follow(TransactionDetailActivity.class);
        waitFor("the student count", () -> screen(months).contains("共计1名学生上课"));
        click(months, R.id.txt_stu_num);
        InComeDetailFromStuActivity students = follow(InComeDetailFromStuActivity.class);
        ListView list = students.findViewById(R.id.listview);
        waitFor("the students", () -> list.getAdapter() != null && list.getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_check_all).performClick();
        EachStuIncomeAcitivity one = follow(EachStuIncomeAcitivity.class);
        ListView orders = one.findViewById(R.id.listview);
        waitFor("the student's orders", () -> orders.getAdapter() != null && orders.getCount() > 0);
        View row = orders.getAdapter().getView(0, null, orders);
        // 33.3 × 3 confirmed lessons
        assertEquals("99.90", ((TextView) row.findViewById(R.id.txt_money1)).getText() + "" + ((TextView) row.findViewById(R.id.txt_point1)).getText());
    }

    /** The one-screen binding (SettingWalletActivity): nothing in the app starts it, so it is opened directly. */
    @Test
    public void theOneScreenBindingTakesCodeAccountAndName() {
        String student = student();
        startLoggedIn(student);
        SettingWalletActivity set = start(SettingWalletActivity.class);
        click(set, R.id.bzfb);
        assertEquals("请填写完整信息", toast());
        // Sending the code must succeed on its own before the form is filled in.
        click(set, R.id.djs_code);
        waitFor("the code sent", () -> "发送成功".equals(toast()));
        click(set, R.id.txt_settyep);
        // clickText returns whether a view with that text was found and clicked in the pay-type
        // dialog, so a missing option fails here.
        assertTrue(TimetableTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信账户"));
        type(set, R.id.reg_code, AppServer.lastSmsCode(STUDENT));
        type(set, R.id.zfbcount, "wx_xiaoming");
        type(set, R.id.zfbname, "小明");
        click(set, R.id.bzfb);
        waitFor("bound", () -> "绑定成功".equals(toast()));
        assertEquals("2", AppServer.userByToken(student).get("payType"));
    }

    /** The texts a view shows. */
    static String texts(View v) {
        // Shared by the dialog and list-row checks, so all of them see the same '|'-separated
        // format.
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }
}
