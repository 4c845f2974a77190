/*
 * Robolectric tests of the Requests Calendar on a fixed 360×740 dp screen, each reached by
 * openCalendar: sign in, open Service Desk, then open the calendar. Dates are worked out from
 * today's date with Calendar, so the months, days and weeks they expect follow the day the test
 * runs. The month, day and week views are switched through their tab views and stepped with the
 * "›" and "‹" arrows. hasTextContaining checks shown text for a substring, while AppHost.findText
 * needs an exact match. A new request is saved from the week view, and its result is handed back
 * through AppHost.returnResult.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.examples.android.calendar.CalendarAdapter;
import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A calendar report opened from the application (J8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CalendarJobTest {

	@Test
	public void theMonthMarksTheDayOfARecordAndTheDayListsIt() throws Exception {
		final Activity calendar = openCalendar();
		final View screen = calendar.getWindow().getDecorView();
		// The sample request "Replace office router" is due two days from today.
		final Calendar due = Calendar.getInstance();
		// The due day is today plus two, and next is today plus one month, for the arrow steps
		// below.
		due.add(Calendar.DATE, 2);
		final Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		AppHost.waitFor("this month", () -> AppHost.findText(screen, DateFormat.format("MMMM yyyy", Calendar.getInstance()).toString()) != null);
		// The weekday row names the days of the grid's columns.
		String firstCell = ((CalendarAdapter) ((GridView) screen.findViewById(R.id.gridview)).getAdapter()).getDayString().get(0);
		assertEquals(DateFormat.format("EEE", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(firstCell)).toString(),
				((TextView) ((ViewGroup) screen.findViewWithTag("ZC_WEEKDAY_ROW")).getChildAt(0)).getText().toString());
		AppHost.tapText(calendar, "\u203a");
		AppHost.waitFor("the next month", () -> AppHost.findText(screen, DateFormat.format("MMMM yyyy", next).toString()) != null);
		// If the due day is still in this month, the test steps back one month. On the 10th the
		// due day is the 12th, which is not in next month, so it goes back; on the 30th of a
		// 31-day month the due day is the 1st of next month, so it stays.
		if (due.get(Calendar.MONTH) != next.get(Calendar.MONTH)) {
			AppHost.tapText(calendar, "\u2039");
		}
		final String day = String.valueOf(due.get(Calendar.DATE));
		// findText takes the first view whose text is exactly the day number, and that cell's
		// parent holds the event indicator.
		AppHost.waitFor("the due day marked", () -> AppHost.findText(screen, DateFormat.format("MMMM yyyy", due).toString()) != null
				&& ((View) AppHost.findText(screen, day).getParent()).findViewById(R.id.eventIndicat).getVisibility() == View.VISIBLE);
		AppHost.tapText(calendar, day);
		AppHost.waitFor("the day's record", () -> hasTextContaining(screen, "Replace office router"));
		// The day's list gives the record's date in dd-MMM-yyyy form.
		assertTrue(hasTextContaining(screen, DateFormat.format("dd-MMM-yyyy", due).toString()));
	}

	@Test
	public void theDayAndWeekViewsListTheRecordsOfTheirDaysOpenThemAndTakeANewOne() throws Exception {
		final Activity calendar = openCalendar();
		final View screen = calendar.getWindow().getDecorView();
		final Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 2);
		AppHost.waitFor("the month view", () -> AppHost.findText(screen, DateFormat.format("MMMM yyyy", Calendar.getInstance()).toString()) != null);
		calendar.findViewById(R.id.group_day_layout).performClick();
		AppHost.waitFor("today", () -> AppHost.findText(screen, DateFormat.format("EEEE, d MMMM yyyy", Calendar.getInstance()).toString()) != null);
		// Today has no record, since the sample is due two days later.
		assertTrue(!hasTextContaining(screen, "Replace office router"));
		// Two steps forward in the day view reach the due day.
		AppHost.tapText(calendar, "\u203a");
		AppHost.tapText(calendar, "\u203a");
		AppHost.waitFor("the due day's record", () -> AppHost.findText(screen, DateFormat.format("EEEE, d MMMM yyyy", due).toString()) != null
				&& hasTextContaining(screen, "Replace office router"));
		calendar.findViewById(R.id.group_week_layout).performClick();
		// The week title shows a range with " - ".
		AppHost.waitFor("the week of the due day", () -> hasTextContaining(screen, " - ") && hasTextContaining(screen, "Replace office router"));
		calendar.findViewById(R.id.group_day_layout).performClick();
		AppHost.waitFor("the due day again", () -> AppHost.findText(screen, DateFormat.format("EEEE, d MMMM yyyy", due).toString()) != null
				&& hasTextContaining(screen, "Replace office router"));
		// Rows read "title, status, date", so the whole row text is matched.
		AppHost.tapRow(calendar, "Replace office router, Open, " + DateFormat.format("dd-MMM-yyyy", due));
		Activity record = AppHost.next(calendar);
		AppHost.waitFor("the record", () -> AppHost.findText(record.getWindow().getDecorView(), "Replace office router") != null);

		// The week of the 10th (all in this month); "+" starts a request on the 10th, moved to
		// another day of that week, which the week then lists and opens.
		calendar.findViewById(R.id.group_month_layout).performClick();
		AppHost.waitFor("the month view", () -> AppHost.findText(screen, "10") != null);
		AppHost.tapText(calendar, "10");
		calendar.findViewById(R.id.group_week_layout).performClick();
		// Once the title holds " - ", the week view has switched to the week of the 10th.
		AppHost.waitFor("the week of the 10th", () -> ((TextView) calendar.findViewById(R.id.titleCal)).getText().toString().contains(" - "));
		final String week = ((TextView) calendar.findViewById(R.id.titleCal)).getText().toString();
		final Calendar tenth = Calendar.getInstance();
		tenth.set(Calendar.DATE, 10);
		calendar.findViewById(R.id.action_navigation_single).performClick();
		final Activity form = AppHost.next(calendar);
		AppHost.waitFor("the form", () -> FormJobTest.shows(form, "Submit"));
		final TextView dueDate = (TextView) FormJobTest.row(form, "Due Date").findViewById(R.id.fieldValueEditText);
		// The form opened by "+" starts with the selected 10th as its due date.
		assertEquals(DateFormat.format("dd-MMM-yyyy", tenth).toString(), dueDate.getText().toString());
		FormJobTest.type(form, "Title *", "Week visit");
		// If the week begins on the 10th, the date moves to the 11th, otherwise to the 9th, so it
		// stays in the same week: a week of 7 to 13 gives the 9th.
		tenth.add(Calendar.DATE, week.startsWith("10 ") ? 1 : -1);
		dueDate.performClick();
		((DatePickerDialog) AppHost.showingDialog()).updateDate(tenth.get(Calendar.YEAR), tenth.get(Calendar.MONTH), tenth.get(Calendar.DATE));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		FormJobTest.tapButton(form, "Submit");
		FormJobTest.until("the form closed", () -> form.isFinishing());
		// Robolectric does not deliver the form's result by itself; this uses the request
		// AppHost.next recorded for the form.
		AppHost.returnResult(calendar, form);
		AppHost.waitFor("the new request in the week", () -> hasTextContaining(screen, "Week visit"));
		AppHost.tapRow(calendar, "Week visit, Open, " + DateFormat.format("dd-MMM-yyyy", tenth));
		Activity visit = AppHost.next(calendar);
		AppHost.waitFor("the new request", () -> AppHost.findText(visit.getWindow().getDecorView(), "Week visit") != null);
	}

	@Test
	public void aTurnedCalendarShowsOneCalendar() throws Exception {
		// rotate returns the recreated activity, and the old one must no longer be used.
		final Activity calendar = AppHost.rotate(openCalendar());
		final View screen = calendar.getWindow().getDecorView();
		AppHost.waitFor("this month", () -> AppHost.findText(screen, DateFormat.format("MMMM yyyy", Calendar.getInstance()).toString()) != null);
		// After recreation, the fragment container must hold one calendar, not a restored one plus
		// a new one.
		assertEquals(1, ((ViewGroup) calendar.findViewById(R.id.fragment_place)).getChildCount());
	}

	/**
	 * Searches depth first and counts only text views that are shown, so hidden views in other
	 * views' layouts do not match.
	 */
	private static boolean hasTextContaining(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasTextContaining(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Activity openCalendar() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Requests Calendar");
		return AppHost.next(application);
	}
}
