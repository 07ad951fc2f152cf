/*
 * Wraps one TeacherInfo as a list item and asks the factory for the matching layout id, without
 * choosing a layout itself.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.model;

import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;

public class FirstPagerItemTeacherType implements FirstPagerLayoutIdInterface {
    private TeacherInfo teacherInfo;

    public FirstPagerItemTeacherType(TeacherInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    /**
     * The static type of this selects the teacher overload, so a factory returns the layout that
     * belongs to this model only.
     */
    @Override
    public int getLayoutId(FirstPagerTypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
