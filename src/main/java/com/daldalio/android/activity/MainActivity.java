/*
 * Hosts the four bottom tabs. Checking a RadioGroup button fires the listener, which maps the
 * button id to an index and calls showTab. showTab hides the current fragment and either shows the
 * cached fragment or creates one through createTab, adding it under the tag "tab" + index. The
 * fragments array and current track this state, and isTeacher decides which set createTab builds.
 * onNewIntent with needRefresh drops every fragment and rebuilds for the current user. The
 * @Subscribe handlers update the two badges and relay a calendar refresh.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.eventbus.MyEventBusForMain;
import com.daldalio.android.eventbus.MyEventBusForRefreshCalendar;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.fragment.StudentFirstPagerFragment;
import com.daldalio.android.fragment.TabDFm;
import com.daldalio.android.fragment.course.StudentCourseFm;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.UpJPushAliasUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForArtParkCircle;
import com.daldalio.android.z_tea.eventbus.MyEventBusForMeCircle;
import com.daldalio.android.z_tea.fragment.CommonArtFragment;
import com.daldalio.android.z_tea.fragment.TeacherHomePageFragment;
import com.daldalio.android.z_tea.fragment.TeacherMineFragment;
import com.daldalio.android.z_tea.fragment.TeacherScheduleFragment;
import com.daldalio.android.z_tea.utils.GetConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页: 底部四个标签 (首页 / 课表 / 艺术圈 / 我的)。用户类型 "1" 为老师端的四个页面,
 * 学生和未登录的游客都是学生端的页面。页面第一次选中时才创建, 之后只显示或隐藏。
 */
public class MainActivity extends BaseActivity {

    /**
     * A position in this array is both the fragment slot and the tag suffix, so the order must
     * match createTab's cases.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_schedule, R.id.tab_art, R.id.tab_me};

    private RadioGroup tabs;
    private View tabsBar;
    private TextView badge_art, badge_me;
    /**
     * Slot i holds the fragment for tab i, or null until that tab is first selected.
     */
    private Fragment[] fragments = new Fragment[4];
    private boolean isTeacher;
    /**
     * -1 means no tab is shown yet, so showTab skips the hide step and does not short-circuit a
     * request for index 0.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_main;
    }

    @Override
    protected void initVariable() {
        UserInfo user = MyApp.getInstance().getUserInfo();
        // A null user, such as a guest, gets the student pages.
        isTeacher = user != null && "1".equals(user.getType());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabsBar = findViewById(R.id.main_tabs_bar);
        badge_art = (TextView) findViewById(R.id.badge_art);
        badge_me = (TextView) findViewById(R.id.badge_me);
        // After recreation the fragment manager restores the old fragments itself, so they are
        // found again by tag instead of being added a second time.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        // 主页不支持滑动返回
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
    }

    @Override
    protected void initListener() {
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that is not in TAB_IDS matches nothing and changes no page.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // 课程作业列表 (CourseFmStuD 的两页) 按底部标签栏的高度排版
        tabsBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is 0 until the bar is laid out; the listener removes itself after the
                // first positive height, so the value is stored once.
                if (tabsBar.getHeight() > 0) {
                    MyApp.getInstance().setMainTabsHei(tabsBar.getHeight());
                    tabsBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void setViewData() {
        // Fires the change listener, which shows tab 0.
        tabs.check(R.id.tab_home);
    }

    @Override
    protected void loadData() {
        // 客服中心、帮助页、客服电话和分享地址都读 MyApp 里的配置
        GetConfig.getConfig(this);
        UserInfo user = MyApp.getInstance().getUserInfo();
        String token = PreferenceUtils.getPrefString(this, "token", "");
        // Guests and sessions without a token stop here, so neither the push alias nor the subject
        // picker applies to them.
        if (user == null || token == null || token.equals("")) {
            return;
        }
        // 登录用户的推送别名为其用户id
        new UpJPushAliasUtils(this, user.getId() + "").setAlias();
        // 学生第一次进入主页时先选"我想学"的科目; 离开那一页时它发 MyEventBusForMain("zhidao")
        if ("2".equals(user.getType()) && PreferenceUtils.getPrefBoolean(this, "zhidao", true)) {
            Intent intent = new Intent(this, StudentSubActivity.class);
            intent.putExtra("from", "main");
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    /**
     * 登录或切换身份后以 needRefresh 回到已有的主页: 按新的用户类型重建各标签页
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("needRefresh", false)) {
            // All old fragments are removed and committed synchronously before the array is
            // cleared, so new fragments added under the same "tab" tags do not meet the old ones
            // in the manager.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
            fragments = new Fragment[4];
            current = -1;
            badge_art.setVisibility(View.GONE);
            badge_me.setVisibility(View.GONE);
            // Re-reads the user type so createTab builds the pages for the new role.
            initVariable();
            // RadioGroup.check does nothing when the id is already checked, so in that case the
            // home page is shown directly.
            if (tabs.getCheckedRadioButtonId() == R.id.tab_home) {
                showTab(0);
            } else {
                tabs.check(R.id.tab_home);
            }
            loadData();
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return isTeacher ? new TeacherHomePageFragment() : StudentFirstPagerFragment.newInstance();
            case 1:
                return isTeacher ? new TeacherScheduleFragment() : new StudentCourseFm();
            case 2:
                return new CommonArtFragment();
            default:
                return isTeacher ? new TeacherMineFragment() : new TabDFm();
        }
    }

    /**
     * 立即提交, 这样切到课表后紧接着发出的事件 (如 MyEventBusForHomeToday) 已有页面接收
     */
    private void showTab(int index) {
        // Reselecting the visible tab does nothing.
        if (index == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        current = index;
        // Runs the transaction at once and is allowed after the state has been saved, so showTab
        // also works during onNewIntent.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 切到课表标签 (老师首页"今日课程")
     */
    public void setSchuRadio() {
        tabs.check(R.id.tab_schedule);
    }

    /** 显示数字角标; count 为 0 时只显示小红点 */
    private void setBadge(TextView badge, boolean show, int count) {
        // A count of 0 or below gives an empty text, so only the dot shows; 5 gives "5", and 150
        // gives "99+".
        badge.setText(count <= 0 ? "" : count > 99 ? "99+" : count + "");
        badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 学生看完"我想学"后回到首页 */
    @Subscribe
    public void onEventMainThread(MyEventBusForMain event) {
        if ("zhidao".equals(event.getMsg())) {
            tabs.check(R.id.tab_home);
        }
    }

    /** 艺术圈未读提醒 (评论+粉丝+点赞) */
    @Subscribe
    public void onEventMainThread(MyEventBusForArtParkCircle event) {
        // The art badge is visible only when the count is positive.
        setBadge(badge_art, event.getCount() > 0, event.getCount());
    }

    /** 老师"我的"标签上的新订单提示 */
    @Subscribe
    public void onEventMainThread(MyEventBusForMeCircle event) {
        // Here visibility comes from the message "isShow", independent of the count, so a zero
        // count still shows a bare dot.
        setBadge(badge_me, "isShow".equals(event.getMsg()), event.getCount());
    }

    /** 订单详情页返回时要求课表刷新, 交给课表页 */
    @Subscribe
    public void onEventMainThread(MyEventBusForRefreshCalendar event) {
        if ("update".equals(event.getMsg())) {
            // Republished as a different event type for the schedule page to receive.
            EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
        }
    }
}
