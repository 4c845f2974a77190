/*
 * Signs the user out in three stages of the AsyncTask lifecycle. onPreExecute shows a progress
 * dialog that cannot be cancelled. doInBackground wipes local session data, preferences and
 * credentials off the UI thread. onPostExecute relaunches SplashScreenForOnPremise in a fresh task
 * and finishes the calling activity. The context must be an Activity, since every stage casts it,
 * and each stage returns early if that activity is already finishing. An invalid-ticket logout
 * outside a customer portal keeps the user's stored files and records the previous login name
 * instead of deleting them. When OAuth is enabled and the user is signed in, the final relaunch
 * waits on an asynchronous OAuth logout callback.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.network.CustomSocketFactory;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCAPI;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

 class LogOutTask extends AsyncTask<Object, Object, Object>{ 
	final Context context;
	final boolean isCustomerPortal;
	final CreatorOAuthInterface.OAuthLogoutListener logoutListener;
	final boolean isInvalidTicketLogout;
	/**
	 * Set only by onPreExecute when the activity is not finishing; onPostExecute and the OAuth
	 * callbacks dismiss it.
	 */
	AlertDialog dialog = null;

	LogOutTask(Context context, boolean isInvalidTicketLogout, boolean isCustomerPortal, CreatorOAuthInterface.OAuthLogoutListener logoutListener) {
		this.context = context;
		this.isInvalidTicketLogout = isInvalidTicketLogout;
		this.isCustomerPortal = isCustomerPortal;
		this.logoutListener = logoutListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The cast requires the context to be an Activity; a finishing activity gets no dialog.
		boolean isFinishing = ((Activity)context).isFinishing();
		if(isFinishing){
			return;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate(R.layout.signing_out_progress_dialog_layout, null);
		alertDialogBuilder.setView(layout);
		// show() both builds and displays the dialog; disabling both cancel paths keeps the user
		// from dismissing it while data is being wiped.
		dialog = alertDialogBuilder.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}
	
	@Override
	protected Object doInBackground(Object...params) {
		boolean isFinishing = ((Activity)context).isFinishing();
		if(isFinishing){
			return null;
		}
		MobileUtil.checkAndIncrementCountForAccessingAppInNight(MobileUtil.activity,true);
		SplashScreen.checkAndNotifyMultiWindowModePref(MobileUtil.activity,true);
		// An invalid-ticket logout outside a customer portal only sets IS_INVALID_TICKET_LOGOUT
		// and saves the current user's first email under PREVIOUS_LOGIN_USER_NAME; every other
		// logout deletes stored files, shortcuts, accessed components and the form media cache.
		if (isInvalidTicketLogout && !isCustomerPortal) {
			SharedPreferences loginPreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
			Editor editor = loginPreferences.edit();
			editor.putBoolean("IS_INVALID_TICKET_LOGOUT", true);
			try {
				ZOHOUser user = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(context));
				// Guards against a null user, a null list or an empty list before reading index 0;
				// if getZohoUser throws, only the flag is committed.
				if (user != null && user.getEmailAddresses() != null && user.getEmailAddresses().size() != 0) {
					editor.putString("PREVIOUS_LOGIN_USER_NAME", user.getEmailAddresses().get(0));
				}
			} catch (ZCException e) {
				e.printStackTrace();
			}
			// commit() writes synchronously, which is acceptable here because this runs on the
			// background thread.
			editor.commit();
		} else {
			MobileUtil.deleteStoredFiles(context);
			MobileUtil.setEditSupportUser(false);
			ZCAPI.deleteAllUserAccessedInfoFiles();
			AppShortcutsUtil.removeAllShortcuts(context);
			MobileUtil.deleteAccessedComponents(context);
			MobileUtil.deleteFormMediaInternalCache(context);
		}
		AppLock appLock = LockManager.getInstance().getAppLock();
		// Clears the app-lock passcode so none remains set after logout.
		appLock.setPasscode(null);
		MobileUtil.logOut();
		if(isCustomerPortal){
			ZOHOCreator.setCurrentApplication(null);
		}
		// This "Login" file is cleared in full further down, so the isAuthTokenEnteredManually
		// flag must be read before that clear, or it would always read false.
		SharedPreferences notificationPreference = MobileUtil.activity.getSharedPreferences("Login", 0);
		Editor editor = notificationPreference.edit();
		editor.remove("notificationReg");
		editor.remove("IS_CHINEASE_SERVER_USER_NOTIFIED_TO_JANALYTICS");
		editor.commit();
		SharedPreferences translationPreference = MobileUtil.activity.getSharedPreferences("Translation", 0);
		Editor translationEditor = translationPreference.edit();
		translationEditor.clear();
		translationEditor.commit();

		// The user is fetched once here and reused for the manual-token logout and for removing
		// the analytics instance; it stays null if the lookup throws.
		ZOHOUser user=null;
		try {
			user = ZOHOCreator.getZohoUser(true);
		} catch (ZCException e) {
			e.printStackTrace();
		}
		ZCreatorApplication.delegate.setInsId(null);
		// Credential logout here covers only the non-OAuth flow; OAuth sign-out happens in
		// onPostExecute. A manually entered token is cleared locally and logged out on the user
		// object; otherwise the framework's logout(true) is used.
		if(!ZOHOCreator.oAuthImplementationEnabled) {
			if (notificationPreference.getBoolean("isAuthTokenEnteredManually", false)) {
				ZOHOUser.setUserCredentialNull();
				if (user != null)
					user.logout();
			} else {
				ZOHOCreator.logout(true);
			}
		}

		notificationPreference.edit().clear().apply();
		
		if(isCustomerPortal){
			SharedPreferences customerPortalPreferences = MobileUtil.activity.getSharedPreferences("CUSTOMERPORTAL", 0);
			// The domain flags are read before the editor below removes them; the EU flag wins if
			// both are set, and with neither set the default accounts domain is left unchanged.
			if(customerPortalPreferences.getBoolean("ISEUDOMAIN", false)){
				ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.eu");
			} else if(customerPortalPreferences.getBoolean("ISCNDOMAIN", false)){
				ZOHOCreator.setDefaultAccountsDomain("accounts.zoho.com.cn");
			}
			// ISCUSTOMERPORTAL is kept true while every portal detail is blanked, zeroed or
			// removed, so only the portal-mode flag survives.
			Editor customerPortalEditor = customerPortalPreferences.edit();
			customerPortalEditor.putBoolean("ISCUSTOMERPORTAL",true);
			customerPortalEditor.putString("PORTALSHAREDBY","");
			customerPortalEditor.putString("PORTALURL","");
			customerPortalEditor.putString("PORTALAPPLINKNAME","");
			customerPortalEditor.putLong("PORTALID",0);
			customerPortalEditor.putBoolean("PORTALSELFSIGNUP",false);
			customerPortalEditor.putBoolean("AUTHGEN",false);
			customerPortalEditor.putBoolean("ISEUDOMAIN",false);
			customerPortalEditor.putString("PORTALAPPLICATIONID","");
			customerPortalEditor.putString("PORTALSUBDOMAIN","");
			customerPortalEditor.remove("IS_LOGIN_SUCCESS_IN_PORTAL");
			customerPortalEditor.remove("ISEUDOMAIN");
			customerPortalEditor.remove("ISCNDOMAIN");
			customerPortalEditor.commit();
		}

		// The system resources' locale decides this, not the app's; for any locale not starting
		// with "zh", the ISBAIHUI flag that MobileInterfaceImplementation.isBaihuiLogin reads is
		// removed.
		boolean isChineaseLocale = Resources.getSystem().getConfiguration().locale.toString().startsWith("zh");
		if (!isChineaseLocale) {
			SharedPreferences baihuiLogin = context.getSharedPreferences("BAIHUI", 0);
			baihuiLogin.edit().remove("ISBAIHUI").apply();
		}

		// If analytics is present, a final usage-stats send is triggered; otherwise the files
		// directly inside the profile picture directory on external storage are deleted, with any
		// failure only printed.
		CreatorJAnalyticsUtil.removeUserInstanceFromAnalytics(user);
		if(CreatorJAnalyticsUtil.isJAnalyticsExists()) {
			CreatorJAnalyticsUtil.sendUsageStats(ZCreatorApplication.delegate, true);
		} else {
			try {
				File file = new File(Environment.getExternalStorageDirectory(),MobileUtil.getUserProfilePicFileLocation(MobileUtil.activity));
				if(file.isDirectory() && file.listFiles() != null){
					for(File f:file.listFiles()){
						f.delete();
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		boolean isFinishing = ((Activity)context).isFinishing();
		if(isFinishing){
			return;
		}

		// Re-applies the device locale's language to the activity before relaunching.
		String currentLang = ZOHOCreator.getDeviceLocale().getLanguage();
		MobileUtil.changeLang(currentLang, (Activity) context);

		Intent intent = new Intent(context, SplashScreenForOnPremise.class);
		// The extra is added only for invalid-ticket logouts, so in every other case the splash
		// screen sees it absent.
		if (isInvalidTicketLogout) {
			intent.putExtra("IS_INVALID_TICKET_LOGOUT", isInvalidTicketLogout);
		}
		// Together these flags start the splash screen in a new task and clear the existing one,
		// so Back cannot return to signed-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// With OAuth enabled and a signed-in user, dismissal and relaunch wait for the
		// asynchronous OAuth logout, and UI work in the callbacks is posted to
		// MobileUtil.activity's UI thread.
		if(ZOHOCreator.oAuthImplementationEnabled && CreatorOAuthUtil.INSTANCE.isUserSignedIn(context)){
			CreatorOAuthUtil.INSTANCE.logOutFromApp(MobileUtil.activity, new CreatorOAuthInterface.OAuthLogoutListener() {
				@Override
				public void onLogoutSuccess() {
					try {
						// Reinstalls CustomSocketFactory as the process-wide default for
						// HttpsURLConnection; a setup failure is only logged.
						HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
					} catch (NoSuchAlgorithmException e) {
						Log.e("Mobile Util", e.getMessage());
					} catch (KeyManagementException e) {
						Log.e("Mobile Util", e.getMessage());
					}
					if (MobileUtil.activity != null) {
						MobileUtil.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e("ProfileActivity", "logout succes");
								dialog.dismiss();
								ZOHOUser.setUserCredentialNull();
								MobileUtil.activity.startActivity(intent);
								((Activity) context).finish();
							}
						});

					}
				}

				@Override
				public void onLogoutFailed() {
					try {
						HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
					} catch (NoSuchAlgorithmException e) {
						Log.e("Mobile Util", e.getMessage());
					} catch (KeyManagementException e) {
						Log.e("Mobile Util", e.getMessage());
					}
					if (MobileUtil.activity != null) {
						MobileUtil.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e("ProfileActivity", "logout Failed");
								dialog.dismiss();
								ZOHOUser.setUserCredentialNull();
								((Activity) context).finish();
							}
						});
					}
				}
			});
		}else{
			// On this path credentials are cleared here only when OAuth is enabled but the user is
			// not signed in; non-OAuth credentials were already handled in doInBackground.
			if (ZOHOCreator.oAuthImplementationEnabled)
				ZOHOUser.setUserCredentialNull();
			dialog.dismiss();
			context.startActivity(intent);
			((Activity)context).finish();
		}
	}
}
