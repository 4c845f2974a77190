/*
 * One test signs in and checks that the dashboard's grid holds exactly the server's two
 * applications, found by their names.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.GridView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The applications on the dashboard after sign-in (J2). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsJobTest {

	@Test
	public void dashboardListsTheServersApplications() throws Exception {
		Activity dashboard = AppHost.signIn();
		GridView apps = dashboard.findViewById(R.id.gridView1);
		// The count is taken from the grid's adapter, so it includes rows that have not been drawn
		// yet.
		assertEquals(2, apps.getCount());
		assertNotNull(AppHost.findText(apps, "Service Desk"));
		assertNotNull(AppHost.findText(apps, "Inventory"));
	}
}
