package com.quavalor.widget.calendar.student;

import android.content.Context;
import android.util.AttributeSet;

import com.quavalor.widget.calendar.CollapseCalendarView;

/**
 * Month grid of the timetable screens. It has no header of its own: the screen shows the
 * month and turns pages through prev() and next(). OnDateSelect is the inherited
 * CollapseCalendarView.OnDateSelect.
 */
public class StudentCalendarView extends CollapseCalendarView {

    public StudentCalendarView(Context context) {
        this(context, null);
    }

    public StudentCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader.setVisibility(GONE);
    }
}
