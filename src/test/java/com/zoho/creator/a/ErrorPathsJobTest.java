/*
 * Drives three failure paths from the dashboard and checks what the user sees in each: no network,
 * a token the server has revoked, and a stopped server. The network is faked by setting the shadow
 * ConnectivityManager's active NetworkInfo. The token is revoked with a real HTTP POST to the
 * local server. The server is stopped through the private static field in AppHost that holds it.
 * The a_, b_ and c_ prefixes fix the run order under NAME_ASCENDING, so the stopped server cannot
 * affect the two earlier tests.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.accounts.externalframework.ZohoSDK;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * The start jobs' error paths, from the launcher: no network, a token the server revoked, the
 * server down (last: it stays down for the rest of this JVM).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ErrorPathsJobTest {

	/**
	 * Offline, tapping an application shows the no-network message. The dashboard then shows only
	 * its offline list, here empty, and goes back to showing both applications once the network
	 * returns.
	 */
	@Test
	public void a_withoutNetworkAnApplicationDoesNotOpenAndTheListFollowsTheNetwork() throws Exception {
		Activity dashboard = AppHost.signIn();
		// The grid is looked up once and polled after each leave-and-return, so the same view
		// instance must be the one the dashboard refreshes.
		GridView apps = dashboard.findViewById(R.id.gridView1);
		setNetwork(false);
		AppHost.tapText(dashboard, "Service Desk");
		assertEquals(dashboard.getString(R.string.commonerror_nonetwork), dialogMessage());
		// The neutral button closes the no-network message and leaves the user on the dashboard.
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);

		// back on the dashboard offline: only applications kept offline are listed, here none
		AppHost.leaveAndComeBack(dashboard);
		AppHost.waitFor("the offline list", () -> apps.getVisibility() == View.GONE);
		TextView noApps = dashboard.findViewById(R.id.creator_Dashboard_No_Apps_TextView);
		assertEquals(dashboard.getString(R.string.creatordashboard_message_noapps), noApps.getText().toString());

		setNetwork(true);
		AppHost.leaveAndComeBack(dashboard);
		// Two applications is the count the server lists; the grid must also be visible again, not
		// just filled.
		AppHost.waitFor("the applications again", () -> apps.getVisibility() == View.VISIBLE && apps.getCount() == 2);
	}

	@Test
	public void b_aTokenTheServerRevokedSignsTheUserOut() throws Exception {
		Activity dashboard = AppHost.signIn();
		// The token currently held by the accounts SDK is sent as a form body "token=…". After
		// that, the server no longer accepts it.
		post(AppHost.startServer() + "/iam/oauth/v2/token/revoke", "token=" + ZohoSDK.getInstance(dashboard).getToken().getToken());
		AppHost.tapText(dashboard, "Service Desk");
		// Opening an application with the revoked token lands on the splash screen, which is the
		// signed-out start.
		assertTrue(AppHost.next(dashboard) instanceof SplashScreenForOnPremise);
	}

	@Test
	public void c_withTheServerDownTheCachedListShowsAndAnApplicationDoesNotOpen() throws Exception {
		AppHost.signIn();
		// The server lives in a private static field of AppHost, so reflection is needed to reach
		// it, and get(null) reads the static value. Once stopped, it stays stopped for the rest of
		// this JVM.
		Field server = AppHost.class.getDeclaredField("server");
		server.setAccessible(true);
		((LocalServer) server.get(null)).stop();

		// A splash built with no intent is a launcher start; AppHost.dashboard takes the screen
		// after it to the dashboard.
		Activity dashboard = AppHost.dashboard(AppHost.next(Robolectric.buildActivity(SplashScreenForOnPremise.class).setup().get()));
		// With the server down, the two applications still show, so the list comes from what the
		// app kept rather than from the server.
		assertEquals(2, ((GridView) dashboard.findViewById(R.id.gridView1)).getCount());
		AppHost.tapText(dashboard, "Service Desk");
		AppHost.waitFor("the message", () -> AppHost.showingDialog() != null);
		// A down server gives the same no-network message as a device without network.
		assertEquals(dashboard.getString(R.string.commonerror_nonetwork), dialogMessage());
	}

	/**
	 * Reads the text of the platform message view inside the dialog that is showing. A dialog must
	 * be showing, or the call fails with a NullPointerException.
	 */
	private static String dialogMessage() {
		return ((TextView) AppHost.showingDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** What the server's administrator does: revokes the token at the accounts endpoint. */
	private static void post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Only a 200 response counts as a successful revocation. Anything else fails the test
		// here, before the app is exercised.
		assertEquals(200, connection.getResponseCode());
	}

	/**
	 * Replaces the device's active network with a Wi-Fi network that is either connected or
	 * disconnected. Its subtype is 0, it is marked available, and the detailed state and the state
	 * are kept in step.
	 */
	private static void setNetwork(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}
}
