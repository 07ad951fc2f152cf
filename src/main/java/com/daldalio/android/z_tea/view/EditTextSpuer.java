/*
 * An input field that tells a listener when Back is released while the field has focus, before the
 * keyboard handles the key, and then passes the key on to the normal handling.
 */
package com.daldalio.android.z_tea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 直播间弹出框里的输入框：软键盘打开时按返回键，先通知CloseInput关闭弹出框
 */
public class EditTextSpuer extends EditText {

    public interface CloseInput {
        void close(boolean close);
    }

    private CloseInput closeInput;

    public EditTextSpuer(Context context) {
        super(context);
    }

    public EditTextSpuer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a null listener the notification is skipped and the field keeps working as a plain
     * EditText.
     */
    public void setCloseInputLisetner(CloseInput closeInput) {
        this.closeInput = closeInput;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The Back key reaches the field before the keyboard closes; the popup closes with it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && closeInput != null) {
            closeInput.close(true);
        }
        // Returning the parent's result keeps the default handling, so the keyboard still closes
        // after close(true). Checking ACTION_UP gives one call per press.
        return super.onKeyPreIme(keyCode, event);
    }
}
