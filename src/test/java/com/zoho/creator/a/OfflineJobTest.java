/*
 * Covers offline use by switching the shadow ConnectivityManager's active network between
 * connected and disconnected Wi-Fi. The first test submits an Inventory entry with no network and
 * finds it counted and listed on the dashboard. It then broadcasts the network's return, runs the
 * OfflineService the app starts, and finds the entry in the report. The second saves the All
 * Customers report offline, then restarts from the splash screen with no network and expects that
 * report to open with its records. Each service is built by hand with Robolectric's
 * ServiceController and awaited until it stops itself.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/** Offline forms and later sync (J14): an entry made without network waits on the device, then goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest {

	@Test
	public void anEntryMadeOfflineIsListedThenSentOnceTheNetworkIsBack() throws Exception {
		Activity dashboard = AppHost.signIn();
		Activity report = openReport(dashboard, "Inventory", "All Products");
		// Opens the report's form for adding a record.
		report.findViewById(R.id.action_navigation_single).performClick();
		Activity form = AppHost.next(report);
		AppHost.settle();

		// The network goes off only after the form has loaded, so only the submit happens offline.
		setNetwork(false);
		FormJobTest.type(form, "Product Name *", "Drill");
		FormJobTest.type(form, "Stock", "4");
		// The parent of the "Submit" text is the view that receives the touch.
		View submit = (View) AppHost.findText(form.getWindow().getDecorView(), "Submit").getParent();
		long now = SystemClock.uptimeMillis();
		// A down and an up at (1, 1) in the button's own coordinates, 50 ms apart, form one full
		// tap for its touch handling.
		submit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		submit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.waitFor("the form to close", () -> {
			// Each poll advances the main looper by 100 ms so delayed work after the submit can
			// run and close the form.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return form.isFinishing();
		});

		AppHost.backTo(dashboard);
		AppHost.settle();
		// With exactly one entry pending, the count area shows the one_offline_entry string.
		assertNotNull(AppHost.findText(dashboard.findViewById(R.id.creatorDashboard_OfflineEntriesCountLayout), dashboard.getString(R.string.one_offline_entry)));
		dashboard.findViewById(R.id.creatorDashboard_OfflineEntriesCountLayout).performClick();
		Activity entries = AppHost.next(dashboard);
		AppHost.settle();
		// Opens the pending entries of the Product form, where the offline "Drill" entry must be
		// listed.
		AppHost.tapText(entries, "Product");
		Activity offlineEntries = AppHost.next(entries);
		AppHost.settle();
		assertNotNull(AppHost.findText(offlineEntries.getWindow().getDecorView(), "Drill"));

		// the system tells the app that the network is back; the service the app asks for runs
		setNetwork(true);
		// The broadcast carries the now-connected network info under EXTRA_NETWORK_INFO, as a
		// system connectivity change would.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity().getActiveNetworkInfo());
		RuntimeEnvironment.getApplication().sendBroadcast(change);
		ShadowLooper.idleMainLooper();
		// Robolectric records a startService request without running it, so the recorded intent is
		// used to build the service by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(OfflineService.class.getName(), started.getComponent().getClassName());
		// The start command is given flags 0 and start id 1.
		ServiceController<OfflineService> sync = Robolectric.buildService(OfflineService.class, started).create().startCommand(0, 1);
		// The sync is done when the service calls stopSelf.
		AppHost.waitFor("the sync", () -> shadowOf(sync.get()).isStoppedBySelf());
		sync.destroy();

		AppHost.backTo(dashboard);
		AppHost.settle();
		// The count area is hidden once no entry is left waiting.
		assertEquals(View.GONE, dashboard.findViewById(R.id.creatorDashboard_OfflineEntriesCountLayout).getVisibility());
		report = openReport(dashboard, "Inventory", "All Products");
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Drill"));
	}

	/** A report saved offline opens, with the network off, from the records the app stored. */
	@Test
	public void aReportSavedOfflineOpensFromItsStoredRecordsWithoutNetwork() throws Exception {
		// the user has let the app draw over other apps, which saving offline asks for
		ShadowSettings.setCanDrawOverlays(true);
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapRow(application, "All Customers");
		Activity report = AppHost.next(application);
		AppHost.settle();
		report.findViewById(R.id.action_overflow).performClick();
		ReportJobTest.tapPopupItem(report, "Save offline");
		// The confirmation dialog must count all three customer records before the positive button
		// starts the save.
		assertNotNull(AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "3 records will be saved for offline use."));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		// As with the sync, the save service the app asked for is built from its recorded intent
		// and run until it stops itself.
		ServiceController<StoreRecordsInDBService> save = Robolectric.buildService(StoreRecordsInDBService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		AppHost.waitFor("the records stored", () -> shadowOf(save.get()).isStoppedBySelf());
		save.destroy();

		setNetwork(false);
		// Restarts from the splash screen with the network off. The activity it starts is passed
		// to AppHost.dashboard, and the result serves as the offline dashboard.
		Activity offline = AppHost.dashboard(AppHost.next(Robolectric.buildActivity(SplashScreenForOnPremise.class).setup().get()));
		AppHost.tapText(offline, "Service Desk");
		Activity offlineApplication = AppHost.next(offline);
		// the saved report is the application's one component offline: it opens by itself
		AppHost.waitFor("the saved report", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// Each poll advances the main looper by 100 ms until the application has started
			// another activity, which is the saved report.
			return shadowOf(offlineApplication).peekNextStartedActivity() != null;
		});
		Activity saved = AppHost.next(offlineApplication);
		AppHost.waitFor("its records", () -> AppHost.findText(saved.getWindow().getDecorView(), "Globex") != null);
	}

	/**
	 * Taps the application on the dashboard, then the report among its components, settling after
	 * each. Returns the report activity.
	 */
	private static Activity openReport(Activity dashboard, String application, String report) throws Exception {
		AppHost.tapText(dashboard, application);
		Activity components = AppHost.next(dashboard);
		AppHost.settle();
		AppHost.tapText(components, report);
		Activity opened = AppHost.next(components);
		AppHost.settle();
		return opened;
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static void setNetwork(boolean connected) {
		// Both the detailed and the coarse state follow the flag; the type is TYPE_WIFI, subtype
		// 0, and available is true.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}
}
