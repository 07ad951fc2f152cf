/*
 * Student favourites screen with two tabs. The title and the two tab labels go to TwoTabActivity
 * through the constructor, and pages supplies the course and activity fragments in the same order
 * as the labels.
 */
package com.daldalio.android.activity;

import android.support.v4.app.Fragment;

import com.daldalio.android.fragment.favor.StudentFavorActiveFragment;
import com.daldalio.android.fragment.favor.StudentFavorCourseFragment;

/**
 * 我的收藏: 两个标签页, 收藏的课程和收藏的活动
 */
public class StudentFavorActivity extends TwoTabActivity {

    public StudentFavorActivity() {
        super("我的收藏", "课程", "活动");
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new StudentFavorCourseFragment(), new StudentFavorActiveFragment()};
    }
}
