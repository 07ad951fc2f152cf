package com.daldalio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daldalio.android.activity.LoadingActivity;
import com.daldalio.android.activity.MainActivity;

import org.junit.Test;

/**
 * The start: the server stand-in, then LoadingActivity under the manifest's Application as on a first
 * run; the start-up chain runs and each screen it reaches is printed (class and visible texts).
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuideThenTheStudentTabsForAGuest() {
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor("the guide pages", () -> loading.findViewById(R.id.skip).isShown());
        print(loading);
        click(loading, R.id.skip);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = follow(MainActivity.class);
        settle();
        print(main);
        assertTrue(screen(main), screen(main).contains("我的"));
    }

    private static void print(Activity a) {
        System.out.println("SCREEN " + screen(a));
    }
}
