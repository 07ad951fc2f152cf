/*
 * Wraps an ActiveBean as a list row model; getLayoutId hands itself to a TypeFactory, whose
 * layoutId overload for ActiveType picks the row layout.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class ActiveType implements LayoutIdInterface {

    private ActiveBean activeBean;

    public ActiveType(ActiveBean activeBean) {
        this.activeBean = activeBean;
    }

    public ActiveBean getActiveBean() {
        return activeBean;
    }

    @Override
    public int getLayoutId(TypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
