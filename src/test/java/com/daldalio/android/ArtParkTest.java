package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daldalio.android.activity.LoginActivity;
import com.daldalio.android.activity.MainActivity;

import com.daldalio.android.z_tea.activity.ActiveCommentActivity;
import com.daldalio.android.z_tea.activity.FansActivity;
import com.daldalio.android.z_tea.activity.RemindActivity;
import com.daldalio.android.z_tea.activity.RemindFavorActivity;

import org.junit.Test;

import java.util.Map;

import server.AppServer;
import server.ArtPark;

public class ArtParkTest extends AppTestCase {

    static final String[][] SLOT = {{"2099-05-01 10:00:00", "2099-05-01 12:00:00"}};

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
        waitFor("the like", () -> AppServer.records("favours").size() == 1);
        settle();
        assertEquals("1", ((TextView) row(main, "今天画了一幅山水", R.id.txt_zan)).getText().toString());
        row(main, "今天画了一幅山水", R.id.txt_attention).performClick();
        waitFor("the follow", () -> "已关注".equals(toast()));
        click(main, R.id.attention);
        waitFor("the followed post", () -> screen(main).contains("今天画了一幅山水"));
        click(main, R.id.active);
        waitFor("the activity", () -> screen(main).contains("春季写生"));
    }

    @Test
    public void aGuestLogsInBeforeTheFollowingFeed() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_art);
        settle();
        click(main, R.id.attention);
        follow(LoginActivity.class);
    }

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
        assertTrue(screen(remind), screen(remind).contains("提醒, 1, 1, 1"));
        click(remind, R.id.fans);
        FansActivity fans = follow(FansActivity.class);
        waitFor("the fan", () -> screen(fans).contains("138****0002"));
        row(fans, "138****0002", R.id.state).performClick();
        waitFor("following back", () -> AppServer.records("follows").size() == 2);
        click(remind, R.id.like);
        RemindFavorActivity likes = follow(RemindFavorActivity.class);
        waitFor("the like", () -> screen(likes).contains("我的新作"));
        click(remind, R.id.comment);
        ActiveCommentActivity comments = follow(ActiveCommentActivity.class);
        waitFor("the comment", () -> screen(comments).contains("画得真好"));
    }

    @SuppressWarnings("unchecked")
    static String timeline(Map<String, Object> answer) {
        return (String) ((Map<String, Object>) answer.get("data")).get("id");
    }

    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof TextView ? " " + ((TextView) v).getText() : "") + (v instanceof android.widget.ListView ? " n=" + ((android.widget.ListView) v).getCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    /** The view with the id in the list row that shows the text. */
    static View row(Activity a, String text, int id) {
        View r = rowOf(a.getWindow().getDecorView(), text);
        assertNotNull("no row with " + text + " in " + screen(a), r);
        View v = r.findViewById(id);
        assertNotNull(v);
        return v;
    }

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

    private static boolean has(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
