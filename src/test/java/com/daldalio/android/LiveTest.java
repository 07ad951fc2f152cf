/*
 * Exercises the app's live-class, replay and video-upload screens under Robolectric, against a
 * local app server and an in-process IM hub. Most tests first build a course with liveCourse,
 * which posts it as a teacher and buys it as a student, then tap through the screens and check
 * both what is shown and the chatroom transcript that said joins up. A screen another screen
 * starts is picked up with opened or follow, but only after a wait has seen a start pending. The
 * one field, watching, is set by enterAsStudent and read later in the same test to leave that
 * screen.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.qiniuvideo.QiNiuActivity;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.view.Dialog_Comment;
import com.daldalio.android.z_tea.view.video.MediaHelp;
import com.ixderel.live_many.LiveManyActivity;
import com.ixderel.live_many.LookLiveActivity;
import com.ixderel.live_many.LookVideoActivity;
import com.ixderel.live_many.OpenRoomActivity;
import com.ixderel.live_many.SWCodecCameraStreamingActivity;
import com.ixderel.live_one.LiveInteractActivity;
import com.ixderel.live_one.LookLiveOneActivity;
import com.ixderel.live_one.OneToOneLiveActivity;
import com.ixderel.live_one.StuInteractBaseActivity;
import com.ixderel.live_room.JoinLiveActivity;
import com.ixderel.live_room.widget.InputPanel;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.rong.hub.IMHub;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import server.AppServer;

/**
 * Live classes and videos: a teacher broadcasts a lesson, students watch it or its replay, chat in its room and link
 * the mic; the live console; a Qiniu video upload. A phone-sized screen (Robolectric's 320x470 default leaves the
 * schedule's lesson list no room under its month grid).
 */
@Config(qualifiers = "w360dp-h740dp")
public class LiveTest extends AppTestCase {

    /** A live course posted as the teacher's course screens post it, bought by a student; the lesson of the test is its last one. */
    static class Course {
        /**
         * lessonId, room and start are overwritten for each lesson in turn, so they always
         * describe the last lesson; earlier lessons are reached through lessons.
         */
        String teacher, student, teacherId, studentId, courseId, lessonId, room, start;
        /**
         * The server's liveClassTimes list, in the order the lessons were sent; each entry carries
         * at least an id and a chatroomId.
         */
        List<Map<String, Object>> lessons;
    }

    /** Lessons start at the given minutes from now (ten minutes ahead when none is given; a one-to-one course's lesson
     *  then has no time, and given times are set by its teacher after the purchase). */
    @SuppressWarnings("unchecked")
    Course liveCourse(String type, double price, int... startsInMinutes) {
        // The teacher and student tokens come from the same two phone numbers in every test, so
        // each test expects the server to start empty.
        Course c = new Course();
        c.teacher = register("13800000001", "1");
        c.student = register("13900000002", "2");
        c.teacherId = id(c.teacher);
        c.studentId = id(c.student);
        // With no start given, one lesson ten minutes ahead: liveCourse("2", 30) posts a single
        // lesson and buys it.
        int[] starts = startsInMinutes.length == 0 ? new int[]{10} : startsInMinutes;
        String[] times = new String[starts.length];
        for (int i = 0; i < starts.length; i++) {
            // Times go out to the minute; a start of -180 becomes a time three hours ago.
            times[i] = at(starts[i]);
        }
        // a class course ("2") sends each lesson's name and start; a one-to-one course ("1") names only, the times are set after
        List<String> form = new ArrayList<>(Arrays.asList("token", c.teacher, "title", "素描直播", "type", type, "subjectId", "1",
                "lessonDuration", "45", "price", "" + price, "refundType", "2", "description", "入门", "lessonCount", "" + starts.length));
        // The form repeats the key "name" (and "startTime") once per lesson, so the server reads
        // the lessons from the order of the pairs.
        for (int i = 0; i < starts.length; i++) {
            form.addAll(Arrays.asList("name", "第" + (i + 1) + "课"));
            // Any type other than "2", the recorded type "3" included, sends names only.
            if (type.equals("2")) {
                form.addAll(Arrays.asList("startTime", times[i]));
            }
        }
        // The created course comes back under "data"; its id and lessons are read from that map.
        Map<String, Object> course = (Map<String, Object>) post("/teacher/course/addLive", form.toArray(new String[0])).get("data");
        // JSON numbers may arrive as doubles, so intValue is taken before turning the id into
        // text; 7.0 becomes "7", not "7.0".
        c.courseId = "" + ((Number) course.get("id")).intValue();
        c.lessons = (List<Map<String, Object>>) course.get("liveClassTimes");
        // Example: starts {-180, 10} leaves lessonId, room and start set to the second lesson, the
        // one ten minutes ahead.
        for (int i = 0; i < starts.length; i++) {
            c.lessonId = "" + ((Number) c.lessons.get(i).get("id")).intValue();
            c.room = "" + c.lessons.get(i).get("chatroomId");
            c.start = times[i];
        }
        // The order buys one lesson and sends empty start and open dates; the order's outTradeNo
        // is needed only when money is paid.
        Map<String, Object> order = (Map<String, Object>) post("/order/createLiveOrder", "token", c.student, "courseId", c.courseId,
                "studentName", "小明", "studentMobile", "13900000002", "lessonBought", "1", "startTime", "", "classOpenDate", "").get("data");
        // A free course skips the pay password and the wallet payment entirely.
        if (price > 0) {
            setPayPass(c.student, "123456");
            // The amount is the price times the lesson count: 30 for two lessons pays 60.0.
            payFromWallet(c.student, "" + order.get("outTradeNo"), "123456", price * starts.length);
        }
        // Runs only for a one-to-one course whose starts were given explicitly; the default
        // ten-minute start is never sent for type "1", so such a lesson keeps no time.
        for (int i = 0; type.equals("1") && startsInMinutes.length > 0 && i < starts.length; i++) {
            // Each lesson keeps its name and gets its time by its own id; any reply code other
            // than "200" fails the test here.
            assertEquals("200", post("/teacher/course/updateLiveClassTime", "token", c.teacher, "id", "" + ((Number) c.lessons.get(i).get("id")).intValue(),
                    "name", "第" + (i + 1) + "课", "startTime", times[i]).get("code"));
        }
        return c;
    }

