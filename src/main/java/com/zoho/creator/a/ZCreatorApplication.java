/*
 * Sets up process-wide state when the app starts and records diagnostics when something fails.
 * onCreate connects user storage, OAuth, analytics and the mobile interface. It then installs a
 * default uncaught-exception handler that calls doWorkAfterCrash to write a crash log. When that
 * write runs out of memory, the text is kept in the CrashLogPreferences store, and the next
 * onCreate sends it and clears it. The static delegate exposes the instance to other classes, such
 * as the messaging service, which builds notifications through getOnClickIntent and
 * getNotificationChannel.
 */
package com.zoho.creator.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCAPI;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;

@SuppressWarnings("unused")
public class ZCreatorApplication extends Application
{
	/**
	 * Push registration flag, loaded from the Login preferences in loadPreferences and saved by
	 * setFCMRegistered.
	 */
	boolean fcmRegistered;
	/**
	 * Installation id, read from CreatorAppPref at startup with a fallback to the Login store;
	 * setInsId keeps the field and the store in step.
	 */
	private String insId;
	/**
	 * Set by activityResumed and cleared by activityPaused; it is static so callers without the
	 * instance can read it.
	 */
	private static boolean activityVisible;
	
	/**
	 * Assigned at the top of onCreate, so it is null until the application object has been
	 * created.
	 */
	public static ZCreatorApplication delegate;
     
	/**
	 * The handler that was in place before onCreate replaced it; the new handler forwards to it so
	 * the normal crash handling still runs.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	static boolean isPortalDetailsFromFile = false;
	static boolean isCustomizedPortalApp = false;
	static boolean isCodeSignedApp = false;
	
	/**
	 * Loaded or first set in onCreate; setShakeFeedbackEnabled changes only this field, not the
	 * stored preference.
	 */
	private boolean isShakeFeedbackEnabled;
	private boolean isAccerlerometerAvailable;
	private String authToken = "";
	private boolean isCreatorService = true;

