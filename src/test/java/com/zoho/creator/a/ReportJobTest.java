/*
 * Drives the All Requests list report of the Service Desk application: the records it lists, a
 * record's details, deleting a record, and a customer's related block of requests. openServiceDesk
 * and openAllRequests are the entry points other tests in the package reuse; openAllRequests waits
 * for a known record so callers receive a loaded list. tapPopupItem chooses an entry from the
 * latest popup window by climbing from its text to the list row.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list report and a record's details, with a related block (J5), a record action from the list (J6). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

	@Test
	public void theListShowsTheRecordsTheirDetailsAndADeleteRemovesOne() throws Exception {
		Activity application = openServiceDesk();
		Activity report = openAllRequests(application);
		for (String title : new String[] {"Deep clean server room", "Install lights", "Replace office router", "Fix leaking tap"}) {
			assertNotNull(title, AppHost.findText(report.getWindow().getDecorView(), title));
		}

		AppHost.tapText(report, "Replace office router");
		Activity details = AppHost.next(report);
		AppHost.settle();
		// The details show the record's own fields and values from linked records; each value only
		// has to appear somewhere on the screen.
		for (String value : new String[] {"Replace office router", "High", "Acme Corp", "Ada Lovelace", "12 Main St, Springfield, USA"}) {
			assertNotNull(value, AppHost.findText(details.getWindow().getDecorView(), value));
		}
		// the Items subform's rows, a row a line
		assertNotNull(AppHost.findText(details.getWindow().getDecorView(), "Router,1,150\n\nCable,3,10"));
		details.onBackPressed();
		// Back only finishes the details; returning its result to the report lets the report carry
		// on.
		AppHost.returnResult(report, details);
		AppHost.settle();

		report.findViewById(R.id.action_overflow).performClick();
		tapPopupItem(report, "Delete");
		AppHost.tapText(report, "Fix leaking tap");
		report.findViewById(R.id.action_navigation_single).performClick();
		// Positive confirms the delete; the result message is polled for before the neutral button
		// dismisses it.
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("the record deleted", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Records deleted") != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		AppHost.settle();
		assertNull(AppHost.findText(report.getWindow().getDecorView(), "Fix leaking tap"));
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Install lights"));

		// Leaving and reopening the report loads it again, so the delete must hold beyond the list
		// that was on screen.
		AppHost.backTo(application);
		Activity reopened = openAllRequests(application);
		assertNotNull(AppHost.findText(reopened.getWindow().getDecorView(), "Install lights"));
		assertNull(AppHost.findText(reopened.getWindow().getDecorView(), "Fix leaking tap"));
	}

	@Test
	public void aCustomersRelatedBlockListsItsOwnRequests() throws Exception {
		Activity application = openServiceDesk();
		AppHost.tapRow(application, "All Customers");
		Activity customers = AppHost.next(application);
		AppHost.waitFor("the customers", () -> AppHost.findText(customers.getWindow().getDecorView(), "Globex") != null);
		AppHost.tapRow(customers, "Acme Corp");
		Activity details = AppHost.next(customers);
		AppHost.waitFor("the related requests", () -> AppHost.findText(details.getWindow().getDecorView(), "Install lights") != null);
		// Acme's page of the details (the next customer's page is laid out beside it)
		View page = AppHost.findText(details.getWindow().getDecorView(), "Install lights");
		// Climbing to the pager's direct child keeps the checks inside Acme's page; searching the
		// whole window could find requests on the page beside it.
		while (!(page.getParent() instanceof SummaryViewPager)) {
			page = (View) page.getParent();
		}
		assertNotNull(AppHost.findText(page, "Replace office router"));
		// Fix leaking tap must not appear on Acme's page.
		assertNull(AppHost.findText(page, "Fix leaking tap"));
	}

	static Activity openServiceDesk() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		return AppHost.next(dashboard);
	}

	static Activity openAllRequests(Activity application) throws Exception {
		AppHost.tapText(application, "All Requests");
		final Activity report = AppHost.next(application);
		// Waits for Replace office router so the records have loaded before the report is
		// returned.
		AppHost.waitFor("the records", () -> AppHost.findText(report.getWindow().getDecorView(), "Replace office router") != null);
		return report;
	}

	/** Taps the item that shows the text in the popup list the activity shows. */
	static void tapPopupItem(Activity activity, String text) throws Exception {
		AppHost.settle();
		// The popup is taken as the application's latest popup window, so settling first lets the
		// one just opened be that window.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		View item = AppHost.findText(popup.getContentView(), text);
		while (!(item.getParent() instanceof ListView)) {
			item = (View) item.getParent();
		}
		ListView list = (ListView) item.getParent();
		list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
		AppHost.settle();
	}
}
