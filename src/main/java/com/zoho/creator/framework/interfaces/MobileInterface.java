/*
 * Declares the callbacks the framework needs from the host app: app and login kind checks, turning
 * an address string into a coordinates string, reporting SSL ciphers and upgrades, analytics
 * events with optional attribute maps, non-fatal exceptions, and offline lookup access per app,
 * form and action code.
 */
package com.zoho.creator.framework.interfaces;

import java.util.HashMap;

public interface MobileInterface {

	boolean isIndividualApp();

	String getCoordinates(String address);

	boolean isBaihuiLogin();

	public void addNonFatelExceptionOnlyOnceForSSLVersion(String[] ciphers);

	public void changePreferenceIfSSLVersionUpgraded(boolean isUpgraded);

	public void addJAnalyticsEvent(String eventName,String eventValue);

	public void addJAnalyticsEvent(String eventName,String eventValue,HashMap<String, String> eventAttrs);

	public void addJAnalyticsNonFatelException(String message,Throwable e);

	public void storeOfflineLookupAccessDetails(String appLinkName, String formLinkName,
												int action);

}
