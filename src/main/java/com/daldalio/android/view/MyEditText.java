/*
 * Lets a multi-line EditText scroll its own text inside a scrolling parent, by asking the parent
 * not to intercept touches while the text can scroll either way.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 多行输入框：内容超出时可在外层ScrollView中自行上下滚动
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the text itself can scroll, the parents must not take the drag.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Passing false on up or cancel hands interception back to the parents before the next
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
