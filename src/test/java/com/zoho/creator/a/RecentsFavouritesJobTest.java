/*
 * Opens the Service Request form from the Service Desk application, then checks that the
 * dashboard's Recently Visited tab lists both the form and its application. It then switches to
 * Favourites, adds All Requests through the screen that the add menu item opens, and returns that
 * screen's result to the dashboard. Last, it checks that the new favourite's list row also names
 * its application.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recents and favourites on the dashboard (J15). */
@RunWith(RobolectricTestRunner.class)
public class RecentsFavouritesJobTest {

	@Test
	public void anOpenedComponentIsInRecentsAndAMarkedOneInFavourites() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Service Request");
		// Opening the form is the visit that recents must show, so the activity started here has
		// to be a FormActivity.
		assertTrue(AppHost.next(application) instanceof FormActivity);

		dashboard.findViewById(R.id.activity_Dashboard_Bottom_Bar_Recently_Visited_Layout).performClick();
		AppHost.settle();
		View recents = dashboard.getWindow().getDecorView();
		assertNotNull(AppHost.findText(recents, "Service Request"));
		assertNotNull(AppHost.findText(recents, "Service Desk"));

		dashboard.findViewById(R.id.activity_Dashboard_Bottom_Bar_Favorites_Layout).performClick();
		AppHost.settle();
		shadowOf(dashboard).clickMenuItem(R.id.action_add);
		Activity marking = AppHost.next(dashboard);
		AppHost.settle();
		AppHost.tapText(marking, "All Requests");
		marking.findViewById(R.id.doneActionLayout).performClick();
		AppHost.returnResult(dashboard, marking);
		AppHost.settle();
		View favourite = AppHost.findText(dashboard.getWindow().getDecorView(), "All Requests");
		// Climbs from the title's text view to the row that is a direct child of the list, so
		// "Service Desk" is looked for in that favourite's row only and not anywhere on the
		// screen.
		while (!(favourite.getParent() instanceof AdapterView)) {
			favourite = (View) favourite.getParent();
		}
		assertNotNull(AppHost.findText(favourite, "Service Desk"));
	}
}