    static String at(int minutesFromNow) {
        // The multiplication is done in long through 60000L; a negative count gives a past time,
        // and seconds are dropped by the pattern.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    static String id(String token) {
        // The numeric user id behind a token, as text, for the IM hub's user ids.
        return "" + userId(token);
    }

    static View withTag(View v, Object tag) {
        // The tag must be non-null, since equals is called on it; the first matching view in the
        // tree is returned, or whatever first gives when none matches.
        return first(v, false, x -> tag.equals(x.getTag()));
    }

    static View withText(View v, String text) {
        // Only a view that is shown counts, so hidden copies of the same label are skipped.
        return first(v, false, x -> x.isShown() && shows(x, text));
    }

    /** The screen the app started last, kept by its controller so that a test can end it as the host does. */
    <T extends Activity> ActivityController<T> opened(Class<T> cls) {
        // Every pending started intent is drained and only the last kept; at least one must be
        // pending, or the null intent fails on getComponent.
        Intent intent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        // The drained start must be for the screen asked for, checked by class name.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the app sent, so its extras reach it; setup
        // runs it through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Lets posted work of the new screen run before the caller inspects it.
        idle();
        return c;
    }

    /** Back, then 确定 in the confirm box; the finished screen is destroyed as the host would. */
    void backAndConfirm(ActivityController<?> c) {
        // A back press goes to the screen's own key handler, which is expected to raise the
        // confirm box.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // The box is found through Dialog_Comment's static getter, so it is whichever box that
        // class made last.
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button must have finished the screen; finishing alone runs no teardown
        // here.
        assertTrue(c.get().isFinishing());
        // Driving pause, stop and destroy runs the screen's teardown, which is where the quit
        // notices that later tests wait for can come from.
        c.pause().stop().destroy();
    }

    static String said(String room) {
        // Each message ends with '|', so a room holding only the teacher's notice reads
        // "老师已进入直播间|" and endsWith checks the latest line.
        StringBuilder b = new StringBuilder();
        for (Message m : IMHub.chatroomMessages(room)) {
            MessageContent content = m.getContent();
            // Content that is not a TextMessage is cast to InformationNotificationMessage, so a
            // room holding any other kind of message makes this throw.
            b.append(content instanceof TextMessage ? ((TextMessage) content).getContent() : ((InformationNotificationMessage) content).getMessage()).append('|');
        }
        return b.toString();
    }

    /**
     * The teacher starts the lesson from the schedule tab's day view, then chats on the broadcast
     * screen and leaves it.
     */
    @Test
    public void teacherStartsAClassLessonFromTheScheduleChatsAndEnds() {
        Course c = liveCourse("2", 30);
        MainActivity main = startLoggedIn(c.teacher);
        click(main, R.id.tab_schedule);
        settle();
        // The day cell is found by its LocalDate tag, taken from the first ten characters of the
        // lesson start, e.g. "2024-05-01 10:30" gives 2024-05-01.
        withTag(main.getWindow().getDecorView(), LocalDate.parse(c.start.substring(0, 10))).performClick();
        waitFor("the lesson row", () -> withText(main.getWindow().getDecorView(), "开始授课") != null);
        withText(main.getWindow().getDecorView(), "开始授课").performClick();
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Kept as a controller so backAndConfirm can later destroy the screen.
        ActivityController<LiveManyActivity> controller = opened(LiveManyActivity.class);
        LiveManyActivity live = controller.get();
        // With only the teacher in the room the viewer count reads one.
        waitFor("streaming", () -> screen(live).contains("直播中") && screen(live).contains("正在观看人数1人"));
        // At this point the teacher's entry notice is the room's only message.
        assertEquals("老师已进入直播间|", said(c.room));

        // a student in the room says hello; the teacher answers from the popup editor
        IMHub.joinChatroom(c.room, c.studentId, 0);
        TextMessage hello = TextMessage.obtain("老师好");
        hello.setUserInfo(new UserInfo(c.studentId, "小明", null));
        IMHub.sendChatroomMessage(c.room, c.studentId, hello);
        waitFor("the student's line and count", () -> screen(live).contains("小明: ") && screen(live).contains("老师好")
                && screen(live).contains("正在观看人数2人"));
        click(live, R.id.btn_input);
        // The input button opens a popup; its editor and send button are reached through the
        // latest popup window.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.popinput_editor)).setText("同学们好");
        pop.findViewById(R.id.popinput_send).performClick();
        // The line must both reach the room and show on the screen.
        waitFor("the teacher's line", () -> said(c.room).endsWith("同学们好|") && screen(live).contains("同学们好"));
        // more lines than the list has room for: it follows them down to the last
        for (int i = 1; i <= 12; i++) {
            say(c, c.studentId, "小明", "第" + i + "句");
        }
        waitFor("the last line in the list", () -> withText(live.findViewById(R.id.chat_listview), "第12句") != null);

        backAndConfirm(controller);
        // The teacher's quit notice is sent as the screen is torn down.
        waitFor("the quit notice", () -> said(c.room).endsWith("[QUIT_TEA]|"));
        // The student stays in the room after the teacher leaves, so one user remains.
        assertEquals(1, IMHub.chatroomUserCount(c.room));
    }

