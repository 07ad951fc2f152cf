/*
 * Holds the text of a group header row and asks a TypeFactory for its layout through the GroupType
 * overload of layoutId.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class GroupType implements LayoutIdInterface {

    private String text;

    public GroupType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getLayoutId(TypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
