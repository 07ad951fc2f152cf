/*
 * Shows a two-button confirm dialog and turns every way it can close into a single boolean
 * callback. Both showDialog overloads build a new dialog on each call and store it in a static
 * field, which getMyDialog returns, so each call replaces the earlier reference.
 */
package com.daldalio.android.z_tea.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用确认框：标题、提示内容、“确定”“取消”两个按钮。
 * The answer reaches Click.getIsConfirm once: true for 确定, false for 取消 or when the dialog is
 * cancelled (Back key, touch outside).
 */
public class Dialog_Comment {

    /** 点击回调 */
    public interface Click {
        void getIsConfirm(boolean isConfirm);
    }

    /**
     * Shared by all callers and holds only the dialog from the latest showDialog call, so
     * getMyDialog no longer reaches earlier dialogs.
     */
    private static AlertDialog myDialog;

    public static void showDialog(Context context, String title, String msg, Click click) {
        showDialog(context, title, msg, null, click);
    }

    /**
     * @param detail 附加内容，显示在msg下一行（如不连续的上课时间），可为null
     */
    public static void showDialog(Context context, String title, String msg, String detail, final Click click) {
        // A one-element array lets the anonymous listeners both read and set the flag. A button
        // click sets it before the dialog's own dismiss, so the dismiss listener then adds no
        // second answer.
        final boolean[] answered = {false};
        // A null or empty detail leaves msg as it is. For example, msg "A" with detail "B" shows
        // "A" with "B" on the line below.
        String message = detail == null || detail.equals("") ? msg : msg + "\n" + detail;
        myDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        if (click != null) {
                            click.getIsConfirm(true);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        if (click != null) {
                            click.getIsConfirm(false);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reached after every dismiss, but it answers only when no button has
                        // answered, which covers Back, an outside touch or a dismiss from code.
                        if (!answered[0] && click != null) {
                            answered[0] = true;
                            click.getIsConfirm(false);
                        }
                    }
                })
                .create();
        myDialog.show();
    }

    /** 最近一次showDialog显示的对话框 */
    public static AlertDialog getMyDialog() {
        // May return null before the first showDialog call.
        return myDialog;
    }
}
