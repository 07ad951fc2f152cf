/*
 * A plain ScrollView under its own type: it only forwards its two constructors and adds no
 * behaviour.
 */
package com.daldalio.android.z_tea.view.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 工作室第一页（McoyProductDetailInfoPage）的滚动视图；滚到底时由McoySnapPageLayout接手上拉翻页
 */
public class McoyScrollView extends ScrollView {

    public McoyScrollView(Context context) {
        super(context);
    }

    public McoyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
