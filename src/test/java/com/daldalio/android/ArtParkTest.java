/*
 * Drives the app's art-community screens end to end under Robolectric, checking each visible
 * result against AppServer.records. Most tests seed users, posts and activities through register,
 * post and ArtPark.addActivity, then open a screen, tap views, and wait for screen text or a toast
 * before reading the stored records. The flows cover the feed, likes, follows, reminders, studio
 * photos and video, posting rules, post details with comments, replies and reports, and search.
 * The static helpers at the bottom find list rows by the text they show, answer dialogs, and
 * create gallery pictures and video files that the pickers and the media retriever can read.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalio.android.activity.LoginActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.activity.SearchActivity;

import com.daldalio.android.z_tea.activity.ActiveCommentActivity;
import com.daldalio.android.z_tea.activity.CertActivity;
import com.daldalio.android.z_tea.activity.CheckBigPhotoActivity;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.FavoursActivity;
import com.daldalio.android.z_tea.activity.PingLunDynamicActivity;
import com.daldalio.android.z_tea.activity.PreviewActivity;
import com.daldalio.android.z_tea.activity.SelectActiveActivity;
import com.daldalio.android.z_tea.activity.UpLoadActiveActivtity;
import com.daldalio.android.z_tea.activity.FansActivity;
import com.daldalio.android.z_tea.activity.ManageAttentionActivity;
import com.daldalio.android.z_tea.activity.MyWorkHomeActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.fragment.CommonArtFragment;
import com.daldalio.android.z_tea.utils.myimageloder.PhotoChoiceActivity;
import com.daldalio.android.z_tea.activity.RemindActivity;
import com.daldalio.android.z_tea.activity.RemindFavorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.Map;

import server.AppServer;
import server.ArtPark;

public class ArtParkTest extends AppTestCase {

    /**
     * A single start/end pair in the date-time text form ArtPark.addActivity takes, shared by each
     * test that seeds the activity used in the feed, search and student-post flows.
     */
    static final String[][] SLOT = {{"2099-05-01 10:00:00", "2099-05-01 12:00:00"}};

    /**
     * A second user sees the first user's post in the art tab and likes it, which stores one
     * favours record. The user then follows the author and opens the share dialog, which ends in
     * the cancelled-share toast. Finally the post shows again in the following tab and the seeded
     * activity in the activities tab. Each step waits for text or a toast because the screens
     * change only after their requests complete.
     */
    @Test
    public void feedShowsPostsLikesFollowsAndActivities() {
        String a = register("13800000001", "1");
        post("/timeline/create", "token", a, "txt", "今天画了一幅山水", "type", "1");
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        String b = register("13800000002", "2");
        MainActivity main = startLoggedIn(b);
        click(main, R.id.tab_art);
        waitFor("the post", () -> screen(main).contains("今天画了一幅山水"));
        row(main, "今天画了一幅山水", R.id.txt_zan).performClick();
        waitFor("the like", () -> "1".equals(((TextView) row(main, "今天画了一幅山水", R.id.txt_zan)).getText().toString()));
        assertEquals(1, AppServer.records("favours").size());
        row(main, "今天画了一幅山水", R.id.txt_attention).performClick();
        waitFor("the follow", () -> "已关注".equals(toast()));
        row(main, "今天画了一幅山水", R.id.txt_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        waitFor("the share", () -> "取消分享".equals(toast()));
        click(main, R.id.attention);
        waitFor("the followed post", () -> screen(main).contains("今天画了一幅山水"));
        click(main, R.id.active);
        waitFor("the activity", () -> screen(main).contains("春季写生"));
    }

    /**
     * Without logging in, the art tab still opens, but tapping the following tab leads to
     * LoginActivity. settle lets the tab's startup work finish before the tap.
     */
    @Test
    public void aGuestLogsInBeforeTheFollowingFeed() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_art);
        settle();
        click(main, R.id.attention);
        follow(LoginActivity.class);
    }

    /**
     * Worked count: user b adds one like, one comment and one follow on user a, so a's art badge
     * reads "3" and the reminder screen lists one fan, one comment and one like. The test then
     * follows the fan back (follows grows from 1 to 2), opens the likes list, and checks that each
     * comment row quotes what it answers.
     */
    @Test
    public void remindersCountAndListCommentsFansAndLikes() {
        String a = register("13800000001", "1");
        String t = timeline(post("/timeline/create", "token", a, "txt", "我的新作", "type", "1"));
        String b = register("13800000002", "2");
        post("/timeline/addFavor", "token", b, "timelineId", t);
        post("/timeline/addComment", "token", b, "timelineId", t, "content", "画得真好");
        post("/teacher/favourite", "token", b, "teacherId", "" + AppServer.userByToken(a).get("id"));
        MainActivity main = startLoggedIn(a);
        click(main, R.id.tab_art);
        waitFor("the badge", () -> main.findViewById(R.id.badge_art).isShown());
        assertEquals("3", ((TextView) main.findViewById(R.id.badge_art)).getText().toString());
        click(main, R.id.remind);
        RemindActivity remind = follow(RemindActivity.class);
        // screen(remind) is passed as the failure message, so a mismatch prints everything the
        // screen shows.
        assertTrue(screen(remind), screen(remind).contains("提醒, 粉丝, 1, 评论, 1, 赞, 1"));
        click(remind, R.id.fans);
        FansActivity fans = follow(FansActivity.class);
        waitFor("the fan", () -> screen(fans).contains("138****0002"));
        row(fans, "138****0002", R.id.state).performClick();
        waitFor("following back", () -> AppServer.records("follows").size() == 2);
        click(remind, R.id.like);
        RemindFavorActivity likes = follow(RemindFavorActivity.class);
        waitFor("the like", () -> screen(likes).contains("我的新作"));
        // a reply to the author's comment: each row quotes what it answers, the post or the comment
        post("/timeline/addComment", "token", a, "timelineId", t, "content", "欢迎点评");
        // tcomments index 1 is the author's own comment, because index 0 holds b's earlier
        // comment. The reply therefore answers the comment and not the post.
        post("/timeline/addComment", "token", b, "timelineId", t, "content", "谢谢", "replyId", TimetableTest.id(AppServer.records("tcomments").get(1)),
                "replyUserid", "" + userId(a), "replyContent", "欢迎点评");
        click(remind, R.id.comment);
        ActiveCommentActivity comments = follow(ActiveCommentActivity.class);
        waitFor("the comment", () -> screen(comments).contains("画得真好"));
        // b's first comment answers the post itself, so its row quotes the post text, while the
        // reply's row quotes the comment it answers.
        assertEquals("我的新作", ((TextView) row(comments, "画得真好", R.id.active_text)).getText().toString());
        assertEquals("欢迎点评", ((TextView) row(comments, "谢谢", R.id.comment_text)).getText().toString());
    }

    /**
     * The studio name is validated before saving: an empty name and an eleven-character name are
     * refused with toasts, and a four-character name is stored as the user's className. The studio
     * is then reopened, a gallery photo is added through PhotoCreataActivity and set as the cover
     * (background ends in .jpg). Deleting it leaves the first timeline's medias empty.
     */
    @Test
    public void aTeacherNamesTheStudioAddsPhotosSetsTheCoverAndDeletesOne() throws Exception {
        String a = register("13800000001", "1");
        picture("p1.png");
        MainActivity main = startLoggedIn(a);
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
        TeacherZoneActivity zone = follow(TeacherZoneActivity.class);
        settle();
        click(zone, R.id.txt_workhome);
        MyWorkHomeActivity home = follow(MyWorkHomeActivity.class);
        click(home, R.id.header_save);
        assertEquals("请填写工作室名称", toast());
        // Eleven characters, one more than the ten the refusal toast names.
        type(home, R.id.edit_classname, "一二三四五六七八九十一");
        click(home, R.id.header_save);
        assertEquals("工作室名称不能超出10个字", toast());
        type(home, R.id.edit_classname, "山水画室");
        click(home, R.id.header_save);
        waitFor("the name", () -> "更新成功".equals(toast()));
        assertEquals("山水画室", AppServer.userByToken(a).get("className"));

        // A new instance started from the old intent reloads the studio. Because home is
        // reassigned here, the lambdas below cannot capture it and reach this instance through
        // home2(grid) instead.
        home = start(MyWorkHomeActivity.class, home.getIntent());
        GridView grid = home.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoCreataActivity creata = follow(PhotoCreataActivity.class);
        click(creata, R.id.relat_add_pic);
        PhotoChoiceActivity choice = follow(PhotoChoiceActivity.class);
        ((GridView) choice.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.photo_choice_image).performClick();
        click(choice, R.id.header_save);
        giveBack(choice, creata);
        click(creata, R.id.header_save);
        waitFor("the photo", creata::isFinishing);
        giveBack(creata, home);
        waitFor("the photo in the studio", () -> screen(home2(grid)).contains("设为封面"));
        grid.getChildAt(0).findViewById(R.id.txt_set_bg).performClick();
        waitFor("the cover", () -> "已设置封面".equals(toast()));
        assertTrue(AppServer.userByToken(a).get("background").toString().endsWith(".jpg"));
        grid.getChildAt(0).findViewById(R.id.txt_delete).performClick();
        waitFor("the photo deleted", () -> !screen(home2(grid)).contains("设为封面"));
        assertEquals("[]", AppServer.records("timelines").get(0).get("medias").toString());
    }

    /**
     * A teacher opens the studio with the teacher-zone extras, confirms the prompt, and chooses
     * the local option. The returned file URI is uploaded until the screen shows the completed
     * text, after which the user's videoUrl ends in .mp4. Deleting the video sets it back to null.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void theStudioVideoUploadsThroughQiniuAndIsDeleted() throws Exception {
        String a = register("13800000001", "1");
        startLoggedIn(a);
        Intent intent = new Intent(app, MyWorkHomeActivity.class).putExtra("fromWhere", "teacherZone")
                .putExtra("teacherId", "" + AppServer.userByToken(a).get("id"));
        MyWorkHomeActivity home = start(MyWorkHomeActivity.class, intent);
        click(home, R.id.txt_video);
        confirm();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选取本地");
        // The chooser the screen started for a result is answered with RESULT_OK and a file URI,
        // as a picker's reply would arrive.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video("intro.mp4"))));
        waitFor("the upload", () -> screen(home).contains("上传完成"));
        assertTrue(String.valueOf(AppServer.userByToken(a).get("videoUrl")).endsWith(".mp4"));
        tap(home.getWindow().getDecorView(), "删除视频");
        waitFor("the video deleted", () -> "删除成功".equals(toast()));
        assertEquals(null, AppServer.userByToken(a).get("videoUrl"));
    }

    /** Answers the latest confirmation dialog with its positive button. */
    static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Clicks the given button of the latest dialog, then runs pending main-looper work so the
     * click's effects are in place for the next step. The dialog must exist and be showing. Both
     * the framework AlertDialog and the support-library AlertDialog are handled; any other dialog
     * class fails the cast.
     */
    static void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : ((android.support.v7.app.AlertDialog) d).getButton(button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A small video file with a frame the media retriever can show. */
    static File video(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // The file holds 4096 random bytes from seed 1, identical on every run. What the app can
        // show of it comes from the frame registered below on ShadowMediaMetadataRetriever: a 16
        // by 9 bitmap at time 1.
        byte[] bytes = new byte[4096];
        new java.util.Random(1).nextBytes(bytes);
        java.nio.file.Files.write(f.toPath(), bytes);
        ShadowMediaMetadataRetriever.addFrame(f.getAbsolutePath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return f;
    }

    /** Clicks the view under root that shows the text. */
    static void tap(View root, String text) {
        // Fails with the missing text in the message when nothing under root shows it. After the
        // click it idles the main looper, so a dialog or screen opened by the click is present for
        // the next step.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns whatever the inherited first(...) finds under v for the inherited shows(...) test,
     * or null when nothing matches, as tap's assertion expects.
     */
    static View find(View v, String text) {
        return first(v, true, x -> shows(x, text));
    }

    /**
     * Recovers the activity that owns a view from the view's context, for lambdas whose local
     * activity variable is reassigned and so cannot be captured.
     */
    private static Activity home2(View v) {
        return (Activity) v.getContext();
    }

    /**
     * The author likes and then unlikes a post from their own list, so favours goes from one
     * record to none. The post is then deleted: cancelling the dialog leaves the timeline's
     * removed field null, and confirming sets it to TRUE and drops the row.
     */
    @Test
    public void myPostsAreLikedUnlikedAndDeletedAfterConfirming() {
        String a = register("13800000001", "1");
        post("/timeline/create", "token", a, "txt", "第一幅画", "type", "1");
        MainActivity main = startLoggedIn(a);
        click(main, R.id.tab_me);
        click(main, R.id.goto_teacherDynamic);
        DynamaicActivity mine = follow(DynamaicActivity.class);
        waitFor("my post", () -> screen(mine).contains("第一幅画"));
        row(mine, "第一幅画", R.id.txt_zan).performClick();
        waitFor("the like", () -> "1".equals(((TextView) row(mine, "第一幅画", R.id.txt_zan)).getText().toString()));
        assertEquals(1, AppServer.records("favours").size());
        row(mine, "第一幅画", R.id.txt_zan).performClick();
        waitFor("the unlike", () -> AppServer.records("favours").isEmpty());
        row(mine, "第一幅画", R.id.txt_delete).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // settle gives any request started by the negative button time to finish, so the null
        // check below is meaningful.
        settle();
        assertEquals(null, AppServer.records("timelines").get(0).get("removed"));
        row(mine, "第一幅画", R.id.txt_delete).performClick();
        confirm();
        waitFor("the post removed", () -> Boolean.TRUE.equals(AppServer.records("timelines").get(0).get("removed")));
        waitFor("the post gone", () -> !screen(mine).contains("第一幅画"));
    }

    /**
     * Tapping the author's photo in the feed opens their page. The follow control there toggles a
     * follows record on and off, each time with its own toast. The chat control starts
     * io.rong.imkit.ConversationActivity.
     */
    @Test
    public void anotherUsersPageFollowsThem() {
        String a = register("13800000001", "1");
        post("/timeline/create", "token", a, "txt", "老师的画", "type", "1");
        MainActivity main = startLoggedIn(register("13800000002", "2"));
        click(main, R.id.tab_art);
        waitFor("the post", () -> screen(main).contains("老师的画"));
        row(main, "老师的画", R.id.ima_photo).performClick();
        DynamaicActivity page = follow(DynamaicActivity.class);
        waitFor("the teacher's post", () -> screen(page).contains("老师的画"));
        click(page, R.id.linear_attention);
        waitFor("the follow", () -> "已关注".equals(toast()));
        assertEquals(1, AppServer.records("follows").size());
        click(page, R.id.linear_attention);
        waitFor("the unfollow", () -> "已取消关注".equals(toast()));
        assertTrue(AppServer.records("follows").isEmpty());
        click(page, R.id.linear_chat);
        // The chat screen is started through the application, so the check reads the application's
        // queue of started activities rather than the page's.
        waitFor("the chat", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(io.rong.imkit.ConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A student picks the seeded activity, writes text, adds one gallery photo and publishes. The
     * stored timeline carries the text, the activity's id and one media item, and the post then
     * appears in the student's own list.
     */
    @Test
    public void aStudentPostsTextAndAPhotoForAnActivity() throws Exception {
        picture("p1.png");
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        String s = register("13800000002", "2");
        MainActivity main = startLoggedIn(s);
        tapMeRow(main, 5);
        DynamaicActivity mine = follow(DynamaicActivity.class);
        click(mine, R.id.txt_add_dynamic);
        UpLoadActiveActivtity up = follow(UpLoadActiveActivtity.class);
        waitFor("the activity row", () -> up.findViewById(R.id.rela_active).isShown());
        click(up, R.id.txt_active_name);
        SelectActiveActivity select = follow(SelectActiveActivity.class);
        waitFor("the activities", () -> screen(select).contains("春季写生"));
        row(select, "春季写生", R.id.txt_join).performClick();
        giveBack(select, up);
        type(up, R.id.edit_content, "写生归来");
        pickPhoto(up);
        click(up, R.id.header_save);
        waitFor("the post", () -> "发布成功".equals(toast()));
        Map<String, Object> t = AppServer.records("timelines").get(0);
        assertEquals("写生归来", t.get("txt"));
        // Both sides are turned into strings because the id and activityId may be stored with
        // different types.
        assertEquals("" + AppServer.records("activities").get(0).get("id"), "" + t.get("activityId"));
        assertEquals(1, ((java.util.List<?>) t.get("medias")).size());
        giveBack(up, mine);
        waitFor("the post in my list", () -> screen(mine).contains("写生归来"));
    }

    /**
     * Posting rules: whitespace-only text counts as nothing to post, and once a photo is in the
     * post both video buttons are refused. Deleting that photo from the large-photo screen empties
     * the grid, after which the add-video button shows no toast.
     */
    @Test
    public void aPostNeedsTextPhotosOrAVideoNotBoth() throws Exception {
        picture("p1.png");
        startLoggedIn(register("13800000002", "2"));
        UpLoadActiveActivtity up = start(UpLoadActiveActivtity.class, new Intent(app, UpLoadActiveActivtity.class).putExtra("fromWhere", "myActive"));
        type(up, R.id.edit_content, "  ");
        click(up, R.id.header_save);
        assertEquals("您还未进行编辑", toast());
        pickPhoto(up);
        click(up, R.id.relat_add_video);
        assertEquals("您已经上传了图片，不可再上传视频", toast());
        // Clears earlier toasts so the next assertion sees only the toast from this tap.
        ShadowToast.reset();
        click(up, R.id.relat_take_video);
        assertEquals("您已经上传了图片，不可再上传视频", toast());
        // the picture, seen large and cleared there, leaves the post: a video may come now
        GridView photos = up.findViewById(R.id.gridview);
        // A fresh row view for position 0 is built from the adapter and its picture is clicked,
        // which starts the large-photo screen read below.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.ima_pic).performClick();
        // the system hands the screen its own copy of the list of pictures
        Parcel copy = Parcel.obtain();
        shadowOf(app).getNextStartedActivity().writeToParcel(copy, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        copy.setDataPosition(0);
        CheckBigPhotoActivity big = start(CheckBigPhotoActivity.class, Intent.CREATOR.createFromParcel(copy));
        click(big, R.id.txt_delete);
        assertTrue(big.isFinishing());
        assertEquals(0, ((GridView) up.findViewById(R.id.gridview)).getAdapter().getCount());
        ShadowToast.reset();
        click(up, R.id.relat_add_video);
        // With toasts reset just before, a null toast means the video button ran without a
        // refusal.
        assertEquals(null, toast());
    }

    @Test
    public void aTextPostOverThreeHundredCharactersIsRefused() {
        startLoggedIn(register("13800000002", "2"));
        UpLoadActiveActivtity up = start(UpLoadActiveActivtity.class, new Intent(app, UpLoadActiveActivtity.class).putExtra("fromWhere", "myActive"));
        // new char[301] starts as 301 NUL characters, and replace turns each into the same
        // character, giving exactly 301 characters.
        type(up, R.id.edit_content, new String(new char[301]).replace('\0', '好'));
        click(up, R.id.header_save);
        assertEquals("输入字数超出限制", toast());
        settle();
        assertTrue(AppServer.records("timelines").isEmpty());
    }

    /**
     * The search control of the art tab's fragment opens SearchActivity. A query holding part of
     * an activity's name, sent with the IME search action, finds the seeded activity.
     */
    @Test
    public void theArtParksSearchFindsItsActivities() {
        ArtPark.addActivity("春季写生", "西湖", SLOT, new double[]{20}, 5, true);
        MainActivity main = startLoggedIn(register("13800000002", "2"));
        click(main, R.id.tab_art);
        // The search control is reached through the view of each CommonArtFragment the activity
        // holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonArtFragment) {
                f.getView().findViewById(R.id.search).performClick();
            }
        }
        SearchActivity search = follow(SearchActivity.class);
        EditText box = search.findViewById(R.id.edit_back);
        box.setText("写生");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the box's editor-action handling the
        // way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the activity found", () -> screen(search).contains("春季写生"));
    }

    /**
     * A video returned from the picker intent uploads until the screen shows the finished text.
     * After that, photos and a second video are refused, and tapping the background opens
     * PreviewActivity. Saving stores a timeline with the text and one media whose mediaType is
     * "2".
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aVideoPostUploadsThroughQiniu() throws Exception {
        String s = register("13800000002", "2");
        startLoggedIn(s);
        UpLoadActiveActivtity up = start(UpLoadActiveActivtity.class, new Intent(app, UpLoadActiveActivtity.class).putExtra("fromWhere", "myActive"));
        click(up, R.id.relat_add_video);
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video("clip.mp4"))));
        waitFor("the upload", () -> screen(up).contains("上传完毕"));
        click(up, R.id.relat_add_pic);
        assertEquals("您已经上传了视频，不可以再上传图片", toast());
        click(up, R.id.relat_add_video);
        assertEquals("视频只能上传一条", toast());
        click(up, R.id.ima_bg);
        assertEquals(PreviewActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        type(up, R.id.edit_content, "一段视频");
        click(up, R.id.header_save);
        waitFor("the video post", up::isFinishing);
        Map<String, Object> t = AppServer.records("timelines").get(0);
        assertEquals("一段视频", t.get("txt"));
        assertEquals("2", ((Map<?, ?>) ((java.util.List<?>) t.get("medias")).get(0)).get("mediaType"));
    }

    /**
     * A new account registered with "1" is stopped at the add-post control with a toast and sent
     * on to CertActivity.
     */
    @Test
    public void aTeacherIsCertifiedBeforePosting() {
        MainActivity main = startLoggedIn(register("13800000001", "1"));
        click(main, R.id.tab_me);
        click(main, R.id.goto_teacherDynamic);
        DynamaicActivity mine = follow(DynamaicActivity.class);
        click(mine, R.id.txt_add_dynamic);
        assertEquals("请先认证您的身份信息", toast());
        follow(CertActivity.class);
    }

    /**
     * A second user opens a post's detail from its feed row and likes it, which stores one favours
     * record and shows "1人赞过". The user then lists the likers, comments, replies to the author's
     * comment and reports the post. Empty comment and reply texts are each refused with their own
     * toast.
     */
    @Test
    public void aPostsDetailIsLikedCommentedRepliedAndReported() {
        String a = register("13800000001", "1");
        String t = timeline(post("/timeline/create", "token", a, "txt", "荷花", "type", "1"));
        post("/timeline/addComment", "token", a, "timelineId", t, "content", "欢迎点评");
        String b = register("13800000002", "2");
        MainActivity main = startLoggedIn(b);
        click(main, R.id.tab_art);
        waitFor("the post", () -> screen(main).contains("荷花"));
        row(main, "荷花", R.id.rela_parent).performClick();
        DynamicDetailActivity detail = follow(DynamicDetailActivity.class);
        waitFor("the comment", () -> screen(detail).contains("欢迎点评"));
        click(detail, R.id.txt_zan);
        waitFor("the like", () -> screen(detail).contains("1人赞过"));
        assertEquals(1, AppServer.records("favours").size());
        click(detail, R.id.txt_check_zan_person);
        FavoursActivity likers = follow(FavoursActivity.class);
        assertTrue(screen(likers), screen(likers).contains("138****0002"));

        click(detail, R.id.txt_pinglun);
        PingLunDynamicActivity comment = follow(PingLunDynamicActivity.class);
        click(comment, R.id.header_save);
        assertEquals("您还没有填写评论内容", toast());
        type(comment, R.id.edit_content, "真美");
        click(comment, R.id.header_save);
        waitFor("the comment sent", comment::isFinishing);
        giveBack(comment, detail);
        waitFor("the new comment", () -> screen(detail).contains("真美"));

        row(detail, "欢迎点评", R.id.txt_respond).performClick();
        PingLunDynamicActivity reply = follow(PingLunDynamicActivity.class);
        click(reply, R.id.header_save);
        assertEquals("您还没有填写回复内容", toast());
        type(reply, R.id.edit_content, "谢谢老师");
        click(reply, R.id.header_save);
        waitFor("the reply", () -> "回复成功".equals(toast()));
        // tcomments index 2 is the reply, because index 0 is the author's seeded comment and index
        // 1 the comment sent just before. That is why replyUserId must equal the author's id.
        Map<String, Object> r = AppServer.records("tcomments").get(2);
        assertEquals("谢谢老师", r.get("content"));
        assertEquals("" + AppServer.userByToken(a).get("id"), "" + r.get("replyUserId"));

        click(detail, R.id.txt_report);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "垃圾广告");
        waitFor("the report", () -> "举报成功".equals(toast()));
        // The report is stored in informs with type "2" after two dialog choices: the report item,
        // then a reason.
        assertEquals("2", AppServer.records("informs").get(0).get("type"));
    }

    /**
     * For the post's author, the same txt_report control leads to a delete confirmation.
     * Confirming closes the detail and marks the timeline removed.
     */
    @Test
    public void theAuthorDeletesAPostFromItsDetailAfterConfirming() {
        String a = register("13800000001", "1");
        String t = timeline(post("/timeline/create", "token", a, "txt", "旧作", "type", "1"));
        startLoggedIn(a);
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent(app, DynamicDetailActivity.class).putExtra("timelineId", t));
        waitFor("the post", () -> screen(detail).contains("旧作"));
        click(detail, R.id.txt_report);
        confirm();
        waitFor("the post removed", detail::isFinishing);
        assertEquals(true, AppServer.records("timelines").get(0).get("removed"));
    }

    /**
     * b follows a, opens follow management from the following tab, and unfollows after confirming.
     * Both the follows record and the list row disappear.
     */
    @Test
    public void followsAreManagedAndUnfollowedAfterConfirming() {
        String a = register("13800000001", "1");
        String b = register("13800000002", "2");
        post("/teacher/favourite", "token", b, "teacherId", "" + AppServer.userByToken(a).get("id"));
        MainActivity main = startLoggedIn(b);
        click(main, R.id.tab_art);
        click(main, R.id.attention);
        waitFor("the following tab", () -> screen(main).contains("管理关注"));
        tap(main.getWindow().getDecorView(), "管理关注");
        ManageAttentionActivity manage = follow(ManageAttentionActivity.class);
        waitFor("the followed teacher", () -> screen(manage).contains("138****0001"));
        row(manage, "138****0001", R.id.already_attention).performClick();
        confirm();
        waitFor("the unfollow", () -> AppServer.records("follows").isEmpty());
        waitFor("the list emptied", () -> !screen(manage).contains("138****0001"));
    }

    /**
     * Following a teacher from the home page's recycler hides that row's follow control. The check
     * that matters is that the control stays hidden after the adapter binds the row again.
     */
    @Test
    public void aTeacherFollowedOnTheHomePageStaysFollowedWhenItsRowIsShownAgain() {
        String teacher = register("13800000001", "1");
        post("/teacher/updateProfile", "token", teacher, "name", "王芳");
        post("/teacher/course/add", "token", teacher, "title", "钢琴一对一", "type", "1", "freeTimes", "", "subjectId", "1",
                "lessonCount", "2", "lessonDuration", "60", "priceTeacherVisit", "100", "addressTeacherV", "人民广场",
                "addressTeacherVId", "", "refundType", "1", "refundBeforeDays", "0", "description", "钢琴");
        MainActivity main = startLoggedIn(register("13900000002", "2"));
        RecyclerView list = main.findViewById(R.id.recycler);
        TimetableTest.row(list, 0);
        row(main, "王芳", R.id.add_attention).performClick();
        waitFor("the follow", () -> "关注成功".equals(toast()));
        assertEquals(1, AppServer.records("follows").size());
        // the list binds its rows again, as when the row scrolls back into view
        list.getAdapter().notifyDataSetChanged();
        TimetableTest.row(list, 0);
        assertEquals(View.GONE, row(main, "王芳", R.id.add_attention).getVisibility());
    }

    /** Picks the first picture of the gallery through PhotoChoiceActivity. */
    void pickPhoto(Activity a) {
        // The gallery must already hold a picture (see picture), because the first grid child is
        // clicked and a missing child fails.
        click(a, R.id.relat_add_pic);
        PhotoChoiceActivity choice = follow(PhotoChoiceActivity.class);
        ((GridView) choice.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.photo_choice_image).performClick();
        click(choice, R.id.header_save);
        giveBack(choice, a);
    }

    /** A picture in the phone's gallery. */
    static void picture(String name) throws Exception {
        // Writes a blank 40 by 30 RGB PNG into the public Pictures directory with javax.imageio on
        // the test JVM. mkdirs creates the directory when it is absent.
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new java.io.File(dir, name));
    }

    /** Taps the grid or list item that shows the text. */
    static void item(Activity a, String text) {
        // Finds the row showing the text, then clicks it through its parent, so the list's
        // item-click listener runs with the row's position and id. The row's parent must be an
        // AdapterView such as a GridView; a RecyclerView row fails the cast.
        View r = rowOf(a.getWindow().getDecorView(), text);
        assertNotNull("no item " + text + " in " + screen(a), r);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
    }

    /**
     * Pulls the new timeline's id out of a response map shaped as data.id. The id must be a
     * String.
     */
    @SuppressWarnings("unchecked")
    static String timeline(Map<String, Object> answer) {
        return (String) ((Map<String, Object>) answer.get("data")).get("id");
    }

    /** The view with the id in the list row that shows the text. */
    static View row(Activity a, String text, int id) {
        // Looks up the row first and only then the id inside it, so views with the same id in
        // other rows are not picked. Each lookup fails with a message when nothing is found.
        View r = rowOf(a.getWindow().getDecorView(), text);
        assertNotNull("no row with " + text + " in " + screen(a), r);
        View v = r.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /**
     * Searches visible view groups depth first. Inside a list (AbsListView or RecyclerView), each
     * direct child counts as a row and is matched as a whole with has. Other groups are searched
     * recursively. The first match in child order wins, and subtrees that are not VISIBLE are
     * skipped.
     */
    private static View rowOf(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) {
            return null;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (g instanceof AbsListView || g instanceof android.support.v7.widget.RecyclerView) {
                if (has(c, text)) {
                    return c;
                }
            } else {
                View r = rowOf(c, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Matches when any TextView under the view, found through the inherited first(...), contains
     * the text. A shorter string therefore also matches a row whose text merely includes it.
     */
    private static boolean has(View v, String text) {
        return first(v, true, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text)) != null;
    }
}
