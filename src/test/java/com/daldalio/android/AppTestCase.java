package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.LoadingActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyRongEvent;
import com.daldalio.android.fragment.TabDFm;
import com.daldalio.android.fragment.order.OrderStuFmA;
import com.daldalio.android.fragment.order.OrderStuFmB;
import com.daldalio.android.fragment.order.OrderStuFmC;
import com.daldalio.android.fragment.order.OrderStuFmD;
import com.daldalio.android.fragment.order.OrderStuFmE;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.wxapi.WXEntryActivity;
import com.daldalio.android.z_tea.fragment.order.AllOrderFragment;
import com.daldalio.android.z_tea.fragment.order.FinishOrderFragment;
import com.daldalio.android.z_tea.fragment.order.IngOrderFragment;
import com.daldalio.android.z_tea.fragment.order.RefundOrderFragment;
import com.daldalio.android.z_tea.utils.VideoUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.utils.myimageloder.ImageAdapter;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.google.gson.Gson;
import com.ixderel.live_room.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import io.rong.hub.IMHub;
import server.AppServer;
import server.Wallet;

/**
 * Runs the app as its host would, under Robolectric, against the server stand-in on this machine:
 * the server starts once per JVM and the app's settings point at it before any app class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        AppServer.start(0);
        AppServer.setAppProperties();
        System.setProperty("baidu.location", "31.2304,121.4737,上海市,289");
    }

    protected Application app;
    /** The screens start() started that are not destroyed yet. */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** The day the test began: tests reckon their dates from it once, so that one running over midnight keeps them. */
    protected static LocalDate today;

    /** yyyy-MM-dd, days from today. */
    protected static String day(int days) {
        return today.plusDays(days).toString();
    }

    @Before
    public void startFresh() throws Exception {
        AppServer.reset();
        IMHub.reset();
        today = LocalDate.now();
        app = RuntimeEnvironment.getApplication();
        clearAppStatics();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What the app keeps in static fields would pass from one test to the next; a new process starts without it. */
    private static void clearAppStatics() throws ReflectiveOperationException {
        // FileProvider keeps the roots it resolved first, but each test has its own storage folder
        ((Map<?, ?>) getStatic(android.support.v4.content.FileProvider.class, "sCache")).clear();
        setStatic(Dialog_Comment.class, "myDialog", null);
        setStatic(ToastUtil.class, "toast", null);
        setStatic(VideoUtils.class, "isWaiting", false);
        VideoUtils.isCancel = false;
        WXEntryActivity.listActivity.clear();
        ImageAdapter.mSeletedImg.clear();
        OrderStuFmA.isUpdate = OrderStuFmB.isUpdate = OrderStuFmC.isUpdate = OrderStuFmD.isUpdate = OrderStuFmE.isUpdate = false;
        AllOrderFragment.isUpdate = IngOrderFragment.isUpdate = FinishOrderFragment.isUpdate = RefundOrderFragment.isUpdate = false;
        MediaHelp.release();
        setStatic(ViewUtils.class, "context", null);
        setStatic(ViewUtils.class, "bitmapIcon", null);
        setStatic(LiveKit.class, "roomId", null);
        LiveKit.setCurrentUser(null);
        ((List<?>) getStatic(LiveKit.class, "eventHandlers")).clear();
    }

    private static Object getStatic(Class<?> cls, String name) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Screens of earlier tests stay subscribed to the one EventBus of this JVM unless let go. */
    @After
    public void letGo() throws Exception {
        MyActivityManager.getAppManager().finishAllActivity();
        // the screens are destroyed and the requests still under way answer now, not on the next test's looper
        settle();
        // the next test's MyApp builds its own IM listeners, as a new process would
        MyRongEvent.setmRongCloudInstance(null);
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    // ---- the main looper and the network

    /** Runs the main looper; then the screens that finished are paused, stopped and destroyed, as the host does. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                started.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until no request is under way and nothing has happened on it for a while (15 s at most). */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 15 && System.currentTimeMillis() < end; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || requesting();
            idle();
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
    }

    /** An xUtils request is under way on one of its threads. */
    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("org.xutils.http.HttpTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- screens

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /**
     * The first screen the app started since the last look, opened as the host would open it; the
     * screens started after it are dropped (Robolectric hands them back newest first).
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The finished screen's result goes back to the screen that started it for one, as the system hands it. */
    protected void giveBack(Activity from, Activity to) {
        assertTrue(screen(from) + " " + toast(), from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** A dialer for the number (Robolectric has none to take the app's dial intent); answers that intent. */
    protected Intent dialer(String number) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        return dial;
    }

    /** The customer-service phone of the server's config, as /app/getConfig hands it to the app. */
    @SuppressWarnings("unchecked")
    protected static String serviceTel() {
        return (String) ((Map<String, Object>) post("/app/getConfig").get("data")).get("tel");
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /** The texts a user sees on the screen, in order. */
    protected static String screen(Activity a) {
        return a.getClass().getSimpleName() + " " + visibleTexts(a.getWindow().getDecorView());
    }

    /** The texts shown under v, in order. */
    protected static List<String> visibleTexts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The first view under v (v included, depth first) that passes the test; if shown, hidden views and all under them are passed over. */
    protected static View first(View v, boolean shown, Predicate<View> test) {
        if (shown && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), shown, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether v is a TextView showing exactly the text. */
    protected static boolean shows(View v, String text) {
        return v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    // ---- users, as the app's own server calls make them

    /** Posts a form to the server stand-in as the app does; answers the parsed envelope. */
    protected static Map<String, Object> post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            return send(path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(path, e);
        }
    }

    /** A multipart post with one picture under each of the given file fields (as the app uploads photos). */
    protected static Map<String, Object> upload(String path, String[] files, String... keysAndValues) {
        String b = "----upload";
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + keysAndValues[i] + "\"\r\n\r\n"
                        + keysAndValues[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            for (String f : files) {
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f + "\"; filename=\"" + f
                        + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                body.write(AppServer.file("banner1.png"));
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + b + "--\r\n").getBytes("UTF-8"));
            return send(path, "multipart/form-data; boundary=" + b, body.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(path, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> send(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("daldalio.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
        }
        return new Gson().fromJson(answer.toString("UTF-8"), Map.class);
    }

    /** Registers a user through the server's SMS code and register calls; answers the session token. */
    @SuppressWarnings("unchecked")
    protected static String register(String mobile, String type) {
        post("/user/sendRegisterCode", "mobile", mobile);
        Map<String, Object> answer = post("/user/register", "mobile", mobile,
                "registerCode", AppServer.lastSmsCode(mobile), "type", type, "code", "");
        assertEquals(answer.toString(), "200", answer.get("code"));
        return (String) ((Map<String, Object>) answer.get("data")).get("token");
    }

    /** The server's id of the user with that token. */
    protected static int userId(String token) {
        return ((Number) AppServer.userByToken(token).get("id")).intValue();
    }

    /** Sets the user's pay password with the SMS code, as the app's pay password screen does; answers the server. */
    protected static Map<String, Object> setPayPass(String token, String pass) {
        post("/user/sendSetPayPassCode", "token", token);
        return post("/user/setPayPass", "token", token, "code", AppServer.lastSmsCode((String) AppServer.userByToken(token).get("mobile")),
                "payPass", pass);
    }

    /** Tops the user's wallet up by that much and pays the order from it with the pay password, as PayActivity does. */
    protected static void payFromWallet(String token, String outTradeNo, String pass, double money) {
        Wallet.topUp(userId(token), money);
        Map<String, Object> paid = post("/order/useWallet", "token", token, "outTradeNo", outTradeNo, "payPass", pass);
        assertEquals(outTradeNo + paid, "200", paid.get("code"));
    }

    /** A user whose token is stored goes through the app's start to the main screen of its role. */
    /** Opens the Me tab and taps its row once the profile has set the rows. */
    protected void tapMeRow(MainActivity main, int position) {
        click(main, R.id.tab_me);
        settle();
        ShadowToast.reset();
        ListView rows = (ListView) tabD(main).getView().findViewById(R.id.listview);
        waitFor("the rows", () -> rows.getAdapter() != null);
        rows.performItemClick(null, position, 0);
        idle();
    }

    protected static TabDFm tabD(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabDFm) {
                return (TabDFm) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    protected MainActivity startLoggedIn(String token) {
        PreferenceUtils.setPrefString(app, "token", token);
        PreferenceUtils.setPrefBoolean(app, "preview", true);
        PreferenceUtils.setPrefBoolean(app, "zhidao", false);
        start(LoadingActivity.class);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        MainActivity main = follow(MainActivity.class);
        settle();
        return main;
    }
}
