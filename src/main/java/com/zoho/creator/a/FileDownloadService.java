package com.zoho.creator.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the images and files of a report saved for offline use (TABLE_NAME, APP_OWNER,
 * APP_LINK_NAME, VIEW_LINK_NAME, TOTAL_RECORDS_COUNT) to where the report's screens look for them
 * offline, one report at a time, with a progress notification. Files already on the device are
 * kept, so a restarted download goes on from where it stopped. When every file is in, the report's
 * FILES_DOWNLOAD_STATUS becomes "1"; a download cut off by the network stays "0" (paused), which
 * the dashboard offers to resume. The kinds of files found are kept in the FileDownloadService
 * preferences as F_TYPES_<table>: 0 images and files, 1 images, 2 files.
 */
public class FileDownloadService extends Service {

	private final List<Intent> pendingDownloads = new ArrayList<Intent>();
	private Thread downloadThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			synchronized (pendingDownloads) {
				pendingDownloads.add(intent);
				if (downloadThread == null) {
					downloadThread = new Thread(new Runnable() {
						@Override
						public void run() {
							downloadPendingReports();
						}
					});
					downloadThread.start();
				}
			}
		}
		return START_NOT_STICKY;
	}

	private void downloadPendingReports() {
		while (true) {
			Intent intent;
			synchronized (pendingDownloads) {
				if (pendingDownloads.isEmpty()) {
					downloadThread = null;
					stopSelf();
					return;
				}
				intent = pendingDownloads.remove(0);
			}
			try {
				downloadFilesOfReport(intent);
			} catch (Exception e) {
				MobileUtil.addJAnalyticsNonFatalException("Offline report file download", e);
			}
		}
	}

	private void downloadFilesOfReport(Intent intent) throws Exception {
		String tableName = intent.getStringExtra("TABLE_NAME");
		String appOwner = intent.getStringExtra("APP_OWNER");
		String appLinkName = intent.getStringExtra("APP_LINK_NAME");
		String viewLinkName = intent.getStringExtra("VIEW_LINK_NAME");
		int totalRecordsCount = -1;
		try {
			totalRecordsCount = Integer.parseInt(intent.getStringExtra("TOTAL_RECORDS_COUNT"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (tableName == null || appOwner == null || appLinkName == null || viewLinkName == null) {
			return;
		}
		Context context = getApplicationContext();

		// The records are read from the report's offline table; the screen's current report is
		// left as it was.
		ZCComponent component = new ZCComponent(appOwner, appLinkName, ZCComponentType.REPORT, viewLinkName, viewLinkName, -1);
		component.setStoredInOffline(true);
		component.setOfflineStoredTableName(tableName);
		ZCReport currentView = ZOHOCreator.getCurrentView();
		ZCReport report;
		try {
			report = ZOHOCreator.getReport(false, component, totalRecordsCount);
		} finally {
			ZOHOCreator.setCurrentView(currentView);
		}
		String reportName = report.getComponentName() != null ? report.getComponentName() : viewLinkName;

		List<ZCRecordValue> mediaValues = new ArrayList<ZCRecordValue>();
		List<Long> mediaRecordIds = new ArrayList<Long>();
		boolean hasImages = false;
		boolean hasFiles = false;
		for (ZCRecord record : report.getRecords()) {
			for (ZCRecordValue recordValue : record.getValues()) {
				ZCField field = recordValue.getField();
				String value = recordValue.getValue();
				if (field == null || !ZCFieldType.isMediaField(field.getType()) || value == null || value.isEmpty()) {
					continue;
				}
				mediaValues.add(recordValue);
				mediaRecordIds.add(record.getRecordId());
				if (ZCFieldType.isImageField(field.getType())) {
					hasImages = true;
				} else {
					hasFiles = true;
				}
			}
		}
		int fileTypes = hasImages && hasFiles ? 0 : (hasImages ? 1 : 2);
		getSharedPreferences("FileDownloadService", MODE_PRIVATE).edit().putInt("F_TYPES_" + tableName, fileTypes).apply();

		boolean isInterrupted = false;
		for (int index = 0; index < mediaValues.size(); index++) {
			if (!MobileUtil.isNetworkAvailable(context)) {
				isInterrupted = true;
				break;
			}
			SaveOfflineFileDownloadNotification.showProgress(context, tableName, reportName, index, mediaValues.size());
			ZCRecordValue recordValue = mediaValues.get(index);
			String filePath = StorageUtil.getFilePathForMediaField(context, recordValue);
			File parent = new File(filePath).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			String downloadUrl = ZOHOCreator.getFileDownloadURL(appOwner, appLinkName, viewLinkName, String.valueOf(mediaRecordIds.get(index)), false, recordValue.getField().getFieldName(), null, null);
			try {
				StorageUtil.downloadFileAndStoreItInFile(downloadUrl, filePath);
			} catch (Throwable e) {
				// One file that cannot be had does not stop the others; a lost network does.
				if (!MobileUtil.isNetworkAvailable(context)) {
					isInterrupted = true;
					break;
				}
			}
		}
		if (isInterrupted) {
			SaveOfflineFileDownloadNotification.cancel(context, tableName);
			return;
		}
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (dbHelper != null) {
			dbHelper.updateValuesInOfflineViewsDetailTable("view_details", "1", "FILES_DOWNLOAD_STATUS", tableName);
		}
		SaveOfflineFileDownloadNotification.showCompleted(context, tableName, reportName);
	}
}
