package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Push notifications (J16): another user adds a request, the server's push reaches the app, the
 * app posts a notification, and its tap opens the record. (The notifications list, screen 102,
 * has no entry in this build's dashboard: its bottom-bar item and menu item are hidden.)
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {

	@Test
	public void aPushBecomesANotificationWhoseTapOpensTheRecord() throws Exception {
		AppHost.signIn();
		String url = AppHost.startServer();
		call(url + "/api/v2/sampleuser/service_desk/form/Service_Request", "{\"data\":{\"Title\":\"Broken projector\",\"Priority\":\"Low\"}}");
		JSONObject sent = new JSONObject(call(url + "/api/v2/notifications", null)).getJSONArray("notifications").getJSONObject(0);

		// the push service hands the server's message to the app's messaging service
		ZCreatorFirebaseMessagingService messaging = Robolectric.buildService(ZCreatorFirebaseMessagingService.class).create().get();
		messaging.onMessageReceived(new RemoteMessage.Builder("creator@push")
				.addData("rfid", sent.getString("rfid") + "," + sent.getString("app_owner"))
				.addData("msg", sent.getString("message"))
				.addData("addInfo", new JSONObject().put("title", sent.getString("title")).toString()).build());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Broken projector was added in All Requests", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Activity record = Robolectric.buildActivity(DetailViewListActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		AppHost.waitFor("the record", () -> AppHost.findText(record.getWindow().getDecorView(), "Broken projector") != null);
		assertNotNull(AppHost.findText(record.getWindow().getDecorView(), "Low"));
	}

	/** A request to the server from elsewhere (another user's device, the push service). */
	static String call(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
