/*
 * Maps the first launcher shortcut from the dashboard's settings: the shortcuts screen opens a
 * mapping screen, which opens a picker where All Requests is chosen. Results go back picker to
 * mapping to shortcuts, and the shortcuts screen must then show the mapped name. The test then
 * reads the first dynamic shortcut from ShortcutManager, launches the splash activity with its
 * intent, and expects the app to pass through the application screen into a list report.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launcher shortcuts set up in the settings (J19). */
@RunWith(RobolectricTestRunner.class)
public class ShortcutJobTest {

	@Test
	public void aComponentMappedToAShortcutIsOnTheLauncherAndOpensFromIt() throws Exception {
		Activity dashboard = AppHost.signIn();
		dashboard.findViewById(R.id.activity_Dashboard_Bottom_Bar_Settings_Layout).performClick();
		AppHost.settle();
		dashboard.findViewById(R.id.setting_screen_shortcuts_layout).performClick();
		Activity shortcuts = AppHost.next(dashboard);
		shortcuts.findViewById(R.id.shortcuts_screen_first_action_layout).performClick();
		Activity mapping = AppHost.next(shortcuts);
		// The mapping screen must stay open after starting.
		assertFalse(mapping.isFinishing());
		mapping.findViewById(R.id.shortcuts_screen_first_action_layout).performClick();
		Activity choosing = AppHost.next(mapping);
		AppHost.waitFor("the components", () -> AppHost.findText(choosing.getWindow().getDecorView(), "All Requests") != null);
		AppHost.tapText(choosing, "All Requests");
		choosing.findViewById(R.id.doneActionLayout).performClick();
		AppHost.returnResult(mapping, choosing);
		mapping.onBackPressed();
		AppHost.returnResult(shortcuts, mapping);
		assertEquals("All Requests", ((TextView) shortcuts.findViewById(R.id.shortcuts_screen_first_action_layout_secondary_TextView)).getText().toString());

		// get(0) reads the first dynamic shortcut, the one mapped above, and its label must be the
		// component's name.
		ShortcutInfo shortcut = dashboard.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
		assertEquals("All Requests", shortcut.getShortLabel().toString());
		// setup takes the splash activity through create, start and resume with the shortcut's
		// intent, as a launcher tap would start it.
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class, shortcut.getIntent()).setup().get();
		Activity application = AppHost.next(splash);
		assertTrue(AppHost.next(application) instanceof ListReportActivity);
	}
}
