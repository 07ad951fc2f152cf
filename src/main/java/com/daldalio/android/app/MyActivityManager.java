/*
 * Keeps one app-wide stack of live activities, holding each activity at most once, so code without
 * an activity reference can find the top screen or close screens in bulk. Removing and finishing
 * both go through finishActivity(Activity), which takes the activity off the stack and finishes it
 * unless it is already finishing.
 */
package com.daldalio.android.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理：CommonActivity在onCreate时入栈，onDestroy时出栈
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getAppManager() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈顶
     */
    public void addActivity(Activity activity) {
        // A null activity, or one already on the stack, is ignored, so calling this twice does not
        // put the same activity in twice.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 当前Activity（最后入栈的一个），栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前Activity（最后入栈的一个）
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * 结束指定的Activity并移出栈；已在结束中的不再finish
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // This skips activities that are already on their way out.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Loops over a copy, because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * (Re)login or logout: every activity below the current one is finished, so the MainActivity
     * the caller starts next is the only screen left once the caller finishes itself.
     */
    public void reLoad() {
        Activity current = currentActivity();
        // If the stack is empty, current is null and there is nothing to finish. Otherwise only
        // the top activity survives.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }
}
