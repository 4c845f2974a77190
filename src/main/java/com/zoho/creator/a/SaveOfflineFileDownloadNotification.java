/*
 * Posts, updates and clears one notification per report while that report's files download for
 * offline use. Each notification is keyed by the report's table name as tag together with one
 * shared id. showProgress is called again and again during the download, and showCompleted
 * replaces that notification in place and records the table name in private preferences.
 * cancelSaveOfflineFileDownloadNotificationIfCompleted later cancels each recorded name and
 * empties the record. getBuilder gives every one of these notifications the same icon, title and
 * channel setup.
 */
package com.zoho.creator.a;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.manageengine.creator.a.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The notification of a report's files being downloaded for offline use (FileDownloadService):
 * one per report, tagged with the report's table name. It shows the progress while the files come
 * in and a completed state at the end; a completed one is cleared when the user is back on the
 * dashboard.
 */
public class SaveOfflineFileDownloadNotification {

	/**
	 * Shared by every report, so notifications differ only by tag and a new post for the same
	 * table name replaces the earlier one.
	 */
	static final int NOTIFICATION_ID = 1002;
	private static final String PREFERENCES_NAME = "FileDownloadService";
	private static final String COMPLETED_KEY = "COMPLETED_FILE_DOWNLOAD_NOTIFICATIONS";

	static void showProgress(Context context, String tableName, String reportName, int downloadedCount, int totalCount) {
		NotificationCompat.Builder builder = getBuilder(context, reportName);
		// The content text is the downloading string followed by the counts, for example " 3/10"
		// when three of ten files are in.
		builder.setContentText(context.getString(R.string.photo_preview_message_downloading) + " " + downloadedCount + "/" + totalCount);
		// A total of zero gives an indeterminate bar, since there is no maximum to measure
		// progress against.
		builder.setProgress(totalCount, downloadedCount, totalCount == 0);
		// Ongoing, so the user cannot swipe it away while the download runs.
		builder.setOngoing(true);
		getNotificationManager(context).notify(tableName, NOTIFICATION_ID, builder.build());
	}

	static void showCompleted(Context context, String tableName, String reportName) {
		NotificationCompat.Builder builder = getBuilder(context, reportName);
		builder.setContentText(context.getString(R.string.sync_complete));
		// Tapping the completed notification dismisses it.
		builder.setAutoCancel(true);
		getNotificationManager(context).notify(tableName, NOTIFICATION_ID, builder.build());
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The set returned by SharedPreferences must not be changed in place, so a copy is edited
		// and written back; a table name already present is kept once.
		Set<String> completed = new HashSet<String>(preferences.getStringSet(COMPLETED_KEY, new HashSet<String>()));
		completed.add(tableName);
		preferences.edit().putStringSet(COMPLETED_KEY, completed).apply();
	}

	static void cancel(Context context, String tableName) {
		getNotificationManager(context).cancel(tableName, NOTIFICATION_ID);
	}

	/**
	 * Clears the notifications of downloads that have completed; running ones stay.
	 */
	public static void cancelSaveOfflineFileDownloadNotificationIfCompleted(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Set<String> completed = preferences.getStringSet(COMPLETED_KEY, null);
		if (completed == null || completed.isEmpty()) {
			return;
		}
		for (String tableName : completed) {
			cancel(context, tableName);
		}
		// The record is removed after the cancels, so the next call returns early until another
		// download completes.
		preferences.edit().remove(COMPLETED_KEY).apply();
	}

	private static NotificationCompat.Builder getBuilder(Context context, String title) {
		NotificationCompat.Builder builder = null;
		// Channels exist only from Android O; below it, or without a delegate or channel, the
		// builder falls back to the constructor that takes no channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ZCreatorApplication.delegate != null) {
			NotificationChannel channel = ZCreatorApplication.delegate.getNotificationChannel();
			if (channel != null) {
				// Creating a channel that already exists does not duplicate it, so this can run on
				// every post.
				getNotificationManager(context).createNotificationChannel(channel);
				builder = new NotificationCompat.Builder(context, channel.getId());
			}
		}
		if (builder == null) {
			builder = new NotificationCompat.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_creator_notification);
		builder.setContentTitle(title);
		// Each post is stamped with its own time, so progress updates move the timestamp forward.
		builder.setWhen(System.currentTimeMillis());
		return builder;
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
