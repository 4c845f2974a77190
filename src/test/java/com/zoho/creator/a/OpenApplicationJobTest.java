/*
 * Signs in and opens the Service Desk application, then checks that it is an
 * ApplicationDashBoardActivity listing its section, form, reports, calendar and map by name.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An application opened from the dashboard (J3). */
@RunWith(RobolectricTestRunner.class)
public class OpenApplicationJobTest {

	@Test
	public void anApplicationOpensOnItsSectionsAndComponents() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		assertTrue(application instanceof ApplicationDashBoardActivity);
		View screen = application.getWindow().getDecorView();
		for (String name : new String[] {"Requests", "Service Request", "All Requests", "Requests Calendar", "Requests Map"}) {
			// Each name doubles as the assertion message, so a missing entry is reported by its
			// name.
			assertNotNull(name, AppHost.findText(screen, name));
		}
	}
}
