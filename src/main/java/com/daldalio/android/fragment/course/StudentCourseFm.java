/*
 * Switches between three child pages when one of the tab buttons is tapped. Each page is built on
 * its first selection, then kept in pages[] and only hidden or shown, so it keeps its state.
 * current tracks the visible page, and the chosen tab's text is recolored.
 */
package com.daldalio.android.fragment.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.fragment.StudentScheduleFragment;

/**
 * 学生端"课表"标签: 顶部三个页签 —— 日历 (StudentScheduleFragment)、列表 (CourseFmStuA, 今日/剩余课程,
 * 可转到月历 CalendarActivity)、课后指导 (CourseFmStuD 的未点评/已点评两页)。页面第一次选中时才创建,
 * 之后只显示或隐藏。
 */
public class StudentCourseFm extends Fragment implements View.OnClickListener {

    /**
     * Order matters: an id's index here is the page index that createPage and pages[] use, 0, 1
     * and 2.
     */
    private static final int[] TAB_IDS = {R.id.course_tab_calendar, R.id.course_tab_list, R.id.course_tab_after};

    private View tabs;
    private Fragment[] pages = new Fragment[3];
    /**
     * -1 means nothing is shown yet, so the first showPage has nothing to hide.
     */
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_course_fm, container, false);
        tabs = view.findViewById(R.id.course_tabs);
        for (int id : TAB_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new StudentScheduleFragment();
            case 1:
                return CourseFmStuA.newInstance(index);
            default:
                CourseFmStuD after = CourseFmStuD.newInstance(index);
                // 作业页的空状态按本页签栏和底部标签栏的高度排版
                after.titleHie = tabs.getHeight();
                return after;
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        // For example, going from page 0 to page 1 the first time hides pages[0] and creates and
        // adds pages[1]; going back later just shows pages[0] again.
        if (pages[index] == null) {
            pages[index] = createPage(index);
            transaction.add(R.id.course_content, pages[index]);
        } else {
            transaction.show(pages[index]);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) tabs.findViewById(TAB_IDS[i]);
            tab.setTextColor(getResources().getColor(i == index ? R.color.sendhuang : R.color.gray));
        }
        current = index;
        // Runs the transaction at once instead of queuing it, and does not throw if state was
        // already saved.
        transaction.commitNowAllowingStateLoss();
    }
}
