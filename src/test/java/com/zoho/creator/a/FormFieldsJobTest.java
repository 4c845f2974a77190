/*
 * Drives the service request form through its less common field kinds and the rules the server
 * runs on load and on input, then reopens each saved record to check what was kept. Each test
 * starts from the opened application, opens a fresh form with openForm, fills it and saves it with
 * submit. It then reaches the record through details and, for field values, through the edit form.
 * The helpers lean on FormJobTest for finding rows, typing and waiting, and add tapChoice for the
 * choice lists that dialogs and drop-down popups both hold under the same list id. openForm,
 * details and edit return the newly opened activity only once it shows the expected text.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The request form's other field kinds and the events the server drives, from the launcher (J4). */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsJobTest {

	@Test
	public void theServersRulesAndTheChoiceAndDateFieldsReachTheRecord() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		final Activity form = openForm(application);
		// The on-load rule has already run by the time the form shows, so the notes row exists but
		// is not shown.
		assertFalse("hidden by the on-load rule", FormJobTest.row(form, "Escalation Notes").isShown());
		// the server works out the formula that uses Hours when the user leaves that field
		FormJobTest.type(form, "Hours", "3");
		// Typing the title moves focus away from Hours, which sets off the server's calculation;
		// until lets delayed main-looper work run while it waits for Labour Cost to read 150.
		FormJobTest.type(form, "Title *", "Server room overheating");
		FormJobTest.until("the labour cost", () -> "150".equals(box(form, "Labour Cost").getText().toString()));

		// the server's on-user-input rule for Priority High: an alert, the notes shown and filled
		FormJobTest.row(form, "Priority").findViewById(R.id.fieldValueContainerLayout).performClick();
		// The drop-down opens as a popup window, so the app is settled first and the popup exists
		// when popup() reads it.
		AppHost.settle();
		tapChoice(popup().getContentView(), "High");
		// The alert is confirmed before the test waits for the notes row, which the same rule
		// shows and fills.
		FormJobTest.until("the server's alert", () -> AppHost.showingDialog() != null
				&& AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "High priority requests are escalated to the duty manager.") != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		FormJobTest.until("the notes shown", () -> FormJobTest.row(form, "Escalation Notes").isShown());
		assertEquals("Escalated: high priority", box(form, "Escalation Notes").getText().toString());

		// checkboxes in a dialog, a multiselect in a drop-down, the decision box, a date and time
		FormJobTest.row(form, "Checklist").findViewById(R.id.fieldValueContainerLayout).performClick();
		// The checklist opens its choices in a dialog rather than a popup, so each tap reads the
		// dialog's window; ticking a box leaves the dialog open, so it is dismissed by hand.
		tapChoice(AppHost.showingDialog().getWindow().getDecorView(), "Tools ready");
		tapChoice(AppHost.showingDialog().getWindow().getDecorView(), "Customer informed");
		AppHost.showingDialog().dismiss();
		FormJobTest.row(form, "Skills").findViewById(R.id.fieldValueContainerLayout).performClick();
		AppHost.settle();
		// Skills is a multiselect in a popup, which also stays open between taps and is dismissed
		// after both choices.
		tapChoice(popup().getContentView(), "Electrical");
		tapChoice(popup().getContentView(), "Network");
		popup().dismiss();
		((CompoundButton) FormJobTest.row(form, "Billable").findViewById(R.id.switchButton)).setChecked(true);
		// Tapping the date-time box opens a date picker and, once that is confirmed, a time
		// picker; updateDate counts months from zero, so 5 is June and the record later reads
		// 03-Jun-2030 14:30:00.
		box(form, "Visit Time").performClick();
		((DatePickerDialog) AppHost.showingDialog()).updateDate(2030, 5, 3);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		((TimePickerDialog) AppHost.showingDialog()).updateTime(14, 30);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		submit(form);

		// the record, opened again in the form, holds each value
		Activity details = details(application, "Server room overheating");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.action_edit).performClick();
		final Activity edit = AppHost.next(details);
		AppHost.waitFor("the record in the form", () -> FormJobTest.shows(edit, "Server room overheating"));
		assertEquals("High", box(edit, "Priority").getText().toString());
		assertEquals("Escalated: high priority", box(edit, "Escalation Notes").getText().toString());
		// Several choices come back in one box, joined by a comma and a space.
		assertEquals("Tools ready, Customer informed", box(edit, "Checklist").getText().toString());
		assertEquals("Electrical, Network", box(edit, "Skills").getText().toString());
		assertTrue(((CompoundButton) FormJobTest.row(edit, "Billable").findViewById(R.id.switchButton)).isChecked());
		assertEquals("03-Jun-2030 14:30:00", box(edit, "Visit Time").getText().toString());
	}

	@Test
	public void theServersAlertWithAPictureShowsItAsSent() throws Exception {
		final Activity form = openForm(ReportJobTest.openServiceDesk());
		FormJobTest.row(form, "Priority").findViewById(R.id.fieldValueContainerLayout).performClick();
		AppHost.settle();
		tapChoice(popup().getContentView(), "Low");
		// With Low the server's alert carries markup, which the dialog shows in a WebView rather
		// than as plain text; the test waits until such a view is in the dialog.
		FormJobTest.until("the server's alert", () -> AppHost.showingDialog() != null
				&& PageJobTest.find(AppHost.showingDialog().getWindow().getDecorView(), WebView.class) != null);
		// The data last loaded into that WebView must still hold the image tag as the server sent
		// it, source and width style included; a failing run prints the whole markup.
		String shown = shadowOf(PageJobTest.find(AppHost.showingDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("<img src=\"queue.png\" style=\"width:40px\">"));
	}

	@Test
	public void aMultiselectWithAChoiceTakenBackAfterAllIsNoLongerAll() throws Exception {
		final Activity form = openForm(ReportJobTest.openServiceDesk());
		FormJobTest.row(form, "Skills").findViewById(R.id.fieldValueContainerLayout).performClick();
		AppHost.settle();
		for (String skill : new String[] {"Electrical", "Plumbing", "Network", "Cleaning"}) {
			tapChoice(popup().getContentView(), skill);
		}
		// Ticking all four skills makes the box read All (4); unticking one of them then shows the
		// count instead, 3 selected.
		assertEquals("All (4)", box(form, "Skills").getText().toString());
		tapChoice(popup().getContentView(), "Plumbing");
		assertEquals("3 selected", box(form, "Skills").getText().toString());
	}

	@Test
	public void aLookupChosenOrAddedAndASubformRowGoWithTheRecord() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		final Activity form = openForm(application);
		FormJobTest.type(form, "Title *", "New office wiring");

		// a customer chosen among the looked-up records
		chooseRecord(form, "Customer", "Hooli");
		assertEquals("Hooli", box(form, "Customer").getText().toString());

		// a new customer added from the lookup; a name already taken is refused by the server
		FormJobTest.row(form, "Customer").findViewById(R.id.lookUpAddNewEntryButton).performClick();
		final Activity add = AppHost.next(form);
		AppHost.waitFor("the customer form", () -> FormJobTest.shows(add, "Submit"));
		FormJobTest.type(add, "Customer Name *", "Globex");
		FormJobTest.tapButton(add, "Submit");
		// A name the server already holds is refused on the same form; the refusal's dialog is
		// confirmed and a new name is typed in its place.
		FormJobTest.until("the server's refusal", () -> FormJobTest.shows(add, "Customer Name already exists"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		FormJobTest.type(add, "Customer Name *", "Initech");
		FormJobTest.tapButton(add, "Submit");
		FormJobTest.until("the customer form closed", () -> add.isFinishing());
		// Once the customer form finishes, its result is handed back to the request form, which
		// then fills the lookup with the new record.
		AppHost.returnResult(form, add);
		FormJobTest.until("the new customer chosen", () -> "Initech".equals(box(form, "Customer").getText().toString()));

		// a row of the Items subform: its form, then the list of rows
		box(form, "Items").performClick();
		final Activity row = AppHost.next(form);
		AppHost.waitFor("the row's form", () -> FormJobTest.shows(row, "Item *"));
		FormJobTest.type(row, "Item *", "Patch panel");
		FormJobTest.type(row, "Quantity", "2");
		FormJobTest.tapButton(row, "Submit");
		final Activity rows = AppHost.next(row);
		AppHost.waitFor("the subform's rows", () -> FormJobTest.shows(rows, "Patch panel, 2"));
		// a second row through "Add new entry"
		AppHost.tapText(rows, "Add new entry");
		final Activity second = AppHost.next(rows);
		AppHost.waitFor("the second row's form", () -> FormJobTest.shows(second, "Item *"));
		FormJobTest.type(second, "Item *", "Cable");
		FormJobTest.tapButton(second, "Submit");
		FormJobTest.until("the second row's form closed", () -> second.isFinishing());
		// The second row's form finishes on submit, and its result goes back to the row list,
		// which then lists it beside the first.
		AppHost.returnResult(rows, second);
		AppHost.waitFor("the second row listed", () -> FormJobTest.shows(rows, "Cable"));
		// Backing out of the row list returns to the first row's form, which finishes in turn; its
		// result brings both rows to the request form as a count.
		rows.onBackPressed();
		AppHost.returnResult(row, rows);
		FormJobTest.until("the row's form closed", () -> row.isFinishing());
		AppHost.returnResult(form, row);
		FormJobTest.until("the rows counted", () -> "2 entries".equals(box(form, "Items").getText().toString()));
		submit(form);

		Activity details = details(application, "New office wiring");
		assertTrue(FormJobTest.shows(details, "Initech"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.action_edit).performClick();
		final Activity edit = AppHost.next(details);
		AppHost.waitFor("the record in the form", () -> FormJobTest.shows(edit, "New office wiring"));
		// The edit form counts the saved rows the same way.
		assertEquals("2 entries", box(edit, "Items").getText().toString());
	}

	@Test
	public void usersFieldsKeepTheirUsers() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		final Activity form = openForm(application);
		FormJobTest.type(form, "Title *", "Badge reader offline");
		// The owner field takes one user from a choice list; the watchers field below takes
		// several from a popup.
		FormJobTest.choose(form, "Owner", "Lena Okafor");
		FormJobTest.row(form, "Watchers").findViewById(R.id.fieldValueContainerLayout).performClick();
		AppHost.settle();
		tapChoice(popup().getContentView(), "Sam Sample");
		tapChoice(popup().getContentView(), "Lena Okafor");
		popup().dismiss();
		submit(form);

		// the server keeps each user as {key, value}: the details and the edit form show them
		Activity details = details(application, "Badge reader offline");
		assertTrue(FormJobTest.shows(details, "Lena Okafor") && FormJobTest.shows(details, "Sam Sample, Lena Okafor"));
		Activity edit = edit(details, "Badge reader offline");
		assertEquals("Lena Okafor", box(edit, "Owner").getText().toString());
		assertEquals("Sam Sample, Lena Okafor", box(edit, "Watchers").getText().toString());
		// Only the title is changed before updating, which checks that the users already stored
		// survive a save that does not touch them.
		FormJobTest.type(edit, "Title *", "Badge reader fixed");
		FormJobTest.tapButton(edit, "Update");
		FormJobTest.until("the form closed", () -> edit.isFinishing());
		AppHost.returnResult(details, edit);
		AppHost.waitFor("the record changed", () -> FormJobTest.shows(details, "Badge reader fixed"));
		assertTrue("an edit keeps the users", FormJobTest.shows(details, "Lena Okafor") && FormJobTest.shows(details, "Sam Sample, Lena Okafor"));
	}

	@Test
	public void aSectionShowsAndAnOutsideServicesRecordIsChosen() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		final Activity form = openForm(application);
		// The section header is found through row, so it sits inside the same field layout that a
		// field does.
		assertTrue("the section header", FormJobTest.row(form, "Follow-up").isShown());
		FormJobTest.type(form, "Title *", "Call back about invoice");
		// This field's record is picked through the same chooser flow as an ordinary lookup.
		chooseRecord(form, "CRM Contact", "Jane Roe");
		submit(form);
		Activity details = details(application, "Call back about invoice");
		assertTrue(FormJobTest.shows(details, "Jane Roe"));
		// The saved record's edit form must show the chosen record in that field.
		assertEquals("Jane Roe", box(edit(details, "Call back about invoice"), "CRM Contact").getText().toString());
	}

	/** The record of the details opened in the edit form. */
	static Activity edit(Activity details, String title) throws Exception {
		// The permission is granted before the edit action, which asks for it ahead of opening the
		// form; the form is handed back only once the record's title shows in it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.action_edit).performClick();
		final Activity edit = AppHost.next(details);
		AppHost.waitFor("the record in the form", () -> FormJobTest.shows(edit, title));
		return edit;
	}

	/**
	 * Opens a blank request form from the application's Service Request entry; the form counts as
	 * ready once its Submit text appears.
	 */
	static Activity openForm(Activity application) throws Exception {
		AppHost.tapText(application, "Service Request");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> FormJobTest.shows(form, "Submit"));
		return form;
	}

	/** Chooses a record in the lookup field's list of the records it looks up. */
	static void chooseRecord(Activity form, String label, String record) throws Exception {
		// The chooser opens as its own activity and is waited on until the record is listed;
		// tapping the record and handing the chooser's result back to the form is what fills the
		// field.
		FormJobTest.row(form, label).findViewById(R.id.fieldValueContainerLayout).performClick();
		final Activity chooser = AppHost.next(form);
		AppHost.waitFor("the records looked up", () -> FormJobTest.shows(chooser, record));
		AppHost.tapText(chooser, record);
		AppHost.returnResult(form, chooser);
	}

	/**
	 * Taps Submit and waits, letting delayed main-looper work run, until the Request saved dialog
	 * shows; the dialog is left showing for the caller.
	 */
	static void submit(Activity form) throws Exception {
		FormJobTest.tapButton(form, "Submit");
		FormJobTest.until("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Request saved") != null);
	}

	/**
	 * Opens All Requests and waits for a record the list is known to hold before looking for the
	 * title, so the list has loaded; then opens that record's details and waits until they show
	 * the title.
	 */
	static Activity details(Activity application, String title) throws Exception {
		AppHost.tapText(application, "All Requests");
		final Activity list = AppHost.next(application);
		AppHost.waitFor("the records", () -> FormJobTest.shows(list, "Replace office router"));
		AppHost.tapRow(list, title);
		final Activity details = AppHost.next(list);
		AppHost.waitFor("the record", () -> FormJobTest.shows(details, title));
		return details;
	}

	/**
	 * The value box inside the field's row; the cast expects the view with that id to be an
	 * EditText.
	 */
	private static EditText box(Activity activity, String label) {
		return (EditText) FormJobTest.row(activity, label).findViewById(R.id.fieldValueEditText);
	}

	/**
	 * The most recent popup window the application has shown, which is where drop-down choice
	 * fields put their list.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row of a choice list that shows the choice. */
	private static void tapChoice(View container, String choice) {
		ListView choices = (ListView) container.findViewById(R.id.alertDialogChoiceListview);
		// Each position's row is built afresh from the adapter and its text is searched, instead
		// of reading the list's current children; the first match is clicked with its position and
		// id, and the looper is idled so the choice takes effect before returning. A choice not
		// found fails the test.
		for (int position = 0; position < choices.getCount(); position++) {
			View row = choices.getAdapter().getView(position, null, choices);
			if (AppHost.findText(row, choice) != null) {
				choices.performItemClick(row, position, choices.getItemIdAtPosition(position));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no choice " + choice);
	}
}