    /**
     * The student's watch screen from enterAsStudent, held so a test can later leave it through
     * backAndConfirm.
     */
    private ActivityController<LookLiveActivity> watching;

    /** The student opens the course's detail screen and enters the lesson of the moment. */
    LookLiveActivity enterAsStudent(Course c) {
        startLoggedIn(c.student);
        // The detail screen is opened directly with the course id under the "courseid" extra.
        Intent intent = new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", c.courseId);
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class, intent);
        // A buyer's detail screen offers "进入课程"; the test waits for that label before tapping the
        // buy button.
        waitFor("the course", () -> screen(detail).contains("进入课程"));
        click(detail, R.id.txt_buy);
        waitFor("the watch screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The watch screen is opened from the intent the detail screen started, then left to
        // settle.
        watching = opened(LookLiveActivity.class);
        settle();
        return watching.get();
    }

    /** The teacher's app as seen from the room: the lesson broadcast and the teacher's notice in the room. */
    void teacherComesIn(Course c) {
        // begPush must succeed before the teacher joins the room; the notice is then sent under
        // the teacher's id and name card.
        assertEquals("200", post("/course/begPush", "token", c.teacher, "courseId", c.courseId, "liveClassTimeId", c.lessonId).get("code"));
        IMHub.joinChatroom(c.room, c.teacherId, 0);
        InformationNotificationMessage in = InformationNotificationMessage.obtain("老师已进入直播间");
        in.setUserInfo(new UserInfo(c.teacherId, "王老师", null));
        IMHub.sendChatroomMessage(c.room, c.teacherId, in);
    }

    static boolean playing(Activity a, int id) {
        // The id must name a Vitamio VideoView, otherwise the cast fails.
        return ((io.vov.vitamio.widget.VideoView) a.findViewById(id)).isPlaying();
    }

    /**
     * A student enters a class lesson the teacher already broadcasts, chats with the teacher and
     * leaves.
     */
    @Test
    public void studentWatchesALiveClassLessonAndChats() {
        Course c = liveCourse("2", 30);
        teacherComesIn(c);
        LookLiveActivity look = enterAsStudent(c);
        waitFor("the live stream", () -> playing(look, R.id.videoview));
        // Entering posts the student's own notice, which ends the transcript.
        assertTrue(said(c.room).endsWith("进入了直播间|"));
        // Teacher and student are both in the room.
        assertEquals(2, IMHub.chatroomUserCount(c.room));

        click(look, R.id.rela_send_message);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Sending with an empty editor must leave the popup open and send nothing.
        pop.findViewById(R.id.txt_send).performClick();   // nothing typed: nothing sent
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ((EditText) pop.findViewById(R.id.eidt_intput)).setText("老师好");
        pop.findViewById(R.id.txt_send).performClick();
        // The student's line must reach the room and appear on the screen.
        waitFor("the student's line", () -> said(c.room).endsWith("老师好|") && screen(look).contains("老师好"));
        TextMessage answer = TextMessage.obtain("你好");
        answer.setUserInfo(new UserInfo(c.teacherId, "王老师", null));
        IMHub.sendChatroomMessage(c.room, c.teacherId, answer);
        // A line from the teacher is shown with the sender's name card before it.
        waitFor("the teacher's line", () -> screen(look).contains("王老师: "));

        backAndConfirm(watching);
        // Leaving posts the student's quit notice and takes the student out, leaving one user in
        // the room.
        waitFor("the quit notice", () -> said(c.room).endsWith("[QUIT]|") && IMHub.chatroomUserCount(c.room) == 1);
    }

    /**
     * A student who enters before the teacher sees the not-started panel until the teacher comes
     * in, and then the stream plays.
     */
    @Test
    public void aStudentWaitingForTheTeacherSeesTheLessonStartWhenTheTeacherComesIn() {
        Course c = liveCourse("2", 30);
        LookLiveActivity look = enterAsStudent(c);
        assertTrue(look.findViewById(R.id.rela_no_start).isShown());
        // Only after the student is waiting does the teacher push and send the entry notice.
        teacherComesIn(c);
        waitFor("the live stream", () -> playing(look, R.id.videoview) && !look.findViewById(R.id.rela_no_start).isShown());
    }

    /** The other side of the room, played through the IM hub: a line sent as that user. */
    static void say(Course c, String userId, String name, String text) {
        // The name card goes with the line, so the screens can show who spoke.
        TextMessage m = TextMessage.obtain(text);
        m.setUserInfo(new UserInfo(userId, name, null));
        IMHub.sendChatroomMessage(c.room, userId, m);
    }

