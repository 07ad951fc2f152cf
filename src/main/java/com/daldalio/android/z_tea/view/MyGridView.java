/*
 * Only forwards its two constructors to the parent class, so all of its behaviour lives there.
 */
package com.daldalio.android.z_tea.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 教师端用的展开全部行的GridView，与com.daldalio.android.view.MyGridView相同
 */
public class MyGridView extends com.daldalio.android.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
