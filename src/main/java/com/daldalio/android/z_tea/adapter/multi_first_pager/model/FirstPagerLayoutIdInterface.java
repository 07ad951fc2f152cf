/*
 * Lets each list item model report its own layout id by calling back into a FirstPagerTypeFactory.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.model;

import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;

public interface FirstPagerLayoutIdInterface {
    int getLayoutId(FirstPagerTypeFactory typeFactory);
}
