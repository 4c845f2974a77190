/*
 * Signs in, opens the Service Desk application and its "Cost by Status and Priority" pivot, then
 * checks where the pivot's web view loaded from and what that page shows. Robolectric's shadow
 * only records the web view's loads, so the test fetches the recorded URL itself over HTTP and
 * looks for the total in bold.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** A pivot report opened from the application (J11): the server's pivot page in a web view. */
@RunWith(RobolectricTestRunner.class)
public class PivotJobTest {

	@Test
	public void thePivotShowsTheServersTableOfTheRecords() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Cost by Status and Priority");
		Activity pivot = AppHost.next(application);
		final WebView page = (WebView) pivot.findViewById(R.id.pivot_view);
		// The load can come after the activity opens, so the test polls until the shadow has a
		// URL; reading it earlier could give null.
		AppHost.waitFor("the pivot page", () -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		// The URL must begin with the address startServer returns; passing the URL as the message
		// shows it when the check fails.
		assertTrue(url, url.startsWith(AppHost.startServer()));
		// The \A delimiter makes next() return the whole stream as one token, so contains sees the
		// full page.
		try (InputStream in = new URL(url).openStream(); Scanner html = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			// The open requests cost 180 and 60.
			assertTrue(html.next().contains("<b>240</b>"));
		}
	}
}
