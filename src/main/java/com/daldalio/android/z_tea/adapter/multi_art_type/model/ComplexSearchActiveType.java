/*
 * Holds an ActiveBean for a complex-search row and reports its layout through the TypeFactory
 * overload for ComplexSearchActiveType, so the same bean type can map to a different layout than
 * ActiveType.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class ComplexSearchActiveType implements LayoutIdInterface {
    private ActiveBean activeBean;

    public ComplexSearchActiveType(ActiveBean activeBean) {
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
