/*
 * Robolectric tests of the app's start and account flows, run against the in-process AppServer.
 * LoadingActivity is driven through its update check, the update download, the guide and a stored
 * token. Login and registration use SMS codes that are read back from the server, followed by the
 * teacher profile guide. Further tests cover log out, switching to the student identity, the login
 * password, third-party buttons, crash logs and the IM user cache. Preference keys such as token,
 * preview and updating set up or check each case. The helpers at the end reach screens through the
 * Me tab and the settings rows by index.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.LoadingActivity;
import com.daldalio.android.activity.LoginActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.RegisterActivity;
import com.daldalio.android.activity.SettingActivity;
import com.daldalio.android.activity.SettingPwdActivity;
import com.daldalio.android.activity.StudentInfoActivity;
import com.daldalio.android.activity.StudentSubActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.app.MyRongEvent;
import com.daldalio.android.crash.CrashHandler;
import com.daldalio.android.db.DbHelper;
import com.daldalio.android.fragment.StudentFirstPagerFragment;
import com.daldalio.android.fragment.TabDFm;
import com.daldalio.android.fragment.preview.PreviewFragment;
import com.daldalio.android.service.DownloadService;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.TeacherInfoActivity;
import com.daldalio.android.z_tea.activity.UpdateTeacherInfoActivity;
import com.daldalio.android.z_tea.activity.guide.GuideFirstActivity;
import com.daldalio.android.z_tea.activity.guide.GuideLastActivity;
import com.daldalio.android.z_tea.activity.guide.GuideNextActivity;
import com.daldalio.android.z_tea.fragment.TeacherHomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import io.rong.imkit.RongIM;
import server.AppServer;

/**
 * The start (first run, update, stored token), log in, register, log out, switch to the
 * student identity, the login password, third-party login buttons, crash logs.
 */
public class StartAndAccountTest extends AppTestCase {

