/*
 * Walks the app from the splash through sign-in to an application, one of its components and the
 * dashboard tabs, saving a screenshot after each step. The names are numbered 01 to 08 so the
 * files sort in the order of the route. Native graphics mode and a fixed 360x640dp xhdpi
 * configuration make the saved images real pixels at a phone size. Each screen is reached from the
 * one before through AppHost.next, so the steps must run in this order. The method makes no
 * assertions and fails only if a step throws.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): runs the app from its launcher against the stand-in server, the
 * way a user goes (server URL, certificate, sign-in, the applications, one opened, a component,
 * recents, favourites, settings), and saves a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log output to standard output and sets the verbose property before
		// the server starts, so a run shows what happened on each screen.
		ShadowLog.stream = System.out;
		System.setProperty("localserver.verbose", "true");
		String url = AppHost.startServer();
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class).setup().get();
		AppHost.screenshot(splash, "01_splash");
		((EditText) splash.findViewById(R.id.splash_onPremise_Input_EditText)).setText(url);
		splash.findViewById(R.id.splash_onPremise_Proceed_Btn).performClick();
		AppHost.waitFor("certificate consent", () -> AppHost.showingDialog() != null);
		AppHost.screenshot(splash, "02_certificate_consent");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Activity dashboard = AppHost.dashboard(AppHost.next(splash));
		AppHost.screenshot(dashboard, "03_applications");
		GridView apps = (GridView) dashboard.findViewById(R.id.gridView1);
		// performItemClick calls the GridView's item-click listener with the first child, position
		// 0 and its id, as a tap on the first application would.
		apps.performItemClick(apps.getChildAt(0), 0, apps.getItemIdAtPosition(0));
		Activity application = AppHost.next(dashboard);
		AppHost.screenshot(application, "04_application");
		AppHost.tapText(application, "Service Request");
		Activity form = AppHost.next(application);
		AppHost.settle();
		AppHost.screenshot(form, "05_form");
		// The tabs are tapped on the dashboard activity kept from step 03, not on the form that is
		// now in front.
		AppHost.tapText(dashboard, "Recents");
		AppHost.settle();
		AppHost.screenshot(dashboard, "06_recents");
		AppHost.tapText(dashboard, "Favorites");
		AppHost.settle();
		AppHost.screenshot(dashboard, "07_favorites");
		AppHost.tapText(dashboard, "Settings");
		AppHost.settle();
		AppHost.screenshot(dashboard, "08_settings");
	}
}
