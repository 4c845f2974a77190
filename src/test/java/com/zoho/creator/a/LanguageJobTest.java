/*
 * Checks that a language chosen in an application's settings is applied to that application. Each
 * test signs in, opens the Service Desk application and calls chooseLanguage, which picks the
 * locale from the settings dialog and returns the settings activity. The test then hands that
 * activity's result back with AppHost.returnResult and settles, and only then reads the
 * application's configuration.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An application's language, chosen in its settings (J17). */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

	@Test
	public void aLanguageChosenForAnApplicationClosesItsSettingsAndShowsItInThatLanguage() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		Activity appSettings = chooseLanguage(application, Locale.FRENCH);

		// The settings screen must already be closing once the choice has settled, before its
		// result is returned to the application.
		assertTrue(appSettings.isFinishing());
		AppHost.returnResult(application, appSettings);
		AppHost.settle();
		// Only the language of the first configured locale is compared, so the plain French locale
		// must come back as "fr".
		assertEquals("fr", application.getResources().getConfiguration().getLocales().get(0).getLanguage());
		// The sections are reloaded in it, with one search box in the tool bar.
		assertEquals(1, ((ViewGroup) application.findViewById(R.id.customToolbar_FrameLayout)).getChildCount());
	}

	@Test
	public void aLanguageWithACountryIsShownInThatLanguage() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		Activity appSettings = chooseLanguage(application, new Locale("pt", "BR"));

		// The settings screen is already switched before its result goes back. Only the language
		// is checked here, so the country part of pt-BR is not asserted.
		assertEquals("pt", appSettings.getResources().getConfiguration().getLocales().get(0).getLanguage());
		AppHost.returnResult(application, appSettings);
		AppHost.settle();
		assertEquals("pt", application.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	/** Names are in the JVM's default language, which a language chosen in another test stays. */
	private static Activity chooseLanguage(Activity application, Locale locale) throws Exception {
		AppHost.tapRow(application, "Settings");
		Activity appSettings = AppHost.next(application);
		AppHost.tapText(appSettings, "Select language");
		// The language list is taken from the AlertDialog that AppHost reports as showing, so the
		// "Select language" tap must have opened it first.
		ListView languages = ((AlertDialog) AppHost.showingDialog()).getListView();
		// The row is matched by Locale.getDisplayName(). For example, Locale.FRENCH is looked up
		// as "French" when the default is English, and pt-BR by a name that includes its country.
		View language = AppHost.findText(languages, locale.getDisplayName());
		// Fires the list's item-click handling for the row at its adapter position, with 0 passed
		// as the id.
		languages.performItemClick(language, languages.getPositionForView(language), 0);
		// Lets the work queued by the choice run before the caller inspects the settings activity.
		AppHost.settle();
		return appSettings;
	}
}
