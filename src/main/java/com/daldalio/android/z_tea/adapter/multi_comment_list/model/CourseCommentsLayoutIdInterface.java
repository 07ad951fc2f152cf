/*
 * Each comment list item reports its view type by calling back into the given factory with its own
 * concrete type.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.model;

import com.daldalio.android.z_tea.adapter.multi_comment_list.type.CourseCommentsTypeFactory;

public interface CourseCommentsLayoutIdInterface {

    int getLayoutId(CourseCommentsTypeFactory typeFactory);

}
