package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;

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
		AppHost.tapRow(application, "Settings");
		Activity appSettings = AppHost.next(application);
		AppHost.tapText(appSettings, "Select language");
		ListView languages = ((AlertDialog) AppHost.showingDialog()).getListView();
		View french = AppHost.findText(languages, "French");
		languages.performItemClick(french, languages.getPositionForView(french), 0);
		AppHost.settle();

		assertTrue(appSettings.isFinishing());
		AppHost.returnResult(application, appSettings);
		AppHost.settle();
		assertEquals("fr", application.getResources().getConfiguration().getLocales().get(0).getLanguage());
		// The sections are reloaded in it, with one search box in the tool bar.
		assertEquals(1, ((ViewGroup) application.findViewById(R.id.customToolbar_FrameLayout)).getChildCount());
	}
}
