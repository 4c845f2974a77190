/*
 * Opts the All Customers report into push notifications from its overflow menu, adds a customer
 * through the server, and counts the pushes the server holds for that record. It then opts out,
 * adds another customer, and expects no push, with the menu offering Enable notification again.
 * Records are added and pushes read through NotificationsJobTest.call against the base URL that
 * startServer returns.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-report push opt-in, from the report's menu (J16, J17). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	@Test
	public void aReportOptedInGetsPushesForItsRecordsUntilOptedOut() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		String url = AppHost.startServer();
		AppHost.tapRow(application, "All Customers");
		Activity report = AppHost.next(application);
		AppHost.settle();
		optIn(report, "Enable notification", "Push notification enabled");
		addCustomer(url, "Initech");
		// Exactly one push must name the new customer.
		assertEquals(1, pushes(url, "Initech was added in All Customers"));

		optIn(report, "Disable notification", "Push notification disabled");
		addCustomer(url, "Umbrella");
		assertEquals(0, pushes(url, "Umbrella was added in All Customers"));
		report.findViewById(R.id.action_overflow).performClick();
		AppHost.settle();
		// After opting out, the menu item must read Enable notification again.
		assertNotNull(AppHost.findText(shadowOf(report.getApplication()).getLatestPopupWindow().getContentView(), "Enable notification"));
	}

	/** Picks the item in the report's menu and confirms the message it answers with. */
	private static void optIn(Activity report, String item, String message) throws Exception {
		report.findViewById(R.id.action_overflow).performClick();
		ReportJobTest.tapPopupItem(report, item);
		AppHost.waitFor(message, () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), message) != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
	}

	/** Another user adds a customer. */
	private static void addCustomer(String url, String name) throws Exception {
		// Posts to the server's form endpoint directly, as another user's entry, not through the
		// app's screens.
		NotificationsJobTest.call(url + "/api/v2/sampleuser/service_desk/form/Customer", "{\"data\":{\"Customer_Name\":\"" + name + "\"}}");
	}

	/** The server's pushes that carry the message. */
	private static int pushes(String url, String message) throws Exception {
		String all = NotificationsJobTest.call(url + "/api/v2/notifications", null);
		// Counts the quoted message by splitting on it: limit -1 keeps trailing empty parts, so n
		// matches give n+1 parts, e.g. one match gives 2 parts and 2 - 1 = 1. Pattern.quote makes
		// the text literal, and the surrounding quotes match only the whole JSON string.
		return all.split(java.util.regex.Pattern.quote("\"" + message + "\""), -1).length - 1;
	}
}
