/*
 * Drives the map report of the Service Desk application. Each test grants fine location and opens
 * "Requests Map". It then reaches the GoogleMap through the SupportMapFragment held inside the
 * MapViewFragment. Taps and drags are built as MotionEvents sent to the window root, at pixels got
 * from the map's projection. FormJobTest.until polls for the texts the screen shows in reply. The
 * first test covers centring, one marker's record list and opening a record; the second covers
 * place search, the location control, "Search this area" and recent searches.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The map report (J9) opened from the application, on a device with Play services and a
 * location (AppHost); the plain stand-in map draws the markers and takes the taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theMapCentresOnTheDeviceAndATappedMarkerListsItsRecordsWhichOpen() throws Exception {
		// The permission is granted before the application opens, so the map can use the device's
		// location from the start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Requests Map");
		final Activity map = AppHost.next(application);
		final View screen = map.getWindow().getDecorView();
		SupportMapFragment fragment = mapFragment(map);
		// A one-element array lets the callback store the map, since a lambda may only capture
		// effectively final locals.
		final GoogleMap[] shown = new GoogleMap[1];
		fragment.getMapAsync(googleMap -> shown[0] = googleMap);
		// Passes once the camera target matches AppHost's device coordinates to within 1e-9
		// degrees in both latitude and longitude.
		FormJobTest.until("the map on the device's place", () -> shown[0] != null
				&& Math.abs(shown[0].getCameraPosition().target.latitude - AppHost.LATITUDE) < 1e-9
				&& Math.abs(shown[0].getCameraPosition().target.longitude - AppHost.LONGITUDE) < 1e-9);
		// Two sample requests are at 12 Main St, Springfield, one in Shelbyville.
		FormJobTest.until("the records", () -> AppHost.findText(screen, "3 results found in 2 locations") != null);

		// The projection turns the place's coordinates into pixels within the map view for the
		// camera as it stands now.
		Point springfield = shown[0].getProjection().toScreenLocation(new LatLng(39.7817, -89.6501));
		tap(fragment.getView(), springfield.x, springfield.y - 5);
		FormJobTest.until("the spot's records", () -> AppHost.findText(screen, "2 results found in this location") != null);
		assertNotNull(AppHost.findText(screen, "Replace office router"));
		assertNull(AppHost.findText(screen, "Fix leaking tap"));
		// once the records-found bar has slid away, each of the spot's rows shows in full in the panel
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (String title : new String[] {"Replace office router", "Install lights"}) {
			View row = AppHost.findText(screen, title);
			// Climbs from the title's TextView to the view directly under the AdapterView, which
			// is the whole list row. A title that isn't found gives a null row here and the loop
			// throws.
			while (!(row.getParent() instanceof AdapterView)) {
				row = (View) row.getParent();
			}
			Rect visible = new Rect();
			// A row fully in view has a visible rect as tall as itself. If getGlobalVisibleRect
			// returns false, the height counts as 0, so a hidden row fails with its title as the
			// message.
			assertEquals(title, row.getHeight(), row.getGlobalVisibleRect(visible) ? visible.height() : 0);
		}
		AppHost.tapRow(map, "Install lights");
		Activity record = AppHost.next(map);
		// The record activity is started by the row tap; waitFor holds until its screen shows the
		// record's title.
		AppHost.waitFor("the record", () -> AppHost.findText(record.getWindow().getDecorView(), "Install lights") != null);
	}

	@Test
	public void aSearchedPlaceListsTheRecordsAroundItAndIsKeptAmongRecentSearches() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Requests Map");
		final Activity map = AppHost.next(application);
		final View screen = map.getWindow().getDecorView();
		FormJobTest.until("the records", () -> AppHost.findText(screen, "3 results found in 2 locations") != null);
		// The search box that shows the chosen place's name once a suggestion is picked.
		final EditText box = (EditText) map.findViewById(R.id.location_text);
		openSearch(map);
		// Typing a partial name brings up the suggestion that is tapped next. Later, "SHELBY" in
		// capitals must still bring up "Shelbyville, USA".
		box.setText("spring");
		AppHost.tapText(map, "Springfield, USA");
		FormJobTest.until("the place's records", () -> AppHost.findText(screen, "2 results found in 1 location") != null);
		assertEquals("Springfield, USA", box.getText().toString());
		GoogleMap shown = googleMap(map);
		// After the pick, the camera is expected exactly on Springfield's coordinates.
		assertEquals(39.7817, shown.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-89.6501, shown.getCameraPosition().target.longitude, 1e-9);
		openSearch(map);
		box.setText("SHELBY");
		AppHost.tapText(map, "Shelbyville, USA");
		FormJobTest.until("the other place's records", () -> AppHost.findText(screen, "1 result found") != null);
		// the current location (the device's fix, near the first place)
		tap(mapFragment(map).getView(), 10, 80);
		// The tap above brings the search bar back. The location control is then tapped by its
		// one-character label and re-lists the records near the device's fix.
		AppHost.tapText(map, "\u2316");
		FormJobTest.until("the records around the device", () -> AppHost.findText(screen, "2 results found in 1 location") != null);
		// a drag brings the other place to the middle; "Search this area" lists its records
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View mapView = mapFragment(map).getView();
		Point shelbyville = googleMap(map).getProjection().toScreenLocation(new LatLng(39.4064, -88.7901));
		// The finger moves by the distance from Shelbyville's pixel to the view's centre. For
		// example, in a 320x480 view with Shelbyville at (100, 300), it moves by (60, -60),
		// carrying that point to (160, 240).
		drag(mapView, 160, 120, mapView.getWidth() / 2 - shelbyville.x, mapView.getHeight() / 2 - shelbyville.y);
		// isShown needs the view and every ancestor to be visible, so the button must actually be
		// on screen after the drag.
		assertTrue(AppHost.findText(screen, "Search this area").isShown());
		AppHost.tapText(map, "Search this area");
		FormJobTest.until("the records around the new centre", () -> AppHost.findText(screen, "1 result found") != null);

		openSearch(map);
		// Cancelling the search leaves the recent searches listed, including the Springfield pick
		// made earlier, which is then tapped again.
		map.findViewById(R.id.searchCancelLay).performClick();
		assertTrue(AppHost.findText(screen, "Recent searches").isShown());
		AppHost.tapText(map, "Springfield, USA");
		FormJobTest.until("the place's records again", () -> AppHost.findText(screen, "2 results found in 1 location") != null);
	}

	/** Taps the map (the panel goes down, the search bar shows), then the search icon. */
	private static void openSearch(Activity map) {
		// A tap near the top-left of the map lowers the panel so the search bar and its icon can
		// be clicked.
		tap(mapFragment(map).getView(), 10, 80);
		map.findViewById(R.id.searchIconLay).performClick();
	}

	/**
	 * The getMapAsync callback is delivered through the main looper. Idling it once fills the
	 * array, so the result is null if the map isn't ready by then.
	 */
	private static GoogleMap googleMap(Activity map) {
		final GoogleMap[] shown = new GoogleMap[1];
		mapFragment(map).getMapAsync(googleMap -> shown[0] = googleMap);
		ShadowLooper.idleMainLooper();
		return shown[0];
	}

	/**
	 * Looks through the activity's fragments for the MapViewFragment and returns its child
	 * fragment with the mapView id. The cast assumes the map screen is a FragmentActivity.
	 */
	private static SupportMapFragment mapFragment(Activity map) {
		for (Fragment fragment : ((FragmentActivity) map).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MapViewFragment) {
				return (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapView);
			}
		}
		// Thrown when no MapViewFragment is attached, which fails the calling test.
		throw new AssertionError("no map");
	}

	/** A finger on the screen where the point of the map view is. */
	private static void tap(View map, int x, int y) {
		// A drag of zero distance sends down, move and up at the same point.
		drag(map, x, y, 0, 0);
	}

	/** A finger put on the point of the map view and moved by dx, dy before it lifts. */
	private static void drag(View map, int x, int y, int dx, int dy) {
		int[] at = new int[2];
		// Events are sent to the root view, so view-relative points are offset by the view's place
		// in the window. For example, a view at (0, 56) turns tap(10, 80) into (10, 136).
		map.getLocationInWindow(at);
		View window = map.getRootView();
		long now = SystemClock.uptimeMillis();
		// The down, move and up events are 25 ms apart. The move and the up both sit at the end
		// point, with meta state 0.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, at[0] + x + dx, at[1] + y + dy, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x + dx, at[1] + y + dy, 0));
	}
}
