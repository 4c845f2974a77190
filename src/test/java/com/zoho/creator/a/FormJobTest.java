/*
 * Walks a request through submission and editing on the service request form, checks a few form
 * behaviours around that, and holds the shared helpers the other form tests call. The helpers find
 * a field's row by climbing from its label's view to the field layout, type into that row's value
 * box, pick choices from whichever list a choice field opens, and press form buttons by touch.
 * Waiting comes in three forms. AppHost.waitFor checks as it is. until lets 100 ms of main-looper
 * time pass before each check. pass lets real time and looper time go by so that work on other
 * threads can post back.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCChoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A request filled in and submitted from the launcher, then edited; a signature drawn on its pad (J4). */
@RunWith(RobolectricTestRunner.class)
public class FormJobTest {

	@Test
	public void aRequestIsSubmittedThenEdited() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		final Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Service Request");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> shows(form, "Submit"));
		type(form, "Title *", "Broken projector");
		type(form, "Quantity", "2");
		((EditText) row(form, "Contact Phone").findViewById(R.id.fieldValueEditTextPhoneNumber)).setText("6502530000");
		choose(form, "Priority", "Medium");
		choose(form, "Status", "In Progress");
		// Months count from zero, so 4 is May and the details later show 17-May-2030.
		valueBox(form, "Due Date").performClick();
		((DatePickerDialog) AppHost.showingDialog()).updateDate(2030, 4, 17);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		tapButton(form, "Submit");
		// Saving first shows the Request saved message; then the form resets for a new entry, with
		// no dialog and an empty Title box.
		until("the form's message", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Request saved") != null);
		until("a new entry", () -> AppHost.showingDialog() == null && shows(form, "Title *") && valueBox(form, "Title *").getText().length() == 0);

		AppHost.tapText(application, "All Requests");
		final Activity list = AppHost.next(application);
		AppHost.waitFor("the records", () -> shows(list, "Replace office router"));
		AppHost.tapRow(list, "Broken projector");
		final Activity details = AppHost.next(list);
		AppHost.waitFor("the record", () -> shows(details, "Broken projector"));
		assertTrue(shows(details, "Medium") && shows(details, "In Progress") && shows(details, "17-May-2030"));
		// The stored phone must carry its country code exactly once in front of the typed digits.
		assertTrue("the phone with its code once", shows(details, "+1 6502530000"));

		// the user has let the app keep files (editing asks for it first)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.action_edit).performClick();
		final Activity edit = AppHost.next(details);
		AppHost.waitFor("the record in the form", () -> shows(edit, "Broken projector"));
		// The edit form is filled from the saved record, so a field the test leaves alone, like
		// Quantity, comes back as typed.
		assertEquals("2", valueBox(edit, "Quantity").getText().toString());
		type(edit, "Title *", "Projector replaced");
		choose(edit, "Status", "Closed");
		tapButton(edit, "Update");
		// Update closes the edit form; its result is handed back to the details, which reload with
		// the new title and status while the untouched priority stays.
		until("the form closed", () -> edit.isFinishing());
		AppHost.returnResult(details, edit);
		AppHost.waitFor("the record changed", () -> shows(details, "Projector replaced"));
		assertTrue(shows(details, "Closed") && shows(details, "Medium"));
		assertFalse(shows(details, "Broken projector"));
	}

