package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map report (J9) opened from the application. This host has no Google Play services (no
 * Play Store or Play services package signed by Google), so the map screen can show no map: it
 * says so, and closing the message leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

	@Test
	public void withoutPlayServicesTheMapReportSaysSoAndCloses() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Requests Map");
		final Activity map = AppHost.next(application);
		AppHost.settle();
		assertNotNull(AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Unable to load the map"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(map.isFinishing());
	}
}
