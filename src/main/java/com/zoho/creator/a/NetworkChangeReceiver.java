/*
 * Reacts to connectivity broadcasts. When the network reports connected and no offline service is
 * known, it starts OfflineService to sync offline entries still waiting. Unless the broadcast
 * flags no connectivity, it then restarts downloads through MobileUtil.
 */
package com.zoho.creator.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		boolean isNoInternetAccess = false;
		String action = intent.getAction();
		if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
			return;
		}
		// Defaults to false, so a broadcast without this extra is treated as connected.
		isNoInternetAccess = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false);
		if (intent.getExtras() != null) {
			NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
			if (ni != null
					&& ni.getState() == NetworkInfo.State.CONNECTED) {
 				ZCRecordsDBHelper recordsDBHelper = ZOHOCreator.getRecordDBHelper();
				if(recordsDBHelper==null) {
					// Falls back to a fresh helper when the framework holds none.
					recordsDBHelper = new RecordsDBHelper(context);
				}
				try{
					// Start syncing pending offline entries once the network is back
					if(MobileUtil.getOfflineService() == null && recordsDBHelper.isTableAvailable("offline_action")) {
						if(!MobileUtil.isMyServiceRunning(OfflineService.class,context) && recordsDBHelper
								.getOfflineUnsyncedEntriesCount() > 0) {
							String internalStorageDirPath = context.getFilesDir().getPath().toString();
							ZOHOCreator.setProperty("FILES_DIR_PATH",internalStorageDirPath);
							if(!MobileUtil.inOfflineRecordEdit()){
								Intent intentToOfflineService = new Intent(context, OfflineService.class);
								// From Android O, a service started while the app may be in the
								// background must go through startForegroundService.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
									context.startForegroundService(intentToOfflineService);
								} else {
									context.startService(intentToOfflineService);
								}
							}
						}
					}
				}catch(SQLException e) {
					// A database error only skips the sync start; the download restart below still
					// runs.
					e.printStackTrace();
				}
 			}
		}
		if(isNoInternetAccess){
			Log.d(String.valueOf(isNoInternetAccess), "No internet connection");
		}
		else{
			MobileUtil.restartServiceFroDownload(true, false);
			Log.d(String.valueOf(isNoInternetAccess), "Interet connection is UP");
		}

   	}
}
