/*
 * Builds a bottom sheet from plain views at runtime. builder() creates a white block that holds
 * the hidden title and the items, a separate cancel row below it, and the Dialog that shows them
 * at the bottom of the screen. builder() must run before any other method, because setTitle,
 * addSheetItem, the cancel settings and show all use the views and dialog it creates. addSheetItem
 * appends rows under the title in call order and numbers them with itemCount.
 */
package com.daldalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：标题、若干选项和“取消”
 * <pre>
 * new ActionSheetDialog(context).builder().setTitle("选项")
 *         .addSheetItem("拍摄照片", SheetItemColor.Red, listener).show();
 * </pre>
 * Tapping an item closes the sheet, then calls its listener with the item's 1-based place.
 */
public class ActionSheetDialog {

    /**
     * There is only one preset color; a null color gives black text.
     */
    public enum SheetItemColor {
        Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Counts the items added so far; each item keeps the number it got when it was added.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        lLayout_content.setBackgroundColor(Color.WHITE);
        // The title row stays hidden until setTitle makes it visible.
        txt_title = newRow("", Color.GRAY);
        txt_title.setVisibility(View.GONE);
        lLayout_content.addView(txt_title);
        root.addView(lLayout_content);

        TextView txt_cancel = newRow("取消", Color.BLACK);
        txt_cancel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin makes the gap between the item block and the cancel row.
        lp.topMargin = pad;
        root.addView(txt_cancel, lp);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in builder(), before any click can happen.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window lets the root padding show as space around the white blocks.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Full width and content height, so the sheet grows with the number of items.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        TextView item = newRow(strItem, color == null ? Color.BLACK : Color.parseColor(color.color));
        final int which = ++itemCount;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newRow(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setGravity(Gravity.CENTER);
        // A 48dp minimum height gives each row a full-size touch target.
        tv.setMinHeight(dp(48));
        return tv;
    }

    private int dp(int dp) {
        // applyDimension returns a float and the cast drops the fraction, so 8dp at density 1.33
        // gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