	@Test
	public void aTitleWithAccentsIsSavedAsTyped() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		Activity form = FormFieldsJobTest.openForm(application);
		type(form, "Title *", "Café crème");
		FormFieldsJobTest.submit(form);
		// The only check is that the record's row is found in the list by the exact accented
		// title.
		AppHost.tapRow(ReportJobTest.openAllRequests(application), "Café crème");
	}

	@Test
	public void aRequestIsSubmittedUnderTheClassicTheme() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		// The layout type is a static setting shared by the whole run, so it is put back to 1 in
		// finally even when the test fails.
		ZCTheme.setLayoutType(2);
		try {
			final Activity form = FormFieldsJobTest.openForm(application);
			type(form, "Title *", "Classic request");
			FormFieldsJobTest.submit(form);
			until("a new entry", () -> AppHost.showingDialog() == null && shows(form, "Title *") && valueBox(form, "Title *").getText().length() == 0);
		} finally {
			ZCTheme.setLayoutType(1);
		}
	}

	@Test
	public void cancelClosesAFormAndAStatelessFormsButtonAnswers() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapRow(application, "Customer");
		final Activity customer = AppHost.next(application);
		AppHost.waitFor("the form", () -> shows(customer, "Submit"));
		type(customer, "Customer Name *", "Umbrella");
		// Closing a form that holds unsaved input finishes it with RESULT_CANCELED, so no record
		// goes back to the caller.
		tapButton(customer, "Close");
		until("the form closed", () -> customer.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(customer).getResultCode());

		AppHost.tapRow(application, "Visit Quote");
		final Activity quote = AppHost.next(application);
		AppHost.waitFor("the form", () -> shows(quote, "Get quote"));
		type(quote, "Site", "Dock 4");
		type(quote, "Hours", "3");
		// This form's button sends the typed values to the server, and the dialog awaited below
		// shows the answer built from them.
		tapButton(quote, "Get quote");
		until("the server's answer", () -> AppHost.showingDialog() != null
				&& AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "3 hours at Dock 4: quoted at the standard rate") != null);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSignatureKeepsWhatIsDrawnNearThePadsTopEdge() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Service Request");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> shows(form, "Submit"));
		AppHost.tapText(form, "Tap to sign");
		final View pad = pad(AppHost.showingDialog().getWindow().getDecorView());
		AppHost.waitFor("the pad", () -> pad.getHeight() > 0);
		// a line across the pad, a tenth of its height below its top edge
		float y = pad.getHeight() / 10f;
		long now = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pad.getWidth() * 0.8f, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y, 0));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("the signature in the form", () -> ((ImageView) row(form, "Customer Signature").findViewById(R.id.signatureImageView)).getDrawable() != null);
		Bitmap saved = ((BitmapDrawable) ((ImageView) row(form, "Customer Signature").findViewById(R.id.signatureImageView)).getDrawable()).getBitmap();
		// The saved image is sampled at its middle column and a tenth of its height, where the
		// stroke lies if the image keeps the pad's proportions; a red channel under 100 counts as
		// ink, and the pixel's hex value is printed on failure.
		int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 10);
		assertTrue("the line in the saved image: " + Integer.toHexString(pixel), Color.red(pixel) < 100);
	}

	/** The signature pad under the view. */
	private static View pad(View view) {
		// Searches depth first, children before the view itself, and returns the first annotation
		// view found, or null when there is none under the view.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = pad(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof ImageAnnotateActivity.AnnotationView ? view : null;
	}

	/**
	 * True when any view under the activity's window shows the text.
	 */
	static boolean shows(Activity activity, String text) {
		return AppHost.findText(activity.getWindow().getDecorView(), text) != null;
	}

	/** The row of the field whose label is given. */
	static View row(Activity activity, String label) {
		// The label must be on screen, or the climb has no view to start from; it stops at the
		// first enclosing field layout, which holds both the label and the field's value views.
		View row = AppHost.findText(activity.getWindow().getDecorView(), label);
		while (!(row instanceof ZCFieldlLayoutAndroid)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static EditText valueBox(Activity activity, String label) {
		return (EditText) row(activity, label).findViewById(R.id.fieldValueEditText);
	}

	static void type(Activity activity, String label, String text) {
		EditText box = valueBox(activity, label);
		// Focusing the box first moves focus off the field typed before it, and idling the looper
		// runs what the focus change and the new text posted.
		box.requestFocus();
		box.setText(text);
		ShadowLooper.idleMainLooper();
	}

	/** Taps a choice field and the choice in the list it opens (a dialog, or a drop-down). */
	static void choose(Activity activity, String label, String choice) throws Exception {
		row(activity, label).findViewById(R.id.fieldValueContainerLayout).performClick();
		// pass gives the list time to appear; a showing dialog is used first, and the latest popup
		// otherwise.
		pass();
		View list = AppHost.showingDialog() != null ? AppHost.showingDialog().getWindow().getDecorView()
				: shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView choices = (ListView) list.findViewById(R.id.alertDialogChoiceListview);
		int position = 0;
		// Positions are matched on each choice's value, so the choice must be in the list; the
		// final assertion checks that the field's box then shows it.
		while (!choice.equals(((ZCChoice) choices.getItemAtPosition(position)).getValue())) {
			position++;
		}
		choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, choices.getItemIdAtPosition(position));
		pass();
		assertEquals(choice, valueBox(activity, label).getText().toString());
	}

	/** A finger on a form button (it acts on touch, not on click). */
	static void tapButton(Activity activity, String name) {
		View button = AppHost.findText(activity.getWindow().getDecorView(), name);
		// The climb from the button's text stops at the button layout, whose touchable view
		// carries the buttonSubmit id whatever the button says, Update, Close and Get quote
		// included.
		while (!(button instanceof ZCButtonLayout)) {
			button = (View) button.getParent();
		}
		button = button.findViewById(R.id.buttonSubmit);
		long now = SystemClock.uptimeMillis();
		// A press and a release 50 ms apart, five pixels in from the button's corner.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Time passes (delayed steps run) until the condition holds. */
	static void until(String what, final Callable<Boolean> condition) throws Exception {
		AppHost.waitFor(what, () -> {
			// Each check first runs the main looper's work due within the next 100 ms, so steps
			// posted with a delay get their turn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	/** A few seconds pass, as they do for a user: delayed steps run, background work posts back. */
	private static void pass() throws Exception {
		// Thirty rounds of a 50 ms real sleep and 100 ms of looper time make about 1.5 s of wall
		// time and 3 s of looper time, enough for other threads to finish and their posts to run.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
