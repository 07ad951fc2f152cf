/*
 * Holds one section title as a list item and gets its layout id back from the factory it is
 * handed.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.model;

import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;

public class FirstPagerItemGroupType implements FirstPagerLayoutIdInterface {
    private String title;

    public FirstPagerItemGroupType(String title) {
        this.title = title;
    }


    /**
     * Passing this picks the factory's group overload at compile time, so the caller needs no type
     * test to find the layout.
     */
    @Override
    public int getLayoutId(FirstPagerTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }

    public String getTitle() {
        return title;
    }
}
