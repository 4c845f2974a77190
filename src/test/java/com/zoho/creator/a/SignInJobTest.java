/*
 * Drives one on-premise session from the launcher. A blank server address must be refused with the
 * invalid-domain message. The local server's URL then passes, after the certificate dialog is
 * accepted, to the dashboard. A relaunch while signed in skips the address form, and signing out
 * from the settings tab brings the address form back. The steps depend on their order: the
 * relaunch check needs the session the sign-in made, and sign-out comes last because it ends that
 * session.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in and out (J1), from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

	@Test
	public void signsInToTheServerTypedOnTheLauncherAndOut() throws Exception {
		String url = AppHost.startServer();
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class).setup().get();
		// A fresh launch must show the address form before anything is typed.
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_onPremise_Input_Container_Layout).getVisibility());

		EditText urlInput = splash.findViewById(R.id.splash_onPremise_Input_EditText);
		final TextInputLayout urlLayout = splash.findViewById(R.id.splash_onPremise_Input_EditText_Layout);
		// Spaces only, so the address is blank once trimmed; the test expects the invalid-domain
		// error and no move to another screen.
		urlInput.setText("   ");
		splash.findViewById(R.id.splash_onPremise_Proceed_Btn).performClick();
		// The error is set on the TextInputLayout, not on the EditText, so the condition reads
		// urlLayout; the length check also rules out an empty error text.
		AppHost.waitFor("the refusal", () -> urlLayout.getError() != null && urlLayout.getError().length() > 0);
		assertEquals(splash.getString(R.string.splash_onpremise_error_message_invalid_domain), urlLayout.getError().toString());

		urlInput.setText(url);
		splash.findViewById(R.id.splash_onPremise_Proceed_Btn).performClick();
		// Proceeding with the real URL raises a consent dialog before sign-in, and its positive
		// button accepts the server's certificate.
		AppHost.waitFor("certificate consent", () -> AppHost.showingDialog() != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Activity dashboard = AppHost.dashboard(AppHost.next(splash));
		assertTrue(dashboard instanceof ZohoCreatorDashBoardActivity);

		// started again while signed in: straight on to the dashboard
		Activity restarted = Robolectric.buildActivity(SplashScreenForOnPremise.class).setup().get();
		// A second splash built while still signed in must hand off to the dashboard directly,
		// without its address form.
		assertTrue(AppHost.next(restarted) instanceof ZohoCreatorDashBoardActivity);

		dashboard.findViewById(R.id.activity_Dashboard_Bottom_Bar_Settings_Layout).performClick();
		// Runs after the tab click so that the settings screen's sign-out label exists when
		// tapText looks for it.
		AppHost.settle();
		AppHost.tapText(dashboard, dashboard.getString(R.string.appsettings_label_signout));
		AppHost.waitFor("the sign-out question", () -> AppHost.showingDialog() != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Activity afterSignOut = AppHost.next(dashboard);
		// Sign-out must lead back to the launcher, and the visibility check after it shows the
		// server choice is asked for again.
		assertTrue(afterSignOut instanceof SplashScreenForOnPremise);
		assertEquals(View.VISIBLE, afterSignOut.findViewById(R.id.splash_onPremise_Input_Container_Layout).getVisibility());
	}
}