    @Test
    public void firstRunOffersTheUpdateDownloadsItAndTheGuideEndsInTheGuestTabs() throws Exception {
        // Published notes have to reach the update dialog word for word.
        AppServer.publishVersion(252, "1. 新的课程表");
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 新的课程表", ((TextView) update.findViewById(R.id.update_info)).getText().toString());
        update.findViewById(R.id.txt_confirm).performClick();
        Intent download;
        // Started services are taken in order until DownloadService's intent turns up, skipping
        // intents with no component. An empty queue fails the test.
        do {
            download = shadowOf(app).getNextStartedService();
            assertNotNull("DownloadService was not started", download);
        } while (download.getComponent() == null || !DownloadService.class.getName().equals(download.getComponent().getClassName()));
        assertTrue(download.getStringExtra("url").endsWith("/files/daldalio-update.apk"));
        // Robolectric only records a started service, so the download is created and run here by
        // hand.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The updating flag defaults to true here, so the wait ends only once the download has
        // stored false.
        waitFor("the download", () -> !PreferenceUtils.getPrefBoolean(app, "updating", true));
        File apk = new File(app.getFilesDir(), "downloads/daldalio-update.apk");
        assertEquals("daldalio update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // After the download an activity is started with the APK MIME type, which asks to install
        // the package.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        ViewPager pager = (ViewPager) loading.findViewById(R.id.viewpager);
        waitFor("the guide", () -> loading.findViewById(R.id.skip).isShown() && pager.getAdapter() != null);
        // Jumps to the guide's last page, whose PreviewFragment shows the go button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle();
        for (Fragment f : loading.getSupportFragmentManager().getFragments()) {
            // Only a PreviewFragment whose go button is visible is tapped, so the other pages are
            // passed over.
            View go = f instanceof PreviewFragment ? f.getView().findViewById(R.id.go) : null;
            if (go != null && go.getVisibility() == View.VISIBLE) {
                go.performClick();
            }
        }
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // A first run with no token ends in the guest's student tabs.
        assertTrue(tab(follow(MainActivity.class)) instanceof StudentFirstPagerFragment);
    }

    @Test
    public void theGuidesLastPageKeepsItsButtonWhenTheScreenIsRecreated() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        ViewPager pager = (ViewPager) loading.get().findViewById(R.id.viewpager);
        waitFor("the guide", () -> pager.getAdapter() != null);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        settle();
        // The screen is rebuilt with the last page still current, to check that the button's
        // visibility survives.
        loading.recreate();   // as after turning the phone
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the rebuilt last page.
        Fragment page = loading.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + last);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.go).getVisibility());
        // Ends the activity's lifecycle so it does not carry over into other tests.
        loading.pause().stop().destroy();
    }

    @Test
    public void theUpdateDialogOnlyForANewerVersionOnceEachStartAndCancelGoesOn() {
        // preview set to true skips the guide, so a start leads straight to the main screen.
        PreferenceUtils.setPrefBoolean(app, "preview", true);
        start(LoadingActivity.class);
        waitFor("the main screen", () -> shadowOf(app).getNextStartedActivity() != null);
        // With no newer version published, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        AppServer.publishVersion(252, "新版本");
        // While updating is true, a start skips the dialog and clears the flag.
        PreferenceUtils.setPrefBoolean(app, "updating", true);
        start(LoadingActivity.class);
        waitFor("the main screen", () -> shadowOf(app).getNextStartedActivity() != null);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!PreferenceUtils.getPrefBoolean(app, "updating", true));

        // The next start, with updating cleared, shows the dialog again.
        start(LoadingActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        waitFor("the main screen", () -> shadowOf(app).getNextStartedActivity() != null);
        // Cancel goes on to the main screen without starting the download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusingTheStorageForTheUpdateStillGoesOn() {
        PreferenceUtils.setPrefBoolean(app, "preview", true);
        AppServer.publishVersion(252, "新版本");
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        // Confirming asks for storage; the denial is then fed to the activity by hand, as the
        // shadow does not call back.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(loading).getLastRequestedPermission();
        // Takes out the activity started so far, so the wait below sees only one started after the
        // denial.
        shadowOf(app).getNextStartedActivity();
        loading.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        follow(MainActivity.class);
    }

    @Test
    public void aStoredTokenOpensTheTabsOfItsRoleAndARejectedOneIsDropped() {
        // A token the server does not know must be cleared from preferences and leave the guest
        // tabs.
        PreferenceUtils.setPrefString(app, "token", "not-a-session");
        PreferenceUtils.setPrefBoolean(app, "preview", true);
        start(LoadingActivity.class);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("", PreferenceUtils.getPrefString(app, "token", ""));
        assertTrue(tab(follow(MainActivity.class)) instanceof StudentFirstPagerFragment);

        // Type 1 registers a teacher, whose main screen opens the teacher home page.
        String token = register("13900000001", "1");
        MainActivity teacher = startLoggedIn(token);
        assertTrue(tab(teacher) instanceof TeacherHomePageFragment);
        String id = String.valueOf(AppServer.userByToken(token).get("id"));
        // After login the app registers the user's id as its push alias, which AppServer records.
        waitFor("the push alias", () -> id.equals(AppServer.userByToken(token).get("alias")));
    }

    @Test
    public void aGuestLogsInWithTheSmsCodeFromAGuardedRow() {
        String token = register("13800000002", "2");
        // An empty token gives the guest's main screen; its orders row asks for login first.
        LoginActivity login = loginFromTheOrdersRow(startLoggedIn(""));
        type(login, R.id.input_phone, "13800000002");
        type(login, R.id.input_pwd, sendCode(login, "13800000002"));
        click(login, R.id.register);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).peekNextStartedActivity();
        // The main screen is restarted with needRefresh so that it reloads as the logged-in user.
        assertTrue(main.getBooleanExtra("needRefresh", false));
        String session = PreferenceUtils.getPrefString(app, "token", "");
        assertEquals("2", AppServer.userByToken(session).get("type"));
        // Logging in gives a new session token, distinct from the one registration returned.
        assertTrue(!session.equals(token));
        MainActivity home = follow(MainActivity.class);
        assertTrue(tab(home) instanceof StudentFirstPagerFragment);
        waitFor("the student's home", () -> screen(home).contains("我的课程"));

        // the guest's main screen is gone: a profile change reloads only the new Me tab, the session stays
        me(home).performItemClick(null, 0, 0);
        StudentInfoActivity info = follow(StudentInfoActivity.class);
        waitFor("the profile", () -> screen(info).contains("13800000002"));
        ((LinearLayout) info.findViewById(R.id.rows)).getChildAt(1).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("李同学");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("李同学", AppServer.userByToken(session).get("name"));
        // Saving the profile must keep the stored session token unchanged.
        assertEquals(session, PreferenceUtils.getPrefString(app, "token", ""));
    }

    @Test
    public void loginChecksTheMobileAndTheCodeAndSendsAnUnknownMobileToRegister() {
        register("13800000003", "2");
        LoginActivity login = start(LoginActivity.class);
        // Seven digits are not a valid mobile, so no code is sent.
        type(login, R.id.input_phone, "1380000");
        click(login, R.id.get_code);
        assertEquals("请输入合法的手机号", toast());
        type(login, R.id.input_phone, "13800000003");
        sendCode(login, "13800000003");
        // A second request while a code is pending gets the already-sent toast.
        click(login, R.id.get_code);
        assertEquals("验证码已发送，请注意查收", toast());
        // A code with spaces around it counts as invalid before anything is sent.
        type(login, R.id.input_pwd, " 123 ");
        click(login, R.id.register);
        assertEquals("请输入有效的验证码", toast());
        // Picks a code sure to differ from the one sent: 8888 if the server sent 9999, else 9999.
        String wrong = AppServer.lastSmsCode("13800000003").equals("9999") ? "8888" : "9999";
        type(login, R.id.input_pwd, wrong);
        click(login, R.id.register);
        waitFor("the answer", () -> "验证码错误".equals(toast()));

        type(login, R.id.input_phone, "13800000004");
        // The clear button empties the field, which is then typed again.
        click(login, R.id.clear_phone);
        type(login, R.id.input_phone, "13800000004");
        type(login, R.id.input_pwd, sendCode(login, "13800000004"));
        // The server knows no user with this mobile, so login leads to registration with the
        // mobile as extra.
        click(login, R.id.register);
        waitFor("the register screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        RegisterActivity reg = follow(RegisterActivity.class);
        assertEquals("13800000004", reg.getIntent().getStringExtra("phone"));
    }

    @Test
    public void aNewStudentWithAnInviteCodeLandsInTheStudentTabsAndChoosesSubjects() {
        String inviter = register("13800000005", "2");
        // Each user has an invite code on the server, which a new student can enter.
        String code = (String) AppServer.userByToken(inviter).get("code");
        RegisterActivity reg = registerScreen("13800000006");
        type(reg, R.id.invite, code);
        click(reg, R.id.student);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, Object> student = AppServer.userByMobile("13800000006");
        assertEquals("2", student.get("type"));
        // The new student's record points to the inviter's id.
        assertEquals(AppServer.userByToken(inviter).get("id"), student.get("inviter"));
        MainActivity main = follow(MainActivity.class);
        // A new student's first tap on Me opens subject choice, and the zhidao flag is set to
        // false.
        click(main, R.id.tab_me);
        StudentSubActivity subjects = follow(StudentSubActivity.class);
        assertTrue(!PreferenceUtils.getPrefBoolean(app, "zhidao", true));
        click(subjects, R.id.back);
        // Backing out of subject choice leaves the student tabs on screen.
        assertTrue(tab(main) instanceof StudentFirstPagerFragment);
    }

    @Test
    public void anUnknownInviteCodeIsRefused() {
        RegisterActivity reg = registerScreen("13800000013");
        type(reg, R.id.invite, "YQ999");
        click(reg, R.id.student);
        waitFor("the answer", () -> "邀请码不存在".equals(toast()));
        // A refused invite code must not create the user.
        assertNull(AppServer.userByMobile("13800000013"));
    }

    @Test
    public void aNewTeacherGoesThroughTheProfileGuideThenSkipsToTheTeacherTabs() {
        RegisterActivity reg = registerScreen("13900000007");
        click(reg, R.id.teacher);
        waitFor("the guide", () -> shadowOf(app).peekNextStartedActivity() != null);
        GuideFirstActivity first = follow(GuideFirstActivity.class);
        type(first, R.id.edit_name, "王老师");
        // The woman icon stores sex 2, as the server record shows.
        click(first, R.id.image_woman);
        click(first, R.id.next);
        waitFor("the next step", () -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, Object> teacher = AppServer.userByMobile("13900000007");
        assertEquals("王老师", teacher.get("name"));
        assertEquals(2, teacher.get("sex"));

        GuideNextActivity next = follow(GuideNextActivity.class);
        click(next, R.id.image_notStudent);
        type(next, R.id.edit_school, "音乐学院");
        // The degree picker's comfirm button takes its default choice.
        click(next, R.id.text_xl);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).performClick();
        click(next, R.id.next);
        waitFor("the last step", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("音乐学院", AppServer.userByMobile("13900000007").get("graduationSchool"));
        GuideLastActivity last = follow(GuideLastActivity.class);
        type(last, R.id.edit_zy, "钢琴演奏");
        click(last, R.id.teacher_year);
        // With the default teaching years picked, the server stores 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).performClick();
        click(last, R.id.finish);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("钢琴演奏", AppServer.userByMobile("13900000007").get("institution"));
        assertEquals("1", AppServer.userByMobile("13900000007").get("teachYears"));
        assertTrue(tab(follow(MainActivity.class)) instanceof TeacherHomePageFragment);
        // not at school: no student identity to switch to
        ListView rows = start(SettingActivity.class).findViewById(R.id.listview);
        waitFor("the rows", () -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getCount(); i++) {
            assertFalse(visibleTexts(rows.getAdapter().getView(i, null, rows)).contains(app.getString(R.string.switch_stu)));
        }

        // 跳过 leaves the guide for the same main screen
        click(start(GuideFirstActivity.class), R.id.jump);
        assertTrue(tab(follow(MainActivity.class)) instanceof TeacherHomePageFragment);
    }

    @Test
    public void theProfileGuideAsksForNameSexDegreeAndTeachingYears() {
        GuideFirstActivity first = start(GuideFirstActivity.class);
        // Each guide step toasts on its first empty field and starts no next screen.
        click(first, R.id.next);
        assertEquals("姓名不能为空", toast());
        type(first, R.id.edit_name, "王老师");
        click(first, R.id.next);
        assertEquals("性别不能为空", toast());
        GuideNextActivity next = start(GuideNextActivity.class);
        click(next, R.id.image_isStudent);
        type(next, R.id.edit_school, "音乐学院");
        // The degree was never picked, so the step toasts on it.
        click(next, R.id.next);
        assertEquals("请选择您的选择学历", toast());
        GuideLastActivity last = start(GuideLastActivity.class);
        type(last, R.id.edit_zy, "钢琴演奏");
        click(last, R.id.finish);
        assertEquals("请选择您的教龄", toast());
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void cancellingRegistrationLeavesAGuest() {
        RegisterActivity reg = registerScreen("13800000008");
        // Cancel on the register screen stores no token and creates no user.
        click(reg, R.id.cancel);
        assertEquals("", PreferenceUtils.getPrefString(app, "token", ""));
        assertNull(AppServer.userByMobile("13800000008"));
        assertTrue(tab(follow(MainActivity.class)) instanceof StudentFirstPagerFragment);
    }

    @Test
    public void logOutFromTheSettingsLastRow() {
        MainActivity main = startLoggedIn(register("13800000009", "2"));
        SettingActivity setting = settings(main);
        ListView rows = (ListView) setting.findViewById(R.id.listview);
        // The last settings row is log out and asks to confirm.
        rows.performItemClick(null, rows.getCount() - 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("确认退出系统?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity login = follow(LoginActivity.class);
        // Cancelling the login that follows log out leaves a guest.
        click(login, R.id.cancel);
        assertEquals("", PreferenceUtils.getPrefString(app, "token", ""));
        assertTrue(tab(follow(MainActivity.class)) instanceof StudentFirstPagerFragment);
    }

    @Test
    public void aTeacherSwitchesToItsStudentIdentity() {
        String token = register("13900000010", "1");
        // identity 1 marks the teacher as at school, which makes the switch row appear.
        post("/teacher/updateProfile", "token", token, "identity", "1");   // 在校, as the profile guide sends it
        MainActivity main = startLoggedIn(token);
        // The Me tab's buttons need the teacher's index loaded first.
        waitFor("the teacher's index", () -> MyApp.getInstance().getTeacherIndex() != null);
        click(main, R.id.tab_me);
        settle();
        main.findViewById(R.id.goto_teacherSet).performClick();
        SettingActivity setting = follow(SettingActivity.class);
        waitFor("the rows", () -> ((ListView) setting.findViewById(R.id.listview)).getAdapter() != null);
        ListView rows = (ListView) setting.findViewById(R.id.listview);
        // The second-to-last settings row switches to the student identity.
        rows.performItemClick(null, rows.getCount() - 2, 0);
        LoginActivity login = follow(LoginActivity.class);
        TextView mobile = (TextView) login.findViewById(R.id.input_phone);
        assertEquals("13900000010", mobile.getText().toString());
        // The login screen comes with the teacher's mobile filled in and locked.
        assertTrue(!mobile.isEnabled());
        type(login, R.id.input_pwd, sendCode(login, "13900000010"));
        click(login, R.id.register);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("2", AppServer.userByToken(PreferenceUtils.getPrefString(app, "token", "")).get("type"));
        // The teacher's main screen is finished and a student main screen takes its place.
        assertTrue(main.isFinishing());
        assertTrue(tab(follow(MainActivity.class)) instanceof StudentFirstPagerFragment);
    }

    @Test
    public void settingTheLoginPasswordRefusesEmptyAndMismatchedEntries() {
        String token = register("13800000011", "2");
        // The screen takes the session token as an extra.
        SettingPwdActivity pwd = start(SettingPwdActivity.class,
                new Intent(app, SettingPwdActivity.class).putExtra("token", token));
        click(pwd, R.id.toHome);
        // Both fields empty give the empty-password toast.
        assertEquals(app.getString(R.string.pas_no_null), toast());
        type(pwd, R.id.input_pwd, "secret1");
        type(pwd, R.id.input_pwd_confirm, "secret2");
        click(pwd, R.id.toHome);
        assertEquals(app.getString(R.string.please_into_same_pas), toast());
        type(pwd, R.id.input_pwd_confirm, "secret1");
        click(pwd, R.id.toHome);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("secret1", AppServer.userByMobile("13800000011").get("password"));
        // Setting the password keeps the given token as the stored session.
        assertEquals(token, PreferenceUtils.getPrefString(app, "token", ""));
        follow(MainActivity.class);
    }

    @Test
    public void thirdPartyLoginButtonsShowTheAnswerOfThePlatform() {
        LoginActivity login = start(LoginActivity.class);
        for (int button : new int[]{R.id.login_qq, R.id.login_wx, R.id.login_sina}) {
            // Toasts are reset before each button, so an earlier button's toast cannot end the
            // wait.
            org.robolectric.shadows.ShadowToast.reset();
            click(login, button);
            waitFor("the answer", () -> "Authorize cancel".equals(toast()));
        }
    }

    @Test
    public void aCrashIsLoggedAndTheLogIsUploadedAtTheNextStart() throws Exception {
        // The crash handler is installed as the default handler for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // A task list with MainActivity on top is set up for the handler to read.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at start"));
        // Handling the crash kills the process and writes one log file.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        File logs = new File(Environment.getExternalStorageDirectory(), "xgjlog");
        assertEquals(1, logs.listFiles().length);

        PreferenceUtils.setPrefBoolean(app, "preview", true);
        start(LoadingActivity.class);
        // The next start uploads the log with the exception's message and then deletes it.
        waitFor("the upload", () -> !AppServer.uploadedLogs().isEmpty());
        assertTrue(AppServer.uploadedLogs().get(0).contains("boom at start"));
        waitFor("the log removed", () -> logs.listFiles().length == 0);
    }

    @Test
    public void theImUserCacheKeepsChatPartnersAndForgetsATeachersOldName() {
        String token = register("13900000012", "1");
        post("/teacher/updateProfile", "token", token, "name", "张");
        String id = String.valueOf(AppServer.userByToken(token).get("id"));
        MainActivity main = startLoggedIn(token);
        RongIM.UserInfoProvider provider = MyRongEvent.getmRongCloudInstance();
        // The cache is empty at first, so the provider answers null and fills the cache in the
        // background.
        assertNull(provider.getUserInfo(id));
        waitFor("the cached row", () -> rows(id) == 1);
        // The cached name is the teacher's name followed by 老师.
        assertEquals("张老师", provider.getUserInfo(id).getName());

        waitFor("the teacher's index", () -> MyApp.getInstance().getTeacherIndex() != null);
        click(main, R.id.tab_me);
        settle();
        main.findViewById(R.id.goto_teacherInfo).performClick();
        TeacherInfoActivity info = follow(TeacherInfoActivity.class);
        ((LinearLayout) info.findViewById(R.id.rows)).getChildAt(1).performClick();
        UpdateTeacherInfoActivity update = start(UpdateTeacherInfoActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
        type(update, R.id.input, "王");
        click(update, R.id.header_save);
        waitFor("the new name", () -> "更新成功".equals(toast()));
        assertEquals("王", AppServer.userByToken(token).get("name"));
        // Changing the name deletes the cached row, so the provider answers null and then fetches
        // the new name.
        assertEquals(0, rows(id));
        assertNull(provider.getUserInfo(id));
        waitFor("the new row", () -> rows(id) == 1);
        assertEquals("王老师", DbHelper.getUserInfoById(app, id).get(0).getName());
    }

    // ---- helpers

    /** The rows of the IM user cache for a user id (none before the table exists). */
    private int rows(String userId) {
        // DbHelper answers null before the table exists, which counts as 0.
        java.util.List<?> rows = DbHelper.getUserInfoById(app, userId);
        return rows == null ? 0 : rows.size();
    }

    /** The tab MainActivity shows now. */
    private static Fragment tab(FragmentActivity main) {
        // Returns the first visible fragment, or null if none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private ListView me(MainActivity main) {
        // Opens the Me tab, then finds its list in the TabDFm fragment; a missing one fails the
        // test.
        click(main, R.id.tab_me);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabDFm) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no Me tab");
    }

    private LoginActivity loginFromTheOrdersRow(MainActivity main) {
        ListView rows = me(main);
        // For a guest, row 1 (the orders row) opens the login screen.
        rows.performItemClick(null, 1, 0);
        return follow(LoginActivity.class);
    }

    private SettingActivity settings(MainActivity main) {
        ListView rows = me(main);
        // Row 8 of the Me tab opens settings, which then waits for its rows to load.
        rows.performItemClick(null, 8, 0);
        SettingActivity setting = follow(SettingActivity.class);
        waitFor("the rows", () -> ((ListView) setting.findViewById(R.id.listview)).getAdapter() != null);
        return setting;
    }

    /** "Get code" on the login screen; answers the code the server sent once the app has its answer. */
    private String sendCode(LoginActivity login, String mobile) {
        // The toast is reset first so a send_success toast from an earlier request cannot end the
        // wait.
        org.robolectric.shadows.ShadowToast.reset();
        click(login, R.id.get_code);
        waitFor("the code", () -> app.getString(R.string.send_success).equals(toast()));
        return AppServer.lastSmsCode(mobile);
    }

    /** LoginActivity with a mobile nobody registered: the code is sent and typed, the server answers 404. */
    private RegisterActivity registerScreen(String mobile) {
        // Logs in with a code sent to an unregistered mobile, then follows the register screen the
        // app opens.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_phone, mobile);
        type(login, R.id.input_pwd, sendCode(login, mobile));
        click(login, R.id.register);
        waitFor("the register screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(RegisterActivity.class);
    }
}
