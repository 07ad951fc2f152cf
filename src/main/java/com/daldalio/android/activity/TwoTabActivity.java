/*
 * Abstract screen with two tabs over a ViewPager. A subclass passes the header text and both tab
 * labels to the constructor and supplies the two pages through pages(). Tab clicks only move the
 * pager. Each page change, whether from a swipe or a click, comes back through onPageSelected to
 * setTabs, so the tab colours follow the pager rather than the clicks. setViewData uses the views
 * that initViews looks up, so it must run after initViews.
 */
package com.daldalio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.Arrays;

/**
 * 两个标签页的页面 (screen_two_tabs): 标题, 两个标签, 两个碎片, 选中的标签高亮。
 * 子类给出标题和标签 (构造方法) 以及两页。
 */
public abstract class TwoTabActivity extends BaseActivity implements View.OnClickListener {

    private final String title, left, right;
    private TextView tab_left, tab_right;
    private ViewPager pager;

    protected TwoTabActivity(String title, String left, String right) {
        this.title = title;
        this.left = left;
        this.right = right;
    }

    /** 左右两页 */
    protected abstract Fragment[] pages();

    /** 先打开的一页 */
    protected int firstPage() {
        // This is an index into pages(). setTabs only highlights 0 or 1, so any other value leaves
        // both tabs grey.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_two_tabs;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tab_left = (TextView) findViewById(R.id.tab_left);
        tab_right = (TextView) findViewById(R.id.tab_right);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        tab_left.setOnClickListener(this);
        tab_right.setOnClickListener(this);
        // This fires for swipes and for the setCurrentItem calls in onClick, so the highlight is
        // kept in one place.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabs(position);
            }
        });
    }

    @Override
    protected void setViewData() {
        ((TextView) findViewById(R.id.header_tv)).setText(title);
        tab_left.setText(left);
        tab_right.setText(right);
        // The adapter must be set before setCurrentItem; without an adapter the pager ignores the
        // call.
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Arrays.asList(pages())));
        int position = firstPage();
        pager.setCurrentItem(position);
        // On a fresh pager, setCurrentItem(0) changes nothing, so no onPageSelected fires; this
        // direct call colours the tabs for that case.
        setTabs(position);
    }

    @Override
    protected void loadData() {
    }

    private void setTabs(int position) {
        // #ff9900 marks the tab whose index matches the position, and #333333 marks the other.
        tab_left.setTextColor(position == 0 ? Color.parseColor("#ff9900") : Color.parseColor("#333333"));
        tab_right.setTextColor(position == 1 ? Color.parseColor("#ff9900") : Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                comeBack(this);
                break;
            case R.id.tab_left:
                pager.setCurrentItem(0);
                break;
            case R.id.tab_right:
                pager.setCurrentItem(1);
                break;
        }
    }
}