	@Override
	public void onCreate()
	{
		super.onCreate();		
		// Published before any other setup, so it is already set when the initializers below run.
		delegate = this;
		ZOHOUser.setUserStorage(new MobileUserStorage(getApplicationContext()));
		MobileUtil.setApplicationContext(getApplicationContext());

		CreatorOAuthUtil.INSTANCE.init(getApplicationContext());
		ZCAppConfiguration.initializeAppConfigurationSettings(this);
		CreatorJAnalyticsUtil.initZAnalytics(this);

		// initializing Textview Icon module
		TypefaceManager.addTextStyleExtractor(ProximaNovaTextStyleExtractor.getInstance());

		// Fills insId and fcmRegistered from storage before the rest of startup.
		loadPreferences();
		
		// A stored signed-in session turns the OAuth path on and rebuilds the current user from
		// saved data. Otherwise, when Google sign-in is enabled without the complete OAuth flow,
		// the OAuth path is turned off. When neither holds, the flag keeps whatever value it
		// already had.
		if (CreatorOAuthUtil.INSTANCE.isUserSignedIn(getApplicationContext())) {
			ZOHOCreator.oAuthImplementationEnabled = true;
			CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(getApplicationContext());
		}
		else if(MobileUtil.IS_SIGN_IN_WITH_GOOGLE_ENABLED && !MobileUtil.IS_COMPLETE_OAUTH_FLOW){
			ZOHOCreator.oAuthImplementationEnabled = false;
		}

		ZOHOCreator.setMobileInterface(new MobileInterfaceImplementation());


		StorageUtil.init(getApplicationContext());
		
		// From API 24 the platform no longer delivers this connectivity broadcast to receivers
		// declared in the manifest, so on those versions it is registered in code.
		if(Build.VERSION.SDK_INT>=24){
			registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		
		// Captured before replacement so the new handler can chain to it.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				try
				{
					// The crash log is written first, before any cleanup that could itself fail.
					doWorkAfterCrash(ZCreatorApplication.this, e);
					try
					{
						// Stops the offline service if it is running; a failure here is printed
						// and does not stop the remaining cleanup.
						if(MobileUtil.getOfflineService() != null && MobileUtil.isMyServiceRunning(OfflineService.class, getApplicationContext()))
						{
							Intent intent = new Intent(getApplicationContext(), OfflineService.class);
							stopService(intent);
						}
					} 
					catch (Throwable t)
					{
						t.printStackTrace();
					}
					
					// Clears all of this app's notifications so none outlive the crashing process.
					NotificationManager notificationManager = ((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE));
					notificationManager.cancel(666);
					notificationManager.cancelAll();
					e.printStackTrace();
					// When a previous handler exists, it decides how the process ends. Without
					// one, the exception is logged as non-fatal and the process is killed
					// directly.
					if(defaultExceptionHandler != null)
					{
						defaultExceptionHandler.uncaughtException(thread, e);
					}
					else
					{
						MobileUtil.addJAnalyticsNonFatalException("Exception not reported", e);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
				catch(Throwable t)
				{
					// If the cleanup itself throws, an Error Reporting event is recorded and the
					// same end-of-process choice is made, so both branches end in the previous
					// handler or a kill.
					HashMap<String, String> errorProp = new HashMap<String, String>(2);
					errorProp.put("Error Occurred Place", "Uncaught Exception Handler");
					errorProp.put("Error Message", e.getMessage());
					CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Error Reporting", errorProp);
					if(defaultExceptionHandler != null)
					{
						defaultExceptionHandler.uncaughtException(thread, e);
					}
					else
					{
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			}
		});
		
		// Replays what doWorkAfterCrash could not finish: a crash message saved after running out
		// of memory is sent as an Out Of Memory event and written to the crash log. The key is
		// removed only after the write succeeds, so a failed write leaves it for the next launch.
		SharedPreferences crashPref = getSharedPreferences("CrashLogPreferences", Context.MODE_PRIVATE);
		String logMessage = crashPref.getString("LOG_MESSAGE", null);
		if(logMessage != null && logMessage.isEmpty() == false)
		{
			try
			{
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("LOG", logMessage);
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Out Of Memory", properties);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
				HashMap<String, String> errorProp = new HashMap<String, String>(2);
				errorProp.put("Error Occurred Place", "Reporting out of memory");
				errorProp.put("Error Message", t.getMessage());
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Error Reporting", errorProp);
			}
			try
			{
				ZCAPI.writeCrashLog(logMessage);
				crashPref.edit().remove("LOG_MESSAGE").apply();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		}
		try
		{
			// MEMORY_INFO is removed once its event has been sent.
			logMessage = crashPref.getString("MEMORY_INFO", null);
			if(logMessage != null && !logMessage.isEmpty())
			{
				HashMap<String, String> properties = new HashMap<String, String>(1);
				properties.put("LOG", logMessage);
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "AppMemoryInfo", properties);
				crashPref.edit().remove("MEMORY_INFO").apply();
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}

		// Turns on the PIN lock, with CustomPinActivity as the lock screen and the launcher icon
		// as its logo.
		LockManager<CustomPinActivity> lockManager = LockManager.getInstance();
		lockManager.enableAppLock(this, CustomPinActivity.class);
		lockManager.getAppLock().setLogoId(R.mipmap.ic_launcher);
		registerActivityLifecycleCallbacks(new AppLifecycleTracker());
		SharedPreferences shakeFeedbackPref = getApplicationContext().getSharedPreferences("SHAKE_FEEDBACK_PREFERENCES", Context.MODE_PRIVATE);
		// On first launch the value is chosen from the accelerometer feature and stored with
		// commit(). Later launches read the stored key for the setting and check the hardware
		// only for availability.
		if (shakeFeedbackPref.contains("IS_SHAKE_FEEDBACK_ENABLED")) {
			isShakeFeedbackEnabled = shakeFeedbackPref.getBoolean("IS_SHAKE_FEEDBACK_ENABLED", false);
			isAccerlerometerAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		} else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
			SharedPreferences.Editor editor = shakeFeedbackPref.edit();
			editor.putBoolean("IS_SHAKE_FEEDBACK_ENABLED", true);
			// commit() writes synchronously, so the stored default exists before anything reads
			// the key again.
			editor.commit();
			isShakeFeedbackEnabled = true;
			isAccerlerometerAvailable = true;
		} else {
			SharedPreferences.Editor editor = shakeFeedbackPref.edit();
			editor.putBoolean("IS_SHAKE_FEEDBACK_ENABLED", false);
			editor.commit();
			isShakeFeedbackEnabled = false;
			isAccerlerometerAvailable = false;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before any class from a secondary dex file is loaded;
		// on platforms with native multidex support it does nothing.
		MultiDex.install(this);
	}

	/**
	 * Moves insId over: if CreatorAppPref has none but the Login store has one, setInsId copies it
	 * into CreatorAppPref. The copy in the Login store is left in place. fcmRegistered defaults to
	 * false when it was never stored.
	 */
	private void loadPreferences()
	{
		SharedPreferences pref = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences appPref = getApplicationContext().getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE);
		insId = appPref.getString("insId", null);
		if (insId == null && pref.getString("insId", null) != null) {
			setInsId(pref.getString("insId", null));
		}
		fcmRegistered= pref.getBoolean("fcmRegistered", false);
	}

/**
 * Builds the intent that opens DetailViewListActivity for a tapped push notification. A null
 * notification falls back to theme colour 1. The action is set to the current time in
 * milliseconds, so two notifications a millisecond apart get different actions.
 * Intent.filterEquals compares actions but not extras, so this keeps their intents from being
 * treated as equal.
 */
public Intent getOnClickIntent(String rfid, ZCNotification zcNotification){
	
	Intent intent = new Intent(getApplicationContext(), DetailViewListActivity.class);
	intent.putExtra("ZC_NOTIFICATION", zcNotification);
	intent.putExtra("notification", true);
	intent.putExtra("EXTERNAL_NOTIFICATION", true);
	int themeColor = 1;
	if(zcNotification != null) {
		themeColor = zcNotification.getThemeColor();
	}
	intent.putExtra("themeColor", themeColor);
	intent.putExtra("RFIDCONTENT", rfid);
	intent.setAction("" + System.currentTimeMillis());

	return intent;
}

/**
 * Updates the field and writes the flag to the Login store with commit(), which blocks until the
 * write is done.
 */
public void setFCMRegistered (boolean status)
{ 
	this.fcmRegistered = status;
	SharedPreferences pref = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
	SharedPreferences.Editor edt = pref.edit();
	edt.putBoolean("fcmRegistered", status);
	edt.commit();
	
}




/**
 * Returns a new, unregistered channel with id "1001" and the report-notification name, or null
 * below Android O; callers must register it before using it.
 */
@TargetApi(Build.VERSION_CODES.O)
public NotificationChannel getNotificationChannel(){
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	NotificationChannel notificationChannel;
	notificationChannel = new NotificationChannel("1001", getResources().getString(R.string.generalinfo_notification_channel_reportnotifications), NotificationManager.IMPORTANCE_DEFAULT);
	return notificationChannel;
	}
return null;
}

public void registerNotification()
{
}

/**
 * @return the ins id
 */
public String getInsId(){
	return this.insId; 
}


/**
 * @return fcm Registration Status
 */
public boolean isFCMRegistered (){
	
	return this.fcmRegistered;
}

/**
 * @param insId the ins id
 */
public void setInsId(String insId)
{
	// Stored in CreatorAppPref, the store that loadPreferences reads first.
	this.insId = insId;
	SharedPreferences pref = getApplicationContext().getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE);
	SharedPreferences.Editor edt = pref.edit();
	edt.putString("insId", insId);
	edt.commit();
}

/**
 * A static snapshot set by activityResumed and activityPaused; it is false until the first resume.
 */
public static boolean isActivityVisible() {
	return activityVisible;
}

public static void activityResumed() {
	activityVisible = true;
}

public static void activityPaused() {
	activityVisible = false;
}

public void cancelAllNotificaiton(){
	NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	nManager.cancelAll();	
}