    /**
     * On a one-to-one lesson the teacher tests the emoji board, takes one student's link request,
     * turns away a second, and sees the first hang up.
     */
    @Test
    public void teacherOfAOneToOneLessonLetsAStudentLinkTheMicAndTheStudentHangsUp() {
        Course c = liveCourse("1", 30);
        startLoggedIn(c.teacher);
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class,
                new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", c.courseId));
        waitFor("the course", () -> screen(detail).contains("进入直播间"));
        click(detail, R.id.txt_buy);
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The broadcast screen is entered from the detail screen's button, not from the schedule.
        LiveInteractActivity live = follow(LiveInteractActivity.class);
        waitFor("streaming", () -> screen(live).contains("直播中") && said(c.room).endsWith("老师已进入直播间|"));

        // the emoji board inserts codes and deletes the last one
        click(live, R.id.emoji);
        GridView board = live.findViewById(R.id.input_emoji_board);
        assertTrue(board.isShown() && live.findViewById(R.id.input_editor).isShown());
        // Taps at positions 0 and 6 insert "[微笑]" then "[赞]"; the board's last cell removes the
        // last whole code, not one character.
        tapEmoji(board, 0);
        tapEmoji(board, 6);
        assertEquals("[微笑][赞]", ((EditText) live.findViewById(R.id.input_editor)).getText().toString());
        tapEmoji(board, board.getAdapter().getCount() - 1);
        assertEquals("[微笑]", ((EditText) live.findViewById(R.id.input_editor)).getText().toString());
        click(live, R.id.input_send);
        waitFor("the teacher's line", () -> said(c.room).endsWith("[微笑]|") && screen(live).contains("[微笑]"));
        // Sending hides the emoji board again.
        assertTrue(!board.isShown());

        IMHub.joinChatroom(c.room, c.studentId, 0);
        // Link requests travel as chat lines of the form "[ASK]" plus the asker's user id.
        say(c, c.studentId, "小明", "[ASK]" + c.studentId);
        // a paid room counts the viewers without the teacher
        waitFor("the request", () -> screen(live).contains("申请连麦") && Dialog_Comment.getMyDialog().isShowing()
                && screen(live).contains("正在观看人数1人"));
        // Agreeing to the request in the box sends the agreement line.
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The agreement line is the student id, "[AGREE]", then the room and the student id again,
        // separated by a colon.
        waitFor("the agreement", () -> said(c.room).contains(c.studentId + "[AGREE]" + c.room + ":" + c.studentId) && screen(live).contains("连麦中"));

        // a second student asking meanwhile hears that the teacher is busy
        say(c, "1999", "小红", "[ASK]1999");
        // While one student is linked, another's request gets "[BUSY]" plus that asker's id as the
        // reply.
        waitFor("busy", () -> said(c.room).endsWith("[BUSY]1999|"));

        // "[DISS]" with the linked student's id ends the link on the teacher's side and raises the
        // hang-up toast.
        say(c, c.studentId, "小明", "[DISS]" + c.studentId);
        waitFor("the hang-up", () -> !screen(live).contains("连麦中") && "学生已断开连麦".equals(toast()));
    }

