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

	@Override
	protected String getTitle() {
		Calendar first = ZCViewUtil.getFirstDayOfCalendarWeek(zcReport, cal);
		Calendar last = (Calendar) first.clone();
		last.add(Calendar.DATE, 6);
		return DateFormat.format("d MMM", first) + " - " + DateFormat.format("d MMM yyyy", last);
	}
}
