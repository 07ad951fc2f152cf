// Stand-in for com.jude.swipbackhelper.SwipeBackHelper: keeps one SwipeBackPage per activity; the
// page is created by onCreate (or on first use), hooked into the window by onPostCreate and dropped
// by onDestroy.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new WeakHashMap<>();
    /** pages in the order their activities were created, for the linked ("relate") slide */
    static final List<SwipeBackPage> stack = new ArrayList<>();

    public static void onCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (!stack.contains(page)) {
            stack.add(page);
        }
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = pages.remove(activity);
        stack.remove(page);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            pages.put(activity, page);
        }
        return page;
    }

    static SwipeBackPage previousPage(SwipeBackPage page) {
        int i = stack.indexOf(page);
        return i > 0 ? stack.get(i - 1) : null;
    }
}
