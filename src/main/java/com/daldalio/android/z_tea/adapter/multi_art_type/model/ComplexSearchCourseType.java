/*
 * Wraps a CourseInfo as a complex-search row; getLayoutId passes this to TypeFactory, and because
 * the argument's static type is ComplexSearchCourseType, the course-specific layoutId overload is
 * chosen at compile time.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class ComplexSearchCourseType implements LayoutIdInterface {

    private CourseInfo courseInfo;

    public ComplexSearchCourseType(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    @Override
    public int getLayoutId(TypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
