/*
 * Robolectric tests drive the student's Me tab in MainActivity and the screens its rows open,
 * checking both what the screens show and what the in-process AppServer recorded. Most tests
 * register accounts (type "2" for students, "1" for the teachers used with teacher endpoints),
 * start MainActivity with a token, tap a Me row by position and follow the activity it starts. The
 * header and favourites helpers read results from the Me tab's list adapter and from the
 * favourites fragments. Tests share state through the MyApp singleton's user and student info, the
 * AppServer records and the default EventBus.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.activity.AboutActivity;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.activity.InviteActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.MyCourseActivity;
import com.daldalio.android.activity.MyFavourActivity;
import com.daldalio.android.activity.SettingActivity;
import com.daldalio.android.activity.StudentFavorActivity;
import com.daldalio.android.activity.StudentInfoActivity;
import com.daldalio.android.activity.TestActivity;
import com.daldalio.android.activity.VersionPreviewActivity;
import com.daldalio.android.activity.WapActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.FragmentInfo;
import com.daldalio.android.eventbus.MyEventUpdatePersonMes;
import com.daldalio.android.fragment.StudentFirstPagerFragment;
import com.daldalio.android.fragment.favor.StudentFavorActiveFragment;
import com.daldalio.android.fragment.favor.StudentFavorCourseFragment;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.CoutomsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import server.AppServer;

/**
 * The student's Me tab and what it opens: profile and avatar, invite, customer service,
 * help and version, favourites; and TestActivity.
 */
public class MeTabTest extends AppTestCase {

    /**
     * Image bytes written to the cache as the picked photo, then compared byte for byte with the
     * file the server stored.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGPIObIAjhiI4wAA7xIdARCW11sAAAAASUVORK5CYII=");

    /**
     * The name and the avatar each take a different path: the name through an edit dialog, the
     * avatar through a content picker's result.
     */
    @Test
    public void aStudentEditsNameAndAvatarAndTheMeTabShowsThem() throws Exception {
        MainActivity main = startLoggedIn(register("13700000001", "2"));
        tapMeRow(main, 0);
        StudentInfoActivity info = follow(StudentInfoActivity.class);
        LinearLayout rows = (LinearLayout) info.findViewById(R.id.rows);
        waitFor("the profile", () -> screen(info).contains("13700000001"));
        // Row 1 of the profile screen opens a dialog with a single EditText, whose positive button
        // saves the name.
        rows.getChildAt(1).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("李同学");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Me tab header in the still-running main screen must pick up the new name without
        // being tapped again.
        waitFor("the Me tab", () -> "李同学".equals(header(main).getName()));
        assertEquals("李同学", AppServer.userByMobile("13700000001").get("name"));

        rows.getChildAt(0).performClick();
        // Row 0 starts a picker for a result; receiveResult below returns a file Uri as if the
        // user had chosen the photo.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "me.png");
        Files.write(photo.toPath(), PNG);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the avatar", () -> "头像修改成功".equals(toast()));
        String avatar = (String) AppServer.userByMobile("13700000001").get("avatar");
        // The stored file is looked up by the text after the avatar URL's last '/', so a URL
        // ending in "/a1.png" is looked up as "a1.png".
        assertTrue(Arrays.equals(PNG, AppServer.file(avatar.substring(avatar.lastIndexOf('/') + 1))));
        waitFor("the new avatar in the Me tab", () -> avatar.equals(header(main).getUrl()));
    }