    /** The student enters a one-to-one lesson that the teacher broadcasts. */
    LookLiveOneActivity enterOneToOne(Course c) {
        // The teacher is already pushing and in the room before the student arrives.
        teacherComesIn(c);
        startLoggedIn(c.student);
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class,
                new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", c.courseId));
        waitFor("the course", () -> screen(detail).contains("进入课程"));
        click(detail, R.id.txt_buy);
        waitFor("the watch screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        LookLiveOneActivity look = follow(LookLiveOneActivity.class);
        // A one-to-one watch screen also shows the connect check box once the stream plays.
        waitFor("the live stream", () -> playing(look, R.id.videoview) && look.findViewById(R.id.connect).isShown());
        return look;
    }

    /**
     * The student asks to link the mic, gets the teacher's agreement and its room token, and is
     * hung up on by the teacher.
     */
    @Test
    public void studentAsksToLinkTheMicTheTeacherAgreesAndLaterHangsUp() {
        Course c = liveCourse("1", 30);
        LookLiveOneActivity look = enterOneToOne(c);
        click(look, R.id.connect);
        // the first time, a box tells that chat pauses while linked
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the request", () -> said(c.room).endsWith("[ASK]" + c.studentId + "|"));
        assertEquals("申请连麦，等待老师同意", toast());

        // An agreement addressed to this student carries the room token after "[AGREE]".
        say(c, c.teacherId, "王老师", c.studentId + "[AGREE]tok-" + c.room);
        waitFor("the link screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("老师同意了您的连麦申请...", toast());
        // The token reaches the link screen under the "roomToken" extra.
        assertEquals("tok-" + c.room, shadowOf(app).peekNextStartedActivity().getStringExtra("roomToken"));
        // The watch stream stops while the link screen takes over.
        assertTrue(!playing(look, R.id.videoview));
        StuInteractBaseActivity link = follow(StuInteractBaseActivity.class);
        waitFor("linked", () -> screen(link).contains("已与老师连麦"));

        say(c, c.teacherId, "王老师", "[DISS]" + c.studentId);
        // The teacher's "[DISS]" closes the link screen with a toast.
        waitFor("the teacher's hang-up", () -> link.isFinishing() && "老师已断开连麦".equals(toast()));
        // Back on the watch screen, the loading panel shows while the stream comes back.
        assertTrue(look.findViewById(R.id.linear_loading).isShown());
    }

    /**
     * A busy reply or thirty seconds without any answer each uncheck the connect box; unchecking
     * it by hand withdraws the request.
     */
    @Test
    public void aBusyTeacherOrThirtySecondsWithoutAnswerUnchecksTheRequest() {
        Course c = liveCourse("1", 30);
        // With this preference false, the first-time box is skipped, so a tap sends the request at
        // once.
        PreferenceUtils.setPrefBoolean(app, "isFirstConnect", false);
        LookLiveOneActivity look = enterOneToOne(c);
        CheckBox connect = look.findViewById(R.id.connect);
        click(look, R.id.connect);
        waitFor("the request", () -> said(c.room).endsWith("[ASK]" + c.studentId + "|"));
        say(c, c.teacherId, "王老师", "[BUSY]" + c.studentId);
        // A busy reply both unchecks the box and toasts.
        waitFor("busy", () -> !connect.isChecked() && "连麦被占用,请稍后再试...".equals(toast()));

        click(look, R.id.connect);
        assertTrue(connect.isChecked());
        // The main looper's clock moves thirty seconds forward and runs what fell due, here the
        // unanswered request's timeout.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(!connect.isChecked());
        // unchecking by hand withdraws the request
        click(look, R.id.connect);
        // After a check, this second tap unchecks the box, which sends "[DISS]".
        click(look, R.id.connect);
        waitFor("the withdrawal", () -> said(c.room).endsWith("[DISS]" + c.studentId + "|"));
    }

    /**
     * An agreement that arrives after the student withdrew the request starts no link screen.
     */
    @Test
    public void anAgreementAfterTheStudentWithdrewTheRequestOpensNothing() {
        Course c = liveCourse("1", 30);
        PreferenceUtils.setPrefBoolean(app, "isFirstConnect", false);
        LookLiveOneActivity look = enterOneToOne(c);
        click(look, R.id.connect);
        click(look, R.id.connect);
        waitFor("the withdrawal", () -> said(c.room).endsWith("[DISS]" + c.studentId + "|"));
        say(c, c.teacherId, "王老师", c.studentId + "[AGREE]tok-" + c.room);
        // Lets the agreement be handled before checking that nothing was started.
        settle();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    static void tapEmoji(GridView board, int position) {
        // The cell view comes from the adapter, and the position also serves as the row id.
        board.performItemClick(board.getAdapter().getView(position, null, board), position, position);
    }

    static void tapRow(ListView list, int position) {
        // Same as tapEmoji, for a list row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Logs in, opens the course's detail and its first lesson (a replay) on the given screen. */
    <T extends Activity> T openFirstLesson(Course c, String token, Class<T> screen) {
        startLoggedIn(token);
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class,
                new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", c.courseId));
        // Waits for the lesson list to show a replay label before tapping its first row.
        waitFor("the lessons", () -> screen(detail).contains("回放"));
        tapRow((ListView) detail.findViewById(R.id.lv_lessons), 0);
        // The row must start the given screen; the opened screen is returned after settling.
        T look = follow(screen);
        settle();
        return look;
    }

    /** The teacher broadcast the course's first lesson; it has since ended. */
    void endFirstLesson(Course c) {
        // The first lesson's id is read from lessons, since lessonId holds the last lesson.
        String first = "" + ((Number) c.lessons.get(0).get("id")).intValue();
        post("/course/begPush", "token", c.teacher, "courseId", c.courseId, "liveClassTimeId", first);
        // Moving the start three hours back turns the pushed lesson into a past one; neither reply
        // code is checked.
        post("/teacher/course/updateLiveClassTime", "token", c.teacher, "id", first, "name", "第1课", "startTime", at(-180));
    }

    /** Opens the lesson screen's course tab and waits for its lessons. */
    ListView courseTab(Activity look, int count) {
        click(look, R.id.txt_course);
        ListView lessons = look.findViewById(R.id.listview);
        // The wait passes only once the tab's list holds exactly the expected number of lessons.
        waitFor("the course tab", () -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == count);
        return lessons;
    }

    /**
     * From the first lesson's replay, the teacher starts the next lesson from the course tab,
     * after granting the camera.
     */
    @Test
    public void teacherWatchingAReplayStartsTheNextLessonFromTheCourseTab() {
        // Lesson 0 lies three hours back and lesson 1 ten minutes ahead; both times are set by the
        // teacher after the purchase.
        Course c = liveCourse("1", 30, -180, 10);
        LookLiveOneActivity look = openFirstLesson(c, c.teacher, LookLiveOneActivity.class);
        assertTrue(look.findViewById(R.id.play_video).isShown());

        ListView lessons = courseTab(look, 2);
        // without the camera yet: the course tab asks, and starts once granted
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        tapRow(lessons, 1);
        waitFor("the permission request", () -> shadowOf(look).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(look).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity();   // the system's permission screen
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The result lists three grants, one per slot, returned with the request code and
        // permissions the screen asked with.
        look.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        LiveInteractActivity live = follow(LiveInteractActivity.class);
        waitFor("streaming", () -> screen(live).contains("直播中") && said(c.room).endsWith("老师已进入直播间|"));
        // A teacher starting the lesson sends no link request into the room.
        assertTrue(!said(c.room).contains("[ASK]"));
    }

    /**
     * Two lesson rows tapped one after the other, before the first answer comes back, start only
     * the first one tapped.
     */
    @Test
    public void aTeacherTappingAnotherLessonBeforeThePushAddressComesStartsTheFirstOne() {
        Course c = liveCourse("1", 30, -180, 10, 20);
        LookLiveOneActivity look = openFirstLesson(c, c.teacher, LookLiveOneActivity.class);
        ListView lessons = courseTab(look, 3);
        tapRow(lessons, 1);
        tapRow(lessons, 2);
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent broadcast = shadowOf(app).peekNextStartedActivity();
        // The started broadcast carries lesson 1's room and id, not lesson 2's.
        assertEquals("" + c.lessons.get(1).get("chatroomId"), broadcast.getStringExtra("roomId"));
        assertEquals("" + ((Number) c.lessons.get(1).get("id")).intValue(), broadcast.getStringExtra("lessonId"));
    }

    /** The device plays the lesson's recording (Robolectric's media player needs to know of it). */
    static DataSource recorded(Course c, int lesson) {
        // The recording's address is the server base, then /files/replay/, then the lesson's
        // chatroom id and .mp4.
        DataSource video = DataSource.toDataSource(AppServer.base() + "/files/replay/" + c.lessons.get(lesson).get("chatroomId") + ".mp4");
        // The shadow media player is given a 600000 ms duration, ten minutes, and no preparation
        // delay for that source.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(600000, 0));
        return video;
    }

    /**
     * A student plays a recorded course's first lesson, pauses it, and switches to the second.
     */
    @Test
    public void studentWatchesARecordedCoursePausesAndSwitchesLessons() {
        // Type "3" sends no start times and runs no time update; two lessons at a price of 30 pay
        // 60.0.
        Course c = liveCourse("3", 30, 0, 0);
        DataSource first = recorded(c, 0), second = recorded(c, 1);
        startLoggedIn(c.student);
        LiveCourseDetailActivity detail = start(LiveCourseDetailActivity.class,
                new Intent(app, LiveCourseDetailActivity.class).putExtra("courseid", c.courseId));
        waitFor("the course", () -> screen(detail).contains("进入课程"));
        click(detail, R.id.txt_buy);
        // The buy button opens the video screen directly, with no wait for a pending start.
        LookVideoActivity video = follow(LookVideoActivity.class);
        waitFor("the lessons", () -> screen(video).contains("第2课"));
        click(video, R.id.play_video);
        waitFor("playing", () -> MediaHelp.getInstance().isPlaying() && video.findViewById(R.id.rela_progress).isShown());
        // The first play uses lesson 0's recording.
        assertEquals(first, shadowOf(MediaHelp.getInstance()).getDataSource());
        click(video, R.id.image_puse);
        // The pause button stops the shared player at once.
        assertTrue(!MediaHelp.getInstance().isPlaying());

        tapRow((ListView) video.findViewById(R.id.listview), 1);
        // Choosing another row brings back the play button instead of playing right away.
        assertTrue(video.findViewById(R.id.play_video).isShown());
        click(video, R.id.play_video);
        waitFor("the second lesson", () -> MediaHelp.getInstance().isPlaying()
                && second.equals(shadowOf(MediaHelp.getInstance()).getDataSource()));
    }

    /**
     * A student plays the first lesson's replay, pauses it, moves to the next lesson before it
     * starts, and follows the teacher.
     */
    @Test
    public void studentPlaysAReplayThenPicksTheNextLessonAndFollowsTheTeacher() {
        Course c = liveCourse("2", 30, -10, 10);
        // Lesson 0 is pushed and then moved three hours back; lesson 1 is still ten minutes ahead.
        endFirstLesson(c);

        LookLiveActivity look = openFirstLesson(c, c.student, LookLiveActivity.class);
        assertTrue(look.findViewById(R.id.play_video).isShown());
        click(look, R.id.play_video);
        waitFor("the replay", () -> playing(look, R.id.videoview) && look.findViewById(R.id.rela_progress).isShown());
        click(look, R.id.txt_puse);
        // Pausing also swaps the button label to "播放".
        assertTrue(!playing(look, R.id.videoview) && screen(look).contains("播放"));

        // the course tab: the next lesson has not started; the chat moves to its room
        ListView lessons = courseTab(look, 2);
        // Picking lesson 1 moves the student's chat from lesson 0's room into lesson 1's.
        tapRow(lessons, 1);
        // Here c.room is lesson 1's room, so a count of 1 is the student, and lesson 0's room is
        // left empty.
        waitFor("the next lesson's room", () -> look.findViewById(R.id.rela_no_start).isShown() && IMHub.chatroomUserCount(c.room) == 1
                && IMHub.chatroomUserCount("" + c.lessons.get(0).get("chatroomId")) == 0);

        click(look, R.id.txt_attention);
        // The follow button hides itself after the success toast.
        waitFor("following", () -> "已关注".equals(toast()) && !look.findViewById(R.id.txt_attention).isShown());
        // Exactly one follow record exists on the server.
        assertEquals(1, AppServer.records("follows").size());
    }

    /**
     * When the student taps a live lesson and then the replay before the live check answers, the
     * late answer must not turn the replay into the live lesson.
     */
    @Test
    public void aLiveCheckAnsweredAfterTheStudentTappedBackToAReplayLeavesItAReplay() {
        Course c = liveCourse("2", 30, -10, 10);
        endFirstLesson(c);
        // c.lessonId is lesson 1, so the second lesson is now pushing live.
        post("/course/begPush", "token", c.teacher, "courseId", c.courseId, "liveClassTimeId", c.lessonId);

        LookLiveActivity look = openFirstLesson(c, c.student, LookLiveActivity.class);
        ListView lessons = courseTab(look, 2);
        // the live lesson is checked with the server; before the answer the student goes back to the replay
        tapRow(lessons, 1);
        // The replay row is tapped while lesson 1's check is still pending.
        tapRow(lessons, 0);
        settle();
        click(look, R.id.play_video);
        // The video plays as a replay, with its progress bar shown.
        waitFor("the replay with its progress bar", () -> playing(look, R.id.videoview) && look.findViewById(R.id.rela_progress).isShown());
    }

    /**
     * A student kicked off the IM hub is asked to log in again and returns to the room and its
     * lines.
     */
    @Test
    public void aStudentLoggedInElsewhereIsAskedToLogInAgainAndGoesBackIntoTheRoom() {
        Course c = liveCourse("1", 30);
        LookLiveOneActivity look = enterOneToOne(c);
        assertEquals(2, IMHub.chatroomUserCount(c.room));
        // Kicking the student's id drops the student from the room and raises the re-login box.
        IMHub.kick(c.studentId);
        waitFor("the re-login box", () -> Dialog_Comment.getMyDialog() != null && Dialog_Comment.getMyDialog().isShowing());
        assertEquals(1, IMHub.chatroomUserCount(c.room));
        Dialog_Comment.getMyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logs back in with a toast and rejoins the room.
        waitFor("back in the room", () -> "重新登录成功".equals(toast()) && IMHub.chatroomUserCount(c.room) == 2);
        say(c, c.teacherId, "王老师", "欢迎回来");
        // New lines reach the screen again after the rejoin.
        waitFor("the room's lines", () -> screen(look).contains("欢迎回来"));
    }

    /**
     * The live console opens a room only once a stream key and hub are typed, then joins as a
     * camera streamer and chats.
     */
    @Test
    public void theLiveConsoleOpensARoomAndJoinsTheCameraStream() {
        startLoggedIn(register("13800000001", "1"));
        OpenRoomActivity console = start(OpenRoomActivity.class);
        click(console, R.id.txt_open_room);
        settle();
        // Without a stream key or a hub, tapping open starts nothing.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());   // no stream key, no hub: nothing
        type(console, R.id.edit_steamkey, "s1");
        type(console, R.id.edit_hubname, "xgj-video");
        click(console, R.id.txt_open_room);
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        LiveManyActivity live = follow(LiveManyActivity.class);
        // The opened broadcast uses room "250", where the teacher's entry notice lands.
        waitFor("streaming in room 250", () -> screen(live).contains("直播中") && said("250").endsWith("老师已进入直播间|"));
        // Closes the broadcast so the console can open the join screen.
        live.finish();

        click(console, R.id.txt_see_live);
        JoinLiveActivity join = follow(JoinLiveActivity.class);
        click(join, R.id.txt_join);
        SWCodecCameraStreamingActivity camera = follow(SWCodecCameraStreamingActivity.class);
        // The camera screen posts its own "来啦" notice into room "250".
        waitFor("streaming", () -> screen(camera).contains("直播中") && said("250").endsWith("来啦|"));
        click(camera, R.id.btn_input);
        InputPanel input = camera.findViewById(R.id.input_panel);
        input.getEditor().setText("大家好");
        // The input panel's send button is found by its label inside the panel.
        withText(input, "发送").performClick();
        waitFor("the line", () -> said("250").endsWith("大家好|") && screen(camera).contains("大家好"));
    }

    @Test
    public void theLiveConsolePublishesToTheAddressTheServerGivesForTheEnteredHub() {
        startLoggedIn(register("13800000001", "1"));
        OpenRoomActivity console = start(OpenRoomActivity.class);
        type(console, R.id.edit_steamkey, "s1");
        type(console, R.id.edit_hubname, "h2");
        click(console, R.id.txt_open_room);
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra("pub_url").endsWith("/h2/s1"));
    }

    /**
     * The one-to-one test room toasts until a room number is typed, then enters and publishes; a
     * third tap on the same button finishes the screen.
     */
    @Test
    public void theOneToOneTestRoomNeedsARoomNumberThenPublishes() {
        startLoggedIn(register("13800000001", "1"));
        OpenRoomActivity console = start(OpenRoomActivity.class);
        click(console, R.id.txt_one_live);
        OneToOneLiveActivity room = follow(OneToOneLiveActivity.class);
        click(room, R.id.txt_action);
        // With no room number typed, the action only toasts.
        assertEquals("请输入房间号", toast());
        type(room, R.id.edit_room, "r9");
        click(room, R.id.txt_action);
        waitFor("in the room", () -> screen(room).contains("已进入房间 r9") && screen(room).contains("直播中"));
        click(room, R.id.txt_action);
        // In the room, the action button ends the screen.
        assertTrue(room.isFinishing());
    }

    @Test
    public void theConsoleFetchesAnImTokenBeforeGoingToTheLiveScreen() {
        String teacher = register("13800000001", "1");
        startLoggedIn(teacher);
        // Clearing the cached IM token makes the console fetch one before moving on.
        MyApp.getInstance().getUserInfo().setRongyunToken(null);
        OpenRoomActivity console = start(OpenRoomActivity.class);
        click(console, R.id.txt_to_live);
        waitFor("the live screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LookLiveActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        // The token fetched must match the one the server holds for this user.
        assertEquals(AppServer.userByToken(teacher).get("rongyunToken"), MyApp.getInstance().getUserInfo().getRongyunToken());
    }

    /** Qiniu's OkHttp finds its trust manager in the JDK's own TLS (not in Robolectric's Conscrypt). */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void teacherUploadsAVideoThroughQiniuPausingOnceThenPlaysIt() throws Exception {
        // A teacher account is needed; the test waits for the teacher home data before opening the
        // upload screen.
        String teacher = register("13800000001", "1");
        startLoggedIn(teacher);
        waitFor("the teacher's home", () -> MyApp.getInstance().getTeacherIndex() != null);
        QiNiuActivity qiniu = start(QiNiuActivity.class);
        View root = qiniu.getWindow().getDecorView();
        File video = new File(app.getFilesDir(), "lesson.mp4");
        // Only the file's bytes matter; they are compared with the server's copy after the upload.
        Files.write(video.toPath(), "a short video".getBytes("UTF-8"));

        withText(root, "上传").performClick();
        // Uploading before a video is chosen only toasts.
        assertEquals("此时不能上传", toast());
        withText(root, "选择视频").performClick();
        // The picker's intent is answered with the file's Uri as its data; the screen then shows
        // the chosen path.
        shadowOf(qiniu).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(screen(qiniu).contains(video.getAbsolutePath()));

        // paused before the upload got going
        withText(root, "上传").performClick();
        // Pausing right after starting must still toast that the upload paused.
        withText(root, "暂停").performClick();
        waitFor("paused", () -> "暂停上传".equals(toast()));
        // A second tap on upload carries the paused upload through to success.
        withText(root, "上传").performClick();
        waitFor("uploaded", () -> "上传成功".equals(toast()));
        String videoUrl = "" + AppServer.userByToken(teacher).get("videoUrl");
        // The stored name is what follows "/files/", whose length is 7: ".../files/abc.mp4" gives
        // "abc.mp4".
        assertEquals("a short video", new String(AppServer.file(videoUrl.substring(videoUrl.indexOf("/files/") + 7)), "UTF-8"));

        withText(root, "播放").performClick();
        idle();
        // Playing points the VideoView at the local file, not at the uploaded copy.
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) qiniu.findViewById(R.id.videoView)).getVideoURIString());
    }

    /** The camera app records into the file it was given and, as is usual, answers no intent. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aVideoRecordedWithTheCameraCanBeUploaded() throws Exception {
        String teacher = register("13800000001", "1");
        startLoggedIn(teacher);
        waitFor("the teacher's home", () -> MyApp.getInstance().getTeacherIndex() != null);
        QiNiuActivity qiniu = start(QiNiuActivity.class);
        // A resolvable camera activity must exist, or the capture intent would have nowhere to go.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Record";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE).addCategory(Intent.CATEGORY_DEFAULT), camera);
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // External storage is rooted at the parent of the Pictures directory, so the app's
        // recording file is created inside Pictures.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        View root = qiniu.getWindow().getDecorView();
        withText(root, "录制视频").performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        // The app makes a file whose name starts with "VIO-"; at least one must exist, since
        // made[0] is read.
        File[] made = pictures.listFiles((dir, name) -> name.startsWith("VIO-"));
        Files.write(made[0].toPath(), "a recorded video".getBytes("UTF-8"));
        // The result carries no data, so the screen must use the file it created itself.
        shadowOf(qiniu).receiveResult(capture, Activity.RESULT_OK, null);

        withText(root, "上传").performClick();
        waitFor("uploaded", () -> "上传成功".equals(toast()));
        String videoUrl = "" + AppServer.userByToken(teacher).get("videoUrl");
        // The uploaded bytes must be the recorded file's contents.
        assertEquals("a recorded video", new String(AppServer.file(videoUrl.substring(videoUrl.indexOf("/files/") + 7)), "UTF-8"));
    }

    /**
     * When the teacher's quit notice reaches a one-to-one lesson, the student is told and the
     * stream and connect box go away.
     */
    @Test
    public void whenTheTeacherLeavesAOneToOneLessonTheStudentIsTold() {
        Course c = liveCourse("1", 30);
        LookLiveOneActivity look = enterOneToOne(c);
        // the teacher's app sends its quit notice through the app's server, as itself and without a name card
        post("/user/sendChatroomMessage", "token", c.teacher, "toChatroomIds", c.room, "content", "王老师[QUIT_TEA]");
        // The screen shows both a general notice and one naming the teacher taken from the line's
        // text.
        waitFor("the notice", () -> screen(look).contains("老师离开了直播间") && screen(look).contains("王老师退出直播间"));
        // The stream stops and the connect box is hidden.
        assertTrue(!playing(look, R.id.videoview) && !look.findViewById(R.id.connect).isShown());
    }

    /**
     * A teacher refused a permission gets a toast and no broadcast; once the camera is granted,
     * the next tap starts it with no request.
     */
    @Test
    public void aTeacherWithoutCameraPermissionIsAskedAndOnlyStartsOnceGranted() {
        Course c = liveCourse("2", 30);
        MainActivity main = startLoggedIn(c.teacher);
        // The camera is denied before the tap, so starting asks for permissions.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        click(main, R.id.tab_schedule);
        settle();
        withTag(main.getWindow().getDecorView(), LocalDate.parse(c.start.substring(0, 10))).performClick();
        waitFor("the lesson row", () -> withText(main.getWindow().getDecorView(), "开始授课") != null);
        withText(main.getWindow().getDecorView(), "开始授课").performClick();
        waitFor("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity();   // the system's permission screen
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", toast());
        // After the refusal no screen has been started.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // granted afterwards (in the system's settings), the next tap goes straight to the broadcast
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Now that the camera is granted, the same lesson row starts the broadcast at once.
        withText(main.getWindow().getDecorView(), "开始授课").performClick();
        waitFor("the broadcast screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The schedule's start opens the class broadcast screen.
        assertEquals(LiveManyActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
    }
}
