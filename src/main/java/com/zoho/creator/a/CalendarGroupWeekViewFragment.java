package com.zoho.creator.a;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Week view of a calendar report: the events of the week of the report's current day, the week
 * starting on the report's first day of the week; the header arrows move a week back or on.
 */
public class CalendarGroupWeekViewFragment extends CalendarGroupDayViewFragment {

	@Override
	protected int getDaysShown() {
		return 7;
	}

	/**
	 * The report's week start is 0 for Sunday to 6 for Saturday.
	 */
	@Override
	protected Calendar getFirstDayShown() {
		Calendar first = (Calendar) cal.clone();
		int daysIntoWeek = (first.get(Calendar.DAY_OF_WEEK) - 1 - zcReport.getWeekStartsOnValue() + 7) % 7;
		first.add(Calendar.DATE, -daysIntoWeek);
		return first;
	}

	@Override
	protected String getTitle() {
		Calendar first = getFirstDayShown();
		Calendar last = (Calendar) first.clone();
		last.add(Calendar.DATE, 6);
		return DateFormat.format("d MMM", first) + " - " + DateFormat.format("d MMM yyyy", last);
	}
}
