/*
 * Builds the whole dialog in code: a top bar with cancel, title and save, and a body whose widgets
 * depend on index, with only the widgets for that index created. The getters read back whichever
 * widgets exist and return null, "" or -1 for those that were never built, so callers must use the
 * getter that matches the index they passed. The dialog attaches no click listeners of its own;
 * callers reach the two bar buttons through getTosave and getCancle.
 */
package com.daldalio.android.z_tea.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalio.android.bean.CourseInfo;

/**
 * 开课时的选择框：顶部“取消”“保存”（由调用方设置点击事件），中间按index显示：
 * 1课程数目 2单次课程时间（分钟） 3班级人数（最少-最多） 4退课类型（随时退/不可退/提前N天退）。
 * The course's current values (info, may be null) are preselected.
 */
public class ClassCustomDialog extends Dialog {

    /**
     * These are the fixed minute choices for index 2. The picker holds a position in this array,
     * not the minutes themselves.
     */
    private static final String[] DURATIONS = {"30", "45", "60", "90", "120"};
    /**
     * Upper bound shared by the lesson count picker and both class size pickers.
     */
    private static final int MAX_COUNT = 50;

    private final String index;
    private TextView tosave, cancle;
    private NumberPicker wheel, wheelMax;
    private RadioGroup radioGroup;
    private EditText edit_day;

    public ClassCustomDialog(Context context, String index, CourseInfo info) {
        super(context);
        this.index = index;
        // This must run before setContentView, which happens at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        cancle = barText("取消", Color.GRAY);
        tosave = barText("保存", Color.rgb(255, 102, 0));
        TextView title = barText(titleOf(index), Color.BLACK);
        bar.addView(cancle);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tosave);
        root.addView(bar);

        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER);
        body.setPadding(0, dp(8), 0, dp(16));
        root.addView(body);
        if ("1".equals(index)) {
            // A missing info gives 0, which picker clamps up to the minimum of 1.
            wheel = picker(1, MAX_COUNT, info == null ? 0 : info.getLessonCount());
            body.addView(wheel);
        } else if ("2".equals(index)) {
            wheel = new NumberPicker(context);
            wheel.setMinValue(0);
            wheel.setMaxValue(DURATIONS.length - 1);
            wheel.setDisplayedValues(DURATIONS);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The matching entry is preselected only if the duration is one of the listed values;
            // otherwise position 0 ("30") stays selected.
            for (int i = 0; info != null && i < DURATIONS.length; i++) {
                if (DURATIONS[i].equals(String.valueOf(info.getLessonDuration()))) {
                    wheel.setValue(i);
                }
            }
            body.addView(wheel);
        } else if ("3".equals(index)) {
            // The two pickers are set and read independently of each other.
            wheel = picker(1, MAX_COUNT, info == null ? 0 : info.getClassStudentsMin());
            wheelMax = picker(1, MAX_COUNT, info == null ? 0 : info.getClassStudentsMax());
            body.addView(wheel);
            body.addView(plainText("  -  "));
            body.addView(wheelMax);
        } else if ("4".equals(index)) {
            body.setOrientation(LinearLayout.VERTICAL);
            radioGroup = new RadioGroup(context);
            String[] names = {"随时退", "不可退", "提前退"};
            for (int i = 0; i < names.length; i++) {
                RadioButton rb = new RadioButton(context);
                // Ids 1 to 3 double as the refund type codes: getSelectRadioData returns them, and
                // radioGroup.check uses them for preselection.
                rb.setId(i + 1);
                rb.setText(names[i]);
                radioGroup.addView(rb);
            }
            body.addView(radioGroup);
            LinearLayout dayRow = new LinearLayout(context);
            dayRow.setGravity(Gravity.CENTER_VERTICAL);
            edit_day = new EditText(context);
            edit_day.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_day.setHint("——");
            edit_day.setGravity(Gravity.CENTER);
            edit_day.setMinWidth(dp(60));
            dayRow.addView(plainText("提前"));
            dayRow.addView(edit_day);
            dayRow.addView(plainText("天"));
            body.addView(dayRow);
            // Only types 1 to 3 are preselected, and any other value leaves nothing checked. The
            // day field is filled only for type 3 with a positive day count.
            if (info != null && info.getRefundType() >= 1 && info.getRefundType() <= 3) {
                radioGroup.check(info.getRefundType());
                if (info.getRefundType() == 3 && info.getRefundBeforeDays() > 0) {
                    edit_day.setText(String.valueOf(info.getRefundBeforeDays()));
                }
            }
        }
        setContentView(root);
    }

    private static String titleOf(String index) {
        if ("1".equals(index)) return "课时数";
        if ("2".equals(index)) return "课时时长（分钟）";
        if ("3".equals(index)) return "班级人数";
        if ("4".equals(index)) return "退课类型";
        return "";
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        // Clamps the value into range, so 0 with 1..50 becomes 1 and 80 becomes 50.
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private TextView barText(String text, int color) {
        TextView tv = plainText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    private TextView plainText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /**
     * Converts dp to pixels for the current density, truncating; for example, 16 dp at density 2.0
     * is 32 px.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /** 保存按钮 */
    public TextView getTosave() {
        return tosave;
    }

    /** 取消按钮 */
    public TextView getCancle() {
        return cancle;
    }

    /**
     * 当前选中的值：1课时数如"12"，2分钟数如"45"，3人数如"2-5"（最少-最多）；4没有转轮，返回null
     */
    public String getCurrentWheelItem() {
        // Returns null for index 4 and for unknown indexes, where no picker was built.
        if (wheel == null) {
            return null;
        }
        if ("2".equals(index)) {
            // Maps the position back to minutes, so position 2 gives "60".
            return DURATIONS[wheel.getValue()];
        }
        // Only index 3 creates wheelMax, so this branch gives the "min-max" form, for example
        // "2-5".
        if (wheelMax != null) {
            return wheel.getValue() + "-" + wheelMax.getValue();
        }
        return String.valueOf(wheel.getValue());
    }

    /** 退课类型："1"随时退 "2"不可退 "3"提前退，未选时为"" */
    public String getSelectRadioData() {
        // getCheckedRadioButtonId is -1 when nothing is checked.
        if (radioGroup == null || radioGroup.getCheckedRadioButtonId() == -1) {
            return "";
        }
        return String.valueOf(radioGroup.getCheckedRadioButtonId());
    }

    /** 提前退课的天数，未填时为-1 */
    public int getDay() {
        if (edit_day == null) {
            return -1;
        }
        // Empty text, a non-number, or a number too large for int all give -1; trim allows
        // surrounding spaces.
        try {
            return Integer.parseInt(edit_day.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 收起软键盘 */
    public void hintInput() {
        // Does nothing when no day field exists, which is the case for every index except 4.
        if (edit_day != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_day.getWindowToken(), 0);
        }
    }
}