    @Test
    public void aProfileWithNeitherNameNorNickAndAShortMobileShowsTheMeTab() {
        // The profile is replaced after login, so the Me tab has to render a student with no
        // usable name.
        MainActivity main = startLoggedIn(register("13700000007", "2"));
        // as a server may keep a student: no name, no nick, a mobile of fewer than 11 characters
        MyApp.getInstance().setStudentInfo(new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"mobile\":\"1370000\"}",
                com.daldalio.android.bean.student.StudentInfo.class));
        click(main, R.id.tab_me);
        settle();
        // The header name falls back to the empty string rather than to the mobile or a null.
        assertEquals("", header(main).getName());
    }

    @Test
    public void aProfileAnswerAfterTheMainScreenIsGoneIsStillCached() throws Exception {
        String token = register("13700000008", "2");
        MainActivity first = startLoggedIn(token);
        // A second MainActivity is built from the first one's intent so that it alone can be
        // paused, stopped and destroyed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        click(main.get(), R.id.tab_me);
        settle();
        // a name saved in the profile screen, which then asks the Me tab to reload; the user leaves before the answer
        post("/student/updateProfile", "token", token, "name", "王同学");
        EventBus.getDefault().post(new MyEventUpdatePersonMes("update"));
        // The main screen is destroyed before the reload can answer, so the answer arrives with no
        // screen left to update.
        main.pause().stop().destroy();
        // The cached student info is still updated by the late answer.
        waitFor("the profile", () -> "王同学".equals(MyApp.getInstance().getStudentInfo().getName()));
        // the chat kit's user cache (it has no public reader) takes the new name too
        java.lang.reflect.Field chatCache = io.rong.imkit.RongIM.class.getDeclaredField("userCache");
        chatCache.setAccessible(true);
        // The key is built with "" + userId(token), so an id of 12 is looked up as "12".
        assertEquals("王同学", ((io.rong.imlib.model.UserInfo) ((Map<?, ?>) chatCache.get(null)).get("" + userId(token))).getName());
    }

    @Test
    public void inviteShowsAndCopiesTheCodeAndRefusesWithoutOne() {
        MainActivity main = startLoggedIn(register("13700000002", "2"));
        // The invite code is whatever the server assigned at registration; the screen must show
        // exactly that value.
        String code = (String) AppServer.userByMobile("13700000002").get("code");
        tapMeRow(main, 7);
        InviteActivity invite = follow(InviteActivity.class);
        assertEquals(code, ((TextView) invite.findViewById(R.id.invite_code)).getText().toString());
        click(invite, R.id.copy_invite_code);
        // Copying both shows the success toast and puts the code on the system clipboard as the
        // first item of the primary clip.
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // User info with only an id and a type, and so no code, makes the invite row refuse with a
        // toast instead of opening the screen.
        MyApp.getInstance().setUserInfo(new com.google.gson.Gson().fromJson("{\"id\":1,\"type\":\"2\"}",
                com.daldalio.android.bean.UserInfo.class));
        tapMeRow(main, 7);
        assertEquals("获取邀请码失败，请联系客服", toast());
    }

    @Test
    public void customerServiceDialsTheConfiguredPhoneAndChatsWithTheServiceAccount() {
        // The service phone is read before the app starts so that the dial dialog and the dial
        // intent can be checked against it.
        String tel = serviceTel();
        dialer(tel);
        MainActivity main = startLoggedIn(register("13700000003", "2"));
        tapMeRow(main, 6);
        CoutomsActivity service = follow(CoutomsActivity.class);
        // The phone button depends on the service phone held in MyApp, so the test waits for the
        // config to arrive first.
        waitFor("the config", () -> MyApp.getInstance().getKefu_tel() != null);
        click(service, R.id.rela_phone);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(call).getMessage().toString().contains(tel));
        // Confirming the dialog dials, not calls: the started intent is ACTION_DIAL with a "tel:"
        // URI.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued work is run before the started activity is read, so that the dial intent is there
        // to be found.
        idle();
        Intent dialled = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialled.getAction());
        assertEquals("tel:" + tel, dialled.getDataString());

        click(service, R.id.rela_online);
        ConversationActivity chat = follow(ConversationActivity.class);
        // The online row opens a chat whose target is the fixed service account id.
        assertEquals("kf_service", chat.getIntent().getStringExtra("targetId"));
        assertTrue(screen(chat).contains("学管家"));
    }

    @Test
    public void theServicePageOpenedBeforeAnyConfigIsStoredLoadsTheStudentCenterOnceItComes() {
        // as when the main screen's config fetch has not answered yet
        CoutomsActivity service = start(CoutomsActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) service.findViewById(R.id.webView);
        // The web view must still end up on the student help page under the server's base URL once
        // the config comes.
        waitFor("the help centre", () -> (AppServer.base() + "/files/help-student.html").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void theLoginScreensServiceButtonAsksForThePhonePermissionFirst() {
        // With the phone permission denied, the login screen's service button has to request it
        // rather than show the number.
        shadowOf(app).denyPermissions(android.Manifest.permission.CALL_PHONE);
        com.daldalio.android.activity.LoginActivity login = start(com.daldalio.android.activity.LoginActivity.class);
        click(login, R.id.kefu);
        assertEquals(android.Manifest.permission.CALL_PHONE,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed back by hand, with the same request code the screen uses, and must
        // produce the failure toast.
        login.onRequestPermissionsResult(8922, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", toast());
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // After the grant is fed back, the dialog showing the service phone must appear.
        login.onRequestPermissionsResult(8922, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the phone", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(serviceTel()));
    }

    @Test
    public void helpRowsOpenTheirPagesAndTheVersionRowShowsTheVersion() throws Exception {
        MainActivity main = startLoggedIn("");
        tapMeRow(main, 8);
        SettingActivity setting = follow(SettingActivity.class);
        // The settings list is filled asynchronously; rows are read only once the adapter exists.
        waitFor("the rows", () -> ((ListView) setting.findViewById(R.id.listview)).getAdapter() != null);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        ListView rows = (ListView) setting.findViewById(R.id.listview);
        // Four rows, with the version row showing "V" followed by the package's versionName.
        assertEquals(4, rows.getCount());
        assertTrue(screen(setting), screen(setting).contains("V" + version));
        // Position 3, the version row, starts no activity.
        rows.performItemClick(null, 3, 0);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // Position 0 opens the student help page in WapActivity.
        rows.performItemClick(null, 0, 0);
        WapActivity page = follow(WapActivity.class);
        assertEquals(AppServer.base() + "/files/help-student.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(screen(page).contains("学生帮助中心"));

        AboutActivity about = start(AboutActivity.class);
        // The about screen joins a string resource and the versionName with no separator.
        assertEquals(app.getString(R.string.verson_messge) + version, ((TextView) about.findViewById(R.id.vcode)).getText().toString());
        assertTrue(screen(start(VersionPreviewActivity.class)).contains("版本预览"));
    }

    @Test
    public void favouritedCoursesAreListedAndAnItemOffSaleHasLapsed() {
        String teacher = register("13900000004", "1");
        Map<String, Object> added = post("/teacher/course/add", "token", teacher, "title", "钢琴一对一", "type", "1",
                "subjectId", "101", "price", "200");
        // The id is made into a string and ".0" is removed, so an id printed as 7.0 becomes "7".
        String courseId = String.valueOf(((Map<?, ?>) added.get("data")).get("id")).replace(".0", "");
        String teacherId = String.valueOf(AppServer.userByToken(teacher).get("id"));
        MainActivity main = startLoggedIn(register("13700000004", "2"));
        CourseDetailStudentActivity detail = start(CourseDetailStudentActivity.class, new Intent(app, CourseDetailStudentActivity.class)
                .putExtra("courseid", courseId).putExtra("tid", teacherId));
        // The favourite button only gets its listener once the course has loaded, so it is clicked
        // only after that.
        waitFor("the course", () -> detail.findViewById(R.id.fav).hasOnClickListeners());
        click(detail, R.id.fav);
        // Exactly one course favourite is recorded on the server.
        waitFor("the favourite", () -> AppServer.records("courseFavs").size() == 1);

        int activity = server.ArtPark.addActivity("少儿画展", "美术馆", TicketTest.SLOT, new double[]{50}, 10, true);
        // An activity is favourited with the logged-in student's own token, so it appears
        // alongside the course.
        post("/market/favourite", "token", MyApp.getInstance().getUserInfo().getToken(), "activityId", "" + activity);

        tapMeRow(main, 4);
        StudentFavorActivity favor = follow(StudentFavorActivity.class);
        // Each favourites tab is a separate fragment; the helper returns the list of the one of
        // the given class.
        ListView courses = favourites(favor, StudentFavorCourseFragment.class);
        waitFor("the list", () -> courses.getCount() == 1);
        courses.performItemClick(null, 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailStudentActivity.class.getName(), open.getComponent().getClassName());
        // A course item opens the course detail screen, passing the course id under "courseid".
        assertEquals(courseId, open.getStringExtra("courseid"));
        ListView activities = favourites(favor, StudentFavorActiveFragment.class);
        waitFor("the activities", () -> activities.getCount() == 1);
        activities.performItemClick(null, 0, 0);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), open.getComponent().getClassName());
        // An activity item opens the activity detail screen, passing a URL that names that
        // activity's page.
        assertTrue(open.getStringExtra("url").contains("/files/activity" + activity + ".html"));

        // Ending the sale makes the course lapse; a new favourites screen is started so that the
        // list is loaded again.
        post("/teacher/course/endSale", "token", teacher, "id", courseId);
        favor.finish();
        StudentFavorActivity again = start(StudentFavorActivity.class);
        ListView lapsed = favourites(again, StudentFavorCourseFragment.class);
        // A lapsed course stays in the list, but tapping it only shows the lapsed toast.
        waitFor("the list", () -> lapsed.getCount() == 1);
        lapsed.performItemClick(null, 0, 0);
        assertEquals("该课程已失效", toast());

        // The student's older course list also shows the course title.
        MyCourseActivity older = start(MyCourseActivity.class);
        waitFor("the older list", () -> screen(older).contains("钢琴一对一"));
    }

    @Test
    public void followedTeachersAreListedAndCanBeUnfollowed() {
        String teacher = register("13900000005", "1");
        String student = register("13700000005", "2");
        post("/teacher/favourite", "token", student, "teacherId", String.valueOf(AppServer.userByToken(teacher).get("id")));
        startLoggedIn(student);
        MyFavourActivity follows = start(MyFavourActivity.class, new Intent(app, MyFavourActivity.class).putExtra("type", "1"));
        ListView list = (ListView) follows.findViewById(R.id.listview);
        waitFor("the teachers", () -> list.getAdapter() != null && list.getCount() == 1);
        // The adapter builds a fresh row view for position 0, whose txt_chat view acts as the
        // unfollow button on this screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_chat).performClick();
        // Unfollowing the only teacher finishes the screen.
        waitFor("the unfollow", follows::isFinishing);
        assertTrue(AppServer.records("follows").isEmpty());
    }

    @Test
    public void aTwiceTappedUnfollowDropsOnlyThatTeacher() {
        String student = register("13700000006", "2");
        for (String teacher : new String[]{register("13900000006", "1"), register("13900000007", "1")}) {
            post("/teacher/favourite", "token", student, "teacherId", String.valueOf(AppServer.userByToken(teacher).get("id")));
        }
        startLoggedIn(student);
        MyFavourActivity follows = start(MyFavourActivity.class, new Intent(app, MyFavourActivity.class).putExtra("type", "1"));
        ListView list = (ListView) follows.findViewById(R.id.listview);
        waitFor("the teachers", () -> list.getAdapter() != null && list.getCount() == 2);
        View unfollow = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_chat);
        // Two clicks on the same row's button must remove just one follow, not the row's teacher
        // and then the next one.
        unfollow.performClick();
        unfollow.performClick();
        waitFor("the unfollow", () -> list.getCount() == 1);
        settle();
        // One teacher is left, so the screen stays open with one row and one follow record on the
        // server.
        assertFalse(follows.isFinishing());
        assertEquals(1, list.getCount());
        assertEquals(1, AppServer.records("follows").size());
    }

    @Test
    public void aGuestIsAskedToLogInExceptForServiceAndSettings() {
        MainActivity main = startLoggedIn("");
        // Nine rows are checked; only row 6 (customer service) and row 8 (settings) open without a
        // login.
        for (int position = 0; position < 9; position++) {
            tapMeRow(main, position);
            Intent next = shadowOf(app).getNextStartedActivity();
            String expected = position == 6 ? CoutomsActivity.class.getName() : position == 8 ? SettingActivity.class.getName()
                    : com.daldalio.android.activity.LoginActivity.class.getName();
            assertEquals("row " + position, expected, next.getComponent().getClassName());
        }
    }

    @Test
    public void testActivityHostsTheHomePage() {
        TestActivity test = start(TestActivity.class);
        waitFor("the home page", () -> screen(test).contains("找老师"));
        // The home page is the fragment hosted in the content container, not a separate screen.
        Fragment home = test.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(home instanceof StudentFirstPagerFragment);
    }

    // ---- helpers

    /** The Me tab's header row (name and avatar). */
    private static FragmentInfo header(MainActivity main) {
        // Read through the tab fragment that tabD returns, from its list view.
        ListView rows = (ListView) tabD(main).getView().findViewById(R.id.listview);
        // Item 0 of the adapter is the header, which holds the name and avatar URL.
        return (FragmentInfo) rows.getAdapter().getItem(0);
    }

    private ListView favourites(StudentFavorActivity favor, Class<? extends Fragment> page) {
        // Runs pending work first, so that the favourites fragments are attached and their views
        // exist.
        settle();
        for (Fragment f : favor.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.list);
            }
        }
        // Fails the test when no attached fragment is of the requested class.
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
