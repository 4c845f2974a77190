/*
 * Three Robolectric tests drive the Service Desk screens the way a user would and check what a
 * request's address and location look like afterwards. One types address parts into a form's
 * address row and finds them joined on the record's details. One grants fine-location permission
 * and checks that a saved visit shows the fix AppHost sets on the device. One taps an address in a
 * customer's related block and catches the view intent the app starts. Screens follow one another
 * through AppHost.next, which waits for the started intent and builds its activity, so every tap
 * that opens a screen comes before that call.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The address field of a request (J24): its parts typed in the form, kept with the record; a
 * form with location capture keeps the device's location (AppHost) with the record.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

	@Test
	public void theAddressPartsTypedAreShownWithTheRecord() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		Activity form = FormFieldsJobTest.openForm(application);
		FormJobTest.type(form, "Title *", "Paint the lobby");
		View address = FormJobTest.row(form, "Site Address");
		// Each part is typed into its own box inside the address row, and the parts left out stay
		// empty.
		part(address, R.id.fieldValueEditTextAddressLine1, "7 Elm Road");
		part(address, R.id.fieldValueEditTextCity, "Shelbyville");
		part(address, R.id.fieldValueEditTextCountry, "USA");
		FormFieldsJobTest.submit(form);

		Activity details = FormFieldsJobTest.details(application, "Paint the lobby");
		assertTrue(FormJobTest.shows(details, "7 Elm Road, Shelbyville, USA"));
	}

	@Test
	public void aFormWithLocationCaptureKeepsTheDevicesLocationWithTheRecord() throws Exception {
		// This is granted before the app opens, so the form can read the device's location when it
		// saves.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapRow(application, "Site Visit");
		final Activity form = AppHost.next(application);
		FormJobTest.until("the form", () -> FormJobTest.shows(form, "Submit"));
		FormJobTest.type(form, "Note *", "Checked the lobby");
		FormJobTest.tapButton(form, "Submit");
		// The message is looked for in the dialog's own decor view, because a dialog has a window
		// apart from the form's.
		FormJobTest.until("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Visit saved") != null);

		AppHost.tapRow(application, "All Visits");
		final Activity list = AppHost.next(application);
		AppHost.waitFor("the visit", () -> FormJobTest.shows(list, "Checked the lobby"));
		AppHost.tapRow(list, "Checked the lobby");
		final Activity details = AppHost.next(list);
		AppHost.waitFor("the record", () -> FormJobTest.shows(details, "Checked the lobby"));
		// AppHost's doubles turn into "39.8,-89.64" when they are joined to strings, so the record
		// must show that exact pair.
		assertTrue(FormJobTest.shows(details, AppHost.LATITUDE + "," + AppHost.LONGITUDE));
	}

	@Test
	public void anAddressWithCoordinatesInARelatedBlockOpensAMapsApp() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapRow(application, "All Customers");
		final Activity customers = AppHost.next(application);
		AppHost.waitFor("the customers", () -> FormJobTest.shows(customers, "Globex"));
		AppHost.tapRow(customers, "Acme Corp");
		final Activity details = AppHost.next(customers);
		AppHost.waitFor("the related requests' addresses", () -> FormJobTest.shows(details, "12 Main St, Springfield, USA"));
		View address = AppHost.findText(details.getWindow().getDecorView(), "12 Main St, Springfield, USA");
		// The tap is sent as a raw down and up pair at (5, 5), 50 ms apart, so the view's own
		// touch handling runs rather than only its click listener.
		long now = SystemClock.uptimeMillis();
		address.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		address.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// A full second of main-looper time lets any work posted after the up event run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent maps = shadowOf(details).getNextStartedActivity();
		assertNotNull("the maps app", maps);
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The geo URI carries the record's coordinates, which differ from the device fix, so this
		// shows the related block's own values are used.
		assertTrue(maps.getDataString().startsWith("geo:39.7817,-89.6501?q=39.7817,-89.6501"));
	}

	/**
	 * Types one part of an address row, found by its id within that row, so a box with the same id
	 * in another row is never touched.
	 */
	private static void part(View address, int id, String text) {
		EditText box = (EditText) address.findViewById(id);
		// Focus comes before the text, so listeners that act on the focused box see the edit as a
		// user's; idling then runs whatever they post.
		box.requestFocus();
		box.setText(text);
		ShadowLooper.idleMainLooper();
	}
}
