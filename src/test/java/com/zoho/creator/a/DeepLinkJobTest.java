/*
 * Follows links into the app through its splash screen and checks which screen each link lands on
 * and what that screen shows. Each test gets the local server's base URL from AppHost.startServer
 * and builds the link from it. It then walks the chain of started screens with AppHost.next, and
 * polls with AppHost.waitFor until the expected text is drawn. Name-ascending order runs
 * aLinkFollowedWhileSignedOut before aLinkToAForm, because "F" sorts before "T".
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link to a component of an application, opened on the device, opens that component (J28).
 * The signed-out link goes first: the user is signed in for the rest of this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeepLinkJobTest {

	/**
	 * Checks two signed-in links: a form link opens the form inside its application's dashboard,
	 * and a report link with a record ID opens that record's details.
	 */
	@Test
	public void aLinkToAFormOpensTheFormInItsApplication() throws Exception {
		String url = AppHost.startServer();
		AppHost.signIn();
		// The BROWSABLE category makes the intent look like one a browser sends, so the resolve
		// check below proves the manifest routes such links to the splash screen.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/sampleuser/service_desk/form-perma/Service_Request")).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(SplashScreenForOnPremise.class.getName(), handler.activityInfo.name);

		// setup() creates, starts and resumes the splash, which is what lets it read the link and
		// start the next screen.
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class, link).setup().get();
		// The form link passes through the application dashboard before the form opens: splash,
		// then dashboard, then form.
		Activity application = AppHost.next(splash);
		assertTrue(application instanceof ApplicationDashBoardActivity);
		Activity form = AppHost.next(application);
		assertTrue(form instanceof FormActivity);
		// The required-field label "Title *" appears only once the form's fields are laid out, so
		// finding it shows the form loaded.
		AppHost.waitFor("the form's fields", () -> AppHost.findText(form.getWindow().getDecorView(), "Title *") != null);

		// A report-perma link with an ID query goes straight to the record's details, with no
		// dashboard in between. This intent is started directly, without the BROWSABLE category.
		splash = Robolectric.buildActivity(SplashScreenForOnPremise.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/sampleuser/service_desk/report-perma/All_Requests?ID=3000000000202"))).setup().get();
		Activity record = AppHost.next(splash);
		assertEquals(DetailViewListActivity.class, record.getClass());
		AppHost.waitFor("the record", () -> AppHost.findText(record.getWindow().getDecorView(), "Fix leaking tap") != null);
	}

	/** A link to a record, followed while signed out: once the user has signed in, the record opens. */
	@Test
	public void aLinkFollowedWhileSignedOutOpensItsRecordAfterSignIn() throws Exception {
		String url = AppHost.startServer();
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/sampleuser/service_desk/#Report:All_Requests?ID=3000000000203"))).setup().get();
		// When signed out, the splash may first show a certificate consent dialog or go on at
		// once, so the wait accepts either outcome.
		AppHost.waitFor("the certificate consent or the next screen", () -> AppHost.showingDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
		// Consent is tapped only when its dialog is shown; otherwise the next screen has already
		// been started.
		if (AppHost.showingDialog() != null) {
			AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		// This link uses the "#Report:" form rather than report-perma, and it still has to end on
		// the record's details.
		Activity record = AppHost.next(splash);
		assertEquals(DetailViewListActivity.class, record.getClass());
		AppHost.waitFor("the record", () -> AppHost.findText(record.getWindow().getDecorView(), "Install lights") != null);
	}
}
