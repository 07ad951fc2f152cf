/*
 * Base for activities that need shared lifecycle handling. On create it registers with EventBus,
 * removes the title bar, records itself in MyActivityManager and turns on swipe-to-go-back, and
 * onDestroy undoes the registration and the record. Resume and pause are reported to MobclickAgent
 * in matching pairs. A MyEventBusForRY disconnect event reaches every registered instance, but
 * only a live-room instance whose class matches the foreground activity posts to UIHandler.
 * UIHandler then shows the re-login dialog on that foreground activity.
 */
package com.daldalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.ixderel.live_one.LiveInteractActivity;
import com.ixderel.live_one.LookLiveOneActivity;
import com.ixderel.live_room.LiveKit;
import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRY;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义抽象类，集合部分常用方法和统计功能
 */

public abstract class CommonActivity extends FragmentActivity {
    /**
     * Opening the dialog is routed through this handler, so opendialog runs later from the message
     * queue instead of inside the EventBus callback; the message content is ignored.
     */
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            opendialog();
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Every subclass instance is registered here, so each one gets MyEventBusForRY and needs
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // requestWindowFeature must run before any content view is set, so subclasses must not set
        // content before calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyActivityManager.getAppManager().addActivity(this);
        setRightBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is handed to MyActivityManager to finish, and super still runs
            // afterwards; subclasses that return early, such as those showing a confirm dialog,
            // skip both steps.
            MyActivityManager.getAppManager().finishActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLowMemory() {

        // The three figures come from the JVM heap as seen by Runtime and are only logged under
        // the running class's name; no memory is released here.
        Runtime rt = Runtime.getRuntime();

        long freeMemory = rt.freeMemory();

        long maxMemory = rt.maxMemory();

        long totalMemory = rt.totalMemory();

        if (getClass() != null && getClass().getName() != null) {
            Log.e("lzf_lowMemory", getClass().getName());
            Log.e("lzf_freeMemory", freeMemory + "");
            Log.e("lzf_maxMemory", maxMemory + "");
            Log.e("lzf_totalMemory", totalMemory + "");
        }
        super.onLowMemory();
    }

    /**
     * activity返回事件
     */
    protected void comeBack(FragmentActivity a) {
        MyActivityManager.getAppManager().finishActivity(a);
    }

    /**
     * 从右向左滑动的返回效果设置（下面还有一个）
     */
    protected void setRightBack() {
        SwipeBackHelper.onCreate(this);
        // At sensitivity 0.5 the swipe sits halfway between dull (0) and sensitive (1), and the
        // screen below moves with a 300 offset while the swipe is in progress.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//设置是否可滑动
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setSwipeRelateEnable(true)//是否与下一级activity联动
                .setSwipeRelateOffset(300)//activity联动时的偏移量
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {
                        Log.e("zjun", "percent:" + percent);
                        // percent reaches 1 when the page has been swiped fully away, and the
                        // keyboard is hidden then so it does not stay on screen over the activity
                        // below.
                        if (percent >= 1) {
                            hideSoft();
                        }
                    }

                    @Override
                    public void onEdgeTouch() {
                    }

                    @Override
                    public void onScrollToClose() {
                    }
                });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Exceptions from the swipe helper are swallowed here and in onDestroy, so a helper
        // failure cannot stop the activity lifecycle.
        try {
            SwipeBackHelper.onPostCreate(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the record here keeps MyActivityManager from holding destroyed activities,
        // including ones closed by the system and not through comeBack.
        MyActivityManager.getAppManager().finishActivity(this);
        try {
            SwipeBackHelper.onDestroy(this);
        } catch (Exception e) {
        }
    }

    //收起键盘
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    @Subscribe
    public void onEventMainThread(MyEventBusForRY eventBusForRY) {
        try {
            if (!eventBusForRY.isConnect()) {
                // Both checks must match, so when a LookLiveOneActivity is in front, only
                // LookLiveOneActivity instances post the message and other registered activities
                // stay silent; the same holds for LiveInteractActivity.
                if (MyActivityManager.getAppManager().currentActivity() instanceof LookLiveOneActivity && this instanceof LookLiveOneActivity) {
                    UIHandler.sendEmptyMessage(1);
                } else if (MyActivityManager.getAppManager().currentActivity() instanceof LiveInteractActivity && this instanceof LiveInteractActivity) {
                    UIHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
        }
    }

    public void opendialog() {
        // The dialog is attached to whichever activity is in front at that moment, and confirming
        // passes the stored user token to LiveKit.reConnect.
        Dialog_Comment.showDialog(MyActivityManager.getAppManager().currentActivity(), "友情提示", "用户在其他设备登录，是否要重新登录?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    LiveKit.reConnect(CommonActivity.this,MyApp.getInstance().getUserInfo().getRongyunToken());
                }
            }
        });
    }
}
