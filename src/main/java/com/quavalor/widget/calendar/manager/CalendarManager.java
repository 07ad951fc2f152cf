package com.quavalor.widget.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * State behind a calendar view: the selected day, month or week mode, the allowed range and the
 * month or week on screen. Weeks run Monday to Sunday.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    public interface StateChangeLister {
        void onChange(State state);
    }

    /**
     * monthHeader is "yyyy 年 M 月", e.g. "2017 年 9 月": the year at [0,4) and the month from index
     * 7, so a one-digit month gives 10 characters and a two-digit one 11.
     */
    public interface OnMonthChangeListener {
        void monthChange(String monthHeader, LocalDate selected);
    }

    private State mState;
    private LocalDate mSelected;
    private final LocalDate mMinDate;
    private final LocalDate mMaxDate;
    /** First day of the page on screen: the 1st of the month, or the Monday of the week. */
    private LocalDate mActive;
    private String mLastHeader;
    private StateChangeLister mStateChangeLister;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        mSelected = selected;
        mState = state;
        mMinDate = minDate;
        mMaxDate = maxDate;
        mActive = pageStart(selected);
    }

    private LocalDate pageStart(LocalDate day) {
        return mState == State.MONTH ? day.withDayOfMonth(1) : day.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    private LocalDate pageEnd(LocalDate start) {
        return (mState == State.MONTH ? start.plusMonths(1) : start.plusWeeks(1)).minusDays(1);
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    /** Sets the selected day without moving the page on screen. */
    public void setSelectDay(LocalDate day) {
        mSelected = day;
    }

    /** Selects a day of the range and turns to its page. A day outside the range gives false. */
    public boolean selectDay(LocalDate day) {
        if (!isInRange(day)) {
            return false;
        }
        mSelected = day;
        mActive = pageStart(day);
        checkMonthChange();
        return true;
    }

    public boolean isInRange(LocalDate day) {
        return !day.isBefore(mMinDate) && !day.isAfter(mMaxDate);
    }

    /** True when the day lies on the page on screen (for a month, in that month). */
    public boolean isOnPage(LocalDate day) {
        return !day.isBefore(mActive) && !day.isAfter(pageEnd(mActive));
    }

    public State getState() {
        return mState;
    }

    /** Switches month/week mode, keeping the selected day on screen when it was. */
    public void setState(State state) {
        if (state == mState) {
            return;
        }
        LocalDate focus = isOnPage(mSelected) ? mSelected : mActive;
        mState = state;
        mActive = pageStart(focus);
        if (mStateChangeLister != null) {
            mStateChangeLister.onChange(state);
        }
        checkMonthChange();
    }

    public boolean prev() {
        LocalDate start = mState == State.MONTH ? mActive.minusMonths(1) : mActive.minusWeeks(1);
        if (pageEnd(start).isBefore(mMinDate)) {
            return false;
        }
        mActive = start;
        checkMonthChange();
        return true;
    }

    public boolean next() {
        LocalDate start = mState == State.MONTH ? mActive.plusMonths(1) : mActive.plusWeeks(1);
        if (start.isAfter(mMaxDate)) {
            return false;
        }
        mActive = start;
        checkMonthChange();
        return true;
    }

    /** First cell of the grid: the Monday on or before the page's first day. */
    public LocalDate getFirstShownDay() {
        return mActive.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    /** Month of the page; in week mode the selected day's month when it is in the week. */
    public String getHeaderText() {
        LocalDate month = mState == State.WEEK && isOnPage(mSelected) ? mSelected : mActive;
        return month.getYear() + " 年 " + month.getMonthOfYear() + " 月";
    }

    /** Tells the month listener about the month on screen, even if it has not changed. */
    public void notifyMonthChange() {
        mLastHeader = null;
        checkMonthChange();
    }

    private void checkMonthChange() {
        String header = getHeaderText();
        if (!header.equals(mLastHeader)) {
            mLastHeader = header;
            if (mMonthChangeListener != null) {
                mMonthChangeListener.monthChange(header, mSelected);
            }
        }
    }

    public void setStateChangeLister(StateChangeLister lister) {
        mStateChangeLister = lister;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }
}
