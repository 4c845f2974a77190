/*
 * Supplies the framework's MobileInterface with app-side behaviour, mostly by forwarding to
 * CreatorJAnalyticsUtil and MobileUtil. Methods that need storage take the activity from
 * MobileUtil.getActivity() and do nothing, or return false, when it is null. A one-time report of
 * a weak TLS setup is tracked by the IS_LOWER_SSL_VERSION_REPORTED flag in the "Login"
 * preferences, which is reset when an upgrade is signalled.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileInterfaceImplementation implements MobileInterface {

	/**
	 * Cached result of isIndividualApp, where null means not yet computed; being static, it is
	 * shared by all instances for the life of the process.
	 */
	private static Boolean isIndividualApp = null;


	@Override
	public void addJAnalyticsEvent(String event, String fileName) {
		CreatorJAnalyticsUtil.addEvent(event, fileName);
	}

	@Override
	public void addJAnalyticsEvent(String event, String fileName, HashMap<String,String> properties) {
		CreatorJAnalyticsUtil.addEvent(fileName, event, properties);
	}
	
	@Override
	public void addJAnalyticsNonFatelException(String errorMessage, Throwable throwable) {
		MobileUtil.addJAnalyticsNonFatalException(errorMessage,throwable);
	}

	@Override
	public boolean isBaihuiLogin() {
		boolean isBaihuiLogin = false;
		Activity activity = MobileUtil.getActivity();
		if(activity != null) {
			isBaihuiLogin = activity.getSharedPreferences("BAIHUI", 0).getBoolean("ISBAIHUI", false);
		}
		return isBaihuiLogin;
	}

	/**
	 * Synchronized so two callers on this instance cannot both see the flag unset and report
	 * twice. The exception is thrown and caught at once only to hand it to the report, along with
	 * the protocols joined by commas, e.g. {"TLSv1","TLSv1.1"} becomes "TLSv1,TLSv1.1".
	 */
	@Override
	public synchronized void addNonFatelExceptionOnlyOnceForSSLVersion(String[] enabledProtocols) {
		Activity activity = MobileUtil.getActivity();
		if (activity != null) {
			SharedPreferences loginSharedPrefs = activity.getSharedPreferences("Login", 0);
			boolean isLowerSslAlreadyReported = loginSharedPrefs.getBoolean("IS_LOWER_SSL_VERSION_REPORTED", false);
			if (!isLowerSslAlreadyReported) {
				try {
					throw(new ZCException("TLS 1.2 SSL Version not found", 5));
				} catch (ZCException e) {
					StringBuilder stringBuilder = new StringBuilder();
					for (int i = 0; i < enabledProtocols.length; i++) {
						if (i != 0) {
							stringBuilder.append(",");
						}
						stringBuilder.append(enabledProtocols[i]);
					}
					JSONObject errorDetails= new JSONObject();
					try {
						errorDetails.put("Protocols",stringBuilder.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					CreatorJAnalyticsUtil.setNonFatalException(e,errorDetails);
					// The flag lives in the "Login" file, which LogOutTask clears, so a later
					// session may report once more.
					loginSharedPrefs.edit().putBoolean("IS_LOWER_SSL_VERSION_REPORTED", true).apply();
				}
			}
		}
	}

	@Override
	public boolean isIndividualApp() {
		// With no activity yet, false is returned without caching, so a later call can still
		// compute the real value.
		if(isIndividualApp == null) {
			AppCompatActivity mContext = MobileUtil.getActivity();
			if (mContext == null) {
				return false;
			}
			isIndividualApp =
					MobileUtil.isIndividualMobileCreatorApp(mContext) ||
							ZCreatorApplication.isPortalDetailsFromFile;
		}
		return isIndividualApp;
	}

	@Override
	public void changePreferenceIfSSLVersionUpgraded(boolean isTLSUpgraded) {
		Activity activity = MobileUtil.getActivity();
		if (activity != null) {
			SharedPreferences loginSharedPrefs = activity.getSharedPreferences("Login", 0);
			// Resetting the flag only on a signalled upgrade lets a later weak-TLS setup be
			// reported again.
			if (isTLSUpgraded) {
				boolean isLowerSslAlreadyReported = loginSharedPrefs.getBoolean("IS_LOWER_SSL_VERSION_REPORTED", false);
				if (isLowerSslAlreadyReported) {
					loginSharedPrefs.edit().putBoolean("IS_LOWER_SSL_VERSION_REPORTED", false).apply();
				}
			}
		}
	}

	@Override
	public String getCoordinates(String geocoderResponse) {
		return MobileUtil.getLatLongFromGeocoder(geocoderResponse);
	}

	@Override
	public void storeOfflineLookupAccessDetails(String appOwner, String appLinkName, int callBackId) {
		MobileUtil.storeOfflineLookupAccessDetails(appOwner,appLinkName,callBackId);
	}
}
