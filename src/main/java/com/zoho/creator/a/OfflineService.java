package com.zoho.creator.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.HashMap;
import java.util.List;

/**
 * Sends the entries made offline to the server once the network is back (NetworkChangeReceiver
 * starts it). For each offline form with waiting entries, the form is fetched and its waiting
 * entries (ZCOfflineUtil's sync status for the form) are submitted through
 * MobileUtil.updateOfflinePerformedActions, which removes the ones the server took and marks the
 * others failed. It runs in the foreground under notification 666 and ends
 * with a notification of the result. MobileUtil.offlineService points at it while it runs.
 */
public class OfflineService extends Service {

	static final int NOTIFICATION_ID = 666;

	private Thread syncThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MobileUtil.offlineService = this;
		startForeground(NOTIFICATION_ID, buildNotification(getString(R.string.syncing), true));
		if (syncThread == null) {
			syncThread = new Thread(new Runnable() {
				@Override
				public void run() {
					int failedEntriesCount = syncOfflineEntries();
					showResult(failedEntriesCount);
					stopSelf();
				}
			});
			syncThread.start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Returns how many entries the server did not take.
	 */
	private int syncOfflineEntries() {
		Context context = getApplicationContext();
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (dbHelper == null) {
			dbHelper = new RecordsDBHelper(context);
			ZOHOCreator.setRecordsDBHelper(dbHelper);
		}
		int failedEntriesCount = 0;
		ZCForm currentForm = ZOHOCreator.getCurrentForm();
		try {
			for (List<ZCComponent> components : dbHelper.getOfflinedComponentList(false).values()) {
				for (ZCComponent component : components) {
					if (component.getOfflineEntriesCount() == 0) {
						continue;
					}
					if (!MobileUtil.isNetworkAvailable(context)) {
						failedEntriesCount += component.getOfflineEntriesCount();
						continue;
					}
					ZCForm form;
					try {
						form = ZOHOCreator.getSelectedForm(component, false);
					} catch (ZCException e) {
						failedEntriesCount += component.getOfflineEntriesCount();
						continue;
					}
					// Only the form's entries that wait to be synced go; failed ones and bulk
					// submission entries stay for the user to send.
					ZCOfflineUtil.setDBSyncStatus(form);
					HashMap<Integer, HashMap<String, String>> waitingEntries = new HashMap<Integer, HashMap<String, String>>();
					for (HashMap<String, String> entry : dbHelper.getActionCompLinkNameFromOfflineTable(false).values()) {
						if (component.getComponentLinkName().equals(entry.get("COMP_LINK_NAME")) && component.getAppLinkName().equals(entry.get("APP_LINK_NAME"))
								&& ZCOfflineUtil.getDBSyncStatus().equals(entry.get("SYNC_STATUS"))) {
							waitingEntries.put(waitingEntries.size(), entry);
						}
					}
					MobileUtil.updateOfflinePerformedActions(true, true, waitingEntries, context);
					failedEntriesCount += MobileUtil.failedBulkEntriesCount;
				}
			}
		} finally {
			// The screen's form stays the one it had before the sync.
			ZOHOCreator.setCurrentForm(currentForm);
		}
		return failedEntriesCount;
	}

	private void showResult(int failedEntriesCount) {
		String message;
		if (failedEntriesCount == 0) {
			message = getString(R.string.sync_complete);
		} else if (failedEntriesCount == 1) {
			message = "1 " + getString(R.string.entry_failed);
		} else {
			message = failedEntriesCount + " " + getString(R.string.entries_failed);
		}
		stopForeground(true);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, buildNotification(message, false));
	}

	private Notification buildNotification(String message, boolean isOngoing) {
		NotificationCompat.Builder builder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ZCreatorApplication.delegate != null) {
			NotificationChannel channel = ZCreatorApplication.delegate.getNotificationChannel();
			if (channel != null) {
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
				builder = new NotificationCompat.Builder(this, channel.getId());
			}
		}
		if (builder == null) {
			builder = new NotificationCompat.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_creator_notification);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(message);
		builder.setOngoing(isOngoing);
		builder.setAutoCancel(!isOngoing);
		if (isOngoing) {
			builder.setProgress(0, 0, true);
		}
		return builder.build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MobileUtil.offlineService = null;
	}
}
