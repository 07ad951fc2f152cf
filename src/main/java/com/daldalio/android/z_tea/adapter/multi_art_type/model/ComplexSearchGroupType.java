/*
 * Describes a complex-search section header by a left label, a flag for showing a right-hand
 * element and a whichShowAll string, and resolves its layout through the TypeFactory overload for
 * this type.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class ComplexSearchGroupType implements LayoutIdInterface {

    private String left;
    private boolean showRight;
    private String whichShowAll;

    /**
     * All three values are set once here; there are no setters.
     */
    public ComplexSearchGroupType(String left, boolean showRight, String whichShowAll) {
        this.left = left;
        this.showRight = showRight;
        this.whichShowAll = whichShowAll;
    }

    public String getWhichShowAll() {
        return whichShowAll;
    }

    public String getLeft() {
        return left;
    }

    public boolean isShowRight() {
        return showRight;
    }

    @Override
    public int getLayoutId(TypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
