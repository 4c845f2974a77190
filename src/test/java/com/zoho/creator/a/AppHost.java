package com.zoho.creator.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.manageengine.creator.a.R;
import com.zoho.accounts.externalframework.ZohoSDK;

import com.zoho.creator.framework.AndroidHttpConnections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * The host's part of a run of the app under Robolectric, and no more: the stand-in server on
 * 127.0.0.1, connections that behave as Android's, a device with Play services (PlayServicesOnHost)
 * and a location, the main looper turned while background work finishes, and a PNG of a screen.
 */
public final class AppHost {

	/** Where the device is: its GPS has this fix, 10 m accurate. */
	public static final double LATITUDE = 39.80, LONGITUDE = -89.64;

	private static LocalServer server;
	// The request each screen was started with (Robolectric finds a request by its intent less the
	// extras, so a later screen started with a like intent, a second subform row, would take it).
	private static final Map<Activity, Object> requests = new WeakHashMap<Activity, Object>();
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<Activity, ActivityController<? extends Activity>>();

	private AppHost() {
	}

	/**
	 * Starts the stand-in server (https, its own certificate) once per JVM; returns its URL. The
	 * device's GPS is on and has its fix.
	 */
	public static synchronized String startServer() throws Exception {
		AndroidHttpConnections.install();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLocationEnabled(true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LATITUDE);
		fix.setLongitude(LONGITUDE);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		if (server == null) {
			server = LocalServer.start(0, true);
		}
		return server.url();
	}

	/** Turns the main looper until the condition holds (background tasks post their results). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * What a user does on a fresh install: types the server's URL on the launcher screen, accepts
	 * its certificate, signs in, and passes the rooted-device warning that this host (it has su)
	 * brings up. Returns the dashboard once it lists the applications.
	 */
	public static Activity signIn() throws Exception {
		String url = startServer();
		// a fresh install: the sign-in SDK keeps no account from an earlier test of this JVM
		ReflectionHelpers.setStaticField(ZohoSDK.class, "instance", null);
		ActivityController<SplashScreenForOnPremise> launcher = Robolectric.buildActivity(SplashScreenForOnPremise.class).setup();
		Activity splash = launcher.get();
		controllers.put(splash, launcher);
		((EditText) splash.findViewById(R.id.splash_onPremise_Input_EditText)).setText(url);
		splash.findViewById(R.id.splash_onPremise_Proceed_Btn).performClick();
		waitFor("certificate consent or the dashboard", () -> showingDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
		if (showingDialog() != null) {
			tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		return dashboard(next(splash));
	}

	/** The dashboard once it lists the applications (past the rooted-device warning). */
	public static Activity dashboard(final Activity dashboard) throws Exception {
		final GridView apps = (GridView) dashboard.findViewById(R.id.gridView1);
		waitFor("the rooted-device warning or the applications", () -> showingDialog() != null || apps.getCount() > 0);
		if (showingDialog() != null) {
			tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		waitFor("the applications", () -> apps.getCount() > 0);
		return dashboard;
	}

	/** The text views under the view whose text is the given one. */
	public static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row or button that shows the text, as a finger would. */
	public static void tapText(final Activity activity, final String text) throws Exception {
		waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> findText(activity.getWindow().getDecorView(), text) != null);
		View view = findText(activity.getWindow().getDecorView(), text);
		while (view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				ShadowLooper.idleMainLooper();
				return;
			}
			if (view.isClickable()) {
				break;
			}
			view = parent;
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Scrolls the screen's lists until a row shows the text, then taps that row. */
	public static void tapRow(Activity activity, String text) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		do {
			for (AdapterView<?> list : lists(activity.getWindow().getDecorView(), new ArrayList<AdapterView<?>>())) {
				for (int position = 0; position <= list.getCount(); position++) {
					View row = findText(list, text);
					if (row != null) {
						while (row.getParent() != list) {
							row = (View) row.getParent();
						}
						int shown = list.getPositionForView(row);
						list.performItemClick(row, shown, list.getItemIdAtPosition(shown));
						ShadowLooper.idleMainLooper();
						return;
					}
					list.setSelection(position);
					ShadowLooper.idleMainLooper();
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no row \"" + text + "\" on " + activity.getClass().getSimpleName());
	}

	private static List<AdapterView<?>> lists(View view, List<AdapterView<?>> found) {
		if (view instanceof AdapterView && view.isShown()) {
			found.add((AdapterView<?>) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Waits for the activity to start another, then creates that one as Android would. */
	public static Activity next(final Activity from) throws Exception {
		waitFor("the screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		Object request = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		Activity started = controller.get();
		requests.put(started, request);
		controllers.put(started, controller);
		return started;
	}

	/**
	 * The user goes back to the screen: the screens opened above it close, and it starts and
	 * resumes again.
	 */
	public static void backTo(Activity screen) {
		stopAll();
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(controllers.values())) {
			if (controller.get() != screen && state(controller.get()).isAtLeast(Lifecycle.State.CREATED)) {
				controller.get().finish();
				controller.destroy();
			}
		}
		ShadowLooper.idleMainLooper();
		controllers.get(screen).restart().resume();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The user leaves the app (the home button): every screen still started stops. Then comes
	 * back to it: the top screen starts and resumes again.
	 */
	public static void leaveAndComeBack(Activity top) {
		stopAll();
		ShadowLooper.idleMainLooper();
		controllers.get(top).restart().resume();
		ShadowLooper.idleMainLooper();
	}

	/** The user turns the device: the screen is destroyed and made again from its saved state. */
	public static Activity rotate(Activity screen) {
		ActivityController<? extends Activity> controller = controllers.remove(screen);
		controller.recreate();
		ShadowLooper.idleMainLooper();
		controllers.put(controller.get(), controller);
		requests.put(controller.get(), requests.get(screen));
		return controller.get();
	}

	/** Every screen still started stops. */
	private static void stopAll() {
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(controllers.values())) {
			Lifecycle.State state = state(controller.get());
			if (state == Lifecycle.State.RESUMED) {
				controller.pause();
			}
			if (state.isAtLeast(Lifecycle.State.STARTED)) {
				controller.stop();
			}
		}
	}

	/** Where the screen is in its life (a plain Activity, the scanner or the camera screen, keeps no Lifecycle). */
	private static Lifecycle.State state(Activity screen) {
		if (screen instanceof LifecycleOwner) {
			return ((LifecycleOwner) screen).getLifecycle().getCurrentState();
		}
		return screen.isDestroyed() ? Lifecycle.State.DESTROYED : screen.isResumed() ? Lifecycle.State.RESUMED
				: ReflectionHelpers.<Boolean>getField(screen, "mStopped") ? Lifecycle.State.CREATED : Lifecycle.State.STARTED;
	}

	/** Hands the result of a finished activity back to the one that started it for a result. */
	public static void returnResult(Activity from, Activity finished) {
		Object request = requests.get(finished);
		shadowOf(from).internalCallDispatchActivityResult(ReflectionHelpers.getField(request, "target"), ReflectionHelpers.<Integer>getField(request, "requestCode"),
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The dialog showing now, or null. */
	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog showing now. */
	public static void tapDialogButton(int which) {
		Dialog dialog = showingDialog();
		if (dialog instanceof androidx.appcompat.app.AlertDialog) {
			((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
		} else {
			((android.app.AlertDialog) dialog).getButton(which).performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets background work that was started finish and post its results (about 2 s). */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Draws the activity's window into target/screens/<name>.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return out;
	}
}
