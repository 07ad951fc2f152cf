/*
 * Checks chat between a student and a teacher: a logged-in student opens a teacher's zone and taps
 * its chat button. The test catches the started intent, builds the ConversationActivity itself,
 * then types and sends a line through the first EditText and Button on screen. IMHub is read to
 * see what it stored and is used to send the teacher's replies, while waitFor polls both IMHub and
 * the screen text. The controller is kept in a field so the @After method can take down whichever
 * conversation a test opened.
 */
package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.daldalio.android.app.MyApp;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.rong.hub.IMHub;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import server.AppServer;

/** IM chat: private chat from the screens that offer it, over the RongCloud stand-in, and the IM session. */
public class ChatTest extends AppTestCase {

    /**
     * Gives userId's value for the token as text, through string concatenation, because IMHub
     * calls and the "teacherid" extra take strings.
     */
    static String id(String token) {
        return "" + userId(token);
    }

    /**
     * Casts whatever first picks from v's tree among instances of cls; if nothing matches, the
     * cast passes null on and the caller fails on its first call.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        return cls.cast(first(v, false, cls::isInstance));
    }

    private ActivityController<ConversationActivity> conversation;

    /** The user leaves the conversation (else it would stay the kit's screen in front for the next test). */
    @After
    public void leaveTheConversation() {
        if (conversation != null) {
            // Steps down through the same lifecycle order a real exit takes: pause, then stop,
            // then destroy.
            conversation.pause().stop().destroy();
        }
    }

    /** A student opens a teacher's zone, taps the chat button and says hello there. */
    ConversationActivity chatFromTheTeacherZone(String teacherId) {
        TeacherZoneActivity zone = start(TeacherZoneActivity.class, new Intent(app, TeacherZoneActivity.class).putExtra("teacherid", teacherId));
        settle();
        click(zone, R.id.txt_workhome);
        // The start may come after asynchronous work, so this polls with peek, which leaves the
        // intent in place for getNextStartedActivity below to take.
        waitFor("the conversation", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds the conversation from
        // the captured intent to keep its extras; setup() runs create, start and resume.
        conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity chat = conversation.get();
        // The first EditText and the first Button in the window are taken as the message box and
        // the send button.
        find(chat.getWindow().getDecorView(), EditText.class).setText("老师您好");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        return chat;
    }

    static String lastText(String a, String b) {
        List<Message> messages = IMHub.privateMessages(a, b);
        // Reads the newest of IMHub's private messages between a and b as text; an empty history
        // gives null, which keeps the waitFor conditions false instead of throwing.
        return messages.isEmpty() ? null : ((TextMessage) messages.get(messages.size() - 1).getContent()).getContent();
    }

    @Test
    public void studentChatsWithATeacherFromTheTeacherZone() {
        // Role "1" makes a teacher and "2" a student, the same codes DiscoverTest's teacher helper
        // and students use.
        String teacher = register("13800000001", "1"), student = register("13900000002", "2");
        post("/teacher/updateProfile", "token", teacher, "name", "王芳");
        startLoggedIn(student);
        ConversationActivity chat = chatFromTheTeacherZone(id(teacher));
        // The greeting has to reach IMHub between the two ids and also show on the conversation
        // screen.
        waitFor("the line at the teacher's", () -> "老师您好".equals(lastText(id(student), id(teacher))) && screen(chat).contains("老师您好"));

        // Sent from the teacher's id straight through IMHub, as if from another device, so only
        // the student's open screen can show it.
        IMHub.sendPrivateMessage(id(teacher), id(student), TextMessage.obtain("你好，有什么问题?"));
        // the sender's name comes from the app's user-info provider, a teacher's with 老师
        waitFor("the teacher's answer", () -> screen(chat).contains("王芳老师: ") && screen(chat).contains("你好，有什么问题?"));
    }

    @Test
    public void withoutAnImTokenTheChatFetchesOneAndConnectsWithIt() {
        String teacher = register("13800000001", "1"), student = register("13900000002", "2");
        startLoggedIn(student);
        // a session whose profile came without an IM token never connected
        MyApp.getInstance().getUserInfo().setRongyunToken(null);
        // Together with the cleared token, this leaves the client offline with no token, so
        // opening the chat has to get one from the server.
        RongIMClient.getInstance().disconnect();

        chatFromTheTeacherZone(id(teacher));
        waitFor("the line at the teacher's", () -> "老师您好".equals(lastText(id(student), id(teacher))));
        // The token the app now holds must be the one the server keeps under "rongyunToken" for
        // this student.
        assertEquals(AppServer.userByToken(student).get("rongyunToken"), MyApp.getInstance().getUserInfo().getRongyunToken());
        assertTrue(IMHub.isOnline(id(student)));
    }

    @Test
    public void aPrivateMessageOffTheConversationScreenIsNotified() {
        String teacher = register("13800000001", "1"), student = register("13900000002", "2");
        post("/teacher/updateProfile", "token", teacher, "name", "王芳");
        startLoggedIn(student);
        // No conversation screen is open here, so the incoming message can only surface as a
        // notification.
        IMHub.sendPrivateMessage(id(teacher), id(student), TextMessage.obtain("明天上课"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(nm).size() == 1);
        // The notification's content PendingIntent is unwrapped to the Intent it was made from, to
        // check where a tap would go.
        Intent open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("rong://com.daldalio.android/conversationlist", open.getDataString());

        // the address names the conversation list: the teacher's line with its unread count, opening the chat
        assertEquals(ConversationListActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ConversationListActivity list = start(ConversationListActivity.class, open);
        // The list row reads: the title, the sender label, the message, then an unread count of 1.
        waitFor("the conversation", () -> screen(list).endsWith("[会话列表, 王芳老师: , 明天上课, 1]"));
        ListView rows = find(list.getWindow().getDecorView(), ListView.class);
        // Tapping the first row opens that conversation, and follow catches the started
        // ConversationActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ConversationActivity chat = follow(ConversationActivity.class);
        assertTrue(screen(chat), screen(chat).endsWith("[王芳老师, 王芳老师: , 明天上课, 发送]"));
        // Opening the conversation clears its unread count on the IM side.
        assertEquals(0, IMHub.unreadCount(id(student), id(teacher)));
    }
}
