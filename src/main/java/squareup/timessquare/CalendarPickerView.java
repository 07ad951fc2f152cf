/*
 * init fills mMonths with the first day of each month, and MonthAdapter draws each month as a
 * title, a weekday row and six week rows of CalendarCellView. Each cell's tag holds its midnight
 * Date. A tap goes from the adapter's onClick to onCellClicked, which changes mSelected by mode,
 * redraws every month and then tells the listener. The FluentInitializer that init returns sets
 * the mode and first selection after init has cleared them. withSelectedDate only selects once
 * init has set mMin.
 */
package squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling list of months from init's min date to its max date (exclusive). Days of that range
 * can be selected one at a time (SINGLE), several (MULTIPLE, a second tap unselects) or as a
 * first and last day (RANGE). Selected dates are kept at midnight.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private static final int ACCENT = 0xFF8492AB;

    /**
     * Holds one Calendar per list row, at midnight on day 1 of its month; a month's index here is
     * its adapter position.
     */
    private final List<Calendar> mMonths = new ArrayList<>();
    /**
     * Entries are midnight Dates, so contains and equals match cell tags by day. After taps in
     * RANGE mode, index 0 is never later than index 1.
     */
    private final List<Date> mSelected = new ArrayList<>();
    private final MonthAdapter mAdapter = new MonthAdapter();
    private final float mDensity;
    private Date mMin;
    private Date mMax;
    private SelectionMode mMode = SelectionMode.SINGLE;
    /**
     * Starts as an empty list so bindCell's loop needs no null check before setDecorators is
     * called.
     */
    private List<CalendarCellDecorator> mDecorators = Collections.emptyList();
    private OnDateSelectedListener mListener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setDivider(null);
        setBackgroundColor(Color.WHITE);
        setAdapter(mAdapter);
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            // mSelected is kept, so the redraw shows the old selection under the new mode's
            // isSelected rule.
            mMode = mode;
            mAdapter.notifyDataSetChanged();
            return this;
        }

        /** Selects a day of the range without calling the listener, and scrolls to its month. */
        public FluentInitializer withSelectedDate(Date date) {
            if (date != null) {
                // Midnight makes the date equal to the tag of its cell. A day outside the range is
                // dropped, but the list is still redrawn.
                Date day = midnight(date);
                if (isSelectable(day)) {
                    mSelected.add(day);
                    Calendar c = Calendar.getInstance();
                    c.setTime(day);
                    setSelection(indexOfMonth(c));
                }
                mAdapter.notifyDataSetChanged();
            }
            return this;
        }
    }

    /** Shows the months from min to max; selection is cleared and the mode reset to SINGLE. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        Logr.d("init %s - %s", minDate, maxDate);
        // Only mMin is moved to midnight. If mMax is 10 Jan 00:00, then 10 Jan is not before it
        // and cannot be chosen; if mMax is 10 Jan 10:00, then 10 Jan can be chosen.
        mMin = midnight(minDate);
        mMax = maxDate;
        mMode = SelectionMode.SINGLE;
        mSelected.clear();
        mMonths.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(mMin);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // For min 15 Mar and max 2 May this adds Mar 1, Apr 1 and May 1. With max at 1 May 00:00,
        // May 1 is not before it, so only two months are added. A max no later than min's first of
        // month leaves the list empty.
        while (month.getTime().before(mMax)) {
            mMonths.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        mAdapter.notifyDataSetChanged();
        // Each call makes a new initializer, and all of them write to this view's fields.
        return new FluentInitializer();
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        mDecorators = decorators;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** First selected date, or null. */
    public Date getSelectedDate() {
        // In RANGE mode this is the start day.
        return mSelected.isEmpty() ? null : mSelected.get(0);
    }

    private static Date midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private boolean isSelectable(Date day) {
        // Before init, mMin is null and no day can be chosen. After init, a day can be chosen when
        // it lies in [mMin, mMax).
        return mMin != null && !day.before(mMin) && day.before(mMax);
    }

    private boolean isSelected(Date day) {
        // Once a range has both ends, every day between them, ends included, counts as selected;
        // with one end, only that day does.
        if (mMode == SelectionMode.RANGE && mSelected.size() == 2) {
            return !day.before(mSelected.get(0)) && !day.after(mSelected.get(1));
        }
        return mSelected.contains(day);
    }

    private int indexOfMonth(Calendar c) {
        for (int i = 0; i < mMonths.size(); i++) {
            Calendar m = mMonths.get(i);
            if (m.get(Calendar.YEAR) == c.get(Calendar.YEAR) && m.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                return i;
            }
        }
        // A month that is not in the list gives position 0, so withSelectedDate then scrolls to
        // the first month.
        return 0;
    }

    private void onCellClicked(CalendarCellView cell) {
        Date day = (Date) cell.getTag();
        // Cells outside their own month are never clickable, and a decorator can also turn off
        // clickability for a day in range.
        if (!cell.isClickable() || !isSelectable(day)) {
            return;
        }
        boolean unselect = false;
        // Trace for RANGE: tap the 5th gives [5th], then the 3rd gives [3rd], then the 8th gives
        // [3rd, 8th], then the 9th gives [9th]. SINGLE mode always starts over. MULTIPLE mode
        // toggles the tapped day.
        if (mMode == SelectionMode.MULTIPLE && mSelected.contains(day)) {
            mSelected.remove(day);
            unselect = true;
        } else if (mMode == SelectionMode.MULTIPLE
                || (mMode == SelectionMode.RANGE && mSelected.size() == 1 && day.after(mSelected.get(0)))) {
            mSelected.add(day);
        } else {
            mSelected.clear();
            mSelected.add(day);
        }
        // The redraw makes each bound cell read isSelected again before the listener hears of the
        // change.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            if (unselect) {
                mListener.onDateUnselected(day);
            } else {
                mListener.onDateSelected(day);
            }
        }
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; for example 52 dp at density 2.625 gives 136.5 + 0.5, which
        // is 137 px.
        return (int) (v * mDensity + 0.5f);
    }

    private class MonthAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return mMonths.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onClick(View v) {
            // Every cell registers this adapter as its listener, so the cast always holds.
            onCellClicked((CalendarCellView) v);
        }

        /** A month: title, weekday names and six rows of seven cells. */
        private LinearLayout newMonthView(Context context) {
            LinearLayout month = new LinearLayout(context);
            month.setOrientation(LinearLayout.VERTICAL);
            month.setPadding(0, dp(8), 0, dp(8));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(16);
            title.setTextColor(0xFF333333);
            month.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));
            LinearLayout names = new LinearLayout(context);
            Calendar c = Calendar.getInstance();
            // "EEEEE" gives the one-character weekday name in Chinese.
            SimpleDateFormat fmt = new SimpleDateFormat("EEEEE", Locale.CHINA);
            for (int i = 0; i < 7; i++) {
                // Walks seven days from the calendar's first weekday and wraps from 7 back to 1.
                // With Monday (2) first, i = 6 gives (2 + 6 - 1) % 7 + 1 = 1, Sunday, matching the
                // column order getView uses.
                c.set(Calendar.DAY_OF_WEEK, (c.getFirstDayOfWeek() + i - 1) % 7 + 1);
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(0xFF999999);
                name.setText(fmt.format(c.getTime()));
                names.addView(name, new LinearLayout.LayoutParams(0, dp(28), 1f));
            }
            month.addView(names);
            // Six rows cover the worst case: 6 leading days plus 31 days fill 37 cells, more than
            // five weeks hold.
            for (int r = 0; r < 6; r++) {
                LinearLayout row = new LinearLayout(context);
                for (int i = 0; i < 7; i++) {
                    CalendarCellView cell = new CalendarCellView(context);
                    cell.setOnClickListener(this);
                    row.addView(cell, new LinearLayout.LayoutParams(0, dp(52), 1f));
                }
                month.addView(row);
            }
            return month;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter has one view type, so a recycled view always has this layout and every
            // child is set again below.
            LinearLayout month = convertView != null ? (LinearLayout) convertView : newMonthView(parent.getContext());
            Calendar first = mMonths.get(position);
            ((TextView) month.getChildAt(0)).setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(first.getTime()));
            Calendar day = (Calendar) first.clone();
            // Gives how many days of the previous month fill row 0. With Sunday (1) as first
            // weekday and a month starting on Wednesday (4), (4 - 1 + 7) % 7 = 3.
            int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            day.add(Calendar.DAY_OF_MONTH, -lead);
            Date today = midnight(new Date());
            for (int r = 0; r < 6; r++) {
                // Children 0 and 1 are the title and the weekday names, so week rows start at
                // child 2.
                LinearLayout row = (LinearLayout) month.getChildAt(r + 2);
                // A row after the first is hidden when it starts in the next month; for a 28-day
                // month starting on the first weekday, rows 4 and 5 are hidden. Hidden rows are
                // still bound, and day keeps advancing through them.
                row.setVisibility(r == 0 || day.get(Calendar.MONTH) == first.get(Calendar.MONTH) ? VISIBLE : GONE);
                for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                    bindCell((CalendarCellView) row.getChildAt(i), day.getTime(), today,
                            day.get(Calendar.MONTH) == first.get(Calendar.MONTH));
                }
            }
            return month;
        }

        private void bindCell(CalendarCellView cell, Date date, Date today, boolean inMonth) {
            cell.setTag(date);
            // INVISIBLE rather than GONE keeps the cell's width, so the columns stay aligned.
            cell.setVisibility(inMonth ? VISIBLE : INVISIBLE);
            boolean selectable = isSelectable(date);
            // Days of neighbouring months never show as selected, even when they lie inside a
            // range.
            boolean selected = inMonth && isSelected(date);
            cell.setClickable(inMonth && selectable);
            cell.setSelected(selected);
            cell.setText(String.valueOf(date.getDate()));
            // Priority: white when selected, grey outside the range, accent for today, dark grey
            // otherwise.
            cell.setTextColor(selected ? Color.WHITE : !selectable ? 0xFFBBBBBB : date.equals(today) ? ACCENT : 0xFF333333);
            cell.setBackground(selected ? new ColorDrawable(ACCENT) : null);
            if (inMonth) {
                // Decorators run after the defaults, so what they set wins; they run only for days
                // of the row's own month.
                for (CalendarCellDecorator decorator : mDecorators) {
                    decorator.decorate(cell, date);
                }
            }
        }
    }
}
