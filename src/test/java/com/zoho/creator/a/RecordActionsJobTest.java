/*
 * Runs record actions on the All Requests list report and on a record's details: duplicating and
 * editing ticked records together, exporting selected records to CSV, printing, and a custom Close
 * action followed by a duplicate from the details. Most list actions go through runOnChosen:
 * choose the action from the overflow popup, tap each title to tick its row, then press the single
 * navigation action. The nested PrintService shadow replaces PrintManager.print and keeps the job
 * name and adapter in static fields, which the print check reads back. The helpers count, value
 * and tapItem find views by walking the view tree from a text view.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The record actions of "All Requests" and of a record's details other than delete (J6). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordActionsJobTest.PrintService.class)
public class RecordActionsJobTest {

	@Test
	public void chosenRecordsAreDuplicatedAndEditedTogether() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		// The count is taken first so the check is relative: however many copies exist beforehand,
		// duplicating one record must add exactly one row, e.g. 1 before gives 2 after.
		int copies = count(report, "Deep clean server room");
		runOnChosen(report, "Duplicate", "Deep clean server room");
		// The positive button confirms the duplicate; the neutral button dismisses the result
		// message only after waitFor has seen it.
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("the records duplicated", () -> dialogShows("Records duplicated"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		AppHost.settle();
		assertEquals(copies + 1, count(report, "Deep clean server room"));

		// Both records are ticked so a single edit changes them together; the next screen is where
		// the fields to change are picked.
		runOnChosen(report, "Edit", "Install lights", "Replace office router");
		Activity fields = AppHost.next(report);
		AppHost.tapRow(fields, "Status");
		fields.findViewById(R.id.doneActionLayout).performClick();
		final Activity form = AppHost.next(fields);
		FormJobTest.choose(form, "Status", "Closed");
		FormJobTest.tapButton(form, "Submit");
		FormJobTest.until("the form closed", () -> form.isFinishing());
		// Results are handed back innermost first, form to field picker and then field picker to
		// report, so each screen that started another gets its answer.
		AppHost.returnResult(fields, form);
		AppHost.returnResult(report, fields);
		AppHost.settle();
		AppHost.tapText(report, "Install lights");
		Activity details = AppHost.next(report);
		AppHost.settle();
		assertEquals("Closed", value(details, "Install lights", "Status"));
		assertEquals("Closed", value(details, "Replace office router", "Status"));
		// Priority was not among the fields picked, so the bulk edit must leave it unchanged.
		assertEquals("Medium", value(details, "Install lights", "Priority"));
	}

	@Test
	public void chosenRecordsAreExportedAndPrinted() throws Exception {
		// Storage permission is granted before the export starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		report.findViewById(R.id.action_overflow).performClick();
		tapItem(popup(report), "Export");
		tapItem(popup(report), "Export selected records");
		AppHost.tapText(report, "Install lights");
		// Export selected records needs two popup steps before the ticking, so runOnChosen's steps
		// are written out here instead.
		report.findViewById(R.id.action_navigation_single).performClick();
		AppHost.settle();
		tapItem(AppHost.showingDialog().getWindow().getDecorView(), "csv");
		DownloadManager downloads = (DownloadManager) report.getSystemService(Context.DOWNLOAD_SERVICE);
		// The shadow download manager only records requests, so the test waits until exactly one
		// has been queued and then fetches it itself.
		AppHost.waitFor("the download", () -> shadowOf(downloads).getRequestCount() == 1);
		// the platform's download manager fetches the file the app asked for
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
		for (Pair<String, String> header : request.getRequestHeaders()) {
			connection.setRequestProperty(header.first, header.second);
		}
		String csv;
		try (InputStream in = connection.getInputStream()) {
			csv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The file must start with the Title and Status header columns and hold the ticked record;
		// Fix leaking tap was not ticked, so it must be absent.
		assertTrue(csv, csv.startsWith("\"Title\",\"Status\"") && csv.contains("\"Install lights\""));
		assertFalse(csv, csv.contains("Fix leaking tap"));

		runOnChosen(report, "Print", "Fix leaking tap");
		tapItem(AppHost.showingDialog().getWindow().getDecorView(), "A4");
		// PrintService captured what the app passed to PrintManager.print; the adapter is the
		// message so a wrong type is shown on failure.
		assertTrue(String.valueOf(PrintService.adapter), PrintService.adapter instanceof ZCPrintDocumentAdapter);
		// The print job carries the report's name.
		assertEquals("All Requests", PrintService.job);
	}

	@Test
	public void theDetailsRunTheCustomActionAndDuplicate() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		AppHost.tapText(report, "Fix leaking tap");
		Activity details = AppHost.next(report);
		AppHost.settle();
		// The record starts Open; the Close action from the details overflow answers with a dialog
		// naming the record, and after OK the details must show Closed.
		assertEquals("Open", value(details, "Fix leaking tap", "Status"));
		details.findViewById(R.id.action_overflow_formlisting).performClick();
		tapItem(popup(details), "Close");
		AppHost.waitFor("the action's answer", () -> dialogShows("Fix leaking tap"));
		AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "OK").performClick();
		// Polls rather than asserting once because the details change after the action; value
		// walks the page again on each poll.
		AppHost.waitFor("the record closed", () -> "Closed".equals(value(details, "Fix leaking tap", "Status")));

		// The report stays alive behind the details, so its rows can be counted before the
		// duplicate.
		int copies = count(report, "Fix leaking tap");
		details.findViewById(R.id.action_overflow_formlisting).performClick();
		tapItem(popup(details), "Duplicate");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("the record duplicated", () -> dialogShows("Record duplicated"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		AppHost.settle();
		// Going back and returning the details' result to the report lets the list reload; the
		// wait then expects one more row with this title.
		details.onBackPressed();
		AppHost.returnResult(report, details);
		AppHost.waitFor("the copy listed", () -> count(report, "Fix leaking tap") == copies + 1);
	}

	/** The platform's print service: takes the job the app hands it. */
	@Implements(PrintManager.class)
	public static class PrintService {
		/**
		 * Set by print; they hold the arguments of the latest call only.
		 */
		static String job;
		static PrintDocumentAdapter adapter;

		@Implementation
		protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
			job = printJobName;
			adapter = documentAdapter;
			// No PrintJob is produced; the checks use only the recorded arguments.
			return null;
		}
	}

	/** Picks the action in the list's overflow, ticks the records, and runs it on them. */
	private static void runOnChosen(Activity report, String action, String... titles) throws Exception {
		// Order matters: the action is chosen first, then each title is tapped to tick its row,
		// and only then is the navigation action pressed to run it on the ticked rows.
		report.findViewById(R.id.action_overflow).performClick();
		tapItem(popup(report), action);
		for (String title : titles) {
			AppHost.tapText(report, title);
		}
		report.findViewById(R.id.action_navigation_single).performClick();
		AppHost.settle();
	}

	private static boolean dialogShows(String text) {
		// The null check comes first because waitFor polls this before any dialog may be showing.
		return AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), text) != null;
	}

	/** The value shown beside the label on the details page of the record with the title. */
	private static String value(Activity details, String title, String label) {
		// Starts at the record's title and climbs until the ancestor also contains the label, so
		// with several records on the details screen the label is taken from that record's part.
		// The value is the child just after the label in the label's parent, e.g. Status followed
		// by Closed.
		View page = AppHost.findText(details.getWindow().getDecorView(), title);
		while (AppHost.findText(page, label) == null) {
			page = (View) page.getParent();
		}
		ViewGroup row = (ViewGroup) AppHost.findText(page, label).getParent();
		return ((TextView) row.getChildAt(row.indexOfChild(AppHost.findText(page, label)) + 1)).getText().toString();
	}

	/** The rows of the report's list that show the text, scrolled into view or not. */
	private static int count(Activity report, String text) {
		// Builds each row from the adapter with a null convert view, so rows outside the visible
		// part of the list are counted too.
		ListView list = (ListView) report.findViewById(R.id.listview);
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			n += count(list.getAdapter().getView(i, null, list), text);
		}
		return n;
	}

	private static int count(View view, String text) {
		// Counts this view if its whole text matches, then adds the counts of every child, so a
		// text shown twice in one row counts twice.
		int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), text);
		}
		return n;
	}

	private static View popup(Activity activity) throws Exception {
		AppHost.settle();
		// The popup is read as the application's latest one, so settling first lets the popup just
		// opened become that latest one.
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the row that shows the text in a list (of a popup or a dialog). */
	private static void tapItem(View root, String text) throws Exception {
		View item = AppHost.findText(root, text);
		// Climbs to the list's direct child so that performItemClick gets the row view with its
		// position and id, as a tap on the row would.
		while (!(item.getParent() instanceof ListView)) {
			item = (View) item.getParent();
		}
		ListView list = (ListView) item.getParent();
		list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
		AppHost.settle();
	}
}
