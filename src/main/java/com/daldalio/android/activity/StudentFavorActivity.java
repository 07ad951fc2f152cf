package com.daldalio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.fragment.favor.StudentFavorActiveFragment;
import com.daldalio.android.fragment.favor.StudentFavorCourseFragment;
import com.daldalio.android.z_tea.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: 两个标签页, 收藏的课程和收藏的活动
 */
public class StudentFavorActivity extends BaseActivity implements View.OnClickListener {

    private TextView back, header_tv, tab_left, tab_right;
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_two_tabs;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (TextView) findViewById(R.id.back);
        header_tv = (TextView) findViewById(R.id.header_tv);
        tab_left = (TextView) findViewById(R.id.tab_left);
        tab_right = (TextView) findViewById(R.id.tab_right);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tab_left.setOnClickListener(this);
        tab_right.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabs(position);
            }
        });
    }

    @Override
    protected void setViewData() {
        header_tv.setText("我的收藏");
        tab_left.setText("课程");
        tab_right.setText("活动");
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new StudentFavorCourseFragment());
        fragments.add(new StudentFavorActiveFragment());
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        setTabs(0);
    }

    @Override
    protected void loadData() {
    }

    private void setTabs(int position) {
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
