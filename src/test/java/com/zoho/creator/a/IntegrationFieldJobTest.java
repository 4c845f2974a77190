/*
 * Searches an integration field's choices by a condition on one of its display fields, picks the
 * match, and checks that the saved request's details show it. The flow passes through four
 * activities, each started from the one before: the chooser, the search screen and the condition
 * screen. Each result is then handed back to its opener in reverse order. The private helpers find
 * shown text, a field's row and the first view of a type in a view tree.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An integration field's choices searched by one of its display fields, the choice saved with the record, from the launcher (J25). */
@RunWith(RobolectricTestRunner.class)
public class IntegrationFieldJobTest {

	@Test
	public void anAccountIsFoundByItsCity() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Service Request");
		final Activity form = AppHost.next(application);
		AppHost.waitFor("the form", () -> shows(form, "Account"));
		row(form, "Account").findViewById(R.id.fieldValueContainerLayout).performClick();
		final Activity chooser = AppHost.next(form);
		AppHost.waitFor("the accounts", () -> shows(chooser, "Acme Corp") && shows(chooser, "Globex"));

		// The chooser's first text box is its search entry; tapping it opens the screen that lists
		// the display fields.
		first(chooser.getWindow().getDecorView(), EditText.class).performClick();
		final Activity search = AppHost.next(chooser);
		AppHost.waitFor("the display fields", () -> shows(search, "City"));
		AppHost.tapText(search, "City");
		Activity condition = AppHost.next(search);
		// The value is typed in a dialog opened from the condition screen; Done then hands the
		// condition back to the search screen, which lists it as Equals followed by the value.
		condition.findViewById(R.id.search_value_container).performClick();
		((EditText) AppHost.showingDialog().findViewById(R.id.searchvalue_edittext)).setText("Shelbyville");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		condition.findViewById(R.id.doneActionLayout).performClick();
		AppHost.returnResult(search, condition);
		AppHost.waitFor("the condition", () -> shows(search, "Equals Shelbyville"));
		search.findViewById(R.id.doneActionLayout).performClick();
		AppHost.returnResult(chooser, search);

		// Back in the chooser only the accounts matching the city remain, and the others must be
		// gone.
		AppHost.waitFor("the matching account", () -> shows(chooser, "Globex") && !shows(chooser, "Acme Corp"));
		assertFalse(shows(chooser, "Hooli"));
		AppHost.tapText(chooser, "Globex");
		AppHost.returnResult(form, chooser);
		assertEquals("Globex", ((EditText) row(form, "Account").findViewById(R.id.fieldValueEditText)).getText().toString());

		// the request is saved with the account, which its details show
		FormJobTest.type(form, "Title *", "Review the Globex account");
		FormFieldsJobTest.submit(form);
		Activity details = FormFieldsJobTest.details(application, "Review the Globex account");
		View account = AppHost.findText(details.getWindow().getDecorView(), "Account");
		// The details show fields in table rows; climbing from the label reaches its row, whose
		// second child holds the value.
		while (!(account instanceof TableRow)) {
			account = (View) account.getParent();
		}
		assertEquals("Globex", ((TextView) ((ViewGroup) account).getChildAt(1)).getText().toString());
	}

	private static boolean shows(Activity activity, String text) {
		return AppHost.findText(activity.getWindow().getDecorView(), text) != null;
	}

	private static View row(Activity activity, String label) {
		View row = AppHost.findText(activity.getWindow().getDecorView(), label);
		while (!(row instanceof ZCFieldlLayoutAndroid)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static <T extends View> T first(View view, Class<T> type) {
		// Depth first, returning the view itself when it matches, otherwise the first match among
		// its children, or null when nothing matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
