/*
 * Pairs two LiveCourse values as one row item, a left one and a right one, and gets its layout id
 * from the factory.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.model;

import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;

public class FirstPagerItemVideoType implements FirstPagerLayoutIdInterface {
    private LiveCourse left;
    private LiveCourse right;

    /**
     * Neither argument is checked, so either side may be null, for example when a row has only one
     * course to show.
     */
    public FirstPagerItemVideoType(LiveCourse left, LiveCourse right) {
        this.left = left;
        this.right = right;
    }

    public LiveCourse getRight() {
        return right;
    }

    public LiveCourse getLeft() {
        return left;
    }

    /**
     * Passing this resolves to the video overload at compile time.
     */
    @Override
    public int getLayoutId(FirstPagerTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
