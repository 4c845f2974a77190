/*
 * Keeps a single shared list of gallery app installations that are still pending and polls their
 * status on one worker thread. The list is loaded from the local records database on first
 * creation when asked, or starts empty, and is wrapped as a synchronized list.
 * addZCApplicationIfTaskIdNotExists adds new task ids and starts the worker if none runs. Each
 * worker pass checks every entry, drops finished or failed ones, deletes finished ones from the
 * database, and posts results to the callback on the main thread. Passes repeat every 5 seconds
 * until the list is empty.
 */
package com.zoho.creator.a;

import android.os.Handler;
import android.os.Looper;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInstallationMonitor {
	
	private static AppInstallationMonitor appInstallationMonitor;
	private List<ZCApplication> zcApplicationList;
	private Thread appInstallationMonitorThread = null;
	private AppInstallationCallback appInstallationCallback;
	private Handler mainLooper = null;
	
	private AppInstallationMonitor(boolean populateFromLocalDB){
		if(populateFromLocalDB){
			ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
			if(dbHelper!=null){
				zcApplicationList = dbHelper.getPendingGalleryAppsInstallationInfo();
				if(zcApplicationList!=null){
					zcApplicationList = Collections.synchronizedList(zcApplicationList);
				}
				if(zcApplicationList!=null && zcApplicationList.size()>0 && appInstallationMonitorThread==null){
					startThread();
				}
			}
		}
		if(zcApplicationList == null){
			zcApplicationList = Collections.synchronizedList(new ArrayList<ZCApplication>());
		}
		mainLooper = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * The flag matters only on the first call; later calls return the existing instance and ignore
	 * it.
	 */
	public static AppInstallationMonitor getAppInstallationMonitorInstance(boolean populateFromLocalDB){
		if(appInstallationMonitor==null){
			appInstallationMonitor = new AppInstallationMonitor(populateFromLocalDB);
		}
		return appInstallationMonitor;
	}
	
	// Polls the pending gallery app installations every 5 seconds until none remain
	private void startThread(){
		appInstallationMonitorThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
				if(dbHelper!=null){
					while(zcApplicationList!=null && zcApplicationList.size()!=0){
						List<String> successTaskIds = null;
						boolean isErrorOccurred = false;
						// After a removal, i is stepped back so the element shifted into slot i is
						// not skipped; with [A, B, C], removing A at i=0 sets i to -1, and the
						// loop increment checks B at index 0.
						for(int i=0; i<zcApplicationList.size(); i++){
							ZCApplication zcApplication = zcApplicationList.get(i);
							try {
								boolean isInstalled = ZOHOCreator.isGalleryAppInstalled(zcApplication.getAppOwner(), zcApplication.getInstallationTaskId());
								if(isInstalled){
									if(successTaskIds == null){
										successTaskIds = new ArrayList<>();
									}
									successTaskIds.add(zcApplication.getInstallationTaskId());
									zcApplicationList.remove(zcApplication);
									i = i-1;
								}
							} catch (ZCException e) {
								e.printStackTrace();
								// Failures are handled only while a callback is set; otherwise the
								// entry stays and is retried on the next pass.
								if(appInstallationCallback!=null){
									// Type 2 drops the entry from both the database and the list;
									// type 1 drops it from the list only, keeping the database
									// row, and posts one network-failed callback per entry; other
									// types leave the entry for retry.
									if(e.getType()==2){
										dbHelper.removePendingGalleryAppsInstallationInfo(Collections.singletonList(zcApplication.getInstallationTaskId()));
										zcApplicationList.remove(zcApplication);
										i = i-1;
										isErrorOccurred = true;
									}else if(e.getType()==1){
										zcApplicationList.remove(zcApplication);
										i = i-1;
										mainLooper.post(new Runnable() {
											@Override
											public void run() {
												appInstallationCallback.onNetworkFailed();
											}
										});
									}
								}
							}
						}
						// Successes take precedence, so the error callback fires only on a pass
						// with no completed installs.
						if(successTaskIds!=null && successTaskIds.size()>0){
							dbHelper.removePendingGalleryAppsInstallationInfo(successTaskIds);
							try {
								final List<ZCApplication> installedApplicationList = ZOHOCreator.getApplicationList(false);
								// Entries still pending are placed first in the list handed to the
								// callback.
								installedApplicationList.addAll(0, zcApplicationList);
								if(appInstallationCallback!=null){
									// successTaskIds is reassigned in the loop, so it is copied to
									// a final local for the Runnable.
									final List<String> tempTaskIds = successTaskIds;
									mainLooper.post(new Runnable() {
										@Override
										public void run() {
											appInstallationCallback.onSuccess(tempTaskIds, installedApplicationList);
										}
									});
								}
							} catch (final ZCException e) {
								e.printStackTrace();
								if(appInstallationCallback!=null){
									final List<String> tempTaskIds = successTaskIds;
									mainLooper.post(new Runnable() {
										@Override
										public void run() {
											// When the app list cannot be reloaded, the callback
											// still learns which task ids finished.
											appInstallationCallback.onSuccess(tempTaskIds);
										}
									});
								}
							}
						}else if(isErrorOccurred){
							if(appInstallationCallback!=null){
								mainLooper.post(new Runnable() {
									@Override
									public void run() {
										appInstallationCallback.onErrorOccurred();
									}
								});
							}
						}
						if(zcApplicationList!=null && zcApplicationList.size()>0){
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Uses the same lock as addZCApplicationIfTaskIdNotExists, so an add that saw
					// this thread as still running is not lost: the worker restarts itself when
					// entries arrived after its loop ended.
					synchronized (AppInstallationMonitor.this) {
						appInstallationMonitorThread = null;
						if(zcApplicationList.size()>0){
							startThread();
						}
					}
				}
			}
		});
		appInstallationMonitorThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				e.printStackTrace();
			}
		});
		appInstallationMonitorThread.start();
	}
	
	public void setAppInstallationCallback(AppInstallationCallback appInstallationCallback1){
		appInstallationCallback = appInstallationCallback1;
	}
	
	/**
	 * The outer lock orders the add against worker shutdown; the inner lock on the list keeps the
	 * duplicate scan consistent with removals made by the worker.
	 */
	public synchronized void addZCApplicationIfTaskIdNotExists(ZCApplication zcApplication){
		boolean isTaskIdExists = false;
		synchronized (zcApplicationList) {
			for(int i=0; i<zcApplicationList.size(); i++){
				if(zcApplicationList.get(i).getInstallationTaskId().equals(zcApplication.getInstallationTaskId())){
					isTaskIdExists = true;
					break;
				}
			}
		}
		if(!isTaskIdExists){
			zcApplicationList.add(zcApplication);
			if(appInstallationMonitorThread==null){
				startThread();
			}
		}
	}
	
	/**
	 * The monitor invokes every method on the main thread through its Handler.
	 */
	public interface AppInstallationCallback{
		void onSuccess(List<String> taskIds);
		void onSuccess(List<String> taskIds, List<ZCApplication> zcApplicationList);
		void onNetworkFailed();
		void onErrorOccurred();
	}
}
