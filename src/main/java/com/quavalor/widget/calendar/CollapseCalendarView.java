/*
 * Builds a header, a weekday row and a fixed 6 by 7 grid of day cells once; populateLayout then
 * rebinds those cells from the CalendarManager's page, selection and range and from the marked-day
 * list. The manager owns paging, state and selection: this view forwards taps, flings and arrow
 * clicks to it and redraws when it reports a change. Until init supplies a manager, taps, paging,
 * state changes and redraws do nothing.
 */
package com.quavalor.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.eventbus.MyEventBusForCalendar;
import com.quavalor.widget.calendar.manager.CalendarManager;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import java.util.List;

/**
 * Calendar that shows a month (six weeks) or, collapsed, one week of the page its
 * CalendarManager holds. Tapping a day of the range selects it and calls the OnDateSelect
 * listener; days listed by setArrayData (yyyy-MM-dd) carry a dot and the activated state.
 * A vertical fling collapses or expands it (posting MyEventBusForCalendar "toWeek"/"toMonth"),
 * a horizontal one turns the page.
 */
public class CollapseCalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    private static final int ACCENT = 0xFF8492AB;
    /**
     * The name row starts on Monday; the grid follows whatever first day the manager gives.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    protected final LinearLayout mHeader;
    private final TextView mTitle;
    private final LinearLayout mGrid;
    private final float mDensity;
    /**
     * A transparent placeholder the size of the dot, so unmarked cells keep the same bottom
     * drawable height and their numbers line up with marked ones.
     */
    private final Drawable mNoDot;
    private final GestureDetector mGesture;
    private CalendarManager mManager;
    private OnDateSelect mListener;
    /**
     * Dates as yyyy-MM-dd strings, compared against each day's LocalDate text.
     */
    private List<String> mMarked;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mDensity = getResources().getDisplayMetrics().density;
        mNoDot = new ColorDrawable(Color.TRANSPARENT);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set here.
        mNoDot.setBounds(0, 0, dp(5), dp(5));

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = text("‹", 22);
        mTitle = text("", 16);
        TextView next = text("›", 22);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mHeader.addView(prev, new LayoutParams(dp(56), dp(44)));
        mHeader.addView(mTitle, new LayoutParams(0, dp(44), 1f));
        mHeader.addView(next, new LayoutParams(dp(56), dp(44)));
        addView(mHeader);

        LinearLayout names = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            TextView t = text(name, 13);
            t.setTextColor(0xFF999999);
            names.addView(t, new LayoutParams(0, dp(30), 1f));
        }
        addView(names);

        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        // All 42 cells exist from the start; week mode only hides the last five rows.
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = text("", 15);
                cell.setPadding(0, dp(6), 0, dp(4));
                cell.setCompoundDrawablePadding(dp(3));
                // One listener serves every cell; onClick reads the day from the cell's tag.
                cell.setOnClickListener(this);
                row.addView(cell, new LayoutParams(0, dp(56), 1f));
            }
            mGrid.addView(row);
        }
        addView(mGrid);

        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // e1 can be null when the gesture's down event was not seen; without a manager
                // there is nothing to page.
                if (e1 == null || mManager == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // At density 2, 40 dp is 80 px, so a fling of 30 px sideways and 120 px up counts
                // as vertical and collapses a month view to a week.
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > dp(40)) {
                    if (dy < 0 && mManager.getState() == CalendarManager.State.MONTH) {
                        monthToWeek();
                        EventBus.getDefault().post(new MyEventBusForCalendar("toWeek"));
                    } else if (dy > 0 && mManager.getState() == CalendarManager.State.WEEK) {
                        weekToMonth();
                        EventBus.getDefault().post(new MyEventBusForCalendar("toMonth"));
                    }
                    // Returns true even when the state does not change, such as an upward fling in
                    // week mode.
                    return true;
                } else if (Math.abs(dx) > dp(40)) {
                    // Swiping left, with dx below zero, shows the next page.
                    if (dx < 0) {
                        next();
                    } else {
                        prev();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 plus 0.5, giving 14 px.
        return (int) (v * mDensity + 0.5f);
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(0xFF333333);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mListener = listener;
    }

    /** The list is kept, not copied: callers refill it and call populateLayout. */
    public void setArrayData(List<String> days) {
        mMarked = days;
    }

    public void init(CalendarManager manager) {
        mManager = manager;
        populateLayout();
        manager.notifyMonthChange();
    }

    /** Redraws the page from the manager and the marked days. */
    public void populateLayout() {
        if (mManager == null) {
            return;
        }
        mTitle.setText(mManager.getHeaderText());
        int weeks = mManager.getState() == CalendarManager.State.MONTH ? 6 : 1;
        LocalDate day = mManager.getFirstShownDay();
        LocalDate today = LocalDate.now();
        for (int r = 0; r < 6; r++) {
            LinearLayout row = (LinearLayout) mGrid.getChildAt(r);
            row.setVisibility(r < weeks ? VISIBLE : GONE);
            // day advances once per painted cell, so a month page covers 42 days from the
            // manager's first shown day and a week page covers 7; hidden rows are left unbound.
            for (int c = 0; c < 7 && r < weeks; c++, day = day.plusDays(1)) {
                bindDay((TextView) row.getChildAt(c), day, today);
            }
        }
    }

    private void bindDay(TextView cell, LocalDate day, LocalDate today) {
        boolean selected = day.equals(mManager.getSelectedDay());
        boolean enabled = mManager.isInRange(day);
        // LocalDate's text form is yyyy-MM-dd, the same form setArrayData expects, so matching is
        // exact string equality.
        boolean marked = mMarked != null && mMarked.contains(day.toString());
        // The tag is what onClick passes to select, so each visible cell always carries its
        // current day.
        cell.setTag(day);
        cell.setText(String.valueOf(day.getDayOfMonth()));
        cell.setEnabled(enabled);
        cell.setSelected(selected);
        cell.setActivated(marked);
        cell.setTypeface(null, day.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
        // Colours take precedence in this order: white for the selected day on the accent box,
        // grey for days outside the range or off the current page, the accent for today, and dark
        // grey otherwise.
        if (selected) {
            cell.setTextColor(Color.WHITE);
        } else if (!enabled || !mManager.isOnPage(day)) {
            cell.setTextColor(0xFFBBBBBB);
        } else {
            cell.setTextColor(day.equals(today) ? ACCENT : 0xFF333333);
        }
        GradientDrawable bg = null;
        if (selected) {
            bg = new GradientDrawable();
            bg.setColor(ACCENT);
            bg.setCornerRadius(dp(6));
        }
        // Passing null clears the highlight a cell kept from an earlier selection.
        cell.setBackground(bg);
        Drawable dot = mNoDot;
        if (marked) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The dot turns white on a selected day so it shows against the accent box.
            d.setColor(selected ? Color.WHITE : 0xFFFF6600);
            d.setBounds(0, 0, dp(5), dp(5));
            dot = d;
        }
        cell.setCompoundDrawables(null, null, null, dot);
    }

    @Override
    public void onClick(View v) {
        if (mManager != null && v.getTag() instanceof LocalDate) {
            select((LocalDate) v.getTag());
        }
    }

    private void select(LocalDate day) {
        // The manager decides; a day it rejects leaves the view and the listener untouched.
        if (mManager.selectDay(day)) {
            populateLayout();
            if (mListener != null) {
                mListener.onDateSelected(day);
            }
        }
    }

    /** Selects and shows a day given as yyyy-MM-dd. */
    public void changeDate(String date) {
        if (mManager != null) {
            // LocalDate.parse throws on text that is not in ISO form, so bad input reaches the
            // caller.
            select(LocalDate.parse(date));
        }
    }

    public void prev() {
        // The view repaints only when the manager reports that the page moved.
        if (mManager != null && mManager.prev()) {
            populateLayout();
        }
    }

    public void next() {
        if (mManager != null && mManager.next()) {
            populateLayout();
        }
    }

    public void monthToWeek() {
        if (mManager != null) {
            // This changes state without posting the EventBus event; only the fling path posts it.
            mManager.setState(CalendarManager.State.WEEK);
            populateLayout();
        }
    }

    public void weekToMonth() {
        if (mManager != null) {
            mManager.setState(CalendarManager.State.MONTH);
            populateLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, so a fling over the cells still
        // pages, and returning super's result keeps cell clicks working.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
