/*
 * Sends feedback in two ways and confirms that the local server's support application stores the
 * text. The first test shakes the device, fills in the feedback form and submits it. The second
 * follows a link to an application the server lacks and reports the resulting error from its
 * alert. Both wait for the thanks dialog, then step the paused main looper until the screen
 * finishes. They then read the stored feedback records back over HTTP with feedbackKept.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Feedback sent after a shake of the device (J26): the server's support application keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

	/** The host gives the device an accelerometer before the app starts. */
	public static class DeviceWithAccelerometer extends ZCreatorApplication {
		/**
		 * The accelerometer feature and sensor are added before super.onCreate, so whatever the
		 * app sets up in its own onCreate already finds them.
		 */
		@Override
		public void onCreate() {
			shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
			shadowOf((SensorManager) getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			super.onCreate();
		}
	}

	@Test
	@Config(application = DeviceWithAccelerometer.class)
	public void feedbackAfterAShakeReachesTheSupportApplication() throws Exception {
		Activity dashboard = AppHost.signIn();
		SensorManager sensors = (SensorManager) dashboard.getSystemService(Context.SENSOR_SERVICE);
		// The event's values are 30, 20 and 9.8 m/s², a magnitude of about sqrt(900 + 400 + 96) ≈
		// 37.4, or roughly 3.8 g. The timestamp comes from the device clock, so the event counts
		// as current.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {30, 20, 9.8F}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		// The shake itself is what opens the feedback screen; no button is tapped.
		Activity feedback = AppHost.next(dashboard);
		AppHost.waitFor("the feedback form", () -> AppHost.findText(feedback.getWindow().getDecorView(), "Submit") != null);
		FormJobTest.type(feedback, "Title", "Calendar is slow");
		FormJobTest.type(feedback, "Message", "Opening the calendar takes a minute");
		FormJobTest.tapButton(feedback, "Submit");
		AppHost.waitFor("the thanks", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Thank you for your feedback") != null);
		// Each poll advances the paused main looper by 100 ms, so delayed work such as closing the
		// form can run; isFinishing turns true once the screen calls finish.
		AppHost.waitFor("the form closed", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return feedback.isFinishing();
		});

		String kept = feedbackKept();
		// The whole response body is the failure message, so a failed check shows what the server
		// actually stored.
		assertTrue(kept, kept.contains("Calendar is slow") && kept.contains("Opening the calendar takes a minute"));
	}

	/** A link to an application the server doesn't have fails; the user reports the error (ReportIssueTask). */
	@Test
	public void anErrorReportedFromItsAlertReachesTheSupportApplication() throws Exception {
		String url = AppHost.startServer();
		AppHost.signIn();
		// "old_app" is an application the server doesn't have, so opening it fails with an error
		// alert.
		Activity splash = Robolectric.buildActivity(SplashScreenForOnPremise.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/sampleuser/old_app/form-perma/Request"))).setup().get();
		AppHost.waitFor("the error", () -> AppHost.showingDialog() != null);
		// The positive button on the error alert sends the report; the neutral button later closes
		// the thanks dialog.
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("the thanks", () -> AppHost.showingDialog() != null && AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Thank you for your feedback") != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		AppHost.waitFor("the screen closed", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return splash.isFinishing();
		});
		String kept = feedbackKept();
		// A stored error report carries a "Log Details" section and the error code that was shown.
		assertTrue(kept, kept.contains("Log Details") && kept.contains("Error code: 2945"));
	}

	/** The feedback records the server's support application keeps. */
	private static String feedbackKept() throws Exception {
		// Reads the raw body the server returns for the feedback view's records. The checks only
		// search it for text, so it is not parsed.
		try (InputStream in = new URL(AppHost.startServer() + "/api/v2/zoho1/support/view/All_Feedback/records").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
