/*
 * Shows the teacher's orders in four tabs: all, in progress, finished and refunds. Each tab is
 * backed by its own fragment in a ViewPager tied to a TabLayout. The intent supplies fromWhere
 * plus the total and refund counts, and a count above zero puts a red dot on the matching tab's
 * custom view. Selecting tabs clears those dots through setCircle and turns swipe-back on only for
 * the first tab. When fromWhere is "teacherMine", destroying the screen posts an "update_mine"
 * MyEventBusForTeacherOrder event.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.OrderFragmentPagerAdapter;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherOrder;
import com.daldalio.android.z_tea.fragment.order.AllOrderFragment;
import com.daldalio.android.z_tea.fragment.order.FinishOrderFragment;
import com.daldalio.android.z_tea.fragment.order.IngOrderFragment;
import com.daldalio.android.z_tea.fragment.order.RefundOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherOrderActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Fragments by tab index. The order must match title_list, since the pager adapter receives
     * both lists.
     */
    private List<Fragment> list_fragment;
    private List<String> title_list;
    private ImageView comeback,ima_title_refund,ima_title_all;
    private TextView title;

    private String fromWhere;
    private int totalCount;
    private int refundCount;

    /**
     * Becomes true once the refund tab is selected and is never reset; until then setCircle leaves
     * the refund dot alone.
     */
    private boolean refundIsClick=false;

    @Override
    protected int getLayoutId() {
        return R.layout.tea_order;
    }

    @Override
    protected void initVariable() {
        title_list = new ArrayList<>();
        title_list.add("全部");
        title_list.add("进行中");
        title_list.add("已完成");
        title_list.add("退款");

        fromWhere = getIntent().getStringExtra("fromWhere");
        // Missing counts default to 0, which shows no dots.
        totalCount = getIntent().getIntExtra("totalCount",0);
        refundCount = getIntent().getIntExtra("refundCount",0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        comeback = findViewById(R.id.back);
        title = findViewById(R.id.header_tv);
        initFragment();
        viewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(),title_list,list_fragment));
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's default view with one carrying its title and a possible dot.
        // getTabView indexes title_list, so the tab count must not exceed its four entries.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = getTabView(i);
            if (tab != null) {
                tab.setCustomView(view);
            }
        }
    }

    private void initFragment(){
        list_fragment=new ArrayList<>();
        list_fragment.add(AllOrderFragment.newInstance(1, 1));
        list_fragment.add(IngOrderFragment.newInstance(1, 2));
        list_fragment.add(FinishOrderFragment.newInstance(1, 3));
        list_fragment.add(RefundOrderFragment.newInstance(2, 4));
    }

    public View getTabView(int position) {
        // Inflated without a parent; the tab takes the view over through setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.tea_order_circle, null);
        TextView txt_title = view.findViewById(R.id.txt_title);
        // Only dot views that are made visible get stored. Each field stays null when its count is
        // 0, and setCircle then skips it.
        if (position == 0){
            //显示红点
            if (totalCount > 0) {
                ima_title_all = view.findViewById(R.id.ima_title);
                ima_title_all.setVisibility(View.VISIBLE);
            }
        }else if (position == 3 && refundCount > 0){
            ima_title_refund = view.findViewById(R.id.ima_title);
            ima_title_refund.setVisibility(View.VISIBLE);
        }
        txt_title.setText(title_list.get(position));
        return view;
    }

    @Override
    protected void initListener() {
        comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                MyActivityManager.getAppManager().finishActivity(TeacherOrderActivity.this);
            }
        });
        // Each branch moves the pager to the chosen tab. Swipe-back is enabled on the first tab
        // and disabled on the other three.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == tabLayout.getTabAt(0)) {
                    SwipeBackHelper.getCurrentPage(TeacherOrderActivity.this).setSwipeBackEnable(true);
                    viewPager.setCurrentItem(0);
                    setCircle();
                }else if (tab == tabLayout.getTabAt(1)) {
                    SwipeBackHelper.getCurrentPage(TeacherOrderActivity.this).setSwipeBackEnable(false);
                    setCircle();
                    viewPager.setCurrentItem(1);
                }else if (tab == tabLayout.getTabAt(2)) {
                    SwipeBackHelper.getCurrentPage(TeacherOrderActivity.this).setSwipeBackEnable(false);
                    setCircle();
                    viewPager.setCurrentItem(2);
                }else if (tab == tabLayout.getTabAt(3)) {
                    SwipeBackHelper.getCurrentPage(TeacherOrderActivity.this).setSwipeBackEnable(false);
                    setCircle();
                    // Set only after setCircle has run, so the refund dot disappears on the next
                    // tab selection rather than this one. For example, choosing refunds and then
                    // all clears it on the second choice.
                    refundIsClick = true;
                    viewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * 消除红点
     */
    private void setCircle() {
        // The all-orders dot is hidden on any tab selection, the first tab included. isShown also
        // requires the view to be attached with all its ancestors visible.
        if (ima_title_all != null && ima_title_all.isShown()) {
            ima_title_all.setVisibility(View.GONE);
        }
        if (refundIsClick) {
            if (ima_title_refund != null && ima_title_refund.isShown()) {
                ima_title_refund.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setViewData() {
        title.setText("我的订单");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, and only when the caller passed fromWhere "teacherMine".
        if (fromWhere != null && fromWhere.equals("teacherMine")) {
            EventBus.getDefault().post(new MyEventBusForTeacherOrder("update_mine"));
        }
        super.onDestroy();
    }
}