	/**
	 * Throws UnsupportedOperationException when the API level is below 8 or the package
	 * com.google.android.gsf is not installed; otherwise it returns normally.
	 */
	public static void checkDevice(Context context) throws UnsupportedOperationException {
	    final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	    if (currentapiVersion < android.os.Build.VERSION_CODES.FROYO){
	        throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + currentapiVersion + ")");
	    }
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo("com.google.android.gsf", 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
	    }

	}
	
	/**
	 * Builds a crash report with the time, the exception message, heap figures in MB and the
	 * current activity. It writes the report with ZCAPI.writeCrashLog and sends the heap line as
	 * an AppMemoryInfo event. Out-of-memory crashes are also sent at once as an Out Of Memory
	 * event. Other crashes get the always-finish-activities setting appended, or -1 when that
	 * setting is missing.
	 */
	public static void doWorkAfterCrash(Context context, Throwable throwable)
	{
		// When the framework reports "/" as its files directory, it is pointed at the app's files
		// directory before the log is written.
		if(ZOHOCreator.getFilesDir().equals("/"))
		{
			ZOHOCreator.setProperty("FILES_DIR_PATH", context.getFilesDir().getPath());
		}
		String message = "CRASH:\nTime: " + new Date().toString() + "\tException: " + throwable.getMessage();
		Runtime runtime = Runtime.getRuntime();
		String memoryInfo = "\nMaximumHeap:" + getInMBytes(runtime.maxMemory()) + "\tFreeHeap:" + getInMBytes(runtime.freeMemory()) + "\tTotalHeap:" + getInMBytes(runtime.totalMemory());
		message += memoryInfo;
		Activity activity = MobileUtil.getActivity();
		if(activity != null && activity.getComponentName() != null)
		{
			message += "\nActivity: " + activity.getComponentName().flattenToString();
		}
		if(throwable instanceof OutOfMemoryError)
		{
			try
			{
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("LOG", message);
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Out Of Memory", properties);
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
		else{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				message += "\nDont Keep Activities: " + Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, -1);
			}
			else
			{
				message += "\nDont Keep Activities: " + Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, -1);
			}
		}
		// If writing the log runs out of memory, both the message and the memory line are saved in
		// CrashLogPreferences for onCreate to send on the next launch. If only the event runs out
		// of memory, just the memory line is saved.
		try
		{
			message += "\n\n\n";
			ZCAPI.writeCrashLog(message);
			try{
				HashMap<String, String> properties = new HashMap<String, String>(1);
				properties.put("LOG", memoryInfo);
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "AppMemoryInfo", properties);
			}
			catch(OutOfMemoryError o){
				SharedPreferences pref = context.getSharedPreferences("CrashLogPreferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("MEMORY_INFO", memoryInfo);
				editor.apply();
			}
		}
		catch(OutOfMemoryError error)
		{
			SharedPreferences pref = context.getSharedPreferences("CrashLogPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("LOG_MESSAGE", message);
			editor.putString("MEMORY_INFO", memoryInfo);
			editor.apply();
		}
	}
	
	/**
	 * Integer division by 1048576 (1024 × 1024) truncates: 268435456 bytes gives 256, and 1572864
	 * gives 1.
	 */
	public static long getInMBytes(long sizeInBytes)
	{
		return (sizeInBytes / 1048576L);
	}
	
	/**
	 * When frag is non-null but no longer added, records a Fragment not attached event that
	 * describes the finishing task. For the fragment types listed, it also reads that fragment's
	 * own task and state, so the report shows whether it is the same task object. Nothing is sent
	 * for a null or attached fragment. Any failure while building the report becomes an Error
	 * Reporting event instead.
	 */
	public static void reportFragmentNotAdded(Fragment frag, ZCAsyncTask asyncTask)
	{
		try 
		{
			if(frag != null && frag.isAdded() == false)
			{
				StringBuilder message = new StringBuilder();
				message.append("Fragment:");
				message.append(frag.toString());
				message.append("\nAsyncTask(Current):");
				message.append(asyncTask);
				// -1 means the task reports no invoker state, and the line is left out.
				if(asyncTask.getTaskInvokerStateForDebugging() != -1)
				{
					message.append("\nAsyncTask TaskInvoker Status(Current):");
					message.append(asyncTask.getTaskInvokerStateForDebugging());
				}
				message.append("\nAsyncTask Cancelled(Current):");
				message.append(asyncTask.isCancelled());
				message.append("\nActivity:");
				message.append(MobileUtil.getActivity());
				AsyncTask taskInvokerTask = null;
				// -1 means no state was read; DashboardOptionsFragment supplies a task but no
				// state, so its report has no state line.
				int taskInvokerState = -1;
				if(frag instanceof FormFragment)
				{
					FormFragment ff = ((FormFragment)frag);
					taskInvokerTask = ff.getFormTask();
					taskInvokerState = ff.getState();
					message.append("\nIs Task Cancelled Success:");
					message.append(ff.isTaskCancelledSuccess());
				}
				else if(frag instanceof ListReportFragment)
				{
					ListReportFragment lf = ((ListReportFragment)frag);
					taskInvokerTask = lf.getViewTask();
					taskInvokerState = lf.getState();
				}
				else if(frag instanceof HTMLViewFragment)
				{
					HTMLViewFragment fragment = (HTMLViewFragment)frag;
					taskInvokerTask = fragment.getHtmlViewTask();
					taskInvokerState = fragment.getState();
				}
				else if(frag instanceof DashboardOptionsFragment)
				{
					DashboardOptionsFragment fragment = (DashboardOptionsFragment)frag;
					taskInvokerTask = fragment.getAsyncTask();
					message.append("\nLoading Screen:");
					message.append(fragment.getLoadingScreen());
					message.append("\nIs Task Cancelled Success:");
					message.append(fragment.isTaskCancelledSuccess());
				}
				else if(frag instanceof CreatorDashboardFragment)
				{
					CreatorDashboardFragment dashboardFragment = (CreatorDashboardFragment)frag;
					taskInvokerTask = dashboardFragment.getLoadZohoCreatorAppsTask();
					taskInvokerState = dashboardFragment.getState();
					message.append("\nIs Task Cancelled Success:");
					message.append(dashboardFragment.isTaskCancelledSuccess());
				}
				else if(frag instanceof DetailViewListFragment)
				{
					DetailViewListFragment fragment = (DetailViewListFragment)frag;
					taskInvokerTask = fragment.getRecordsTask();
					taskInvokerState = fragment.getState();
					message.append("\nIs Task Cancelled Success:");
					message.append(fragment.isTaskCancelledSuccess());
				}
				message.append("\nTaskInvoker AsynTask:");
				message.append(taskInvokerTask);
				if(taskInvokerTask != null)
				{
					// Compared by reference: status details are added only when the fragment's own
					// task is a different object from the one finishing.
					if(taskInvokerTask == asyncTask)
					{
						message.append("\nSame Task:");
						message.append(true);
					}
					else
					{
						message.append("\nAsynTask Status(TaskInvoker):");
						message.append(taskInvokerTask.getStatus());
						message.append("\nAsynTask Cancelled(TaskInvoker):");
						message.append(taskInvokerTask.isCancelled());
					}
				}
				if(taskInvokerState != -1)
				{
					message.append("\nState(TaskInvoker):");
					message.append(taskInvokerState);
				}
				message.append("\nisRemoving:");
				message.append(frag.isRemoving());
				message.append("\nisResumed");
				message.append(frag.isResumed());
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("Log", message.toString());
				CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Fragment not attached", properties);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			HashMap<String, String> errorProp = new HashMap<String, String>(2);
			errorProp.put("Error Occurred Place", "Reporting Fragment not added");
			errorProp.put("Error Message", t.getMessage());
			CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Error Reporting", errorProp);
		}
	}

	public boolean isShakeFeedbackEnabled() {
		return isShakeFeedbackEnabled;
	}

	public boolean isAccerlerometerAvailable() {
		return isAccerlerometerAvailable;
	}

	public void setShakeFeedbackEnabled(boolean shakeFeedbackEnabled) {
		this.isShakeFeedbackEnabled = shakeFeedbackEnabled;
	}

	/**
	 * Returns true on the first positive of three checks, in order: the build tags contain
	 * "test-keys", any path in the fixed list exists, or a "which su" lookup prints output through
	 * any of three command paths. Errors while checking files are ignored, and the command checks
	 * still run.
	 */
	static boolean isDeviceRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}

		String[] fpatharray = {"/system/app/Superuser.apk", "/sbin/su",
				"/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

		try {
			for(String fpath : fpatharray) {
				if (new File(fpath).exists()) {
					return true;
				}
			}
		} catch (Throwable t) {

		}

		if (canExecuteCommand(new String[] { "/system/xbin/which", "su" })
				|| canExecuteCommand(new String[] { "/system/bin/which", "su" })
				|| canExecuteCommand(new String[] { "which", "su" })) {
			return true;
		}

		return false;
	}

	/**
	 * True only when the command starts and prints at least one line to standard output; a start
	 * failure or empty output gives false. The process is destroyed in every case, so a command
	 * that is still running is not left behind.
	 */
	private static boolean canExecuteCommand(String[] command) {
		Process process = null;
		boolean returnvalue = false;
		try {
			process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = reader.readLine();
			if (line != null) {
				returnvalue = true;
			}
		} catch (Throwable t) {

		} finally {
			if(process != null){
				process.destroy();
			}
		}
		return  returnvalue;
	}

	/**
	 * True when the package manager knows packageName; only NameNotFoundException is treated as
	 * absent.
	 */
	public static boolean checkDeviceIfPackageNameExists(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();

		try{
			pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
