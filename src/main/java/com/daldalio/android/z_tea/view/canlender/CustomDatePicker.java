/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code: a button bar, an
 * optional name field and five number wheels, one for each date field. The wheels write into the
 * shared current array, and every change runs refresh. refresh walks the fields from year down to
 * minute and narrows each wheel to what the start and end bounds still allow. The dialog opens
 * only through show, which loads the opening time and sets the wheel ranges first. Confirm formats
 * current and passes it to the ResultHandler; cancel only dismisses.
 */
package com.daldalio.android.z_tea.view.canlender;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择弹框：年、月、日、时、分五个滚轮，只能选 startDate 到 endDate（"yyyy-MM-dd HH:mm"）之间的时间。
 * 确定后回调 "yyyy-MM-dd HH:mm"；带课时名称输入框时（showName）回调 "yyyy-MM-dd HH:mm♂名称"。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    /**
     * Lower bounds for a field that is no longer held by the start. The year entries here and in
     * HIGH are never read, because the year is always bounded by both start and end.
     */
    private static final int[] LOW = {0, 1, 1, 0, 0};
    /**
     * Upper bounds for a free field. refresh replaces the day entry with the real length of the
     * chosen month.
     */
    private static final int[] HIGH = {0, 12, 31, 23, 59};

    private final ResultHandler handler;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final View[] units = new View[5];
    /**
     * startDate and endDate must parse as FORMAT, because refresh indexes these arrays with no
     * null check.
     */
    private final int[] start;
    private final int[] end;
    /**
     * The selected {year, month, day, hour, minute}. It starts as a copy of start, so a show with
     * an unparsable time opens at the start bound the first time and at the last selection
     * afterwards.
     */
    private final int[] current = new int[5];
    private EditText nameEdit;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate,
                            boolean showName, String name) {
        handler = resultHandler;
        start = fields(startDate);
        end = fields(endDate);
        System.arraycopy(start, 0, current, 0, 5);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView title = button(context, "选择时间");
        title.setTextColor(0xFF333333);
        TextView confirm = button(context, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);
        if (showName) {
            nameEdit = new EditText(context);
            nameEdit.setHint("请输入课时名称");
            nameEdit.setText(name);
            root.addView(nameEdit);
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 5; i++) {
            final int field = i;
            pickers[i] = new NumberPicker(context);
            // Blocks the wheel's inner text field, so values change only by scrolling and never by
            // typing.
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Stores the new value first because refresh reads current and may clamp the
                    // fields below it. For example, moving the month from one with 31 days to
                    // February cuts day 31 to 28 or 29.
                    current[field] = newVal;
                    refresh();
                }
            });
            wheels.addView(pickers[i]);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            units[i] = unit;
            wheels.addView(unit);
        }
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats from current, not from the wheels, and zero-pads each field, so month 3
                // and minute 7 become "03" and "07".
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        current[0], current[1], current[2], current[3], current[4]);
                if (nameEdit != null) {
                    // Appended after the ♂ separator even when the box is empty, which leaves a
                    // trailing ♂.
                    time = time + "♂" + nameEdit.getText().toString();
                }
                dialog.dismiss();
                handler.handle(time);
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(0xFF8492AB);
        t.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 that is 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** "yyyy-MM-dd HH:mm" as {year, month 1-12, day, hour, minute}; null for an unparsable text. */
    private static int[] fields(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
            // Calendar counts months from 0, so adding 1 gives 1-12, matching the month wheel.
            return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Gives each wheel the range the fields above it allow: a field is bounded by the start (end)
     * only while every field above equals the start's (end's), and the current value is kept in it.
     */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 5; i++) {
            int high = HIGH[i];
            if (i == 2) {
                Calendar c = Calendar.getInstance();
                c.clear();
                // Clearing first removes leftover time fields. Day 1 of the chosen month then lets
                // getActualMaximum return that month's length, for example 29 for February of a
                // leap year.
                c.set(current[0], current[1] - 1, 1);
                high = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // atStart stays true only while every higher field equals the start's. If year and
            // month match the start, the day's minimum is the start's day; once a higher field
            // differs, the minimum falls back to LOW.
            int min = atStart ? start[i] : LOW[i];
            int max = atEnd ? end[i] : high;
            // Clamps the kept value into [min, max], so changing a higher field never leaves a
            // lower field outside its new range.
            current[i] = Math.max(min, Math.min(max, current[i]));
            // Resetting the minimum to 0 before changing the maximum keeps the two bounds from
            // crossing between calls. Math.max keeps the maximum at 0 or above, because
            // NumberPicker rejects negative bounds.
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(Math.max(0, max));
            pickers[i].setMinValue(min);
            pickers[i].setValue(current[i]);
            // Updated after clamping, so the next field is bound only if this one ended up equal
            // to the bound.
            atStart &= current[i] == start[i];
            atEnd &= current[i] == end[i];
        }
    }

    /** Opens on the given "yyyy-MM-dd HH:mm" (kept inside the range). */
    public void show(String time) {
        // A null or unparsable time leaves current unchanged. refresh then moves any out-of-range
        // value into range field by field.
        int[] t = fields(time);
        if (t != null) {
            System.arraycopy(t, 0, current, 0, 5);
        }
        refresh();
        dialog.show();
    }

    /** Opens on the given time with the name box holding name. */
    public void show(String time, String name) {
        // Only a picker built with showName has a name box; otherwise name is ignored.
        if (nameEdit != null) {
            nameEdit.setText(name);
        }
        show(time);
    }

    /** false hides the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        for (int i = 3; i < 5; i++) {
            // Hidden wheels keep their values, and confirm still writes the hour and minute from
            // current.
            pickers[i].setVisibility(show ? View.VISIBLE : View.GONE);
            units[i].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Lets each wheel run round from its last value to its first. */
    public void setIsLoop(boolean loop) {
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(loop);
        }
    }
}
