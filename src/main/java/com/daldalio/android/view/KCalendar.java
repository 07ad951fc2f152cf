/*
 * Builds the grid of cells once in the constructor, then only rewrites their text, colours and
 * backgrounds. showCalendar fills dates with 42 consecutive days starting from the Sunday on or
 * before the 1st. refresh paints each cell from dates and from the marks map, which uses the same
 * yyyy-MM-dd strings as keys. Marking, unmarking and changing the month all end in refresh, so the
 * cells follow the current dates and marks. A cell click stores its date in clickedDate before
 * calling the listener, and getColors reads that date later.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：星期表头加 6 行 7 列的日期格（周日在前，含上下月的日期），日期为 yyyy-MM-dd。
 * 日期可打标记（背景资源或颜色加一行文字），点击日期格回调 OnCalendarClickListener，
 * 切换月份回调 OnCalendarDateChangedListener。
 */
public class KCalendar extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int NO_MARK_BG = 0xFFEEEEEE;

	private int year;
	private int month; // 1-12
	/**
	 * Filled by showCalendar; row r, column c holds the date that cells[r][c] shows.
	 */
	private final String[][] dates = new String[6][7];
	private final TextView[][] cells = new TextView[6][7];
	/**
	 * Keys must match the dates strings exactly. A later addMarks for the same date replaces its
	 * mark, and a marked date outside the grid is simply not drawn.
	 */
	private final Map<String, Mark> marks = new HashMap<String, Mark>();
	private String clickedDate;
	private OnCalendarClickListener clickListener;
	private OnCalendarDateChangedListener dateChangedListener;

	private static class Mark {
		int bgRes;
		String text;
		int color;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout header = new LinearLayout(context);
		for (String w : WEEK) {
			TextView t = newCell(context);
			t.setText(w);
			header.addView(t, new LayoutParams(0, (int) (32 * dp), 1));
		}
		addView(header);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				// Final copies give each listener its own cell position; dates is read at click
				// time, so the listener sees whichever month is shown then.
				final int fr = r, fc = c;
				TextView t = newCell(context);
				t.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickedDate = dates[fr][fc];
						if (clickListener != null) {
							clickListener.onCalendarClick(fr, fc, dates[fr][fc]);
						}
					}
				});
				LayoutParams lp = new LayoutParams(0, (int) (48 * dp), 1);
				lp.setMargins(1, 1, 1, 1);
				row.addView(t, lp);
				cells[r][c] = t;
			}
			addView(row);
		}
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private static TextView newCell(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(13);
		return t;
	}

	/** 显示指定年月（月份 1-12），不回调切换监听 */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the time fields so only the date counts. Calendar is lenient by default,
		// so a month outside 1-12 rolls into the next or previous year, and changeMonth relies on
		// that.
		c.set(year, month - 1, 1);
		// Reads back the normalised values, so showCalendar(2024, 13) stores year 2025, month 1.
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		// Steps back to the Sunday that starts the first row: if the 1st is a Wednesday
		// (DAY_OF_WEEK 4), this moves back 3 days.
		c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < 6; r++) {
			for (int col = 0; col < 7; col++) {
				dates[r][col] = String.format(Locale.US, "%04d-%02d-%02d",
						c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
				c.add(Calendar.DATE, 1);
			}
		}
		refresh();
	}

	private void refresh() {
		String prefix = String.format(Locale.US, "%04d-%02d", year, month);
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				TextView t = cells[r][c];
				String d = dates[r][c];
				// Strips the zero padding from the day part, so 2024-03-07 shows 7.
				String day = String.valueOf(Integer.parseInt(d.substring(8)));
				// Days of the shown month are dark; the leading and trailing days from
				// neighbouring months are grey.
				t.setTextColor(d.startsWith(prefix) ? 0xFF333333 : 0xFFBBBBBB);
				Mark m = marks.get(d);
				if (m == null) {
					t.setText(day);
					t.setBackgroundColor(NO_MARK_BG);
				} else {
					t.setText(m.text == null ? day : day + "\n" + m.text);
					if (m.bgRes != 0) {
						t.setBackgroundResource(m.bgRes);
					} else {
						t.setBackgroundColor(m.color);
					}
				}
			}
		}
	}

	public int getCalendarYear() {
		return year;
	}

	/** 1-12 */
	public int getCalendarMonth() {
		return month;
	}

	/** 当前 6x7 格的日期，yyyy-MM-dd */
	public String[][] getDates() {
		return dates;
	}

	public void nextMonth() {
		changeMonth(1);
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	private void changeMonth(int n) {
		// month + n may be 0 or 13; showCalendar normalises it, and the listener receives the
		// normalised year and month.
		showCalendar(year, month + n);
		if (dateChangedListener != null) {
			dateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/** 给 yyyy-MM-dd 日期打标记：bgRes 非 0 时作背景，否则背景为 color；text 显示在日期下 */
	public void addMarks(List<String> dateList, int bgRes, String text, int color) {
		for (String d : dateList) {
			Mark m = new Mark();
			m.bgRes = bgRes;
			m.text = text;
			m.color = color;
			marks.put(d, m);
		}
		refresh();
	}

	public void removeMark(String date) {
		marks.remove(date);
		refresh();
	}

	public boolean hasMarked(String date) {
		return marks.containsKey(date);
	}

	/** 最近一次点击的日期当前的标记颜色，未标记为 0 */
	public int getColors() {
		// Looks up the mark as it is now, so a date unmarked after the click returns 0.
		Mark m = clickedDate == null ? null : marks.get(clickedDate);
		return m == null ? 0 : m.color;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener l) {
		clickListener = l;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		dateChangedListener = l;
	}
}
