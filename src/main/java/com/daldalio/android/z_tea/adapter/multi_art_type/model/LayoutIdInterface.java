/*
 * Common row model contract: each model returns its layout id from a TypeFactory.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public interface LayoutIdInterface {
    int getLayoutId(TypeFactory typeFactory);
}
