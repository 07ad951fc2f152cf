/*
 * Labels calendar cells with lesson and free-time slots from a shared FreeTimeList. For each cell
 * passed to decorate, every entry's start time is parsed and matched to the cell's day, and the
 * cell gets a half-size label: day number, start clock time, end clock time, then a suffix. Class
 * times are applied first and free times second, so a free-time match on the same day replaces the
 * class label. A free-time match is the only case that turns the cell black and clickable.
 */
package com.daldalio.android.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.daldalio.android.bean.FreeTimeInfo;
import com.daldalio.android.bean.FreeTimeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import squareup.timessquare.CalendarCellDecorator;
import squareup.timessquare.CalendarCellView;

public class MyDecorator implements CalendarCellDecorator {
	private FreeTimeList mList = null;
	private List<FreeTimeInfo> freeTimes = new ArrayList<>();

	public MyDecorator(FreeTimeList list) {
		mList = list;
	}

	private void initTestData() {
		freeTimes.clear();
		freeTimes.add(new FreeTimeInfo("2015-12-3 09:00:00", "2015-12-3 07:00:00"));
		freeTimes.add(new FreeTimeInfo("2015-12-9 09:00:00", "2015-12-9 07:00:00"));
		freeTimes.add(new FreeTimeInfo("2015-12-10 09:00:00", "2015-12-10 07:00:00"));
		freeTimes.add(new FreeTimeInfo("2015-12-18 09:00:00", "2015-12-18 07:00:00"));
		mList.getFreeTimes().clear();
		mList.getFreeTimes().addAll(freeTimes);
	}

	/**
	 * Compares year, month and day in the default time zone and ignores time of day; a null from
	 * getDataDate makes this throw NullPointerException.
	 */
	public boolean isSameDay(Date da, Date db) {
		return ((da.getYear() == db.getYear()) && (da.getMonth() == db.getMonth()) && (da.getDate() == db.getDate()));
	}

	/**
	 * Clickability is reset to false on every call, so only a day matching a free time ends up
	 * clickable; when several entries share a day, the last one in its list sets the text.
	 */
	private void dealDate(CalendarCellView cellView, Date date) {
		cellView.setClickable(false);
		//设置默认可点击的日期
		for (int i = 0; i < mList.getClassTimes().size(); i++) {
			if (isSameDay(getDataDate(mList.getClassTimes().get(i).getStartTime()), date)) {
				// split(" ")[1] keeps the clock part, so "2015-12-3 09:00:00" on day 3 starts the
				// label "3\n09:00:00\n"; a time string with no space throws
				// ArrayIndexOutOfBoundsException.
				String dateString = (Integer.toString(date.getDate()) + "\n" + mList.getClassTimes().get(i).getStartTime().split(" ")[1] + "\n" + mList.getClassTimes().get(i).getEndTime().split(" ")[1] + "\n\ufffd\ufffd\ufffd");
				SpannableString spannable = new SpannableString(dateString);
				spannable.setSpan(new RelativeSizeSpan(0.5f), 0, dateString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				cellView.setText(spannable);
			}
		}
		for (int i = 0; i < mList.getFreeTimes().size(); i++) {
			if (isSameDay(getDataDate(mList.getFreeTimes().get(i).getStartTime()), date)) {
				String dateString = (Integer.toString(date.getDate()) + "\n" + mList.getFreeTimes().get(i).getStartTime().split(" ")[1] + "\n" + mList.getFreeTimes().get(i).getEndTime().split(" ")[1] + "\n\ufffd\ufffd\u0461");
				SpannableString spannable = new SpannableString(dateString);
				spannable.setSpan(new RelativeSizeSpan(0.5f), 0, dateString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				cellView.setText(spannable);
				cellView.setTextColor(Color.BLACK);
				cellView.setClickable(true);
			}
		}

	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss", and default lenient parsing also accepts one-digit months and
	 * days such as "2015-12-3"; on failure the stack trace is printed and null is returned.
	 */
	public static Date getDataDate(String timestring) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = format.parse(timestring);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public void decorate(CalendarCellView cellView, Date date) {
		dealDate(cellView, date);
	}
}
