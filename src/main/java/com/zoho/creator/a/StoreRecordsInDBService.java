/*
 * Saves a report's records for offline use on a new background thread for each start request. Each
 * request forms a table-name key and registers it in a static set, so a second request for the
 * same table is dropped while the first runs. It then stores or resumes through
 * MobileUtil.saveReportOffline, possibly starting FileDownloadService. Finally it unregisters the
 * key and stops the service once no table remains. The set also lets onTaskRemoved cancel the
 * notifications tagged with each table still in progress.
 */
package com.zoho.creator.a;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.HashSet;
import java.util.Set;

public class StoreRecordsInDBService extends Service {

	/**
	 * Static and shared by every worker thread; each read or write is synchronized on the set
	 * itself.
	 */
	private static Set<String> viewTableNamesList = new HashSet<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i("HelloService", "Service onCreate");
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		Log.i("HelloService", "Service onStartCommand");

		// onStartCommand returns at once while the work runs on its own thread, and
		// START_NOT_STICKY means Android does not recreate the service for this request after
		// killing it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				newDownloadProcess(intent, flags, startId);
			}

		}).start();

		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			synchronized (viewTableNamesList) {
				for (String tableName:viewTableNamesList) {
					// Cancels the notification with id 1001 that is tagged with each in-progress
					// table name.
					notificationManager.cancel(tableName, 1001);
				}
			}
			
		}
	}

	private void newDownloadProcess(Intent intent, int flags, int startId) {

		int viewCount = 0;
		// ZCVIEW_COUNT picks the user-object slot that holds the report: absent or 0 gives
		// "ZCVIEW", and 3 gives "ZCVIEW_3". The same slot is cleared after the work ends.
		if (intent.hasExtra("ZCVIEW_COUNT")) {
			viewCount = intent.getIntExtra("ZCVIEW_COUNT", 0);
		}
		String reportObjectKey = "ZCVIEW";
		if (viewCount > 0) {
			reportObjectKey = reportObjectKey + "_" + viewCount;
		}
		ZCReport reportObject = (ZCReport) MobileUtil
				.getUserObject(reportObjectKey);
		ZCViewInterface viewInterface = (ZCViewInterface) MobileUtil
				.getUserObject("ZCVIEW_INTERFACE");

		String appLinkName = intent.getStringExtra("APP_LINK_NAME");
		String appOwner = intent.getStringExtra("APP_OWNER");
		String viewLinkName = intent.getStringExtra("COMP_LINK_NAME");

		// When no report object was stored, one is built from the owner, app and view link names
		// in the intent.
		if (reportObject == null) {
			reportObject = new ZCReport(appOwner, appLinkName, 
					ZCComponentType.REPORT,	viewLinkName,
					viewLinkName);
		}

		ZCRecordsDBHelper recordsDBHelper = ZOHOCreator.getRecordDBHelper();

		boolean isDownloadMediaFiles = intent.getBooleanExtra(
				"IS_DOWNLOAD_MEDIA_FILES", false);

		boolean isRestart = intent.getBooleanExtra("RESTART", false);
		String tableNameForView = null;
		if (isRestart) {
			tableNameForView = intent.getStringExtra("TABLE_NAME");
		}
		
		// Key used to track this view while it is being stored
		String tableName = tableNameForView;
		// A new download gets a derived key: owner "o", app "a" and view "v" give
		// "zcViewOffline_o_a_v". tableNameForView stays null in this case and is passed on as
		// null.
		if (tableName == null) {
			tableName = "zcViewOffline_" + appOwner
					+ "_" + appLinkName + "_" + viewLinkName;
		}

		// Checking and adding under one lock lets only one thread per table proceed. A duplicate
		// returns before the try block, leaving the user object and the set entry to the running
		// thread.
		synchronized (viewTableNamesList) {
			if (viewTableNamesList.contains(tableName)) {
				return;
			} else {
				viewTableNamesList.add(tableName);
			}
		}
		
		try {
			String totalRecordsCount = null;
			String status = null;
			// A new download takes its total from the intent, while a restart reads the total,
			// status and file-download status from the stored view details for the table.
			if (!isRestart) {
				totalRecordsCount = intent
						.getStringExtra("TOTAL_RECORDS_COUNT");
			} else {
				totalRecordsCount = recordsDBHelper
						.getValueOfColumnFromViewDetails(
								"TOTAL_RECORDS_COUNT",
								tableName);
				status = recordsDBHelper.getValueOfColumnFromViewDetails(
						"STATUS",
						tableName);
				// File download stays on unless the stored FILES_DOWNLOAD_STATUS is "-1".
				isDownloadMediaFiles = !(recordsDBHelper
						.getValueOfColumnFromViewDetails(
								"FILES_DOWNLOAD_STATUS",
								tableName).equals("-1"));
				if (isDownloadMediaFiles) {
					// A status of "1" with files enabled only starts FileDownloadService; that
					// status also skips the save below.
					if (status.equals("1")) {
						Intent filesDownloadintent = new Intent(
								StoreRecordsInDBService.this,
								FileDownloadService.class);
						filesDownloadintent.putExtra("TABLE_NAME",
								tableNameForView);
						filesDownloadintent.putExtra("APP_LINK_NAME",
								appLinkName);
						filesDownloadintent.putExtra("APP_OWNER",
								appOwner);
						filesDownloadintent.putExtra(
								"COMPONENT_TYPE",
								ZCComponentType.REPORT.getTypeConstant());
						filesDownloadintent.putExtra(
								"VIEW_LINK_NAME", viewLinkName);
						filesDownloadintent.putExtra(
								"TOTAL_RECORDS_COUNT",
								totalRecordsCount);
						startService(filesDownloadintent);

					}
				}
			}

			// Saving runs for new downloads (status null) or status "0" or "2". Integer.parseInt
			// throws on a null or non-numeric total, which lands in the catch.
			if (status == null || status.equals("0") || status.equals("2")) {
			

				MobileUtil.saveReportOffline(StoreRecordsInDBService.this,
						reportObject, Integer.parseInt(totalRecordsCount),
						isRestart, tableNameForView, isDownloadMediaFiles,
						viewInterface);
				
			}

		} catch (Exception e) {

			// Any exception during storing removes the saved view for this report.
			ZCOfflineUtil.removeSavedZCView(reportObject);
			e.printStackTrace();
		}
		// Cleanup runs on success and failure alike. stopSelf is called only when no other thread
		// is still storing a table, since all start requests share this service.
		MobileUtil.setUserObject(reportObjectKey, null);
		synchronized (viewTableNamesList) {
			viewTableNamesList.remove(tableName);
			if (viewTableNamesList.isEmpty()) {
				stopSelf();
			}
		}
	
	}
}
